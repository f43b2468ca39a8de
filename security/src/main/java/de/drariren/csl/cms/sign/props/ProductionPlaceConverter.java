/*
 * Converts a production place to and from the CMS signer-location attribute. The country name and
 * the state or province go into the country and locality fields of SignerLocation. Postal code,
 * city and street form the postal address sequence in that order, matching the index constants
 * used on decode. toPostalAddress builds that sequence, and getString reads one entry back,
 * returning null when the entry is absent.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ProductionPlace;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.esf.SignerLocation;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.DirectoryString;

public class ProductionPlaceConverter extends AbstractCMSSignPropertiesConverter<ProductionPlace>
{

    private static final ASN1ObjectIdentifier ATTR_TYPE = PKCSObjectIdentifiers.id_aa_ets_signerLocation;

    /**
     * Positions within the postal address sequence. encode adds the parts in this same order.
     */
    private static final int IDX_POSTAL_ADDRESS_POSTAL_CODE = 0;

    private static final int IDX_POSTAL_ADDRESS_CITY = 1;

    private static final int IDX_POSTAL_ADDRESS_STREET = 2;

    public ProductionPlaceConverter()
    {
        super(ATTR_TYPE, ProductionPlace.class, true, ConstraintSignPolicy.EncodingConstraint.DEFAULT);
    }

    @Override
    public Attribute encode(ProductionPlace productionPlace, final CMSSigningContext cache)
    {
        String countryName = null;
        String stateOrProvince = null;
        ASN1Sequence postalAddress = null;
        // A null production place still yields an attribute, holding a SignerLocation whose fields
        // are all null.
        if (productionPlace != null)
        {
            countryName = productionPlace.getCountryName();
            stateOrProvince = productionPlace.getStateOrProvince();
            List<String> postalParts = new ArrayList<>();
            postalParts.add(productionPlace.getPostalCode());
            postalParts.add(productionPlace.getCity());
            postalParts.add(productionPlace.getStreetAddress());
            // A null part before a given one is written as an empty string, so each part keeps its
            // position. For example, with no postal code, the city is still written at index 1.
            postalAddress = toPostalAddress(postalParts);
        }
        return CMSAttributeHelper.createAttributeSignerLocation(new SignerLocation(countryName == null ? null : new DERUTF8String(countryName),
                                                                                   stateOrProvince == null ? null : new DERUTF8String(stateOrProvince),
                                                                                   postalAddress));
    }

    /**
     * Returns null for a null list or one holding only nulls; otherwise it returns a sequence of
     * UTF8 strings in list order, with an empty string for each null before the last given part.
     * The list must be mutable, because trailing nulls are removed from it in place.
     */
    public static ASN1Sequence toPostalAddress(List<String> postalAddressParts)
    {
        if (postalAddressParts == null)
        {
            return null;
        }
        // Trailing nulls are removed first. For example, [code, null, null] shrinks to [code] and
        // gives a one-element sequence, while [null, null, null] shrinks to an empty list and
        // returns null.
        while (!postalAddressParts.isEmpty() && postalAddressParts.get(postalAddressParts.size() - 1) == null)
        {
            postalAddressParts.remove(postalAddressParts.size() - 1);
        }
        if (postalAddressParts.isEmpty())
        {
            return null;
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (String postalAddressPart : postalAddressParts)
        {
            v.add(new DERUTF8String(postalAddressPart == null ? "" : postalAddressPart));
        }
        return new DERSequence(v);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public <T extends Attribute> ProductionPlace decode(T attribute)
    {

        if (attribute == null || attribute.getAttributeValues().length == 0)
        {
            return null;
        }

        // Only the first attribute value is parsed as a SignerLocation.
        SignerLocation signerLocation = SignerLocation.getInstance(attribute.getAttributeValues()[0]);
        String city = null;
        String countryName = null;
        String postalCode = null;
        String stateOrProvince = null;
        String street = null;

        if (signerLocation != null)
        {
            ASN1Sequence postalAddress = signerLocation.getPostalAddress();
            // For a sequence written for a place with a city but no postal code, decoding gives an
            // empty string for the postal code, not null, because encode stored an empty string at
            // index 0.
            city = getString(postalAddress, IDX_POSTAL_ADDRESS_CITY);
            countryName = signerLocation.getCountryName() == null ? null : signerLocation.getCountryName().getString();
            postalCode = getString(postalAddress, IDX_POSTAL_ADDRESS_POSTAL_CODE);
            // The state or province is read from the locality name, the same field that encode
            // wrote it to, so it survives a round trip.
            stateOrProvince = signerLocation.getLocalityName() == null ? null : signerLocation.getLocalityName().getString();
            street = getString(postalAddress, IDX_POSTAL_ADDRESS_STREET);
        }
        return new ProductionPlace(city,
                                   countryName,
                                   postalCode,
                                   stateOrProvince,
                                   street);
    }

    private String getString(ASN1Sequence postalAddress, int idx)
    {
        if (postalAddress == null)
        {
            return null;
        }
        // An index past the end gives null, which is how parts dropped as trailing nulls on encode
        // come back. For example, a one-element sequence yields null for both city and street.
        if (postalAddress.size() <= idx)
        {
            return null;
        }

        // Each entry is read as a DirectoryString, which accepts the UTF8 strings that encode
        // writes.
        return DirectoryString.getInstance(postalAddress.getObjectAt(idx)).getString();
    }

}
