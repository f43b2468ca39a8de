/*
 * Treats an IA5String as a URI general name, using its decoded text for display, for its string
 * form and for flattening.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.IA5String;
import de.dalrefen.ci.asn1.ParseException;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

/**
 * <pre>
 *
 * UniformResourceIdentifier ::= IA5String
 * </pre>
 */
public class UniformResourceIdentifier extends IA5String implements GeneralName, AdmissionAuthority {

	public UniformResourceIdentifier(Run _run) throws ParseException {
		this(_run, false);
	}

	public UniformResourceIdentifier(Run _run, boolean implicit) throws ParseException {
		super(_run, implicit);
	}

	@Override
	public List<Flattable.Pair> flatten(ResourceBundle res, boolean _short) {
		// One pair with a null label and the URI text.
		return Arrays.asList(new Flattable.Pair(null, getValue()));
	}

    @Override
    public String getDisplayName() {
        return getValue();
    }

    /**
     * Delegates to getDisplayName, so both return the same text.
     */
    @Override
    public String getAsString() {
        return getDisplayName();
    }

}
