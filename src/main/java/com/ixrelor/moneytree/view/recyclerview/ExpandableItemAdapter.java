package com.ixrelor.moneytree.view.recyclerview;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter of a tree of MultiItemEntity rows shown as a flat list. Each item type has its layout
 * (addItemType / getLayoutId). expand(pos) puts the sub items of an IExpandable row right
 * after it (and, in turn, those of sub items already marked expanded); collapse(pos) takes all of
 * them out again.
 */
public abstract class ExpandableItemAdapter<T extends MultiItemEntity> extends MultiRecycleTypesAdapter<T> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    protected int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }

    /** Item type of the row, from the entity itself. */
    protected int getDefItemViewType(int position) {
        T item = getItemDats(position);
        return item == null ? 0 : item.getItemType();
    }

    @Override
    public int getTypeForPosition(int position) {
        return getDefItemViewType(position);
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /**
     * @return the number of rows inserted
     */
    public int expand(int position, boolean animate) {
        IExpandable expandable = getExpandable(position);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : insertSubItems(position + 1, subItems);
        if (animate) {
            notifyItemChanged(position);
            if (count > 0) {
                notifyItemRangeInserted(position + 1, count);
            }
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    /**
     * @return the number of rows removed
     */
    public int collapse(int position, boolean animate) {
        IExpandable expandable = getExpandable(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        int count = countShownSubItems(expandable);
        for (int i = 0; i < count; i++) {
            datas.remove(position + 1);
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            if (count > 0) {
                notifyItemRangeRemoved(position + 1, count);
            }
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    private IExpandable getExpandable(int position) {
        T item = getItemDats(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int index, List subItems) {
        int count = 0;
        for (Object sub : subItems) {
            datas.add(index + count, (T) sub);
            count++;
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                List children = ((IExpandable) sub).getSubItems();
                if (children != null) {
                    count += insertSubItems(index + count, children);
                }
            }
        }
        return count;
    }

    /** Rows below an expanded item that belong to it (its sub items and their shown sub items). */
    private int countShownSubItems(IExpandable expandable) {
        List subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (Object sub : subItems) {
            count++;
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                count += countShownSubItems((IExpandable) sub);
            }
        }
        return count;
    }
}
