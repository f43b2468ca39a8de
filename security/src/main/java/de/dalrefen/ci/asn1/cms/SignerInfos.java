/*
 * Parses a SET of SignerInfo elements from a Run cursor into a list and supports dumping and
 * access to that list. Both definite and indefinite lengths are handled. In each case the loop
 * parses one SignerInfo at a time until the set ends, and each SignerInfo moves the shared cursor
 * past itself.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SignerInfos extends ANY
{
    private List<SignerInfo> signerInfo;

    public SignerInfos(Run run) throws ParseException
    {
        super(run, false);
        byte tag = run.next();
        if (tag != Tag.SET)
            throw new ParseException(this, ASN1.Factory.toString(Tag.SET) + " expected at index " + run.pos(), run.pos());
        int end = run.readLength();
        signerInfo = new ArrayList<SignerInfo>();
        // With an indefinite length, no end offset is known, so the loop runs until an
        // end-of-content tag appears and setEnd is not called.
        if (end == Run.INDEF_LEN)
        {
            // run.get() only peeks, so each SignerInfo still reads its own SEQUENCE tag.
            while (run.get() != Tag.END_OF_CONTENT)
            {
                SignerInfo si = new SignerInfo(run);
                signerInfo.add(si);
            }
            // These two reads consume the end-of-content marker, tag and zero length, so the
            // cursor ends after the set.
            run.next(); // = Tag.END_OF_CONTENT
            run.next(); // = length
        }
        else
        {
            // Definite length: the end offset is the length plus the position after the length
            // bytes, and parsing stops when the cursor reaches it.
            end += run.pos();
            setEnd(end);
            while (run.pos() < end)
            {
                SignerInfo si = new SignerInfo(run);
                signerInfo.add(si);
            }
        }
    }

    public int size()
    {
        return signerInfo.size();
    }

    public void dump(DumpWriter w) throws IOException
    {
        ANY.writeClassName(this, w);
        w.write(' ');
        w.write('{');
        // An empty set is written as the class name and empty braces on separate lines, with no
        // indentation change.
        if (!signerInfo.isEmpty())
        {
            w.indent();
            w.newLine();
            int i = 0;
            for (SignerInfo si : signerInfo)
            {
                si.dump(w);
                ++i;
                // Only elements before the last are followed by a new line; the closing brace gets
                // its own new line below.
                if (i < signerInfo.size())
                    w.newLine();
            }
            w.outdent();
        }
        w.newLine();
        w.write('}');
    }

    public List<SignerInfo> getSignerInfos()
    {
        return this.signerInfo;
    }
}
