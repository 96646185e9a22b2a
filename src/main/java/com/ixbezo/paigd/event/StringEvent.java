package com.ixbezo.paigd.event;

/**
 * A search term tapped in the project search history.
 */
public class StringEvent {
    private String name;

    public StringEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
