package de.i42.drwalter.documents.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import de.i42.drwalter.documents.model.DocumentWithCategoryAndPhotos;

/**
 * Intermediate DAO for loading a document together with its photos.
 */
@Dao
public interface DocumentWithPhotosDao {

    @Query("SELECT * FROM document WHERE id = :documentId")
    @Transaction
    DocumentWithCategoryAndPhotos getDocumentWithPhotos(long documentId);
}
