/*
 * Works out the ordered list of encoding constraints from a signing policy and a sign property.
 * buildEncodingConstraints takes the policy's constraints as the major list, or SPEC alone for a
 * policy that is not a ConstraintSignPolicy, and the property's as the minor list.
 * buildEncodingConstraintList then picks between them by emptiness and size. Every result passes
 * through copy, which drops null and SPEC entries and throws IOException if nothing remains.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.ConstraintSignPolicy.EncodingConstraint;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class EncodingConstraintHelper
{

	private EncodingConstraintHelper()
	{
		super();
	}

	private static final List<EncodingConstraint> SPEC_ONLY = Collections.singletonList(EncodingConstraint.SPEC);

	public static List<ConstraintSignPolicy.EncodingConstraint> buildEncodingConstraints(SignPolicy signPolicy, SignProperty property)
			throws IOException
	{
		if (signPolicy == null)
		{
			if (property == null)
			{
				throw new IOException("policy and property null, no encoding constraint can be determined");
			}
			return copy(property.getEncodings());
		}
		// A policy that is not a ConstraintSignPolicy counts as major [SPEC], which defers to the
		// property's encodings whenever there are any.
		return buildEncodingConstraintList((signPolicy instanceof ConstraintSignPolicy) ? ((ConstraintSignPolicy) signPolicy).getEncodingConstraints()
				: SPEC_ONLY, (property == null ? null : property.getEncodings()));
	}

	public static List<EncodingConstraint> buildEncodingConstraintList(List<EncodingConstraint> majorEncodings, List<EncodingConstraint> minorEncodings)
			throws IOException
	{
		boolean majorEncodingsNotSpecified = (majorEncodings == null || majorEncodings.isEmpty());
		boolean minorEncodingsNotSpecified = (minorEncodings == null || minorEncodings.isEmpty());
		if (majorEncodingsNotSpecified && minorEncodingsNotSpecified)
		{
			throw new IOException("major and minor encodings can not be null at the same time, no encoding constraint can be determined at all");
		}
		else if (!majorEncodingsNotSpecified && minorEncodingsNotSpecified)
		{
			return copy(majorEncodings);
		}
		else if (majorEncodingsNotSpecified)
		{
			return copy(minorEncodings);
		}
		else if (SPEC_ONLY.equals(majorEncodings))
		{
			// Example: major [SPEC] with minor [ETSI_EN, ETSI_TS] gives [ETSI_EN, ETSI_TS]; with
			// an empty minor the earlier branch copies [SPEC] instead, which cleans down to
			// nothing and throws.
			return copy(minorEncodings);
		}
		else if (majorEncodings.size() == 1)
		{
			// attention this can not be reached if EncodingConstraint.SPEC is
			// the only one contained in the list
			return copy(majorEncodings);
		}
		else
		// major.size > 1
		{
			// Concatenates major then minor without removing duplicates: major [ETSI_TS, ETSI_EN]
			// with minor [SPEC, ETSI_TS] gives [ETSI_TS, ETSI_EN, ETSI_TS].
			return copy(majorEncodings, minorEncodings);
		}
	}

	private static List<EncodingConstraint> copy(List<EncodingConstraint> firstList) throws IOException
	{
		return copy(firstList, null);
	}

	private static List<EncodingConstraint> copy(List<EncodingConstraint> firstList, List<EncodingConstraint> secondList) throws IOException
	{
		List<EncodingConstraint> encodings = new ArrayList<EncodingConstraint>();
		encodings.addAll(firstList);
		if (secondList != null)
		{
			encodings.addAll(secondList);
		}
		cleanEncodings(encodings);

		if (encodings.isEmpty())
		{
			throw new IOException("result encodings are empty, no encoding constraint can be determined at all");
		}
		return encodings;
	}

	private static void cleanEncodings(List<EncodingConstraint> encodings)
	{
		// List.remove(Object) drops one occurrence per call, so each loop repeats until no null
		// and no SPEC is left.
		while (encodings.contains(null))
		{
			encodings.remove(null);
		}
		while (encodings.contains(EncodingConstraint.SPEC))
		{
			encodings.remove(EncodingConstraint.SPEC);
		}
	}
}
