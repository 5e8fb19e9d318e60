/*
 * Shows a list of StockListItemData as a three-column grid of fixed-height cells. Every position
 * except the last is drawn as a FavoriteStockGridView bound to its item, and the last position is
 * drawn as a plain blue RelativeLayout "add" cell. Each bind stores the rendering view back on its
 * item through setViewAdd or setViewGrid. Call init before setData so that the column count and
 * item height are set before the first layout. After that, setData and updateAdapter decide how
 * the grid refreshes.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.model.StockListItemData;

import java.util.List;

public class FavoriteStockGridCopy extends GridView {

    /**
     * These view-type ids are returned from getItemViewType, and the recycler keeps one pool of
     * reusable views per id, which keeps the add cell and the stock cells apart.
     */
    private final int TYPE_ADD = 0;
    private final int TYPE_GRID = 1;
    private final int TYPE_COUNT = 2;

    /**
     * The caller's list is held by reference and the adapter reads it live, so edits to it appear
     * only after setData or updateAdapter triggers a refresh.
     */
    private List<StockListItemData> mData = null;
    private int mItemHeight;

    public FavoriteStockGridCopy(Context context) {
        super(context);
    }

    public FavoriteStockGridCopy(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteStockGridCopy(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The item height stored here is applied to every cell at bind time, and the column count is
     * fixed at three, so a list of 7 items fills three rows (3, 3 and 1).
     */
    public void init(int spacing, int itemHeight) {

        mItemHeight = itemHeight;

        setNumColumns(3);
        setHorizontalSpacing(spacing);
        setVerticalSpacing(spacing);

        setOnScrollListener(mOnScrollListener);

    }

    AbsListView.OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    private boolean firstRefresh = true;

    /**
     * A null or empty list returns without notifying; otherwise true rebinds the existing cells in
     * place and false tells the grid its data is no longer valid.
     */
    public void updateAdapter(boolean isNeedNotify) {
        if (mData == null || mData.size() <= 0) {
            return;
        }
        if (isNeedNotify) {
            mAdapterGrid.notifyDataSetChanged();
        } else {
            mAdapterGrid.notifyDataSetInvalidated();
        }
    }

    /**
     * The first call attaches the adapter, which makes the grid query getCount and lay out. Later
     * calls swap the list reference and keep the same adapter instance.
     */
    public void setData(List<StockListItemData> mData) {
        this.mData = mData;
        if (this.getAdapter() == null) {
            this.setAdapter(mAdapterGrid);
        } else {
            mAdapterGrid.notifyDataSetInvalidated();

        }
    }

    private BaseAdapter mAdapterGrid = new BaseAdapter() {

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        // Only the final position is the add cell; with 4 items, positions 0 to 2 get TYPE_GRID
        // and position 3 gets TYPE_ADD.
        @Override
        public int getItemViewType(int position) {

            if (position == mData.size() - 1) {
                return TYPE_ADD;
            } else
                return TYPE_GRID;
        }

        @Override
        public int getCount() {
            if (mData == null)
                return 0;
            return mData.size();
        }

        // The position itself is returned rather than the StockListItemData, and getItemId does
        // the same.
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
            // A non-null convertView comes from the pool of the same view type, which is why the
            // casts in both branches match the type chosen here.
            int type = getItemViewType(position);

            RelativeLayout layoutAdd = null;
            com.ixrelor.moneytree.fragment.favorite.FavoriteStockGridView layoutGrid = null;
            switch (type) {
                case TYPE_ADD:
                    if (convertView == null) {
                        layoutAdd = new RelativeLayout(getContext());
                        layoutAdd.setBackgroundColor(Color.BLUE);
                        convertView = layoutAdd;
                    } else {
                        layoutAdd = (RelativeLayout) convertView;
                    }
                    // Width and height are reset on every bind, so recycled cells also take up the
                    // current mItemHeight.
                    LinearLayout.LayoutParams addParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, mItemHeight);
                    layoutAdd.setLayoutParams(addParams);
                    // The cell is stored on the item. Because cells are recycled, the same view
                    // object can later be stored on a different item as well.
                    mData.get(position).setViewAdd(layoutAdd);
                    break;
                case TYPE_GRID:
                    if (convertView == null) {
                        layoutGrid = new com.ixrelor.moneytree.fragment.favorite.FavoriteStockGridView(getContext());
                        convertView = layoutGrid;
                    } else {
                        layoutGrid = (FavoriteStockGridView) convertView;
                    }
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, mItemHeight);
                    layoutGrid.setLayoutParams(params);
                    // The item is bound into the cell before the cell is stored on the item, so
                    // the item never holds a view that still shows other data.
                    layoutGrid.setData(mData.get(position));
                    mData.get(position).setViewGrid(layoutGrid);
                    break;
            }

            return convertView;
        }
    };
}
