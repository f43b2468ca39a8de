/*
 * Parses a CRL distribution point: a SEQUENCE whose three optional members are [0] name, [1]
 * reason flags and [2] CRL issuer. The members are tested in that order against the next tag.
 * After each member the cursor is compared with the sequence end, so parsing stops once the
 * content runs out. dump and flatten output only the members that are present.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class DistributionPoint extends ANY implements Dumpable, Flattable 
{
	DistributionPointName distributionPoint;
	ReasonFlags reasons;
	GeneralName crlIssuer;
	
	public DistributionPoint(Run run) throws ParseException
	{
		super(run, false);
		byte tag = run.next();
		// 48 = SEQUENCE
		if (tag != ASN1.SEQUENCE) 
		{
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + run.pos(), run.pos());
		}
		// The absolute end is the content length plus the cursor after the header.
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		
		// An empty sequence leaves all three members null.
		if (run.pos() >= end) return;
		tag = run.get();
		
		if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 0)
		{
			// The [0] explicit wrapper is skipped here, so the DistributionPointName factory sees
			// the inner choice tag.
			run.next();
			run.readLength();
			distributionPoint = DistributionPointName.Factory.generate(run);
			if (run.pos() >= end) return;
			tag = run.get();
		}
		
		// If [0] was absent, the same tag byte is tested for [1], so the members are recognized
		// only in ascending tag order.
		if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 1)
		{
			// The [1] member is implicit, so ReasonFlags reads the context tag itself.
			reasons = new ReasonFlags(run, true);
			if (run.pos() >= end) return;
			tag = run.get();		
		}
		
		if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 2)
		{
			// The [2] wrapper's tag and length are consumed before the GeneralName factory reads
			// the inner choice.
			run.next();
			run.readLength();
			crlIssuer = GeneralName.Factory.generate(run);
		}
	}
	
	@Override
	public void dump(DumpWriter w) throws IOException 
	{
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		
		if (distributionPoint != null)
		{
			distributionPoint.dump(w);
		}
		
		if (reasons != null)
		{
			// The newline separates reasons from a preceding name only when a name was dumped.
			if (distributionPoint != null) w.newLine();
			reasons.dump(w);
			w.newLine();
		}
		
		if (crlIssuer != null)
		{
			if (reasons != null || distributionPoint != null) w.newLine();
			crlIssuer.dump(w);
		}
		
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) 
	{
		List<Pair> result = new ArrayList<Pair>();
		if (distributionPoint != null) 
			result.addAll(distributionPoint.flatten(res, false));
		
		if (reasons != null)
		{
			result.add(new Pair(res.getString("distributionpoint.reasonflags"), reasons.toString()));
		}
		
		if (crlIssuer != null)
		{
			// A header pair with an empty value marks where the issuer's own pairs begin.
			result.add(new Pair(res.getString("distributionpoint.crlissuer"), ""));
			result.addAll(crlIssuer.flatten(res, false));
		}
		
		return result;
	}

	public DistributionPointName getName()
	{
		return distributionPoint;
	}
	
	
	public GeneralName getCrlIssuer()
	{
		return crlIssuer;
	}
	
	public ReasonFlags getReasons()
	{
		return reasons;
	}
}
