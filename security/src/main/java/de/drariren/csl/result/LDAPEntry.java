package de.drariren.csl.result;

import de.drariren.csl.uom.Principal;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

/**
 * A distinguished name reduced to common name (CN), organisation (O) and country (C), as written
 * into validation results.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LDAPEntry", propOrder = {"commonName", "organisation", "country"})
public class LDAPEntry implements Principal
{

  private String commonName;

  private String organisation;

  private String country;

  public LDAPEntry()
  {
  }

  /**
   * Takes CN, O and C of the principal's name; of an attribute that appears more than once the
   * most specific (last in RFC 2253 order: first) value is taken. An unparsable name leaves all
   * empty.
   */
  public LDAPEntry(X500Principal principal)
  {
    if (principal == null)
    {
      return;
    }
    try
    {
      LdapName name = new LdapName(principal.getName(X500Principal.RFC2253));
      // LdapName lists the RDNs from the least to the most specific one.
      for (Rdn rdn : name.getRdns())
      {
        String value = String.valueOf(rdn.getValue());
        switch (rdn.getType().toUpperCase())
        {
          case "CN":
            commonName = value;
            break;
          case "O":
            organisation = value;
            break;
          case "C":
            country = value;
            break;
          default:
            break;
        }
      }
    }
    catch (InvalidNameException e)
    {
      // no attributes
    }
  }

  @Override
  public String getCommonName()
  {
    return commonName;
  }

  public void setCommonName(String commonName)
  {
    this.commonName = commonName;
  }

  @Override
  public String getOrganisation()
  {
    return organisation;
  }

  public void setOrganisation(String organisation)
  {
    this.organisation = organisation;
  }

  @Override
  public String getCountry()
  {
    return country;
  }

  public void setCountry(String country)
  {
    this.country = country;
  }

  @Override
  public String toString()
  {
    return "CN=" + commonName + ",O=" + organisation + ",C=" + country;
  }
}
