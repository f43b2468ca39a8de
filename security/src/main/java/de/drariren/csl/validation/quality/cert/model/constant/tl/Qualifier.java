package de.drariren.csl.validation.quality.cert.model.constant.tl;

import java.util.Arrays;
import java.util.List;

public enum Qualifier
{

	QCWithSSCD("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD"), // PKC, tlQC + [e]
	QCNoSSCD("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD"), // PKC, tlQC
	QCSSCDStatusAsInCert("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCSSCDStatusAsInCert"), // PKC, [e]
	QCWithQSCD("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD"), // PKC, tlQC + [q]
	QCNoQSCD("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD"), // PKC, tlQC
	QCQSCDStatusAsInCert("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDStatusAsInCert"), // PKC, [q]
	QCQSCDManagedOnBehalf("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf"), // PKC, [q]

	QCForESig("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESig"), // PKC, tlQC + [n]
	QCForESeal("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForESeal"), // PKC, tlQC + [n]
	QCForWSA("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForWSA"), // PKC, tlQC + [w]
	QCStatement("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCStatement"), // PKC, [i]
	QCForLegalPerson("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCForLegalPerson"), // PKC, [j]

	/**
	 * indexOf sums ordinals, so inserting a constant above here shifts the result for every later
	 * one.
	 */
	NotQualified("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/NotQualified");

	/*
	 * if one of the above tokens appears inside a ServiceInformationExtension element then its semantics takes precedence
	 * to the ones conveyed through its supership only if such a super-type difference occurs.
	 * 
	 *  With QCQSCDManagedOnBehalf the supertype implies (Q)SCDStatusAsInCert.
	 * 
	 */

	private final String uri;

	private Qualifier(String uri)
	{
		this.uri = uri;
	}


	public String getURI()
	{
		return uri;
	}

	/**
	 * A null array gives -1; no arguments give 0.
	 */
	public static int indexOf(Qualifier... qualifier)
	{
		if ( qualifier == null )
		{
			return -1;
		}
		else
		{
			return indexOf(Arrays.asList(qualifier));
		}
	}

	/**
	 * Null elements are skipped. [QCWithQSCD, QCForESig] gives 3 + 7 = 10, the same as QCStatement
	 * alone; empty or all-null lists give 0, like QCWithSSCD.
	 */
	public static int indexOf(List<Qualifier> qualifiers)
	{
		if ( qualifiers == null )
		{
			return -1;
		}
		else
		{
			int index = 0;

			for ( Qualifier q : qualifiers )
			{
				if ( q == null )
				{
					continue;
				}
				index += q.ordinal();
			}

			return index;
		}
	}

	/**
	 * Null for an unknown or null URI.
	 */
	public static Qualifier forURI(String uri)
	{
		for ( Qualifier qualifier : Qualifier.values() )
		{
			if ( qualifier.getURI().equals(uri) )
			{
				return qualifier;
			}
		}

		return null;
	}

}
