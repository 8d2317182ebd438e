/*
 * Room database holding the category, document and photo tables, with dates converted through
 * DateConverter. getInstance builds one shared instance on first call and returns it afterwards.
 * When the database file is first created, a callback seeds the four default categories so
 * documents can be filed right away. The abstract DAO getters hand out the query objects for each
 * table group.
 */
package de.i42.drwalter.documents.model.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.i42.drwalter.countryinfo.model.converter.DateConverter;
import de.i42.drwalter.documents.model.Category;
import de.i42.drwalter.documents.model.Document;
import de.i42.drwalter.documents.model.Photo;
import de.i42.drwalter.documents.model.dao.CategoryDao;
import de.i42.drwalter.documents.model.dao.CategoryWithDocumentsDao;
import de.i42.drwalter.documents.model.dao.DocumentDao;
import de.i42.drwalter.documents.model.dao.DocumentWithCategoryAndPhotosDao;

import java.util.UUID;

@Database(entities = {Category.class, Document.class, Photo.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class DocumentDatabase extends RoomDatabase {

    /**
     * The categories a new database starts with, in sort order; each is a string resource name.
     */
    private static final String[] CATEGORY_NAMES = {
            "documents_category_invoices",
            "documents_category_vet_reports",
            "documents_category_vaccinations",
            "documents_category_other"
    };

    // Lazily set by getInstance and kept for the life of the process.
    private static DocumentDatabase instance;

    public abstract DocumentDao documentDao();

    public abstract CategoryDao categoryDao();

    public abstract CategoryWithDocumentsDao categoryWithDocumentsDao();

    public abstract DocumentWithCategoryAndPhotosDao documentWithCategoryAndPhotosDao();

    // Synchronized, so two threads calling at the same time cannot each build a database.
    public static synchronized DocumentDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the database does not hold on to an activity
            // passed in as context.
            instance = Room.databaseBuilder(context.getApplicationContext(), DocumentDatabase.class, "documents")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Epoch milliseconds shared by every seeded row's created and updated
                            // columns.
                            long now = System.currentTimeMillis();
                            for (int i = 0; i < CATEGORY_NAMES.length; i++) {
                                // Rows go in through raw SQL on the callback's database. The array
                                // index becomes sort, so the vaccinations entry at index 2 gets
                                // sort 2 and the list order is kept.
                                db.execSQL("INSERT INTO category (name, uuid, sort, created, updated) VALUES (?, ?, ?, ?, ?)",
                                        new Object[]{CATEGORY_NAMES[i], UUID.randomUUID().toString(), i, now, now});
                            }
                        }
                    })
                    .build();
        }
        return instance;
    }
}
