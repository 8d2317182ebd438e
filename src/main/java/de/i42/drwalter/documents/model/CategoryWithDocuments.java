/*
 * Room relation result that embeds a category row with the documents whose category_id equals its
 * id, as filled by the @Transaction query in CategoryWithDocumentsDao.
 */
package de.i42.drwalter.documents.model;

import android.content.Context;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A category with the documents filed in it.
 */
public class CategoryWithDocuments {

    @Embedded
    public Category category;

    @Relation(parentColumn = "id", entityColumn = "category_id")
    public List<Document> documents;

    public long getCategoryId() {
        return category.id;
    }

    public String getCategoryName(Context context) {
        return category.getName(context);
    }

    public int getDocumentsCount() {
        // Returns zero for a category that has no documents.
        return documents.size();
    }
}
