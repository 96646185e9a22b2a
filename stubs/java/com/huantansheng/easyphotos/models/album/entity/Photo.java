// Stand-in for EasyPhotos' Photo (com.huantansheng.easyphotos.models.album.entity): one picked or
// taken photo.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {

    /** The photo's file, readable by this app. */
    public String path;
}
