/*
 * Feeds a RecyclerView for an article page. Position 0 is a header where the reader gives the
 * article one of three ratings and submits a question, and every later position shows one
 * published question with its answer and like count. updateDatasViews splits the server list into
 * those rows and a map of ratings keyed by user id, and fillData reads that map to show the header
 * as already submitted. Header clicks check login, then post to the same suggestion endpoint
 * through NetHelper, and successful callbacks update the map, the input field or the like count in
 * place. setNewsId must be called before setUrl and before any request, since both read newsId.
 */
package com.ixrelor.moneytree.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.SuggestionBean;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.GlideProxy;
import com.ixrelor.moneytree.util.HelperUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.view.recyclerview.FrameViewHolder;
import com.ixrelor.moneytree.view.recyclerview.MultiRecycleTypesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新闻
 */

public class NewsContentAdapter extends MultiRecycleTypesAdapter<SuggestionBean>
{
    /**
     * Article id sent with every rating, question and like-related request and embedded in
     * url_Suggestion.
     */
    private String            newsId;
    /**
     * Path sent with rating and question requests, built in setUrl from newsId at the time of that
     * call.
     */
    private String            url_Suggestion;
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, SuggestionBean> suggestionMap = new HashMap<>();

    public void setNewsId(String newsId)
    {
        this.newsId = newsId;
    }

    /**
     * The path is built from newsId alone, so calling this before setNewsId makes the path end in
     * the text null.
     */
    public void setUrl(String url)
    {
        url_Suggestion = "android/文章评价_" + newsId;
    }

