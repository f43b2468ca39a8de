package de.drariren.csl.ers;

import de.drariren.csl.core.impl.BaseObjectToValidate;
import de.drariren.csl.validation.er.ERS;

/**
 * ERSDocument is the specialized BaseObjectToValidate for ERS.
 */
public class ERSDocument extends BaseObjectToValidate<ERS>
{
}
