/*
 * Each holder sets a click listener on its item view when it is built and routes taps, with the
 * current adapter position, to onItemClick. BaseRecycleAdapter binds it through
 * onBindViewHolder(int).
 */
package com.ixbezo.paigd.base.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a BaseRecycleAdapter: binds itself and hears its own taps.
 */
public abstract class BaseRecycleViewHolder extends RecyclerView.ViewHolder {

    public BaseRecycleViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // NO_POSITION means the row is being removed or is not yet laid out, so the tap is
                // dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
    }

    public abstract void onBindViewHolder(int position);

    public abstract void onItemClick(View v, int position);
}
