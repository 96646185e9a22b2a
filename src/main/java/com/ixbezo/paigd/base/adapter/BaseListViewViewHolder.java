/*
 * A row holder for BaseListViewAdapter. get either inflates a new row and tags it with its holder,
 * or returns the holder found in the tag of a recycled row. getView looks each id up once and
 * caches it, and every chained setter goes through it, so binding a row again skips findViewById.
 */
package com.ixbezo.paigd.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A ListView row: finds its views once and sets them by id.
 */
public class BaseListViewViewHolder {
    /**
     * Keyed by view id and filled as each id is first asked for.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    private BaseListViewViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled.
        mConvertView.setTag(this);
    }

    public static BaseListViewViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // Once the tag check passes, the row is reused whatever layoutId is asked for, so rows of
        // different layouts depend on the ListView recycling by view type.
        if (convertView == null || !(convertView.getTag() instanceof BaseListViewViewHolder)) {
            return new BaseListViewViewHolder(context, parent, layoutId);
        }
        return (BaseListViewViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the point where the result is assigned.
        return (T) view;
    }

    public BaseListViewViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseListViewViewHolder setTextColor(int viewId, String color) {
        TextView view = getView(viewId);
        // parseColor takes "#RRGGBB", "#AARRGGBB" or a named color such as "red", and throws
        // IllegalArgumentException for anything else.
        view.setTextColor(Color.parseColor(color));
        return this;
    }

    public BaseListViewViewHolder setTextBold(int viewId, boolean bold) {
        TextView view = getView(viewId);
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public BaseListViewViewHolder setBackgroundColor(int viewId, String color) {
        getView(viewId).setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public BaseListViewViewHolder setImageUrlForGlide(int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide is bound to the holder's context, so the load follows that context's lifecycle.
        Glide.with(mContext).load(url).into(view);
        return this;
    }

    public BaseListViewViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseListViewViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, which covers the INVISIBLE case that the
     * boolean overload cannot give.
     */
    public BaseListViewViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseListViewViewHolder setChecked(int viewId, boolean checked) {
        CompoundButton view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public boolean getChecked(int viewId) {
        CompoundButton view = getView(viewId);
        return view.isChecked();
    }
}
