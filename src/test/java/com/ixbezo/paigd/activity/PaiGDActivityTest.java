/*
 * Checks that the work order home screen picks screens by role. Logging in with 13800000001 leads
 * the three buttons to the project-manager activities, and 13800000003 leads them to the worker
 * ones. open clicks a view and returns the class name of the activity that click started.
 */
package com.ixbezo.paigd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.TestSupport;
import com.ixbezo.paigd.role.sgy.MyCanyu_SGY_Activity;
import com.ixbezo.paigd.role.sgy.MyFenpei_SGY_Activity;
import com.ixbezo.paigd.role.xmjl.MyCanyu_XMJL_Activity;
import com.ixbezo.paigd.role.xmjl.MyFenpei_XMJL_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaiGDActivityTest {

    @Before
    public void setUp() {
        // Only the stub server is set up here; each test logs in with the role it needs.
        TestSupport.server();
    }

    private String open(PaiGDActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so successive open calls each see
        // their own click's activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void projectManagerGetsTheManagerScreens() throws Exception {
        TestSupport.login("13800000001");
        PaiGDActivity activity = Robolectric.buildActivity(PaiGDActivity.class).setup().get();
        assertEquals(MyFenpei_XMJL_Activity.class.getName(), open(activity, R.id.wofenpeide));
        assertEquals(MyCanyu_XMJL_Activity.class.getName(), open(activity, R.id.wocanyude));
        assertEquals(AddGD_ByXMJLActivity.class.getName(), open(activity, R.id.addgd));
    }

    @Test
    public void otherRolesGetTheWorkerScreens() throws Exception {
        TestSupport.login("13800000003");
        PaiGDActivity activity = Robolectric.buildActivity(PaiGDActivity.class).setup().get();
        assertEquals(MyFenpei_SGY_Activity.class.getName(), open(activity, R.id.wofenpeide));
        assertEquals(MyCanyu_SGY_Activity.class.getName(), open(activity, R.id.wocanyude));
        assertEquals(AddGD_BySGYActivity.class.getName(), open(activity, R.id.addgd));
    }
}
