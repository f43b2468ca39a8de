package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.DataToBeDecrypted;
import de.drariren.csl.uom.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataToBeDecryptedImpl implements DataToBeDecrypted {

    private List<Document> documents;

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    @Override
    public List<? extends Document> getDocuments() {
        return documents;
    }

    /**
     * @param docs
     *            which should be decrypted
     */
    public static List<DataToBeDecrypted> getSingletonList(List<Document> docs) {
        // All docs go into one DataToBeDecrypted. The list is stored as given, and the returned
        // outer list is a mutable ArrayList, unlike the varargs overload.
        DataToBeDecryptedImpl result = new DataToBeDecryptedImpl();
        result.setDocuments(docs);
        List<DataToBeDecrypted> resultList = new ArrayList<DataToBeDecrypted>();
        resultList.add(result);
        return resultList;
    }

    /**
     * Convenient method to get a singleton list of data to be decrypted.
     * 
     * @param doc
     *            which should be decrypted
     */
    public static List<DataToBeDecrypted> getSingletonList(Document... doc) {
        // Returns an immutable one-element list. Every given document lands in that single entry.
        return Collections.singletonList(getSingleton(doc));
    }

    /**
     * Convenient method to get a DataToBeDecrypted object based a list of docs.
     * 
     * @param doc
     *            which should be decrypted
     */
    public static DataToBeDecrypted getSingleton(Document... doc) {
        DataToBeDecryptedImpl result = new DataToBeDecryptedImpl();
        // The document list is fixed-size and backed by the varargs array. Null entries are kept.
        result.setDocuments(Arrays.asList(doc));
        return result;
    }

    /**
     * 
     * Convenient method to get a list of data to be decrypted based on documents.
     * 
     * @param doc
     *            which should be decrypted
     */
    public static List<DataToBeDecrypted> getList(Document... doc) {
        List<DataToBeDecrypted> result = new ArrayList<DataToBeDecrypted>();
        // Each non-null document gets its own entry and nulls are skipped: three documents with
        // one null give two entries. A null array throws NullPointerException here.
        for (Document d : doc) {
            if (d != null) {
                result.add(getSingleton(d));
            }
        }
        return result;
    }

}
