/*
 * Tests submitting documents to the backend replacement BackendServer. A submit button opens a
 * form screen for a result, and form fills it in: two radio options and an IBAN, then submit.
 * submit hands the form's result back to the caller and waits for the popup that the caller then
 * starts. The first test checks what reached the server and that a progress status was shown. The
 * second makes the import fail once and expects the error popup. The third destroys the list while
 * its zip task is held back, and must end without a crash.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.documents.activity.CategoryPagerActivity;
import de.i42.drwalter.documents.activity.DocumentActionActivity;
import de.i42.drwalter.documents.activity.DocumentDetailPagerActivity;
import de.i42.drwalter.documents.fragment.SubmitDocumentConfirmationFragment;
import de.i42.drwalter.documents.fragment.SubmitDocumentErrorFragment;

import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubmitTest {

    /** Fills in the submit form of the request and hands its result back; returns the popup shown after the upload. */
    private static Intent submit(Activity caller, Intent request, int documents) {
        DocumentActionActivity form = form(request, documents);
        // The caller gets the form's own result code and intent, as the system would deliver them,
        // so it carries on with the upload.
        shadowOf(caller).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The caller opens a PopupActivity after the upload. Its fragment name tells whether the
        // upload was confirmed or refused.
        return started(PopupActivity.class.getName());
    }

    /** The submit form of the request, filled in and sent. */
    private static DocumentActionActivity form(Intent request, int documents) {
        DocumentActionActivity form = Robolectric.buildActivity(DocumentActionActivity.class, request).setup().get();
        View fields = top(form);
        RecyclerView list = fields.findViewById(R.id.recycler_view);
        // The form lists the documents it will send; the rows are awaited before the fields are
        // touched.
        await(() -> list.getChildCount() == documents);
        fields.findViewById(R.id.radio_group_1_option_2).performClick();
        fields.findViewById(R.id.radio_group_2_option_2).performClick();
        ((EditText) fields.findViewById(R.id.iban)).setText("DE02120300000000202051");
        fields.findViewById(R.id.submit_button).performClick();
        return form;
    }

    /**
     * The upload's progress dialog showed its status. The upload of this machine is quick: most
     * events may come after the dialog closed, and the first ones are at 0 %.
     */
    private static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView status = dialog.findViewById(R.id.progress_status);
            // A status counts only if it has the form "1.2 MB of 3.0 MB (40%)": some text, " of ",
            // some text, then a whole percent in parentheses.
            if (status != null && status.getText().toString().matches(".+ of .+ \\(\\d+%\\)")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void uploadsTheJsonAndAZipPerDocumentShowingProgressThenTheConfirmation() throws Exception {
        BackendServer.start();
        // IMPORTS collects every upload the server received. The size before this test marks where
        // this upload's entry will sit.
        int imports = BackendServer.IMPORTS.size();
        Application app = app();
        // These photos are 1600 pixels high and 1200 wide instead of the default 90, which makes
        // the uploaded zips larger.
        document(app, "Invoice", 0, 1, 1600);
        document(app, "Report", 0, 2, 1600);
        View page = page(categoryPages(app, categoryId(app, 0)));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.select_view).performClick();
        list.getChildAt(1).findViewById(R.id.select_view).performClick();
        page.findViewById(R.id.submit).performClick();
        Activity pages = (Activity) page.getContext();
        // The page's context is the pager activity. Its next activity started for a result is the
        // form request that the submit button made.
        Intent popup = submit(pages, shadowOf(pages).getNextStartedActivityForResult().intent, 2);

        assertEquals(SubmitDocumentConfirmationFragment.class.getName(), popup.getStringExtra(PopupActivity.EXTRA_FRAGMENT_NAME));
        // await fails the test if no progress status appeared within its few seconds.
        await(SubmitTest::progressShown);
        assertEquals(imports + 1, BackendServer.IMPORTS.size());
        Map<String, byte[]> files = BackendServer.IMPORTS.get(imports);
        JSONObject json = new JSONObject(new String(files.get("documents.json"), "UTF-8"));
        assertEquals("DE02120300000000202051", json.getString("iban"));
        // With the options clicked in form, the JSON must carry the typed IBAN and
        // isWorkRelatedAccident false.
        assertEquals(false, json.getBoolean("isWorkRelatedAccident"));
        TreeSet<String> zips = new TreeSet<>();
        // The expected file names are built from the JSON itself: each of the two documentIds plus
        // ".zip", and "documents.json". Comparing sorted sets ignores the order but allows no
        // extra or missing file.
        for (int i = 0; i < 2; i++) {
            zips.add(json.getJSONArray("documents").getJSONObject(i).getString("documentId") + ".zip");
        }
        zips.add("documents.json");
        assertEquals(zips, new TreeSet<>(files.keySet()));
    }

    @Test
    public void refusedUploadFromTheDetailPagesShowsTheErrorPopup() throws Exception {
        BackendServer.start();
        // failNext makes the next request to that path fail, so this upload is refused.
        BackendServer.failNext("documents/import");
        Application app = app();
        long id = document(app, "Invoice", 0, 1, 1600);
        Intent intent = new Intent(app, DocumentDetailPagerActivity.class).putExtra(DocumentDetailPagerActivity.EXTRA_DOCUMENT_ID, id);
        DocumentDetailPagerActivity detail = Robolectric.buildActivity(DocumentDetailPagerActivity.class, intent).setup().get();
        // The detail pager's page must be shown before its submit button is used.
        page(detail);
        detail.findViewById(R.id.submit).performClick();
        Intent popup = submit(detail, shadowOf(detail).getNextStartedActivityForResult().intent, 1);

        assertEquals(SubmitDocumentErrorFragment.class.getName(), popup.getStringExtra(PopupActivity.EXTRA_FRAGMENT_NAME));
        PopupActivity error = Robolectric.buildActivity(PopupActivity.class, popup).setup().get();
        // The error popup is built from the intent the caller started, and its headline must tell
        // that the submit failed.
        assertTrue(((TextView) top(error).findViewById(R.id.headline)).getText().toString().contains("could not be submitted"));
    }

    @Test
    public void leavingTheListWhileItsSubmitIsZippedCrashesNothing() throws Exception {
        Application app = app();
        document(app, "Invoice", 0, 1);
        // The controller is kept, not just the activity, so that the list can be paused, stopped
        // and destroyed partway through.
        ActivityController<CategoryPagerActivity> pages = Robolectric.buildActivity(CategoryPagerActivity.class,
                new Intent(app, CategoryPagerActivity.class).putExtra(CategoryPagerActivity.EXTRA_CATEGORY_ID, categoryId(app, 0))).setup();
        View page = page(pages.get());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.select_view).performClick();
        page.findViewById(R.id.submit).performClick();
        Intent request = shadowOf(pages.get()).getNextStartedActivityForResult().intent;
        // The form is filled in and sent, but its result is handed back only after the blocker
        // below is queued.
        DocumentActionActivity form = form(request, 1);

        // the zip task waits behind this one until the list is gone
        CountDownLatch left = new CountDownLatch(1);
        // AsyncTask.SERIAL_EXECUTOR runs its tasks one at a time in order. This task blocks on the
        // latch, so a task queued after it cannot start until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Handing back the result starts the zip work. It is queued behind the blocker, so it
        // cannot run before the list is destroyed.
        shadowOf(pages.get()).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        pages.pause().stop().destroy();
        // Opening the latch only after destroy lets the zip task run against a list that is gone.
        left.countDown();
        FutureTask<Void> zipped = new FutureTask<>(() -> null);
        // An empty task queued last completes only after everything queued before it, so get
        // returns once the zip task has run.
        AsyncTask.SERIAL_EXECUTOR.execute(zipped);
        zipped.get();
        // Running the main looper delivers whatever the zip task posted back, which is where a
        // crash would show.
        idle();
    }
}
