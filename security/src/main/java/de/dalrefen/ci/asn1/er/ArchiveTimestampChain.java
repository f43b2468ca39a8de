/*
 * Decodes a chain of archive timestamps. It checks the SEQUENCE tag, sets the absolute end from
 * the length, and reads one ArchiveTimestamp after another until the run reaches that end.
 */
package de.dalrefen.ci.asn1.er;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * A SEQUENCE of ArchiveTimestamp, read until the sequence end. An empty SEQUENCE gives an empty
 * list.
 */
public class ArchiveTimestampChain extends ANY{

	private List<ArchiveTimestamp> timestamps;
	
	public ArchiveTimestampChain(Run run) throws ParseException{
		super(run,false);
		byte tag = run.next();
		if (tag != ASN1.SEQUENCE) {
			// The message gives the position after the tag byte and the tag actually found, in
			// hex.
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE)+" expected at index "+run.pos()+", found: 0x"+Hex.hexify(tag),run.pos());
		}
		
		int end = run.readLength();
		end += run.pos();
		setEnd(end);
		
		// The list is created before the loop, so getTimestamps returns a list rather than null
		// once construction succeeds.
		timestamps = new ArrayList<ArchiveTimestamp>();
		
		while (run.pos()<getEnd()) {
			timestamps.add(new ArchiveTimestamp(run));
		}
		
		if (run.pos()<getEnd()) {
			run.next();
		}
	}

	public List<ArchiveTimestamp> getTimestamps() {
		return timestamps;
	}
	
	
}
