/*
 * Shows records in a RecyclerView list through BaseRecycleAdapter, opens detail or follow-up
 * screens when rows and buttons are tapped, posts a follow request, and filters rows by corp name.
 * Two fields point at the data: source is the list the screen passed in and keeps filling, and
 * list is what is shown. Filtering swaps list between source and a filtered copy. getFilter has to
 * run before each filter pass, because it snapshots source into mOriginalValues, which
 * performFiltering reads on a background thread under mLock. publishResults then resets list,
 * refreshes the rows and tells onLoadMoreStateChanged whether the shown count matches the full
 * count.
 */
package com.ixbezo.paigd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.DaipinDetailsActivity;
import com.ixbezo.paigd.activity.SwitchYuDingProjecaActivity;
import com.ixbezo.paigd.activity.YuXuanListActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.DaipinBean;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.login.bean.UserInfoBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaiPinAdapter extends BaseRecycleAdapter implements Filterable {
    /**
     * Records currently shown, and the list that the bind and click handlers index by position. It
     * starts as the same object as source and is replaced by a filtered ArrayList when a non-empty
     * query is published.
     */
    private List<DaipinBean.DataBean.RecordsBean> list;
    /** The screen's own list, which its refresh and paging fill. */
    private List<DaipinBean.DataBean.RecordsBean> source;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Last recorded size of the list, compared with the shown count in publishResults.
     */
    int oldSize;

    /**
     * list and source are both set to the caller's own list object, so records the screen adds
     * later show without touching the adapter until a filter replaces list.
     */
    public DaiPinAdapter(List<DaipinBean.DataBean.RecordsBean> list, Context context, FragmentManager fragmentManager) {
        this.list = list;
        this.source = list;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }


    @Override
    protected int getDataCount() {
        // Counts the shown list, so after filtering the item count is the number of matches.
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // publishResults refreshes this size from the screen's list and tells
        // onLoadMoreStateChanged whether filtering left the count unchanged.
        oldSize = list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_daipin, viewGroup, false);
        Button show = view.findViewById(R.id.show);
        Button guanzhu = view.findViewById(R.id.guanzhu);
        TextView time = view.findViewById(R.id.time);
        TextView status = view.findViewById(R.id.status);
        TextView content = view.findViewById(R.id.content);
        TextView title = view.findViewById(R.id.title);
        // User info is read from preferences each time a view holder is created. When the stored
        // user type is 4, the follow button is hidden and the show button gets the "查看预选" label,
        // which the click handler later tests to pick the target screen.
        if (PreferenceManager.getInstance(context).getObject("userInfo", UserInfoBean.DataBean.class, "").getUserType() == 4) {
            guanzhu.setVisibility(View.GONE);
            show.setText("查看预选");
        }
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onItemClick(View view, int clickPos) {
                // clickPos indexes the shown list, so after filtering the details screen receives
                // the matching record. The record is cast to Parcelable so it can travel in the
                // intent under "data".
                context.startActivity(new Intent(context, DaipinDetailsActivity.class).putExtra("data", (Parcelable) list.get(clickPos)));
            }

            @Override
            public void onBindViewHolder(int position) {

                // Start date and address name are joined with a "|" separator in one text view.
                time.setText(list.get(position).getStartDate() + "|" + list.get(position).getAddressName());
                status.setText(list.get(position).getWorkerTypeName());
                title.setText(list.get(position).getTeamName());
                content.setText(list.get(position).getTeamDescription());
                // Listeners are set again on every bind, so each one captures the position of the
                // record currently bound to this holder.
                guanzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guanzhu(position);
                    }
                });
                show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button text decides the target. The "查看预选" label set for user type 4
                        // opens the list screen with the record id. Any other text opens the
                        // switch screen with the record id as wantedId and its cpyId.
                        if (show.getText().toString().equals("查看预选")) {
                            context.startActivity(new Intent(context, YuXuanListActivity.class).putExtra("id", list.get(position).getId()));

                        } else {
                            context.startActivity(new Intent(context, SwitchYuDingProjecaActivity.class)
                                    .putExtra("wantedId", list.get(position).getId())
                                    .putExtra("cpyId", list.get(position).getCpyId()));
                        }

                    }
                });


            }
        };
    }

    /**
     * Posts a follow request for the shown record at pos, sending its cpyId, its id as wantedId
     * and the stored user's projectId. The outcome is reported only as a toast.
     */
    public void guanzhu(int pos) {
        Map<String, Object> params = new HashMap<>();
        params.put("cpyId", list.get(pos).getCpyId());
        params.put("wantedId", list.get(pos).getId());
        params.put("projectId", PreferenceManager.getInstance(context).getObject("userInfo", UserInfoBean.DataBean.class, "").getProjectId());
        // method 1 = POST
        HttpRequest request = new HttpRequest.Builder("https://api.company.example/hungmeng-authority/labCompCompany/concerned").setMethod(Request.Method.POST)
                .addParam(params).addHeader(context).build();
        // A response code of 200 counts as success. Any other code shows the server's message, and
        // a request error shows the text parsed from the Volley error.
        HttpClient.getInstance(context).jsonStringRequest(CodeBean.class, request, new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean codeBean) {
                if (codeBean.getCode() == 200) {
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, codeBean.getMsg(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(context, new HttpErrorParser(volleyError).getErrorMsg(), Toast.LENGTH_SHORT).show();

            }
        }, "guanzhu");
    }


    //    模糊查询必须设置的搜索
    private final Object mLock = new Object();
    /**
     * Snapshot of source taken by getFilter. performFiltering copies it again under mLock, so the
     * background pass iterates its own list.
     */
    private ArrayList<DaipinBean.DataBean.RecordsBean> mOriginalValues;
    /**
     * Created once and reused, so repeated getFilter calls hand back the same Filter.
     */
    private MyFilter mFilter;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        // The callers filter right after this, on the main thread that fills the screen's list.
        synchronized (mLock) {
            // The snapshot is replaced on every call, so a filter run searches the records present
            // at the most recent getFilter call.
            mOriginalValues = new ArrayList<>(source);
        }
        return mFilter;
    }


    /**
     * Matches records by corp name, ignoring case. getFilter copies the screen's list into
     * mOriginalValues and each run filters that copy; clearing the query shows the screen's list
     * again.
     */
    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken from the screen's list in getFilter, so reloaded records are
            // searched too.

            if (prefix == null || prefix.length() == 0) {
                ArrayList<DaipinBean.DataBean.RecordsBean> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();


            } else {
                // Matching ignores case because both the query and the corp name are lowercased,
                // so "ab" matches "Abc Co".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<DaipinBean.DataBean.RecordsBean> values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<DaipinBean.DataBean.RecordsBean> newValues = new ArrayList<>();

                for (int i = 0; i < count; i++) {
                    final DaipinBean.DataBean.RecordsBean value = values.get(i);
                    // A null corp name is treated as empty and never matches.
                    final String valueText = value.getCorpName() == null ? "" : value.getCorpName().toLowerCase();

                    // A record is kept when the query occurs anywhere in the name. The
                    // word-by-word prefix check runs only when that fails; for example, "co" in
                    // "abc co" is already found by indexOf.
                    if (valueText.indexOf(prefixString) == -1) {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    } else {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. performFiltering always stores an ArrayList, so the cast
            // holds.
            // An empty query points the adapter back at the screen's list, so later reloads of it
            // show.
            oldSize = source.size();
            // With a non-empty query, list becomes the filtered ArrayList, which is separate from
            // source, so records the screen loads later are not shown until the query is cleared.
            list = constraint == null || constraint.length() == 0 ? source : (List<DaipinBean.DataBean.RecordsBean>) results.values;
            final int newSize = list.size();
            notifyDataSetChanged();
            // Passes true when the shown count equals the full list's size. For example, 10
            // records with 10 matches gives true, and 3 matches gives false.
            onLoadMoreStateChanged(oldSize == newSize);
        }
    }
}
