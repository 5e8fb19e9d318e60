/*
 * Decides when to show a rating dialog and keeps one record in SharedPreferences under
 * "GradeParameter" as "version;state;time", where the state is NEVER_GRADE, HAVEN_GRADE or
 * DELAY_GRADE and the time is in milliseconds. The constructor loads that record along with the
 * installed version name and a shifted current time. invokeDialog then runs gotoGrade, which
 * resets the record on first run or on a version change. Otherwise gotoGrade lets the dialog show
 * after three days for never-graded users or one day for delayed ones. The dialog receives this
 * manager so it can write back through changeGrade or updataPreferences.
 */
package com.ixrelor.moneytree.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.view.MTGradeDialog;

public class MTGradeManager {

    /* 0:从不 1:已评过 2:待定 */
    public static final String NEVER_GRADE = "0";
    public static final String HAVEN_GRADE = "1";
    public static final String DELAY_GRADE = "2";

    private final String GRADE_PARAMETER = "GradeParameter";

    /* 版本号;评分状态;时间点(ms) */
    private String mVersion, mNewVersion;
    /**
     * Times are written with Float.toString, which can use exponent form such as 1.7E12, and read
     * back with Float.parseFloat.
     */
    private float mFirstTime, mNewTime;
    private String mGradeSign;
    private String mCustomerGradeParameter;
    
    
    private String []mGradeString;

    private Context mContext;

    private MTGradeDialog mGradeDialog;

    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    /**
     * Seconds in a day (86400); gotoGrade compares elapsed seconds against multiples of it.
     */
    private final float SECONDS_PRE_DAY = 60 * 60 * 24;

    public MTGradeManager(Context context, SharedPreferences sharedPreferences) {
        mContext = context;
        mSharedPreferences = sharedPreferences;
        mEditor = mSharedPreferences.edit();
        init();
    }

    private void init() {
        mNewVersion = getVersion();

        // Current time minus MTActivity's offset for "GMT+8"; stored times carry the same shift,
        // so elapsed differences are unaffected while that offset stays constant.
        mNewTime = System.currentTimeMillis()
                - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        mCustomerGradeParameter = mSharedPreferences.getString(GRADE_PARAMETER,
                null);

        // 判断当前用户是否第一次保存评分信息
        if (mCustomerGradeParameter == null || mCustomerGradeParameter.equals("")) {
            mVersion = "";
            mGradeSign = NEVER_GRADE;
            mFirstTime = 0f;
        } else {
            // Expects exactly three fields; fewer throw ArrayIndexOutOfBoundsException and a bad
            // time throws NumberFormatException.
            mGradeString = mCustomerGradeParameter.split("\\;");
            mVersion = mGradeString[0];
            mGradeSign = mGradeString[1];
            mFirstTime = Float.parseFloat(mGradeString[2]);
        }

        // Created once here and shown later only when gotoGrade allows it.
        mGradeDialog = new MTGradeDialog(mContext, R.style.LoginDialog);
        mGradeDialog.setCanceledOnTouchOutside(false);
    }

    private boolean gotoGrade() {
        boolean isGrade = false;

        // 判断当前用户是否已评过分
        if (!mGradeSign.equals(HAVEN_GRADE)) {
            // 距离上次用户操作后的时间
            float diffTime = (mNewTime - mFirstTime) / 1000;
            // A first record stores NEVER_GRADE with the current time and returns false, so the
            // three-day wait starts now.
            if (mVersion.equals("")) {
                updataPreferences(NEVER_GRADE);
            } else {
                // A different installed version restarts the wait as never graded, even from the
                // delayed state.
                if (!mNewVersion.equals(mVersion)) {
                    updataPreferences(NEVER_GRADE);
                } else {
                    if (mGradeSign.equals(NEVER_GRADE)) {
                        if (diffTime > 3 * SECONDS_PRE_DAY) {
                            isGrade = true;
                        } else {
                            isGrade = false;
                        }
                    } else if (mGradeSign.equals(DELAY_GRADE)) {
                        // A delayed user is asked after one day; for example, 90000 seconds exceed
                        // 86400.
                        if (diffTime > SECONDS_PRE_DAY) {
                            isGrade = true;
                        } else {
                            isGrade = false;
                        }
                    }
                }
            }
        }

        return isGrade;
    }

    /**
     * Stamps the current version and time with the given state and writes the record synchronously
     * with commit.
     */
    public void updataPreferences(String gradeSign) {
        mVersion = mNewVersion;
        mFirstTime = mNewTime;
        mGradeSign = gradeSign;
        mCustomerGradeParameter = mVersion + ";" + mGradeSign + ";"
                + mFirstTime;

        mEditor.putString(GRADE_PARAMETER, mCustomerGradeParameter);
        mEditor.commit();
    }

    public String getVersion() {
        String versionName;
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = mContext.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(
                    mContext.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            versionName = null;
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Keeps the stored version and takes the time from the caller; the parameters shadow the
     * fields, hence this.
     */
    public void changeGrade(String mGradeSign,float mFirstTime) {
        this.mGradeSign = mGradeSign;
        this.mFirstTime = mFirstTime;
        mCustomerGradeParameter = mVersion + ";" + this.mGradeSign + ";" + this.mFirstTime;

        mEditor.putString(GRADE_PARAMETER, mCustomerGradeParameter);
        mEditor.commit();
    }

    public void invokeDialog() {
        if (gotoGrade()) {
            // Hands the dialog this manager so the user's choice can be saved back.
            mGradeDialog.setmGradeManager(this);
            mGradeDialog.show();
        }
    }
}
