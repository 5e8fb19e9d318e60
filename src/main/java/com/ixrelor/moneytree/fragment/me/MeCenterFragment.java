/*
 * Builds the personal-center screen: a header, a login area showing either the user's nickname,
 * level badge and avatar or a tappable login link, and a list of rows opening orders, theme,
 * favorites, profile, password, cache, services, feedback, rating, about and privacy screens.
 * onCreateView inflates the layout once per view lifetime, binds the widgets, fills the login area
 * and attaches one shared click listener, and onClick dispatches on the tapped view's id. Most
 * account rows check the login state first and otherwise show a login dialog. The fragment stays
 * registered on the EventBus from onCreate to onDestroy, and its login, profile-update and exit
 * handlers redraw the login area.
 */
package com.ixrelor.moneytree.fragment.me;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTAboutMoneytreeActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyOpinionFeedbackActiviy;
import com.ixrelor.moneytree.MTNewsCollectionActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.ChangePassWordActivity;
import com.ixrelor.moneytree.act.FunctionCenterActivity;
import com.ixrelor.moneytree.act.MyOrderActivity;
import com.ixrelor.moneytree.act.StudyCenterActivity;
import com.ixrelor.moneytree.act.UserInfoActivity;
import com.ixrelor.moneytree.act.utils.IntentSpan;
import com.ixrelor.moneytree.act.utils.SpanUtils;
import com.ixrelor.moneytree.bean.events.ExitEvent;
import com.ixrelor.moneytree.bean.events.LoginUserEvent;
import com.ixrelor.moneytree.bean.events.UpdateUserEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.dialog.PrivacyDialog;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DataCleanManager;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.ItemsSimpleView;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.ShapedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 */
public class MeCenterFragment extends MTBaseFragment implements View.OnClickListener {

    /**
     * The inflated root, kept so the view helpers used in init_View can look up children in it.
     */
    private View mContentView;
    private TextView tvLoginBtn;
    private ImageView ivUserLevel;
    private ShapedImageView userHeaderView;
    /**
     * The cache-clearing row, kept as a field so its size label can be refreshed after a clear.
     */
    private ItemsSimpleView simpleView5;

