/*
 * Lists ten function items. Tapping any item opens FunctionIntroduceActivity with the item's
 * zero-based position in the "functionIndex" extra, and that screen uses the position to choose
 * its title and images.
 */
package com.ixrelor.moneytree.act;

import android.content.Intent;
import android.view.View;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.base.FrameActivity;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.ViewBindHelper;

public class FunctionCenterActivity extends FrameActivity {

    @Override
    protected void init_View() {
        setContentView(R.layout.activity_function_center);
        FragmentHeadView fragmentHeadView = (FragmentHeadView) ViewBindHelper.
                findViews(getWindow().getDecorView(), R.id.head_view_function_center);
        fragmentHeadView.addCenterView(getString(R.string.str_user_item_function));
        fragmentHeadView.addDefaultLeftView();
    }

    @Override
    protected void init_Data() {
        // All ten items share the onClick below.
        initViewClick(R.id.item_function_center_1,
                R.id.item_function_center_2,
                R.id.item_function_center_3,
                R.id.item_function_center_4,
                R.id.item_function_center_5,
                R.id.item_function_center_6,
                R.id.item_function_center_7,
                R.id.item_function_center_8,
                R.id.item_function_center_9,
                R.id.item_function_center_10);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, FunctionIntroduceActivity.class);
        // Starts at 0, so an unmatched id opens the first function's page.
        int indexPage = 0;
        switch (v.getId()) {
            case R.id.item_function_center_1: indexPage = 0; break;
            case R.id.item_function_center_2: indexPage = 1; break;
            case R.id.item_function_center_3: indexPage = 2; break;
            case R.id.item_function_center_4: indexPage = 3; break;
            case R.id.item_function_center_5: indexPage = 4; break;
            case R.id.item_function_center_6: indexPage = 5; break;
            case R.id.item_function_center_7: indexPage = 6; break;
            case R.id.item_function_center_8: indexPage = 7; break;
            case R.id.item_function_center_9: indexPage = 8; break;
            case R.id.item_function_center_10: indexPage = 9; break;
            default: break;
        }
        // For example, tapping item_function_center_7 sends 6, which selects the seventh entry of
        // both lists in FunctionIntroduceActivity.
        intent.putExtra("functionIndex", indexPage);
        startActivity(intent);
    }
}
