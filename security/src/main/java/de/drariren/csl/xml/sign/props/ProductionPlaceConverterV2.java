/*
 * Maps the ProductionPlace model to and from the XAdES SignatureProductionPlaceV2Type element,
 * with the ETSI_EN constraint and a true flag passed to the superclass. Unlike the non-V2
 * converter, it carries the street address in both directions along with city, country name,
 * postal code and state or province.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ProductionPlace;
import de.drariren.csl.xml.sign.XMLSigningContext;

import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.SignatureProductionPlaceV2Type;

/**
 * The ProductionPlace would describe an address which indicates where the signer has signed.
 */
public class ProductionPlaceConverterV2
        extends AbstractXMLSignPropertiesConverter<ProductionPlace, SignatureProductionPlaceV2Type>
{

    private static final ConstraintSignPolicy.EncodingConstraint VERSION_PRODUCTION_PLACE = ConstraintSignPolicy.EncodingConstraint.ETSI_EN;

    /**
     * Factory for the V2 production-place elements that encode builds.
     */
    ObjectFactory xadesObjectFactory = new ObjectFactory();

    public ProductionPlaceConverterV2()
    {
        super(ProductionPlace.class, SignatureProductionPlaceV2Type.class, true, VERSION_PRODUCTION_PLACE);
    }

    /**
     * Each of the five fields starts as null. A null element therefore decodes to an empty model
     * rather than failing. The decoded model carries a false flag, the opposite of the flag passed
     * to the superclass, and the single ETSI_EN constraint.
     */
    @Override
    public <T extends SignatureProductionPlaceV2Type> ProductionPlace decode(T signatureProductionPlace)
    {

        String city = null;
        String countryName = null;
        String postalCode = null;
        String stateOrProvince = null;
        String streetAddress = null;

        if (signatureProductionPlace != null)
        {
            city = signatureProductionPlace.getCity();
            countryName = signatureProductionPlace.getCountryName();
            postalCode = signatureProductionPlace.getPostalCode();
            stateOrProvince = signatureProductionPlace.getStateOrProvince();
            streetAddress = signatureProductionPlace.getStreetAddress();
        }

        return new ProductionPlace(city, countryName, postalCode, stateOrProvince, streetAddress, false, new ConstraintSignPolicy.EncodingConstraint[]{
                                                                                                                                 VERSION_PRODUCTION_PLACE});
    }

    /**
     * A null model returns an empty V2 element. Otherwise all five fields, including the street
     * address, are copied as they are, and nulls stay null.
     */
    @Override
    public SignatureProductionPlaceV2Type encode(ProductionPlace productionPlace, XMLSigningContext cache)
    {
        SignatureProductionPlaceV2Type signatureProductionPlace = xadesObjectFactory.createSignatureProductionPlaceV2Type();
        if (productionPlace == null)
        {
            return signatureProductionPlace;
        }

        signatureProductionPlace.setCity(productionPlace.getCity());
        signatureProductionPlace.setCountryName(productionPlace.getCountryName());
        signatureProductionPlace.setPostalCode(productionPlace.getPostalCode());
        signatureProductionPlace.setStateOrProvince(productionPlace.getStateOrProvince());
        signatureProductionPlace.setStreetAddress(productionPlace.getStreetAddress());

        return signatureProductionPlace;
    }

}
