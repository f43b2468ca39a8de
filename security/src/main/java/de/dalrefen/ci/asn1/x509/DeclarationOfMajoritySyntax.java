/*
 * Decodes a declaration of majority that holds one of three context-tagged alternatives: [0] a
 * minimum age as an implicit INTEGER, [1] an explicitly wrapped full-age flag with a country, or
 * [2] an implicit date of birth. The constructor peeks at the tag and fills only the matching
 * field, leaving the other two null. dump, flatten and the getters then test the fields in the
 * same order to find the alternative that is present. A tag matching none of the three leaves
 * every field null.
 */
package de.dalrefen.ci.asn1.x509;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.FlattableUtil;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.BOOLEAN;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.GeneralizedTime;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.PrintableString;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

public class DeclarationOfMajoritySyntax extends ANY implements Flattable
{
	INTEGER notYoungerThen;
	FullAgeAtCountry fullAgeAtCountry;
	GeneralizedTime dateOfBirth;

	public DeclarationOfMajoritySyntax(Run run) throws ParseException
	{
		super(run, false);
		// get peeks without consuming, so the INTEGER and GeneralizedTime parsers still read their
		// own implicit tag.
		byte tag = run.get();
		if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 0)
		{
			notYoungerThen = new INTEGER(run, true);
		} 
		else if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 1)
		{
			// For [1], the explicit wrapper's tag and length are skipped by hand; the BOOLEAN and
			// then the PrintableString are read from the inner content.
			run.next();
			run.readLength();
			fullAgeAtCountry = new FullAgeAtCountry();
			fullAgeAtCountry.fullAge = new BOOLEAN(run);
			fullAgeAtCountry.country = new PrintableString(run);			
		} 		
		else if (ASN1.Factory.isTagged(tag) && (tag & 0xF) == 2)
		{
			dateOfBirth = new GeneralizedTime(run, true);			
		}
		// The end is wherever parsing stopped; for an unmatched tag the cursor has not moved, so
		// the end is the position at entry.
		setEnd(run.pos());
	}
	
	public int getNotYoungerThen()
	{
		// -1 signals that the [0] alternative is absent; intValue keeps only the low 32 bits of a
		// larger value.
		return notYoungerThen == null ? -1 : notYoungerThen.getValue().intValue();
	}
	
	public FullAgeAtCountry getFullAgeAtCountry()
	{
		return fullAgeAtCountry;
	}
	
	public Date getDateOfBirth()
	{
		return dateOfBirth == null ? null : dateOfBirth.getDate();
	}
	
	public static class FullAgeAtCountry
	{
		public BOOLEAN fullAge;
		public PrintableString country;
	}
	
	public void dump(DumpWriter w) throws IOException 
	{
		if (notYoungerThen != null)
		{
			w.write("notYoungerThen : ");
			w.write(notYoungerThen.toString());
		}
		else if (fullAgeAtCountry != null)
		{
			w.write("fullAge : ");
			w.write(fullAgeAtCountry.fullAge.toString());
			w.newLine();
			w.write("country : ");
			w.write(fullAgeAtCountry.country.toString());
		}
		else if (dateOfBirth != null)
		{
			w.write("dateOfBirth : ");
			w.write(dateOfBirth.toString());
		}
	}
	

	@Override
	public List<Pair> flatten(ResourceBundle res, boolean onlyShortList) {
		List<Pair> result = new ArrayList<Pair>();
		if (notYoungerThen != null)
		{
			result.add(new Pair(res.getString("notYoungerThen"), notYoungerThen.getValue().toString()));
		}
		else if (fullAgeAtCountry != null)
		{
			// The boolean picks the label key, e.g. true gives "fullage.yes", and the country text
			// becomes the value.
			result.add(new Pair(
					res.getString("fullage." + (fullAgeAtCountry.fullAge.getValue() ? "yes" : "no")), 
					fullAgeAtCountry.country.getValue()));
		}	
		else if (dateOfBirth != null)
		{
			// The date format comes from the bundle and the short-list flag via FlattableUtil.
			DateFormat sdf = FlattableUtil.newDateFormat(res, onlyShortList);
			result.add(new Pair(res.getString("dateOfBirth"), sdf.format(dateOfBirth.getDate())));
		}	
		return result;
	}

}
