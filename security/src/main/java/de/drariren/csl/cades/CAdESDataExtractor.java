/*
 * Fills a CAdES signature result in three steps: generic content-signature data first, then the
 * AdES data, then the CMS signature type.
 */
package de.drariren.csl.cades;

import de.drariren.csl.ades.AdESDataExtractor;
import de.drariren.csl.validate.svp.CAdESSignatureValidationResult;
import de.drariren.csl.validation.dataExtractor.DefaultContentSignatureDataExtractor;

public class CAdESDataExtractor
		extends DefaultContentSignatureDataExtractor<CMSSignature, CAdESSignatureValidationResult>
{

	@Override
	public void extractData(CMSSignature source, CAdESSignatureValidationResult destination)
	{
		super.extractData(source, destination);
		AdESDataExtractor.extractAdESData(source, destination);
		destination.setSignatureType(source.getSignatureType());
	}

}
