/*
 * About screen that shows the app name and version and opens a detail activity in team or history
 * mode. A hidden menu appears when the icon has been tapped exactly five times before the history
 * button is pressed. Every menu item logs the user out and turns the debug flags on, saving them
 * in the package-named preferences. The items then repoint the static API and record endpoints in
 * MTConst and MTRecord, toggle web debugging, or, for the default entry, restore release settings
 * with logging off.
 */
package com.ixrelor.moneytree;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.phonegap.widget.PGAction;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTRecord;

public class MTAboutMoneytreeActivity extends MTActivity implements
        View.OnClickListener {
    public final String TAG = "MTAboutMoneytreeActivity";
    private FragmentHeadView mHeader;
    private ImageView mIconImageView;
    TextView mTextVersion;
    private Intent mIntent;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DIALOG = 1;



    SharedPreferences mSp;

    SharedPreferences.Editor mEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_moneytree_layout);
        setupViews();

        // The preferences and editor are only used by debug().
        mSp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mEditor = mSp.edit();
    }

    private void setupViews() {
        // One Intent is reused; its POPUP_TYPE extra is overwritten on each click, with 1 for team
        // and 0 for history.
        mIntent = new Intent();
        mIntent.setClass(this, MTAboutMoneytreeDetailActivity.class);


        mIconImageView = (ImageView) findViewById(R.id.moneytree_img);
        mIconImageView.setOnClickListener(this);

        mTextVersion = (TextView) findViewById(R.id.moneytree_info);
        String versionStr = getResources().getString(R.string.app_name)
                + " V" + MTConst.getAppVersionName(this);
        mTextVersion.setText(versionStr);

        mHeader = (FragmentHeadView) findViewById(R.id.header);
        mHeader.addCenterView(getString(R.string.string_my_more_about_moneytree));
        mHeader.addDefaultLeftView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.moneytree_img:
                // Each icon tap adds one to the hidden-menu counter.
                mDebugIndex++;
                break;
            case R.id.moneytree_team_btn:
                mIntent.putExtra("POPUP_TYPE", 1);
                startActivity(mIntent);
                break;
            case R.id.moneytree_history_btn:
                // Only an exact count of 5 opens the menu and resets the counter; any other count
                // opens the history detail and leaves the count unchanged.
                if (mDebugIndex == 5) {
                    mDebugIndex = 0;
                    showDialog(DIALOG);
                } else {
                    mIntent.putExtra("POPUP_TYPE", 0);
                    startActivity(mIntent);
                }
                break;
        }
    }

    private int mDebugIndex = 0;

    private void debug(int type) {
        // Logs out before switching, then sets the debug flags and saves "debug" as true with a
        // synchronous commit.
        MTUserInfoManager.getInstance(this).logout();
        MTConst.DEBUG = true;
        MTLog.D = true;
        mEditor.putBoolean("debug", true);
        mEditor.commit();
        // The menu position selects the action: 0, 1, 3 and 4 set both endpoints and the record
        // token, 5 only toggles web debugging, and 2 or any position above 5 falls to default.
        switch (type) {
            case 0:
                MTConst.SERVER_IP = MTConst.server("http://192.168.1.12:8100/ixrelor/api", MTConst.ACTION_PREFIX);
                Toast.makeText(getApplicationContext(), "切换到测试：12服务器",
                        Toast.LENGTH_SHORT).show();
                MTRecord.RECOERD_IP = MTConst.server("http://192.168.1.12:5180/tjapi/api", MTConst.RECORD_PREFIX);
                MTRecord.RECOERD_TOKEN = "<TEST_RECORD_TOKEN>";
                break;
            case 1:
                MTConst.SERVER_IP = MTConst.server("http://qa.moneyapp.example/ixrelor/api", MTConst.ACTION_PREFIX);
                Toast.makeText(getApplicationContext(), "切换到测试：QA服务器",
                        Toast.LENGTH_SHORT).show();
                MTRecord.RECOERD_IP = MTConst.server("http://qa.moneyapp.example/tjapi/api", MTConst.RECORD_PREFIX);
                MTRecord.RECOERD_TOKEN = "<QA_RECORD_TOKEN>";
                break;

            case 3:
                MTConst.SERVER_IP = MTConst.server("http://api.moneyapp.example/ixrelor/api", MTConst.ACTION_PREFIX);
                Toast.makeText(getApplicationContext(), "切换到正式：有LOG", Toast.LENGTH_SHORT)
                        .show();
                MTRecord.RECOERD_IP = MTConst.server("http://tj.moneyapp.example/tjapi/api", MTConst.RECORD_PREFIX);
                MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
                break;
            case 4:
                MTConst.SERVER_IP = MTConst.server("http://192.168.50.58:8100/ixrelor/api", MTConst.ACTION_PREFIX);
                Toast.makeText(getApplicationContext(), "切换到测试：192.168.50.58",
                        Toast.LENGTH_SHORT).show();
                MTRecord.RECOERD_IP = MTConst.server("http://tj.moneyapp.example/tjapi/api", MTConst.RECORD_PREFIX);
                MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
                break;

            case 5:
                // The message is chosen before the flip, so it names the state being switched to.
                String str =  PGAction.WEB_DEBUG ? "关闭网页测试" : "开启网页测试";
                PGAction.WEB_DEBUG = !PGAction.WEB_DEBUG;
                Toast.makeText(getApplicationContext(), str , Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                // Undoes the debug flags set above and saves "debug" as false.
                MTConst.DEBUG = false;
                MTLog.D = false;
                mEditor.putBoolean("debug", false);
                mEditor.commit();
                MTConst.SERVER_IP = MTConst.server("http://api.moneyapp.example/ixrelor/api", MTConst.ACTION_PREFIX);
                Toast.makeText(getApplicationContext(), "切换到正式：无LOG",
                        Toast.LENGTH_SHORT).show();
                MTRecord.RECOERD_IP = MTConst.server("http://tj.moneyapp.example/tjapi/api", MTConst.RECORD_PREFIX);
                MTRecord.RECOERD_TOKEN = "<RECORD_TOKEN>";
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Unknown ids return null; the item listener passes the clicked position straight to
        // debug.
        Dialog dialog = null;
        switch (id) {
            case DIALOG:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(R.array.test,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                debug(which);
                            }
                        });
                dialog = builder.create();
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
