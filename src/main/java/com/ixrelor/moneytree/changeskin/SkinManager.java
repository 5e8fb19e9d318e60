/*
 * Keeps one app-wide skin suffix, stores it in shared preferences and repaints every registered
 * activity when it changes. init must run first: it fixes the application context and loads the
 * saved suffix. register then skins each new activity on the next main-thread turn, and changeSkin
 * walks all live activities. Each view is handled by reading its tag, looking up a suffixed
 * resource by name and setting the matching attribute. Activities are held weakly, and cleared
 * references are dropped in unregister.
 */
package com.ixrelor.moneytree.changeskin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.changeskin.callback.ISkinChangingCallback;
import com.ixrelor.moneytree.changeskin.utils.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 换肤. A view takes part through its tag, "skin:&lt;resName&gt;:&lt;attr&gt;", several joined by
 * "|" (attr: background, textColor, src, divider). Applying the skin with suffix "night" sets the
 * resource "&lt;resName&gt;_night" for each; the empty suffix sets "&lt;resName&gt;" itself. A name
 * with no resource for the current suffix leaves that attribute as it is.
 */
public class SkinManager {

    /**
     * Together with KEY_SUFFIX, this names where the suffix is kept, so the chosen skin survives a
     * restart.
     */
    private static final String PREF_NAME = "skin_plugin_pref";
    private static final String KEY_SUFFIX = "key_plugin_suffix";
    private static final String TAG_PREFIX = "skin:";
    private static final String ATTR_BACKGROUND = "background";
    private static final String ATTR_TEXT_COLOR = "textColor";
    private static final String ATTR_SRC = "src";
    private static final String ATTR_DIVIDER = "divider";

    /**
     * Created lazily in getInstance under the class lock, so concurrent first calls still yield a
     * single instance.
     */
    private static SkinManager mInstance;

    private Context mContext;
    /**
     * Empty until init or changeSkin sets it; the empty suffix picks the plain resource names.
     */
    private String mSuffix = "";
    /**
     * Weak references, so a registered activity that is never unregistered can still be collected;
     * cleared entries are skipped in changeSkin.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<WeakReference<Activity>>();
    /**
     * Bound to the main looper, so the posted apply runs on the UI thread after the current
     * message, such as onCreate, returns.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (mInstance == null) {
            mInstance = new SkinManager();
        }
        return mInstance;
    }

    /**
     * Called once by the application: restores the suffix last chosen.
     */
    public void init(Context context) {
        // The application context is kept rather than the caller's, so no activity is held here.
        mContext = context.getApplicationContext();
        mSuffix = getPrefs().getString(KEY_SUFFIX, "");
    }

