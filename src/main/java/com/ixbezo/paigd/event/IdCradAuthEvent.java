package com.ixbezo.paigd.event;

/**
 * Posted once the real-name check is saved; carries the name read from the card.
 */
public class IdCradAuthEvent {
    private String name;

    public IdCradAuthEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
