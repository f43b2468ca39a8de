/*
 * Document whose content is written into the inherited swap stream, kept in memory up to the
 * threshold and in the temp file beyond it; name and id are fixed at construction, while content
 * type and reference resolver stay null until their setters are called.
 */
package de.drariren.csl.uom.util;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ReferenceResolver;

import java.io.File;

public class SwapFileDocument extends SwapFileOutputStream implements Document {

	private String name;

	private String contentType;

	private String id;

	private ReferenceResolver referenceResolver;

	public SwapFileDocument(String name, String id, File tempFile, int threshold) {
		super(tempFile, threshold);
		this.name = name;
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public ReferenceResolver getReferenceResolver() {
		return referenceResolver;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setReferenceResolver(ReferenceResolver referenceResolver) {
		this.referenceResolver = referenceResolver;
	}

}
