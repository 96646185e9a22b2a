package com.ixbezo.paigd.event;

/**
 * Carries the id of the job task to hand over to another user.
 */
public class ZhuanPaiEvent {
    private int id;

    public ZhuanPaiEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
