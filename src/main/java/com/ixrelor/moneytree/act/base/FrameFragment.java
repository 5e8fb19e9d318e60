package com.ixrelor.moneytree.act.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.autolayout.AutoLayoutActivity;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.ViewBindHelper;

/**
 * Fragment base in the style of FrameActivity: the subclass inflates its view in inflaterView,
 * finds its views in initViews and loads in initData. Show/hide and pager visibility arrive in
 * onVisibilityChanged, as in MTBaseFragment. Child fragments are switched in a container with
 * getFragment/getFrameFragment and changeFragment.
 */
public abstract class FrameFragment extends Fragment {

    protected View viewRoot;

    protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflaterView(inflater, container, savedInstanceState);
        // Views are found before data loading, so initData can use them.
        initViews();
        initData();
        return viewRoot;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }

    protected <T extends View> T findViews(int id) {
        return ViewBindHelper.findViews(viewRoot, id);
    }

    protected <T extends View> T findViews(View root, int id) {
        return ViewBindHelper.findViews(root, id);
    }

    /**
     * The child fragment of that tag, else a new one of that class (added by changeFragment).
     */
    @SuppressWarnings("unchecked")
    public <T extends MTBaseFragment> T getFragment(String tag, Class<T> cls) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        return fragment != null ? (T) fragment : MTBaseFragment.newBaseInstance(cls);
    }

    @SuppressWarnings("unchecked")
    public <T extends FrameFragment> T getFrameFragment(String tag, Class<T> cls) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create fragment " + cls.getName(), e);
        }
    }

    /**
     * Shows f in the container and hides the other child fragments there; f is added the first
     * time, tagged with its simple class name.
     */
    public void changeFragment(Fragment f, int containerId) {
        AutoLayoutActivity.changeFragment(getChildFragmentManager(), f, containerId);
    }
}
