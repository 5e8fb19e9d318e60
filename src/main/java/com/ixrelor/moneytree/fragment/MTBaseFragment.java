/*
 * Abstract base that the fragments in this document extend. It offers view lookups against
 * mRootView, a visibility hook fed both by hide/show transactions and by user-visible hints,
 * creation of fragments by reflection, and empty defaults for OnResponseListener.
 */
package com.ixrelor.moneytree.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.network.OnResponseListener;

public abstract class MTBaseFragment extends Fragment implements OnResponseListener {
    protected View mRootView;
    /**
     * Set to true on the first onResume and never reset in this class, so afterwards it stays true
     * through later pauses.
     */
    protected boolean isInitComplete = false;

    @Override
    public void onResume() {
        super.onResume();
        isInitComplete = true;
    }

    public void removeFromParent(View view) {
        if (view == null)
            return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    /**
     * Uses Class.newInstance, so the class needs an accessible no-argument constructor; any
     * failure is printed and null is returned, and callers must check for null.
     */
    public static <T extends MTBaseFragment> T newBaseInstance(Class<T> fClazz) {
        T fragment = null;
        try {
            fragment = fClazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes !hidden so that onVisibilityChanged always receives true for visible, whichever
        // path caused the change.
        onVisibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager adapters can send this hint before the fragment's view exists, so an
        // onVisibilityChanged override should not assume its views are ready.
        onVisibilityChanged(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onResponse(Object object, String message, boolean isSuccess) {

    }

    /**
     * mRootView is never assigned here; each subclass must store its root view there before using
     * findViews or getTextView.
     */
    protected <T extends View> T findViews(int id) {
        return ViewBindHelper.findViews(mRootView, id);
    }

    protected <T extends View> T findWithRoot(View rootView, int id) {
        return ViewBindHelper.findViews(rootView, id);
    }

    protected <T extends View> T findWithRoot(View rootView, int id, View.OnClickListener listener) {
        T v = ViewBindHelper.findViews(rootView, id);
        v.setOnClickListener(listener);
        return v;
    }

    protected TextView getTextView(@IdRes int id) {
        return ViewBindHelper.getTextView(mRootView, id);
    }

    public void startAct(Class<?> cls) {
        // Starts the activity with null as the second argument, through the activity that
        // ContextHelper returns for this fragment.
        ContextHelper.getRequiredActivity(getActivity()).startAct(cls, null);
    }
}
