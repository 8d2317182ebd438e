/*
 * Drives the move and delete actions of a category page through their screens. Documents are made
 * in the first category, act selects them all and presses the bar's button, and the chooser or
 * confirm screen is built from the intent the page started for a result. That screen's result is
 * then handed back to the page with receiveResult. Each test then waits for the confirmation
 * screen's intent and for the database rows to change, read through column. A third test recreates
 * both the confirm and the confirmation screens and checks that they keep their document.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;
import de.i42.drwalter.documents.activity.CategoryPagerActivity;
import de.i42.drwalter.documents.activity.DocumentActionActivity;
import de.i42.drwalter.documents.activity.DocumentActionConfirmationActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoveAndDeleteTest {

    /** Selects every document of the category's page and starts the action of the bar. */
    private static Intent act(CategoryPagerActivity pages, int documents, int action) {
        // page waits until the pager shows a page. The rows arrive only after the list has loaded,
        // so their count is awaited before they are clicked.
        View page = page(pages);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == documents);
        for (int i = 0; i < documents; i++) {
            list.getChildAt(i).findViewById(R.id.select_view).performClick();
        }
        page.findViewById(action).performClick();
        // The action opens its screen for a result. The returned intent is the request the next
        // screen is built from, and receiveResult must later be given the same intent.
        return shadowOf(pages).getNextStartedActivityForResult().intent;
    }

    @Test
    public void movesTheSelectedDocumentsToTheChosenCategory() throws Exception {
        Application app = app();
        long first = document(app, "Invoice March", 0, 1), second = document(app, "Invoice April", 0, 2);
        CategoryPagerActivity pages = categoryPages(app, categoryId(app, 0));
        Intent move = act(pages, 2, R.id.move);

        DocumentActionActivity chooser = Robolectric.buildActivity(DocumentActionActivity.class, move).setup().get();
        GridView categories = top(chooser).findViewById(R.id.grid_view);
        // The grid must show four categories, and its first cell must be disabled; the documents
        // sit in the category of sort index 0.
        await(() -> categories.getChildCount() == 4);
        assertFalse(categories.getChildAt(0).isEnabled());
        // Cell 3 is picked as the target. The end of the test compares the documents' category_id
        // with the id of sort index 3, so the grid is expected to list the categories in sort
        // order.
        categories.getChildAt(3).performClick();
        top(chooser).findViewById(R.id.move_button).performClick();
        // The chooser's own result code and intent are passed on, so the page acts on exactly what
        // the move button set.
        shadowOf(pages).receiveResult(move, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        Intent confirmation = started(DocumentActionConfirmationActivity.class.getName());
        assertEquals(Arrays.asList("Invoice March", "Invoice April"), confirmation.getStringArrayListExtra(DocumentActionConfirmationActivity.EXTRA_DOCUMENT_NAMES));
        String other = String.valueOf(categoryId(app, 3));
        // column reads with getString, so the expected id is turned into a string as well. The
        // update is awaited because it does not land at once.
        await(() -> other.equals(category(app, first)) && other.equals(category(app, second)));
    }

    @Test
    public void deletesTheSelectedDocumentsWithTheirPhotoFiles() throws Exception {
        Application app = app();
        long[] ids = {document(app, "Report 1", 0, 1), document(app, "Report 2", 0, 2), document(app, "Report 3", 0, 1)};
        File photos = new File(app.getFilesDir(), "photos");
        // The 1 + 2 + 1 = 4 photos leave 8 .jpg files in the photos folder, two per photo; all of
        // them must be gone after the delete.
        assertEquals(8, photos.list((dir, name) -> name.endsWith(".jpg")).length);
        CategoryPagerActivity pages = categoryPages(app, categoryId(app, 0));
        Intent delete = act(pages, 3, R.id.delete);

        DocumentActionActivity confirm = Robolectric.buildActivity(DocumentActionActivity.class, delete).setup().get();
        top(confirm).findViewById(R.id.confirm).performClick();
        // RESULT_OK is passed here rather than read from the screen, as the move test does.
        shadowOf(pages).receiveResult(delete, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());

        assertEquals(3, started(DocumentActionConfirmationActivity.class.getName()).getStringArrayListExtra(DocumentActionConfirmationActivity.EXTRA_DOCUMENT_NAMES).size());
        // column returns null once a row is gone, so all three ids must read null.
        await(() -> category(app, ids[0]) == null && category(app, ids[1]) == null && category(app, ids[2]) == null);
        assertEquals(0, photos.list((dir, name) -> name.endsWith(".jpg")).length);
        View actionBar = page(pages).findViewById(R.id.action_bar);
        // Once the selection is gone, the page's action bar must be hidden.
        await(() -> actionBar.getVisibility() == View.GONE);
    }

    /** The popup's fragment as the system brought it back. */
    private static View restored(FragmentActivity popup) {
        // After a recreate the fragment is taken as the first in the manager's list rather than by
        // container id. idle first lets the restore finish.
        idle();
        return popup.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void recreatedDeleteAndConfirmationScreensKeepTheirDocument() throws Exception {
        Application app = app();
        long id = document(app, "Report", 0, 1);
        CategoryPagerActivity pages = categoryPages(app, categoryId(app, 0));
        Intent delete = act(pages, 1, R.id.delete);

        ActivityController<DocumentActionActivity> confirmController = Robolectric.buildActivity(DocumentActionActivity.class, delete).setup();
        // recreate tears the activity down and builds it again from its saved state. The confirm
        // button of the restored fragment must still set RESULT_OK.
        DocumentActionActivity confirm = confirmController.recreate().get();
        restored(confirm).findViewById(R.id.confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(pages).receiveResult(delete, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());

        Intent confirmation = started(DocumentActionConfirmationActivity.class.getName());
        DocumentActionConfirmationActivity done = Robolectric.buildActivity(DocumentActionConfirmationActivity.class, confirmation).setup().recreate().get();
        // The recreated confirmation screen must still show the delete headline.
        assertEquals(app.getString(R.string.documents_delete_confirmation_headline), ((TextView) restored(done).findViewById(R.id.headline)).getText().toString());
        await(() -> category(app, id) == null);
    }

    private static String category(Application app, long id) {
        // column throws checked exceptions. Wrapping them lets category be called inside await's
        // BooleanSupplier, which cannot throw them.
        try {
            return column(app, id, "category_id");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
