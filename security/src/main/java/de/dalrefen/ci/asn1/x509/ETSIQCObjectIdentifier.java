/*
 * Reads a SEQUENCE of OBJECT IDENTIFIERs listing QC types, filed under the fixed identifier in
 * OID. flatten turns each type into a localized text. Only the first pair carries the heading,
 * looked up by OID; the rest get null labels.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class ETSIQCObjectIdentifier extends ANY implements Flattable
{
	public static final String OID = "0.4.0.1862.1.6";
	private List<OBJECTIDENTIFIER> qcTypes;
	

	public ETSIQCObjectIdentifier(Run run) throws ParseException
	{
		super(run, true);
		// When initSequence reports true the constructor stops early, leaving qcTypes null, which
		// flatten and getQcTypes pass on as an empty list and null.
		if (initSequence(this, run)) return;
		this.qcTypes = new ArrayList<OBJECTIDENTIFIER>();
		// Each OBJECTIDENTIFIER advances the cursor, so the loop ends once the sequence content is
		// used up.
		while (run.pos() < this.getEnd())
		{
			qcTypes.add(new OBJECTIDENTIFIER(run));
		}
		if (run.pos() >= this.getEnd()) return;
		run.next();
	}
	

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) 
	{
		List<Pair> pairs = new ArrayList<Pair>();
		if (qcTypes == null) return pairs;
		for (OBJECTIDENTIFIER qcType : qcTypes)
		{
			if (pairs.isEmpty())
			{			
				Pair pair = new Pair(
							res.getString(OID),
							res.getString(qcType.getOID()));
				pairs.add(pair);
			}
			else
			{
				Pair pair = new Pair(null, res.getString(qcType.getOID()));
				pairs.add(pair);				
			}
		}
		return pairs;
	}
	
	@Deprecated
	public OBJECTIDENTIFIER getOID()
	{
		return OBJECTIDENTIFIER.valueOf(OID);
	}
	

	
	public List<OBJECTIDENTIFIER> getQcTypes()
	{
		return qcTypes;
	}
}
