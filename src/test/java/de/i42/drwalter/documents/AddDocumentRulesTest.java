/*
 * Covers edge cases of adding a document photo: a cancelled or impossible camera capture,
 * activities recreated while the camera app is open, and the wizard's name, category and delete
 * steps. Each case drives OptionPickerActivity, TakePhotoActivity or AddDocumentActivity directly,
 * hands camera results in by hand and counts the files in the photo temp directory to see what a
 * step leaves behind. One added photo leaves two files there, its image and thumbnail, and
 * deleting the photo removes both.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.activity.AddDocumentActivity;
import de.i42.drwalter.documents.activity.OptionPickerActivity;
import de.i42.drwalter.documents.activity.TakePhotoActivity;
import de.i42.drwalter.documents.viewmodel.DocumentViewModel;

import java.io.File;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDocumentRulesTest {

    @Test
    public void cancelledCameraClosesThePickerWithoutAResult() throws Exception {
        Application app = app();
        camera(app);
        OptionPickerActivity picker = Robolectric.buildActivity(OptionPickerActivity.class,
                new Intent(app, OptionPickerActivity.class).putExtra(OptionPickerActivity.KEY_IS_IT_STARTED_FOR_RESULT, 1)).setup().get();
        // Item 0 of the picker's dialog is the camera and item 1 the gallery, as all cases here
        // use them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent());
        // A cancelled capture must leave no file behind in the temp directory.
        assertEquals(0, PhotoHelper.getTempStorageDirectory(app).list().length);
    }

    @Test
    public void aPhotoFileThatCannotBeMadeClosesThePickerWithoutACamera() throws Exception {
        Application app = app();
        camera(app);
        // A plain file now occupies files/photos; with that, making the photo file fails, and the
        // picker must finish cancelled without starting a camera.
        assertTrue(new File(app.getFilesDir(), "photos").createNewFile());
        OptionPickerActivity picker = Robolectric.buildActivity(OptionPickerActivity.class,
                new Intent(app, OptionPickerActivity.class).putExtra(OptionPickerActivity.KEY_IS_IT_STARTED_FOR_RESULT, 1)).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void pickerAndWizardRecreatedWhileTheCameraIsOpenAddItsPhotoOnce() throws Exception {
        Application app = app();
        camera(app);
        ActivityController<OptionPickerActivity> controller = Robolectric.buildActivity(OptionPickerActivity.class, new Intent(app, OptionPickerActivity.class)).setup();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = file(app, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // Cleared so the next check proves the recreated picker does not show its option dialog a
        // second time.
        ShadowAlertDialog.reset();
        OptionPickerActivity picker = controller.recreate().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Written only after recreation, as a camera app fills the output file while the picker is
        // gone.
        Files.write(photo.toPath(), jpeg(90, 60));
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        Intent added = started(AddDocumentActivity.class.getName());
        // Only names are compared: the wizard must receive the file the camera wrote.
        assertEquals(photo.getName(), new File(added.getStringExtra(AddDocumentActivity.EXTRA_PHOTO_PATH)).getName());
        ActivityController<AddDocumentActivity> wizard = Robolectric.buildActivity(AddDocumentActivity.class, added).setup();
        wizard.recreate();
        // After its own recreation the wizard still holds exactly one photo, not a second copy.
        assertEquals(1, ViewModelProviders.of(wizard.get()).get(DocumentViewModel.class).getPhotosLiveData().getValue().size());
        // Two files for the one photo: the image and its thumbnail.
        assertEquals(2, PhotoHelper.getTempStorageDirectory(app).list().length);
    }

    @Test
    public void cameraScreenRecreatedWhileTheCameraIsOpenHandsItsPhotoWithThumbnailToTheWizard() throws Exception {
        Application app = app();
        camera(app);
        ActivityController<TakePhotoActivity> controller = Robolectric.buildActivity(TakePhotoActivity.class).setup();
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        File photo = file(app, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        TakePhotoActivity recreated = controller.recreate().get();
        // The recreated camera screen must not launch the camera again.
        assertNull(shadowOf(recreated).getNextStartedActivityForResult());
        Files.write(photo.toPath(), jpeg(90, 60));
        shadowOf(recreated).receiveResult(camera, Activity.RESULT_OK, null);

        AddDocumentActivity wizard = Robolectric.buildActivity(AddDocumentActivity.class, started(AddDocumentActivity.class.getName())).setup().get();
        // The wizard identifies the photo by the base name of the file the camera wrote.
        assertEquals(FilenameUtils.getBaseName(photo.getName()), ViewModelProviders.of(wizard).get(DocumentViewModel.class).getPhotosLiveData().getValue().get(0).uuid);
        assertEquals(2, PhotoHelper.getTempStorageDirectory(app).list().length);
    }

    @Test
    public void aTypedNameIsKeptAChosenCategoryTappedAgainIsDroppedAndADeletedPhotoTakesItsFiles() throws Exception {
        Application app = app();
        camera(app);
        takePhoto(new Intent(app, OptionPickerActivity.class));
        AddDocumentActivity wizard = Robolectric.buildActivity(AddDocumentActivity.class, started(AddDocumentActivity.class.getName())).setup().get();
        assertEquals(2, PhotoHelper.getTempStorageDirectory(app).list().length);
        // The first continue leads to the name step and the second, after typing, to the
        // categories.
        top(wizard).findViewById(R.id.continue_button).performClick();
        ((EditText) top(wizard).findViewById(R.id.name)).setText("Wurmkur Quittung");
        top(wizard).findViewById(R.id.continue_button).performClick();

        View chooser = top(wizard);
        View done = chooser.findViewById(R.id.done_button);
        GridView categories = chooser.findViewById(R.id.grid_view);
        // Four categories; done stays disabled until one is chosen, and tapping the chosen one
        // again clears both its selection and the done button.
        await(() -> categories.getChildCount() == 4);
        assertFalse(done.isEnabled());
        categories.getChildAt(0).performClick();
        assertTrue(done.isEnabled() && categories.getChildAt(0).isSelected());
        categories.getChildAt(0).performClick();
        assertFalse(done.isEnabled() || categories.getChildAt(0).isSelected());

        // Back from the categories keeps the typed name, and a further back from the name step
        // stores the edited name in the view model.
        chooser.findViewById(R.id.back_button).performClick();
        EditText name = top(wizard).findViewById(R.id.name);
        assertEquals("Wurmkur Quittung", name.getText().toString());
        name.setText("Wurmkur");
        top(wizard).findViewById(R.id.back_button).performClick();
        assertEquals("Wurmkur", ViewModelProviders.of(wizard).get(DocumentViewModel.class).getDocumentName());
        RecyclerView photos = top(wizard).findViewById(R.id.recycler_view);
        // One photo plus the add cell; after the delete only the add cell remains, continue is
        // disabled and both files of the photo are gone.
        await(() -> photos.getChildCount() == 2);
        photos.getChildAt(0).findViewById(R.id.delete).performClick();
        await(() -> photos.getChildCount() == 1);
        assertFalse(top(wizard).findViewById(R.id.continue_button).isEnabled());
        assertEquals(0, PhotoHelper.getTempStorageDirectory(app).list().length);
    }
}
