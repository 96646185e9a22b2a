/*
 * Holds the item list and builds each row through BaseListViewViewHolder. getView asks for a
 * layout by view type, reuses a recycled row when it can, and hands the holder, the item and the
 * position to convert.
 */
package com.ixbezo.paigd.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the ListView adapters: one layout a row, filled by convert.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mLists;

    public BaseListViewAdapter(Context context, List<T> lists) {
        this.mContext = context;
        this.mLists = lists;
    }

    /**
     * The type argument is not stored, so this does exactly what the two-argument constructor
     * does.
     */
    public BaseListViewAdapter(Context context, List<T> lists, int type) {
        this(context, lists);
    }

    public List<T> getmLists() {
        return mLists;
    }

    public void setmLists(List<T> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list given earlier, so that list must be non-null and mutable.
     */
    public void addAll(List<T> lists) {
        this.mLists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the ListView never calls getView or getItem for it.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public T getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType is BaseAdapter's, which returns 0 unless a subclass overrides it.
        BaseListViewViewHolder holder = BaseListViewViewHolder.get(mContext, convertView, parent, getLayoutId(getItemViewType(position)));
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(BaseListViewViewHolder holder, T bean, int position);

    public abstract int getLayoutId(int viewType);
}
