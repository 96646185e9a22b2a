package com.ixbezo.paigd.event;

/**
 * A message to show as a toast, posted from a thread that cannot touch the views.
 */
public class ToastEvent {
    private String msg;

    public ToastEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
