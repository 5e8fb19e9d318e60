package com.ixrelor.moneytree.autolayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens. Layouts inflated here get the Auto* containers in place of
 * LinearLayout, RelativeLayout and FrameLayout, so px sizes written for the 1080-wide design are
 * scaled to the screen. Also the start and tab-fragment helpers the screens share.
 */
public abstract class AutoLayoutActivity extends AppCompatActivity {

    private static final String LAYOUT_LINEARLAYOUT = "LinearLayout";
    private static final String LAYOUT_FRAMELAYOUT = "FrameLayout";
    private static final String LAYOUT_RELATIVELAYOUT = "RelativeLayout";

    private final Map<String, Fragment> mCreatedFragments = new HashMap<String, Fragment>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (LAYOUT_FRAMELAYOUT.equals(name)) {
            return new AutoFrameLayout(context, attrs);
        }
        if (LAYOUT_LINEARLAYOUT.equals(name)) {
            return new AutoLinearLayout(context, attrs);
        }
        if (LAYOUT_RELATIVELAYOUT.equals(name)) {
            return new AutoRelativeLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }

    public void startAct(Class<?> cls) {
        startAct(cls, null);
    }

    /**
     * @param bundle extras for the started screen, may be null
     */
    public void startAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The fragment of that tag in the activity's fragment manager, else a new one of that class
     * (not yet added: changeFragment adds it under its simple class name).
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T getFragment(String tag, Class<T> cls, int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // An add still pending in the manager is not found by tag yet, so the instance made
            // here is kept and handed out again until then.
            fragment = mCreatedFragments.get(tag);
        }
        if (fragment == null) {
            try {
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create fragment " + cls.getName(), e);
            }
            mCreatedFragments.put(tag, fragment);
        }
        return (T) fragment;
    }

    /**
     * Shows f in the container and hides the container's other fragments; f is added the first
     * time, tagged with its simple class name.
     */
    public void changeFragment(Fragment f, int containerId) {
        changeFragment(getSupportFragmentManager(), f, containerId);
    }

    /** changeFragment in the given fragment manager (an activity's, or a fragment's children's). */
    public static void changeFragment(FragmentManager fm, Fragment f, int containerId) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment other : fm.getFragments()) {
            if (other != f && other.getId() == containerId && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        if (!f.isAdded()) {
            transaction.add(containerId, f, f.getClass().getSimpleName());
        }
        transaction.show(f).commitAllowingStateLoss();
    }
}
