/*
 * Base for ListView adapters over a list of items. getView creates a row only when none is
 * recycled, either by inflating the layout id from getItemResource or, when that id is 0, through
 * newItemView, and then passes the row to the subclass's getItemView for binding. Count, item
 * lookup and ids come from the data list. The add, remove and replace methods change that list and
 * call notifyDataSetChanged, so a subclass overriding that method sees every such change.
 * updateDatas, setDats and setDats2 adopt the caller's list object instead of copying it, so later
 * outside edits to that list show in the adapter.
 */
package com.ixrelor.moneytree.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.view.MTStockListItem;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<T>();
    }

    public SimpleBaseAdapter(Context context, List<T> list) {
        this.context = context;
        // The list is copied, so later edits to the caller's list do not reach the adapter; a null
        // list becomes an empty one.
        this.data = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the size return null instead of throwing.
        if (position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are added or removed.
        return position;
    }
    /**
     * The default row is a stock list item with its alarm hidden and a fixed height; subclasses
     * may override it.
     */
    public View newItemView(){
        MTStockListItem mListItem = new MTStockListItem(context);
        mListItem.showAlarm(false);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MTMyActivity.GP(180));
        mListItem.setLayoutParams(params);
        return mListItem;
    }
    public abstract View getItemView(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is passed on unchanged, so getItemView must set every field again.
        if (convertView == null) {
            if (getItemResource() == 0) {
                convertView = newItemView();
            } else {
                convertView = View.inflate(context, getItemResource(), null);
            }
        }
        return getItemView(position, convertView);
    }

    /**
     * The method's own T shadows the class's T; the view type is inferred from the caller's
     * assignment.
     */
    protected <T extends View> T getChildView(View convertView, int ids) {
        return MTViewTools.getView(convertView, ids);
    }

    public abstract int getItemResource();

    protected void setTextStr(View view, int id, CharSequence text) {
        TextView textView = getChildView(view, id);
        textView.setText(text);
    }

    public void setVisible(View view, int id, boolean flag) {
        View v = getChildView(view, id);
        v.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void remove(T t) {
        data.remove(t);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * When a different list is passed, the list held until now is cleared first. For example, a
     * list passed to an earlier updateDatas call becomes empty in the caller's hands too.
     */
    public void updateDatas(List<T> data) {
        if (this.data != data) {
            this.data.clear();
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Same as updateDatas, but a null list is ignored and no refresh is triggered; the caller must
     * call notifyDataSetChanged.
     */
    public void setDats(List<T> datas) {
        if (datas == null) {
            return;
        }
        if (this.data != datas) {
            this.data.clear();
        }
        this.data = datas;
    }

    /**
     * Adopts the list without clearing the previous one and without triggering a refresh; a null
     * list is ignored.
     */
    public void setDats2(List<T> datas) {
        if(datas==null){
            return;
        }
        this.data = datas;
    }


    public List<T> getData() {
        return data;
    }

    /**
     * Returns 0 for a null or empty list.
     */
    public int getDataSize() {
        return EmptyUtils.isEmpty(data) ? 0 : data.size();
    }
}
