/*
 * Combines a document with its category and its photos through Room relations. The category
 * relation matches the document's category_id against category.id, and the photos relation matches
 * photo.document_id against the document id. The getters read the embedded document's fields.
 */
package de.i42.drwalter.documents.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.Date;
import java.util.List;

/**
 * A document with its category (a list of one, as Room fills relations) and its photos.
 */
public class DocumentWithCategoryAndPhotos {

    @Embedded
    public Document _document;

    @Relation(parentColumn = "category_id", entityColumn = "id")
    public List<Category> _categories;

    @Relation(parentColumn = "id", entityColumn = "document_id")
    public List<Photo> _photos;

    public Document getDocument() {
        return _document;
    }

    public long getId() {
        return _document.id;
    }

    public String getName() {
        return _document.name;
    }

    public String getUUID() {
        return _document.uuid;
    }

    public Date getCreated() {
        return _document.created;
    }

    public List<Photo> getPhotos() {
        return _photos;
    }

    public Category getCategory() {
        // Room fills even this one-to-one relation as a list, so the method returns null when no
        // category row matches category_id.
        return _categories.isEmpty() ? null : _categories.get(0);
    }
}
