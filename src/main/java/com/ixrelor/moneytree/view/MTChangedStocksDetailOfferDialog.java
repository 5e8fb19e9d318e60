/*
 * Dialog showing a stock's change detail: turnover in lots, the percentage change against
 * yesterday's close, and a list of individual trades with the newest first. The constructor
 * inflates the layout and wires the views straight away. Callers hand over data with setDatas and
 * then call setupDatas to fill the views. setupDatas sorts the trade list and refreshes
 * DetailCountListAdapter, which reads the same mEachTrade field for its row count and row
 * contents. Skins are injected into the root layout and into each newly inflated row, and the
 * close text dismisses the dialog.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTChangedStocksDetailOfferDialog extends Dialog {
    // 日志
    @SuppressWarnings("unused")
    private final String TAG = "MTFuturesDetailOfferDialog";
    // 上下文
    private Context mContext;
    // 关闭文本
    private TextView mCloseTextView;
    // 股票信息
    private stock_info mStockInfo;
    // 详细信息
    private timelines mTimelines;
    // 分时交易
    private List<eachtrade> mEachTrade;
    // 成交量
    private TextView mTransactionVolume;
    // 振幅
    private TextView mAmplitude;
    // 明细
    private ListView mDetailCountListView;
    /**
     * The adapter keeps no copy of the data; it reads mEachTrade from the dialog on every getCount
     * and getView.
     */
    private BaseAdapter mDetailCountAdapter;
    private List<DetailData> mDetailDatas;
    // 明细
    private MTStockDetailData mStockDetailInfo;
    // 昨收价
    private float mStockYclose;
    LinearLayout linearLayout;

    /**
     * The layout is set and the views are found here rather than in onCreate, so they exist as
     * soon as the dialog is built and setupDatas can be called before show().
     */
    public MTChangedStocksDetailOfferDialog(final Context context,
            int theme) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.stocks_detail_main_detailed_value_changed);
        setupViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Description:
     * <p>
     * initializ view
     * </p>
     */
    private void setupViews() {
        linearLayout = (LinearLayout) this.findViewById(R.id.linear_change);
        // The skin is applied once, at setup. List rows created later get their own injection in
        // getView.
        SkinManager.getInstance().injectSkin(linearLayout);
        mTransactionVolume = (TextView) findViewById(R.id.transaction_volume);
        mAmplitude = (TextView) findViewById(R.id.amplitude);
        mDetailCountListView = (ListView) findViewById(R.id.detail_count);
        mDetailCountAdapter = new DetailCountListAdapter(mContext);
        mDetailCountListView.setAdapter(mDetailCountAdapter);
        mCloseTextView = (TextView) findViewById(R.id.close);
        mCloseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Description:
     * <p>
     * formats a HHmmss time as HH:mm:ss
     * </p>
     *
     * @param time time in HHmmss form
     */
    private String setTime(String time) {

        // The time needs at least six characters or substring throws; "093005" becomes "09:30:05".
        return time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
                + time.substring(4, 6);
    }

    /**
     * Description:
     * <p>
     * formats a number with the 万 / 亿 units
     * </p>
     *
     * @param number the value to format
     */
    @SuppressLint("DefaultLocale")
    private String setNumber(float number) {

        // Values are scaled by 10^4 or 10^8: 12345 gives "1.23万" and 250000000 gives "2.50亿".
        // Negative numbers fall into the first branch, and String.format uses the default locale.
        if (number < 10000) {

            return String.format("%.2f", number);
        } else if (number < 100000000) {

            return String.format("%.2f", number / 10000) + "万";
        }

        return String.format("%.2f", number / 100000000) + "亿";
    }

    /**
     * Description:
     * <p>
     * Set the size of the currency color
     * </p>
     *
     * @param textView
     * @param number
     */
    private void setColorfulTextView(TextView textView, float number) {

        // The colour follows the yesterday close stored by setupDatas: red above it, green below
        // it, white when equal. Before setupDatas has run that close is 0, so any positive value
        // shows red.
        if (number > mStockYclose) {

            textView.setTextColor(MTConst.RED);

        } else if (number < mStockYclose) {

            textView.setTextColor(MTConst.GREEN);

        } else {

            textView.setTextColor(MTConst.WHITE);
        }

        textView.setText(String.format("%.2f", number));
    }

    /**
     * Description:
     * <p>
     * get data from futures detail dialog
     * </p>
     *
     * @param detail
     */
    public void getData(MTStockDetailData detail) {

        mStockDetailInfo = detail;
    }

    /**
     * Description:
     * <p>
     * set data
     * </p>
     */
    public void setDatas(timelines timelines, List<eachtrade> eachtrade,
            stock_info stock_info) {
        // This only stores references; the views change only when setupDatas runs. The trade list
        // is later sorted in place, so the caller's list is reordered as well.
        mTimelines = timelines;
        mEachTrade = eachtrade;
        mStockInfo = stock_info;
    }

    /**
     * Description:
     * <p>
     * set data to views
     * </p>
     */
    public void setupDatas() {

        if (mTimelines != null) {

            // Dividing the volume by 100 converts shares into lots (手) before formatting.
            mTransactionVolume.setText(setNumber(mTimelines.getVol() / 100)
                    + "手");
            mStockYclose = mTimelines.getYclose();
        }

        if ((mTimelines != null) && (mStockInfo != null)) {

            // The change text is written only when quarterly earnings are non-zero; otherwise
            // mAmplitude keeps its previous text. For example, atrade 10.5 against yclose 10.0
            // gives 0.05, shown as "+5.00%", and 9.8 gives "-2.00%". The sign is added by hand, so
            // zero prints as "+0.00%".
            if (mStockInfo.getQuarterlyearnings() != 0) {

                float num = (mTimelines.getAtrade() - mTimelines.getYclose())
                        / mTimelines.getYclose();

                if (num >= 0) {

                    mAmplitude.setText("+" + String.format("%.2f", num * 100)
                            + "%");

                } else {
                    mAmplitude.setText("-" + String.format("%.2f", -num * 100)
                            + "%");
                }
            }

        }

        if (mEachTrade != null) {

            // ComparatorList orders the list by its time string in descending order, so row 0
            // shows the latest trade.
            Collections.sort(mEachTrade, new ComparatorList());

            // Any exception thrown by the refresh is caught and ignored, and the dialog carries
            // on.
            try {

                mDetailCountAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }

    }

    /**
     * 股转换成手
     *
     * @param <T>
     * @param gu number of shares
     * @return number of lots, or null if gu is neither Integer nor Float
     */
    @SuppressWarnings("unchecked")
    public <T extends Float> T guChangeToShou(Object gu) {

        // Integer input uses integer division, so 250 becomes 2.0. Float input is divided and then
        // truncated, so 250.7f also becomes 2.0. Null or any other type gives null.
        if (gu != null) {

            if (gu instanceof Integer) {

                return (T) new Float(((int) gu) / 100);

            } else if (gu instanceof Float) {

                return (T) new Float((int) (((float) gu) / 100));
            } else {

                return null;
            }
        }

        return null;
    }

    /**
     * Description:
     * <p>
     * setup afferent datas to update
     * </p>
     */
    public void setupNumbers() {

    }

    /**
     * Description:
     * <p>
     * sorts trades by trade time, newest first
     * </p>
     */
    public class ComparatorList implements Comparator<eachtrade> {

        @Override
        public int compare(eachtrade lhs, eachtrade rhs) {

            // Plain string order, newest first. This only matches time order for fixed-width
            // strings such as HHmmss; a null ttime sorts last.
            String lhsTime = lhs.getTtime();
            String rhsTime = rhs.getTtime();
            if (lhsTime == null || rhsTime == null) {
                return lhsTime == rhsTime ? 0 : (lhsTime == null ? 1 : -1);
            }

            // 逆序安装交易时间排序
            return rhsTime.compareTo(lhsTime);
        }

    }

    /**
     * Description:
     * <p>
     * detail count list view adapater
     * </p>
     */
    @SuppressLint("InflateParams")
    class DetailCountListAdapter extends BaseAdapter {

        // view holder of a row
        private class DataHandler {

            public TextView time;
            public TextView price;
            public TextView amount;
        }

        // 上下文
        private Context mContext;
        // 布局加载器
        private LayoutInflater mInflater;

        public DetailCountListAdapter(Context context) {

            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // A null list shows as an empty list view.
            if (mEachTrade != null) {

                return mEachTrade.size();
            }
            return 0;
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

            // Rows are inflated once and then reused; the holder stored in the view's tag saves
            // repeating the findViewById lookups.
            DataHandler handler = null;

            // 判断当前试图是否为空。不为空则使用旧试图
            if (convertView == null) {

                handler = new DataHandler();
                convertView = mInflater.inflate(
                        R.layout.stocks_detail_main_detailed_value_item, null);

                handler.time = (TextView) convertView.findViewById(R.id.time);
                handler.price = (TextView) convertView.findViewById(R.id.price);
                handler.amount = (TextView) convertView
                        .findViewById(R.id.amount);
                // Only newly inflated rows get the skin, and recycled rows keep the one injected
                // when they were created.
                SkinManager.getInstance().injectSkin(convertView);
                // 加载控件到控制器中
                convertView.setTag(handler);
            } else {

                handler = (DataHandler) convertView.getTag();
            }
            // 设置控件内容，数据重用
            if (mEachTrade != null) {

                String time = mEachTrade.get(position).getTtime();
                final float price = mEachTrade.get(position).getAtrade();
                Integer onevol = mEachTrade.get(position).getOnevol();
                // onevol / 100 is integer division, so 250 shares shows as "2.00". A missing
                // volume or a missing time is shown as "--".
                final float amount = onevol != null ? (onevol / 100) : 0;

                // 数据进行转换处理
                time = time != null ? setTime(time) : "--";
                String amountText = onevol != null ? setNumber(amount) : "--";

                // 控件加载
                handler.time.setText(time);
                handler.price.setText(String.format("%.2f", price));
                handler.amount.setText(amountText);
            }
            return convertView;
        }

    }

}
