package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute value that is a SEQUENCE OF one element type.
 *
 * @param <E> the element type
 */
public abstract class AbstractSequenceOf<E> extends ANY implements Dumpable {

	protected final List<E> elements = new ArrayList<E>();

	/**
	 * @param _implicit <tt>true</tt> when the SEQUENCE tag is replaced by another tag
	 */
	protected AbstractSequenceOf(Run _run, boolean _implicit, SequenceOf.Reader<E> reader) throws ParseException {
		super(_run, _implicit);
		byte tag = _run.next();
		if (!_implicit && tag != ASN1.SEQUENCE) {
			throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) + " expected at index " + _run.pos(), _run.pos());
		}
		int end = _run.readLength() + _run.pos();
		setEnd(end);
		SequenceOf.read(_run, end, elements, reader);
	}
}
