/*
 * Shared base for timestamp attribute processors: it holds the factory, the next processor in the
 * chain, and a helper that reads the generation time of a timestamp token.
 */
package de.drariren.csl.cades.attributes;

import de.drariren.csl.validate.svp.ObjectFactory;

import java.io.IOException;
import java.util.Date;

import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TSPException;
import org.bouncycastle.tsp.TimeStampToken;

public abstract class AbstractTimestampProcessor implements AttributeProcessor
{

	protected final ObjectFactory svpFactory;

	protected AttributeProcessor next;



	public AbstractTimestampProcessor(ObjectFactory svpFactory)
	{
		this.svpFactory = svpFactory;
	}



	@Override
	public AttributeProcessor append(AttributeProcessor next)
	{
		this.next = next;
		return next;
	}

	/**
	 * Reads the bytes as CMS signed data, wraps them as a TimeStampToken and returns its genTime;
	 * invalid input surfaces as one of the thrown exceptions.
	 */
	protected Date extractDateTime(byte[] tstBytes) throws CMSException, TSPException, IOException
	{
		CMSSignedData tstCms = new CMSSignedData(tstBytes);
		TimeStampToken tst = new TimeStampToken(tstCms);
		return tst.getTimeStampInfo().getGenTime();
	}


}
