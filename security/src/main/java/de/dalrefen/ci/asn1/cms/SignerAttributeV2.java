/*
 * Parses a SEQUENCE of context-tagged choices. Each [0] element becomes a ClaimedAttributes entry
 * and each [1] element a CertifiedAttributesV2 entry. Each [2] signed assertion is parsed through
 * the generic ASN.1 factory and then dropped. The constructor reads from the shared Run cursor, so
 * afterwards the cursor sits just past the sequence. The two getters return the lists built during
 * parsing; a list is empty, not null, when no element of its kind occurred.
 */
package de.dalrefen.ci.asn1.cms;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.ASN1.Factory;
import de.dalrefen.ci.asn1.ParseException;

import java.util.ArrayList;
import java.util.List;

// *
// * SignerAttributeV2 ::= SEQUENCE OF CHOICE
// * {
// * claimedAttributes [0] ClaimedAttributes,
// * certifiedAttributesV2 [1] CertifiedAttributesV2,
// * signedAssertions [2] SignedAssertions
// * }
// *
// * SignedAssertions ::= SEQUENCE SIZE (1..MAX) OF SignedAssertion
// *
// * SignedAssertion ::= [PRIVATE 1] SEQUENCE
// * {
// * content ANY, -- Assertion -- -- shall be a signed ASN1 type,
// * i.e., like EncapsulatedContentInfo, or
// * IdentifierSignatureContainer
// * }
// 
public class SignerAttributeV2 extends ANY
{
    private List<ClaimedAttributes>       claimedAttributes   = new ArrayList<ClaimedAttributes>();
    private List<CertifiedAttributesV2>   certifiedAttributes = new ArrayList<CertifiedAttributesV2>();

    public SignerAttributeV2(Run run) throws ParseException
    {
        super(run, false);

        // run.next() consumes the tag byte, so a wrong outer tag is rejected before any length is
        // read.
        byte tag = run.next();
        if (tag != Tag.SEQUENCE)
            throw new ParseException(
                    this,
                    Factory.toString(Tag.SEQUENCE) + " expected at index " + run.pos(),
                    run.pos());

        // The end offset is the content length plus the cursor position after the length bytes.
        // For example, length 20 read with the cursor at 5 gives end 25, and the loop below stops
        // once the cursor reaches 25.
        setEnd(run.readLength() + run.pos());

        while (run.pos() < getEnd())
        {
            tag = run.next();
            // claimedAttributes [0] ClaimedAttributes
            if (ASN1.Factory.isTaggedAs(tag, 0))
            {
                // The tagged wrapper's length is skipped so the cursor sits on the inner element,
                // which the constructor on the next line reads from there.
                run.readLength();
                claimedAttributes.add(new ClaimedAttributes(run));
            }
            // certifiedAttributesV2 [1] CertifiedAttributesV2
            else if (ASN1.Factory.isTaggedAs(tag, 1))
            {
                run.readLength();
                certifiedAttributes.add(new CertifiedAttributesV2(run));
            }
            // signedAssertions [2] SignedAssertions
            else if (ASN1.Factory.isTaggedAs(tag, 2))
            {
                // parsed generically and not kept
                run.readLength();
                // The assertion is still parsed, not skipped, because that is what moves the
                // cursor past it; without this the loop would read the assertion's bytes as the
                // next choice tag.
                ASN1.Factory.generate(run);
            }
            else
                throw new ParseException(this, "Wrong tag number", run.pos());
        }
    }

    public List<ClaimedAttributes> getClaimedAttributes()
    {
        return claimedAttributes;
    }

    public List<CertifiedAttributesV2> getCertifiedAttributes()
    {
        return certifiedAttributes;
    }
    
}
