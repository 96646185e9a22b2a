/*
 * Exercises the bidders screen of one invite, opened with pjId and id both 1, and the company's
 * own bid list. The screen's tabs are fragments whose RecyclerViews are found through the fragment
 * manager by index: tab 0 lists bidders and tab 1 the pre-winning ones. Tests act through row
 * buttons and confirm dialogs, then check the backend's labCompBill records as well as what the
 * tabs show, and a RefreshListEvent posted on the default EventBus makes the tabs load again. The
 * bill helper stores extra bills before the screen opens, so the first load already holds them.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.BidCompannyListActivity.BidCompannyListActivity;
import com.ixbezo.paigd.activity.MyBidActivity.MyBidActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;
import com.ixbezo.paigd.event.RefreshListEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BidCompannyListActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login("13800000001");
    }

    private BidCompannyListActivity open() {
        Intent intent = new Intent().putExtra("pjId", 1).putExtra("id", 1);
        return Robolectric.buildActivity(BidCompannyListActivity.class, intent).setup().get();
    }

    /** The list of the tab at this index. */
    private RecyclerView tab(FragmentActivity activity, int index) {
        // Relies on the fragment manager listing the tab fragments in tab order.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(index).getView().findViewById(R.id.recyclerView);
    }

    private String title(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    /**
     * Stores a bill for invite 1 with the given status and compStatus, with ifSubscribe set to
     * "0".
     */
    private Map<String, Object> bill(String name, int status, int compStatus) {
        Map<String, Object> bill = new HashMap<>();
        bill.put("corpName", name);
        bill.put("inviteId", 1);
        bill.put("status", status);
        bill.put("compStatus", compStatus);
        bill.put("ifSubscribe", "0");
        Map<String, Object> stored = server.add("labCompBill", bill);
        // The map returned by add is the server's live record, so billId is stored with it, and a
        // later put by a test changes what the next list load returns.
        stored.put("billId", stored.get("id"));
        return stored;
    }

    @Test
    public void aCompanyMarkedPreWinningMovesToTheSecondTabAndCanWin() {
        BidCompannyListActivity activity = open();
        RecyclerView bidders = tab(activity, 0);
        // This test adds no bill, so the company it names must already be among the server's
        // bills.
        idleUntil(() -> bidders.getChildCount() > 0);
        assertEquals("宏达劳务有限公司", title(bidders, 0));

        // Marking pre-winning asks for confirmation first; only the dialog's confirm sends the
        // change.
        bidders.getChildAt(0).findViewById(R.id.yuzhongbiao).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        RecyclerView preWinning = tab(activity, 1);
        idleUntil(() -> preWinning.getChildCount() > 0);
        assertEquals("宏达劳务有限公司", title(preWinning, 0));
        // Pre-winning writes status 1 to the bill.
        assertEquals("1", String.valueOf(server.records("labCompBill").get(0).get("status")));

        View win = preWinning.getChildAt(0).findViewById(R.id.zhongbiao);
        // The win button shows only once the row is bound with the new state, so the test waits
        // for it before clicking.
        idleUntil(() -> win.getVisibility() == View.VISIBLE);
        win.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Confirming the win writes compStatus 2.
        idleUntil(() -> "2".equals(String.valueOf(server.records("labCompBill").get(0).get("compStatus"))));
    }

    @Test
    public void aReusedRowShowsOnlyTheButtonsOfItsNewStatus() {
        Map<String, Object> won = bill("建工劳务", 1, 2);
        BidCompannyListActivity activity = open();
        RecyclerView preWinning = tab(activity, 1);
        idleUntil(() -> preWinning.getChildCount() > 0);
        // With status 1 and compStatus 2, the row shows the feibiao button.
        assertEquals(View.VISIBLE, preWinning.getChildAt(0).findViewById(R.id.feibiao).getVisibility());

        // The live record changes, so the refresh returns compStatus 1 for the same row view to
        // bind again.
        won.put("compStatus", 1);
        EventBus.getDefault().post(new RefreshListEvent());
        idleUntil(() -> preWinning.getChildAt(0).findViewById(R.id.zhongbiao).getVisibility() == View.VISIBLE);
        // A visibility left over from the earlier binding would keep feibiao showing here.
        assertEquals(View.GONE, preWinning.getChildAt(0).findViewById(R.id.feibiao).getVisibility());
    }

    @Test
    public void aRotationWithTheConfirmOpenKeepsEachTabsList() {
        bill("建工劳务", 1, 1);
        ActivityController<BidCompannyListActivity> controller = Robolectric.buildActivity(BidCompannyListActivity.class,
                new Intent().putExtra("pjId", 1).putExtra("id", 1)).setup();
        RecyclerView bidders = tab(controller.get(), 0);
        idleUntil(() -> bidders.getChildCount() > 0);
        bidders.getChildAt(0).findViewById(R.id.yuzhongbiao).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        // recreate destroys and rebuilds the activity while the confirm dialog is still open; the
        // new instance's pre-winning tab must still load its list.
        BidCompannyListActivity activity = controller.recreate().get();
        RecyclerView preWinning = tab(activity, 1);
        idleUntil(() -> preWinning.getChildCount() > 0);
        assertEquals("建工劳务", title(preWinning, 0));
    }

    @Test
    public void aRefreshAfterLoadingMoreShowsTheFirstPageAgain() {
        // Clearing first leaves exactly 25 bills, so pages of 10 give counts of 10, 20 and then
        // 25.
        server.records("labCompBill").clear();
        for (int i = 0; i < 25; i++) {
            bill("公司" + i, 0, 0);
        }
        BidCompannyListActivity activity = open();
        RecyclerView bidders = tab(activity, 0);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) bidders.getAdapter();
        idleUntil(() -> adapter.getRealItemCount() == 10);
        // Scrolls to the adapter's last position, which getItemCount can place past the real
        // items, so the next page is requested.
        bidders.smoothScrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> adapter.getRealItemCount() == 20);
        bidders.smoothScrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> adapter.getRealItemCount() == 25);

        EventBus.getDefault().post(new RefreshListEvent());
        // A refresh must go back to the first page of 10 instead of adding to the 25.
        idleUntil(() -> adapter.getRealItemCount() == 10);
        bidders.scrollToPosition(0);
        // Scrolling back to the top makes child 0 show position 0 again.
        idleUntil(() -> bidders.getChildCount() > 0);
        assertEquals("公司0", title(bidders, 0));
    }

    @Test
    public void aBidderOpensItsCompanyDetails() {
        Map<String, Object> lst = new HashMap<>();
        lst.put("teamName", "钢筋一班");
        Map<String, Object> data = new HashMap<>();
        data.put("corpName", "宏达劳务有限公司");
        data.put("scale", 80);
        data.put("labWantedLst", java.util.Collections.singletonList(lst));
        Map<String, Object> company = new HashMap<>();
        company.put("id", 1);
        company.put("data", data);
        // The details response is stored under its own path, with data holding the name, a scale
        // of 80 and one wanted team.
        server.add("labCompInvite/getCompanyWantedsById", company);

        BidCompannyListActivity activity = open();
        RecyclerView bidders = tab(activity, 0);
        idleUntil(() -> bidders.getChildCount() > 0);
        bidders.getChildAt(0).findViewById(R.id.compannydetails).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CompannyDetailsActivity details = Robolectric.buildActivity(CompannyDetailsActivity.class, next).setup().get();
        TextView name = details.findViewById(R.id.compannyName);
        idleUntil(() -> name.length() > 0);
        // Scale 80 is shown with the suffix 人.
        assertEquals("80人", ((TextView) details.findViewById(R.id.scale)).getText().toString());
        assertEquals("钢筋一班", ((TextView) details.findViewById(R.id.daipin_compannyname)).getText().toString());
    }

    @Test
    public void myBidsListTheCompanysBids() throws Exception {
        // Logs in again as the company account, replacing the login from setUp.
        TestSupport.login("13800000004");
        MyBidActivity activity = Robolectric.buildActivity(MyBidActivity.class).setup().get();
        RecyclerView bidding = tab(activity, 0);
        idleUntil(() -> bidding.getChildCount() > 0);
        assertEquals("一号厂房钢筋劳务招标", title(bidding, 0));
        assertEquals("竞标", ((TextView) bidding.getChildAt(0).findViewById(R.id.status)).getText().toString());
        // The list request is found in the request log; its cpyId param must be 1 for this
        // account.
        Map<?, ?> params = (Map<?, ?>) server.requests().stream()
                .filter(r -> String.valueOf(r.get("path")).endsWith("labCompBill/list"))
                .findFirst().get().get("params");
        assertEquals("1", String.valueOf(params.get("cpyId")));
    }
}
