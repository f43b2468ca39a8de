package de.drariren.csl.core.impl;

import de.drariren.csl.tsl.TLIdentifier;
import de.drariren.csl.uom.validate.TLInfo;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

/**
 * JaxB Adapter to support {@link TLIdentifier} to be used for binding {@link TLInfo}
 */
public class TLInfoAdapter extends XmlAdapter<TLIdentifier, TLInfo>
{


  /** 
   * {@inheritDoc}
   */
  @Override
  public TLInfo unmarshal( TLIdentifier v ) throws Exception
  {
    // directly return, because an TLIdentifier implements the interface TLInfo
    return v;
  }

  /** 
   * {@inheritDoc}
   */
  @Override
  public TLIdentifier marshal( TLInfo v ) throws Exception
  {
    // Null maps to null, so JAXB leaves the property out.
    if ( v == null )
    {
      // just return null if parameter is null
      return null;
    }

    TLIdentifier identifier;

    // The same instance is returned, not a copy, so changes to the marshalled object affect the
    // original.
    if ( v instanceof TLIdentifier )
    {
      // an identifier is requested and the instance is an TLIdentifier -> just return it
      return (TLIdentifier)v;
    }
    else
    {
      // implementation of TLInfo is not an TLIdentifier -> create an TLIdentifier an set all needed fields
      identifier = new TLIdentifier();
      // Only country code, id, schema version and URL are carried into the new identifier.
      identifier.setCountryCode( v.getCountryCode() );
      identifier.setId( v.getId() );
      identifier.setSchemaVersion( v.getSchemaVersion() );
      identifier.setUrl( v.getUrl() );
      return identifier;
    }
  }

}
