/*
 * Static helpers shared by the report creators: XML calendar values from dates, random ids, OID
 * URNs, SHA-256 hex digests, and VOReference wrappers. The helpers also link each crypto
 * information entry in a report to the validation object or signature identifier it describes. The
 * DatatypeFactory is created once in the static initializer and is used by every createXMLCalendar
 * call.
 */
package de.drariren.csl.sig_val_report;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.bouncycastle.util.encoders.Hex;
import org.etsi.uri._19102.v1_2_2.CryptoInformationType;
import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SignatureIdentifierType;
import org.etsi.uri._19102.v1_2_2.SignatureValidationReportType;
import org.etsi.uri._19102.v1_2_2.VOReferenceType;
import org.etsi.uri._19102.v1_2_2.ValidationObjectType;
import org.etsi.uri._19102.v1_2_2.ValidationReportDataType;
import org.etsi.uri._19102.v1_2_2.ValidationStatusType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReportUtil.class);

    private static final String PREFIX_URN_OID = "urn:oid:";

    private static final ObjectFactory svrFactory = new ObjectFactory();

    private static DatatypeFactory datatypeFactory;

    private static final String UUID_PREFIX = "uuid_";

    static {
        try {
            // A failure is only logged, so loading the class does not fail.
            datatypeFactory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            LOGGER.error("Can't create DatatypeFactory", e);
        }
    }

    private ReportUtil()
    {
    }

    /**
     * GregorianCalendar uses the JVM's default time zone, so the XML value carries that zone's
     * offset.
     */
    public static XMLGregorianCalendar createXMLCalendar(Date d)
    {
        GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.setTime(d);
        return datatypeFactory.newXMLGregorianCalendar(gCalendar);
    }

    /**
     * The result is "uuid_" followed by the 36-character UUID text. The prefix keeps the value
     * from starting with a digit, as a UUID may, which an XML ID must not.
     */
    public static String createId()
    {
        return UUID_PREFIX + UUID.randomUUID().toString();
    }

    /**
     * For example "1.2.3" becomes "urn:oid:1.2.3".
     */
    public static String createUrnFromOid(String oid)
    {
        return PREFIX_URN_OID + oid;
    }

    /**
     * The reference points at the validation object itself and is written into the report it
     * carries.
     */
    public static void extendWithValidationObjectId(ValidationObjectType objectToExtend)
    {
        SignatureValidationReportType validationReport = objectToExtend.getValidationReport();
        extendWithValidationObjectId(validationReport, objectToExtend);
    }

    /**
     * Here the reference points at the report's signature identifier instead.
     */
    public static void extendWithValidationObjectId(SignatureValidationReportType objectToExtend)
    {
        SignatureIdentifierType sigId = objectToExtend.getSignatureIdentifier();
        extendWithValidationObjectId(objectToExtend, sigId);
    }

    /**
     * Adds a VOReference to all elements of the provided report's ValidationReportData that
     * have a non null reference to CryptoInformation.
     * This references the given objectToReference.
     */
    private static void extendWithValidationObjectId(SignatureValidationReportType objectToExtend,
            Object objectToReference)
    {
        ValidationStatusType signatureValidationStatus = objectToExtend.getSignatureValidationStatus();
        List<ValidationReportDataType> validationReportData = signatureValidationStatus.getAssociatedValidationReportData();
        // Each data entry with crypto information gets its own new VOReferenceType; entries
        // without crypto information are left unchanged.
        for (ValidationReportDataType data : validationReportData) {
            CryptoInformationType cryptoInformation = data.getCryptoInformation();
            if (cryptoInformation != null) {
                VOReferenceType ref = createVOReference(objectToReference);
                cryptoInformation.setValidationObjectId(ref);
            }
        }
    }

    /**
     * Returns 64 lowercase hex characters; RevocationValueReportCreator uses these digests as keys
     * in ReportCreationContext.
     */
    public static String calculateSHA256(byte[] dataToHash)
    {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
            byte[] hashValue = md.digest(dataToHash);
            return Hex.toHexString(hashValue);
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("Failed to initialize message digest for algorithm SHA-256");
            return "";
        }
    }

    /**
     * Wraps a single object in a new reference list.
     */
    public static VOReferenceType createVOReference(Object validationObject)
    {
        VOReferenceType ref = svrFactory.createVOReferenceType();
        ref.getVOReference().add(validationObject);
        return ref;
    }

}
