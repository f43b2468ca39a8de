/*
 * Base for extensions whose value is a list of elements of one type. A subclass passes a reader
 * for that type, internalLoad fills elements from the run, and flatten and dump walk the same list
 * in order.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.Dumpable;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.SequenceOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * An extension whose value is a SEQUENCE OF one element type.
 *
 * @param <E> the element type
 */
public abstract class SequenceOfExtension<E extends Dumpable & Flattable> extends AbstractExtension {

	/**
	 * Starts empty, and internalLoad appends the parsed elements; flatten and dump read them in
	 * list order.
	 */
	protected final List<E> elements = new ArrayList<E>();

	private final SequenceOf.Reader<E> reader;

	protected SequenceOfExtension(Run _run, SequenceOf.Reader<E> reader) throws ParseException {
		super(_run);
		this.reader = reader;
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		SequenceOf.read(_run, readSequenceHeader(_run), elements, reader);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle _res, boolean _short) {
		// The extension's own pairs come first, followed by the pairs of each element in list
		// order.
		List<Flattable.Pair> result = super.flatten(_res, _short);
		for (E element : elements) {
			result.addAll(element.flatten(_res, _short));
		}
		return result;
	}

	@Override
	public void dump(DumpWriter _w) throws IOException {
		SequenceOf.dump(this, _w, elements, Dumpable::dump);
	}
}
