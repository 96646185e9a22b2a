/*
 * Covers the invite list as seen by a project account and by a company account. The project opens
 * an invite's details and its bidders, the company bids either through the list's confirm dialog
 * or from the details screen, and load-more pages through stored invites. open builds the list and
 * returns its inner RecyclerView once rows exist, passing the activity out through a one-element
 * array because the method already returns the list. Each test picks its account by logging in,
 * and the backend's records show what each action stored.
 */
package com.ixbezo.paigd.activity;

import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.BidCompannyListActivity.BidCompannyListActivity;
import com.ixbezo.paigd.activity.MyBidActivity.MyBidActivity;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BiddingListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private RecyclerView open(BiddingListActivity[] holder) {
        holder[0] = Robolectric.buildActivity(BiddingListActivity.class).setup().get();
        // The list sits inside the view R.id.rv, so the RecyclerView is looked up within it.
        RecyclerView rv = holder[0].findViewById(R.id.rv).findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getChildCount() > 0);
        return rv;
    }

    private boolean sent(String path) {
        return server.requests().stream().anyMatch(r -> String.valueOf(r.get("path")).endsWith(path));
    }

    @Test
    public void aProjectSeesTheInvitesAndOpensOneAndItsBidders() throws Exception {
        TestSupport.login("13800000001");
        BiddingListActivity[] a = new BiddingListActivity[1];
        RecyclerView rv = open(a);
        assertEquals("一号厂房钢筋劳务招标", ((TextView) rv.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The project account does not get the my-bids entry.
        assertEquals(View.GONE, a[0].findViewById(R.id.mybid).getVisibility());

        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a[0]).getNextStartedActivity();
        BiddingDetails details = Robolectric.buildActivity(BiddingDetails.class, next).setup().get();
        assertEquals("钢筋制作与安装劳务分包", ((TextView) details.findViewById(R.id.contentl)).getText().toString());
        // The details show no bid area to the project account.
        assertEquals(View.GONE, details.findViewById(R.id.jinbiaoview).getVisibility());

        // For the project, showbidding opens the bidders screen directly, passing the invite's
        // pjId and id, both 1.
        rv.getChildAt(0).findViewById(R.id.showbidding).performClick();
        next = shadowOf(a[0]).getNextStartedActivity();
        assertEquals(BidCompannyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pjId", 0));
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void loadMoreBringsTheInvitesPastTheFirstPage() throws Exception {
        TestSupport.login("13800000001");
        for (int i = 0; i < 25; i++) {
            server.add("labCompInvite", TestSupport.map("inviteName", "招标" + i, "status", 1));
        }
        RecyclerView rv = open(new BiddingListActivity[1]);
        BaseRecycleAdapter adapter = (BaseRecycleAdapter) rv.getAdapter();
        // The first page holds 20 invites.
        idleUntil(() -> adapter.getRealItemCount() == 20);
        // Scrolling to the last position asks for the next page.
        rv.smoothScrollToPosition(adapter.getItemCount() - 1);
        // the seed's two and the 25 stored, each once
        idleUntil(() -> adapter.getRealItemCount() == 27);
    }

    @Test
    public void aCompanysBidShowsInItsBidsAndInTheProjectsBidders() throws Exception {
        TestSupport.login("13800000004");
        BiddingListActivity[] a = new BiddingListActivity[1];
        RecyclerView rv = open(a);
        assertEquals("二号住宅模板劳务招标", ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // For the company, showbidding on the second invite asks for confirmation before it stores
        // a bill.
        rv.getChildAt(1).findViewById(R.id.showbidding).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // A total of 2 means one bill already on the server plus the new one.
        idleUntil(() -> server.records("labCompBill").size() == 2);

        a[0].findViewById(R.id.mybid).performClick();
        MyBidActivity mine = Robolectric.buildActivity(MyBidActivity.class, shadowOf(a[0]).getNextStartedActivity()).setup().get();
        RecyclerView bidding = mine.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        // The new bid is expected as row 1 of the company's first tab.
        idleUntil(() -> bidding.getChildCount() > 1);
        assertEquals("二号住宅模板劳务招标", ((TextView) bidding.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Back on the project account, the bidders of invite 2 must now list the company with
        // status 竞标.
        TestSupport.login("13800000001");
        BidCompannyListActivity bidders = Robolectric.buildActivity(BidCompannyListActivity.class,
                new Intent().putExtra("pjId", 2).putExtra("id", 2)).setup().get();
        RecyclerView tab = bidders.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> tab.getChildCount() > 0);
        assertEquals("宏达劳务有限公司", ((TextView) tab.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("竞标", ((TextView) tab.getChildAt(0).findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void aCompanyBidsFromTheDetails() throws Exception {
        TestSupport.login("13800000004");
        BiddingListActivity[] a = new BiddingListActivity[1];
        RecyclerView rv = open(a);
        rv.getChildAt(0).performClick();
        BiddingDetails details = Robolectric.buildActivity(BiddingDetails.class, shadowOf(a[0]).getNextStartedActivity()).setup().get();
        // The company account does see the bid area.
        assertEquals(View.VISIBLE, details.findViewById(R.id.jinbiaoview).getVisibility());
        int before = server.records("labCompBill").size();
        details.findViewById(R.id.jinbiao).performClick();
        idleUntil(() -> server.records("labCompBill").size() == before + 1);
        // The new bill sits at index before and must carry a cpyId.
        assertNotNull(server.records("labCompBill").get(before).get("cpyId"));
    }
}
