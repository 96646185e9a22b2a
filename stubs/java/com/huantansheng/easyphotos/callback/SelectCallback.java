// Stand-in for EasyPhotos' SelectCallback (com.huantansheng.easyphotos.callback): told the photos
// picked or taken. Nothing is told when the user backs out.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {

    /** paths holds each photo's path; isOriginal is always false here. */
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
