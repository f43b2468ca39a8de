package de.drariren.csl.uom.core.impl;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataToBeSignedImpl implements DataToBeSigned {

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
     *            which should be signed in detached mode
     */
    public static List<DataToBeSigned> getSingletonList(List<Document> docs) {
        // All docs go into one DataToBeSigned. The list is stored as given, and the returned outer
        // list is a mutable ArrayList, unlike the varargs overload.
        DataToBeSignedImpl result = new DataToBeSignedImpl();
        result.setDocuments(docs);
        List<DataToBeSigned> resultList = new ArrayList<DataToBeSigned>();
        resultList.add(result);
        return resultList;
    }

    /**
     * Convenient method to get a singleton list of data to be signed.
     * 
     * @param doc
     *            which should be signed in detached mode
     */
    public static List<DataToBeSigned> getSingletonList(Document... doc) {
        // Returns an immutable one-element list. Every given document lands in that single entry.
        return Collections.singletonList(getSingleton(doc));
    }

    /**
     * Convenient method to get a DataToBeSigned objects based a list of docs.
     * 
     * @param doc
     *            which should be signed in detached mode
     */
    public static DataToBeSigned getSingleton(Document... doc) {
        DataToBeSignedImpl result = new DataToBeSignedImpl();
        // The document list is fixed-size and backed by the varargs array. Null entries are kept.
        result.setDocuments(Arrays.asList(doc));
        return result;
    }

    /**
     * 
     * Convenient method to get a list of data to be signed based on documents.
     * 
     * @param doc
     *            which should be signed
     */
    public static List<DataToBeSigned> getList(Document... doc) {
        List<DataToBeSigned> result = new ArrayList<DataToBeSigned>();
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
