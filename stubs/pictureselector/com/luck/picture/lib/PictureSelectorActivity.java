// Part of the stand-in for PictureSelector 2.x: the screen that runs one picking. It asks the system picker (ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE) for pictures, copies each into a file of this app (re-encoding large ones when compress is on), and sends the LocalMedia list back.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * In this stub a picking hands off to the system content picker (ACTION_GET_CONTENT) or the camera
 * app. The library's activity instead shows its own grid of the device's media, loaded from
 * MediaStore, where the user ticks pictures up to the maximum.
 */
public class PictureSelectorActivity extends Activity {

    static final String EXTRA_RESULT = "extra_result_media";
    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_MIME_TYPE = "picture_mime_type";
    static final String EXTRA_MULTIPLE = "picture_multiple";
    static final String EXTRA_MAX = "picture_max";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_MIN_COMPRESS_KB = "picture_min_compress_kb";

    private static final int REQUEST_PICK = 1;
    private static final int MAX_SIDE = 1920;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent request;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            // No EXTRA_OUTPUT is put on this intent, so the camera app sends back only a small
            // thumbnail Bitmap in "data". The library's activity hands the camera a file to write
            // the full-size photo into.
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            boolean image = getIntent().getIntExtra(EXTRA_MIME_TYPE, PictureMimeType.ofImage()) == PictureMimeType.ofImage();
            request = new Intent(Intent.ACTION_GET_CONTENT);
            request.setType(image ? "image/*" : "*/*");
            request.addCategory(Intent.CATEGORY_OPENABLE);
            request.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTIPLE, false));
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
                    addCameraPicture(data, picked);
                } else {
                    addGalleryPictures(data, picked);
                }
            } catch (IOException e) {
                picked.clear();
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT, picked);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Without an output file the camera hands back its picture as a Bitmap in "data". */
    private void addCameraPicture(Intent data, ArrayList<LocalMedia> picked) throws IOException {
        Bundle extras = data.getExtras();
        Object bitmap = extras == null ? null : extras.get("data");
        if (bitmap instanceof Bitmap) {
            File file = newFile(0);
            writeJpeg((Bitmap) bitmap, file, 90);
            picked.add(new LocalMedia(file.getAbsolutePath()));
        } else if (data.getData() != null) {
            picked.add(new LocalMedia(copy(data.getData(), 0).getAbsolutePath()));
        }
    }

    private void addGalleryPictures(Intent data, ArrayList<LocalMedia> picked) throws IOException {
        int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        ClipData clip = data.getClipData();
        if (clip != null && getIntent().getBooleanExtra(EXTRA_MULTIPLE, false)) {
            for (int i = 0; i < clip.getItemCount() && picked.size() < max; i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    picked.add(new LocalMedia(copy(uri, i).getAbsolutePath()));
                }
            }
        } else if (data.getData() != null) {
            picked.add(new LocalMedia(copy(data.getData(), 0).getAbsolutePath()));
        } else if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
            picked.add(new LocalMedia(copy(clip.getItemAt(0).getUri(), 0).getAbsolutePath()));
        }
    }

    /** Copies the picture into this app's files, compressed when asked and large enough. */
    private File copy(Uri uri, int index) throws IOException {
        File file = newFile(index);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        long minBytes = getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, 100) * 1024L;
        // When compression succeeds, the compressed file's path becomes the LocalMedia path. In
        // the library, getPath keeps the original picture, and the compressed file is reported
        // separately through getCompressPath.
        if (compress && file.length() > minBytes) {
            File smaller = compressed(file);
            if (smaller != null) {
                return smaller;
            }
        }
        return file;
    }

    private File compressed(File original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File file = new File(original.getParentFile(), "CMP_" + original.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        writeJpeg(bitmap, file, 80);
        bitmap.recycle();
        if (file.length() == 0 || file.length() >= original.length()) {
            file.delete();
            return null;
        }
        return file;
    }

    private File newFile(int index) throws IOException {
        File dir = new File(getCacheDir(), "PictureSelector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    private static void writeJpeg(Bitmap bitmap, File file, int quality) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
