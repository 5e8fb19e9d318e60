/*
 * Binds ranked market stocks into list rows, each row showing name, code, close value and one
 * percentage chosen by the rank type, plus an optional per-row minute chart. Chart data is kept in
 * two lists. minsCacheDatas is set from outside, and each notifyDataSetChanged copies it into
 * minsDatas before the base class refreshes. getItemView then reads each row's chart from
 * minsDatas by position. setmType must be called before any row is bound, because the switch in
 * getItemView dereferences mType.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.ArrayList;
import java.util.List;

public class BillboardListOldAdapter extends SimpleBaseAdapter<MarketStock> {

    private RankType         mType;

    /**
     * Indexed by row position; getItemView charts the first entry of each inner list.
     */
    private List<List<TimeDataDetail>> minsDatas = new ArrayList<>();
    /**
     * Staging list filled through setMinsCacheDatas; it may stay null, and it is only read when
     * notifyDataSetChanged runs.
     */
    private List<List<TimeDataDetail>> minsCacheDatas;

    public BillboardListOldAdapter(Context context, List<MarketStock> datas){
        super(context, datas);
    }

    public void setmType(RankType mType) {
        this.mType = mType;
    }

    @Override
    public View newItemView() {
        MTStockListItem mListItem = new MTStockListItem(context);
        mListItem.showAlarm(false);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MTMyActivity.GP(180));
        mListItem.setLayoutParams(params);
        return mListItem;
    }

    @Override
    public View getItemView(int position, View convertView) {
        MarketStock marketStock = getItem(position);
        MTStockListItem mListItem = (MTStockListItem) convertView;

        // The code text is reset to gray on every bind because rows are recycled.
        mListItem.mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color1);

        ((View)mListItem.mChart.getParent()).setBackgroundColor(marketStock.getStockColors().getColors());

        mListItem.mTextName.setText(marketStock.getScodename());
        mListItem.mTextCode.setText(marketStock.getScode());

        // Concatenating with an empty string turns the close value into its string form.
        mListItem.mTextPrice.setText(marketStock.getYclose() + "");

        String str = null;
        // Each case divides the raw value by 100 and formats it with two decimals, so a stored 523
        // becomes 5.23 before formatting. Only ZF_Rank passes true as the third flag. Only these
        // three rank types assign str.
        switch (mType) {
            case ZF_Rank:
                str = MTStringFilter.float2String(marketStock.getAtraderate().floatValue() / 100.0F ,2 , true , true);
                break;
            case HSL_Rank:
                str = MTStringFilter.float2String(marketStock.getVoltradablearate().floatValue() / 100.0F , 2 , false ,true);
                break;
            case SWING_Rank:
                str = MTStringFilter.float2String(marketStock.getAmplitude() / 100.0F , 2 , false , true);
                break;
        }

        mListItem.mTextChange.setText(str);

        // The color is chosen by a minus sign in the formatted text, so "-1.20" gets
        // theme_black1_4, while "0.00" and positive values get chart_group_red.
        if (str.contains("-")) {
            mListItem.mTextChange.setTextColor(ContextHelper.getColorsId(R.color.theme_black1_4));
        } else {
            mListItem.mTextChange.setTextColor(ContextHelper.getColorsId(R.color.chart_group_red));
        }

        // Failures are swallowed, such as a position past the end of minsDatas or an empty inner
        // list. The chart is then hidden for that row.
        if(minsDatas.size()>0){
            try {
                mListItem.mChart.setData(minsDatas.get(position).get(0).getTimeBaseInfo(),0,"");
                mListItem.mChart.setVisibility(View.VISIBLE);
            }catch (Exception e){
                mListItem.mChart.setVisibility(View.INVISIBLE);
            }

        }
        return convertView;
    }

    public List<List<TimeDataDetail>> getMinsDatas() {
        return minsDatas;
    }

    /**
     * With no cache, minsDatas becomes a new empty list, so no chart is set. Otherwise the cache
     * is copied into the existing list object, which is the same object getMinsDatas handed out
     * earlier.
     */
    public void setMinsDatas() {
        if(minsCacheDatas==null){
            minsDatas = new ArrayList<>();
        }else{
            minsDatas.clear();
            minsDatas.addAll(minsCacheDatas);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        setMinsDatas();
        super.notifyDataSetChanged();
    }

    public List<List<TimeDataDetail>> getMinsCacheDatas() {
        return minsCacheDatas;
    }

    public void setMinsCacheDatas(List<List<TimeDataDetail>> minsCacheDatas) {
        this.minsCacheDatas = minsCacheDatas;
    }
    @Override
    public int getItemResource() {
        // Returning 0 makes SimpleBaseAdapter.getView build rows through newItemView instead of
        // inflating a layout.
        return 0;
    }
}
