/*
 * Handles JPush alias operation results: it logs each result and, when the error code is 0, stores
 * true under isRegisterAlians in preferences. Any other error code leaves the stored flag
 * unchanged.
 */
package com.ixbezo.paigd.broadcast;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ixbezo.paigd.utils.LalaLog;
import com.ixbezo.paigd.utils.PreferenceManager;

public class JpushReceiver extends JPushMessageReceiver {


    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        LalaLog.d("jpush",jPushMessage.toString());
        if(jPushMessage.getErrorCode() == 0){
            PreferenceManager.getInstance(context).putBoolean("isRegisterAlians", true);
        }
    }
}
