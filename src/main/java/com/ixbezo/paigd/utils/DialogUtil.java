/*
 * Static helpers that build and immediately show AlertDialogs. One is a prompt whose confirm
 * button calls the given listener. The other is an update prompt whose cancel button is left out
 * when isForce is true.
 */
package com.ixbezo.paigd.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogUtil {

    /**
     * @param context  上下文
     * @param title    标题
     * @param content  内容
     * @param listener 确定按钮的点击事件
     */
    public static void showAskDialog(Context context, CharSequence title, CharSequence content, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        // The cancel button only dismisses; it never reaches the caller's listener.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", listener);
        builder.show();
    }

    /**
     * @param context  上下文
     * @param title    标题
     * @param content  内容
     * @param listener 下载事件
     * @param isForce  是否强制更新
     */
    public static void showUpdateDialog(Context context, String title, String content, DialogInterface.OnClickListener listener, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so a back press or an outside tap does not close it; with isForce set,
        // the positive button is the only one shown.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("后台下载", listener);
        if (!isForce) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }
}
