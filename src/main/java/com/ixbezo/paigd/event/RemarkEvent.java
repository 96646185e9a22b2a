package com.ixbezo.paigd.event;

/**
 * Carries the remark typed when issuing wages to the cost list that saves it.
 */
public class RemarkEvent {
    private String content;

    public RemarkEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
