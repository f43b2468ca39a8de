package de.drariren.csl.uom.validate;

import de.drariren.csl.uom.RequestProcessor;

/**
 * DSS interface
 */
public interface ValidateProcessor extends RequestProcessor, Validating
{

}
