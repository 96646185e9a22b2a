package com.ixbezo.paigd.event;

/**
 * Carries the parent task id to the child order lists. Posted sticky before ChildGdActivity
 * starts.
 */
public class PrentIdEvent {
    private int parentId;

    public PrentIdEvent(int parentId) {
        this.parentId = parentId;
    }

    public int getParentId() {
        return parentId;
    }
}
