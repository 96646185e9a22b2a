package com.ixbezo.paigd.event;

import java.util.List;

/**
 * Image URLs to preview and the index to open at.
 */
public class ImageUrlEvent {
    private List<String> urls;
    private int current;

    public ImageUrlEvent(List<String> urls, int current) {
        this.urls = urls;
        this.current = current;
    }

    public List<String> getUrls() {
        return urls;
    }

    public int getCurrent() {
        return current;
    }
}
