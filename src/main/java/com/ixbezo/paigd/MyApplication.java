package com.ixbezo.paigd;

import android.app.Application;

/**
 * The application: keeps the image base URL that the user info hands over and the status bar
 * height that the screens pad their toolbars with.
 */
public class MyApplication extends Application {
    /**
     * Base of every image path the server answers; MainActivity sets it from the user info.
     */
    public static String imageURL = "";
    public static int statusBarHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }
}
