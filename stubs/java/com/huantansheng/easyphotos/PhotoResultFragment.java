// Part of the EasyPhotos stand-in (com.huantansheng.easyphotos): a headless fragment that starts the
// camera or picker and hands the photo's path to the callback (public so the system can re-create it).
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class PhotoResultFragment extends Fragment {

    private static final int REQUEST = 1;

    private boolean camera;
    private boolean showCamera;
    private String authority;
    private SelectCallback callback;
    private File output;

    void set(boolean camera, boolean showCamera, String authority, SelectCallback callback) {
        this.camera = camera;
        this.showCamera = showCamera;
        this.authority = authority;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // re-created after the process died: the caller is gone
        if (callback == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        Intent capture = null;
        if (camera || showCamera) {
            output = newFile(getActivity());
            capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), authority, output))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent intent = capture;
        if (!camera) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (showCamera) {
                intent = Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        startActivityForResult(intent, REQUEST);
    }

    /**
     * A picked image (data carries its uri) is copied to a file of this app; a photo from the
     * camera is in output already.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getActivity();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (requestCode != REQUEST || resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        Uri picked = data == null ? null : data.getData();
        if (picked != null) {
            // The picked image is copied into this app's files/photos folder, so the callback gets
            // a path to a private copy. EasyPhotos itself reports the path the media store keeps
            // for the image.
            path = copy(activity, picked);
        } else if (output != null && output.length() > 0) {
            path = output.getPath();
        }
        if (path == null) {
            return;
        }
        Photo photo = new Photo();
        photo.path = path;
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(photo);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        callback.onResult(photos, paths, false);
    }

    /** A new file under files/photos/, the folder the FileProvider must share. */
    private static File newFile(Context context) {
        File dir = new File(context.getFilesDir(), "photos");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private static String copy(Context context, Uri uri) {
        File file = newFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
