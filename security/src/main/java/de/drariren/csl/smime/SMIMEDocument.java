package de.drariren.csl.smime;

import de.drariren.csl.cades.CAdESDocument;
import de.drariren.csl.cades.CMSSignature;
import de.drariren.csl.core.impl.BaseContainerObjectToValidate;

/**
 * An S/MIME message. Its CMS signature, with the signed MIME part as content, is the contained
 * CAdES document; the message itself carries no signature.
 */
public class SMIMEDocument extends BaseContainerObjectToValidate<CAdESDocument, CMSSignature>
{
}
