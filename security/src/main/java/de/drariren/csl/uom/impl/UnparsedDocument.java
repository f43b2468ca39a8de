package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Document;

/**
 * Marks a document whose content is taken as plain bytes, without parsing it (in contrast to
 * {@link ParsedDocument}). Signing options name this type as input document format when any document may be signed as
 * it is.
 */
public interface UnparsedDocument extends Document
{

}
