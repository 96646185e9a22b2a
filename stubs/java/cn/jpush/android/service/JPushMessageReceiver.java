// Stand-in for JPush's JPushMessageReceiver (cn.jpush.android.service): the receiver whose callbacks
// a push service calls. There is no push service here, so nothing calls them.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /** The outcome of setting the device's alias. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
