/*
 * Builds the crypto-information part of a signature validation report from one
 * SignatureValidationResult. create is the only entry point. It fills the element only when the
 * result names a signature algorithm. It then sets the algorithm identifier, a secure-algorithm
 * flag, the algorithm parameters and a not-after date by calling the private helpers, each of
 * which reads the same result object on its own. No state is kept between calls apart from the
 * constant prefix.
 */
package de.drariren.csl.sig_val_report;

import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.drariren.csl.uom.validate.AlgorithmValidityResult;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.validate.svp.SignatureAlgorithmParameterList;

import java.util.Date;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.etsi.uri._19102.v1_2_2.CryptoInformationType;
import org.etsi.uri._19102.v1_2_2.TypedDataType;

public class CryptoInformationCreator
{

	/**
	 * Prefix for the fallback identifier used when the algorithm has no URI; getAlgorithmUri
	 * appends the algorithm's OID to it to form a URN.
	 */
	private static final String URN_OID_PREFIX = "urn:oid:";

	/**
	 * Returns null rather than an empty element when the result carries no signature algorithm.
	 * getAlgorithmUri relies on that check, since it dereferences the algorithm without testing
	 * it. The parameters and the not-after date may still come back null, which leaves those
	 * fields unset.
	 */
	public CryptoInformationType create(SignatureValidationResult pSignatureValidationResult)
	{
		CryptoInformationType cryptoInformationType = null;
		SignatureAlgorithm signatureAlgorithm = pSignatureValidationResult.getSignatureAlgorithm();
		if (signatureAlgorithm != null)
		{
			cryptoInformationType = new CryptoInformationType();
			cryptoInformationType.setAlgorithm(getAlgorithmUri(pSignatureValidationResult));
			cryptoInformationType.setSecureAlgorithm(isUsedAlgorithmValid(pSignatureValidationResult));
			cryptoInformationType.setAlgorithmParameters(createAlgorithmParameters(pSignatureValidationResult));
			cryptoInformationType.setNotAfter(getMinAlgorithmValidity(pSignatureValidationResult));
		}
		return cryptoInformationType;
	}

	/**
	 * Wraps the algorithm parameters in a typed-data element under a fixed type URI. An absent or
	 * empty parameter list yields null, so no empty element is produced. The same parameter
	 * objects are added to a new SignatureAlgorithmParameterList.
	 */
	private TypedDataType createAlgorithmParameters(SignatureValidationResult pSignatureValidationResult)
	{
		List<SignatureAlgorithmParameter> param = pSignatureValidationResult.getSignatureAlgorithmParameters();

		TypedDataType typedDataType = null;

		if (param != null && !param.isEmpty())
		{
			typedDataType = new TypedDataType();
			typedDataType.setType("http://www.vendor.example/csl/svp#SignatureAlgorithmParameterList");
			SignatureAlgorithmParameterList list = new SignatureAlgorithmParameterList();
			list.getAlgorithmParameters().addAll(param);

			typedDataType.setValue(list);
		}

		return typedDataType;
	}

	/**
	 * Picks the earlier of the two algorithm expiration dates, one determined for signing time and
	 * one for validation time, skipping whichever is null. If the signing-time date lies a year
	 * after the validation-time date, compareTo is positive and the validation-time date is used.
	 * If only one exists, that one is used. If both are null, the method returns null and notAfter
	 * stays unset.
	 */
	private XMLGregorianCalendar getMinAlgorithmValidity(SignatureValidationResult pSignatureValidationResult)
	{
		Date dateAtSign = pSignatureValidationResult.getSignatureAlgorithmExpirationDateSign();
		Date dateAtVal = pSignatureValidationResult.getSignatureAlgorithmExpirationDateVal();

		Date notAfter = dateAtSign;
		if (dateAtVal != null)
		{
			if (notAfter == null || notAfter.compareTo(dateAtVal) > 0)
			{
				notAfter = dateAtVal;
			}
		}

		if (notAfter != null)
		{
			return ReportUtil.createXMLCalendar(notAfter);
		}
		return null;
	}


	/**
	 * Reports the algorithm as secure only if all three validity checks pass. isValid counts a
	 * missing check as passing, so a result with none of the three checks yields true.
	 */
	private boolean isUsedAlgorithmValid(SignatureValidationResult pSignatureValidationResult)
	{
		// validity at best POE, claimed signing time and validation date must be valid!
		return isValid(pSignatureValidationResult.getSignatureAlgorithmValidityAtBestPOE())
				&& isValid(pSignatureValidationResult.getSignatureAlgorithmValidityAtClaimedSigningTime())
				&& isValid(pSignatureValidationResult.getSignatureAlgorithmValidityAtValidationDate());
	}


	/**
	 * A null result counts as valid, and so do TOTAL_PASSED and NOT_VALIDATED. Any other major
	 * value, such as TOTAL_FAILED, makes the algorithm count as insecure.
	 */
	private boolean isValid(AlgorithmValidityResult pAlgorithmValidityResult)
	{
		if (pAlgorithmValidityResult == null)
		{
			return true;
		}

		MajorTotalResult major = pAlgorithmValidityResult.getOverallResult(NestedResultCumulationInstruction.INCLUDE_MAJOR).getMajor();

		return major == MajorTotalResult.TOTAL_PASSED || major == MajorTotalResult.NOT_VALIDATED;
	}

	/**
	 * Prefers the algorithm's URI and builds the OID-based URN only when no URI is set. create has
	 * already ensured the algorithm itself is non-null.
	 */
	private String getAlgorithmUri(SignatureValidationResult pSignatureValidationResult)
	{
		SignatureAlgorithm signatureAlgorithm = pSignatureValidationResult.getSignatureAlgorithm();
		String algorithmUri = signatureAlgorithm.getURI();
		if (algorithmUri == null)
		{
			algorithmUri = URN_OID_PREFIX + signatureAlgorithm.getOID();
		}
		return algorithmUri;
	}
}
