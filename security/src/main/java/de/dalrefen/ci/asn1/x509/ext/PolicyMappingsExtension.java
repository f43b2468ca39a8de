/*
 * Decodes a policy-mappings extension value into a list of issuer/subject policy pairs. It shows
 * that list either as an indented text dump or as flat label/value pairs. internalLoad checks the
 * outer SEQUENCE tag, then reads pairs until the position reaches getEnd(). dump and flatten both
 * walk the list it built, and that list is created only in internalLoad, so they need it to have
 * run first.
 */
package de.dalrefen.ci.asn1.x509.ext;

import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ANY;
import de.dalrefen.ci.asn1.ASN1;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.x509.CertPolicyId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * PolicyMappingsExtension: <code><pre>
 * PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
 *      issuerDomainPolicy      CertPolicyId,
 *      subjectDomainPolicy     CertPolicyId }
 * </pre></code>
 */
@SuppressWarnings("javadoc")
public class PolicyMappingsExtension extends AbstractExtension {

  /**
   * Filled in the order the pairs are encountered; null until internalLoad gets past the tag
   * check.
   */
  List<IssuerSubjectPair> policyMappings;

  /**
   * Constructor.
   * 
   * @param src
   *          the source via Run
   * @throws ParseException
   */
  public PolicyMappingsExtension(Run src) throws ParseException {
    super(src);
  }

  @Override
  public void internalLoad(Run src) throws ParseException {
    byte tag = src.next();
    if (tag != SEQUENCE) {
      throw new ParseException(this, ASN1.Factory.toString(SEQUENCE)
        + " expected at index " + src.pos(), src.pos());
    }
    // Created only after the tag check, so a wrong tag leaves the field null.
    policyMappings = new ArrayList<IssuerSubjectPair>();
    src.readLength();

    // ##########################################################################

    // PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
    // issuerDomainPolicy CertPolicyId,
    // subjectDomainPolicy CertPolicyId }

    // ##########################################################################

    int end = getEnd();
    // The loop stops once the position reaches the value end given by getEnd(), so an empty outer
    // sequence yields an empty list.
    while (src.pos() < end) {
      tag = src.get();
      // get only inspects the tag. When it is a SEQUENCE, next and readLength step over that inner
      // header so both CertPolicyId values are read right after it; otherwise the two ids are read
      // from the current position.
      if (tag == SEQUENCE) { // optional header of each item of the SEQUENCE
        src.next();
        src.readLength();
      }
      IssuerSubjectPair pair = new IssuerSubjectPair();
      pair.issuerDomainPolicy = new CertPolicyId(src);
      pair.subjectDomainPolicy = new CertPolicyId(src);
      policyMappings.add(pair);
    }
  }

  /**
   * @return the policyMappings
   */
  public List<IssuerSubjectPair> getPolicyMappings() {
    return policyMappings;
  }

  /**
   * One mapping of an issuer domain policy to a subject domain policy.
   */
  public static class IssuerSubjectPair {

    public CertPolicyId issuerDomainPolicy;

    public CertPolicyId subjectDomainPolicy;
  }


  @Override
  public void dump(DumpWriter writer) throws IOException {
    ANY.writeClassName(this, writer);
    writer.write(' ');
    writer.write('{');
    if (!policyMappings.isEmpty()) {
      writer.indent();
      writer.newLine();
      Iterator<IssuerSubjectPair> iter = policyMappings.iterator();
      while (iter.hasNext()) {
        IssuerSubjectPair pair = iter.next();
        writer.write(pair.issuerDomainPolicy.toString()); // TODO dumpvalue
        writer.write(pair.subjectDomainPolicy.toString()); // TODO dumpvalue
        // A newline goes only between pairs, so the closing newline and brace follow the last pair
        // directly.
        if (iter.hasNext()) {
          writer.newLine();
        }
      }
      writer.outdent();
    }
    writer.newLine();
    writer.write('}');
  }

  @Override
  public List<Flattable.Pair> flatten(ResourceBundle res, boolean shortForm) {
    List<Flattable.Pair> result = super.flatten(res, shortForm);
    // Each mapping adds two entries in list order, issuer first, each labelled from the resource
    // bundle and carrying the OID string; two mappings give four entries.
    for (IssuerSubjectPair pair : policyMappings) {
      result.add(new Flattable.Pair(res.getString("issuerDomainPolicy"),
        pair.issuerDomainPolicy.getOID()));
      result.add(new Flattable.Pair(res.getString("subjectDomainPolicy"),
        pair.subjectDomainPolicy.getOID()));
    }
    return result;
  }

}
