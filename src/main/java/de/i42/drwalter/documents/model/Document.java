package de.i42.drwalter.documents.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A document (Schadenmeldung) in a category; its photos refer to it by id.
 */
@Entity(tableName = "document")
public class Document {

    @PrimaryKey(autoGenerate = true)
    public long id;
    /**
     * This refers to Category.id; both relation classes join on this column.
     */
    @ColumnInfo(name = "category_id")
    public long categoryId;
    public String name;
    public String uuid;
    public Date created;
    public Date updated;
    public Date deleted;
}
