/*
 * Shows favourite stocks as a vertical list with one MTSortListViewItem row for each
 * StockListItemData. Each row shows its item's getMarketStock and is then stored back on the item
 * through setViewList. All constructors chain to the three-argument one, which sets a default row
 * height of 190 percent-height units. addLoaderView can append a footer row that opens stock
 * search from the hosting activity.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.helper.ContextHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.view.skin.SkinLinearView;

import java.util.List;

public class FavoriteStockList extends ListView {

    private final int TYPE_LIST = 1;
    private List<StockListItemData> mData = null;
    private int mItemHeight;

    public FavoriteStockList(Context context) {
        // These constructors delegate to the three-argument constructor so that init always runs
        // with the default height.
        this(context, null);
    }

    public FavoriteStockList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteStockList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(AutoUtils.getPercentHeightSize(190));
    }

    /**
     * The height is applied only when a row is first created, so calling this later changes new
     * rows only. Rows already made and recycled keep their old height.
     */
    public void init(int itemHeight) {

        mItemHeight = itemHeight;

    }

    /**
     * With unset data, nothing is notified.
     */
    public void updateAdapter(boolean isNeedNotify) {
        // Unlike the grid, an empty but non-null list still triggers a notify here, so clearing
        // the list empties the rows.
        if (mData == null) {
            return;
        }
        if (isNeedNotify) {
            mAdapterList.notifyDataSetChanged();
        } else {
            mAdapterList.notifyDataSetInvalidated();
        }
    }

    /**
     * The first call attaches the adapter, and later calls invalidate with the new list. The same
     * adapter instance is kept for the life of the view.
     */
    public void setData(List<StockListItemData> mData) {
        this.mData = mData;
        if (this.getAdapter() == null) {
            this.setAdapter(mAdapterList);
        } else {
            mAdapterList.notifyDataSetInvalidated();

        }
    }

    /**
     * Returns the same list instance that the adapter reads, so changes to it need updateAdapter
     * to show.
     */
    public List<StockListItemData> getmData() {
        return mData;
    }

    /**
     * Needs setData to have been called, because mData is dereferenced directly.
     */
    public int getDataSize() {
        return mData.size();
    }

    private BaseAdapter mAdapterList = new BaseAdapter() {

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_LIST;
        }

        @Override
        public int getCount() {
            if (mData == null)
                return 0;
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MTSortListViewItem view = null;
            int type = getItemViewType(position);
            // Layout params are set only when a row is created. The ListView-specific
            // AbsListView.LayoutParams type is used here.
            if (convertView == null) {
                if (type == TYPE_LIST) {
                    view = new MTSortListViewItem(getContext());
                    convertView = view;
                    convertView.setLayoutParams(new AbsListView.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            mItemHeight));
                }
            } else {
                if (type == TYPE_LIST) {
                    view = (MTSortListViewItem) convertView;
                }
            }

            if (type == TYPE_LIST) {
                // The tag is rewritten on every bind because a recycled row moves to new
                // positions.
                view.setTag(position);
                view.setContent(mData.get(position).getMarketStock());
                // Because rows are recycled, a row stored on one item may later be rebound to a
                // different item.
                mData.get(position).setViewList(view);
            }
            return convertView;
        }
    };

    /** 增加添加自选股提示 */
    public void addLoaderView() {
        // Builds a full-width footer of 150 percent-height units, showing the add icon to the left
        // of a grey prompt.
        SkinLinearView tv = new SkinLinearView(getContext());
        TextView text = new TextView(getContext());
        text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        text.setTextColor(ContextHelper.getColorsId(R.color.col_9BA6C1));
        // The three leading spaces put a gap between the compound icon and the prompt text.
        text.setText("   " + getContext().getString(R.string.str_add_favourite));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AutoUtils.getPercentHeightSize(48));
        tv.setGravity(Gravity.CENTER);
        tv.setOrientation(LinearLayout.HORIZONTAL);
        text.setCompoundDrawablesWithIntrinsicBounds(
                ContextHelper.getResDrawable(R.drawable.icon_add), null, null, null);
        tv.addView(text);
        tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(150)));
        // On click, the activity is resolved from this list's context and handed to stock search.
        tv.setOnClickListener(view -> {
            StockDataHelper.searchStock(ContextHelper.getRequiredActivity(FavoriteStockList.this.getContext()));
        });

        // Every call appends another footer. ListView keeps footers outside the adapter's
        // getCount, so data positions are unaffected.
        this.addFooterView(tv);
    }


    /**
     * Returns the inner adapter. Once a footer has been added, getAdapter returns ListView's
     * wrapping adapter instead.
     */
    public BaseAdapter getmAdapterList() {
        return mAdapterList;
    }

}
