// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos.engine): the album's image loader.
// The album here is the system's picker, which loads its own thumbnails, so it asks nothing of it.
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
