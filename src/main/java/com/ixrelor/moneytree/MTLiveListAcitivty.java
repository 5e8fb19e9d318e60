/*
 * Shows a paged list of live entries and opens one in MTLiveMessageDetailActivity when a row is
 * tapped. Every onResume, and the refresh button, clear mLastTime and call initData, which asks
 * LiveAPI for a page of 20. onResponse parses the reply and posts UPDATE_UI to UIHandler, which
 * either replaces mLiveList or, when mLastTime is set, appends to it, then refreshes
 * NewsListAdapter. The adapter adds a trailing "more" row when the list size is a nonzero multiple
 * of 20. Tapping that row sets mLastTime to the last entry's createtime and fetches the next page,
 * so mLiveList, mLastTime and mDataModel are the state these parts share.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

/**
 * 直播列表
 * 
 */

public class MTLiveListAcitivty extends MTActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private final String TAG = "MTLiveListAcitivty";

    private ListView mLiveListView;
    private BaseAdapter mNewsListAdapter;
    private List<Live> mLiveList;

    private LiveAPI mLiveAPI;
    /**
     * Paging cursor. Null asks for the first page and makes UIHandler replace the list; the
     * createtime of the last entry is sent with the next request and makes UIHandler append the
     * reply instead.
     */
    private Long mLastTime;
    private String mUserToken;
    private RefreshLoadingBtn mRefreshBtn;
    private ImageView mBackBtn;
    /**
     * Holds the result of the last successful reply. It passes from onResponse to UIHandler
     * through this field, not through the message.
     */
    private MTDataModel mDataModel;
    private String mName;
    private TextView mNameTextView;

    /**
     * Head images for author codes 1 to 4, loaded once in setupViews so getView can reuse them for
     * every row.
     */
    private Drawable EXPERT_IMAGE_WANG;
    private Drawable EXPERT_IMAGE_ZHU;
    private Drawable EXPERT_IMAGE_CHEN;
    private Drawable EXPERT_IMAGE_LIU;

    /**
     * Message code sent by onResponse and handled by UIHandler.
     */
    public final int UPDATE_UI = 1;
    private Handler mUIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list_page);
        setLoadingDialog();
        // Title shown at the top, taken from the "NAME" extra; it is null if the caller omits it.
        mName = getIntent().getStringExtra("NAME");
        setupViews();
    }

    /**
     * Builds the API client, the handler and the token, then wires the views. No data is requested
     * here because onResume does that right after.
     */
    private void setupViews() {
        mLiveAPI = new LiveAPI();
        mUIHandler = new UIHandler();
        mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
        EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
        EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
        EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
        EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);

        mBackBtn = (ImageView) findViewById(R.id.btn_back);
        mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);

        mBackBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);

        mNameTextView = (TextView) findViewById(R.id.name);
        mNameTextView.setText(mName);

        mLiveListView = (ListView) findViewById(R.id.live_list);
        mNewsListAdapter = new NewsListAdapter(this);

        mLiveListView.setAdapter(mNewsListAdapter);
        mLiveListView.setOnItemClickListener(this);
    }

    private void initData() {
        showLoadingDialog();
        // The page size of 20 must match the 20 in NewsListAdapter.getCount, which uses it to
        // decide whether a "more" row appears. A null mLastTime requests the first page.
        mLiveAPI.getLiveList(this, mUserToken, 60, null, null, 20, mLastTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the cursor on every resume makes UIHandler replace the list with a fresh first
        // page instead of appending to it.
        mLastTime = null;
        initData();
    }

    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public NewsListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mLiveList == null || mLiveList.size() <= 0) {
                return 0;
            }
            // For example, 40 entries give 41 rows, 25 give 25, and 0 or a null list give 0.
            int liveSize = mLiveList.size();
            // a full page means more items may exist, so add the "more" row
            if (liveSize >= 20
                    && (liveSize % 20) == 0) {
                return mLiveList.size() + 1;
            }
            return mLiveList.size();
        }

        /**
         * getItem and getItemId are not used for lookups; onItemClick reads mLiveList by position
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            DataHandler dataHandler;
            // A new row caches its child views in a DataHandler set as its tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                dataHandler = new DataHandler();

                view = mInflater.inflate(
                        R.layout.spots_detail_main_spot_live_item, null);
                dataHandler.liveItem = view.findViewById(R.id.live_item);
                dataHandler.expertHeadPortrait = (ImageView) view
                        .findViewById(R.id.expert_head_portrait);
                dataHandler.expertName = (TextView) view
                        .findViewById(R.id.expert_name);
                dataHandler.time = (TextView) view.findViewById(R.id.time);
                dataHandler.viewPoint = (TextView) view
                        .findViewById(R.id.viewpoint);
                dataHandler.stockName = (TextView) view
                        .findViewById(R.id.live_stock_name);
                dataHandler.stockId = (TextView) view
                        .findViewById(R.id.live_stock_id);
                dataHandler.liveBody = (TextView) view
                        .findViewById(R.id.live_body);
                dataHandler.moreButton = (TextView) view
                        .findViewById(R.id.more);

                view.setTag(dataHandler);
            } else {
                view = convertView;
                dataHandler = (DataHandler) view.getTag();
            }
            // Positions inside the list show an entry and hide the more button. The extra last
            // position hides the entry layout and shows only the more button. Both branches set
            // both visibilities because one recycled view can serve either kind of row.
            if (position < mLiveList.size()) {
                dataHandler.liveItem.setVisibility(View.VISIBLE);
                dataHandler.moreButton.setVisibility(View.GONE);
                String headPortraitUrl = mLiveList.get(position)
                        .getAuthorImgurl();
                String expertName = mLiveList.get(position).getAuthor();
                String time = mLiveList.get(position).getCreateTimeDate();
                // Drops the first five characters of the creation-time string before display.
                time = time.substring(5, time.length());
                String viewPoint = mLiveList.get(position).getCtypeName();
                String stockNameCode = mLiveList.get(position).getTitle();
                String liveBody = mLiveList.get(position).getContent();

                // Author codes 1 to 4 use the bundled drawables. Any other code loads the head
                // image from the entry's URL through setViewImage.
                switch (mLiveList.get(position).getAuthorCode()) {

                case 1:
                    dataHandler.expertHeadPortrait
                            .setBackgroundDrawable(EXPERT_IMAGE_WANG);
                    break;
                case 2:
                    dataHandler.expertHeadPortrait
                            .setBackgroundDrawable(EXPERT_IMAGE_ZHU);
                    break;
                case 3:
                    dataHandler.expertHeadPortrait
                            .setBackgroundDrawable(EXPERT_IMAGE_CHEN);
                    break;
                case 4:
                    dataHandler.expertHeadPortrait
                            .setBackgroundDrawable(EXPERT_IMAGE_LIU);
                    break;

                default:
                    setViewImage(dataHandler.expertHeadPortrait,
                            headPortraitUrl);
                    break;
                }

                // Sets the colour by ctype: 1 and 5 are red, 2 and 4 green, 3 and 6 yellow. Only
                // ctype 3 shows the whole title as the name with an empty code; the others split
                // the title with setNameCode. Values outside 1 to 6 set neither a colour nor any
                // stock text.
                switch (mLiveList.get(position).getCtype()) {
                case 1:
                    dataHandler.viewPoint.setTextColor(MTConst.RED);
                    setNameCode(dataHandler.stockName, dataHandler.stockId,
                            stockNameCode);
                    break;
                case 2:
                    dataHandler.viewPoint.setTextColor(MTConst.GREEN);
                    setNameCode(dataHandler.stockName, dataHandler.stockId,
                            stockNameCode);
                    break;
                case 3:
                    dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
                    dataHandler.stockName.setText(stockNameCode);
                    dataHandler.stockId.setText("");
                    break;
                case 4:
                    dataHandler.viewPoint.setTextColor(MTConst.GREEN);
                    setNameCode(dataHandler.stockName, dataHandler.stockId,
                            stockNameCode);
                    break;
                case 5:
                    dataHandler.viewPoint.setTextColor(MTConst.RED);
                    setNameCode(dataHandler.stockName, dataHandler.stockId,
                            stockNameCode);
                    break;
                case 6:
                    dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
                    setNameCode(dataHandler.stockName, dataHandler.stockId,
                            stockNameCode);
                    break;

                }
                dataHandler.expertName.setText(expertName);
                dataHandler.time.setText(time);

                dataHandler.viewPoint.setText(viewPoint);

                dataHandler.liveBody.setText(liveBody);
            } else {
                dataHandler.liveItem.setVisibility(View.GONE);
                dataHandler.moreButton.setVisibility(View.VISIBLE);
                // The listener is attached on every bind and reads mLiveList when clicked, so it
                // uses whatever list is current at that moment.
                dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The last entry's createtime becomes the cursor. initData then sends it
                        // with the request, and the non-null cursor makes UIHandler append the
                        // reply.
                        mLastTime = mLiveList.get(mLiveList.size() - 1)
                                .getCreatetime();
                        initData();
                    }
                });
            }
            return view;
        }

        private class DataHandler {
            public View liveItem;
            public ImageView expertHeadPortrait;
            public TextView expertName;
            public TextView time;
            public TextView viewPoint; // 观点
            public TextView stockName; // 股票名字
            public TextView stockId; // 股票code
            public TextView liveBody;
            public TextView moreButton;
        }

    }

    /**
     * Splits the title on single spaces. With three or more parts, the third is the name and the
     * first is the code: "A B C" gives name "C" and code "A". With fewer parts, as in "A B", the
     * whole title becomes the name and the code is empty.
     */
    private void setNameCode(TextView stockNameTextView,
            TextView stockCodeTextView, String liveTitle) {
        String[] liveTitles = liveTitle.split(" ");

        if (liveTitles.length > 2) {
            stockNameTextView.setText(liveTitles[2]);
            stockCodeTextView.setText(liveTitles[0]);

        } else {
            stockNameTextView.setText(liveTitle);
            stockCodeTextView.setText("");

        }
    }

    @Override
    public void onResponse(Object object, String url, boolean hasError) {
        dismissLoadingDialog();
        try {
            // A null reply becomes a NETWORK_ERROR MTException, caught below. Nothing further
            // runs, and the list keeps its current rows.
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String json = (String) object;

            MTLog.d(TAG + "response", "json=" + json);

            if (url.contains("LiveList")) {
                MTBaseModel model = FastJSONParser.getBean(json,
                        MTBaseModel.class);
                if (model != null) {
                    String code = model.getCode();

                    if (code.equals("200")) {
                        mDataModel = model.getResult();
                        if (mDataModel != null) {
                            // Posting through the handler keeps the mLiveList change and
                            // notifyDataSetChanged on the thread that created mUIHandler. That is
                            // the main thread, because setupViews runs from onCreate.
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else if (code.equals("990502")) {
                        setTokenInvalid(this);
                    } else {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }

                }

            }
        } catch (MTException e) {
            e.getCode();
        }

    }

    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case UPDATE_UI:
                List<Live> liveList = mDataModel.getLiveList();
                // Appends only when a list already exists and mLastTime is set, meaning the reply
                // answers a "more" request. Otherwise the reply replaces the list, so a refresh or
                // resume drops older pages. An empty or null next page leaves the list as it was.
                if (mLiveList != null && mLastTime != null) {
                    if (liveList != null && liveList.size() > 0) {
                        for (int i = 0; i < liveList.size(); i++) {
                            Live live = liveList.get(i);
                            mLiveList.add(live);
                        }
                    }

                } else {
                    mLiveList = liveList;
                }
                mNewsListAdapter.notifyDataSetChanged();

                break;

            }

            super.handleMessage(msg);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Passes the id, time, author and image URL under the keys that
        // MTLiveMessageDetailActivity reads in getIntentData. The time goes through uncut, unlike
        // the shortened form shown in the row.
        Long liveId = mLiveList.get(position).getId();
        String liveTime = mLiveList.get(position).getCreateTimeDate();
        String expertName = mLiveList.get(position).getAuthor();
        String imageUrl = mLiveList.get(position).getAuthorImgurl();
        Intent intent = new Intent(this, MTLiveMessageDetailActivity.class);
        intent.putExtra("LIVE_ID", liveId);
        intent.putExtra("LIVE_ISSUE_TIME", liveTime);
        intent.putExtra("LIVE_EXPERT_NAME", expertName);
        intent.putExtra("LIVE_IMAGE_URL", imageUrl);
        startActivity(intent);
        // Slides the new screen in from the right; the detail screen's finish plays the reverse
        // slide.
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);

    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_refresh:
            // Clearing the cursor reloads the first page and replaces the list, just as onResume
            // does.
            mLastTime = null;
            initData();
            break;

        default:
            break;
        }

    }

}
