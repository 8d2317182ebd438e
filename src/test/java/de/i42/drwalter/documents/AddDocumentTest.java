/*
 * Follows a document from the documents tab through the add wizard and back, with results between
 * activities handed over by the test. A camera photo and a gallery photo are added, named and
 * filed in a category, then expected on the tab as the last added document and in that category's
 * count. The other two cases check that a recreated name step still reaches the categories and
 * that a last added document deleted from the database no longer opens anything.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.documents.activity.AddDocumentActivity;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.activity.OptionPickerActivity;
import de.i42.drwalter.documents.fragment.SetDocumentNameFragment;
import de.i42.drwalter.documents.model.db.DocumentDatabase;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDocumentTest {

    @Test
    public void photosFromCameraAndGalleryNamedAndFiledShowAsLastAddedAndInTheCategory() throws Exception {
        Application app = app();
        camera(app);
        ActivityController<PopupActivity> tabController = documentsTab(app);
        PopupActivity tab = tabController.get();
        // The add button starts OptionPickerActivity, which takePhoto drives through the camera
        // into the wizard.
        tab.findViewById(R.id.add_button).performClick();

        // camera photo: the picker opens the wizard
        OptionPickerActivity picker = takePhoto(started(OptionPickerActivity.class.getName()));
        AddDocumentActivity wizard = Robolectric.buildActivity(AddDocumentActivity.class, started(AddDocumentActivity.class.getName())).setup().get();
        RecyclerView photos = top(wizard).findViewById(R.id.recycler_view);
        // The list holds the camera photo and, at index 1, the cell for adding more.
        await(() -> photos.getChildCount() == 2);

        // gallery photo through the add cell
        photos.getChildAt(1).findViewById(R.id.add_button).performClick();
        Intent pickerIntent = shadowOf(wizard).getNextStartedActivityForResult().intent;
        OptionPickerActivity galleryPicker = Robolectric.buildActivity(OptionPickerActivity.class, pickerIntent).setup().get();
        // Item 1 picks the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(galleryPicker).getNextStartedActivityForResult().intent;
        Uri galleryPhoto = Uri.parse("content://media/external/images/media/42");
        // The content resolver answers the gallery URI with a 120 by 80 JPEG, so the picker reads
        // a real image.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(galleryPhoto, () -> new ByteArrayInputStream(jpeg(120, 80)));
        shadowOf(galleryPicker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto));
        // Robolectric does not route results between activities, so the test hands the picker's
        // result to the wizard.
        shadowOf(wizard).receiveResult(pickerIntent, shadowOf(galleryPicker).getResultCode(), shadowOf(galleryPicker).getResultIntent());
        await(() -> photos.getChildCount() == 3);

        top(wizard).findViewById(R.id.continue_button).performClick();
        EditText name = top(wizard).findViewById(R.id.name);
        name.setText("Vet invoice");
        // The IME done action is sent before continue, as when a user closes the keyboard.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        top(wizard).findViewById(R.id.continue_button).performClick();
        View chooser = top(wizard);
        GridView categories = chooser.findViewById(R.id.grid_view);
        await(() -> categories.getChildCount() == 4);
        // Cell 1 is the category the tab later names "Vet reports".
        categories.getChildAt(1).performClick();
        chooser.findViewById(R.id.done_button).performClick();
        // Saving the document opens its detail pages.
        started(DocumentDetailPagerActivity.class.getName());

        // back on the tab
        tabController.pause().resume();
        TextView lastName = tab.findViewById(R.id.last_document).findViewById(R.id.name);
        await(() -> "Vet invoice".equals(lastName.getText().toString()));
        // Two photos, shown padded with two spaces on each side.
        assertEquals("  2  ", ((TextView) tab.findViewById(R.id.photo_count)).getText().toString());
        assertEquals("Vet reports", ((TextView) tab.findViewById(R.id.category)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) tab.findViewById(R.id.photo)).getDrawable()).getBitmap());
        GridView grid = tab.findViewById(R.id.grid_view);
        // Only the chosen category counts the new document.
        await(() -> "1".equals(((TextView) grid.getChildAt(1).findViewById(R.id.count)).getText().toString()));
        assertEquals("0", ((TextView) grid.getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aRecreatedNameStepStillGoesOnToTheCategories() throws Exception {
        Application app = app();
        camera(app);
        takePhoto(new Intent(app, OptionPickerActivity.class));
        ActivityController<AddDocumentActivity> controller = Robolectric.buildActivity(AddDocumentActivity.class, started(AddDocumentActivity.class.getName())).setup();
        top(controller.get()).findViewById(R.id.continue_button).performClick();
        // Recreation restores the name step; its fragment is found among the restored ones, and
        // its continue button must still reach the category chooser with its done button.
        AddDocumentActivity wizard = controller.recreate().get();
        idle();
        for (Fragment fragment : wizard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SetDocumentNameFragment) {
                fragment.getView().findViewById(R.id.continue_button).performClick();
            }
        }
        assertNotNull(top(wizard).findViewById(R.id.done_button));
    }

    @Test
    public void theLastAddedDocumentOnceDeletedOpensNothing() throws Exception {
        Application app = app();
        long id = document(app, "Deworming", 3, 1);
        ActivityController<PopupActivity> tabController = documentsTab(app);
        View last = tabController.get().findViewById(R.id.last_document);
        TextView lastName = last.findViewById(R.id.name);
        await(() -> "Deworming".equals(lastName.getText().toString()));
        // The row is removed straight through SQL on bg, not through the app's screens.
        bg(() -> DocumentDatabase.getInstance(app).getOpenHelper().getWritableDatabase().delete("document", "id = ?", new Object[]{id}));
        tabController.pause().resume();
        await(() -> lastName.getVisibility() == View.GONE);
        // Drains every activity already started, so the check after the click sees only what the
        // tap on the stale tile starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        last.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
