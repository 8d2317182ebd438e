/*
 * Checks the category pages and the document detail pages. A document stored through document(...)
 * is reached from the documents tab grid; its detail pages add a photo and rename it, and each
 * change is checked on screen and, through photoCount and column, in the stored row. Further cases
 * cover photos that must be rejected, recreation of both page types, and row reuse in a long
 * category list.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import de.i42.drwalter.R;
import de.i42.drwalter.documents.activity.CategoryPagerActivity;
import de.i42.drwalter.documents.activity.DocumentActionActivity;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.activity.OptionPickerActivity;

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
public class CategoryAndDetailTest {

    @Test
    public void categoryPageListsItsDocumentWhoseDetailPagesTakeAPhotoAndANewName() throws Exception {
        Application app = app();
        camera(app);
        long id = document(app, "Vaccination card", 1, 1);
        GridView grid = documentsTab(app).get().findViewById(R.id.grid_view);
        // The grid may still be filling, and cell 1 is needed.
        await(() -> grid.getChildCount() >= 2);
        grid.getChildAt(1).performClick();

        CategoryPagerActivity pages = Robolectric.buildActivity(CategoryPagerActivity.class, started(CategoryPagerActivity.class.getName())).setup().get();
        RecyclerView list = page(pages).findViewById(R.id.recycler_view);
        // Cell 1 opens the category titled in capitals; the pager holds one page per category,
        // four in all.
        assertEquals("VET REPORTS", ((TextView) pages.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(4, ((ViewPager) pages.findViewById(R.id.view_pager)).getAdapter().getCount());
        await(() -> list.getChildCount() == 1);
        assertEquals("Vaccination card", ((TextView) list.getChildAt(0).findViewById(R.id.document_name)).getText().toString());
        // Tapping the row's detail view opens the document's detail pages.
        list.getChildAt(0).findViewById(R.id.detail_view).performClick();

        DocumentDetailPagerActivity detail = Robolectric.buildActivity(DocumentDetailPagerActivity.class, started(DocumentDetailPagerActivity.class.getName())).setup().get();
        ViewPager photos = detail.findViewById(R.id.view_pager);
        page(detail);
        assertEquals(1, photos.getAdapter().getCount());
        detail.findViewById(R.id.add_photo_button).performClick();
        Intent pickerIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        // takePhoto runs a picker on the same intent through the camera, and its result is handed
        // to the detail pages.
        shadowOf(detail).receiveResult(pickerIntent, android.app.Activity.RESULT_OK, shadowOf(takePhoto(pickerIntent)).getResultIntent());
        // The pager shows the new photo at once, while the stored count is awaited.
        assertEquals(2, photos.getAdapter().getCount());
        await(() -> photoCountIs(app, id, 2));

        detail.findViewById(R.id.rename).performClick();
        // Renaming runs in DocumentActionActivity started for a result; its result goes back to
        // the detail pages, whose title must change at once.
        Intent renameIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        DocumentActionActivity rename = Robolectric.buildActivity(DocumentActionActivity.class, renameIntent).setup().get();
        EditText name = top(rename).findViewById(R.id.name);
        assertEquals("Vaccination card", name.getText().toString());
        name.setText("Vaccination card 2024");
        top(rename).findViewById(R.id.rename).performClick();
        shadowOf(detail).receiveResult(renameIntent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("Vaccination card 2024", ((TextView) detail.findViewById(R.id.popup_title)).getText().toString());
        await(() -> nameIs(app, id, "Vaccination card 2024"));
    }

    @Test
    public void aPhotoWhoseFilesCannotBeMadeIsNotAddedToTheDocument() throws Exception {
        Application app = app();
        camera(app);
        long id = document(app, "Rabies certificate", 1, 1);
        DocumentDetailPagerActivity detail = Robolectric.buildActivity(DocumentDetailPagerActivity.class,
                new Intent(app, DocumentDetailPagerActivity.class).putExtra(DocumentDetailPagerActivity.EXTRA_DOCUMENT_ID, id)).setup().get();
        ViewPager photos = detail.findViewById(R.id.view_pager);
        page(detail);

        // the camera app answers OK without writing a photo
        detail.findViewById(R.id.add_photo_button).performClick();
        Intent pickerIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        OptionPickerActivity picker = Robolectric.buildActivity(OptionPickerActivity.class, pickerIntent).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera answers OK with no data and no file written.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(detail).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // the gallery hands a file that is no image
        detail.findViewById(R.id.add_photo_button).performClick();
        pickerIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(OptionPickerActivity.class, pickerIntent).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri notAnImage = Uri.parse("content://media/external/images/media/7");
        // The gallery URI yields PDF header bytes, which cannot be decoded as an image.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(notAnImage, () -> new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(notAnImage));
        shadowOf(detail).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Neither attempt adds a page or a stored photo.
        assertEquals(1, photos.getAdapter().getCount());
        assertEquals(1, photoCount(app, id));
    }

    @Test
    public void recreatedCategoryAndDetailPagesKeepTheirDocument() throws Exception {
        Application app = app();
        document(app, "Rabies certificate", 2, 2);
        ActivityController<CategoryPagerActivity> pagesController = Robolectric.buildActivity(CategoryPagerActivity.class,
                new Intent(app, CategoryPagerActivity.class).putExtra(CategoryPagerActivity.EXTRA_CATEGORY_ID, categoryId(app, 2))).setup();
        page(pagesController.get());
        // Recreated before any row is touched, the page must still list the document.
        CategoryPagerActivity pages = pagesController.recreate().get();
        View page = page(pages);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        // Selecting a row shows the action bar.
        list.getChildAt(0).findViewById(R.id.select_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.action_bar).getVisibility());
        list.getChildAt(0).findViewById(R.id.detail_view).performClick();

        ActivityController<DocumentDetailPagerActivity> detailController = Robolectric.buildActivity(DocumentDetailPagerActivity.class, started(DocumentDetailPagerActivity.class.getName())).setup();
        page(detailController.get());
        View photo = page(detailController.recreate().get());
        // The text is trimmed before comparison; "1/2" marks the first photo of two.
        assertEquals("1/2", ((TextView) photo.findViewById(R.id.photo_index)).getText().toString().trim());
    }

    @Test
    public void aSelectedDocumentStaysSelectedAndAloneWhenItsRowIsReused() throws Exception {
        Application app = app();
        // Fifteen documents in one category, enough to make the list reuse rows when scrolled.
        for (int i = 0; i < 15; i++) {
            document(app, "Invoice " + i, 0, 0);
        }
        View page = page(categoryPages(app, categoryId(app, 0)));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);
        // Selects the document at position 0.
        list.getChildAt(0).findViewById(R.id.select_view).performClick();
        list.scrollToPosition(14);
        await(() -> list.findViewHolderForAdapterPosition(14) != null);
        // With position 14 on screen, no visible row may show as activated, even one reused from
        // the selected row.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(false, list.getChildAt(i).isActivated());
        }
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Back at the top the first document is still activated, and deselecting it hides the
        // action bar since nothing else is selected.
        assertEquals(true, first.isActivated());
        first.findViewById(R.id.select_view).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.action_bar).getVisibility());
    }

    /**
     * Wraps any exception from photoCount in an unchecked one so the check can serve as an await
     * condition.
     */
    private static boolean photoCountIs(Application app, long id, int count) {
        try {
            return photoCount(app, id) == count;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same wrapping, for the stored name column.
     */
    private static boolean nameIs(Application app, long id, String name) {
        try {
            return name.equals(column(app, id, "name"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
