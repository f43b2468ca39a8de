package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.File;

/**
 * 
 * Implements a {@link Document} by providing access to the input stream of the document. The document is the specified
 * {@link File}.
 * 
 */
public class FileDocumentImpl extends FileStreamProvider implements Document {

    private String id;

    private FileReferenceResolver referenceResolver;

    /**
     * Constructs a new FileDocumentImpl object from the specified file.
     * 
     * @param file the file this document should represent
     * @param id id of the document
     */
    public FileDocumentImpl(File file, String id) {
        super(file);
        this.id = id;
        referenceResolver = new FileReferenceResolver(file.getParentFile());
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.Document#getName()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return dataSource.getName();
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.Document#getContentType()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public String getContentType() {
        return dataSource.getContentType();
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.Document#getId()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return this.id;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.Document#getReferenceResolver()
     */
    /**
     * {@inheritDoc}
     */
    @Override
    public ReferenceResolver getReferenceResolver() {
        return referenceResolver;
    }
}
