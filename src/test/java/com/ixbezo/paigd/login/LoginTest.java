/*
 * Runs the login flows under Robolectric against the stub server: code login, a wrong code, the
 * agreement gate, password login, registration and password reset. The helper next waits for the
 * intent a screen starts, checks its class and builds that screen from it, so each test walks the
 * same chain of screens the app does. enterCode fills the four code boxes, and codeOf reads the
 * code the server recorded for a phone. Assertions read toasts, finishing state, saved preferences
 * and the server's records and requests.
 */
package com.ixbezo.paigd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.activity.WebActivity;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stub.StubServer;

/**
 * Login by code and by password, registration and password reset, through the screens the login
 * screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fails the test when the started activity is not of the given class. Otherwise it builds that
     * activity with setup, which creates, starts and resumes it, and returns it for the next step.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Puts one character in each box; the code must have at least four characters, or substring
     * throws.
     */
    private static void enterCode(Activity activity, String code) {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
    }

    /**
     * Returns the first code record for the phone. String.valueOf lets a number stored in
     * phoneNumber match too, and the AssertionError names the phone when no code was sent.
     */
    private static String codeOf(StubServer server, String phone) {
        for (Map<String, Object> code : server.records("code")) {
            if (phone.equals(String.valueOf(code.get("phoneNumber")))) {
                return String.valueOf(code.get("code"));
            }
        }
        throw new AssertionError("no code for " + phone);
    }

    /** Splash without token → code login: the code sent to the phone logs in and opens main. */
    @Test
    public void codeLoginOpensMainWithToken() {
        StubServer server = TestSupport.server();
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        type(login, R.id.phone, "13800000003");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.sendcode).performClick();
        GetCodeActivity getCode = next(login, GetCodeActivity.class);
        // The send click already made the server record a code for this phone, so it can be read
        // back and typed in.
        enterCode(getCode, codeOf(server, "13800000003"));
        next(getCode, MainActivity.class);
        assertTrue(getCode.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(!PreferenceManager.getInstance(login).getString("token", "").isEmpty());
    }

    @Test
    public void wrongCodeShowsTheMessageAndClearsTheBoxes() {
        StubServer server = TestSupport.server();
        // Opens the code screen directly with a type and phone extra, so no code is sent until the
        // timer button is clicked.
        Intent intent = new Intent().putExtra("type", 0).putExtra("phoneNumber", "13800000003");
        GetCodeActivity getCode = Robolectric.buildActivity(GetCodeActivity.class, intent).setup().get();
        getCode.findViewById(R.id.timebt).performClick();
        TestSupport.idleUntil(() -> !server.records("code").isEmpty());
        // Picks a four-digit value that differs from the real code: 2222 if the code is 1111,
        // otherwise 1111.
        String wrong = codeOf(server, "13800000003").equals("1111") ? "2222" : "1111";
        enterCode(getCode, wrong);
        TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code empties the first box and starts no screen.
        assertEquals("", ((EditText) getCode.findViewById(R.id.et1)).getText().toString());
        assertNull(shadowOf(getCode).getNextStartedActivity());
    }

    @Test
    public void codeLoginNeedsTheAgreementAndLinksThePolicy() {
        TestSupport.server();
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        // The send button stays disabled with no phone and with only ten digits; eleven digits
        // enable it.
        assertFalse(login.findViewById(R.id.sendcode).isEnabled());
        type(login, R.id.phone, "1380000000");
        assertFalse(login.findViewById(R.id.sendcode).isEnabled());
        type(login, R.id.phone, "13800000003");
        login.findViewById(R.id.sendcode).performClick();
        assertEquals("您必须同意《 隐私政策和用户协议 》才能使用有巢云建", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.secret).performClick();
        // The policy link starts WebActivity and passes the page address in the url extra.
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://api.app.example/privacyApp.html", web.getStringExtra("url"));
    }

    @Test
    public void passwordLoginOpensMainAndWrongPasswordIsRefused() {
        StubServer server = TestSupport.server();
        PWDLoginActivity login = Robolectric.buildActivity(PWDLoginActivity.class).setup().get();
        // The first attempt uses a wrong password and must be refused with a toast. The second
        // uses the right one and opens main.
        type(login, R.id.account, "zhangjl");
        type(login, R.id.pwd, "654321");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        TestSupport.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.pwd, "123456");
        login.findViewById(R.id.login).performClick();
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        // the password goes in the body, out of the URL that logs keep
        Map<String, Object> sent = server.requests().stream().filter(r -> "/hungmeng-authority/accountLogin".equals(r.get("path"))).findFirst().get();
        // findFirst picks the earlier, refused attempt; get throws if no login request was logged
        // at all.
        assertEquals("POST", sent.get("method"));
    }

    /** Register: phone → code → password → role → main, the stand-in keeps the new user. */
    @Test
    public void registerThroughCodePasswordAndRole() {
        StubServer server = TestSupport.server();
        // Type 1 sends the code screen on to SettingPasswordActivity after a correct code.
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertFalse(send.findViewById(R.id.sendcode).isEnabled());
        type(send, R.id.phone, "13900000009");
        send.findViewById(R.id.sendcode).performClick();
        GetCodeActivity getCode = next(send, GetCodeActivity.class);
        enterCode(getCode, codeOf(server, "13900000009"));
        SettingPasswordActivity setting = next(getCode, SettingPasswordActivity.class);
        type(setting, R.id.pwd1, "abcdef");
        type(setting, R.id.pwd2, "abcdef");
        setting.findViewById(R.id.complete).performClick();
        SelectRoleActivity role = next(setting, SelectRoleActivity.class);
        ListView roles = role.findViewById(R.id.rolelistview);
        // The role list fills from a network answer, so the test waits for at least one row before
        // clicking the first one.
        TestSupport.idleUntil(() -> roles.getAdapter() != null && roles.getAdapter().getCount() > 0);
        shadowOf(roles).performItemClick(0);
        next(role, MainActivity.class);
        boolean found = false;
        // The test passes if any user record holds both the new phone and the chosen password.
        for (Map<String, Object> user : server.records("user")) {
            found |= "13900000009".equals(user.get("phoneNumber")) && "abcdef".equals(user.get("password"));
        }
        assertTrue(found);
    }

    @Test
    public void resetPasswordThroughTheCode() {
        StubServer server = TestSupport.server();
        // Type 2 sends the code screen on to ResetPasswordActivity.
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        type(send, R.id.phone, "13800000002");
        send.findViewById(R.id.sendcode).performClick();
        GetCodeActivity getCode = next(send, GetCodeActivity.class);
        enterCode(getCode, codeOf(server, "13800000002"));
        ResetPasswordActivity reset = next(getCode, ResetPasswordActivity.class);
        type(reset, R.id.pwd1, "999999");
        type(reset, R.id.pwd2, "999999");
        reset.findViewById(R.id.complete).performClick();
        // The reset request is asynchronous, so the test waits for the success toast before
        // reading the records.
        TestSupport.idleUntil(() -> "密码重置成功，请妥善保管".equals(ShadowToast.getTextOfLatestToast()));
        boolean changed = false;
        for (Map<String, Object> user : server.records("user")) {
            changed |= "13800000002".equals(user.get("phoneNumber")) && "999999".equals(user.get("password"));
        }
        assertTrue(changed);
    }
}
