/*
 * Decides whether a certificate's key usage bits agree with the key usage bits a trusted-list
 * qualifier requires. The constructor turns each named bit into a KeyUsage constant paired with
 * the value it must have. matches then compares those pairs against the certificate's key usage
 * extension.
 */
package de.drariren.csl.tsl.qualifier;

import de.drariren.csl.uom.validate.KeyUsage;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.KeyUsageBitType;
import org.etsi.uri._119612.trstsvc.svcinfoext.esigdir_1999_93_ec_trustedlist.__.KeyUsageType;

public class KeyUsageCriterion implements QualifierCriterion
{

  /**
   * Maps each key usage bit named by the qualifier to the value the certificate must have for it,
   * true for set and false for clear; bits not in the map are not checked.
   */
  @Getter
  private Map<KeyUsage, Boolean> requiredSettings = new HashMap<>();

  public KeyUsageCriterion(KeyUsageType keyUsage)
  {
    List<KeyUsageBitType> keyUsageBits = keyUsage.getKeyUsageBit();

    for ( KeyUsageBitType keyUsageBit : keyUsageBits )
    {
      String name = keyUsageBit.getName();
      boolean isSet = keyUsageBit.isValue();
      KeyUsage usage = null;
      // Names are compared ignoring case, so "CRLSign" and "crlSign" map to the same constant; if
      // a name appears twice, the later entry overwrites the earlier one in the map.
      if ( name.equalsIgnoreCase("digitalSignature") )
        usage = KeyUsage.DIGITAL_SIGNATURE;
      else if ( name.equalsIgnoreCase("nonRepudiation") )
        usage = KeyUsage.NON_REPUDIATION;
      else if ( name.equalsIgnoreCase("keyEncipherment") )
        usage = KeyUsage.KEY_ENCIPHERMENT;
      else if ( name.equalsIgnoreCase("dataEncipherment") )
        usage = KeyUsage.DATA_ENCIPHERMENT;
      else if ( name.equalsIgnoreCase("keyAgreement") )
        usage = KeyUsage.KEY_AGREEMENT;
      else if ( name.equalsIgnoreCase("keyCertSign") )
        usage = KeyUsage.KEY_CERT_SIGN;
      else if ( name.equalsIgnoreCase("crlSign") )
        usage = KeyUsage.CRL_SIGN;
      else if ( name.equalsIgnoreCase("encipherOnly") )
        usage = KeyUsage.ENCIPHER_ONLY;
      else if ( name.equalsIgnoreCase("decipherOnly") )
        usage = KeyUsage.DECIPHER_ONLY;
      else
      {
        // A bit name outside the nine known names adds no requirement, so it cannot make a
        // certificate fail.
        continue;
      }
      requiredSettings.put(usage, isSet);
    }
  }

  @Override
  public boolean matches(X509Certificate cert)
  {
    boolean[] keyUsage = cert.getKeyUsage();

    // If the certificate itself does not contain the extension, we require
    // that no settings are actually required.
    if ( keyUsage == null )
    {
      return requiredSettings.isEmpty();
    }

    for ( Map.Entry<KeyUsage, Boolean> entry : requiredSettings.entrySet() )
    {
      KeyUsage usage = entry.getKey();
      boolean isSet = entry.getValue();

      // This is an equality test, so a bit required as false must be clear in the certificate; for
      // example, {NON_REPUDIATION=false} rejects a certificate whose nonRepudiation bit is set.
      boolean match = isSet == keyUsage[usage.getIndex()];
      if ( !match )
        return false;
    }

    return true;
  }

}
