/*
 * Subclasses report only their own rows, through getDataCount and getDataViewType, and this class
 * adds a footer slot at the end. getItemCount and getItemViewType add one extra position when the
 * footer is on, onCreateViewHolder builds the footer itself, and the footer's text is read from
 * isNoMore at bind time.
 */
package com.ixbezo.paigd.base.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the lists inside PullRecycler: the rows plus a load-more footer, shown once
 * onLoadMoreStateChanged(true) says the list can page, reading "no more" after isNoMore(true).
 */
public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseRecycleViewHolder> {
    /**
     * Must not equal any value a subclass returns from getDataViewType, or those rows would be
     * built as footers.
     */
    private static final int VIEW_TYPE_LOAD_MORE_FOOTER = 100;
    private boolean isLoadMoreFooterShown;
    private boolean isNoMore;

    protected abstract int getDataCount();

    protected abstract BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    protected int getDataViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BaseRecycleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            return new BaseRecycleViewHolder(footer) {
                @Override
                public void onBindViewHolder(int position) {
                    ((TextView) itemView).setText(isNoMore ? "没有更多了" : "加载中...");
                }

                @Override
                public void onItemClick(View v, int position) {
                }
            };
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecycleViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // For example, 10 rows with the footer on give 11 positions.
        return getDataCount() + (isLoadMoreFooterShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 rows the footer sits at position 10, one past the last row.
        if (isLoadMoreFooterShown && position == getDataCount()) {
            return VIEW_TYPE_LOAD_MORE_FOOTER;
        }
        return getDataViewType(position);
    }

    /**
     * The rows alone, without the footer.
     */
    public int getRealItemCount() {
        return getDataCount();
    }

    public void onLoadMoreStateChanged(boolean isShown) {
        // Notifies only on a real change, so repeated calls with the same value do not rebind the
        // list.
        if (this.isLoadMoreFooterShown != isShown) {
            this.isLoadMoreFooterShown = isShown;
            notifyDataSetChanged();
        }
    }

    public void isNoMore(boolean isNoMore) {
        if (this.isNoMore != isNoMore) {
            this.isNoMore = isNoMore;
            notifyDataSetChanged();
        }
    }
}
