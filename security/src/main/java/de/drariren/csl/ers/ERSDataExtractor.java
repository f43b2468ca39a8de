/*
 * Copies every content name from the evidence record structure into the validation result, adding
 * to whatever names the result already holds.
 */
package de.drariren.csl.ers;

import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validation.dataExtractor.DataExtractor;
import de.drariren.csl.validation.er.ERS;

public class ERSDataExtractor
  implements DataExtractor<ERS, ERSValidationResult>
{

  @Override
  public void extractData(ERS src, ERSValidationResult dst)
  {
    dst.getContentNames().addAll(src.getContentNames());
  }

}
