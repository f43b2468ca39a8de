package de.drariren.csl.zip;

import de.drariren.csl.core.impl.BaseContainerObjectToValidate;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;

/**
 * A plain ZIP archive. It carries no signature of its own; its entries are the included files,
 * which are validated one by one, detached signatures together with their contents.
 */
public class ZipContainerDocument extends BaseContainerObjectToValidate<ObjectToValidate<? extends Signature>, Signature>
{
}
