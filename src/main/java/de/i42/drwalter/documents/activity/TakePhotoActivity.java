/*
 * Starts the camera on a new photo file and, on success, opens AddDocumentActivity with that
 * file's path and request code 1. If there is no camera feature, no camera app or the file cannot
 * be created, it removes the file and finishes. The file is kept in saved state so that a
 * recreated activity can still pass it on.
 */
package de.i42.drwalter.documents.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.fragment.AddPhotosFragment;

import java.io.File;
import java.io.IOException;

public class TakePhotoActivity extends AppCompatActivity {
    private static final String KEY_PHOTO_FILE = "PHOTO_FILE";
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity waits for the camera it started before.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable(KEY_PHOTO_FILE);
            return;
        }

        // Without any camera feature the activity finishes at once.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            try {
                photoFile = PhotoHelper.createPhotoFile(this);
                Intent intent = PhotoHelper.createTakePhotoIntent(this, photoFile);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 1);
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached when no app handles the intent or when creating the file threw; in the
            // latter case photoFile may still be null.
            if (photoFile != null && photoFile.exists()) {
                photoFile.delete();
            }

        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_PHOTO_FILE, photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled; the activity finishes after success and after cancel
        // alike, and a cancelled capture leaves no file behind.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, AddDocumentActivity.class);
                intent.putExtra("ADD_DOCUMENT_EXTRA_PHOTO", photoFile.getAbsolutePath());
                intent.putExtra("EXTRA_REQUEST_CODE", 1);
                intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", AddPhotosFragment.class.getName());
                startActivity(intent);
            } else {
                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }
            }
            finish();
        }
    }
}
