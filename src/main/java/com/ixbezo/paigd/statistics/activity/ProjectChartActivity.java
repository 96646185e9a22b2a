/*
 * Shows a project's statistics screen: headline counts with a percentage pie, team counts for a
 * week, month or year, and a three-series line chart over months, quarters or years. initData
 * reads the intent extras and asks for the year list, and that response stores yearBean, picks the
 * first year, requests the line data and fills the picker columns. onActivityCreate binds the
 * views and requests the report figures and the team counts for timeType 0. The fields dataType
 * and string_year are shared: the picker writes them, and the x-axis formatter and the order-list
 * intent read them. The picker does nothing until the year list has arrived.
 */
package com.ixbezo.paigd.statistics.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.jaeger.library.StatusBarUtil;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.BaseActivity;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.statistics.bean.LineChartBean;
import com.ixbezo.paigd.statistics.bean.TaskReportBean;
import com.ixbezo.paigd.statistics.bean.TeamCountBean;
import com.ixbezo.paigd.statistics.bean.YearBean;
import com.ixbezo.paigd.utils.FullStyleUtils;
import com.ixbezo.paigd.view.CustomCircle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectChartActivity extends BaseActivity implements View.OnClickListener {

    private CustomCircle pieChart;          //饼图
    private LineChart mLineChar;        //折线图
    private TextView tv_gdCunt;         //工单总数
    private TextView tv_gdChild;        //子工单数
    private TextView tv_allocated;     //被分配
    private TextView tv_complete;      //已完成
    private RadioGroup group_dataType;  //切换折线图查询时间维度
    private TextView tv_accepted;       //已验收
    private TextView tv_evaluated;      //已评价
    private TextView tv_gdCount;        //工单总数
    private TextView tv_bzCount;        //班组总数
    private TextView tv_month;          //当月数据
    private TextView tv_season;         //本季度数据
    private TextView tv_year;           //全年数据
    /**
     * These three radio buttons are mapped in onClick to team-count timeType 0, 1 and 2 in that
     * order.
     */
    private RadioButton week;
    private RadioButton month;
    private RadioButton year;
    private int dataType = 1;   //查询时间维度 0 按月 1 按季度 2 按年
    /**
     * Set to the first year of the year list, then by the picker. OrderActivity receives it as dateFlag.
     */
    private String string_year = "2020";  //按月/季度查询时 具体某一年
    /**
     * Opens SGYListActivity for this project when clicked.
     */
    private ImageView next;
    private TextView order;  //工单列表
    private TextView tv_childCenter;
    private TextView name_tv; //指派人名字
    private TextView postName_tv; //指派人职位
    String userNname;  //指派人名字
    String postName; //指派人职位

    private List<String> tagList;   //x轴数据标签
    private List<Integer> totalList;    //y轴总派单数
    private List<Integer> excellentList;    //y轴优良数
    private List<Integer> finishList;       //y轴完成数
    /**
     * Falls back to 0 when the intent has no "id" extra, and is sent as projectId in every request
     * here.
     */
    private int id; //项目id
    String title;
    /**
     * Stays null until getYearData succeeds with a non-empty list; the picker and the year-axis
     * labels read it.
     */
    private YearBean yearBean;

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        userNname = getIntent().getStringExtra("userName");
        postName = getIntent().getStringExtra("postName");
        // Starts the chain that leads to the first line-chart request, so the chart stays empty
        // until the year list arrives.
        getYearData();
    }

    @Override
    protected void initListener() {
        week.setOnClickListener(this);
        month.setOnClickListener(this);
        year.setOnClickListener(this);
        next.setOnClickListener(this);
        order.setOnClickListener(this);
        // The RadioGroup itself is given the click listener, and onClick treats its id as the
        // trigger for the time-dimension picker.
        group_dataType.setOnClickListener(this);
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_details);
        FullStyleUtils.setLightStatusBar(this, false);
        StatusBarUtil.setColorNoTranslucent(this, Color.parseColor("#3B4C7B"));
        setToolbarBackGroundColor(Color.parseColor("#3B4C7B"));
        setToolbarIcon(R.mipmap.back_white);
        setTitleTextColor(Color.parseColor("#ffffff"));
        setTitle(title);
        name_tv = findViewById(R.id.name);
        postName_tv = findViewById(R.id.postName);
        if(!TextUtils.isEmpty(userNname)){
            name_tv.setVisibility(View.VISIBLE);
            postName_tv.setVisibility(View.VISIBLE);
            name_tv.setText(userNname);
            postName_tv.setText(postName);
        }
        pieChart = findViewById(R.id.pieChart);
        mLineChar = findViewById(R.id.lineChart);
        tv_gdCunt = findViewById(R.id.allCount);
        tv_gdChild = findViewById(R.id.childCount);
        tv_childCenter = findViewById(R.id.childCenter);
        tv_allocated = findViewById(R.id.allocated);
        tv_complete = findViewById(R.id.complete);
        group_dataType = findViewById(R.id.dataType);
        tv_accepted = findViewById(R.id.accepted);
        tv_evaluated = findViewById(R.id.evaluated);
        tv_gdCount = findViewById(R.id.gdCount);
        tv_bzCount = findViewById(R.id.bzCount);
        tv_month = findViewById(R.id.tv_month);
        tv_season = findViewById(R.id.tv_season);
        tv_year = findViewById(R.id.tv_year);
        week = findViewById(R.id.week);
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);
        next = findViewById(R.id.next);
        order = findViewById(R.id.order);
        // Checking "week" matches the timeType 0 request made just below, so the initial selection
        // and the shown team counts agree.
        week.setChecked(true);
        getReportData();
        getTeamCountByTime(0);
    }

    /*项目图标上半部分数据*/
    public void getReportData() {
        // Fetches the project's headline counts and four percentage strings with a GET keyed by
        // projectId, then writes the counts into the text views and feeds the rounded percentages
        // to the pie.
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/taskReport/getTaskReportData").setMethod(Request.Method.GET).addParam(params).addHeader(this).build();
        httpClient.gsonRequest(TaskReportBean.class, request, new HttpListener<TaskReportBean>() {

            @Override
            public void onSuccess(TaskReportBean taskReportBean) {
                // Only code 200 updates the views; any other code shows the server's msg as a
                // toast and leaves the old values.
                if (taskReportBean.getCode() == 200) {
                    tv_gdCunt.setText(taskReportBean.getData().getXmjlCount() + "");
                    tv_gdChild.setText(taskReportBean.getData().getSgyCount() + "");
                    // The same sgyCount value is written to two views, tv_gdChild and
                    // tv_childCenter.
                    tv_childCenter.setText(taskReportBean.getData().getSgyCount() + "");
                    tv_allocated.setText(taskReportBean.getData().getSygCountIng() + "");
                    tv_complete.setText(taskReportBean.getData().getSygCountfinish() + "");
                    tv_accepted.setText(taskReportBean.getData().getSygCountApproved() + "");
                    tv_evaluated.setText(taskReportBean.getData().getChildCount() + "");
                    String str_allocated = taskReportBean.getData().getSygCountIngPercentage();
                    // Each percentage string must contain "%", or substring is given -1 and
                    // throws; the text before the first "%" is parsed, e.g. "37.5%" becomes 37.5f.
                    str_allocated = str_allocated.substring(0, str_allocated.indexOf("%"));
                    float allocated = Float.parseFloat(str_allocated);
                    String str_complete = taskReportBean.getData().getSygCountfinishPercentage();
                    str_complete = str_complete.substring(0, str_complete.indexOf("%"));
                    float complete = Float.parseFloat(str_complete);
                    String str_accepted = taskReportBean.getData().getSygCountApprovedPercentage();
                    str_accepted = str_accepted.substring(0, str_accepted.indexOf("%"));
                    float accepted = Float.parseFloat(str_accepted);
                    String str_evaluated = taskReportBean.getData().getChildCountPercentage();
                    str_evaluated = str_evaluated.substring(0, str_evaluated.indexOf("%"));
                    float evaluated = Float.parseFloat(str_evaluated);
                    // Math.round turns 37.5f into 38; the four values go in the order evaluated,
                    // accepted, complete, allocated, which is not the order the strings were read.
                    pieChart.setProgress(Math.round(evaluated), Math.round(accepted), Math.round(complete), Math.round(allocated));
                }else {
                    showToastMsg(taskReportBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg("网络请求失败");
            }
        }, "getTaskReport");
    }

    /*折线图数据查询*/
    public void getLineChartData(int type, String year) {
        // Requests the three line series for one dimension and one year, and rebuilds the chart
        // from the response.
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        // flag uses the same 0/1/2 meaning as dataType: month, quarter, year.
        params.put("flag", type);
        params.put("dateFlag", year);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/taskReport/getLineReport").setMethod(Request.Method.GET).addParam(params).addHeader(this).build();
        httpClient.gsonRequest(LineChartBean.class, request, new HttpListener<LineChartBean>() {
            @Override
            public void onSuccess(LineChartBean lineChartBean) {
                if (lineChartBean.getCode() == 200) {
                    // Clearing first removes the previous data, so setLinChartData then builds all
                    // three data sets again instead of only updating the first.
                    mLineChar.clear();
                    // New list objects are made on each response, so the fields hold only the
                    // latest series.
                    tagList = new ArrayList<>();
                    totalList = new ArrayList<>();
                    excellentList = new ArrayList<>();
                    finishList = new ArrayList<>();
                    tagList.addAll(lineChartBean.getData().getTagList());
                    totalList.addAll(lineChartBean.getData().getTotalList());
                    excellentList.addAll(lineChartBean.getData().getExcellentList());
                    finishList.addAll(lineChartBean.getData().getFinishList());
                    ArrayList<Entry> yVals1 = new ArrayList<>();
                    ArrayList<Entry> yVals2 = new ArrayList<>();
                    ArrayList<Entry> yVals3 = new ArrayList<>();
                    // tagList sets the point count; for example 4 tags give entries at x = 1, 2,
                    // 3, 4 in each series.
                    for (int i = 0; i < tagList.size(); i++) {
                        // An empty series is drawn as 0 at every point. A non-empty series must be
                        // at least as long as tagList, or get(i) throws.
                        // X positions start at 1, not 0, so the axis formatter can map 1..n
                        // straight to months, quarters or year-list positions.
                        yVals1.add(new Entry(i + 1, totalList.size() == 0 ? 0 : totalList.get(i)));
                        yVals2.add(new Entry(i + 1, finishList.size() == 0 ? 0 : finishList.get(i)));
                        yVals3.add(new Entry(i + 1, excellentList.size() == 0 ? 0 : excellentList.get(i)));
                    }
                    // The three entry lists are passed in the order total, finish, excellent,
                    // which setLinChartData turns into set1, set2 and set3.
                    initLineChart(yVals1, yVals2, yVals3);
                } else {
                    showToastMsg(lineChartBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg("网络请求失败");
            }
        }, "getLineChartData");
    }

    /*个人班组数据查询*/
    public void getTeamCountByTime(int timeType) {
        // Loads the order and team totals for one period (0 week, 1 month, 2 year, as onClick uses
        // them) and shows them in two text views.
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        params.put("timeType", timeType);
        // Unlike the other requests, this one is a POST sent through jsonStringRequest.
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/taskReport/getTeamCountByTime").setMethod(Request.Method.POST).addParam(params).addHeader(this).build();
        httpClient.jsonStringRequest(TeamCountBean.class, request, new HttpListener<TeamCountBean>() {
            @Override
            public void onSuccess(TeamCountBean teamCountBean) {
                if (teamCountBean.getCode() == 200) {
                    tv_gdCount.setText(teamCountBean.getData().getChildOrderAmount() + "");
                    tv_bzCount.setText(teamCountBean.getData().getTeamAmount() + "");
                } else {
                    showToastMsg(teamCountBean.getMsg());
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg("网络请求失败");
            }
        }, "getTeamByTime");
    }

    /**
     * Loads the years that have data for this project; success drives both the first chart query
     * and the picker setup.
     */
    public void getYearData() {

        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        HttpRequest request = new HttpRequest.Builder("https://api.worktask.example/hungmeng-worktask/taskReport/getYearList").setMethod(Request.Method.GET).addParam(params).addHeader(this).build();
        httpClient.gsonRequest(YearBean.class, request, new HttpListener<YearBean>() {
            @Override
            public void onSuccess(YearBean yearBean) {
                if (yearBean == null || yearBean.getData() == null || yearBean.getData().isEmpty()) {
                    return;
                }
                ProjectChartActivity.this.yearBean = yearBean;
                // The first chart query uses the current dataType and the first year in the list.
                // A missing or empty list stops above; the response code is not checked here.
                string_year = yearBean.getData().get(0) + "";
                // Uses the field dataType, which starts at 1, so the first chart shows quarters of
                // the first listed year.
                getLineChartData(dataType, string_year);
                // Picker data is built only here, so showLinChartDataType stays inactive until
                // this response arrives.
                initPickerData(yearBean);
            }

            @Override
            public void onError(VolleyError volleyError) {
                showToastMsg("网络请求失败");
            }
        }, "getYearList");
    }

    List<String> typeStringList;
    List<List<String>> op2StringList;

    /**
     * Builds a two-level picker: the first column is month, quarter, year, and each has its own
     * second column of years.
     */
    public void initPickerData(YearBean yearBean) {
        typeStringList = new ArrayList<>();
        op2StringList = new ArrayList<>();
        typeStringList.add("月");
        typeStringList.add("季");
        typeStringList.add("年");
        for (int i = 0; i < typeStringList.size(); i++) {
            // Month and quarter share the same list object from yearBean, so picking there chooses
            // one year.
            if (i < 2) {
                op2StringList.add(yearBean.getData());
            } else {
                List<String> stringList = new ArrayList<>();
                // The year option gets one range label from the first and last entries, e.g.
                // ["2020","2021","2022"] gives "2020-2022".
                stringList.add(yearBean.getData().get(0) + "-" + yearBean.getData().get(yearBean.getData().size() - 1));
                op2StringList.add(stringList);
            }
        }
    }

    /*弹窗显示年 季度 年-年*/
    public void showLinChartDataType() {
        // Returns silently while the year list is missing or has not been turned into picker
        // columns.
        if (yearBean == null || typeStringList == null) {
            return;
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                dataType = options1;
                // options2 indexes the year list even for the year option; that column has one
                // item, so options2 is 0 there and string_year becomes the first year, e.g. "2020"
                // rather than "2020-2022".
                string_year = yearBean.getData().get(options2);
                // Every label is reset to 14 and color6 first, so only the chosen one ends up at
                // 16 and color3.
                clearTextSize();
                getLineChartData(options1, string_year);
                switch (options1) {
                    case 0:
                        tv_month.setTextSize(16);
                        tv_month.setTextColor(getResources().getColor(R.color.color3));
                        break;
                    case 1:
                        tv_season.setTextSize(16);
                        tv_season.setTextColor(getResources().getColor(R.color.color3));
                        break;
                    case 2:
                        tv_year.setTextSize(16);
                        tv_year.setTextColor(getResources().getColor(R.color.color3));
                        break;
                }
            }
        }).build();

        // A null third column makes this a two-level picker matching the lists from
        // initPickerData.
        pvOptions.setPicker(typeStringList, op2StringList, null);
        pvOptions.show();
    }

    /*折线图 */
    public void initLineChart(ArrayList<Entry> yVals1, ArrayList<Entry> yVals2, ArrayList<Entry> yVals3) {
        // Configures the chart's look, marker and axis labels, then passes the entries on to
        // setLinChartData to be drawn.
        MyMark myMark = new MyMark(this, R.layout.marker);
        myMark.setChartView(mLineChar);
        mLineChar.setMarkerView(myMark);
        mLineChar.setNoDataText("暂无数据");//没有数据时显示的文字
        Legend legend = mLineChar.getLegend();//得到图列
        legend.setEnabled(false);//不显示图列
        mLineChar.setDrawGridBackground(false);//不显示网格
        mLineChar.getDescription().setEnabled(false);//不显示描述
        mLineChar.setTouchEnabled(true); //设置是否可以触摸
        mLineChar.setDragEnabled(false);//是否可以拖拽
        mLineChar.setScaleEnabled(false);//是否可以缩放
        YAxis rightAxis = mLineChar.getAxisRight();//设置右边Y轴
        rightAxis.setEnabled(false);
        mLineChar.getXAxis().setTextSize(8);
        // Forcing the count to the number of points spreads labels evenly from x = 1 to n, so with
        // entries at 1..n each label lands on a whole x value.
        mLineChar.getXAxis().setLabelCount(yVals1.size(), true);
        mLineChar.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                String string = "";
                // Month values are shown as the rounded x plus "月", e.g. 3.0 becomes "3月".
                if (dataType == 0) {
                    string = Math.round(value) + "月";
                } else if (dataType == 1) {
                    // Only x values 1 to 4 get a quarter name; any other value gets an empty
                    // label.
                    switch (Math.round(value)) {
                        case 1:
                            string = "第一季度";
                            break;
                        case 2:
                            string = "第二季度";
                            break;
                        case 3:
                            string = "第三季度";
                            break;
                        case 4:
                            string = "第四季度";
                            break;
                    }
                } else if (dataType == 2) {
                    // Labels are looked up by position in the year list, e.g. x = 2 with
                    // ["2020","2021"] gives "2021年"; values past the point count get an empty
                    // label.
                    int s = Math.round(value);
                    if (s <= yVals1.size()) {
                        string = yearBean.getData().get(s - 1) + "年";
                    }
                }
                return string;
            }
        });
        mLineChar.setPinchZoom(true);//若设置为true，
        // 则图表仅可同时缩放。否则，X轴和Y轴可以分别缩放。默认值：false
        mLineChar.getXAxis().setDrawGridLines(false);
        mLineChar.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // Animates the x direction over 1500 ms each time the chart is rebuilt.
        mLineChar.animateX(1500);
        setLinChartData(yVals1, yVals2, yVals3);
    }

    /**
     * Flips each data set between CUBIC_BEZIER and LINEAR and redraws, so calling it twice
     * restores the first mode.
     */
    public void showLineChart() {
        for (ILineDataSet set : mLineChar.getData().getDataSets()) {
            ((LineDataSet) set).setMode(((LineDataSet) set).getMode() == LineDataSet.Mode.CUBIC_BEZIER ?
                    LineDataSet.Mode.LINEAR :
                    LineDataSet.Mode.CUBIC_BEZIER);
        }
        mLineChar.invalidate();
    }

    /**
     * Either updates the first data set in place when the chart already has data, or builds all
     * three styled sets into new LineData, then calls showLineChart.
     */
    private void setLinChartData(ArrayList<Entry> yVals1, ArrayList<Entry> yVals2, ArrayList<Entry> yVals3) {

        // In the update branch only set1 gets new values; yVals2 and yVals3 are not used there.
        if (mLineChar.getData() != null && mLineChar.getData().getDataSetCount() > 0) {
            LineDataSet set1;
            set1 = (LineDataSet) mLineChar.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mLineChar.getData().notifyDataChanged();
            mLineChar.notifyDataSetChanged();
        } else {
            // create the three datasets
            LineDataSet set1 = new LineDataSet(yVals1, "总派单");
            set1.setColor(getResources().getColor(R.color.line1));
            set1.setCircleColor(getResources().getColor(R.color.line1));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4F);
            set1.setDrawCircleHole(true);
            set1.setCircleHoleRadius(2f);
            // A value text size of 0 hides the numbers on the points; MyMark shows the value of a
            // tapped point instead.
            set1.setValueTextSize(0f);
            set1.setDrawFilled(false);

            LineDataSet set2 = new LineDataSet(yVals2, "总完成");
            set2.setColor(getResources().getColor(R.color.line2));
            set2.setCircleColor(getResources().getColor(R.color.line2));
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setDrawCircleHole(true);
            set2.setCircleHoleRadius(2f);
            set2.setValueTextSize(0f);
            set2.setDrawFilled(false);

            LineDataSet set3 = new LineDataSet(yVals3, "优良数");
            set3.setColor(getResources().getColor(R.color.line3));
            set3.setCircleColor(getResources().getColor(R.color.line3));
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setDrawCircleHole(true);
            set3.setCircleHoleRadius(2f);
            set3.setValueTextSize(0f);
            set3.setDrawFilled(false);
            // The sets are added in the order total, finish, excellent, so index 0 is the total
            // series read by the update branch.
            LineData data = new LineData();
            data.addDataSet(set1);
            data.addDataSet(set2);
            data.addDataSet(set3);
            mLineChar.setData(data);
        }
        // New LineDataSet objects start in LINEAR mode, so this toggle draws freshly built lines
        // as cubic curves.
        showLineChart();
    }

    /**
     * Marker shown over a highlighted point; it displays that point's y value rounded to a whole
     * number.
     */
    public class MyMark extends MarkerView {
        private TextView textView;

        public MyMark(Context context, int layoutResource) {
            super(context, layoutResource);
            textView = findViewById(R.id.tag1);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);
            // Math.round turns a y of 12.6 into 13, so counts appear without decimals.
            textView.setText(Math.round(e.getY()) + "");
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // Centres the marker over the point and lifts it 20 px above its own height, e.g.
            // width 100 and height 40 give an offset of (-50, -60).
            return new MPPointF(-(getWidth() / 2), -getHeight() - 20);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id: the radio buttons reload team counts, next and order open other
        // screens, and the group opens the dimension picker.
        switch (view.getId()) {
            case R.id.next:
                // Only the project id is passed, not the chart's dimension or year.
                startActivity(new Intent(this, SGYListActivity.class).putExtra("projectId", id));
                break;
            case R.id.month:
                getTeamCountByTime(1);
                break;
            case R.id.week:
                getTeamCountByTime(0);
                break;
            case R.id.year:
                getTeamCountByTime(2);
                break;
            case R.id.dataType:
                showLinChartDataType();
                break;
            case R.id.order:
                // Passes the chart's current dataType as "type" and string_year as "dateFlag", so
                // the order list follows the last picker choice or the initial defaults.
                startActivity(new Intent(this, OrderActivity.class).putExtra("projectId", id)
                        .putExtra("type", dataType).putExtra("dateFlag", string_year));
                break;
        }
    }

    /**
     * Resets the month, quarter and year labels to 14 with color6, so the picker can then
     * highlight just one of them.
     */
    public void clearTextSize() {
        tv_month.setTextSize(14);
        tv_season.setTextSize(14);
        tv_year.setTextSize(14);
        tv_month.setTextColor(getResources().getColor(R.color.color6));
        tv_season.setTextColor(getResources().getColor(R.color.color6));
        tv_year.setTextColor(getResources().getColor(R.color.color6));
    }
}
