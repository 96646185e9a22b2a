/*
 * Robolectric tests drive the wage screens against the StubServer. Each test seeds server records
 * with server.add and starts an activity, either through TestSupport.start or through Robolectric
 * directly. It then clicks views, waits with idleUntil for the asynchronous load, and checks the
 * shown text, the next started Intent, a toast, or the records the server holds afterwards.
 * Several tests chain screens by passing the Intent one activity started into start() for the
 * next. The card-split tests hand SetMontyActivity's result back with receiveResult.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.start;
import static com.ixbezo.paigd.TestSupport.map;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.wagesystem.activity.BasicWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.CostListActivity;
import com.ixbezo.paigd.wagesystem.activity.GrantWagesActivity;
import com.ixbezo.paigd.wagesystem.activity.MeteringWagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.SelectWorkManActivity;
import com.ixbezo.paigd.wagesystem.activity.SetMontyActivity;
import com.ixbezo.paigd.wagesystem.activity.SharePersonInfoActivity;
import com.ixbezo.paigd.wagesystem.activity.WageCardDivideActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesReviewActivity;
import com.ixbezo.paigd.wagesystem.activity.WagesTableActivity;
import com.google.gson.Gson;
import com.ixbezo.paigd.wagesystem.bean.GrantWagesBean;
import com.ixbezo.paigd.wagesystem.bean.WageIndexDataBean;
import com.ixbezo.paigd.wagesystem.bean.WorkManBeanList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WagesActivityTest {
    /**
     * Taken from TestSupport.server() before each test; tests seed it with add(), read stored rows
     * with records() and read the logged calls with requests().
     */
    private StubServer server;

    /**
     * Runs before every test, so each test begins logged in with the same account and screens that
     * need a session can load from the server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000003");
    }

    /**
     * Every list screen tested here keeps its rows in a view with id recyclerView. Tests read rows
     * through getChildAt, which counts only laid-out children, not the adapter's full item count.
     */
    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Clicks the toolbar's right-hand view: on SetMontyActivity it returns the amount, and on
     * WageCardDivideActivity it opens SharePersonInfoActivity, as the tests below assert.
     */
    private static void tapRightBar(Activity activity) {
        activity.findViewById(R.id.toolbar_right).performClick();
    }

    /**
     * Walks server.requests() from the newest entry back and returns the first whose "path" ends
     * with the suffix, so repeated calls to one endpoint yield the latest; null when none matches.
     * String.valueOf turns a missing path into "null" instead of throwing.
     */
    private Map<String, Object> lastRequest(String path) {
        List<Map<String, Object>> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (String.valueOf(requests.get(i).get("path")).endsWith(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    /**
     * Current month as year-MM; Calendar.MONTH is zero-based, hence the +1, so May (index 4) gives
     * year-05, and %02d pads single-digit months. Seeding with it puts records in the month the
     * home screen shows.
     */
    private static String month() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return String.format("%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
    }

    @Test
    public void homeShowsTheMonthTotalsOfTheWageRowsAndOpensIssuing() {
        // Three rows fall in the current month: the wageType 0 rows of 3000 and 2000 must sum to
        // the basic total 5000, and the wageType 1 row gives 1500. The earlier-year row must be
        // left out, otherwise basic would read 5900.
        server.add("salaryExt", map("sendDate", month(), "teamId", "1", "wageType", 0, "amount", 3000.0));
        server.add("salaryExt", map("sendDate", month(), "teamId", "1", "wageType", 0, "amount", 2000.0));
        server.add("salaryExt", map("sendDate", month(), "teamId", "1", "wageType", 1, "amount", 1500.0));
        server.add("salaryExt", map("sendDate", "2020-01", "teamId", "1", "wageType", 0, "amount", 900.0));
        WagesActivity activity = start(WagesActivity.class);
        TextView basic = activity.findViewById(R.id.basicWage);
        // The totals arrive asynchronously, so the test waits until the basic field holds text
        // before reading all three; no seeded row counts toward auditAmount, which reads "0".
        idleUntil(() -> basic.length() > 0);
        assertEquals("5000", basic.getText().toString());
        assertEquals("1500", ((TextView) activity.findViewById(R.id.workAmount)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.auditAmount)).getText().toString());

        // l2 opens GrantWagesActivity with a type extra of 1, and l4 opens WagesReviewActivity.
        // getNextStartedActivity pops each Intent, so the second check sees only the l4 launch.
        activity.findViewById(R.id.l2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrantWagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));
        activity.findViewById(R.id.l4).performClick();
        assertEquals(WagesReviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsListTheIssuedWagesAndOpenOne() {
        // Two rows of one month with different wageType; the first list found by id shows the type
        // 0 row, while the type 2 row shows on another tab (see the rotation test).
        server.add("salaryExt", map("sendDate", "2026-05", "wageType", 0, "personName", "王五", "amount", 3000.0, "tsStatus", 0));
        server.add("salaryExt", map("sendDate", "2026-05", "wageType", 2, "personName", "赵六", "amount", 800.0));
        WageIndexDataBean.DataDTO totals = new WageIndexDataBean.DataDTO();
        totals.setTotalBasicSalary(3000.0);
        totals.setTotalAuditAmount(800.0);
        Intent intent = new Intent().putExtra("date", "2026-05").putExtra("data", totals)
                .putExtra("year", "2026年").putExtra("month", "05月");
        intent.setClassName("com.ixbezo.paigd", WagesDetailsActivity.class.getName());
        WagesDetailsActivity activity = start(WagesDetailsActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("王五", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Clicking the row starts BasicWagesDetailsActivity, and that same Intent is used to start
        // it, so its extras are exactly what the list screen sent.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicWagesDetailsActivity.class.getName(), next.getComponent().getClassName());

        BasicWagesDetailsActivity details = start(BasicWagesDetailsActivity.class, next);
        TextView name = details.findViewById(R.id.name);
        idleUntil(() -> name.length() > 0);
        assertEquals("王五", name.getText().toString());
        // Deleting asks for confirmation in an AlertDialog, and only the positive button goes on.
        // The screen then finishes, and the first salaryExt record's status must read 2.
        details.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(details::isFinishing);
        // String.valueOf lets the check pass whether status is stored as a number or as a string.
        assertEquals("2", String.valueOf(server.records("salaryExt").get(0).get("status")));
    }

    @Test
    public void detailsSurviveARotationWithEachTabKeepingItsType() {
        server.add("salaryExt", map("sendDate", "2026-05", "wageType", 0, "personName", "王五", "amount", 3000.0));
        server.add("salaryExt", map("sendDate", "2026-05", "wageType", 2, "personName", "赵六", "amount", 800.0));
        WageIndexDataBean.DataDTO totals = new WageIndexDataBean.DataDTO();
        totals.setTotalBasicSalary(3000.0);
        totals.setTotalAuditAmount(800.0);
        Intent intent = new Intent().putExtra("date", "2026-05").putExtra("data", totals).putExtra("year", "").putExtra("month", "");
        intent.setClassName("com.ixbezo.paigd", WagesDetailsActivity.class.getName());
        // setup() then recreate() rebuilds the activity as on a configuration change. The tab at
        // page index 2 must still list the wageType 2 row afterwards, so each rebuilt fragment has
        // to keep its own type rather than showing the first tab's rows.
        WagesDetailsActivity activity = Robolectric.buildActivity(WagesDetailsActivity.class, intent).setup().recreate().get();
        ViewPager pages = activity.findViewById(R.id.vp);
        // Page 2's fragment is fetched through the adapter to reach its own recyclerView, since
        // findViewById on the activity would find the first page's list.
        RecyclerView metering = ((Fragment) pages.getAdapter().instantiateItem(pages, 2)).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> metering.getChildCount() > 0);
        assertEquals("赵六", ((TextView) metering.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void meteredDetailsShowTheItems() {
        // The record's itemList feeds the rows: 20 units at 25 each is 500, matching auditAmount,
        // which the metering field must show as "500" with no decimals.
        Map<String, Object> record = server.add("salaryExt", map("personName", "赵六", "sendDateStr", "2026年05月", "auditAmount", 500.0,
                "itemList", Arrays.asList(map("hsfxName", "砌墙", "quantity", 20.0, "jldwName", "平方米", "price", 25.0, "amount", 500.0))));
        // server.add returns the stored map with the id it assigned; the id is read as Number
        // because its boxed type may vary.
        Intent intent = new Intent().putExtra("id", ((Number) record.get("id")).intValue());
        intent.setClassName("com.ixbezo.paigd", MeteringWagesDetailsActivity.class.getName());
        MeteringWagesDetailsActivity activity = start(MeteringWagesDetailsActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("砌墙", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("500", ((TextView) activity.findViewById(R.id.metering)).getText().toString());
    }

    @Test
    public void issuingBuildsTheCostListThatIsSaved() {
        // The cost list is seeded directly under the selectGenerateJgCostList path, so here the
        // rows come from this entry rather than from work records.
        server.add("gzSalary/selectGenerateJgCostList", map("personId", "7", "personName", "张三", "workCount", 10.0, "price", 300.0, "amount", 3000.0));
        Intent intent = new Intent().putExtra("type", 1);
        intent.setClassName("com.ixbezo.paigd", GrantWagesActivity.class.getName());
        GrantWagesActivity activity = start(GrantWagesActivity.class, intent);
        ((EditText) activity.findViewById(R.id.price)).setText("300");
        activity.findViewById(R.id.selectPeople).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectWorkManActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is told which endpoint lists the workers through its url extra.
        assertTrue(picker.getStringExtra("url").endsWith("/hungmeng-wage/gzSalary/getJgWorkerInfo"));
        // The picker never runs. A selected worker bean is built and passed back with
        // receiveResult as RESULT_OK data under "data", which the issuing screen reads as its
        // chosen workers.
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId("7");
        worker.setWorkerName("张三");
        worker.setSelect(true);
        ArrayList<WorkManBeanList.DataDTO.WorkManBean> chosen = new ArrayList<>(Arrays.asList(worker));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", chosen));
        ((EditText) activity.findViewById(R.id.remark)).setText("五月计时");
        activity.findViewById(R.id.submit).performClick();
        // Submit loads the cost list over the network, so the test waits until an activity has
        // been started. peekNextStartedActivity leaves the Intent in place for the next line to
        // pop.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CostListActivity.class.getName(), next.getComponent().getClassName());
        // The last request to that endpoint, in its map's string form, must contain "7," (the
        // chosen id followed by a comma) as the screen sent it.
        assertTrue(String.valueOf(lastRequest("selectGenerateJgCostList")).contains("7,"));

        CostListActivity costs = start(CostListActivity.class, next);
        RecyclerView rv = rows(costs);
        idleUntil(() -> rv.getChildCount() > 0);
        // Saving posts to gzSalary and finishes the screen. The newest gzSalary record must carry
        // the remark typed on the issuing screen, and the list rows must appear in saExtListStr.
        // The remark therefore has to pass from the issuing screen through to the cost list.
        costs.findViewById(R.id.save).performClick();
        idleUntil(costs::isFinishing);
        Map<String, Object> saved = server.records("gzSalary").get(server.records("gzSalary").size() - 1);
        assertEquals("五月计时", saved.get("remark"));
        assertTrue(String.valueOf(saved.get("saExtListStr")).contains("张三"));
    }

    /**
     * Builds a one-item picker result with only the id and the selected flag set, and no name.
     */
    private static ArrayList<WorkManBeanList.DataDTO.WorkManBean> chosen(String id) {
        WorkManBeanList.DataDTO.WorkManBean worker = new WorkManBeanList.DataDTO.WorkManBean();
        worker.setId(id);
        worker.setSelect(true);
        return new ArrayList<>(Arrays.asList(worker));
    }

    @Test
    public void timeWageCostListIsTheWorkTimesThePriceLessTheBasicWage() {
        // Two gzJigong records this month give 6 + 4 = 10 work units, and a wageType 0 salaryExt
        // row of 1000 is already paid. At price 300 the row must show 10 units, 1000 paid, and 10
        // × 300 − 1000 = 2000 still due.
        server.add("gzJigong", map("personId", "4", "workDate", month() + "-03", "jigongCount", 6.0));
        server.add("gzJigong", map("personId", "4", "workDate", month() + "-04", "jigongCount", 4.0));
        server.add("salaryExt", map("personId", "4", "sendDate", month(), "wageType", 0, "amount", 1000.0));
        Intent intent = new Intent().putExtra("type", 1);
        intent.setClassName("com.ixbezo.paigd", GrantWagesActivity.class.getName());
        GrantWagesActivity activity = start(GrantWagesActivity.class, intent);
        ((EditText) activity.findViewById(R.id.price)).setText("300");
        ((CompoundButton) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.selectPeople).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("data", chosen("4")));
        activity.findViewById(R.id.submit).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        RecyclerView rv = rows(start(CostListActivity.class, shadowOf(activity).getNextStartedActivity()));
        idleUntil(() -> rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        assertEquals("孙师傅", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("10", ((TextView) row.findViewById(R.id.t1)).getText().toString());
        assertEquals("1000", ((TextView) row.findViewById(R.id.t3)).getText().toString());
        assertEquals("2000", ((TextView) row.findViewById(R.id.amount_count)).getText().toString());
    }

    @Test
    public void aSavedSheetShowsItsRowsInItsTableItsTabAndItsDetails() {
        // Gson builds a cost list from JSON in the shape the server returns, so CostListActivity
        // can start directly with it in the "bean" extra, skipping the issuing screen.
        GrantWagesBean costs = new Gson().fromJson("{\"code\":200,\"data\":[{\"personId\":\"4\",\"personName\":\"孙师傅\","
                + "\"workCount\":10,\"price\":300,\"amount\":3000}]}", GrantWagesBean.class);
        Intent intent = new Intent().putExtra("bean", costs).putExtra("type", 0).putExtra("date", month());
        intent.setClassName("com.ixbezo.paigd", CostListActivity.class.getName());
        CostListActivity list = start(CostListActivity.class, intent);
        // Save stores a sheet on the server. The rest of the test reads it back through three
        // screens: the review list's amount (10 × 300 = 3000), the sheet's table row, and the
        // details tab for the same month.
        list.findViewById(R.id.save).performClick();
        idleUntil(list::isFinishing);

        WagesReviewActivity review = start(WagesReviewActivity.class);
        RecyclerView sheets = rows(review);
        idleUntil(() -> sheets.getChildCount() > 0);
        assertEquals("3000", ((TextView) sheets.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        // The table button on a sheet row starts WagesTableActivity; that Intent is popped from
        // the review activity and used to start it.
        sheets.getChildAt(0).findViewById(R.id.table).performClick();
        RecyclerView table = rows(start(WagesTableActivity.class, shadowOf(review).getNextStartedActivity()));
        idleUntil(() -> table.getChildCount() > 0);
        assertEquals("孙师傅", ((TextView) table.getChildAt(0).findViewById(R.id.name)).getText().toString());

        WageIndexDataBean.DataDTO totals = new WageIndexDataBean.DataDTO();
        totals.setTotalBasicSalary(3000.0);
        totals.setTotalAuditAmount(0.0);
        // Empty year and month labels are passed, so the rows are found from the "date" extra
        // alone.
        Intent day = new Intent().putExtra("date", month()).putExtra("data", totals).putExtra("year", "").putExtra("month", "");
        day.setClassName("com.ixbezo.paigd", WagesDetailsActivity.class.getName());
        WagesDetailsActivity tabs = start(WagesDetailsActivity.class, day);
        RecyclerView tab = rows(tabs);
        idleUntil(() -> tab.getChildCount() > 0);
        tab.getChildAt(0).performClick();
        BasicWagesDetailsActivity details = start(BasicWagesDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        TextView name = details.findViewById(R.id.name);
        // Waits for the name itself rather than any text, so the amount check runs only once this
        // record is shown.
        idleUntil(() -> "孙师傅".contentEquals(name.getText()));
        assertEquals("3000", ((TextView) details.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void issuingNeedsAPriceAndWorkers() {
        Intent intent = new Intent().putExtra("type", 0);
        intent.setClassName("com.ixbezo.paigd", GrantWagesActivity.class.getName());
        GrantWagesActivity activity = start(GrantWagesActivity.class, intent);
        // Validation order: with no price, the toast asks for a price first. Only once a price is
        // set does the missing-worker toast appear, and no activity is started either way.
        activity.findViewById(R.id.submit).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请设置单价", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.price)).setText("300");
        activity.findViewById(R.id.submit).performClick();
        // Waits for the second toast's exact text, since getTextOfLatestToast still holds the
        // first one until then.
        idleUntil(() -> "请选择人员信息".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reviewSubmitsASheetAndOpensItsTable() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The same year-MM as month(), computed inline. The sheet's sendDate must equal it because
        // the table Intent is checked to carry it as "date".
        String month = String.format("%d-%02d", now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        Map<String, Object> sheet = server.add("gzSalary", map("sendDate", month, "sendDateStr", month, "projectName", "一号厂房项目",
                "teamName", "钢筋班", "tsStatus", 0, "tsStatusStr", "未提审", "wageType", 1, "totalCost", 3000.0));
        // A salaryExt row links to the sheet by salaryId; submitting the sheet must move both
        // tsStatus values from 0 to 1.
        Map<String, Object> row = server.add("salaryExt", map("salaryId", sheet.get("id"), "tsStatus", 0));
        WagesReviewActivity activity = start(WagesReviewActivity.class);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.review).performClick();
        // Idles the main looper so the dialog fragment tagged "ask" is committed before it is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ask");
        ask.getDialog().findViewById(R.id.confirm).performClick();
        idleUntil(() -> "已提审".equals(ShadowToast.getTextOfLatestToast()));
        // The server updates the very maps add() returned, so the asserts read the new status
        // straight from them.
        assertEquals("1", String.valueOf(sheet.get("tsStatus")));
        assertEquals("1", String.valueOf(row.get("tsStatus")));

        rv.getChildAt(0).findViewById(R.id.table).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WagesTableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(month, next.getStringExtra("date"));
    }

    @Test
    public void sheetRowOpensTheCardSplit() {
        // The team salary endpoint's reply is seeded whole, with one saExtList row whose id 5 and
        // personId 7 match the salaryExtId and workId the split tests use.
        server.add("gzSalary/getTeamSalaryInfo", map("data", map("saExtList", Arrays.asList(
                map("id", 5, "personId", "7", "personName", "张三", "amount", 3000.0)))));
        Intent intent = new Intent().putExtra("date", "2026-05").putExtra("id", 1).putExtra("type", 1).putExtra("amount", "3000");
        intent.setClassName("com.ixbezo.paigd", WagesTableActivity.class.getName());
        WagesTableActivity activity = start(WagesTableActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.divide).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WageCardDivideActivity.class.getName(), next.getComponent().getClassName());

        // The partition record is added after the table opens but before the divide screen starts,
        // so it exists when that screen loads.
        server.add("partition", map("salaryExtId", 5, "workId", "7", "hfPersonName", "张三妻", "amount", 1000.0, "bankAccount", "6217000010001234567"));
        WageCardDivideActivity divide = start(WageCardDivideActivity.class, next);
        RecyclerView split = rows(divide);
        idleUntil(() -> split.getChildCount() > 0);
        assertEquals("张三妻", ((TextView) split.getChildAt(0).findViewById(R.id.name)).getText().toString());
        tapRightBar(divide);
        assertEquals(SharePersonInfoActivity.class.getName(), shadowOf(divide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared setup for the split tests: one gzPersonnel holder for worker 7, opened with total as
     * the wage. The holder is ticked, its row opens SetMontyActivity, 1000 is typed, and the
     * result is handed back. The caller then saves: a total of 3000 succeeds, 500 is refused.
     */
    private SharePersonInfoActivity cardHolders(double total) {
        server.add("gzPersonnel", map("workId", "7", "userName", "张三妻", "telephone", "13900000001", "bankAccount", "6217000010001234567"));
        Intent intent = new Intent().putExtra("salaryExtId", 5).putExtra("workId", "7").putExtra("type", 1)
                .putExtra("cfgzDate", "2026-05").putExtra("totalAmount", total);
        intent.setClassName("com.ixbezo.paigd", SharePersonInfoActivity.class.getName());
        SharePersonInfoActivity activity = start(SharePersonInfoActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        // Ticking comes before the row click, and the row click then starts SetMontyActivity for
        // that holder.
        rv.getChildAt(0).findViewById(R.id.checkbox).performClick();
        rv.getChildAt(0).performClick();
        Intent amount = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetMontyActivity.class.getName(), amount.getComponent().getClassName());
        SetMontyActivity monty = start(SetMontyActivity.class, amount);
        ((EditText) monty.findViewById(R.id.edittext)).setText("1000");
        // The capital-amount field updates as soon as the text is set, showing 1000 in Chinese
        // capital numerals.
        assertEquals("人民币   壹仟元整", ((TextView) monty.findViewById(R.id.bigmoney)).getText().toString());
        tapRightBar(monty);
        // The amount screen's result Intent is handed to the holder list as the answer to that
        // same request Intent.
        shadowOf(activity).receiveResult(amount, Activity.RESULT_OK, shadowOf(monty).getResultIntent());
        return activity;
    }

    @Test
    public void aCardSplitListsItsHolders() {
        // A total of 3000 leaves room for the 1000 split. After save, a fresh divide screen for
        // the same salaryExtId and workId must list the holder with 1000.
        SharePersonInfoActivity activity = cardHolders(3000);
        activity.findViewById(R.id.save).performClick();
        idleUntil(activity::isFinishing);
        Intent intent = new Intent().putExtra("salaryExtId", 5).putExtra("workId", "7").putExtra("totalAmount", 3000.0);
        intent.setClassName("com.ixbezo.paigd", WageCardDivideActivity.class.getName());
        RecyclerView split = rows(start(WageCardDivideActivity.class, intent));
        idleUntil(() -> split.getChildCount() > 0);
        assertEquals("张三妻", ((TextView) split.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1000", ((TextView) split.getChildAt(0).findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void aDeletedCardHolderStaysGoneAfterAReload() {
        server.add("gzPersonnel", map("workId", "7", "userName", "张三妻", "telephone", "13900000001"));
        server.add("gzPersonnel", map("workId", "7", "userName", "张三母", "telephone", "13900000002"));
        Intent intent = new Intent().putExtra("workId", "7").putExtra("totalAmount", 3000.0);
        intent.setClassName("com.ixbezo.paigd", SharePersonInfoActivity.class.getName());
        RecyclerView rv = rows(start(SharePersonInfoActivity.class, intent));
        idleUntil(() -> rv.getChildCount() == 2);
        // Deleting the first of the two holders after confirmation must also remove it on the
        // server, since a new activity started with the same Intent must list only the second.
        rv.getChildAt(0).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> rv.getChildCount() == 1);

        RecyclerView reloaded = rows(start(SharePersonInfoActivity.class, intent));
        idleUntil(() -> reloaded.getChildCount() > 0);
        // getItemCount checks the adapter's full data, not just laid-out children, so a leftover
        // item would fail here.
        assertEquals(1, reloaded.getAdapter().getItemCount());
        assertEquals("张三母", ((TextView) reloaded.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void splitMayNotExceedTheWage() {
        // A 500 wage cannot take the 1000 set in cardHolders, so save shows the refusal toast
        // instead of finishing.
        SharePersonInfoActivity activity = cardHolders(500);
        activity.findViewById(R.id.save).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("划分总金额不能大于发放金额", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsTypedOverTheOldOnesThatAddUpToTheWageAreSaved() {
        server.add("gzPersonnel", map("workId", "7", "userName", "张三妻", "telephone", "13900000001"));
        server.add("gzPersonnel", map("workId", "7", "userName", "张三母", "telephone", "13900000002"));
        // Two holders split 3000.6 as 1000.2 + 2000.4, and the save must succeed. The sum check
        // must therefore accept decimal amounts whose double sum may not be exactly 3000.6.
        Intent intent = new Intent().putExtra("salaryExtId", 5).putExtra("workId", "7").putExtra("totalAmount", 3000.6);
        intent.setClassName("com.ixbezo.paigd", SharePersonInfoActivity.class.getName());
        SharePersonInfoActivity activity = start(SharePersonInfoActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() == 2);
        String[] amounts = {"1000.2", "2000.4"};
        for (int i = 0; i < 2; i++) {
            rv.getChildAt(i).findViewById(R.id.checkbox).performClick();
            rv.getChildAt(i).performClick();
            Intent amount = shadowOf(activity).getNextStartedActivity();
            SetMontyActivity monty = start(SetMontyActivity.class, amount);
            EditText money = monty.findViewById(R.id.edittext);
            // Typing 1000 first and then replacing the whole text checks that the returned "money"
            // is the final text, not the first value typed.
            money.setText("1000");
            // the new amount typed over the whole old one
            money.getText().replace(0, money.length(), amounts[i]);
            tapRightBar(monty);
            assertEquals(amounts[i], shadowOf(monty).getResultIntent().getStringExtra("money"));
            shadowOf(activity).receiveResult(amount, Activity.RESULT_OK, shadowOf(monty).getResultIntent());
            // Idles after each result so the list updates before the next row is clicked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.save).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTickedCardHolderNeedsAnAmount() {
        server.add("gzPersonnel", map("workId", "7", "userName", "张三妻", "telephone", "13900000001"));
        Intent intent = new Intent().putExtra("workId", "7").putExtra("totalAmount", 3000.0);
        intent.setClassName("com.ixbezo.paigd", SharePersonInfoActivity.class.getName());
        SharePersonInfoActivity activity = start(SharePersonInfoActivity.class, intent);
        RecyclerView rv = rows(activity);
        idleUntil(() -> rv.getChildCount() > 0);
        // The holder is ticked but given no amount, so save names that holder in a toast asking
        // for one.
        rv.getChildAt(0).findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.save).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("张三妻的分摊卡未设置金额，请设置金额", ShadowToast.getTextOfLatestToast());
    }
}
