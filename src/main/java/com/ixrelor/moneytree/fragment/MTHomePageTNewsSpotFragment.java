/*
 * Lists up to five top news items fetched from the homepage API and opens MTNewsDetailActivity for
 * a tapped item. Becoming visible records a touch event, shows the MTActivity loading dialog and
 * requests homepage info, passing 3 as the second argument. onResponse always dismisses that
 * dialog, then parses "Index" responses: code "200" replaces the list and notifies the adapter,
 * while other codes show a toast. The content view is inflated once and reused on later
 * onCreateView calls. A static handler lets outside code trigger refreshes until onDestroy
 * withdraws it.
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
import android.widget.ImageView;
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

public class MTHomePageTNewsSpotFragment extends MTBaseFragment implements
        AdapterView.OnItemClickListener {

    private Activity mSelf;
    private ListView mSpotNewsList;
    private BaseAdapter mSpotNewsListAdapter;
    private List<IndexNews> mIndexNewsList;
    private MTDataModel mDataModel;
    private HomepageAPI mHomepageAPI;
    /**
     * Mirrors the last visibility hint; onResume logs the touch event only when it is true.
     */
    private boolean mIsShow;

    private MTLoginDialog mLoginDialog;
    private View mContentView;

    /**
     * Shared across instances, so it always points at the handler of the instance that most
     * recently ran setupViews.
     */
    public static Handler mUIHandler;
    /**
     * Private copy of this instance's handler, compared against the static one in onDestroy.
     */
    private Handler mOwnUIHandler;
    public final int UPDATE_UI = 1;
    public final int REFRESH_DATA = 2;
    private MTElasticScrollView mElasticScrollView;
    /**
     * Raised by each refresh message and lowered when UPDATE_UI is handled.
     */
    private boolean mRegainHead;
    private View mTodayNewsLine;
    private ADBanner mAdBanner;
    private ImageView mTodayNewsMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation and view setup run once; a repeat call hands back the cached view after
        // detaching it from its old parent, since a view can belong to only one parent.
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
        // The handler binds to the looper of the thread running onCreateView, the main thread, so
        // handleMessage runs there.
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
     * The same API object is reused for every request after the first call creates it.
     */
    private HomepageAPI getHomepageAPI() {
        if (mHomepageAPI == null) {
            mHomepageAPI = new HomepageAPI();
        }
        return mHomepageAPI;
    }

    private void refreshData() {
        // Passes 3 as the second argument, the same value setUserVisibleHint uses, rather than
        // REFRESH_DATA.
        getHomepageAPI().getHomepageInfo(this, 3);
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Recorded before anything else so onResume knows whether the page is on screen.
        mIsShow = isVisibleToUser;
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotHomePage");
            // mSelf may still be null if the hint arrives before onCreateView; without an activity
            // the dialog is skipped, but the request is still made.
            if(mSelf ==null){
                mSelf = getActivity();
                if(mSelf !=null){
                    ((MTActivity) mSelf).showLoadingDialog();
                }
            } else {
                ((MTActivity) mSelf).showLoadingDialog();
            }


            // Requested on every change to visible, so returning to the page always reloads the
            // news.
            getHomepageAPI().getHomepageInfo(this, 3);
        } else {
            if (mRegainHead) {
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged only while the page is visible, so resuming behind another page records nothing.
        if (mIsShow) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotHomePage");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here super.onDestroy runs first; pending messages are then dropped, and the static
        // handler is nulled only if it is still this instance's.
        if (mOwnUIHandler != null) {
            mOwnUIHandler.removeCallbacksAndMessages(null);
            if (mUIHandler == mOwnUIHandler) {
                mUIHandler = null;
            }
            mOwnUIHandler = null;
        }
    }


    @Override
    public void onResponse(Object response, String requestURL, boolean success) {
        // Dismissed before any checks, so every response, including null or non-"Index" ones,
        // clears the loading dialog when the activity is known.
        super.onResponse(response, requestURL, success);
        if (mSelf != null) {
            ((MTActivity) mSelf).dismissLoadingDialog();
        }
        try {
            // A null response is thrown as an MTException and swallowed by the catch, leaving the
            // list unchanged.
            if (response == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            } else {
                // Non-"Index" responses only dismiss the dialog; the string is parsed solely for
                // "Index" URLs.
                String res = (String) response;
                if (requestURL.contains("Index")) {
                    MTBaseModel model = FastJSONParser.getBean(res, MTBaseModel.class);
                    if (model != null) {
                        // On "200" the top news replace the list, unless the result is null; any
                        // other code shows the message from the response as a short toast.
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
        // The position can index the list directly since getCount is capped at its size; getItem
        // and getItemId return placeholders.
        if (parent == mSpotNewsList) {
            String newsId = mIndexNewsList.get(position).getNewsId();
            Long createTime = mIndexNewsList.get(position).getCreatetime();
            String title = mIndexNewsList.get(position).getTitle();
            String source = mIndexNewsList.get(position).getSource();
            String pageURL = mIndexNewsList.get(position).getPageURL();

            // The news id, issue time, source, title and page URL are passed under fixed extra
            // keys.
            Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
            intent.putExtra("NEWS_ID", newsId);
            intent.putExtra("NEWS_ISSUE_TIME", createTime);
            intent.putExtra("NEWS_SOURCE", source);
            intent.putExtra("NEWS_TITLE", title);
            intent.putExtra("NEWS_NEWS_URL", pageURL);
            startActivity(intent);
            // Applied immediately after startActivity so the detail screen enters from the right
            // and this one leaves to the left.
            mSelf.overridePendingTransition(R.anim.come_from_right,
                    R.anim.move_to_left);
        }
    }

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // UPDATE_UI rebinds from mDataModel, which must already be set by a successful
            // response, and then falls into REFRESH_DATA, so both messages end in refreshData.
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
                // Never more than five rows: for example 12 items give 5, 2 give 2, and a null
                // list gives 0.
                return mIndexNewsList.size() <= 5 ? mIndexNewsList.size() : 5;
            }

            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Placeholder item and id; clicks are resolved by position in onItemClick.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DataHandler handler;
            // A freshly inflated row caches its four TextViews in a DataHandler tag, and a
            // recycled row reuses that tag instead of looking them up again.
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
            
            // Guards the get against an empty list; getCount keeps the position below the list
            // size.
            if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
                IndexNews newsDataModel = mIndexNewsList.get(position);
                handler.title.setText(newsDataModel.getTitle());
                // One createtime value fills both the day and the time views.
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
}
