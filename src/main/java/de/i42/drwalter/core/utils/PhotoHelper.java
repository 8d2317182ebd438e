/*
 * Keeps document photos as files under the app's private files folder. A camera shot first lands
 * in an empty temp file, is shrunk in place and gets a thumbnail beside it. moveTempPhotoFiles
 * later moves both into the saved folder, and cleanTempPath drops whatever is left. Paths come
 * only from the photo's uuid and a temporary flag, so the same Photo finds its files before and
 * after the move. Loaders return null instead of throwing when a file is missing or unreadable.
 */
package de.i42.drwalter.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import de.i42.drwalter.R;
import de.i42.drwalter.documents.model.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Photo files of the documents: <uuid>.jpg and <uuid>_thumb.jpg in the photo folder; photos not
 * yet saved with a document lie in its temp folder until moveTempPhotoFiles.
 */
public class PhotoHelper {

    /**
     * Longest side, in pixels, of a downsized photo; the thumbnail limit below works the same way.
     */
    private static final int PHOTO_MAX_SIZE = 1600;
    private static final int THUMB_MAX_SIZE = 300;

    /**
     * mkdirs runs on every call, so callers can write at once; an existing folder is left as it
     * is.
     */
    private static File getStorageDirectory(Context context) {
        File directory = new File(context.getFilesDir(), "photos");
        directory.mkdirs();
        return directory;
    }

    public static File getTempStorageDirectory(Context context) {
        File directory = new File(getStorageDirectory(context), "temp");
        directory.mkdirs();
        return directory;
    }

    /**
     * A new empty file in the temp folder, named by a new uuid.
     */
    public static File createPhotoFile(Context context) throws IOException {
        // getPhotoPath finds this file only for a Photo whose uuid equals the name before ".jpg".
        File file = new File(getTempStorageDirectory(context), UUID.randomUUID().toString() + ".jpg");
        file.createNewFile();
        return file;
    }

    /**
     * Asks a camera app to write the photo into the given file, shared through the FileProvider.
     */
    public static Intent createTakePhotoIntent(Context context, File photoFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getString(R.string.documents_file_provider_authority), photoFile));
        // The camera app gets temporary write access to the content URI, without which it cannot
        // fill the file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static boolean isPortraitPhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // Only the header is read; equal sides, as in a square photo, count as not portrait.
        return options.outHeight > options.outWidth;
    }

    public static String getPhotoPath(Context context, Photo photo, boolean temporary) {
        return new File(temporary ? getTempStorageDirectory(context) : getStorageDirectory(context), photo.uuid + ".jpg").getAbsolutePath();
    }

    private static String getThumbPath(Context context, Photo photo, boolean temporary) {
        return new File(temporary ? getTempStorageDirectory(context) : getStorageDirectory(context), photo.uuid + "_thumb.jpg").getAbsolutePath();
    }

    /**
     * Thumbnail of the camera photo in the temp folder.
     */
    public static void createThumbnailFile(Context context, Photo photo) throws IOException {
        // Reads the photo from the temp folder, so the photo must be there before this is called.
        createThumbnailFile(context, photo, Uri.fromFile(new File(getPhotoPath(context, photo, true))));
    }

    public static void createThumbnailFile(Context context, Photo photo, Uri uri) throws IOException {
        writeScaledPhoto(context, uri, new File(getThumbPath(context, photo, true)), THUMB_MAX_SIZE);
    }

    /**
     * Replaces the camera photo in the temp folder by a downsized copy.
     */
    public static void createDownsizedPhotoFile(Context context, Photo photo) throws IOException {
        // Input and output are the same file; this works because writeScaledPhoto decodes the
        // whole image into memory before it opens the file for writing.
        createDownsizedPhotoFile(context, photo, Uri.fromFile(new File(getPhotoPath(context, photo, true))));
    }

    public static void createDownsizedPhotoFile(Context context, Photo photo, Uri uri) throws IOException {
        writeScaledPhoto(context, uri, new File(getPhotoPath(context, photo, true)), PHOTO_MAX_SIZE);
    }

    /**
     * Decodes twice: first only the size, then a copy reduced by the largest power-of-two step
     * that still leaves a side of at least maxSize. It then scales that copy so its longest side
     * is maxSize, never enlarging. For a 4000x3000 photo and 1600, 4000/2 = 2000 ≥ 1600 gives step
     * 2 and 4000/4 = 1000 stops, so 2000x1500 is decoded and scale 0.8 gives 1600x1200. With 300
     * the step grows to 8, so 500x375 is decoded and scale 0.6 gives 300x225.
     */
    private static void writeScaledPhoto(Context context, Uri uri, File target, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        // A fresh stream is needed because the size pass above read through the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // Null means the source held no decodable image; it is reported as an IOException so
        // callers handle it like a read failure.
        if (bitmap == null) {
            throw new IOException("No photo in " + uri);
        }
        // The min with 1 keeps images already smaller than maxSize at their size; for example,
        // 800x600 with 1600 gives scale 1.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        try (OutputStream out = new FileOutputStream(target)) {
            // Writes JPEG at quality 85; the stream closes, and so flushes the file, when the try
            // block ends.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
    }

    /**
     * Moves the photos and thumbnails of the temp folder into the photo folder.
     */
    public static void moveTempPhotoFiles(Context context) {
        // Lists only files ending in jpg directly in the temp folder, which covers both photos and
        // thumbnails, and keeps their names so the saved paths match.
        for (File file : FileUtils.listFiles(getTempStorageDirectory(context), new String[]{"jpg"}, false)) {
            file.renameTo(new File(getStorageDirectory(context), file.getName()));
        }
    }

    public static void cleanTempPath(Context context) {
        // Removes the temp folder with anything left in it; the next getTempStorageDirectory call
        // creates it again.
        FileUtils.deleteQuietly(getTempStorageDirectory(context));
    }

    public static Uri getPhotoUri(Context context, Photo photo) {
        // FileProvider returns a URI only for files under the paths configured for this authority,
        // and throws otherwise.
        return FileProvider.getUriForFile(context, context.getString(R.string.documents_file_provider_authority), new File(getPhotoPath(context, photo, false)));
    }

    public static Bitmap getPhotoBitmap(Context context, Photo photo) {
        return decodeFile(getPhotoPath(context, photo, false), null);
    }

    public static Bitmap getThumbBitmap(Context context, Photo photo) {
        return decodeFile(getThumbPath(context, photo, false), null);
    }

    public static Bitmap getTemporaryThumbBitmap(Context context, Photo photo) {
        return decodeFile(getThumbPath(context, photo, true), null);
    }

    /**
     * Null when the file is missing or no image.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // A missing file raises FileNotFoundException, which is an IOException, so it also ends in
        // null.
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Deletes the photo and its thumbnail, saved or still temporary.
     */
    public static void deletePhotoFiles(Context context, Photo photo) {
        // File.delete returns false for a file that is not there, so all four deletes run whatever
        // state the photo is in.
        new File(getPhotoPath(context, photo, false)).delete();
        new File(getThumbPath(context, photo, false)).delete();
        new File(getPhotoPath(context, photo, true)).delete();
        new File(getThumbPath(context, photo, true)).delete();
    }
}
