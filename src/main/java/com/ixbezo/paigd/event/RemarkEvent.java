/*
 * Carries the text of one remark from the code that posts it to its subscribers.
 */
package com.ixbezo.paigd.event;

public class RemarkEvent {
    private String content;

    public RemarkEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
