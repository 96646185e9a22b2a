package com.ixbezo.paigd.event;

/**
 * The invite chosen for a vacancy's reservation.
 */
public class JingBiaoEvent {
    private int inviteId;

    public JingBiaoEvent(int inviteId) {
        this.inviteId = inviteId;
    }

    public int getInviteId() {
        return inviteId;
    }
}
