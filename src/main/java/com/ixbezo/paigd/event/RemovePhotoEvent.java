package com.ixbezo.paigd.event;

/**
 * The index of the photo deleted in the preview.
 */
public class RemovePhotoEvent {
    private int position;

    public RemovePhotoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
