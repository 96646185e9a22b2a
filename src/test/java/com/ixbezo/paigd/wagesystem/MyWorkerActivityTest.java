/*
 * Robolectric tests walk the worker screens against a stub server: the worker list and its search,
 * worker details with an edit flow that saves identity data and then bank data, gender checking,
 * reading the back of an ID card from a photo, and adding a bank-card holder. Each test starts a
 * screen, drives its views, and waits for asynchronous loads through idleUntil. It then takes the
 * intent the screen queued and starts the next activity itself. Checks read either the views or
 * the records the stub server holds under a resource key, and setUp takes the server and logs in
 * before every test.
 */
package com.ixbezo.paigd.wagesystem;

import static com.ixbezo.paigd.TestSupport.start;
import static com.ixbezo.paigd.TestSupport.map;
import static com.ixbezo.paigd.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.event.RefreshListEvent;
import com.ixbezo.paigd.wagesystem.activity.AddPersonInfoActivity;
import com.ixbezo.paigd.wagesystem.activity.BankCardListActivity;
import com.ixbezo.paigd.wagesystem.activity.BankInfoActivity;
import com.ixbezo.paigd.wagesystem.activity.MyWorkerActivity;
import com.ixbezo.paigd.wagesystem.activity.PersonInfoDetailsActivity;
import com.ixbezo.paigd.wagesystem.activity.WorkerIdentityInfoActivity;
import com.ixbezo.paigd.wagesystem.bean.WorkListBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerActivityTest {
    /**
     * Taken in setUp. Tests seed it with add and read what the screens saved with records, both
     * keyed by resource name such as proWorker or gzPersonnel.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Logs in with a fixed test account before each test, and every screen below is opened
        // only after this.
        TestSupport.login("13800000003");
    }

    /**
     * Both the worker list and the bank-card list use the view id recyclerView, so one helper
     * serves both screens.
     */
    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * Counts data rows through BaseRecycleAdapter.getRealItemCount instead of the RecyclerView
     * item count; the cast throws ClassCastException if a screen uses another adapter type.
     */
    private static int count(RecyclerView rv) {
        return ((com.ixbezo.paigd.base.adapter.BaseRecycleAdapter) rv.getAdapter()).getRealItemCount();
    }

    /**
     * Builds a worker with every identity, bank and job field set, so the details screen has
     * values to show; grantOrg and payRollTopBankCode are the values later found in the saved
     * server records.
     */
    private static WorkListBean.DataDTO.RecordsDTO worker() {
        WorkListBean.DataDTO.RecordsDTO bean = new WorkListBean.DataDTO.RecordsDTO();
        bean.setId("2");
        bean.setWorkerName("李施工");
        bean.setGender(0);
        bean.setNation("汉族");
        bean.setAddress("北京市西城区某街道3号");
        bean.setIdCardNumber("110102198807121234");
        bean.setGrantOrg("北京市公安局西城分局");
        bean.setStartDate("2020-01-01");
        bean.setExpiryDate("2040-01-01");
        bean.setCellPhone("13800000002");
        bean.setPoliticsType("1");
        bean.setCultureLevelType("1");
        bean.setPayRollBankCardNumber("6217000010001234567");
        bean.setPayRollTopBankCode("CCB");
        bean.setPayRollBankName("中国建设银行北京分行");
        bean.setWorkRole("20");
        bean.setWorkType("1");
        bean.setIsTeamLeader(0);
        bean.setWorkDate("2026-03-01");
        return bean;
    }

    /** A photo file handed back by the album as a file uri. */
    private static Intent pickedPhoto() throws Exception {
        // Uses a fixed name under the app cache dir, so each call overwrites the same file; a real
        // 40 by 30 JPEG at quality 80 is written so the screen gets a decodable image rather than
        // an empty file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Only the data uri is set, and the result carries no extras.
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void workersAreSearchedAndReloadedThroughTheSearch() {
        MyWorkerActivity activity = start(MyWorkerActivity.class);
        RecyclerView rv = rows(activity);
        // No workers are seeded in this test, so the two rows come from the stub's own data for
        // this account.
        idleUntil(() -> count(rv) == 2);
        ((EditText) activity.findViewById(R.id.search)).setText("孙");
        idleUntil(() -> count(rv) == 1);

        // The added worker's name also matches the search text, so a reload that keeps the filter
        // grows the list from one row to two.
        server.add("proWorker", map("id", "9", "teamId", "1", "workerName", "孙四", "cellPhone", "13900000009", "idCardNumber", "110101199001011234"));
        // Posting RefreshListEvent is what makes the already open screen reload; the new record
        // was added after the first load.
        EventBus.getDefault().post(new RefreshListEvent());
        idleUntil(() -> count(rv) == 2);

        // Clicking the first row queues a start of the details screen, and getNextStartedActivity
        // consumes that intent.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void detailsShowTheWorkerAndEditSavesIdentityThenBank() {
        Intent intent = new Intent().putExtra("bean", worker());
        intent.setClassName("com.ixbezo.paigd", PersonInfoDetailsActivity.class.getName());
        PersonInfoDetailsActivity details = start(PersonInfoDetailsActivity.class, intent);
        TextView politics = details.findViewById(R.id.politicsType);
        // The politics field is filled by an asynchronous load, so waiting for it to be non-empty
        // ensures the screen has bound its data before the name is read.
        idleUntil(() -> politics.length() > 0);
        assertEquals("李施工", ((TextView) details.findViewById(R.id.name)).getText().toString());
        assertEquals("汉族", politics.getText().toString());

        // The toolbar's right button opens identity editing, and the queued intent is used to
        // start that screen.
        details.findViewById(R.id.toolbar_right).performClick();
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(WorkerIdentityInfoActivity.class.getName(), edit.getComponent().getClassName());
        WorkerIdentityInfoActivity identity = start(WorkerIdentityInfoActivity.class, edit);
        TextView culture = identity.findViewById(R.id.cultureLevel);
        // The culture-level field also loads asynchronously, so confirm is clicked only after it
        // has text.
        idleUntil(() -> culture.length() > 0);
        identity.findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity leaves the intent queued, so this wait does not consume the
        // intent that getNextStartedActivity reads next.
        idleUntil(() -> shadowOf(identity).peekNextStartedActivity() != null);
        Intent bank = shadowOf(identity).getNextStartedActivity();
        assertEquals(BankInfoActivity.class.getName(), bank.getComponent().getClassName());
        // Identity data is saved before the bank screen opens, so a proWorker record with the
        // bean's issuing authority must already exist here.
        assertTrue(server.records("proWorker").stream().anyMatch(r -> "北京市公安局西城分局".equals(r.get("grantOrg"))));

        BankInfoActivity bankInfo = start(BankInfoActivity.class, bank);
        TextView bankName = bankInfo.findViewById(R.id.bankName);
        TextView workerType = bankInfo.findViewById(R.id.workerType);
        // Both the bank name and the worker type fill asynchronously, and save is clicked only
        // once both have text.
        idleUntil(() -> bankName.length() > 0 && workerType.length() > 0);
        bankInfo.findViewById(R.id.save).performClick();
        // Finishing marks the save as done; the newest proWorkerDetail record, the last in the
        // list, carries the bank code set in the bean.
        idleUntil(bankInfo::isFinishing);
        List<Map<String, Object>> saved = server.records("proWorkerDetail");
        assertEquals("CCB", saved.get(saved.size() - 1).get("payRollTopBankCode"));
    }

    @Test
    public void identityNeedsAGenderOfManOrWoman() {
        WorkerIdentityInfoActivity activity = start(WorkerIdentityInfoActivity.class);
        ((EditText) activity.findViewById(R.id.name)).setText("周工");
        ((EditText) activity.findViewById(R.id.sex)).setText("公");
        // The name is valid but the sex field holds a value other than the two accepted genders,
        // so confirm stops with a toast instead of saving.
        activity.findViewById(R.id.confirm).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入正确的性别", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOfTheIdCardFillsAuthorityAndDates() throws Exception {
        WorkerIdentityInfoActivity activity = start(WorkerIdentityInfoActivity.class);
        // Tapping the card-back slot shows a chooser dialog fragment tagged selectHead; idling the
        // main looper runs the pending fragment transaction so findFragmentByTag can see it.
        activity.findViewById(R.id.fm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectHead");
        chooser.getDialog().findViewById(R.id.album).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // receiveResult hands the photo back as if the album returned it, which starts recognition
        // of the card back.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, pickedPhoto());
        TextView end = activity.findViewById(R.id.endDate);
        // The end date is the field waited on; the start date and issuing authority are read after
        // it and come from the recognised card, not from the worker bean.
        idleUntil(() -> end.length() > 0);
        assertEquals("2020-01-01", ((TextView) activity.findViewById(R.id.startDate)).getText().toString());
        assertEquals("2040-01-01", end.getText().toString());
        assertEquals("北京市公安局东城分局", ((TextView) activity.findViewById(R.id.jiguan)).getText().toString());
    }

    @Test
    public void cardHolderIsAddedWithTheScannedBankCard() throws Exception {
        // A card holder already stored for workId 2 must show as the first row when the list is
        // opened with the same workId.
        server.add("gzPersonnel", map("workId", "2", "userName", "李妻", "telephone", "13900000002", "bankAccount", "6222000000000001"));
        Intent intent = new Intent().putExtra("workId", "2");
        intent.setClassName("com.ixbezo.paigd", BankCardListActivity.class.getName());
        BankCardListActivity cards = start(BankCardListActivity.class, intent);
        RecyclerView rv = rows(cards);
        idleUntil(() -> rv.getChildCount() > 0);
        assertEquals("李妻", ((TextView) rv.getChildAt(0).findViewById(R.id.name)).getText().toString());
        cards.findViewById(R.id.add).performClick();
        Intent add = shadowOf(cards).getNextStartedActivity();
        assertEquals(AddPersonInfoActivity.class.getName(), add.getComponent().getClassName());

        AddPersonInfoActivity activity = start(AddPersonInfoActivity.class, add);
        // The bank OCR button starts the album directly, so unlike the card-back test there is no
        // chooser dialog to pass through.
        activity.findViewById(R.id.bankOcr).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent album = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, pickedPhoto());
        EditText account = activity.findViewById(R.id.bankAccount);
        // The account field is filled from the recognised card and must equal the card number the
        // stub returns.
        idleUntil(() -> account.length() > 0);
        assertEquals("6217000010001234567", account.getText().toString());

        ((EditText) activity.findViewById(R.id.name)).setText("李母");
        ((EditText) activity.findViewById(R.id.phone)).setText("13900000003");
        ((EditText) activity.findViewById(R.id.bankName)).setText("中国建设银行");
        ((EditText) activity.findViewById(R.id.idcard)).setText("110101199001011235");
        // The first ID number fails the 18-digit checksum: its first 17 digits, weighted, sum to
        // 126, 126 mod 11 is 5, and 5 maps to check digit 7, not 5, so saving stops with the
        // check-digit toast.
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("身份证号码校验位错误！", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.idcard)).setText("110101199001011237");
        // With the last digit changed to 7 the checksum matches, so save posts the holder, and the
        // screen finishes and returns RESULT_OK to the card list.
        activity.findViewById(R.id.toolbar_right).performClick();
        idleUntil(activity::isFinishing);
        // The newest gzPersonnel record is the one just saved; the seeded holder comes earlier in
        // the list.
        List<Map<String, Object>> saved = server.records("gzPersonnel");
        assertEquals("李母", saved.get(saved.size() - 1).get("userName"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
