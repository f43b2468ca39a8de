/*
 * Parses one archive timestamp from a Run. The input is a SEQUENCE holding an optional [0] digest
 * algorithm, an optional [1] attribute set and an optional [2] reduced hash tree, followed by the
 * timestamp, which the cms ArchiveTimestamp parser reads. Each optional part is detected by
 * peeking at the next tag with get(), so it is checked in this fixed order and left null when
 * absent. Attributes are grouped by their type OID.
 */
package de.dalrefen.ci.asn1.er;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.NULL;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.dalrefen.ci.asn1.util.OctetStringSequence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArchiveTimestamp extends ANY{

	private AlgorithmIdentifier digestAlgorithm;
	/**
	 * Several attributes with the same type OID share one list, kept in the order they were read;
	 * the map is null when [1] is absent.
	 */
	private Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes;
	/**
	 * Holds one entry per inner sequence of the [2] element, each entry being that sequence's
	 * OCTET STRING values; null when [2] is absent.
	 */
	private List<List<OCTETSTRING>> reducedHashtree;
	private de.dalrefen.ci.asn1.cms.ArchiveTimestamp timestamp;
	
	public ArchiveTimestamp(Run run) throws ParseException {
		super(run, true);
		byte tag = run.next();
		if (tag != ASN1.SEQUENCE) {
			throw new ParseException(this,
					ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index "
							+ run.pos() + ", found: 0x" + Hex.hexify(tag),
					run.pos());
		}
		// The end is absolute: the content length plus the position just after the length bytes.
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		tag = run.get();
		// [0] is an explicit wrapper, so its tag and length are consumed here and the algorithm is
		// parsed from the bytes inside it.
		if (ASN1.Factory.isTaggedAs(tag, 0)) {
			run.next();
			run.readLength();
			tag = run.get();
			if (tag == ASN1.OBJECTIDENTIFIER) {
				// digest algorithm given as a bare OID, optionally followed by NULL
				this.digestAlgorithm = new AlgorithmIdentifier(
						new OBJECTIDENTIFIER(run), null);
				tag = run.get();
				if (tag == ASN1.NULL) {
					new NULL(run);
				}
			} else {
				this.digestAlgorithm = new AlgorithmIdentifier(run);				
			}
			tag = run.get();
		}
		if (ASN1.Factory.isTaggedAs(tag, 1)) {
			// [1] is IMPLICIT: its tag stands in place of the SET tag.
			AttributeSet attributeSet = new AttributeSet(run);
			attributes = attributeSet.getAttributes();
			tag = run.get();
		}
		if (ASN1.Factory.isTaggedAs(tag, 2)) {
			run.next();
			// seqEnd is the absolute position that bounds the loop over the inner sequences.
			int seqEnd = run.pos() + run.readLength();
			reducedHashtree = new ArrayList<List<OCTETSTRING>>();
			while (run.pos() < seqEnd) {
				reducedHashtree.add(new OctetStringSequence(run).getData());
			}
			tag = run.get();
		}
		this.timestamp = new de.dalrefen.ci.asn1.cms.ArchiveTimestamp(run,1);
	}

	public AlgorithmIdentifier getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public Map<OBJECTIDENTIFIER, List<SignedAttribute>> getAttributes() {
		return attributes;
	}

	public List<List<OCTETSTRING>> getReducedHashtree() {
		return reducedHashtree;
	}

	public de.dalrefen.ci.asn1.cms.ArchiveTimestamp getTimestamp() {
		return timestamp;
	}
	
	
	/**
	 * Reads the attributes whether they carry a plain SET tag or the implicit [1] tag, and
	 * collects them into a map.
	 */
	private class AttributeSet extends ANY {
		private Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes;
		
		public AttributeSet(Run run) throws ParseException{
			super(run,false);
			byte tag = run.next();
			if (tag != ASN1.SET && !ASN1.Factory.isTaggedAs(tag, 1)) {
				throw new ParseException(this, ASN1.Factory.toString(ASN1.SET)+" expected at index "+run.pos(),run.pos());
			}
			
			this.attributes = new HashMap<OBJECTIDENTIFIER, List<SignedAttribute>>();
			
			int end = run.readLength();
			end += run.pos();
			setEnd(end);
			while (run.pos()<end) {
				SignedAttribute attribute = new SignedAttribute(run);
				// A list is created only the first time an OID is seen; later attributes of that
				// type are appended to it.
				List<SignedAttribute> list = attributes.get(attribute.getType()); 
				if (list == null) {
					list = new ArrayList<SignedAttribute>();
					attributes.put(attribute.getType(), list);
				}
				attributes.get(attribute.getType()).add(attribute);
			}			
		}
		
		public Map<OBJECTIDENTIFIER, List<SignedAttribute>> getAttributes(){
			return attributes;
		}
		
	}
	

}
