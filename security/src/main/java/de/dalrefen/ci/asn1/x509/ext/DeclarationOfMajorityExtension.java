/*
 * Wraps a DeclarationOfMajoritySyntax parsed from the extension value and exposes its age limit,
 * country entry and date of birth through delegating getters. dump and flatten cope with an unset
 * syntax field by emitting only their frame or the base pairs. The getters use the field directly,
 * so they require internalLoad to have set it.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.DeclarationOfMajoritySyntax;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class DeclarationOfMajorityExtension extends AbstractExtension {

	DeclarationOfMajoritySyntax declarationOfMajoritySyntax;

	public DeclarationOfMajorityExtension(Run _run) throws ParseException {
		super(_run);
	}

	@Override
	public void internalLoad(Run _run) throws ParseException {
		declarationOfMajoritySyntax = new DeclarationOfMajoritySyntax(_run);
	}

	public int getNotYoungerThen() {
		return declarationOfMajoritySyntax.getNotYoungerThen();
	}

	public DeclarationOfMajoritySyntax.FullAgeAtCountry getFullAgeAtCountry() {
		return declarationOfMajoritySyntax.getFullAgeAtCountry();
	}

	public Date getDateOfBirth() {
		return declarationOfMajoritySyntax.getDateOfBirth();
	}

	@Override
	public void dump(DumpWriter w) throws IOException {
		ANY.writeClassName(this, w);
		w.write((byte)' ');
		w.write((byte)'{');
		w.indent();
		w.newLine();
		// When nothing was parsed, the output is the class name and opening brace, an empty
		// indented line, and the closing brace.
		if( declarationOfMajoritySyntax != null) {
			declarationOfMajoritySyntax.dump(w);
		}
		w.outdent();
		w.newLine();
		w.write((byte)'}');
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		List<Flattable.Pair> result = super.flatten(res, _short);
		if( declarationOfMajoritySyntax != null) {
			result.addAll(declarationOfMajoritySyntax.flatten(res, false));
		}
		return result;
	}

}
