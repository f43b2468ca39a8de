/*
 * JAXB adapter that maps an XML string to SignedObjectType by exact constant name; an unknown name
 * makes valueOf throw IllegalArgumentException during unmarshalling.
 */
package de.drariren.csl.cvp.xml;

import de.drariren.csl.uom.validate.commons.SignedObjectType;

import jakarta.xml.bind.annotation.adapters.XmlAdapter;

public class SignedObjectTypeAdapter extends XmlAdapter<String, SignedObjectType>
{

    @Override
    public SignedObjectType unmarshal(String v) throws Exception
    {
        return SignedObjectType.valueOf(v);
    }

    @Override
    public String marshal(SignedObjectType v) throws Exception
    {
        return v.name();
    }

}
