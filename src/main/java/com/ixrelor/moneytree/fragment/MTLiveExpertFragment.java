/*
 * Shows live-room experts in a grid and lets the user toggle a subscription heart for each one.
 * When the fragment becomes visible, or resumes while visible, initData requests the live list
 * through LiveAPI. onResponse stores the list in mExpertList and posts UPDATE_UI, whose handler
 * rebuilds mExpertSubscriptionList and refreshes the adapter. Tapping a cell's attention area
 * saves the tapped view, position and status in fields and sends an ExpertsRemind request.
 * UPDATE_SUBSCRIPTION then flips the heart when the server confirms, and tapping elsewhere in a
 * cell opens MTLiveExpertActivity for that expert.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTLiveExpertActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTExpertAttentionHintDialog;

import java.util.ArrayList;
import java.util.List;

public class MTLiveExpertFragment extends MTBaseFragment implements AdapterView.OnItemClickListener {
    private final String TAG = "MTLiveExpertFragment";
    private Activity mSelf;
    private View mContentView;
    private MTLiveActivity mMTLiveActivity;

    private GridView mLiveExpertListView;
    private BaseAdapter mLiveExpertListAdapter;
    private Handler mUIHandler;

    private LiveAPI mLiveAPI;

    /**
     * Message codes for mUIHandler: onResponse sends them, and UIHandler.handleMessage switches on
     * them.
     */
    public final int UPDATE_UI = 1;
    public final int UPDATE_SUBSCRIPTION = 2;

    private Drawable EXPERT_IMAGE_WANG;
    private Drawable EXPERT_IMAGE_ZHU;
    private Drawable EXPERT_IMAGE_CHEN;
    private Drawable EXPERT_IMAGE_LIU;
    private Drawable LOVE_NORMAL;
    private Drawable LOVE_PRESSED;

    private List<Live> mExpertList;

    private MTExpertAttentionHintDialog mExpertAttentionHintDialog;

    private ArrayList<Integer> mExpertSubscriptionList;

    /**
     * Live category read from MTLiveActivity, passed to getLiveList and to the expert activity
     * intent, and mapped to a reminder type in the heart click handler.
     */
    private int mLiveParentType;

    /**
     * mChangeView, mClickPositon and mIsSubscription describe the last tapped heart and are read
     * later by UPDATE_SUBSCRIPTION. Only one pending toggle is tracked, so a second tap before the
     * first response arrives overwrites them.
     */
    private View mChangeView;
    private int mClickPositon;

    private int mIsSubscription;
    /**
     * Set from the ExpertsRemind response's count; only the value 1 makes UPDATE_SUBSCRIPTION
     * change the heart.
     */
    private int mIsStatusChange;

    private String mUserToken;
    /**
     * Records the last visibility hint so that onResume reloads data only for the page the user
     * can see.
     */
    private boolean mIsVisibleBoolean = false;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mSelf = getActivity();
            mMTLiveActivity = (MTLiveActivity) getActivity();
            mContentView = inflater.inflate(R.layout.live_expert_page, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {
        // The host must be an MTLiveActivity, since this cast and the one in onCreateView both
        // assume it.
        mLiveParentType = ((MTLiveActivity)mSelf).getLiveParentType();

        mLiveAPI = new LiveAPI();
        // The handler is created with no looper argument, so it binds to the thread running
        // onCreateView; list and heart updates are posted through it.
        mUIHandler = new UIHandler();

        // Created here, so setupIntentList returns early and rebuilds nothing until the views are
        // set up.
        mExpertSubscriptionList = new ArrayList<Integer>();
        EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
        EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
        EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
        EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
        LOVE_NORMAL = getResources().getDrawable(R.drawable.love_normal);
        LOVE_PRESSED = getResources().getDrawable(R.drawable.love_pressed);

        mLiveExpertListView = (GridView) mContentView.findViewById(R.id.expert_list);
        mLiveExpertListAdapter = new LiveExpertListAdapter(mSelf);
        mLiveExpertListView.setAdapter(mLiveExpertListAdapter);
        mLiveExpertListView.setOnItemClickListener(this);
    }

    /**
     * Shows the loading dialog, which onResponse dismisses, and rereads the auth token on every
     * call so changeSubscriptionStatus uses the current one.
     */
    public void initData() {
        mMTLiveActivity.showLoadingDialog();
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
        mLiveAPI.getLiveList(this, mUserToken, mLiveParentType, 6, null, null, null);
    }

    /**
     * Requests the opposite of the current state: a current status of 0 sends 1, and any other
     * value sends 0.
     */
    private void changeSubscriptionStatus(int parentType, int expertCode, int isSubscription) {
        mMTLiveActivity.showLoadingDialog();
        if (isSubscription == 0) {
            mLiveAPI.getExpertsRemind(this, mUserToken, parentType, expertCode, 1);
        } else {
            mLiveAPI.getExpertsRemind(this, mUserToken, parentType, expertCode, 0);
        }
    }

    /**
     * Created lazily once and then reused for every later hint.
     */
    private MTExpertAttentionHintDialog getExpertAttentionHintDialog() {
        if (mExpertAttentionHintDialog == null) {
            mExpertAttentionHintDialog = new MTExpertAttentionHintDialog(mSelf, R.style.LoginDialog);
        }
        return mExpertAttentionHintDialog;
    }

    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {

        public void handleMessage(Message msg) {

            switch (msg.what) {
            case UPDATE_UI:
                // The subscription list is rebuilt before notifyDataSetChanged, so getView reads
                // statuses whose indices match the new mExpertList.
                setupIntentList(mExpertList);

                mLiveExpertListAdapter.notifyDataSetChanged();

                break;
            case UPDATE_SUBSCRIPTION:
                // Example: status before the tap is 0 and the server returns count 1, so the heart
                // becomes pressed and the entry becomes 1. A count other than 1 leaves both the
                // view and the list unchanged.
                if (mIsStatusChange == 1) {
                    if (mIsSubscription == 0) {
                        mChangeView.setBackgroundDrawable(LOVE_PRESSED);
                        mExpertSubscriptionList.set(mClickPositon, 1);
                    } else {
                        mChangeView.setBackgroundDrawable(LOVE_NORMAL);
                        mExpertSubscriptionList.set(mClickPositon, 0);
                    }
                }

                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Copies getIsSubscribe for each expert in order, so entry i always belongs to mExpertList
     * entry i. This list, not the model, is what later toggles update.
     */
    private void setupIntentList(List<Live> expertList) {
        if (mExpertSubscriptionList == null) {
            return;
        }
        int length = expertList.size();
        mExpertSubscriptionList.clear();
        for (int i = 0; i < length; i++) {
            int isSubscription = expertList.get(i).getIsSubscribe();
            mExpertSubscriptionList.add(isSubscription);
        }
    }

    class LiveExpertListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public LiveExpertListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Rounds an odd list size up to the next even number: 5 experts give 6 cells, and getView
         * draws position 5 as a blank placeholder.
         */
        public int getCount() {

            if (mExpertList == null || mExpertList.size() <= 0) {
                return 0;
            }
            int length = mExpertList.size();
            if (length % 2 == 0) {
                return length;
            }
            return ++length;

        }

        public Object getItem(int position) {

            return null;
        }

        public long getItemId(int position) {

            return 0;
        }

        @SuppressLint("InflateParams")
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView;
            DataHandler viewHolder;

            // View holder pattern: child views are looked up once per inflated cell and cached in
            // the tag, so recycled cells skip findViewById.
            if (convertView == null) {
                viewHolder = new DataHandler();
                itemView = mInflater.inflate(R.layout.live_expert_item, null);
                viewHolder.expertImageView = (ImageView) itemView.findViewById(R.id.live_expert_head_image);
                viewHolder.expertAttentionArea = itemView.findViewById(R.id.live_expert_attention_area);
                viewHolder.expertAttention = (ImageView) itemView.findViewById(R.id.live_expert_attention);

                itemView.setTag(viewHolder);
            } else {
                itemView = convertView;
                viewHolder = (DataHandler) itemView.getTag();
            }
            // Positions at or past the list size are the padding cell added by getCount.
            if (position < mExpertList.size()) {
                int authorImgageResource = mExpertList.get(position).getAuthorCode();

                // Author codes 1 to 4 use preloaded drawables. Any other code loads
                // getAuthorImgurl through MTActivity.setViewImage, so the host must also be an
                // MTActivity.
                switch (authorImgageResource) {
                case 1:
                    viewHolder.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_WANG);
                    break;
                case 2:
                    viewHolder.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
                    break;
                case 3:
                    viewHolder.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
                    break;
                case 4:
                    viewHolder.expertImageView.setBackgroundDrawable(EXPERT_IMAGE_LIU);
                    break;
                default:
                    ((MTActivity)mSelf).setViewImage(viewHolder.expertImageView, mExpertList.get(position).getAuthorImgurl());
                    break;
                }

                // Rendering and clicks read mExpertSubscriptionList, because only that list
                // is updated after a successful toggle.
                viewHolder.expertImageView.setVisibility(View.VISIBLE);
                viewHolder.expertAttention.setVisibility(View.VISIBLE);
                // A status other than 0 or 1 sets no background, so a recycled cell keeps whatever
                // heart it showed before.
                int isSubscription = mExpertSubscriptionList.get(position);
                switch (isSubscription) {
                case 0:
                    viewHolder.expertAttention.setBackgroundDrawable(LOVE_NORMAL);
                    break;
                case 1:
                    viewHolder.expertAttention.setBackgroundDrawable(LOVE_PRESSED);
                    break;
                }

                // onClick reads the position back from this tag, because the area view is recycled
                // across positions.
                viewHolder.expertAttentionArea.setTag(position);
                viewHolder.expertAttentionArea.setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        MTLog.d(TAG, view + "onclick");
                        // The clicked view is the attention area, so this lookup finds the heart
                        // image inside it for the handler to update.
                        mChangeView = view.findViewById(R.id.live_expert_attention);
                        mClickPositon = (Integer) view.getTag();
                        int expertCode = mExpertList.get(mClickPositon).getAuthorCode();
                        // Reminder type sent to the server for the current live category
                        int parentType = -1;
                        // Example: category 60 sends reminder type 20. Categories other than 50,
                        // 60 and 70 leave -1, which is still sent.
                        switch (mLiveParentType) {
                        case 50:
                            parentType = 19;
                            break;
                        case 60:
                            parentType = 20;
                            break;
                        case 70:
                            parentType = 18;
                            break;

                        default:
                            break;
                        }
                        // Status before the tap, kept so UPDATE_SUBSCRIPTION knows which way the
                        // toggle went.
                        mIsSubscription = mExpertSubscriptionList.get(mClickPositon);

                        changeSubscriptionStatus(parentType, expertCode, mIsSubscription);
                        // The hint dialog appears only when subscribing and the stored preference
                        // is false. It is shown at once, without waiting for the server response.
                        if (mIsSubscription == 0) {
                            if (!MTUserInfoManager.getInstance(mSelf).getShowExpertAttentionDialog()) {
                                getExpertAttentionHintDialog().setText(mExpertList.get(mClickPositon).getAuthor());
                                getExpertAttentionHintDialog().show();
                            }
                        }
                    }
                });
            } else {
                // The placeholder cell is hidden and loses its click listener, so a recycled view
                // does not keep a handler from an earlier position.
                viewHolder.expertImageView.setVisibility(View.INVISIBLE);
                viewHolder.expertAttention.setVisibility(View.INVISIBLE);
                viewHolder.expertAttentionArea.setOnClickListener(null);
            }

            return itemView;
        }

        private class DataHandler {
            public ImageView expertImageView;
            public ImageView expertAttention;
            public View expertAttentionArea;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on the padding cell at index mExpertList.size() are ignored.
        if (position < mExpertList.size()) {
            Intent intent = new Intent(mSelf, MTLiveExpertActivity.class);
            intent.putExtra("LIVE_PARENT_TYPE", mLiveParentType);
            intent.putExtra("EXPERT_CODE", mExpertList.get(position).getAuthorCode());
            startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView, when mLiveAPI is still null. The load is then
        // deferred to onResume through mIsVisibleBoolean.
        if (isVisibleToUser) {
            mIsVisibleBoolean = true;
            if (mLiveAPI != null) {
            	initData();
            }
        } else {
            mIsVisibleBoolean = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsVisibleBoolean) {
        	initData();
        }
    }

    @Override
    public void onResponse(Object result, String urlKey, boolean success) {
        super.onResponse(result, urlKey, success);
        mMTLiveActivity.dismissLoadingDialog();
        try {
            if (result == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String json = (String) result;
            MTLog.d(TAG + "response", "json=" + json);

            // The request type is chosen by a substring of urlKey; keys matching neither branch
            // are ignored.
            if (urlKey.contains("LiveList")) {
                final MTBaseModel obj = FastJSONParser.getBean(json, MTBaseModel.class);
                if (obj != null) {
                    String code = obj.getCode();
                    // "200" is success, "990502" is handed to setTokenInvalid, and any other code
                    // shows the server message in a toast.
                    if (code.equals("200")) {
                        final MTDataModel data = obj.getResult();
                        if (data != null) {
                            mExpertList = data.getLiveList();
                            // The new list is stored here, but the adapter is refreshed only when
                            // the handler runs UPDATE_UI, after the subscription list is rebuilt.
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }

                    } else if (code.equals("990502")) {
                        mMTLiveActivity.setTokenInvalid(mMTLiveActivity);
                    } else {
                        Toast.makeText(mMTLiveActivity, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (urlKey.contains("ExpertsRemind")) {
                final MTBaseModel obj = FastJSONParser.getBean(json, MTBaseModel.class);
                if (obj != null) {
                    String code = obj.getCode();
                    if (code.equals("200")) {
                        final MTDataModel data = obj.getResult();
                        if (data != null) {
                            // The count is stored in a field rather than in the message, so the
                            // handler reads whatever value was written last.
                            mIsStatusChange = data.getCount();
                            mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
                        }

                    } else if (code.equals("990502")) {
                        mMTLiveActivity.setTokenInvalid(mMTLiveActivity);
                    } else {
                        Toast.makeText(mMTLiveActivity, obj.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } catch (MTException e) {
            e.getCode();
        }

    }

    @Override
    public boolean isDisable() {
        return false;
    }
}
