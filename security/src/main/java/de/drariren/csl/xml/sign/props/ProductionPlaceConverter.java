/*
 * Maps the ProductionPlace model to and from the XAdES SignatureProductionPlaceType element, with
 * the ETSI_TS constraint and a false flag passed to the superclass. Only city, country name,
 * postal code and state or province are copied in either direction, so a street address in the
 * model is dropped when it is encoded.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.props.ProductionPlace;
import de.drariren.csl.xml.sign.XMLSigningContext;

import org.etsi.uri._01903.v1_3.ObjectFactory;
import org.etsi.uri._01903.v1_3.SignatureProductionPlaceType;

/**
 * The ProductionPlace would describe an address which indicates where the signer has signed.
 */
public class ProductionPlaceConverter
        extends AbstractXMLSignPropertiesConverter<ProductionPlace, SignatureProductionPlaceType>
{

    private static final ConstraintSignPolicy.EncodingConstraint VERSION_PRODUCTION_PLACE = ConstraintSignPolicy.EncodingConstraint.ETSI_TS;

    /**
     * Factory for the empty production-place elements that encode returns.
     */
    ObjectFactory xadesObjectFactory = new ObjectFactory();

    public ProductionPlaceConverter()
    {
        super(ProductionPlace.class, SignatureProductionPlaceType.class, false, VERSION_PRODUCTION_PLACE);
    }

    /**
     * A null element decodes to a model with every field null. The decoded model carries a true
     * flag and the single ETSI_TS constraint.
     */
    @Override
    public <T extends SignatureProductionPlaceType> ProductionPlace decode(T signatureProductionPlace)
    {

        String city = null;
        String countryName = null;
        String postalCode = null;
        String stateOrProvince = null;

        if (signatureProductionPlace != null)
        {
            city = signatureProductionPlace.getCity();
            countryName = signatureProductionPlace.getCountryName();
            postalCode = signatureProductionPlace.getPostalCode();
            stateOrProvince = signatureProductionPlace.getStateOrProvince();
        }

        // this XAdES type carries no street address
        return new ProductionPlace(city, countryName, postalCode, stateOrProvince, null, true, new ConstraintSignPolicy.EncodingConstraint[]{
                                                                                                                        VERSION_PRODUCTION_PLACE});
    }

    /**
     * A null model yields an empty element rather than null. Otherwise the four fields are copied,
     * and null values are passed on unchanged.
     */
    @Override
    public SignatureProductionPlaceType encode(ProductionPlace productionPlace, XMLSigningContext cache)
    {
        SignatureProductionPlaceType signatureProductionPlace = xadesObjectFactory.createSignatureProductionPlaceType();
        if (productionPlace == null)
        {
            return signatureProductionPlace;
        }

        signatureProductionPlace.setCity(productionPlace.getCity());
        signatureProductionPlace.setCountryName(productionPlace.getCountryName());
        signatureProductionPlace.setPostalCode(productionPlace.getPostalCode());
        signatureProductionPlace.setStateOrProvince(productionPlace.getStateOrProvince());

        return signatureProductionPlace;
    }

}
