/*
 * Shows a list of strings with one text row each. Tapping a row first hides the soft keyboard,
 * then posts that row's string as a StringEvent on the default EventBus, where any registered
 * subscriber receives it. Row count and binding read the caller's list object as it currently
 * stands.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.event.StringEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryAdapter extends BaseRecycleAdapter{
    private Context context;
    /**
     * Kept by reference; the caller's later edits to this list are what the rows and clicks see.
     */
    private List<String> historys;
    public HistoryAdapter(List<String> historys, Context context) {
        this.historys=historys;
        this.context=context;
    }
    @Override
    protected int getDataCount() {
        return historys.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        TextView name=(TextView)view.findViewById(R.id.name);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                name.setText(historys.get(position));
            }

            @Override
            public void onItemClick(View v, int position) {
                // The keyboard is hidden before the event is posted, so it is already closing when
                // subscribers handle the chosen string.
                hiddenKeyBord(v);
                // The string posted is the one at the tapped position, the same text the row
                // displays.
                EventBus.getDefault().post(new StringEvent(historys.get(position)));
            }
        };
    }

    /**
     * 隐藏键盘
     * @param view
     */
    public void hiddenKeyBord(View view){
        // The window token comes from the tapped view, and hideSoftInputFromWindow is called only
        // when isActive() reports the input method active. Flag 0 requests no extra hide options.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }
}
