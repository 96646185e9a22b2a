// Stand-in for EasyPhotos (com.huantansheng.easyphotos): takes a photo with the system camera or
// picks one with the system picker, and reports it as a file path.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    private final Activity activity;
    private final boolean camera;
    private final boolean showCamera;
    private String authority;

    private EasyPhotos(Activity activity, boolean camera, boolean showCamera) {
        this.activity = activity;
        this.camera = camera;
        this.showCamera = showCamera;
    }

    /** Straight to the camera; needs setFileProviderAuthority. */
    public static EasyPhotos createCamera(Activity activity) {
        return new EasyPhotos(activity, true, true);
    }

    /** The system picker; with isShowCamera it also offers the camera (then set the authority). */
    public static EasyPhotos createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new EasyPhotos(activity, false, isShowCamera);
    }

    /** The FileProvider through which the camera writes the photo. */
    public EasyPhotos setFileProviderAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    /** Opens the camera or picker; callback gets the one photo when the user returns with it. */
    public void start(SelectCallback callback) {
        PhotoResultFragment fragment = new PhotoResultFragment();
        fragment.set(camera, showCamera, authority, callback);
        activity.getFragmentManager().beginTransaction().add(fragment, "easyphotos").commitAllowingStateLoss();
    }
}
