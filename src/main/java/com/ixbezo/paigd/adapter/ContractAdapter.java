/*
 * Shows contract records in a recycler list, marks unread ones with a tag, and filters them by
 * contract name. Read state is a comma-separated id string kept under the preference key
 * "ConstractReadId". Binding marks matching records as read. Tapping a row appends its id, saves
 * the string, redraws the row and opens ContractDetailsActivity. When showSelectButton(true) has
 * been called before binding, each row also shows a button that posts a ContractEvent and finishes
 * the hosting activity. Filtering follows the same path as the bid list: getFilter snapshots
 * source, MyFilter searches the copy, and publishResults swaps list.
 */
package com.ixbezo.paigd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.ContractDetailsActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.bean.ContractBean;
import com.ixbezo.paigd.event.ContractEvent;
import com.ixbezo.paigd.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContractAdapter extends BaseRecycleAdapter implements Filterable {
    /**
     * Rows are drawn from this list. It is source itself until a non-empty query replaces it with
     * a filtered copy.
     */
    private List<ContractBean.DataBean.RecordsBean> list;
    /** The screen's own list, which its refresh and paging fill. */
    private List<ContractBean.DataBean.RecordsBean> source;
    private Context context;
    int oldSize;
    /**
     * Read only in onBindViewHolder, so it affects rows bound after showSelectButton is called.
     */
    private boolean isShowSelectButton;
    /**
     * In-memory copy of the stored read-id string, loaded once in the constructor with "0" as the
     * default.
     */
    private String readString;

    public ContractAdapter(List<ContractBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.source = list;
        this.context = context;
        readString=PreferenceManager.getInstance(context).getString("ConstractReadId","0");
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Takes the drawn list's size when the holder is made; publishResults overwrites it before
        // comparing.
        oldSize=list.size();
        View view = LayoutInflater.from(context).inflate(R.layout.item_contract, parent, false);
        TextView time=view.findViewById(R.id.time);
        TextView contractname=view.findViewById(R.id.contractname);
        TextView no=view.findViewById(R.id.no);
        TextView money=view.findViewById(R.id.money);
        TextView companyName=view.findViewById(R.id.companyname);
        TextView projectName=view.findViewById(R.id.projectname);
        Button selectContract=view.findViewById(R.id.selectContract);

        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // Visibility is only switched on here; otherwise the button keeps its state from
                // the layout.
                if(isShowSelectButton){
                    selectContract.setVisibility(View.VISIBLE);
                }
                ContractBean.DataBean.RecordsBean data=list.get(position);
                time.setText(data.getContractDate());
                no.setText(data.getContractNo());
                contractname.setText(data.getContractName());
                // Concatenating an empty string turns the amount into text, whatever its numeric
                // type.
                money.setText(data.getContractAmount()+"");
                companyName.setText(data.getCorpName());
                projectName.setText(data.getProjectName());
                // Each piece of the read string is parsed as an int and compared with the record
                // id. A match sets the record's read flag, which then stays on the bean. A piece
                // that is not a number makes parseInt throw NumberFormatException.
                String [] reads=readString.split(",");
                for(int i=0;i<reads.length;i++){
                    if(Integer.parseInt(reads[i])==list.get(position).getId()){
                        list.get(position).setRead(true);
                    }
                }
                // The tag is set on every bind, so a recycled row does not keep the last one's
                // state.
                view.findViewById(R.id.tag).setVisibility(list.get(position).isRead()?View.INVISIBLE:View.VISIBLE);
                // The listener is replaced on every bind, so it reads the record at the position
                // bound last.
                selectContract.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the contract's name and id to EventBus subscribers. It then casts
                        // the context to Activity and finishes it, so the adapter must be built
                        // with an Activity.
                        EventBus.getDefault().post(new ContractEvent(list.get(position).getContractName(),list.get(position).getId()));
                        ((Activity)context).finish();
                    }
                });

            }

            @Override
            public void onItemClick(View view, int position) {
                // keep the in-memory read list in step with the stored one
                readString=readString+list.get(position).getId()+",";
                PreferenceManager.getInstance(context).putString("ConstractReadId",readString);
                // Redraws only this row; its bind finds the new id in readString and hides the
                // tag.
                notifyItemChanged(position);
                // The details screen receives only the record id.
                context.startActivity(new Intent(context,ContractDetailsActivity.class).putExtra("id",list.get(position).getId()));
            }
        };
    }
    public void showSelectButton(boolean isShow){
        isShowSelectButton=isShow;
    }



    /**
     * Guards mOriginalValues between getFilter on the calling thread and performFiltering on the
     * filter's worker thread.
     */
    private final Object mLock = new Object();
    private ArrayList<ContractBean.DataBean.RecordsBean> mOriginalValues;
    private MyFilter mFilter;
    @Override
    public Filter getFilter() {
        // The filter is made once and reused, but every call refreshes the snapshot from source.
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
            if (prefix == null || prefix.length() == 0) {
                // A null or empty query returns a fresh copy of every record.
                ArrayList<ContractBean.DataBean.RecordsBean>  listnew;
                synchronized (mLock) {
                    listnew = new ArrayList<>(mOriginalValues);
                }
                results.values = listnew;
                results.count = listnew.size();
            } else {
                // Case is ignored, so "Lease" matches a name such as "Office lease 2".
                String prefixString = prefix.toString().toLowerCase(); // 小写操作

                ArrayList<ContractBean.DataBean.RecordsBean>  values;
                synchronized (mLock) {
                    values = new ArrayList<>(mOriginalValues);
                }

                final int count = values.size();
                final ArrayList<ContractBean.DataBean.RecordsBean> newValues = new ArrayList<ContractBean.DataBean.RecordsBean>();

                for (int i = 0; i < count; i++) {
                    final ContractBean.DataBean.RecordsBean value = values.get(i);
                    // Matching is on the lower-cased contract name, a null one counting as empty;
                    // a record is kept when the name contains the query.
                    final String valueText = value.getContractName() == null ? "" : value.getContractName().toLowerCase(); //小写

                    // 符合要求的数据 添加到集合中
                    if (valueText.indexOf(prefixString) == -1) { //未找到字符
                        // Reached only when the name lacks the query anywhere. Each
                        // space-separated word is then tested for starting with it.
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
            list = constraint == null || constraint.length() == 0 ? source : (List<ContractBean.DataBean.RecordsBean>) results.values;
            int newSize = list.size();
            // Every row is redrawn because the list object behind the adapter may have changed.
            notifyDataSetChanged();
            // Passes true when the filtered count equals the size of the screen's list.
            onLoadMoreStateChanged(oldSize == newSize);
        }
    }

}
