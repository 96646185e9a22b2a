package com.ixbezo.paigd.utils;

import android.app.Activity;
import android.view.View;

/**
 * Status bar styling.
 */
public class FullStyleUtils {

    /**
     * Dark status bar icons on a light background (light = true), or the light icons back.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