    /**
     * Remembers the activity and skins its content once onCreate has set it.
     */
    public void register(final Activity activity) {
        // The reference is added at once, so a changeSkin that runs before the posted apply
        // already includes this activity.
        mActivities.add(new WeakReference<Activity>(activity));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                apply(activity);
            }
        });
    }

    public void unregister(Activity activity) {
        // Removes the given activity and also prunes any entry whose activity has been collected.
        Iterator<WeakReference<Activity>> it = mActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * @param suffix "" for the day skin, "night" for the night skin
     */
    public void changeSkin(String suffix) {
        changeSkin(suffix, ISkinChangingCallback.DEFAULT_SKIN_CHANGING_CALLBACK);
    }

    public void changeSkin(String suffix, ISkinChangingCallback callback) {
        // A null callback is replaced by the default one, so the calls below never need a null
        // check.
        if (callback == null) {
            callback = ISkinChangingCallback.DEFAULT_SKIN_CHANGING_CALLBACK;
        }
        callback.onStart();
        try {
            // A null suffix is treated as the day skin.
            mSuffix = suffix == null ? "" : suffix;
            if (mContext != null) {
                // Guarded because getPrefs needs the context from init. The suffix is saved before
                // any view is touched, so it stays even if applying fails below.
                getPrefs().edit().putString(KEY_SUFFIX, mSuffix).apply();
            }
            // The loop runs over a copy, so a register or unregister made while applying cannot
            // upset it.
            for (WeakReference<Activity> ref : new ArrayList<WeakReference<Activity>>(mActivities)) {
                Activity activity = ref.get();
                if (activity != null) {
                    apply(activity);
                }
            }
        } catch (Exception e) {
            // On any exception onComplete is skipped, and activities already repainted keep the
            // new skin.
            callback.onError(e);
            return;
        }
        callback.onComplete();
    }

    public String getSuffix() {
        return mSuffix;
    }

    /**
     * Skins a view and everything under it, e.g. a list row or a view made in code.
     */
    public void injectSkin(View view) {
        // Views are handled depth-first, each parent before its children.
        if (view == null) {
            return;
        }
        applyTag(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                injectSkin(group.getChildAt(i));
            }
        }
    }

    private void apply(Activity activity) {
        // A finishing activity is left alone.
        if (activity.isFinishing()) {
            return;
        }
        injectSkin(activity.findViewById(android.R.id.content));
    }

    private void applyTag(View view) {
        Object tag = view.getTag();
        // Only a String tag that starts with "skin:" is read; any other tag, including a
        // ViewHolder, is ignored.
        if (!(tag instanceof String) || !((String) tag).startsWith(TAG_PREFIX)) {
            return;
        }
        // Example: "skin:bg_main:background|skin:text_main:textColor" gives two items. Each item
        // must split into exactly three parts whose first part is "skin". Because split drops
        // trailing empty strings, "skin:bg:" yields two parts and is skipped.
        for (String item : ((String) tag).split("\\|")) {
            String[] parts = item.split(":");
            if (parts.length != 3 || !"skin".equals(parts[0]) || TextUtils.isEmpty(parts[1])) {
                L.d("bad skin tag " + item);
                continue;
            }
            applyAttr(view, parts[1], parts[2]);
        }
    }

    private void applyAttr(View view, String resName, String attr) {
        Resources res = view.getResources();
        String pkg = view.getContext().getPackageName();
        // Example: resName "bg_main" with suffix "night" looks up "bg_main_night".
        String name = TextUtils.isEmpty(mSuffix) ? resName : resName + "_" + mSuffix;
        int colorId = res.getIdentifier(name, "color", pkg);
        // Colours are tried first. A drawable is looked up only when no colour has that name, so a
        // colour wins if both exist.
        int drawableId = colorId == 0 ? res.getIdentifier(name, "drawable", pkg) : 0;
        if (colorId == 0 && drawableId == 0) {
            L.d("no skin resource " + name);
            return;
        }
        if (ATTR_BACKGROUND.equals(attr)) {
            if (colorId != 0) {
                view.setBackgroundColor(res.getColor(colorId));
            } else {
                // A drawable background brings its own padding; the view keeps the padding it has.
                int l = view.getPaddingLeft(), t = view.getPaddingTop(), r = view.getPaddingRight(), b = view.getPaddingBottom();
                view.setBackgroundDrawable(res.getDrawable(drawableId));
                view.setPadding(l, t, r, b);
            }
        } else if (ATTR_TEXT_COLOR.equals(attr)) {
            // Only a colour resource can set text colour; a name found only as a drawable changes
            // nothing here.
            if (view instanceof TextView && colorId != 0) {
                ColorStateList colors = res.getColorStateList(colorId);
                ((TextView) view).setTextColor(colors);
            }
        } else if (ATTR_SRC.equals(attr)) {
            // A colour resource is wrapped in a ColorDrawable, so either kind can fill the image.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(getDrawable(res, colorId, drawableId));
            }
        } else if (ATTR_DIVIDER.equals(attr)) {
            if (view instanceof ListView) {
                ListView listView = (ListView) view;
                // setDivider takes its height from the new drawable, so the height from before the
                // change is saved and put back.
                int height = listView.getDividerHeight();
                listView.setDivider(getDrawable(res, colorId, drawableId));
                listView.setDividerHeight(height);
            }
        } else {
            L.d("unknown skin attr " + attr);
        }
    }

    private static Drawable getDrawable(Resources res, int colorId, int drawableId) {
        return colorId != 0 ? new ColorDrawable(res.getColor(colorId)) : res.getDrawable(drawableId);
    }

    private SharedPreferences getPrefs() {
        // Throws if init has not run, because mContext is still null.
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
