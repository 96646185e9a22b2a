package com.ixbezo.paigd.event;

/**
 * Carries the task status whose tab a role list opens first. Posted sticky by the home screen.
 */
public class ShowFragmentEvent {
    private int type;

    public ShowFragmentEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
