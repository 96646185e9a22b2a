/*
 * Shows bid records in a recycler list and lets the user filter them by invite name. Each row
 * shows the name, content, date range and project address. Tapping a row opens BiddingDetails with
 * the record. The row's button depends on userType: it either asks for confirmation and calls
 * jingbiao, or opens BidCompannyListActivity. bidlist is what is drawn and source is the screen's
 * list. getFilter copies source into mOriginalValues, MyFilter searches that copy off the main
 * thread, and publishResults swaps bidlist and reports a load-more state through
 * onLoadMoreStateChanged.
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
import com.ixbezo.paigd.activity.BidCompannyListActivity.BidCompannyListActivity;
import com.ixbezo.paigd.activity.BiddingDetails;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.BidBean;
import com.ixbezo.paigd.login.bean.CodeBean;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.view.ChildGdAskDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingAdapter extends BaseRecycleAdapter implements Filterable {
    /**
     * Rows are drawn from this list. It is the same object as source until a non-empty query
     * points it at a filtered copy.
     */
    private List<BidBean.DataBean.RecordsBean> bidlist;
    /** The screen's own list, which its refresh and paging fill. */
    private List<BidBean.DataBean.RecordsBean> source;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Decides what the row button does in onBindViewHolder; only the value 4 is treated specially.
     */
    int userType;

    int oldSize;

    /**
     * bidlist and source start as the same list object, so records the screen adds to it show
     * without a filter run, since getDataCount reads the size live.
     */
    public BiddingAdapter(List<BidBean.DataBean.RecordsBean> bidlist, Context context, FragmentManager fragmentManager, int userType) {
        this.bidlist = bidlist;
        this.source = bidlist;
        this.context = context;
        this.fragmentManager=fragmentManager;
        this.userType=userType;
    }

    @Override
    protected int getDataCount() {
        return bidlist.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Size at the time the holder was made; publishResults refreshes it from the screen's list
        // and compares it with the filtered size to set the load-more state.
        oldSize=bidlist.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_bidding, parent, false);
        Button showBidding=view.findViewById(R.id.showbidding);
        TextView time=view.findViewById(R.id.time);
        TextView content=view.findViewById(R.id.content);
        TextView title=view.findViewById(R.id.title);

        // The views are looked up once per holder and captured by the anonymous holder, which
        // binds by position against whatever bidlist currently holds.
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                title.setText(bidlist.get(position).getInviteName());
                content.setText(bidlist.get(position).getInviteContent());
                time.setText(bidlist.get(position).getStartEndDate() + " | " + bidlist.get(position).getPrjAddr());
                // With userType 4 the button gets its label and opens a ChildGdAskDialog. Only the
                // confirm callback calls jingbiao; cancel does nothing.
                if(userType==4){
                    showBidding.setText("竞标");
                    showBidding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChildGdAskDialog dialog=new ChildGdAskDialog("","您确定竞标此项目吗？");
                            dialog.show(fragmentManager,"ask");
                            dialog.setAskClickListenr(new ChildGdAskDialog.AskClickListenr() {
                                @Override
                                public void onConfirm() {
                                    // position is the one captured at bind time, so the id comes
                                    // from whatever bidlist holds at that index when the user
                                    // confirms.
                                    jingbiao(bidlist.get(position).getId());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }
                    });
                }else{
                    // For any other userType the button opens BidCompannyListActivity with the
                    // record's project id as "pjId" and its own id as "id".
                    showBidding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, BidCompannyListActivity.class).putExtra("pjId",bidlist.get(position).getPrjId()).putExtra("id",bidlist.get(position).getId()));
                        }
                    });
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                // The whole record is passed as a Parcelable extra. The cast throws
                // ClassCastException if RecordsBean does not implement Parcelable.
                context.startActivity(new Intent(context, BiddingDetails.class).putExtra
                        ("data", (Parcelable) bidlist.get(position)));
            }
        };
    }

    /**
     * Sends a POST with inviteId and a status of 0, plus headers built from the context, and
     * parses the reply as CodeBean. A code of 200 shows a fixed toast, and any other code shows
     * the server's message. A VolleyError shows the text HttpErrorParser extracts from it.
     */
    public void jingbiao(int inviteId){
        Map<String, Object> map = new HashMap<>();
        map.put("inviteId",inviteId);
        map.put("status",0);
        HttpRequest httpRequest = new HttpRequest.Builder("https://api.company.example/hungmeng-project/labCompBill/save")
                .setMethod(Request.Method.POST)
                .addParam(map)
                .addHeader(context)
                .build();
        HttpClient httpClient = HttpClient.getInstance(context);
        HttpListener httpListener = new HttpListener<CodeBean>() {
            @Override
            public void onSuccess(CodeBean baseBean) {
                if (baseBean.getCode() == 200) {
                    Toast.makeText(context,"竞标成功",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,baseBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(VolleyError volleyError) {
                String errorMsg = new HttpErrorParser(volleyError).getErrorMsg();
                Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
            }
        };

        // The last argument is a string built from the id, for example "jingbiao--->42" for invite
        // id 42.
        httpClient.jsonStringRequest(CodeBean.class, httpRequest, httpListener, "jingbiao--->" + inviteId);

    }

    /**
     * Guards mOriginalValues, which getFilter writes on the calling thread and performFiltering
     * reads on the filter's worker thread.
     */
    private final Object mLock = new Object();
    private ArrayList<BidBean.DataBean.RecordsBean> mOriginalValues;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private MyFilter mFilter;
    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        // The callers filter right after this, on the main thread that fills the screen's list.
        synchronized (mLock) {
            mOriginalValues = new ArrayList<>(source);
        }
        return mFilter;
    }
    private class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The snapshot is taken from the screen's list in getFilter, so reloaded records are
            // searched too.
            // A null or empty query returns a fresh copy of every record, not the snapshot itself.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<BidBean.DataBean.RecordsBean>  list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Query and name are both lower-cased, so "Road" matches a name such as "Main road
                // works".
                String prefixString = prefix.toString().toLowerCase(); // 小写操作

                ArrayList<BidBean.DataBean.RecordsBean>  values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<BidBean.DataBean.RecordsBean> newValues = new ArrayList<BidBean.DataBean.RecordsBean>();

                // Records are checked in snapshot order, so the result keeps the screen's order.
                for (int i = 0; i < count; i++) {
                    final BidBean.DataBean.RecordsBean value = values.get(i);
                    // A null invite name is treated as empty and never matches.
                    final String valueText = value.getInviteName() == null ? "" : value.getInviteName().toLowerCase(); //小写

                    // 符合要求的数据 添加到集合中
                    if (valueText.indexOf(prefixString) == -1) { //未找到字符
                        // Reached only when the name does not contain the query anywhere. Each
                        // space-separated word is then tested for starting with the query.
                        final String[] words = valueText.split(" ");

                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    } else { // 成功找到字符
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, final FilterResults results) {
            //noinspection unchecked

            // An empty query points the adapter back at the screen's list, so later reloads of it
            // show.
            oldSize = source.size();
            bidlist = constraint == null || constraint.length() == 0 ? source : (List<BidBean.DataBean.RecordsBean>) results.values;
            int newSize = bidlist.size();
            // Every row is redrawn because the list object behind the adapter may have changed.
            notifyDataSetChanged();
            // Passes true when the filtered count equals the size of the screen's list.
            onLoadMoreStateChanged(oldSize == newSize);
        }
    }

}
