package de.i42.drwalter.documents.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A photo of a document; its files are named by its uuid (see PhotoHelper).
 */
@Entity(tableName = "photo")
public class Photo {

    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "is_portrait")
    public boolean isPortrait;
    public String uuid;
    @ColumnInfo(name = "document_id")
    public long documentId;
    public Date created;
    public Date updated;
    public Date deleted;

    public Photo() {
    }

    @Ignore
    public Photo(Date date) {
        this.created = date;
        this.updated = date;
    }
}
