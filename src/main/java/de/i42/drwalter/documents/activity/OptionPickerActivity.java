/*
 * Offers camera, gallery or cancel in a dialog, starts the chosen source and passes its photo on
 * to AddDocumentActivity. When started with the flag 1, it instead returns that intent to its
 * caller through setResult, with request type 1 for camera or 2 for gallery. The photo file is
 * kept in the saved state, and its presence after recreation keeps the dialog from opening again.
 */
package de.i42.drwalter.documents.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.fragment.AddPhotosFragment;

import java.io.File;
import java.io.IOException;

public class OptionPickerActivity extends AppCompatActivity {

    /**
     * Request codes for the camera and gallery launches, also passed on as EXTRA_REQUEST_CODE.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_GALLERY = 2;
    Bitmap bitmap;
    Context mContext;
    File photoFile;
    /**
     * 1 means the caller wants a result back; any other value, including 0 when the extra is
     * missing, starts AddDocumentActivity directly.
     */
    int isItStartedForResult;
    public static String KEY_IS_IT_STARTED_FOR_RESULT = "IS_IT_STARTED_FOR_RESULT";
    private static final String KEY_PHOTO_FILE = "PHOTO_FILE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A recreated picker whose choice is made waits for the camera or gallery again.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable(KEY_PHOTO_FILE);
        }
        if (photoFile == null) {
            selectImage(this);
        }


        Intent intent = getIntent();
        // Read after the dialog is shown; this is fine because it is only used in the result
        // callbacks that follow a choice.
        isItStartedForResult = intent.getIntExtra(KEY_IS_IT_STARTED_FOR_RESULT, 0);

    }

    /**
     * Every option click, gallery included, first creates a new photo file and removes any file at
     * that path. This non-null photoFile is what onCreate checks after recreation.
     */
    private void selectImage(Context context) {
        final CharSequence[] options = {getString(R.string.add_doc_take_photo), getString(R.string.add_doc_choose_from_gallery), getString(R.string.add_doc_cancel)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                try {
                    photoFile = PhotoHelper.createPhotoFile(mContext);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (photoFile != null && photoFile.exists()) {
                    photoFile.delete();
                }

                // The choice is found by comparing the clicked label with the same string
                // resources used to build the options.
                if (options[item].equals(getString(R.string.add_doc_take_photo))) {

                    // The camera needs both a created file and some camera feature on the device.
                    if (photoFile != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

                        Intent intent = PhotoHelper.createTakePhotoIntent(mContext, photoFile);

                        // If no file could be made or no camera app can handle the intent, the
                        // picker closes without a result.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                            return;
                        }

                    }
                    closeActivity();
                } else if (options[item].equals(getString(R.string.add_doc_choose_from_gallery))) {


                    // Picks from the shared external image collection; the result uri arrives in
                    // onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_GALLERY);


                } else if (options[item].equals(getString(R.string.add_doc_cancel))) {
                    dialog.dismiss();
                    finish();
                }

            }
        });

        // Back or a tap outside the dialog finishes the picker without a result.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeActivity();
            }
        });

        builder.show();


    }

    void closeActivity() {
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

        // Any cancel ends the picker. For other results the handlers may set a result first, and
        // finish then delivers it to a waiting caller.
        if (resultCode == Activity.RESULT_CANCELED) {

            closeActivity();

        } else {
            if (requestCode == REQUEST_CODE_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    afterTookPicture();
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        afterPickedPicture(data);
                    }
                }
            }
            // close the activity
            finish();
        }

    }

    private void afterPickedPicture(Intent data) {
        // The uri's path becomes the photo path, whose base name the receiver uses as uuid; the
        // uri itself is also sent so the image can be read from it.
        Uri uri = data.getData();

        String path = uri.getPath();
        Intent intent = new Intent(this, AddDocumentActivity.class);
        intent.putExtra("ADD_DOCUMENT_EXTRA_PHOTO", path);
        intent.putExtra("ADD_GALLERY_PHOTO_URI", uri);
        intent.putExtra("EXTRA_REQUEST_CODE", REQUEST_CODE_GALLERY);
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", AddPhotosFragment.class.getName());

        if (isItStartedForResult == 1) {
            intent.putExtra("EXTRA_REQUEST_TYPE", 2);
            setResult(Activity.RESULT_OK, intent);
        } else {
            startActivity(intent);
        }


    }


    private void afterTookPicture() {

        Intent intent = new Intent(this, AddDocumentActivity.class);
        // The camera wrote to photoFile, so its absolute path is what is handed on.
        intent.putExtra("ADD_DOCUMENT_EXTRA_PHOTO", photoFile.getAbsolutePath());
        intent.putExtra("POPUP_EXTRA_FRAGMENT_NAME", AddPhotosFragment.class.getName());
        intent.putExtra("EXTRA_REQUEST_CODE", REQUEST_CODE_CAMERA);

        if (isItStartedForResult == 1) {
            intent.putExtra("EXTRA_REQUEST_TYPE", 1);
            setResult(Activity.RESULT_OK, intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Sets RESULT_OK with the parsed uri as the intent data.
     */
    void setTheResult(String uri) {

        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        setResult(Activity.RESULT_OK, intent);
    }
}
