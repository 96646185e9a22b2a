package com.ixbezo.paigd.event;

/**
 * The area picked in the city dialog: its code and the label to show.
 */
public class AreaCodeEvent {
    private String code;
    private String label;

    public AreaCodeEvent(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
