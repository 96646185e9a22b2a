package com.ixbezo.paigd.event;

/**
 * The child work order opened in the details screen: its id, its parent's id and its title.
 */
public class SelectChildGdEvent {
    private int id;
    private String parentId;
    private String title;

    public SelectChildGdEvent(int id, String parentId, String title) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
