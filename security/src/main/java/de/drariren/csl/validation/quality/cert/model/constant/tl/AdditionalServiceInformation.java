/*
 * Maps each additional service information constant to its trusted-list URI and resolves a URI
 * back to its constant. indexOf folds a group of constants into one int by summing their ordinals.
 */
package de.drariren.csl.validation.quality.cert.model.constant.tl;

import java.util.Arrays;
import java.util.List;

public enum AdditionalServiceInformation
{
	RootCA_QC("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/RootCA-QC"), // Root instead of Provider
	ForeSignatures("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSignatures"),
	ForeSeals("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForeSeals"),
	ForWebSiteAuthentication("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/ForWebSiteAuthentication"); // only for
																											 // QWAC
																											 // (TSP)

	private final String uri;

	private AdditionalServiceInformation(String uri)
	{
		this.uri = uri;
	}

	public String getURI()
	{
		return uri;
	}

	/**
	 * Wraps the array and delegates to the list form, so a null array gives -1 just as a null list
	 * does.
	 */
	public static int indexOf(AdditionalServiceInformation... additionalServiceInformations)
	{
		if ( additionalServiceInformations == null )
		{
			return -1;
		}

		return indexOf(Arrays.asList(additionalServiceInformations));
	}

	/**
	 * Sums the ordinals, so an empty list gives 0 and a null list gives -1; e.g. ForeSeals (2)
	 * plus ForWebSiteAuthentication (3) gives 5. A null element throws NullPointerException.
	 */
	public static int indexOf(List<AdditionalServiceInformation> additionalServiceInformations)
	{
		if ( additionalServiceInformations == null )
		{
			return -1;
		}

		int index = 0;

		for ( AdditionalServiceInformation additionalServiceInformation : additionalServiceInformations )
		{
			index += additionalServiceInformation.ordinal();
		}

		return index;
	}

	/**
	 * Returns null when no URI matches, including when uri is null.
	 */
	public static AdditionalServiceInformation forURI(String uri)
	{
		for ( AdditionalServiceInformation additionalServiceInformation : AdditionalServiceInformation.values() )
		{
			if ( additionalServiceInformation.getURI().equals(uri) )
			{
				return additionalServiceInformation;
			}
		}

		return null;
	}

}
