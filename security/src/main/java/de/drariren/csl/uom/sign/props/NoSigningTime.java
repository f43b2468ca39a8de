/*
 * Fills the signing-time slot, matched by the signingTime OID and the SigningTime element, while
 * reporting no time: getAny and getSigningTime return null whatever value the superclass holds.
 */
package de.drariren.csl.uom.sign.props;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.namespace.QName;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Property that can be used to set or override the signing time parameter.
 *
 *
 */
public class NoSigningTime extends AnySignedProperty<Calendar> implements
                                                               SinglePropertyAttribute {

  /**
   * Built once when the class is initialised, so it holds that moment. The same public instance is
   * handed to every NoSigningTime.
   */
  public static final Calendar CREATE_AT_SIGNATURE_PROCESS = GregorianCalendar.getInstance();

  private static final Logger LOG = LoggerFactory.getLogger(NoSigningTime.class);

  public static final List<String> OIDS =
                                        Collections.singletonList(PKCSObjectIdentifiers.pkcs_9_at_signingTime.getId());

  public static final List<QName> NODENAMES = Collections.singletonList(new QName("http://uri.etsi.org/01903/v1.3.2#",
                                                                                  "SigningTime"));

  public NoSigningTime() {
    // Gives the shared calendar to the base with default encoding and no constraints; the getAny
    // override below hides it.
    super(CREATE_AT_SIGNATURE_PROCESS, true, Collections.emptyList());
  }

  @Override
  public Calendar getAny() {
    return null;
  }

  public Calendar getSigningTime() {
    return null;
  }

  @Override
  public List<QName> getNodeNames() {
    return NODENAMES;
  }

  @Override
  public List<String> getOIDs() {
    return OIDS;
  }

}
