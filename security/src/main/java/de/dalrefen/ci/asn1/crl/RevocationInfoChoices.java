/*
 * Parses a SET of revocation entries, building each one with the tag-based factory, and exposes
 * them as a Set that hands every Set method to an internal HashSet. Both definite and indefinite
 * lengths are handled; with indefinite length the loop stops at the 00 00 end-of-content marker.
 * Two lookup methods filter the parsed entries by kind.
 */
package de.dalrefen.ci.asn1.crl;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.UnexpectedASN1ObjectException;
import de.dalrefen.ci.asn1.cms.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RevocationInfoChoices extends ANY implements Set<RevocationInfoChoice> {

    private Set<RevocationInfoChoice> revocationInfoChoices;

    public RevocationInfoChoices(Run run, boolean implicit) throws ParseException {

        super(run, implicit);
        byte tag = run.next();

        if (!implicit && (tag != ASN1.SET)) {
            throw new UnexpectedASN1ObjectException(this, ASN1.SET, tag, run.pos());
        }

        int len = run.readLength();
    	// With definite length, the end is the position after the length field plus len. For
    	// example, 12 + 48 = 60, and entries are parsed while the position is below 60. With
    	// indefinite length no end is recorded, and -1 marks that case.
    	final boolean indef = (len == Run.INDEF_LEN);
        final int end = indef ? -1 : run.pos() + len;
        if (!indef)	setEnd(end);

        // A HashSet keeps entries that are equal by equals and hashCode only once. Its iteration
        // order, which the getters below follow, is not the encoding order.
        revocationInfoChoices = new HashSet<RevocationInfoChoice>();

        // For indefinite length this condition is always true, so only the break below stops the
        // loop; getEnd is consulted only when a definite end was set.
        for (;indef || getEnd()>run.pos();) {
            revocationInfoChoices.add(RevocationInfoChoice.Factory.generate(run));

            if (indef) {
            	// 00 00 denotes the end of a set of indefinite length
        		tag = run.get();
        		if(tag == Tag.END_OF_CONTENT) {
        			// move forward after already read tag
        			run.next();
        			// skip the 2nd byte of the 00 00
		            run.next();
		            break;
		        }
            }
        }
    }

    public List<CertificateList> getCertificatesLists() {
        // Collects only the entries parsed as CertificateList into a new list, in set iteration
        // order, so changing the list does not touch the set.
        if (revocationInfoChoices == null) {
            return new ArrayList<CertificateList>();
        } else {
            List<CertificateList> result = new ArrayList<CertificateList>();
            for (RevocationInfoChoice revocationInfoChoice : revocationInfoChoices) {
                if (revocationInfoChoice instanceof CertificateList) {
                    CertificateList crl = (CertificateList) revocationInfoChoice;
                    result.add(crl);
                }
            }
            return result;
        }
    }

    public List<OtherRevocationInfoFormat> getOtherRevocationInfoFormats(OBJECTIDENTIFIER formatIdentifier) {
        if (revocationInfoChoices == null) {
            return new ArrayList<OtherRevocationInfoFormat>();
        } else {
            List<OtherRevocationInfoFormat> result = new ArrayList<OtherRevocationInfoFormat>();
            for (RevocationInfoChoice revocationInfoChoice : revocationInfoChoices) {
                if (revocationInfoChoice instanceof OtherRevocationInfoFormat) {
                    OtherRevocationInfoFormat otherRevocationInformat = (OtherRevocationInfoFormat) revocationInfoChoice;
                    // A null identifier matches every other-format entry; otherwise the identifier
                    // is compared with each entry's format OID using equals.
                    if ((formatIdentifier == null) ||
                        formatIdentifier.equals(otherRevocationInformat.getOtherRevInfoFormat())) {
                        result.add(otherRevocationInformat);
                    }
                }
            }
            return result;
        }
    }


    @Override
    public int size() {
        return revocationInfoChoices.size();
    }

    @Override
    public boolean isEmpty() {
        return revocationInfoChoices.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return revocationInfoChoices.contains(o);
    }

    @Override
    public Iterator<RevocationInfoChoice> iterator() {
        return revocationInfoChoices.iterator();
    }

    @Override
    public Object[] toArray() {
        return revocationInfoChoices.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return revocationInfoChoices.toArray(a);
    }

    /**
     * Additions and removals change only the in-memory set that the lookup methods above read
     * from.
     */
    @Override
    public boolean add(RevocationInfoChoice e) {
        return revocationInfoChoices.add(e);
    }

    @Override
    public boolean remove(Object o) {
        return revocationInfoChoices.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return revocationInfoChoices.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends RevocationInfoChoice> c) {
        return revocationInfoChoices.addAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return revocationInfoChoices.retainAll(c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return revocationInfoChoices.removeAll(c);
    }

    @Override
    public void clear() {
        revocationInfoChoices.clear();
    }
}
