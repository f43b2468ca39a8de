/*
 * Parses a SET of signed attributes into a map from attribute OID to the attributes of that type,
 * kept in parse order. The constructor reads the SET header and then parses SignedAttribute
 * objects until the content end. getValue and getValues flatten the values of all attributes
 * sharing one OID. dump prints every group inside a brace block.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignedAttributes extends ANY {
	Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes;
	
	public SignedAttributes(Run run, boolean implizit) throws ParseException {
		super(run, implizit);
		// The tag byte is always consumed, but it is checked only when implizit is false;
		// otherwise any tag is accepted.
		byte tag = run.next();
		if(!implizit) {
			if(tag != ASN1.SET) throw new ParseException(this, ASN1.Factory.toString(ASN1.SET) + " expected at index " + run.pos(), run.pos());
		}
		attributes = new HashMap<OBJECTIDENTIFIER, List<SignedAttribute>>();
		// The length is turned into an absolute end position, which the loop compares against the
		// cursor.
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		
		while(run.pos() < end) {
			SignedAttribute attribute = new SignedAttribute(run);
			// Attributes with a repeated OID share one list, so duplicates are kept in order
			// rather than replaced.
			List<SignedAttribute> list = attributes.get(attribute.getType());
			if(list == null) {
				list = new ArrayList<SignedAttribute>();
				attributes.put(attribute.getType(), list);
			}
			attributes.get(attribute.getType()).add(attribute);
		}
	}
	
	public Map<OBJECTIDENTIFIER, List<SignedAttribute>> getAttributes() {
		return attributes;
	}

	/**
	 * Returns the first value of the first attribute with this OID, or null when there is none.
	 */
	public ANY getValue(OBJECTIDENTIFIER oid) {
		List<ANY> values = getValues(oid);
		if(values == null || values.isEmpty()) return null;
		return values.get(0);
	}
	
	public List<ANY> getValues(OBJECTIDENTIFIER oid) {
		List<SignedAttribute> attr = attributes.get(oid);
		if(attr == null) return null;
		List<ANY> values = new ArrayList<ANY>();
		for(SignedAttribute sa : attr) values.addAll(sa.getValues());
		// An empty result is reported as null, the same as an absent OID, so callers only need to
		// test for null.
		if(values.isEmpty()) return null;
		return values;
	}
	
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write(' ');
		w.write('{');
		if(!attributes.isEmpty()) {
			w.indent();
			w.newLine();
			
			// HashMap iteration order is unspecified, so the groups may dump in any order;
			// attributes within a group keep their parse order.
			Iterator<Map.Entry<OBJECTIDENTIFIER, List<SignedAttribute>>> iter = attributes.entrySet().iterator();
			while(iter.hasNext()) {
				Map.Entry<OBJECTIDENTIFIER, List<SignedAttribute>> entry = iter.next();
				List<SignedAttribute> attributesOfType = entry.getValue();
				for(Iterator<SignedAttribute> aIter = attributesOfType.iterator(); aIter.hasNext();) {
					aIter.next().dump(w);
					if(aIter.hasNext()) w.newLine();
				}
				if(iter.hasNext()) w.newLine();
			}
			w.outdent();
		}
		// With no attributes, the output is only the class name, " {", a newline and "}".
		w.newLine();
		w.write('}');
	}
}