    /**
     * The position is stored in the arguments under the key "searchType".
     */
    public static MTBaseFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("searchType", position);
        MeCenterFragment fragment = new MeCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while no view
        // exists, between onDestroyView and a later onCreateView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated and set up only while mRootView is null, so a root that still
        // exists is returned without rebinding the widgets or click listeners.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.activity_user_center, container, false);
            mContentView = mRootView;
            SkinManager.getInstance().injectSkin(mRootView);
            setupViews();
        }

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes the next onCreateView inflate and set up a fresh layout instead
        // of returning the detached one.
        mRootView = null;
    }

    /**
     * 设置控件
     */
    private void setupViews() {

        // Views must be bound before init_Data attaches click listeners to them.
        init_View();
        init_Data();
    }


    protected void init_View() {

        FragmentHeadView headView = (FragmentHeadView) findViews(R.id.head_view_user_center);
        headView.addCenterView(getString(R.string.string_my_moneytree));
        // tvLoginBtn, ivUserLevel and userHeaderView must all be assigned before
        // initLoginStatusView runs below, since it writes to each of them.
        tvLoginBtn = getTextView(R.id.tv_user_login);

        ivUserLevel = ViewBindHelper.getImageView(mContentView, R.id.iv_user_level);
        userHeaderView = (ShapedImageView) findViews(R.id.round_user_pic_view);
        // Gives the learning-center entry a shape background in the col_FC3443 color, sized with
        // 50dp converted to pixels through the app context.
        findViews(R.id.rl_go_to_learn_center).setBackground(SelectorUtil.getShape(HelperUtil.getResColor(R.color.col_FC3443), DensityUtil.dip2px(MTMoneyTreeApplication.getAppContext(), 50.0F), 0, 0));

        initLoginStatusView();

        simpleView5 = (ItemsSimpleView) findViews(R.id.item_user_center_5);
        // Reading the cache size can throw, and the row then keeps its layout default instead of
        // crashing setup.
        try {
            simpleView5.showRightTv(DataCleanManager.getCacheSize(getActivity().getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void init_Data() {
        // Every id here gets this fragment as its click listener, so a new row needs both an entry
        // here and a case in onClick.
        initViewClick(R.id.round_user_pic_view,
                R.id.item_user_center_0,
                R.id.item_user_center_1,
                R.id.item_user_center_2,
                R.id.item_user_center_3,
                R.id.item_user_center_4,
                R.id.item_user_center_5,
                R.id.item_user_center_6,
                R.id.item_user_center_7,
                R.id.item_user_center_8,
                R.id.item_user_center_9,
                R.id.item_user_center_10,
                R.id.rl_go_to_learn_center);
    }

    protected void initViewClick(@IdRes int... Ids) {
        for (int id : Ids) {
            findViews(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no case here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.round_user_pic_view:
                // Unlike the profile row, tapping the avatar while logged out does nothing and
                // shows no login dialog.
                if (MTUserInfoManager.isLogin()) {
                    startAct(UserInfoActivity.class);
                }
                break;
            case R.id.item_user_center_0:
                //我的订单
                if (MTUserInfoManager.isLogin()) {
                    startAct(MyOrderActivity.class);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.item_user_center_1:
                //主题设置
                Intent chooseStcokThemeIntent = new Intent(MeCenterFragment.this.getActivity(), MTStockThemeSettingActivity.class);
                // The theme screen receives its title as the "title" extra, and this row needs no
                // login.
                chooseStcokThemeIntent.putExtra("title", getString(R.string.appThemeColor));
                startActivity(chooseStcokThemeIntent);
                break;
            case R.id.item_user_center_2:
                //我的收藏
                if (MTUserInfoManager.isLogin()) {
                    startAct(MTNewsCollectionActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.item_user_center_3:
                //个人资料
                if (MTUserInfoManager.isLogin()) {
                    startAct(UserInfoActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.item_user_center_4:
                //修改密码
                if (MTUserInfoManager.isLogin()) {
                    startAct(ChangePassWordActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.item_user_center_5:
                //缓存清除
                DataCleanManager.deleteFolderFile(getActivity().getCacheDir().getAbsolutePath(), false);
                ToastUtil.showToast("已清除缓存");
                try {
                    simpleView5.showRightTv(DataCleanManager.getCacheSize(getActivity().getCacheDir()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_user_center_6:
                //推荐服务
                startAct(FunctionCenterActivity.class);
                break;
            case R.id.item_user_center_7:
                //意见反馈
                if (MTUserInfoManager.isLogin()) {
                    // Before the feedback screen opens, a touch event is saved with code 1001 and
                    // the name "suggestionPage".
                    MTTouchHistoryUtil
                            .getInstance(MTMoneyTreeApplication.getAppContext())
                            .saveTouchEvent(
                                    1001,
                                    "suggestionPage");
                    startAct(MTMyOpinionFeedbackActiviy.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.item_user_center_8:
                //应用评分
                //应用星级评分
                try {
                    // The market scheme with this app's package name asks a store app to open this
                    // app's own page.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException is thrown when no installed app handles the market
                    // URI, and a toast replaces the crash.
                    ToastUtil.showToast("请先安装android应用商店!");
                }
                break;
            case R.id.item_user_center_9:
                //关于金钱树
                startAct(MTAboutMoneytreeActivity.class);

                break;
            case R.id.item_user_center_10:
                //隐私协议
                PrivacyDialog privacyDialog = new PrivacyDialog();
                privacyDialog.show(getFragmentManager(), "privacyDialog");
                break;
            case R.id.rl_go_to_learn_center:
                //进入学习中心
                if (MTUserInfoManager.isLogin()) {
                    startAct(StudyCenterActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    private void showLoginDialog() {
        // The dialog cannot be dismissed by touching outside it.
        MTLoginDialog mtLoginDialog = new MTLoginDialog(getContext(), R.style.LoginDialog);
        mtLoginDialog.setCanceledOnTouchOutside(false);
        mtLoginDialog.show();
    }

    /**
     * Called at setup and from all three event handlers, so it must restore every widget it
     * changes in both branches: text, badge visibility and avatar.
     */
    private void initLoginStatusView() {
        if (MTUserInfoManager.getInstance().haveLogined()) {

            // The nickname is taken from the user detail info, which is assumed to be present
            // whenever haveLogined is true.
            tvLoginBtn.setText(MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());
            ivUserLevel.setVisibility(View.VISIBLE);


            int uIconLv = MTUserInfoManager.getInstance(MTMoneyTreeApplication.getAppContext()).getUIconLv();
            Drawable drawable = null;
            // Both branches pass the level as a decimal string, so a level of 7 asks for icon "7"
            // and a level of 0 asks for icon "0".
            if (0 != uIconLv) {
                drawable = MTMyActivity.getIcon(String.valueOf(uIconLv));
            } else {
                drawable = MTMyActivity.getIcon(String.valueOf(0));
            }

            // When no drawable is found for the level, the badge made visible above is hidden
            // again.
            if (null != drawable) {
                ivUserLevel.setBackground(drawable);
            } else {
                ivUserLevel.setVisibility(View.GONE);
            }
            // The placeholder shows the default user icon until the avatar from getAvatarPath
            // loads.
            GlideProxy.loadImgForUrlPlaceHolder(userHeaderView, MTUserInfoManager.getInstance().getAvatarPath(), R.drawable.icon_user_default);
        } else {
            // A LinkMovementMethod is needed for the click span on the text to receive taps, and
            // it is set before the text.
            tvLoginBtn.setMovementMethod(LinkMovementMethod.getInstance());

            tvLoginBtn.setText(new SpanUtils()
                    .append("登录")
                    .setClickSpan(new IntentSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts the login activity through the required activity that
                            // ContextHelper returns for this fragment's host.
                            ContextHelper.getRequiredActivity(getActivity()).startAct(MTLoginActivity.class);
                        }
                    }))
                    .create()
            );
            // The badge is hidden and the avatar reset so that after logout no detail from the
            // previous user stays on screen.
            ivUserLevel.setVisibility(View.GONE);
            userHeaderView.setImageResource(R.drawable.icon_user_default);

        }
    }

    /**
     * Runs on the main thread because it updates views, and priority 2 orders it among other
     * subscribers to the same event.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onLoginUserEvent(LoginUserEvent loginUserEvent) {
        initLoginStatusView();
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
    public void onUpdateUserEvent(UpdateUserEvent updateUserEvent) {
        initLoginStatusView();
    }

    /**
     * Priority 1 orders this handler after any priority-2 subscriber to ExitEvent. The redraw
     * falls into the logged-out branch only if the login state is cleared before it runs.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent exitEvent) {
        initLoginStatusView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so the bus no longer calls
        // into this fragment.
        EventBus.getDefault().unregister(this);
    }
}
