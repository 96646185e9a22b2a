package com.ixbezo.paigd.event;

/**
 * The task title typed in the status list's search box.
 */
public class SearchName {
    private String name;

    public SearchName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
