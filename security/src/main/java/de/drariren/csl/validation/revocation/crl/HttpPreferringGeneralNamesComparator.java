package de.drariren.csl.validation.revocation.crl;

import java.util.Comparator;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.x509.GeneralName;

public class HttpPreferringGeneralNamesComparator implements Comparator<GeneralName>
{

  @Override
  public int compare(GeneralName o1, GeneralName o2)
  {
    if (o1 != null && o2 == null)
    {
      return -1;
    }
    else if (o1 == null && o2 != null)
    {
      return 1;
    }
    else if (o1 == null && o2 == null)
    {
      return 0;
    }

    ASN1Encodable generalName1Asn1 = o1.getName();
    ASN1Encodable generalName2Asn1 = o2.getName();

    if (generalName1Asn1 != null && generalName2Asn1 != null)
    {
      boolean generalName1Http = generalName1Asn1.toString().startsWith("http://");
      boolean generalName2Http = generalName2Asn1.toString().startsWith("http://");

      if (generalName1Http && !generalName2Http)
      {
        return -1;
      }
      else if (!generalName1Http && generalName2Http)
      {
        return 1;
      }
    }
    // consider both equal, here

    return 0;
  }

}
