/*
 * Shows up to five top news items from the homepage API in a list and opens a detail screen when
 * one is tapped. Each time the page becomes visible it records a touch event, shows the host
 * activity's loading dialog and requests homepage info. onResponse dismisses the dialog and parses
 * responses whose URL contains "Index"; on code "200" it replaces the list and refreshes
 * SpotNewsAdapter. A UIHandler published through the static mUIHandler lets other code force a
 * refresh, and onDestroy withdraws it. The host activity must be an MTActivity, because the
 * loading-dialog calls cast to it.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.List;

public class MTHomePageTNewsFutureFragment extends MTBaseFragment implements
        AdapterView.OnItemClickListener {

    private Activity mSelf;
    private ListView mSpotNewsList;
    private BaseAdapter mSpotNewsListAdapter;
    private List<IndexNews> mIndexNewsList;
    private MTDataModel mDataModel;
    private HomepageAPI mHomepageAPI;
    /**
     * Last value passed to setUserVisibleHint; onResume records the touch event only while it is
     * true.
     */
    private boolean mIsShow;

    private MTLoginDialog mLoginDialog;
    private View mContentView;

    /**
     * Static so other code can post UPDATE_UI or REFRESH_DATA without a reference to this
     * fragment; it holds the handler of whichever instance ran setupViews last, so a second
     * instance replaces the first.
     */
    public static Handler mUIHandler;
    /**
     * This instance's own handler, kept apart from the static field so onDestroy can tell whether
     * the static one still belongs to it.
     */
    private Handler mOwnUIHandler;
    public final int UPDATE_UI = 1;
    public final int REFRESH_DATA = 2;
    private MTElasticScrollView mElasticScrollView;
    /**
     * Set true by every refresh message and cleared at the start of UPDATE_UI.
     */
    private boolean mRegainHead;
    private View mTodayNewsLine;
    private ADBanner mAdBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls return the same view,
        // detached first because a view that still has a parent cannot be added to another
        // container.
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(
                    R.layout.home_page_today_news_fregment, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {
        // Created on the thread running onCreateView, the main thread, so its messages are handled
        // on that thread's looper.
        mOwnUIHandler = new UIHandler();
        mUIHandler = mOwnUIHandler;

        mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);
        mSpotNewsList = (ListView) mContentView.findViewById(R.id.stock_news_list);
        mSpotNewsList.setAdapter(mSpotNewsListAdapter);
        mSpotNewsList.setOnItemClickListener(this);
        mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
        mLoginDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the API object lazily on first use and reuses it for every later request.
     */
    private HomepageAPI getHomepageAPI() {
        if (mHomepageAPI == null) {
            mHomepageAPI = new HomepageAPI();
        }
        return mHomepageAPI;
    }

    private void refreshData() {
        // Passes this fragment and REFRESH_DATA to the API.
        getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Stored first so onResume can tell whether the page is currently shown.
        mIsShow = isVisibleToUser;
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotHomePage");
            // The hint can arrive before onCreateView has set mSelf, so the activity is fetched
            // here; if it is still null no dialog is shown, but the request below is still sent.
            if(mSelf ==null){
                mSelf = getActivity();
                if(mSelf !=null){
                    ((MTActivity) mSelf).showLoadingDialog();
                }
            } else {
                ((MTActivity) mSelf).showLoadingDialog();
            }


            // Sent on every switch to visible, not only the first, so the list is reloaded each
            // time the page is shown.
            getHomepageAPI().getHomepageInfo(this, REFRESH_DATA);
        } else {
            if (mRegainHead) {
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the event only while the page is marked visible, so resuming while another page
        // is shown does not count.
        if (mIsShow) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotHomePage");
        }
    }


    @Override
    public void onResponse(Object response, String requestURL, boolean success) {
        // The loading dialog is dismissed for every response before any checks, so a failed or
        // ignored response still clears it when the activity is known.
        super.onResponse(response, requestURL, success);
        if (mSelf != null) {
            ((MTActivity) mSelf).dismissLoadingDialog();
        }
        try {
            // A null response becomes an MTException that the catch below absorbs, so nothing
            // further happens for it.
            if (response == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            } else {
                // The response is cast to String; only URLs containing "Index" are parsed and all
                // others are ignored.
                String res = (String) response;
                if (requestURL.contains("Index")) {
                    MTBaseModel model = FastJSONParser.getBean(res, MTBaseModel.class);
                    if (model != null) {
                        // Only code "200" replaces the list, and a null result leaves the previous
                        // list in place; any other code shows the server's message as a toast.
                        if (model.getCode().equals("200")) {
                            mDataModel = model.getResult();
                            if (mDataModel != null) {
                                mIndexNewsList = mDataModel.getTopNews();
                                mSpotNewsListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(mSelf, model.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        } catch (MTException e) {
            int errCode = e.getCode();
        }
    }


    @SuppressLint("SimpleDateFormat")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes mIndexNewsList directly, because getCount never exceeds the list
        // size and getItem returns nothing.
        if (parent == mSpotNewsList) {
            String newsId = mIndexNewsList.get(position).getNewsId();
            Long createTime = mIndexNewsList.get(position).getCreatetime();
            String title = mIndexNewsList.get(position).getTitle();
            String source = mIndexNewsList.get(position).getSource();
            String pageURL = mIndexNewsList.get(position).getPageURL();

            // The five fields travel as extras under these fixed key names.
            Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
            intent.putExtra("NEWS_ID", newsId);
            intent.putExtra("NEWS_ISSUE_TIME", createTime);
            intent.putExtra("NEWS_SOURCE", source);
            intent.putExtra("NEWS_TITLE", title);
            intent.putExtra("NEWS_NEWS_URL", pageURL);
            startActivity(intent);
            // Called right after startActivity so the new screen slides in from the right while
            // this one moves left.
            mSelf.overridePendingTransition(R.anim.come_from_right,
                    R.anim.move_to_left);
        }
    }

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // UPDATE_UI has no break: it rebinds the list from mDataModel, which a successful
            // response must already have set, then continues into REFRESH_DATA, so every update
            // also sends a new request.
            switch (msg.what) {
            case UPDATE_UI:
                if (mRegainHead) {
                    mRegainHead = false;

                }
                mIndexNewsList = mDataModel.getTopNews();
                mSpotNewsListAdapter.notifyDataSetChanged();
                // falls through to refresh
            case REFRESH_DATA:
                mRegainHead = true;
                refreshData();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    }

    @SuppressLint("InflateParams")
    class SpotNewsAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public SpotNewsAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (mIndexNewsList != null) {
                // Caps the rows at five: a list of 8 shows 5, a list of 3 shows 3, and a null list
                // shows none.
                return mIndexNewsList.size() <= 5 ? mIndexNewsList.size() : 5;
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and a zero id; onItemClick reads the list by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler handler;
            // A new row is inflated and its TextViews cached in a DataHandler stored as the view's
            // tag; a recycled row reads them back from the tag without calling findViewById again.
            if (convertView == null) {
                handler = new DataHandler();
                convertView = mInflater.inflate(
                        R.layout.spot_funtions_list_item, null);
                handler.title = (TextView) convertView
                        .findViewById(R.id.news_title);
                handler.day = (TextView) convertView.findViewById(R.id.news_day);
                handler.time = (TextView) convertView
                        .findViewById(R.id.news_time);
                handler.source = (TextView) convertView
                        .findViewById(R.id.news_source);
                convertView.setTag(handler);

            } else {
                handler = (DataHandler) convertView.getTag();
            }

            // The emptiness check guards the get below; the position stays in range because
            // getCount caps it at the list size.
            if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
                IndexNews newsDataModel = mIndexNewsList.get(position);
                handler.title.setText(newsDataModel.getTitle());
                // Both the day and the time views are filled from the item's createtime.
                MTActivity.setDayAndCurrentTime(handler.day, handler.time,
                        newsDataModel.getCreatetime());
                handler.source.setText(newsDataModel.getSource());
            }

            return convertView;
        }

        private class DataHandler {
            public TextView title;
            public TextView day;
            public TextView time;
            public TextView source;
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed so none run after destruction, and the static handler is
        // cleared only if no newer instance has replaced it; all of this happens before
        // super.onDestroy.
        if (mOwnUIHandler != null) {
            mOwnUIHandler.removeCallbacksAndMessages(null);
            if (mUIHandler == mOwnUIHandler) {
                mUIHandler = null;
            }
            mOwnUIHandler = null;
        }
        super.onDestroy();
    }
}
