package de.drariren.csl.cades;

import de.drariren.csl.core.impl.BaseObjectToValidate;

/**
 * The CAdES Document contains only the raw data.
 */
public class CAdESDocument extends BaseObjectToValidate<CMSSignature> {}
