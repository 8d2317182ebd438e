/*
 * Declares the Room database with six tables: countries, notes, topics, sections, subsections and
 * bricks. It hands out one data access object per table and registers DateConverter as a type
 * converter. Callers obtain the database through getInstance, which builds it on first use and
 * returns the same object afterwards.
 */
package de.i42.drwalter.countryinfo.model.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import de.i42.drwalter.countryinfo.model.Brick;
import de.i42.drwalter.countryinfo.model.Country;
import de.i42.drwalter.countryinfo.model.Note;
import de.i42.drwalter.countryinfo.model.Section;
import de.i42.drwalter.countryinfo.model.Subsection;
import de.i42.drwalter.countryinfo.model.Topic;
import de.i42.drwalter.countryinfo.model.converter.DateConverter;
import de.i42.drwalter.countryinfo.model.dao.BrickDao;
import de.i42.drwalter.countryinfo.model.dao.CountryDao;
import de.i42.drwalter.countryinfo.model.dao.NoteDao;
import de.i42.drwalter.countryinfo.model.dao.SectionDao;
import de.i42.drwalter.countryinfo.model.dao.SubsectionDao;
import de.i42.drwalter.countryinfo.model.dao.TopicDao;

/**
 * The country info database: countries, notes and the information of the current country.
 */
@Database(entities = {Country.class, Note.class, Topic.class, Section.class, Subsection.class, Brick.class}, version = 1, exportSchema = false)
@TypeConverters({DateConverter.class})
public abstract class CountryInfoDatabase extends RoomDatabase {

    // Shared by all callers and guarded by the lock of the synchronized getInstance. If two
    // threads call at once, only one database is built.
    private static CountryInfoDatabase instance;

    public static synchronized CountryInfoDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used, so the database does not hold on to a shorter-lived
            // context that is passed in. The builder does not call allowMainThreadQueries, so Room
            // rejects queries issued on the main thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), CountryInfoDatabase.class, "countryinfo.db").build();
        }
        return instance;
    }

    public abstract TopicDao topicDao();

    public abstract SectionDao sectionDao();

    public abstract SubsectionDao subsectionDao();

    public abstract BrickDao brickDao();

    public abstract CountryDao countryDao();

    public abstract NoteDao noteDao();
}
