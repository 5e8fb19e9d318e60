/*
 * Settings-style row inflated from layout_itemview, configured from styleable_item_simpleView.
 * Index 3 is the title, index 1 the right view's visibility, index 0 whether the bottom line
 * shows, and index 2 an optional left icon. At runtime, callers can toggle the right view, show
 * right-hand text, or add a rounded avatar that loads the current user's avatar path.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoFrameLayout;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.view.skin.SkinTextView;

public class ItemsSimpleView extends AutoFrameLayout {
    private SkinTextView tvTitle;
    private ImageView ivLeft;
    private View rightView;
    private TextView tvRightView;
    public View line;

    public ItemsSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_itemview, this, false);
        this.addView(view);
        tvTitle = (SkinTextView) ViewBindHelper.findViews(this, R.id.tv_mid_item_view);
        ivLeft = ViewBindHelper.getImageView(this, R.id.iv_left_item_view);
        rightView = ViewBindHelper.getImageView(this, R.id.iv_right_item_view);
        tvRightView = ViewBindHelper.getTextView(this, R.id.tv_right_item_view);
        line = ViewBindHelper.findViews(this, R.id.view_bottom_item_view);
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.styleable_item_simpleView);
        tvTitle.setText(styledAttributes.getString(3));
        // The int is passed straight to setVisibility, so the XML value must be one of
        // View.VISIBLE, INVISIBLE or GONE. It defaults to VISIBLE.
        rightView.setVisibility(styledAttributes.getInt(1, VISIBLE));

        boolean showBottomLine = styledAttributes.getBoolean(0, true);
        if (!showBottomLine) {
            line.setVisibility(GONE);
        }

        Drawable leftView = styledAttributes.getDrawable(2);
        if (leftView != null) {
            ivLeft.setImageDrawable(leftView);
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            // Unlike ItemFunctionView, a missing drawable here sets the icon to GONE, so the title
            // keeps its space.
            ivLeft.setVisibility(GONE);
        }

        styledAttributes.recycle();
    }

    public void setRightViewVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * The text view is made visible before its text is set. Once shown, it is never hidden again
     * by this class.
     */
    public void showRightTv(String content) {
        tvRightView.setVisibility(VISIBLE);
        tvRightView.setText(content);
    }

    /**
     * @desc 增加ShapedImageView组件，显示方式为圆角
     */
    public void addRightRoundView() {
        ShapedImageView shapedImageView;
        // The tag lookup makes repeated calls reuse the view already added, so each later call
        // only reloads the image.
        if (findViewWithTag("userHeaderView") == null) {
            // The row height becomes the AutoUtils-scaled size for 200, and the avatar is a square
            // 15 dp smaller. For example, if the height is 300 px and 15 dp is 45 px at density
            // 3.0, the side is 255 px.
            int contentHeight = AutoUtils.getPercentHeightSize(200);
            findViewById(R.id.rl_simple_item_root).getLayoutParams().height = contentHeight;
            shapedImageView = new ShapedImageView(getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(contentHeight - DensityUtil.dip2px(getContext().getApplicationContext(), 15), contentHeight - DensityUtil.dip2px(getContext().getApplicationContext(), 15));
            // ALIGN_PARENT_END exists from API 17 on, so older releases fall back to
            // ALIGN_PARENT_RIGHT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            shapedImageView.setLayoutParams(lp);
            shapedImageView.setTag("userHeaderView");
            // 设置为圆角
            shapedImageView.setmShapeMode(ShapedImageView.SHAPE_MODE_ROUND_RECT);
            shapedImageView.setRadiusParams(DensityUtil.dip2px(getContext().getApplicationContext(), 100));
            ((RelativeLayout) findViewById(R.id.rl_simple_item_content)).addView(shapedImageView);
        } else {
            shapedImageView = (ShapedImageView) findViewWithTag("userHeaderView");
        }
        // This runs on both branches, so every call reloads the avatar from MTUserInfoManager,
        // with icon_user_default shown as a placeholder.
        GlideProxy.loadImgForUrlPlaceHolder(shapedImageView, MTUserInfoManager.getInstance().getAvatarPath(), R.drawable.icon_user_default);
    }

}
