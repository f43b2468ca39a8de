/*
 * Parses an EDI party name: a SEQUENCE, or implicitly tagged content, with an optional [0]
 * nameAssigner and a required [1] partyName. Each member is an explicit wrapper around a
 * DirectoryString. The constructor walks the members in order on the shared Run. The party name
 * serves as the display name, while flatten gives only a label with a null value.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.CharString;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Class implementing EdiPartyName for X.509 AlternativeNames
 */
public class EdiPartyName extends ANY implements GeneralName {

	CharString nameAssigner;
	CharString partyName;
	
	public EdiPartyName(Run run) throws ParseException {
		this(run, false);
	}
	
	public EdiPartyName(Run run, boolean implicit) throws ParseException {
		super(run, implicit);
		// The tag is always consumed but only checked when not implicit, because an implicit
		// context tag takes the place of SEQUENCE.
		byte tag = run.next();
		if (!implicit) {
			// 48 = SEQUENCE
			if (tag != ASN1.SEQUENCE)
				throw new ParseException(this, ASN1.Factory.toString(ASN1.SEQUENCE) 
						+ " expected at index " + run.pos(), run.pos());
		}
		setLength(run.readLength());
		// An empty body returns with both names null.
		if (run.pos() >= getEnd()) return;
		tag = run.get();
		if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 0)
		{
			run.next();
			run.readLength();
			this.nameAssigner = DirectoryString.Factory.createDirectoryString(run);
			if (run.pos() >= getEnd()) return;
			tag = run.get();
		}
		// Whatever follows the optional [0] must be [1], so partyName stays null only when the
		// content was empty or ended right after the name assigner.
		if (!(ASN1.Factory.isTagged(tag) && (tag & 0xF) == 1))
		{
			throw new ParseException(this, "explicit DirectoryName expected at index "
					+ run.pos(), run.pos());
		}
		// The explicit [1] wrapper's tag and length are skipped so the DirectoryString factory
		// sees the inner string tag.
		run.next();
		run.readLength();
		this.partyName = DirectoryString.Factory.createDirectoryString(run);		
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		writeClassName(this, w);
		w.write(' ');
		w.write('{');
		w.indent();
		w.newLine();
		if (nameAssigner != null) {
			w.write('(');
			nameAssigner.dump(w);
			w.write(')');
			w.write(' ');
		}
		if (partyName != null)
			partyName.dump(w);
		w.outdent();
		w.newLine();
		w.write('}');
	}

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) {
		// The pair has a label but a null value; neither name is included.
		return Arrays.asList(new Pair[] { 
				new Pair(res.getString("general_name.label"), null) });
	}

	@Override
	public String getDisplayName() {
		return this.partyName == null ? null : this.partyName.getValue();
	}

}
