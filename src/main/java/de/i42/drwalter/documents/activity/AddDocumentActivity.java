/*
 * Runs a popup wizard that gathers photos for a new document, then its name and category, and
 * hands the result to a background task. Each photo, whether passed in at launch or returned by a
 * picker, becomes a Photo whose uuid is the file's base name. PhotoHelper makes its thumbnail and
 * downsized files, and the photo is then added to the shared DocumentViewModel. The fragments
 * report clicks through the three listener interfaces, and each click swaps in the next or
 * previous step. The last step starts CreateDocumentAsyncTask with the view model and closes the
 * popup at once.
 */
package de.i42.drwalter.documents.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.fragment.AddPhotosFragment;
import de.i42.drwalter.documents.fragment.ChooseCategoryFragment;
import de.i42.drwalter.documents.fragment.SetDocumentNameFragment;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.utils.CreateDocumentAsyncTask;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

public class AddDocumentActivity extends PopupActivity
        implements AddPhotosFragment.AddPhotoListener, SetDocumentNameFragment.SetDocumentNameListener, ChooseCategoryFragment.ChooseCategoryListener {

    /**
     * Keys for the launch intent and for picker results: a file path, the 1/2 photo type, the
     * request code and a gallery content Uri.
     */
    public static final String EXTRA_PHOTO_PATH = "ADD_DOCUMENT_EXTRA_PHOTO";
    public static final String EXTRA_REQUEST_TYPE = "EXTRA_REQUEST_TYPE";
    public static final String EXTRA_REQUEST_CODE = "EXTRA_REQUEST_CODE";
    public static final String EXTRA_GALLERY_PHOTO_URI = "ADD_GALLERY_PHOTO_URI";


    /**
     * Obtained per activity through ViewModelProviders, so it outlives recreation; it holds the
     * photos collected so far and is handed to CreateDocumentAsyncTask at the end.
     */
    DocumentViewModel viewModel;

    private File photoFile;
    /**
     * Launch mode read from the intent, 0 when absent; inside onActivityResult the requestCode
     * parameter hides this field.
     */
    int requestCode;

    @Override
    protected Object getFragmentInstance(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Builds a fragment by reflection: key must name a class with a static
        // create(AddPhotoListener) method, which is invoked with a null receiver and this activity
        // as the listener; any other class throws NoSuchMethodException.
        return Class.forName(key).getMethod("create", AddPhotosFragment.AddPhotoListener.class).invoke(null, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        Intent intent = getIntent();

        String result = intent.getStringExtra(EXTRA_PHOTO_PATH);

        // With the default 0 neither file-making branch below runs, but the photo is still added.
        requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0);

        Uri uri =  intent.getParcelableExtra(EXTRA_GALLERY_PHOTO_URI);

        // A recreated popup finds the photo already in the view model.
        if (savedInstanceState != null) {
            return;
        }

            // The uuid is the path's base name without folder or extension, e.g. /files/ab12.jpg
            // gives ab12; isPortrait is read from the same path.
            Photo photo = new Photo(new Date(System.currentTimeMillis()));
            photo.uuid = FilenameUtils.getBaseName(result);
            photo.isPortrait = PhotoHelper.isPortraitPhoto(result);
        // The photo is added to the view model only once its files are made.
        try {

          // 1: photo taken with the camera, 2: photo picked from the gallery
          if (requestCode == 1) {
              PhotoHelper.createThumbnailFile(this, photo);
              PhotoHelper.createDownsizedPhotoFile(this, photo);
          } else if (requestCode == 2) {

              PhotoHelper.createThumbnailFile(this, photo, uri);
              PhotoHelper.createDownsizedPhotoFile(this, photo, uri);

          }
          viewModel.addPhoto(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the option picker started by onAddPhotoClick; its extras carry the path, the
        // same 1/2 type code and, for gallery picks, the Uri, and the photo is built as in
        // onCreate. Any exception is only printed, so a failure before addPhoto leaves the photo
        // out.
        if (requestCode == 3) {
            try {
                data.getData();
                Bundle extras = data.getExtras();
                String result = extras.getString(EXTRA_PHOTO_PATH);
                int photoType = extras.getInt(EXTRA_REQUEST_TYPE);
                Uri uri = data.getParcelableExtra(EXTRA_GALLERY_PHOTO_URI);

                Photo photo = new Photo(new Date(System.currentTimeMillis()));
                photo.uuid = FilenameUtils.getBaseName(result);
                photo.isPortrait = PhotoHelper.isPortraitPhoto(result);

                if (photoType == 2) {
                    PhotoHelper.createThumbnailFile(this, photo, uri);
                    PhotoHelper.createDownsizedPhotoFile(this, photo, uri);
                } else if (photoType == 1) {
                    PhotoHelper.createThumbnailFile(this, photo);
                    PhotoHelper.createDownsizedPhotoFile(this, photo);
                }
                viewModel.addPhoto(photo);
            } catch (Exception e){
                e.printStackTrace();
            }
      } else if (requestCode == 1) {
            // Code 1 is a direct camera capture: success builds the photo from photoFile,
            // otherwise photoFile is deleted if it exists.
            if (resultCode == RESULT_OK) {
                afterTookPicture(resultCode);
            } else if (photoFile.exists()) {
                photoFile.delete();
            }
        } else if (requestCode == 2) {
            // Code 2 is a direct gallery pick; a null result intent is ignored.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    afterPickedPicture(data);
                }
            }
        }
    }

    /**
     * Uses photoFile's absolute path for both the uuid and the orientation check.
     */
    private void afterTookPicture(int resultCode) {
        Photo photo = new Photo(new Date(System.currentTimeMillis()));
        photo.uuid = FilenameUtils.getBaseName(photoFile.getAbsolutePath());
        photo.isPortrait = PhotoHelper.isPortraitPhoto(photoFile.getAbsolutePath());

        try {
            PhotoHelper.createThumbnailFile(this, photo);
            PhotoHelper.createDownsizedPhotoFile(this, photo);
            viewModel.addPhoto(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The uuid comes from the Uri's path, while the thumbnail and downsized files are read through
     * the Uri itself.
     */
    private void afterPickedPicture(Intent data) {
        Uri uri = data.getData();
        String targetPath = uri.getPath();

        Photo photo = new Photo(new Date(System.currentTimeMillis()));
        photo.uuid = FilenameUtils.getBaseName(targetPath);
        photo.isPortrait = PhotoHelper.isPortraitPhoto(targetPath);

        try {
            PhotoHelper.createThumbnailFile(this, photo, uri);
            PhotoHelper.createDownsizedPhotoFile(this, photo, uri);
            viewModel.addPhoto(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAddPhotoClick() {

        // Flag 1 tells the picker it was started for a result; request code 3 routes its answer to
        // the first branch of onActivityResult.
        Intent intent = new Intent(getBaseContext(), OptionPickerActivity.class);
        intent.putExtra(OptionPickerActivity.KEY_IS_IT_STARTED_FOR_RESULT, 1);
        startActivityForResult(intent, 3);
    }

    @Override
    public void onDeletePhotoClick(int photoIndex) {
        viewModel.deletePhoto(this, photoIndex);

    }

    @Override
    public void onAddPhotosContinueClick() {
        // The steps run add photos, set name, choose category; each move creates a fresh fragment,
        // and the back buttons step one place back.
        setFragment(SetDocumentNameFragment.create(this));
    }

    @Override
    public void onSetDocumentNameBackClick() {
        setFragment(AddPhotosFragment.create(this));
    }

    @Override
    public void onSetDocumentNameContinueClick() {
        setFragment(ChooseCategoryFragment.create(this));
    }

    @Override
    public void onChooseCategoryBackClick() {
        setFragment(SetDocumentNameFragment.create(this));
    }

    @Override
    public void onChooseCategoryDoneClick() {
        // The task is started before finish, so document creation goes on after the popup closes;
        // it receives this activity and the view model.
        new CreateDocumentAsyncTask(this, viewModel).execute();
        finish();
    }

}
