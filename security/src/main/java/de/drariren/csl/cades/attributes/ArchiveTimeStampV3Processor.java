package de.drariren.csl.cades.attributes;

import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.ObjectFactory;
import de.drariren.csl.validate.svp.TimeAttributeType;

import jakarta.xml.bind.JAXBElement;

import java.io.IOException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.tsp.TSPException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reports the generation time of an archive timestamp v3 attribute as an unsigned archive
 * timestamp element.
 */
public class ArchiveTimeStampV3Processor extends AbstractTimestampProcessor
{

	private static final Logger logger = LoggerFactory.getLogger(ArchiveTimeStampV3Processor.class);

	private static final ASN1ObjectIdentifier ARCHIVE_TST_V3_OID = new ASN1ObjectIdentifier("0.4.0.1733.2.4");


	public ArchiveTimeStampV3Processor(ObjectFactory svpFactory)
	{
		super(svpFactory);
	}



	@Override
	public JAXBElement<? extends AttributeBaseType> process(ANY attribute)
	{
		JAXBElement<? extends AttributeBaseType> result = null;

		// check both OID of attribute and ASN1 OID of specific attribute
		if (attribute instanceof SignedAttribute sAttr && sAttr.getOID().equals(ARCHIVE_TST_V3_OID.getId()))
		{
			// Only the first value is read; with several timestamps in the attribute, only the
			// first one is reported.
			byte[] tstBytes = sAttr.getValues().get(0).getEncoded();
			try
			{

				// decode timestamp CMS and extract data
				Date tstDateTime = extractDateTime(tstBytes);

				// write date time to esv
				TimeAttributeType archiveTstAttr = svpFactory.createTimeAttributeType();
				archiveTstAttr.setSigned(Boolean.FALSE);
				archiveTstAttr.setTime(tstDateTime);
				// V3 and V2 map to the same archive timestamp element, so the output does not tell
				// them apart.
				result = svpFactory.createSignatureAttributesTypeArchiveTimeStamp(archiveTstAttr);

			} catch (CMSException | TSPException | IOException e)
			{
				// The error is logged, not thrown, so result stays null and the next processor is
				// tried.
				logger.error("Failed to parse ArchiveTimeStampV3 Attribute.", e);
			}
		}

		// fallthrough either because OID does not match or parsing was not successful (e.g. because of internal errors)
		if (result == null && next != null)
		{

			result = next.process(attribute);

		}

		return result;
	}

}
