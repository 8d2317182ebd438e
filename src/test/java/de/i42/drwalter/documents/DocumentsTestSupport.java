package de.i42.drwalter.documents;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.PopupActivity;
import de.i42.drwalter.core.utils.PhotoHelper;
import de.i42.drwalter.documents.activity.CategoryPagerActivity;
import de.i42.drwalter.documents.activity.OptionPickerActivity;
import de.i42.drwalter.documents.fragment.MyDocumentsFragment;
import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.model.db.DocumentDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FilenameUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Helpers of the documents tests: photos made here, the camera and gallery answered here, waits.
 */
public final class DocumentsTestSupport {

    /**
     * The database singleton outlives a test's application: each test starts with a new one, made
     * here as the view models get the first test's application (their factory is a singleton too).
     * The FileProvider keeps the first test's folders as well.
     */
    public static Application app() throws Exception {
        // Clears the private static "instance" so the next getInstance builds a new database for
        // this test's application. The field name must match DocumentDatabase's, or this throws
        // NoSuchFieldException.
        Field instance = DocumentDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Built here, before any activity or view model asks for it, so the new database belongs
        // to the current application.
        DocumentDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The static root cache of the androidx FileProvider. Clearing it makes the provider read
        // its roots again for this test's files folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return RuntimeEnvironment.getApplication();
    }

    /** Room refuses the main thread. */
    public static <T> T bg(Callable<T> call) throws Exception {
        // get() blocks until the call ends. An exception thrown in the call comes back wrapped in
        // an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * The id of the category at that sort position. moveToFirst is not checked, so a sort with no
     * category throws at getLong.
     */
    public static long categoryId(Context context, int sort) throws Exception {
        return bg(() -> {
            try (Cursor cursor = DocumentDatabase.getInstance(context).query("SELECT id FROM category WHERE sort = ?", new Object[]{sort})) {
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        });
    }

    /** A column of a document, or null once it is gone. */
    public static String column(Context context, long id, String column) throws Exception {
        return bg(() -> {
            // The column name is pasted into the SQL text, so it must be a plain column of the
            // document table. Only the id is bound.
            try (Cursor cursor = DocumentDatabase.getInstance(context).query("SELECT " + column + " FROM document WHERE id = ?", new Object[]{id})) {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        });
    }

    /**
     * count(*) always yields one row, so moveToFirst needs no check. A document without photos
     * gives 0.
     */
    public static int photoCount(Context context, long documentId) throws Exception {
        return bg(() -> {
            try (Cursor cursor = DocumentDatabase.getInstance(context).query("SELECT count(*) FROM photo WHERE document_id = ?", new Object[]{documentId})) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        });
    }

    /**
     * Random noise keeps the JPEG from shrinking to a few bytes, so its size is like a real
     * photo's.
     */
    public static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        // Seeded by the width, so a given size gives the same bytes on every run.
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            // The high byte is forced to ff, so every pixel is opaque.
            pixels[i] = 0xff000000 | random.nextInt();
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A saved document with photos made here, filed under the category of that sort index. */
    public static long document(Context context, String name, int category, int photos) throws Exception {
        // The default height 90 gives 67x90 photos (90 * 3 / 4 = 67 in integer division).
        return document(context, name, category, photos, 90);
    }

    /** Photos of the given height (3:4), noise as a camera's photo of a page, of its size. */
    public static long document(Context context, String name, int category, int photos, int height) throws Exception {
        // Looked up first, so an unknown sort fails before any file is written.
        long categoryId = categoryId(context, category);
        List<Photo> list = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            File file = PhotoHelper.createPhotoFile(context);
            try (OutputStream out = new FileOutputStream(file)) {
                // Width is three quarters of the height: 1600 gives 1200x1600.
                out.write(jpeg(height * 3 / 4, height));
            }
            Photo photo = new Photo(new Date());
            // The file's base name becomes the uuid, which the two helpers below are given with
            // the photo.
            photo.uuid = FilenameUtils.getBaseName(file.getName());
            PhotoHelper.createThumbnailFile(context, photo);
            PhotoHelper.createDownsizedPhotoFile(context, photo);
            list.add(photo);
        }
        // Runs once for all photos of the loop, before the document row exists.
        PhotoHelper.moveTempPhotoFiles(context);
        Document document = new Document();
        document.name = name;
        // The new document's id.
        return bg(() -> DocumentDatabase.getInstance(context).documentDao().insertDocumentWithCategoryAndPhotos(document, categoryId, list));
    }

    /** A camera app that the camera intent resolves to. */
    public static void camera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The feature flag, the activity and its filter are all needed for the camera intent to
        // resolve here.
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(packageManager).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(camera, filter);
    }

    /**
     * Runs the option picker of the given intent and answers its camera with a photo: the picker's
     * result (or the activity it started) is returned.
     */
    public static OptionPickerActivity takePhoto(Intent pickerIntent) throws Exception {
        OptionPickerActivity picker = Robolectric.buildActivity(OptionPickerActivity.class, pickerIntent).setup().get();
        // Item 0 must be the camera option: the next line expects the camera intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Stands in for the camera app: the photo goes to the picker's EXTRA_OUTPUT uri. It must
        // be there before the result arrives.
        try (OutputStream out = new FileOutputStream(file(picker, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)))) {
            out.write(jpeg(90, 60));
        }
        // The data is null, as cameras given EXTRA_OUTPUT may answer.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        return picker;
    }

    /**
     * The file behind a FileProvider uri (its one path "photos" lies in the files folder); the
     * provider's own streams need java.io opened to Robolectric.
     */
    public static File file(Context context, Uri uri) {
        // Example: a uri path "/photos/a.jpg" gives filesDir/photos/a.jpg.
        return new File(context.getFilesDir(), uri.getPath());
    }

    /**
     * The next started activity of that class name or action; the ones started before it (one
     * list for the whole app) are passed over.
     */
    public static Intent started(String classOrAction) {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // found[0] is tested first, so nothing after the match is consumed. Intents that do
            // not match are taken off the list and lost.
            while (found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // && binds before ||. The null test guards getClassName for intents that have an
                // action only.
                if (classOrAction.equals(intent.getAction()) || intent.getComponent() != null && classOrAction.equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The documents tab as the app shows it. */
    public static ActivityController<PopupActivity> documentsTab(Context context) {
        Intent intent = new Intent(context, PopupActivity.class).putExtra(PopupActivity.EXTRA_FRAGMENT_NAME, MyDocumentsFragment.class.getName());
        return Robolectric.buildActivity(PopupActivity.class, intent).setup();
    }

    public static CategoryPagerActivity categoryPages(Context context, long categoryId) {
        Intent intent = new Intent(context, CategoryPagerActivity.class).putExtra(CategoryPagerActivity.EXTRA_CATEGORY_ID, categoryId);
        return Robolectric.buildActivity(CategoryPagerActivity.class, intent).setup().get();
    }

    /** The page the pager shows. */
    public static View page(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // All three must hold: without items or a laid-out child there is no page yet.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && pager.getChildCount() > 0);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The fragment a popup shows on top. */
    public static View top(androidx.fragment.app.FragmentActivity activity) {
        idle();
        // Runs pending fragment transactions first, or findFragmentById may find nothing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going with the time, until the condition holds (a few seconds at most). */
    public static void await(BooleanSupplier condition) {
        // At most 500 rounds. Each round advances the looper clock 10 ms and sleeps 10 ms so
        // background threads (Room, executors) can progress, giving about 5 s of looper time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("waited in vain", condition.getAsBoolean());
    }
}
