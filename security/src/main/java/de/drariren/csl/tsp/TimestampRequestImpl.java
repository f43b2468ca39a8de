package de.drariren.csl.tsp;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.docs.ByteArrayDocument;
import de.drariren.csl.uom.tsp.TimestampOptions;
import de.drariren.csl.uom.tsp.TimestampRequest;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the data to timestamp apart from the deprecated list of data to sign. Setting one never
 * changes the other.
 */
public class TimestampRequestImpl implements TimestampRequest {

    private TimestampOptions options;
    private List<DataToBeSigned> dataToBeSigneds;
    private DataToBeSigned dataToBeTimestamped;

    /**
     * Options and both data fields stay null until their setters are called.
     */
    public TimestampRequestImpl() {
    }

    @Override
    public TimestampOptions getOptions() {
        return options;
    }

    public List<DataToBeSigned> getDataToBeSigned() {
        return dataToBeSigneds;
    }

    public void setOptions(TimestampOptions options) {
        this.options = options;
    }

    public void setDataToBeTimestamped(DataToBeSigned data) {
        this.dataToBeTimestamped = data;
    }

    /**
     * Sets a single document to be timestamped.
     */
    public void setDataToBeTimestamped(Document doc) {
        final Document d = doc;

        // The wrapper returns an immutable one-element list holding the document. A null document
        // gives a list with a single null element.
        DataToBeSigned data = new DataToBeSigned() {
            public List<? extends Document> getDocuments() {
                return Collections.singletonList(d);
            }
        };

        setDataToBeTimestamped(data);
    }

    /**
     * Constructs a document with the byte array and sets that document as the document to timestamp.
     *
     * @see ByteArrayDocument
     */
    public void setDataToBeTimestamped(byte[] ba) {
        // The bytes are wrapped as a document and stored through the Document overload above.
        setDataToBeTimestamped(new ByteArrayDocument(ba));
    }

    @Deprecated
    public void setDataToBeSigned(List<DataToBeSigned> data) {
        dataToBeSigneds = data;
    }

    /**
     * Sets a single document as the data to be signed.
     */
    @Deprecated
    public void setDataToBeSigned(Document doc) {
        final Document d = doc;

        DataToBeSigned data = new DataToBeSigned() {
            public List<? extends Document> getDocuments() {
                return Collections.singletonList(d);
            }
        };

        // The wrapper becomes the only element of a new immutable list, which replaces any earlier
        // list.
        setDataToBeSigned(Collections.singletonList(data));
    }

    /**
     * Constructs a document with the byte array and sets that document as the data to be signed.
     *
     * @see ByteArrayDocument
     */
    @Deprecated
    public void setDataToBeSigned(byte[] ba) {
        setDataToBeSigned(new ByteArrayDocument(ba));
    }

    public DataToBeSigned getDataToBeTimestamped() {
        return dataToBeTimestamped;
    }

}