    /**
     * Inflates the header layout for type 0 and the question layout for type 1; getTypeForPosition
     * only returns these two values, so the null return is not reached through it.
     */
    @Override
    public FrameViewHolder createCustomViewHolder(ViewGroup parent, int viewType)
    {
        View contentView = null;
        switch (viewType)
        {
            case 0:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_act_appraise,
                        parent, false);
                return new FrameViewHolder(contentView, viewType);
            case 1:
                contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_act_question,
                        parent, false);
                return new FrameViewHolder(contentView, viewType);
        }
        return null;
    }

    @Override
    protected void fillData(final FrameViewHolder helper, int position, final SuggestionBean bean, int viewType)
    {
        switch (viewType)
        {
            case 0:
                //选择评价
                final LinearLayout view = (LinearLayout) helper.getView(R.id.ll_appraise_check_root);
                // Every bind resets all rating children to unselected, since the holder may be
                // reused; the stored rating is selected again further down. Each child gets tag
                // j+1, so options run from 1 to 3: tapping the second child sends option 2, and a
                // stored option 2 selects child index 1 again.
                for (int j = 0; j < view.getChildCount(); j++)
                {
                    final View childAt = view.getChildAt(j);
                    childAt.setSelected(false);
                    childAt.setBackground(SelectorUtil.getDrawableChecked(SelectorUtil.getShape(
                            Color.TRANSPARENT,
                            DensityUtil.dip2px(3),
                            DensityUtil.dip2px(0.6f),
                            HelperUtil.getResColor(R.color.col_ccc)),
                            SelectorUtil.getShape(0xFFFFF5F5, DensityUtil.dip2px(3), 0, 0)));

                    final TextView appraiseTv = ((TextView) childAt.findViewById(R.id.tv_item_appraise));
                    appraiseTv.setSelected(false);
                    appraiseTv.setTextColor(SelectorUtil.getSelectedColors(HelperUtil.getResColor(R.color.col_333333), HelperUtil.getResColor(R.color.col_FC3443)));
                    childAt.setTag(j + 1);
                    // Only the first three children get an icon and label; any further child keeps
                    // its layout text but still gets tag j+1 and the click handler.
                    switch (j)
                    {
                        case 0:
                            appraiseTv.setCompoundDrawablesWithIntrinsicBounds(SelectorUtil.getResDrawableChecked(R.drawable.icon_appraise_1_def, R.drawable.icon_appraise_1_selected), null, null, null);
                            appraiseTv.setText("好评");
                            break;
                        case 1:
                            appraiseTv.setCompoundDrawablesWithIntrinsicBounds(SelectorUtil.getResDrawableChecked(R.drawable.icon_appraise_2_def, R.drawable.icon_appraise_2_selected), null, null, null);
                            appraiseTv.setText("中评");
                            break;
                        case 2:
                            appraiseTv.setCompoundDrawablesWithIntrinsicBounds(SelectorUtil.getResDrawableChecked(R.drawable.icon_appraise_3_def, R.drawable.icon_appraise_3_selected), null, null, null);
                            appraiseTv.setText("差评");
                            break;
                    }
                    childAt.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Without login the tap only shows a toast and opens the login screen,
                            // and no request is sent.
                            if(!MTUserInfoManager.isLogin()){
                                ToastUtil.showToast("您还没有登录!");
                                ContextHelper.getRequiredActivity(helper.getViewContext()).startAct(MTLoginActivity.class);
                                return;
                            }
                            String text = helper.getTextView(R.id.tv_news_appraise_title).getText().toString();
                            // Once the title reads 提交成功 the header is in its submitted state and
                            // further rating taps are ignored.
                            if("提交成功".equals(text)){
                                return;
                            }
                            addUserOption((Integer) v.getTag(), helper);
                        }
                    });
                }
                helper.getView(R.id.rl_news_question_input_root).setBackground(SelectorUtil.getShape(Color.TRANSPARENT,
                        DensityUtil.dip2px(3),
                        DensityUtil.dip2px(0.6f),
                        Color.LTGRAY));

                // The header counts as submitted when the current user id has an entry in
                // suggestionMap, from the loaded list or from a successful addUserOption. Only
                // options 1 to 3 map to a child; other values show the submitted text with nothing
                // selected.
                if(MTUserInfoManager.isLogin()&&suggestionMap.containsKey(MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id())){
                    SuggestionBean suggestion = suggestionMap.get(MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id());
                    helper.setText(R.id.tv_news_appraise_title, "提交成功")
                            .setVisibility(R.id.tv_news_appraise_des,View.VISIBLE);
                    if(suggestion.getOption()>0&&suggestion.getOption()<4){
                        view.getChildAt(suggestion.getOption()-1).setSelected(true);
                        view.getChildAt(suggestion.getOption()-1).findViewById(R.id.tv_item_appraise).setSelected(true);
                    }
                }else{
                    // Otherwise the prompt is shown; INVISIBLE keeps the description's space in
                    // the layout.
                    helper.setText(R.id.tv_news_appraise_title, "请您对本文打分")
                            .setVisibility(R.id.tv_news_appraise_des,View.INVISIBLE);
                }

                helper.setClickListener(R.id.tv_submit_question, new View.OnClickListener()
                {
                    @Override
                    public void onClick(final View v)
                    {
                        if(!MTUserInfoManager.isLogin()){
                            ToastUtil.showToast("您还没有登录!");
                            ContextHelper.getRequiredActivity(helper.getViewContext()).startAct(MTLoginActivity.class);
                            return;
                        }
                        String input = helper.getTextView(R.id.ed_input_submit_question).getText().toString();
                        // Empty input or input shorter than five characters is rejected before any
                        // request; a four-character question only gets the toast.
                        if (TextUtils.isEmpty(input) || input.length() < 5)
                        {
                            ToastUtil.showToast("提问不得少于5个字");
                            return;
                        }
                        // The button stays disabled until addUserQuestion's success or failure
                        // callback enables it again, so a second tap cannot send the same question
                        // while the request runs.
                        v.setEnabled(false);
                        addUserQuestion(input, helper);
                    }
                });

                break;
            case 1:
                GlideProxy.loadImgForUrlPlaceHolder(helper.getImageView(R.id.iv_questioner_head),
                        bean.getAvatarPath(), R.drawable.icon_user_default);
                helper.setText(R.id.tv_item_news_question_name, bean.getNickname())
                        .setText(R.id.tv_item_news_question_content, bean.getSuggestion());
                // The holder may be reused, so the no-answer case resets the answer text and the
                // like count to 0 as well as hiding the answer block.
                if (TextUtils.isEmpty(bean.getAnswer()))
                {
                    helper.setText(R.id.tv_item_news_question_answer_content, "")
                            .setText(R.id.tv_item_answer_good, "0")
                            .setVisible(R.id.ll_item_question_answer_root,false);
                } else
                {
                    helper.setText(R.id.tv_item_news_question_answer_content, bean.getAnswer())
                            .setText(R.id.tv_item_answer_good, bean.getGood() + "")
                            .setVisible(R.id.ll_item_question_answer_root,true);
                }
                // The like handler is bound on every question row, including rows whose answer
                // block is hidden.
                helper.setClickListener(R.id.tv_item_answer_good, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        updateUserFav(bean, helper);
                    }
                });
                break;
        }
    }

    public void updateDatasViews(List<SuggestionBean> list)
    {
        // A null or empty list leaves datas and suggestionMap unchanged but still notifies the
        // view.
        if (EmptyUtils.isNotEmpty(list))
        {
            if (datas == null)
            {
                datas = new ArrayList<>();
            }
            datas.clear();
            // The first element always becomes the header row, whatever its type, because
            // getTypeForPosition treats position 0 as the header regardless of content.
            datas.add(list.get(0));
            suggestionMap.clear();
            if (list.size() > 1)
            {
                for (int i = 1; i < list.size(); i++)
                {
                    SuggestionBean suggestionBean = list.get(i);
                    // Later elements are split by type: type 1 with status 1 becomes a question
                    // row, type 4 goes into suggestionMap, and anything else is dropped. A
                    // repeated user id keeps the later entry. Example: [h, type 1 status 1, type 1
                    // status 0, type 4 user 7] gives rows [h, the first question] and the map {7:
                    // the type 4 entry}.
                    switch (suggestionBean.getType()){
                        case 1:
                            if(suggestionBean.getStatus()==1){
                                datas.add(suggestionBean);
                            }
                            break;
                        case 4:
                            suggestionMap.put(suggestionBean.getUserId(),suggestionBean);
                            break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * On success, the rating is stored locally under the current user and position 0 is refreshed.
     * The row then switches to the submitted state without reloading the list.
     */
    private void addUserOption(final int option, final FrameViewHolder holder)
    {
        String address = "/sd/add_user_suggestion.sduds";
        NetHelper.getJsonDataShouDao(MapParamsHelper.getAddOptionMap(address, newsId, option, url_Suggestion), address, new HttpCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // The stored bean holds only the user id and option, which is all the header check
                // in fillData reads.
                SuggestionBean suggestionBean = new SuggestionBean();
                long user_id = MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id();
                suggestionBean.setUserId(user_id);
                suggestionBean.setOption(option);
                suggestionMap.put(user_id,suggestionBean);
                notifyItemChanged(0);
            }

            @Override
            public void onFailure(String msg)
            {
                ToastUtil.showToast(msg);
            }
        }, holder.getViewContext());
    }
    /**
     * Posts the question to the same endpoint as ratings. The question is not added to the list
     * here; on success the input is cleared and the keyboard hidden. Both callbacks enable the
     * submit button again after the click handler disabled it.
     */
    private void addUserQuestion(String question, final FrameViewHolder holder)
    {
        String address = "/sd/add_user_suggestion.sduds";
        NetHelper.getJsonDataShouDao(MapParamsHelper.getAddQuestionMap(address, newsId, question, url_Suggestion), address, new HttpCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                ((EditText) holder.getView(R.id.ed_input_submit_question)).setText("");
                ToastUtil.showToast("提问成功");
                ContextHelper.getRequiredActivity(holder.getViewContext()).hideKeyboard();
                holder.getView(R.id.tv_submit_question).setEnabled(true);
            }

            @Override
            public void onFailure(String msg)
            {
                ToastUtil.showToast(msg);
                holder.getView(R.id.tv_submit_question).setEnabled(true);
            }
        }, holder.getViewContext());
    }

    /**
     * checkGood lives on the bean, so it only blocks a second like on the same loaded item in this
     * session. On success the flag is set, the count goes up by one and the label is updated in
     * place. A failure leaves the flag false, so another tap sends the request again.
     */
    private void updateUserFav(final SuggestionBean bean, final FrameViewHolder holder)
    {
        if(bean.isCheckGood()){
            ToastUtil.showToast("您已经赞过了");
            return;
        }
        String address = "/sd/update_user_suggestion.sduds";
        NetHelper.getJsonDataShouDao(MapParamsHelper.getAddGoodMap(address, bean.getId() + ""), address, new HttpCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                bean.setCheckGood(true);
                bean.addGoodNum();
                holder.setText(R.id.tv_item_answer_good, bean.getGood() + "");
            }

            @Override
            public void onFailure(String msg)
            {
            }
        }, holder.getViewContext());
    }

    /**
     * Only position 0 uses the rating and question-input layout. Every other position is a
     * question row; notifyItemChanged(0) relies on this.
     */
    @Override
    public int getTypeForPosition(int pos)
    {
        if(pos==0){
            return 0;
        }
        return 1;
    }
}
