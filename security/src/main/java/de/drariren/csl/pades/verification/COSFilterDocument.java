package de.drariren.csl.pades.verification;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of {@link Document} using a {@link ByteRangeFilteringInputStream}
 * so that only the bytes of a wrapped document within a given byte range
 * are readable.
 */
public class COSFilterDocument implements Document
{
    private Document wrappedDocument;
    /**
     * Held by reference and used only when a stream is opened.
     */
    private int[] byteRange;

    /**
     * Creates a new instance
     * 
     * @param wrappedDocument the document that should be filtered.
     * @param byteRange the byte range that should be readable.
     */
    public COSFilterDocument(Document wrappedDocument, int[] byteRange)
    {
        this.wrappedDocument = wrappedDocument;
        this.byteRange = byteRange;
    }

    /**
     * Not implemented
     * 
     * @return <code>null</code>
     */
    @Override
    public String getName()
    {
        return null;
    }

    /**
     * Not implemented
     * 
     * @return <code>null</code>
     */
    public String getContentType()
    {
        return null;
    }

    /**
     * Not implemented
     * 
     * @return <code>null</code>
     */
    @Override
    public String getId()
    {
        return null;
    }

    /**
     * Each call opens a new stream on the wrapped document, so filtering starts again at offset 0.
     * Closing the returned stream also closes the wrapped one.
     */
    @Override
    public InputStream getInputStream() throws IOException
    {
        InputStream document = wrappedDocument.getInputStream();
        return new ByteRangeFilteringInputStream(document, byteRange);
    }

    /**
     * Not implemented
     * 
     * @return <code>null</code>
     */
    public ReferenceResolver getReferenceResolver()
    {
        return null;
    }
}
