package de.dalrefen.ci.asn1;

import de.dalrefen.ci.Run;

import java.io.IOException;
import java.util.List;

/**
 * Reading and dumping of the "SEQUENCE OF X" structures.
 */
public final class SequenceOf {

	/**
	 * Reads one element at the position of the run.
	 */
	public interface Reader<E> {
		E read(Run _run) throws ParseException;
	}

	/**
	 * Writes one element.
	 */
	public interface ElementDumper<E> {
		void dump(E element, DumpWriter _w) throws IOException;
	}

	private SequenceOf() {
	}

	/**
	 * Reads elements into the list until the run reaches the end.
	 */
	public static <E> void read(Run _run, int end, List<E> elements, Reader<E> reader) throws ParseException {
		while (_run.pos() < end) {
			elements.add(reader.read(_run));
		}
	}

	/**
	 * Writes the class name of the owner and the elements, one a line, in braces.
	 */
	public static <E> void dump(ANY owner, DumpWriter _w, List<E> elements, ElementDumper<E> dumper) throws IOException {
		dumpBlock(owner, _w, w -> {
			for (E element : elements) {
				w.newLine();
				dumper.dump(element, w);
			}
		});
	}

	/**
	 * Writes the class name of the owner and, in braces, what the body writes.
	 */
	public static void dumpBlock(ANY owner, DumpWriter _w, Dumpable body) throws IOException {
		ANY.writeClassName(owner, _w);
		_w.write(" {");
		_w.indent();
		body.dump(_w);
		_w.outdent();
		_w.newLine();
		_w.write('}');
	}
}
