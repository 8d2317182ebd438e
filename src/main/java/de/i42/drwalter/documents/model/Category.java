/*
 * Room entity for the category table. The stored name is a key that getName(Context) looks up
 * among the app package's string resources, so the displayed text comes from resources.
 */
package de.i42.drwalter.documents.model;

import android.content.Context;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * A document category; its name is the name of a string resource.
 */
@Entity(tableName = "category")
public class Category {

    @PrimaryKey(autoGenerate = true)
    public long id;
    private String name;
    public String uuid;
    public int sort;
    public Date created;
    public Date updated;
    public Date deleted;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName(Context context) {
        // getIdentifier returns 0 for a name with no matching string, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
