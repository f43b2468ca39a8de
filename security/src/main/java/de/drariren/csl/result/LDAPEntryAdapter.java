/*
 * JAXB adapter between principals and LDAP entries: unmarshalling passes the entry through, and
 * marshalling reuses an existing entry or copies common name, country and organisation into a new
 * one.
 */
package de.drariren.csl.result;

import de.drariren.csl.uom.Principal;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class LDAPEntryAdapter extends XmlAdapter<LDAPEntry, Principal>
{

  @Override
  public Principal unmarshal(LDAPEntry v) throws Exception
  {
    return v;
  }

  @Override
  public LDAPEntry marshal(Principal v) throws Exception
  {
    if ( v == null )
      return null;

    if ( v instanceof LDAPEntry )
      return (LDAPEntry) v;

    LDAPEntry e = new LDAPEntry();
    e.setCommonName(v.getCommonName());
    e.setCountry(v.getCountry());
    e.setOrganisation(v.getOrganisation());

    return e;
  }

}
