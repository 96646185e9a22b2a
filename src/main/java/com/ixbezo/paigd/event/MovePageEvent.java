package com.ixbezo.paigd.event;

/**
 * Asks the welcome pager to show the page at target.
 */
public class MovePageEvent {
    private int target;

    public MovePageEvent(int target) {
        this.target = target;
    }

    public int getTarget() {
        return target;
    }
}
