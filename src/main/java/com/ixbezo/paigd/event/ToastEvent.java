/*
 * Carries one message text for a subscriber to show.
 */
package com.ixbezo.paigd.event;

public class ToastEvent {
    private String msg;

    public ToastEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
