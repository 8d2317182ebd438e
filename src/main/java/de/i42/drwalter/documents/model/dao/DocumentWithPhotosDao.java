package de.i42.drwalter.documents.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

/**
 * Intermediate DAO for loading a document together with its photos.
 */
@Dao
public interface DocumentWithPhotosDao {

    /**
     * The return type is this DAO interface itself, not a document entity.
     */
    @Query("SELECT * FROM document WHERE id = :documentId")
    @Transaction
    DocumentWithPhotosDao getDocumentWithPhotos(long documentId);
}
