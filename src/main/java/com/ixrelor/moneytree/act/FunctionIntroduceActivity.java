/*
 * Shows the title and instruction images for the function chosen by the "functionIndex" extra.
 * titleIds and imgUrls are parallel lists of ten entries, and the index picks one entry from each.
 * An imgUrls entry holds one or more file names separated by ";". Each name is appended to the
 * base address, loaded with Glide, and shown stretched to the screen width with its height kept in
 * proportion.
 */
package com.ixrelor.moneytree.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ViewBindHelper;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Arrays;
import java.util.List;

public class FunctionIntroduceActivity extends FrameActivity {

    private int indexPage;

    /**
     * Base address that every image file name is appended to. MTConst.server is given both a full
     * URL and a relative path.
     */
    private final String Introduce_Url = MTConst.server("http://web.sample-host.example/images/instructions/", "web/images/instructions/");

    /**
     * Position i must match titleIds position i and the order of the items in
     * FunctionCenterActivity.
     */
    private List<String> imgUrls = Arrays.asList(
            "diagnose.jpg",
            "selectedstock_01.jpg;selectedstock_02.jpg;selectedstock_03.jpg",
            "firestock_01.jpg;firestock_02.jpg;firestock_03.jpg",
            "org01.jpg;org02.jpg;org03.jpg",
            "private_01.jpg;private_02.jpg;private_03.jpg",
            "jingong_01.jpg;jingong_02.jpg",
            "chengzhang_01.jpg;chengzhang_02.jpg",
            "zhouqi_01.jpg;zhouqi_02.jpg;zhouqi_03.jpg",
            "jingjie_01.jpg;jingjie_02.jpg;jingjie_03.jpg",
            "tupo__01.jpg;tupo__02.jpg");

    private List<Integer> titleIds = Arrays.asList(
            R.string.str_function_item_1,
            R.string.str_function_item_2,
            R.string.str_function_item_3,
            R.string.str_function_item_4,
            R.string.str_function_item_5,
            R.string.str_function_service_1,
            R.string.str_function_service_2,
            R.string.str_function_service_3,
            R.string.str_function_service_4,
            R.string.str_function_service_5
    );


    @Override
    protected void init_View() {
        setContentView(R.layout.activity_function_des);
        // A missing extra gives 0. A value outside 0 to 9 makes the list get throw
        // IndexOutOfBoundsException.
        indexPage = getIntent().getIntExtra("functionIndex", 0);
        FragmentHeadView fragmentHeadView = (FragmentHeadView) ViewBindHelper.
                findViews(getWindow().getDecorView(), R.id.head_view_function_des);
        fragmentHeadView.addCenterView(getString(titleIds.get(indexPage)));
        fragmentHeadView.addDefaultLeftView();
    }

    @Override
    protected void init_Data() {
        // A limit of -1 keeps trailing empty strings. "diagnose.jpg" yields one image and
        // "jingong_01.jpg;jingong_02.jpg" yields two.
        for(String s : imgUrls.get(indexPage).split(";", -1)){
            final ImageView itemImageView = new ImageView(getBaseContext());
            itemImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout rootView = (LinearLayout) ViewBindHelper.findViews(getWindow().getDecorView(),
                    R.id.head_view_function_des_root);
            // Each view is added in list order before its load starts, so images appear in
            // list order. An image that fails to load stays empty.
            rootView.addView(itemImageView);
            Glide.with(getApplicationContext())
                .load(Introduce_Url + s)
                .into(new SimpleTarget<GlideDrawable>(){
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    itemImageView.setImageDrawable(resource);
                    // The height is the screen width divided by the image's width-to-height ratio.
                    // A 750×1500 image gives a ratio of 0.5, so on a 1080-pixel screen the height
                    // is 2160. The cast to int drops any fraction.
                    float hRate = (float)resource.getIntrinsicWidth() / (float)resource.getIntrinsicHeight();
                    float imageHeight = (float)ScreenUtils.getScreenW(getApplicationContext()) / hRate;
                    itemImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)imageHeight));
                }
            });

        }
    }

    /**
     * No views are registered for clicks on this screen, so this handler has nothing to do.
     */
    @Override
    public void onClick(View v) {

    }
}
