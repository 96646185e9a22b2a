/*
 * Binds a list of project records to list rows through BaseRecycleAdapter and opens
 * ProjectChartActivity when a row is tapped. The adapter keeps the caller's list and context.
 * getDataCount reports the row count. onCreateNormalViewHolder inflates one row, looks up its
 * views once and returns a holder that reads the record at the given position on each bind or
 * click. A holder can be bound to different positions, so every bind sets each view again,
 * including visibility and the progress drawable.
 */
package com.ixbezo.paigd.statistics.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.base.adapter.BaseRecycleViewHolder;
import com.ixbezo.paigd.statistics.activity.ProjectChartActivity;
import com.ixbezo.paigd.statistics.bean.ProjectListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProjectAdapter extends BaseRecycleAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind; it must not be null, since getDataCount calls size on it.
     */
    private List<ProjectListBean.DataBean.RecordsBean> list;
    private Context context;

    public ProjectAdapter(List<ProjectListBean.DataBean.RecordsBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    protected int getDataCount() {
        return list.size();
    }

    @Override
    protected BaseRecycleViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent; the views found below are captured by the
        // anonymous holder so each bind skips the lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.item_statisticsproject, viewGroup, false);
        TextView title = view.findViewById(R.id.title);
        CircleImageView head = view.findViewById(R.id.head);
        TextView name = view.findViewById(R.id.name);
        TextView role = view.findViewById(R.id.role);
        TextView startTime = view.findViewById(R.id.startTime);
        TextView serGood = view.findViewById(R.id.serGood);
        TextView percentage = view.findViewById(R.id.percentage);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        RelativeLayout userView = view.findViewById(R.id.userview);
        return new BaseRecycleViewHolder(view) {
            @Override
            public void onBindViewHolder(int position) {
                // Loads the avatar into the round image with Glide, falling back to
                // R.drawable.mrtx if the load fails.
                Glide.with(context).load(list.get(position).getAvatar()).error(R.drawable.mrtx).into(head);
                // A record without a user name hides the whole user block; the else branch must
                // set it visible again because a reused row may have been hidden for an earlier
                // record.
                if (TextUtils.isEmpty(list.get(position).getUserName())) {
                    userView.setVisibility(View.GONE);
                } else {
                    userView.setVisibility(View.VISIBLE);
                    name.setText(list.get(position).getUserName());
                    role.setText(list.get(position).getPostName());
                }
                title.setText(list.get(position).getProjectName());
                // An empty or null start date gives an empty label rather than the suffix on its
                // own.
                startTime.setText(TextUtils.isEmpty(list.get(position).getStartDate()) ? "" : list.get(position).getStartDate() + "开工");
                serGood.setText("验收优良率" + list.get(position).getExcellentRate());
                // Shown as delivered; this text is not derived from the counts that drive the bar
                // below, so the two can differ.
                percentage.setText(list.get(position).getTotalFinishRate());
                // Cycles five bar styles by position, e.g. position 7 gives 7 % 5 = 2 and so
                // progressbar_background3.
                switch (position % 5) {
                    case 0:
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_background));
                        break;
                    case 1:
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_background2));

                        break;
                    case 2:
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_background3));

                        break;
                    case 3:
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_background4));

                        break;
                    case 4:
                        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_background5));

                        break;
                }
                // Completion percent from the counts, e.g. 1 finished of 8 gives 12.5; with
                // totalCount 0 the double division yields NaN or Infinity instead of throwing.
                double x  =((double)list.get(position).getFinishCount()/(double)list.get(position).getTotalCount())*100;
                // Math.rint rounds half to even, so 12.5 becomes 12 and 37.5 becomes 38; NaN
                // converts to 0 through intValue.
                progressBar.setProgress(Double.valueOf(Math.rint(x)).intValue());
            }

            @Override
            public void onItemClick(View v, int position) {
                // Passes the project id, project name, user name and post name under the keys id,
                // title, userName and postName; the chart screen must read the same keys.
                context.startActivity(new Intent(context, ProjectChartActivity.class)
                        .putExtra("id",list.get(position).getProjectId())
                        .putExtra("title",list.get(position).getProjectName())
                        .putExtra("userName",list.get(position).getUserName())
                        .putExtra("postName",list.get(position).getPostName())
                );
            }
        };
    }
}
