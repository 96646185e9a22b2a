package com.ixbezo.paigd.view;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The album's image loader, one shared instance.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
