/*
 * Checks that the manifest declares exactly one receiver for the push message action and a
 * resolvable JpushMyService. The test then calls that receiver's alias callback directly with a
 * JPushMessage built from 0 and expects the isRegisterAlians preference to become true.
 */
package com.ixbezo.paigd.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.ixbezo.paigd.service.JpushMyService;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushMessage;

/**
 * Push: the manifest's receiver and service; a successful alias result is remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    @Test
    public void declaredReceiverRemembersASuccessfulAlias() {
        Application app = RuntimeEnvironment.getApplication();
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"));
        // getReceiversForIntent reads the receivers the manifest declares, so a count of 1 fails
        // on a missing or duplicated declaration.
        assertEquals(1, receivers.size());
        assertNotNull(app.getPackageManager().resolveService(new Intent(app, JpushMyService.class), 0));
        ((JpushReceiver) receivers.get(0)).onAliasOperatorResult(app, new JPushMessage(0));
        // The flag is read with a default of false, so only a write by the callback makes this
        // pass.
        assertTrue(PreferenceManager.getInstance(app).getBoolean("isRegisterAlians", false));
    }
}
