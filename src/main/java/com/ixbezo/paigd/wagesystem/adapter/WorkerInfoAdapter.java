/*
 * Lists workers with their name, work type, phone and an age worked out from the ID number. A
 * search can narrow the list by name or phone. Each row's add-bank button opens
 * BankCardListActivity with the worker's id. Tapping a row opens PersonInfoDetailsActivity with
 * the record passed as a Parcelable. Filtering replaces the list field that binding and
 * getDataCount read, while source keeps the constructor list. Each getFilter call copies source
 * again into the snapshot that filtering reads. The static age helpers return -1 for input they
 * cannot use.
 */
package com.ixbezo.paigd.wagesystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.wagesystem.activity.BankCardListActivity;
import com.ixbezo.paigd.wagesystem.activity.PersonInfoDetailsActivity;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean.DataDTO.RecordsDTO;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkerInfoAdapter extends BaseRecycleAdapter implements Filterable {

    /**
     * Rows now shown; publishResults replaces this with the filtered copy.
     */
    private List<RecordsDTO> list;
    /**
     * The list given to the constructor, never reassigned here. Changes its owner makes to that
     * list show up in the next search.
     */
    private List<RecordsDTO> source;
    private Context context;
    private final Object mLock = new Object();
    private ArrayList<RecordsDTO> mOriginalValues;
    private MyFilter mFilter;

    public WorkerInfoAdapter(List<RecordsDTO> list, Context context) {
        this.list = list;
        this.source = list;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_workerinfo, null);
        TextView addBank = view.findViewById(R.id.addBank);
        TextView name = view.findViewById(R.id.name);
        TextView type = view.findViewById(R.id.type);
        TextView age = view.findViewById(R.id.age);
        TextView phone = view.findViewById(R.id.phone);


        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(final int position) {

                String typeName = list.get(position).getWorkTypeName();
                // A null or empty type name is shown as blank text.
                if (TextUtils.isEmpty(typeName)) {
                    typeName = "";
                }
                name.setText(list.get(position).getWorkerName());
                type.setText(typeName);
                // Age comes from getAgeByIDNumber with a suffix added. An empty ID shows 0 and an
                // unusable one shows -1, both as they are.
                age.setText(getAgeByIDNumber(list.get(position).getIdCardNumber()) + "岁");
                phone.setText(list.get(position).getCellPhone());

                addBank.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, BankCardListActivity.class)
                                .putExtra("workId", list.get(position).getId()));
                    }
                });
            }

            @Override
            public void onItemClick(View view, int position) {
                // The cast needs RecordsDTO to implement Parcelable; otherwise the tap throws
                // ClassCastException.
                context.startActivity(new Intent(context, PersonInfoDetailsActivity.class)
                        .putExtra("bean", (Parcelable) list.get(position)));
            }
        };
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new MyFilter();
        }
        // Every search starts from a copy of the screen's current list, taken here on the main
        // thread that fills it, so an empty query restores every worker, reloaded ones included.
        synchronized (mLock) {
            mOriginalValues = new ArrayList(source);
        }
        return mFilter;
    }

    private class MyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // A null or empty query returns the whole snapshot, which undoes any earlier
            // narrowing.
            if (constraint == null || constraint.length() == 0) {
                ArrayList<RecordsDTO> list;
                synchronized (mLock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // The query is lowercased. A worker is kept if the name or phone contains it, or
                // else if any space-separated word of the name starts with it. For example, "139"
                // keeps a worker whose phone is "13912345678".
                String prefixString = constraint.toString().toLowerCase();
                ArrayList<RecordsDTO> values;
                synchronized (mLock) {
                    values = new ArrayList(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList newValues = new ArrayList();
                for (int i = 0; i < count; i++) {
                    final RecordsDTO value = values.get(i);
                    final String valueText = value.getWorkerName().toLowerCase();
                    final String valuePh = value.getCellPhone().toLowerCase();
                    // First match against the whole, non-splitted value
                    if (valueText.contains(prefixString) || valuePh.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;
                        // Start at index 0, in case valueText starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, swaps list and redraws every row. source is left alone, so
            // later getFilter calls still copy the full list.
            list = (List<RecordsDTO>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Returned when the ID has an unsupported length, the birth date will not parse, or the birth
     * date is later than now.
     */
    private static final int invalidAge = -1;

    /**
     * Returns 0 for a null or empty ID and -1 for any other length or a failed parse. Otherwise it
     * returns the age from getAgeByDate, computed on the yyyyMMdd string taken from the ID.
     */
    public static int getAgeByIDNumber(String idNumber) {
        if (TextUtils.isEmpty(idNumber)) {
            return 0;
        }
        // The birth date starts at offset 6; 15-digit numbers carry a two-digit year
        String dateStr;
        if (idNumber.length() == 15) {
            dateStr = "19" + idNumber.substring(6, 12);
        } else if (idNumber.length() == 18) {
            dateStr = idNumber.substring(6, 14);
        } else {
            return invalidAge;
        }
        // The date is parsed in the default time zone, so the birth time is local midnight of that
        // day.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            Date date = format.parse(dateStr);
            return getAgeByDate(date);
        } catch (ParseException e) {
            return invalidAge;
        }
    }

    /**
     * Counts whole years from date to now: the year difference, less one if this year's birthday
     * has not come yet. Example: born in month 5 on day 15 and now month 5 day 10. The months are
     * equal and 10 < 15, so one is taken off. If it is now month 6, the full difference is kept.
     */
    public static int getAgeByDate(Date date) {
        Calendar sysCal = Calendar.getInstance();
        long timeNow = sysCal.getTimeInMillis();
        long timeBirth = date.getTime();

        // A birth date in the future gives no valid age
        if ((timeNow - timeBirth) < 0) {
            return invalidAge;
        }
        // Calendar months are zero-based, but both sides use the same scale, so the comparisons
        // still hold.
        int yearNow = sysCal.get(Calendar.YEAR);
        int monNow = sysCal.get(Calendar.MONTH);
        int dayNow = sysCal.get(Calendar.DAY_OF_MONTH);
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        int yearBirth = birth.get(Calendar.YEAR);
        int monBirth = birth.get(Calendar.MONTH);
        int dayBirth = birth.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        // An earlier month, or the same month with an earlier day, means this year's birthday is
        // still ahead.
        if (monNow <= monBirth) {
            if (monNow == monBirth) {
                if (dayNow < dayBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
}
