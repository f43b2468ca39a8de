/*
 * Holds the ETSI URN constants used to fill constraint statuses and other URI-valued fields of the
 * validation report; the class only supplies these shared strings.
 */
package de.drariren.csl.sig_val_report;

public class ETSIURIs
{

	/**
	 * The private constructor keeps the constant holder from being instantiated.
	 */
	private ETSIURIs()
	{
	}

	/**
	 * The applied, disabled and overridden statuses are the three values
	 * IndividualValidationConstraintReportCreator writes into each constraint entry.
	 */
	static public final String CONSTRAINT_STATUS_APPLIED = "urn:etsi:019102:constraintStatus:applied";
	static public final String CONSTRAINT_STATUS_DISABLED = "urn:etsi:019102:constraintStatus:disabled";
	static public final String CONSTRAINT_STATUS_OVERRIDDEN = "urn:etsi:019102:constraintStatus:overridden";
	static public final String OBJECT_TYPE_CERTIFICATE = "urn:etsi:019102:validationObject:certificate";
	static public final String OBJECT_TYPE_CRL = "urn:etsi:019102:validationObject:CRL";
	static public final String OBJECT_TYPE_OSCP = "urn:etsi:019102:validationObject:OCSPResponse";
	static public final String OBJECT_TYPE_TIMESTAMP = "urn:etsi:019102:validationObject:timestamp";
	static public final String VALIDATION_PROCESS_BASIC = "urn:etsi:019102:validationprocess:Basic";
	static public final String VALIDATION_PROCESS_LT = "urn:etsi:019102:validationprocess:LTVM";
	static public final String TYPE_OF_PROOF_VALIDATION = "urn:etsi:019102:poetype:validation";
	static public final String TYPE_OF_PROOF_PROVIDED = "urn:etsi:019102:poetype:provided";
	static public final String TYPE_OF_PROOF_POLICY = "urn:etsi:019102:poetype:policy";

}
