/*
 * Parses a restriction as a single directory string and exposes its text for dumping and
 * flattening.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**<pre>
 *
 *   Attribute, SingleAttribute, AttributeValue ::= ANY DEFINED BY AttributeType
 * RestrictionSyntax ::= DirectoryString (SIZE (1..MAX))
 * </pre>
 */
public class RestrictionSyntax extends ANY implements Flattable{

	CharString restrictionText;

	/**
	 * No tag is read here; the DirectoryString factory consumes the whole element, so the end is
	 * the position it leaves the Run at.
	 */
	public RestrictionSyntax(Run _run) throws ParseException {
		super(_run, false);
		this.restrictionText = DirectoryString.Factory.createDirectoryString(_run);
		setEnd(_run.pos());
	}

	public String getRestrictionText() {
		return restrictionText.getValue();
	}

	public void dump(DumpWriter w) throws IOException {
		w.write(this.restrictionText.toString());
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean _short) {
		// Gives one pair with a null label and the restriction text as its value.
		return Arrays.asList(new Pair(null, this.restrictionText.getValue()));
	}

}
