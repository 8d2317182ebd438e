/*
 * Holds the submit payload as plain fields. The nested Document carries a document's id, name and
 * category name, with its photos as a list of strings, instead of the Room entity.
 */
package de.i42.drwalter.documents.model;

import java.util.List;

/**
 * What a submit sends as JSON (Gson) beside the documents' zips.
 */
public class SubmitData {

    public String deviceId;
    public String confirmationBy;
    public Boolean isWorkRelatedAccident;
    public Boolean useSubmittedAccountInformation;
    public String accountOwner;
    public String iban;
    public String bic;
    public String comment;
    public List<Document> documents;

    public static class Document {
        public String documentId;
        public String name;
        public String categoryName;
        public List<String> photos;
    }
}
