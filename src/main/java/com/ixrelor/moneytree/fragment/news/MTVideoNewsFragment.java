/*
 * Shows video news two ways: a WebView that loads a fixed page and a ListView filled from network
 * responses. onCreateView inflates the layout, and setupViews configures the WebView before
 * binding the list to an adapter that shares the fragment's mNewList. When a response tagged
 * "NewsList" arrives with code "200", onResponse replaces that list's contents with the "spjdlist"
 * entries and notifies the adapter. Tapping a row opens MTNewsDetailActivity with that item's
 * fields. Inside the WebView, any .mp4 resource is handed to an external player, and the page
 * reloads once that player returns.
 */
package com.ixrelor.moneytree.fragment.news;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.YisLoger;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.MTConst;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTVideoNewsFragment extends MTBaseFragment {

      /**
       * The address comes from MTConst.server, which is given a full URL and a relative path; it
       * is loaded at the end of initWebView.
       */
      private final String VIDEO_URL=MTConst.server("http://web.videonews.example/app/freevideo", "web/app/freevideo");
    private ListView mLvVideoNews;
    private View mContentView;
    private WebView mWebView;
    private VideoNewsListAdapter mVideoNewsListAdapter;
    /**
     * This one list instance is handed to the adapter and indexed by the click handler. Clearing
     * and refilling it, then calling notifyDataSetChanged, is how the list on screen changes, and
     * it keeps row positions equal to list indexes.
     */
    private List<NewsBean> mNewList = new ArrayList<NewsBean>();

    public static MTBaseFragment newInstance() {
        return new MTVideoNewsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the system attaches it.
        mContentView = inflater.inflate( R.layout.fragment_news_video, container, false);
        setupViews();
        return mContentView;
    }

    private void setupViews() {
        // mWebView must be assigned before initWebView runs, because that method configures it and
        // loads VIDEO_URL straight away.
        mWebView = (WebView) mContentView.findViewById(R.id.webview);
        SkinManager.getInstance().injectSkin(mWebView);
        initWebView();

        mLvVideoNews = (ListView) mContentView.findViewById(R.id.lv_video_news);
        mVideoNewsListAdapter = new VideoNewsListAdapter(mNewList);
        mLvVideoNews.setAdapter(mVideoNewsListAdapter);
        mLvVideoNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCount is the size of this same list, so the tapped position is always a valid
                // index into it.
                NewsBean newsBean = mNewList.get(position);

                String newsID = newsBean.getNewsID();
                Long issueTime = newsBean.getIssueTime();
                String source = newsBean.getSource();
                String newsTitle = newsBean.getTitle();
                String newsUrl = newsBean.getPageURL();

                //启动详情
                Intent detailIntent = new Intent(getActivity(), MTNewsDetailActivity.class);

                // Each extra carries one field of the tapped item under a fixed string key.
                detailIntent.putExtra("NEWS_ID", newsID);
                detailIntent.putExtra("NEWS_ISSUE_TIME", issueTime);
                detailIntent.putExtra("NEWS_SOURCE", source);
                detailIntent.putExtra("NEWS_TITLE", newsTitle);
                detailIntent.putExtra("NEWS_NEWS_URL", newsUrl);
                startActivity(detailIntent);
            }
        });

    }


    @Override
    public void onResponse(Object response, String requestTAG, boolean isFromCache) {

        try {

            if( response != null){

                String responseData = (String ) response;

                // Only request tags containing "NewsList" are handled; other non-null responses
                // fall through unchanged.
                if(requestTAG.contains( "NewsList")){

                    MTBaseModel baseModel = FastJSONParser.getBean( responseData, MTBaseModel.class);

                    // The code is compared as the string "200". Any other code, or a parse that
                    // yields null, leaves the list as it was.
                    if( baseModel != null && baseModel.getCode().equals( "200")){

                        MTDataModel dataModel = baseModel.getResult();


                        if( dataModel != null){

                            Map<String,List<NewsBean>> newsLists = dataModel.getAllNewsList();

                            if(newsLists != null){

                                //视频新闻放在spjdlist中
                                mNewList.clear();
                                // The list is replaced, not appended to, so each successful
                                // response shows only the latest "spjdlist" entries.
                                mNewList.addAll(newsLists.get( "spjdlist"));

                                mVideoNewsListAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Reached when the code is "200" but the result model is null; the
                            // server message is shown.
                            ToastUtil.showToast( baseModel.getMsg());
                        }


                    }


                } // 新闻公告列表

            } else {
                // A null response is raised as a network error and caught just below, so the list
                // is left untouched.
                throw new MTException(MTException.NETWORK_ERROR);
            }

        } catch (MTException e) {
            e.getCode();
        }

    }


    /* ********************* 设置视频新闻列表********************** */
    public class VideoNewsListAdapter extends BaseAdapter {

        private List<NewsBean> mNewList;

        public VideoNewsListAdapter(List<NewsBean> newList) {
            mNewList = newList;
        }

        @Override
        public int getCount() {
            return mNewList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so the id passed to onItemClick equals position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsBean newsItem = mNewList.get(position);
            MyHolder holder = null;

            // A holder is built once per inflated row and kept in the view's tag, so a recycled
            // row skips the findViewById lookups.
            if(convertView == null) {

                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_list_news_video, parent, false);
                holder = new MyHolder();

                holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
                holder.tvSummary = (TextView)convertView.findViewById(R.id.tv_summary);
                holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
                holder.ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);

                convertView.setTag(holder);

            } else  {

                holder = (MyHolder) convertView.getTag();

            }

            // Text is set on every call, so a recycled row shows the current item rather than the
            // item it last held.
            holder.tvTitle.setText(newsItem.getTitle());
            holder.tvSummary.setText(newsItem.getContent());

            return convertView;
        }


        public class MyHolder  {
            public TextView tvTitle;
            public TextView tvSummary;
            public TextView tvTime;
            public ImageView ivPreview;
        }

    }




    /************** Web View 设置**************/
    private void initWebView() {

        // Remote debugging of the page is turned on only on KITKAT or later and only when the app
        // is built debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mContentView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);
        webSetting.setLoadWithOverviewMode(true);
        // No cache means every load and reload fetches the page from the network.
        webSetting.setCacheMode( WebSettings.LOAD_NO_CACHE);//不使用缓存

        mWebView.setWebViewClient(new WebViewClient() {

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Asks the loaded page to pass its whole HTML to window.local_obj.saveHTML.
                view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");

                MTLog.d("onPageFinished : url=" + url);

                // The fragment may already be detached when the page finishes; without this
                // return, getSharedPreferences would be called on null.
                if (getActivity() == null) {
                    return;
                }
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, Context.MODE_PRIVATE);
                // The stored theme index defaults to 0. Indexes 2 and 3 send '#ffffff','#555555'
                // to the page's changeColor; 0, 1 and any other value send '#000000','#999999'.
                int themeIndex = sharedPreferences.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);

                switch (themeIndex) {
                    case 0://'#000000','#999999'
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");
                        break;
                    case 1:

                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");

                        break;
                    case 2:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");

                        break;
                    case 3:
                        view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");

                        break;
                    default:
                        view.loadUrl("javascript:window.changeColor('#000000','#999999');");

                        break;
                }
                MTLog.d("onPageFinished : url=" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                YisLoger.logTag("onLoadResource", ": url=" + url);
                // A URL is treated as video by substring, e.g. ".../clip.mp4": loading stops,
                // MimeTypeMap turns extension "mp4" into "video/mp4", and an ACTION_VIEW intent
                // with that type is started.
                if (url.contains(".mp4")) {//播放视频
                    view.stopLoading();
                    String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimeType);
                    try {
                        // If no installed app can play the video, the failure is only logged and
                        // the page stays stopped.
                        startActivityForResult(intent, 256);
                    } catch (ActivityNotFoundException e) {
                        YisLoger.logTag("onLoadResource", ": no player for url=" + url);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every link is loaded inside this same WebView; returning true keeps it from
                // opening in another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(VIDEO_URL);
    }

    /**
     * 界面可见性变化时恢复或暂停WebView
     *
     * @param visibility 当前界面是否可见
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // The view is null before onCreateView, so visibility changes that early are ignored.
        if (mWebView != null) {
            if (visibility) {
                mWebView.onResume();
            } else {
                mWebView.onPause();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            // Runs for any request code. Reloading restarts the page that was stopped when the
            // video was handed off.
            mWebView.reload();
        }
    }
}
