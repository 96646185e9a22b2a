package com.ixbezo.paigd.event;

/**
 * Hands the worker id to the phone change code screen.
 */
public class WorkeIdEvent {
    private String id;

    public WorkeIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
