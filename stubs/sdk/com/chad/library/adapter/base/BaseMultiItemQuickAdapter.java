// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.BaseMultiItemQuickAdapter): a BaseQuickAdapter whose rows take
// the layout registered for their item type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        int index = mLayouts.indexOfKey(viewType);
        // Unregistered types throw here in this stub; BRVAH 2.x returns a not-found layout id
        // instead.
        if (index < 0) {
            throw new IllegalStateException("No layout added for item type " + viewType);
        }
        return mLayouts.valueAt(index);
    }
}
