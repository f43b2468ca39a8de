/*
 * Extension whose value is a sequence of access descriptions. Each one is built by the
 * AccessDescription Run constructor handed to the base class, and the getter returns the base's
 * element list.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.AccessDescription;

import java.util.List;

/**
 * <pre>
 * AuthorityInfoAccessSyntax ::= SEQUENCE SIZE (1..MAX) OF AccessDescription
 * </pre>
 */
public class AuthorityInfoAccessExtension extends SequenceOfExtension<AccessDescription> {

	public AuthorityInfoAccessExtension(Run _run) throws ParseException {
		super(_run, AccessDescription::new);
	}

	public List<AccessDescription> getAccessDescriptions() {
		return elements;
	}
}
