package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.FenzhiInfo;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stock detail screen. It shows news and research lists with a trailing "more" row, and a title
 * line filled from either the chip (minsline) or the ROE diagnosis data.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick,OnDataLayerListener {

    private MTStocksDetailOfferDialog mStocksDetailOfferDialog;
    private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;
    private List<NewsBean> mNewsList;
    private List<NewsBean> mResearchReportList;
    private MTStockChartView mMTStockChartView;
    private TextView mGoldPitTitle;

    private RadioButton mLastClickNewsButton; //显示的新闻类型

    private SparseArray<RadioButton> newsRadioArrays;


    private StockModelListener resNewlistener;


    private boolean isShowHalt;



    private String mStockId;
    private int mMarketId;
    private int info;

    /**
     * @return void
     * @Title: getChoumaData
     * @Description: 获取筹码数据-minsline
     */
    private void getChoumaData(final int type) {
        StockModelListener listener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel response) {
                if (EmptyUtils.isEmpty(response.getMinsline())) {
                    return;
                }

                // Only the first record is used. An empty result leaves the title unchanged and
                // hidden.
                minslines lines = response.getMinsline().get(0);
                // Every text is prefixed with agency1bsvolrate followed by "%, ".
                String s = lines.agency1bsvolrate + "%, ";
                // The type chooses one of four sets of texts. Within a set, a positive allvolrate
                // splits agency1bsvolrate at 80 (up to 80, or above it), and a negative one splits
                // it at -80. With allvolrate 1 and agency1bsvolrate 85, the second text of the set
                // is shown. An allvolrate of exactly 0, or a type outside 0 to 3, matches no
                // branch: the title keeps its old text but is still made visible.
                switch (type) {
                    case 0:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "个股蓄势，观望状态");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "开始有转强的初始状态，小仓位试探 ");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "走势偏弱，回避为宜");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "走势较为恶劣，需要注意风 ");
                        }
                        break;
                    case 1:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "多头乏力特征明显，观望");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "有加速赶顶的状态，需要准备随时的获利兑现");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "筹码逐渐流出，走势趋于弱势，减仓出局");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "筹码大幅流出，资金看空明显，回避 ");
                        }
                        break;
                    case 2:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "多空激烈博弈，属于无效信号，观望 ");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "下降趋势中的诱多走势，观望");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "筹码持续小幅流出，趋势有加速下跌嫌疑，回避");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "筹码持续性大幅流出，强烈看空信号，回避");
                        }
                        break;
                    case 3:
                        if (lines.allvolrate > 0 && lines.agency1bsvolrate <= 80) {
                            mGoldPitTitle.setText(s + "吸筹酝酿阶段，未来存在上涨预期");
                        } else if (lines.allvolrate > 0 && lines.agency1bsvolrate > 80) {
                            mGoldPitTitle.setText(s + "短线进入加速阶段，有资金流入，可参与炒作");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate >= -80) {
                            mGoldPitTitle.setText(s + "有震荡洗盘的可能，持仓观望 ");
                        } else if (lines.allvolrate < 0 && lines.agency1bsvolrate < -80) {
                            mGoldPitTitle.setText(s + "走势明显转弱，回避为宜");
                        }
                        break;
                }

                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String message) {
                // Unlike the ROE request, a failure here is shown to the user.
                ToastUtil.showToast(message);
            }
        };
        // 获取筹码数据
        StockDataHelper.getStockBaseTesData("minsline", listener, MapParamsHelper.getChoumaMap(mStockId + "." + mMarketId), getActivity());
    }


    /**
     * 获取ROE诊断信息
     */
    private void getRoeData() {

        StockModelListener listener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel dataModel) {
                if (EmptyUtils.isEmpty(dataModel.getDiagnoseroe())) {
                    return;
                }
                FenzhiInfo fenzhiInfo = dataModel.getDiagnoseroe().get(0);
                // Rule 1 with a rank of 3 or better means a leader. Rule 0 means no match.
                // Anything else, such as rule 1 ranked 4 or lower, falls to the "fits but not a
                // leader" text.
                if (fenzhiInfo.getShoudaoroerule() == 1 && fenzhiInfo.getRownum() <= 3) {

                    mGoldPitTitle.setText("恭喜您，该股符合ROE龙头概念。");
                } else if (fenzhiInfo.getShoudaoroerule() == 0) {
                    mGoldPitTitle.setText("很遗憾，该股不符合ROE选股理念。");
                } else {
                    mGoldPitTitle.setText("该股符合ROE选股理念，但非龙头个股");
                }
                mGoldPitTitle.setVisibility(View.VISIBLE);
            }

            // A failure is ignored, and the title keeps its previous state.
            @Override
            public void onFailure(String error) {

            }
        };

        StockDataHelper.getStockTesData("diagnoseroe", listener,
                MapParamsHelper.getfenzhiMap(mStockId + "." + mMarketId), getActivity());
    }

    @Override
    public void OnSingleClick(View view) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Requests are cancelled by the key "stockId.marketId", the same string passed to the data
     * helpers. The key must match exactly or nothing is cancelled.
     */
    public void clearNetRequest() {
        //取消http请求
        MTOKHttpClient.getInstance().cancelAll(mStockId + "." + mMarketId);
        CallHelper.cancelCall(mStockId + "." + mMarketId);
    }

    /**
     * Releases chart callbacks, the EventBus subscription, dialogs and progress, then detaches the
     * root view from its parent so it can be attached again elsewhere.
     */
    public void clearAll() {

        unregisterChartView();
        EventBus.getDefault().unregister(this);
        if (resNewlistener != null) {
            resNewlistener = null;
        }
        if (mMTStockChartView != null) {
            mMTStockChartView.unregisterChartView();
            mMTStockChartView.unregisterDoubleClick();
        }
        if (mStocksDetailOfferDialog != null) {
            mStocksDetailOfferDialog.cancel();
        }
        if (mChangedStocksDetailOfferDialog != null) {
            mChangedStocksDetailOfferDialog.cancel();
        }
        cancleProgressDialog();
        // The cached root view may still sit in an old container, and adding a view that already
        // has a parent throws.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

    }

    @Deprecated
    private void isShowHalt(boolean isShow) {
    }


    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {


        private LayoutInflater mInflater;
        private Context mContext;

        public NewsListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        /**
         * @Title: getAllCount
         * @Description: 计算出当前数组元素的个数
         */
        public int getAllCount(List<NewsBean> list) {
            // Under 5 items no extra row is added. From 5 items on, one trailing "more" row is
            // counted, e.g. 4 items give 4 rows and 5 items give 6 rows, the sixth at position 5.
            if (EmptyUtils.isNotEmpty(list)) {
                int lenth = list.size();
                if (lenth < 5) {
                    return lenth;
                } else {
                    return lenth + 1;
                }
            }
            return 0;
        }

        @Override
        public int getCount() {
            // Buttons are matched by identity against the entries in newsRadioArrays; any other
            // selection, or none, gives an empty list.
            if (mLastClickNewsButton == newsRadioArrays.get(R.id.news)) {
                return getAllCount(mNewsList);// 新闻
            } else if (mLastClickNewsButton == newsRadioArrays.get(R.id.research_report)) {
                return getAllCount(mResearchReportList);//研报
            } else {
                return 0;
            }
        }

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
            // Rows are recycled: a new row is inflated and sized once, with its holder in the view
            // tag. A reused row only takes its holder back, so every field below must be set again
            // on each bind.
            DataHandler handler;
            View view = null;

            if (convertView == null) {
                view = mInflater.inflate(R.layout.stocks_detail_main_news_item, null);
                handler = new DataHandler();
                handler.linearMain = (LinearLayout) view.findViewById(R.id.linear_main);
                handler.newsItem = view.findViewById(R.id.news_item);
                handler.newsTitle = (TextView) view.findViewById(R.id.news_title);
                handler.newsBody = (TextView) view.findViewById(R.id.news_body);
                handler.time = (TextView) view.findViewById(R.id.tv_time);
                handler.source = (TextView) view.findViewById(R.id.tv_source);
                handler.moreButton = (TextView) view.findViewById(R.id.more);
                view.setTag(handler);
                AutoUtils.autoSize(view);
            } else {
                view = convertView;
                handler = (DataHandler) convertView.getTag();
            }
            // The skin tag is set on every bind before injectSkin, so recycled rows are skinned
            // again as well.
            handler.linearMain.setTag("skin:bg_color_normal:background");
            SkinManager.getInstance().injectSkin(view);//进行皮肤的动态设置
            view.setTag(handler);

            List<NewsBean> list = null;
            //根据点击的类型来选择数组
            if (mLastClickNewsButton == newsRadioArrays.get(R.id.news)) {
                list = mNewsList; //新闻
            } else if (mLastClickNewsButton == newsRadioArrays.get(R.id.research_report)) {
                list = mResearchReportList; //研报
            }
            if (list != null) {
                // This is the trailing row that getAllCount adds, so it is reached only when the
                // list holds 5 or more items.
                if (position == list.size()) {
                    //加载更多
                    handler.newsItem.setVisibility(View.GONE);
                    handler.moreButton.setVisibility(View.VISIBLE);
                    // At 25 or more items the "more" row stays but shows nothing, so no further
                    // pages can be asked for.
                    if (list.size() >= 25) {
                        handler.moreButton.setVisibility(View.GONE);
                    }
                    // The tag keeps the radio button that was active when the row was bound, so
                    // the click loads the type the row was built for even if the selection has
                    // changed since.
                    handler.moreButton.setTag(mLastClickNewsButton);
                    handler.moreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String type = null;
                            if (v.getTag() == newsRadioArrays.get(R.id.news)) {
                                type = "NEWS";
                            } else if (v.getTag() == newsRadioArrays.get(R.id.notice)) {
                                type = "BOARD_NEWS";
                            } else if (v.getTag() == newsRadioArrays.get(R.id.research_report)) {
                                type = "RESEARCH_NEWS";
                            }

                            List<NewsBean> newsList = null;
                            //根据点击类型选择数组
                            if ("NEWS".equals(type)) {
                                newsList = mNewsList;
                            } else if ("RESEARCH_NEWS".equals(type)) {
                                newsList = mResearchReportList;
                            }
                            if (newsList != null) {
                                newsList.get(newsList.size() - 1).getIssueTime(); //最后一条的发行时间，结果未使用
                                getNewsData(getNewType(type), mStockId, mMarketId, true);
                            }
                        }
                    });
                } else {
                    handler.newsItem.setVisibility(View.VISIBLE);
                    handler.moreButton.setVisibility(View.GONE);
                    String titleString = list.get(position).getTitle(); //新闻和研报标题
                    String bodyString = list.get(position).getContent(); //新闻和研报内容
                    long time = list.get(position).getIssueTime(); //时间
                    String source = list.get(position).getSource(); //数据来源
                    handler.newsTitle.setText(titleString);  //设置标题
                    // From API 24 the flags overload of fromHtml is used; older versions only have
                    // the single-argument form.
                    handler.newsBody.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(bodyString, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(bodyString));  //设置内容
                    //没有来源时显示默认来源
                    if (!TextUtils.isEmpty(source)) {
                        handler.source.setText(source);
                    } else {
                        handler.source.setText("顶点财经");
                    }
                    setDayAndCurrentTime(handler.time, time);
                }
            }

            return view;
        }

        /**
         * View holder for one news row, cached in the row's tag.
         */
        private class DataHandler {
            public LinearLayout linearMain;
            public View newsItem;
            public TextView moreButton;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView time;
            public TextView source;
        }

    }

}
