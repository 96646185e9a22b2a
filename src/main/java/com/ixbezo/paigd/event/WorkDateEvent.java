/*
 * Carries one date, held as text, from its poster to subscribers.
 */
package com.ixbezo.paigd.event;

public class WorkDateEvent {
    private String date;

    public WorkDateEvent(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
