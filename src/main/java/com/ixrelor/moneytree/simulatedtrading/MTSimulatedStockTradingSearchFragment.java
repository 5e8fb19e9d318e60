/*
 * Shows the user's simulated stock trades within a chosen date range. onCreateView inflates the
 * layout once and reuses it afterwards, and initView builds a list header holding four
 * preset-range checkboxes, two date fields and a search button. Each way of searching first stores
 * the range in mStartDay and mEndDay, then initData sends a "QUERY" request. onResponse checks the
 * reply and, on code "200" with a QUERY result, sends UPDATE_UI to UIHandler. The handler copies
 * the query result into mPositionDetailList, shows or hides a no-data header and refreshes
 * SearchListAdapter, which reads that same list. The shared calendar seeds both date dialogs and
 * receives each picked date.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STTradeInfo;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MTSimulatedStockTradingSearchFragment extends MTBaseFragment implements View.OnClickListener{

    private final String TAG = "MTSimulatedStockTradingSearchFragment";
    /**
     * Message code that onResponse sends to UIHandler; the handler's switch acts on no other
     * value.
     */
    private final int UPDATE_UI = 1;

    /**
     * mContentView is kept across onCreateView calls so the list and its state survive;
     * mNoDataView is added as a second list header only when a query returns no rows.
     */
    private View mContentView,mNoDataView;
    private Context mSelf;

    private MTDataModel mDataModel;
    /**
     * Written only in UIHandler and read by SearchListAdapter, so the adapter always shows the
     * rows of the most recently handled response.
     */
    private List<STTradeInfo> mPositionDetailList;
    private MTSimulatedStockTradingActivity mMTSimulatedStockTradingActivity;
    private SearchListAdapter searchListAdapter;

    private UIHandler mUIHandler;

    private SimulatedtradingAPI mSimulatedtradingAPI;

    private ListView search_list;//查询列表

    private CheckBox mOneWeek,mOneMonth,mThreeMonth,mSixMonth;
    private TextView search_btn;
    private TextView startText,endText;

    private Calendar calendar;
    private DatePickerDialog mStartDatePickerDialog,mEndDatePickerDialog;


    /**
     * Decides which text field the shared DateSet listener fills, because both date dialogs use
     * the same listener.
     */
    private boolean isStart;//true表示订单开始时间 false表示订单结束时间

    /**
     * Both hold "yyyy-MM-dd" strings and are sent as the query range; the search button reloads
     * them from the text fields.
     */
    private String mStartDay,mEndDay;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment's view is created again, the cached view is detached from its old
        // parent first, because Android throws IllegalStateException when a view that already has
        // a parent is added elsewhere.
        if(mContentView==null){
            mSelf = getActivity();
            mMTSimulatedStockTradingActivity= (MTSimulatedStockTradingActivity) getActivity();
            mContentView = inflater.inflate(R.layout.st_trading_search,null);
            initView();
        }
        else if(mContentView.getParent()!=null){
            ((ViewGroup)mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;

    }
    @SuppressLint("InflateParams")
    private void initView() {

        // The handler is bound to the looper of the thread running initView, which is the main
        // thread during onCreateView, so list updates run there.
        mUIHandler = new UIHandler();

        search_list= (ListView) mContentView.findViewById(R.id.search_list);

        LayoutInflater inflater = LayoutInflater.from(mSelf);

        View search_head = inflater.inflate(R.layout.st_trading_search_heads, null);
        SkinManager.getInstance().injectSkin(search_head);
        //选择一周
        mOneWeek = (CheckBox) search_head.findViewById(R.id.one_week);
        mOneWeek.setOnClickListener(this);
        //选择一个月
        mOneMonth = (CheckBox) search_head.findViewById(R.id.one_month);
        mOneMonth.setOnClickListener(this);
        //选择三个月
        mThreeMonth = (CheckBox) search_head.findViewById(R.id.three_month);
        mThreeMonth.setOnClickListener(this);
        //选择六个月
        mSixMonth = (CheckBox) search_head.findViewById(R.id.six_month);
        mSixMonth.setOnClickListener(this);

        //列表的底部
        View search_bottom = inflater.inflate(R.layout.live_bottom, null);

        mNoDataView = inflater.inflate(R.layout.bottom_no_data, null);
        SkinManager.getInstance().injectSkin(mNoDataView);


        //选择查询时间
        startText= (TextView) search_head.findViewById(R.id.starttime);
        startText.setOnClickListener(this);
        endText= (TextView) search_head.findViewById(R.id.endtime);
        endText.setOnClickListener(this);

        search_btn= (TextView) search_head.findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);

        // Headers and footer are added before setAdapter, which older Android versions require for
        // ListView.
        search_list.addHeaderView(search_head);
        search_list.addFooterView(search_bottom);
        searchListAdapter = new SearchListAdapter(mSelf);
        search_list.setAdapter(searchListAdapter);

        // TYPE_NULL keeps the soft keyboard from opening, so dates are changed only through the
        // picker dialogs.
        startText.setInputType(InputType.TYPE_NULL);
        endText.setInputType(InputType.TYPE_NULL);

        calendar = Calendar.getInstance();

        // setUserVisibleHint may already have set the range before the view exists; the default is
        // filled only when it is still empty.
        if(mStartDay==null||mStartDay.equals("")){
            Long now = System.currentTimeMillis();
            // The default range is the last seven days up to today.
            mStartDay = transferLongToDate("yyyy-MM-dd", now - DateUtils.WEEK_IN_MILLIS);
            mEndDay = transferLongToDate("yyyy-MM-dd", now);
        }
        startText.setText(mStartDay);
        endText.setText(mEndDay);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                // Search uses whatever the fields show, including dates picked in the dialogs, not
                // the last preset range.
                mStartDay = startText.getText().toString();
                mEndDay = endText.getText().toString();
                initData();
                break;
            case R.id.starttime:
                isStart = true;
                getStartDatePickerDialog().show();
                break;
            case R.id.endtime:
                isStart = false;
                getEndDatePickerDialog().show();
                break;
            case R.id.one_week:
                // Clicking a CheckBox toggles it before onClick runs, so all four are cleared and
                // the clicked one is set checked again; this keeps exactly one checked even when
                // the user clicks the already-checked box.
                restoreCheckBox();
                mOneWeek.setChecked(true);
                // One week subtracts a fixed number of milliseconds, whereas the month presets
                // below use calendar arithmetic so that months of different lengths are handled.
                Long long1 = System.currentTimeMillis();
                mStartDay = transferLongToDate("yyyy-MM-dd", long1 - DateUtils.WEEK_IN_MILLIS);
                mEndDay = transferLongToDate("yyyy-MM-dd", long1);
                startText.setText(mStartDay);
                endText.setText(mEndDay);
                initData();
                break;
            case R.id.one_month:
                restoreCheckBox();
                mOneMonth.setChecked(true);
                // Replaces the shared calendar, so a date dialog that has not been created yet
                // will open near this shifted date. Calendar.add clamps the day: going back one
                // month from the 31st into a 30-day month gives the 30th.
                calendar = Calendar.getInstance();
                calendar.add(calendar.MONTH, -1);
                Long long2 = System.currentTimeMillis();
                mStartDay = transferLongToDate("yyyy-MM-dd", calendar.getTimeInMillis());
                mEndDay = transferLongToDate("yyyy-MM-dd", long2);
                startText.setText(mStartDay);
                endText.setText(mEndDay);
                initData();
                break;
            case R.id.three_month:
                restoreCheckBox();
                mThreeMonth.setChecked(true);
                calendar = Calendar.getInstance();
                calendar.add(calendar.MONTH, -3);
                Long long3 = System.currentTimeMillis();
                mStartDay = transferLongToDate("yyyy-MM-dd", calendar.getTimeInMillis());
                mEndDay = transferLongToDate("yyyy-MM-dd", long3);
                startText.setText(mStartDay);
                endText.setText(mEndDay);
                initData();
                break;
            case R.id.six_month:
                restoreCheckBox();
                mSixMonth.setChecked(true);
                calendar = Calendar.getInstance();
                calendar.add(calendar.MONTH, -6);
                Long long4 = System.currentTimeMillis();
                mStartDay = transferLongToDate("yyyy-MM-dd", calendar.getTimeInMillis());
                mEndDay = transferLongToDate("yyyy-MM-dd", long4);
                startText.setText(mStartDay);
                endText.setText(mEndDay);
                initData();
                break;
            default:
                break;
        }
    }
    private void restoreCheckBox(){
        mOneWeek.setChecked(false);
        mOneMonth.setChecked(false);
        mThreeMonth.setChecked(false);
        mSixMonth.setChecked(false);
    }

    //开始时间选择
    private DatePickerDialog getStartDatePickerDialog(){
        // The dialog is built once from the calendar's value at that moment and then reused, so
        // later changes to the calendar do not move its starting date.
        if(mStartDatePickerDialog==null){
            mStartDatePickerDialog=new DatePickerDialog( mMTSimulatedStockTradingActivity,
                    DateSet, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)-7);
        }
        return mStartDatePickerDialog;
    }
    //结束时间选择
    private DatePickerDialog getEndDatePickerDialog(){
        if(mEndDatePickerDialog==null){
            mEndDatePickerDialog=new DatePickerDialog( mMTSimulatedStockTradingActivity,
                    DateSet, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        return mEndDatePickerDialog;
    }

    //设置时间
    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Writes the picked date back into the shared calendar, which also seeds any dialog
            // that has not been built yet.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months are zero-based; for example monthOfYear 2 and dayOfMonth 5 become
            // "03" and "05", matching the "yyyy-MM-dd" strings from transferLongToDate.
            int month = monthOfYear + 1;
            String monthStr=String.valueOf(month);
            if(month<10){
                monthStr="0"+month;
            }
            String dayStr=String.valueOf(dayOfMonth);
            if(dayOfMonth<10){
                dayStr="0"+dayOfMonth;
            }
            String nowTime = year + "-" + monthStr + "-" + dayStr;
            if (isStart) {
                startText.setText(nowTime);
            } else {
                endText.setText(nowTime);
            }
        }
    };

    /**
     * Created lazily on the first query and reused for later ones.
     */
    private SimulatedtradingAPI getSimulatedtradingAPI() {
        if (mSimulatedtradingAPI == null) {
            mSimulatedtradingAPI = new SimulatedtradingAPI();
        }
        return mSimulatedtradingAPI;
    }


    /**
     * Only the auth token, the "QUERY" type and the date range are filled in; this fragment is
     * passed in as the first argument, and onResponse handles replies whose action contains
     * "Simulate".
     */
    public void initData() {
        // mSelf is still null if setUserVisibleHint calls this before onCreateView, so the loading
        // indicator is skipped in that case.
        if (mSelf != null) {
            ((MTSimulatedStockTradingActivity) mSelf).showLoading();
        }
        getSimulatedtradingAPI().simulate(
                MTSimulatedStockTradingSearchFragment.this,
                MTUserInfoManager.getInstance(mSelf).getAuthToken(),
                "QUERY", null, null, null,
                null, null, null, null, mStartDay,mEndDay);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            // Records a touch event tagged with this page's name each time the page becomes
            // visible.
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealQueryPage");
            // This can run before initView, so the same seven-day default is set here before
            // querying.
            if(mStartDay==null||mStartDay.equals("")){
                Long now = System.currentTimeMillis();
                mStartDay = transferLongToDate("yyyy-MM-dd", now - DateUtils.WEEK_IN_MILLIS);
                mEndDay = transferLongToDate("yyyy-MM-dd", now);
            }
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("SimpleDateFormat")
    private String transferLongToDate(String dateFormat, Long millSec) {
        // A new formatter is built on each call, so the device's current default time zone and
        // locale decide the day boundaries.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    @Override
    public void onResponse(Object object, String action, boolean isCaChe) {
        super.onResponse(object, action, isCaChe);

        ((MTActivity) mSelf).dismissLoadingDialog();
        try {
            // A null reply is turned into a NETWORK_ERROR exception, which the catch below shows
            // as a network-error toast.
            if (object == null) {
                throw new MTException(MTException.NETWORK_ERROR);
            }
            String json = (String) object;
            if (action.contains("Simulate")) {
                MTBaseModel mtBaseModel = FastJSONParser.getBean(json, MTBaseModel.class);
                if (mtBaseModel != null) {
                    String code = mtBaseModel.getCode();
                    // "200" is success; "990502" leads to setTokenInvalid on the activity; any
                    // other code shows the server's message as a toast.
                    if (code.equals("200")) {
                        mDataModel = mtBaseModel.getResult();
                        if (mDataModel != null && mDataModel.getType() != null && mDataModel.getType().equals("QUERY")) {
                            // The list is not updated here; UIHandler applies the update, reading
                            // mDataModel as set on the line above.
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else {
                        if (code.equals("990502")) {
                            ((MTActivity) mSelf).setTokenInvalid(mMTSimulatedStockTradingActivity);
                        } else {
                            if (mtBaseModel != null) {
                                Toast.makeText(mSelf, mtBaseModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

        } catch (MTException e) {
            int code = e.getCode();
            if (code == MTException.NETWORK_ERROR) {
                Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case UPDATE_UI:
                    // Takes the rows from the mDataModel saved in onResponse; a result whose type
                    // is not "QUERY" never reaches this point.
                    mPositionDetailList = mDataModel.getQueryResult();
                    if (mPositionDetailList != null && mPositionDetailList.size() > 0) {
                        search_list.removeHeaderView(mNoDataView);
                    } else {
                        // A header count of 1 means only search_head is attached, so the no-data
                        // view is added at most once; removing it when it is absent has no effect.
                        if (search_list.getHeaderViewsCount() == 1) {
                            search_list.addHeaderView(mNoDataView);
                        }
                    }
                    searchListAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }

    }

    @SuppressLint("InflateParams")
    class SearchListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        public SearchListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            // Returns 0 when no response has been handled yet or the list is empty, so getView is
            // never asked for rows in those cases.
            if(mPositionDetailList!=null&&mPositionDetailList.size()>0) {
                return mPositionDetailList.size();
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

            // Holder pattern: a new row inflates its child views once and stores them in the tag,
            // while a recycled convertView reuses the stored holder.
            DataHandler dataHandler = null;
            View view = convertView;
            if (view == null) {
                dataHandler = new DataHandler();
                view = mInflater.inflate(R.layout.st_trading_search_listitem, null);
                dataHandler.stock_name = (TextView) view.findViewById(R.id.stock_name);
                dataHandler.stock_id = (TextView) view.findViewById(R.id.stock_id);
                dataHandler.time = (TextView) view.findViewById(R.id.time);
                dataHandler.buy_or_sell = (ImageView) view.findViewById(R.id.buy_or_sell);
                dataHandler.buy_price = (TextView) view.findViewById(R.id.buy_price);
                dataHandler.position_amount = (TextView) view.findViewById(R.id.position_amount);
                dataHandler.shiFenMiao= (TextView) view.findViewById(R.id.shifenmiao);
                //手动注入皮肤（将所有View可能改色的属性，初始化，后期切换皮肤时会自动遍历所有初始化的View，用于改色）
                SkinManager.getInstance().injectSkin(view);
                view.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler) view.getTag();
            }
            setListTextData(dataHandler, position);

            return view;
        }

        public void setListTextData(DataHandler dataHandler, int position) {
            STTradeInfo stTradeInfo = mPositionDetailList.get(position);
            dataHandler.stock_name.setText(stTradeInfo.getStockName());
            dataHandler.stock_id.setText(stTradeInfo.getStockID());
            // Oper 0 gives the sell icon and blue amounts, oper 1 the buy icon and red amounts;
            // any other value leaves the row's icon and colours unchanged.
            if(stTradeInfo.getOper()==0){
                        //卖出
                dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_sell);
                dataHandler.buy_price.setTextColor(getResources().getColor(R.color.st_simulated_blue));
                dataHandler.position_amount.setTextColor(getResources().getColor(R.color.st_simulated_blue));
            }else if(stTradeInfo.getOper()==1){
                //买入
                dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_buy);
                dataHandler.buy_price.setTextColor(getResources().getColor(R.color.chart_group_red));
                dataHandler.position_amount.setTextColor(getResources().getColor(R.color.chart_group_red));
            }
            String time=stTradeInfo.getTime();
            // The time string is split into its first 10 characters (the "yyyy-MM-dd" part) and
            // the next characters up to index 19. For a value shaped "yyyy-MM-dd HH:mm:ss", the
            // second part is " HH:mm:ss", leading space included. A string shorter than 10
            // characters makes substring throw.
            String time1=time.substring(0, 10);
            String time2=time.substring(10, time.length()<19?time.length():19);
            dataHandler.time.setText(time1);
            dataHandler.shiFenMiao.setText(time2);
            ((MTSimulatedStockTradingActivity) mSelf).setNumberToText(dataHandler.buy_price, stTradeInfo.getPrice(), false, false);
            ((MTSimulatedStockTradingActivity) mSelf).setNumberToText(dataHandler.position_amount, stTradeInfo.getMoney(), false, false);
        }


        /**
         * Row view holder stored in each row's tag; every field is set once when the row is
         * inflated.
         */
        private class DataHandler {
            private TextView stock_name;
            private TextView stock_id;
            private TextView time;
            private TextView buy_price;
            private TextView position_amount;
            private TextView shiFenMiao;
            private ImageView buy_or_sell;
        }

    }



}
