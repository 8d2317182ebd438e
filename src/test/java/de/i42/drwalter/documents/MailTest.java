/*
 * Checks the mail action of a category page. Two saved documents of the first category, with one
 * photo and with two photos, are both selected and mailed. The share intent must carry one zip per
 * document, and the entries of the zips must add up to the three photos. The helpers of
 * DocumentsTestSupport reset the database and make the documents, and each zip is read straight
 * from the files folder through its uri's path.
 */
package de.i42.drwalter.documents;

import static de.i42.drwalter.documents.DocumentsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import de.i42.drwalter.R;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {

    @Test
    public void sharesOneZipOfItsPhotosPerSelectedDocument() throws Exception {
        Application app = app();
        document(app, "Invoice", 0, 1);
        document(app, "Report", 0, 2);
        View page = page(categoryPages(app, categoryId(app, 0)));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The rows appear only once the list has loaded, so their count is awaited; reading child
        // 0 and 1 before that would fail.
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.select_view).performClick();
        list.getChildAt(1).findViewById(R.id.select_view).performClick();
        page.findViewById(R.id.mail).performClick();

        // started skips the app's earlier started activities until it reaches one with the
        // send-multiple action.
        Intent share = started(Intent.ACTION_SEND_MULTIPLE);
        List<Integer> photos = new ArrayList<>();
        for (Uri zip : share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            int entries = 0;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(file(app, zip)))) {
                while (in.getNextEntry() != null) {
                    entries++;
                }
            }
            photos.add(entries);
        }
        // The order of the zips is not fixed, so only their sum is checked: 1 + 2 = 3 photo
        // entries.
        assertEquals(2, photos.size());
        assertEquals(3, photos.get(0) + photos.get(1));
    }
}
