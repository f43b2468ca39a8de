/*
 * Holds the one registry that links the CMS signed-attribute converters to the Attribute type and
 * the CMS signing context, and decodes a received attribute by finding its converter. The
 * converter list is fixed when the class loads, checked in the private constructor and registered
 * through the inherited add. getManager creates the instance on its first call. Decoding picks a
 * converter from the inherited decoderMap by the attribute's class and its attribute-type OID.
 */
package de.drariren.csl.cms.sign.props;

import de.drariren.csl.cms.sign.CMSSigningContext;
import de.drariren.csl.sign.props.AbstractSignPropertiesConverterManager;
import de.drariren.csl.sign.props.ConverterEncodingDivider;
import de.drariren.csl.sign.props.SignPropertiesConverter;
import de.drariren.csl.uom.sign.SignProperty;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bouncycastle.asn1.cms.Attribute;

public class CMSSignPropertiesConverterManager
        extends
        AbstractSignPropertiesConverterManager<Attribute, CMSSigningContext>
{

    /**
     * Unmodifiable, so the set of converters can change only here. Every entry must also implement
     * ConverterEncodingDivider, or the constructor fails.
     */
    public static final List<SignPropertiesConverter<? extends SignProperty, ? extends Attribute, CMSSigningContext>> LIST_CONVERTERS =
            Collections.unmodifiableList((List) Arrays.asList(new SignPropertiesConverter[]
    { new SigningCertificateConverter(),
      new ProductionPlaceConverter(),
      new SigningCertificateConverter2(),
      new SignerRoleConverter(),
      new CommitmentTypeConverter(),
      new ContentTimestampCreator(),
      new SignaturePolicyIdentifierConverter(),
      new SignatureTimestampCreator(),
      new CertificateValuesAdder(),
      new RevocationValuesAdder(),
      new CMSContentTypeConverter(),
      new SigningTimeConverter(),
      new CMSFriendlyNameConverter() }));

    private static CMSSignPropertiesConverterManager manager;

    private CMSSignPropertiesConverterManager()
    {
        super(Attribute.class, CMSSigningContext.class);
        // Every converter is checked before any is registered, so one unsuitable entry throws
        // IllegalArgumentException before add is reached.
        for (SignPropertiesConverter<? extends SignProperty, ? extends Attribute, CMSSigningContext> converter : LIST_CONVERTERS)
        {
            if (!(converter instanceof ConverterEncodingDivider))
            {
                throw new IllegalArgumentException("converter must implement ConverterEncodingDivider interface");
            }
        }
        super.add(LIST_CONVERTERS);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. If the constructor
     * throws, manager stays null and the next call tries again.
     */
    public static synchronized CMSSignPropertiesConverterManager getManager()
    {
        if (manager == null)
        {
            manager = new CMSSignPropertiesConverterManager();
        }
        return manager;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public <T extends Attribute, S extends SignProperty> S decode(Class<S> typeClass,
                                                                  T encodedProperty) throws IOException
    {
        // Decoding by a requested type is not offered here. Callers use the single-argument
        // decode, which finds the type from the attribute itself.
        throw new UnsupportedOperationException();
    }

    @SuppressWarnings({
                        "rawtypes",
                        "unchecked" })
    @Override
    public <T extends Attribute> SignProperty decode(T encodedProperty) throws IOException
    {
        if (encodedProperty == null)
        {
            return null;
        }
        // The lookup key is the attribute's runtime class name followed by the suffix that
        // createVersionSuffix derives from the attribute-type OID, so the OID takes part in
        // choosing the converter.
        String divider = createVersionSuffix(encodedProperty.getAttrType().getId());
        SignPropertiesConverter<? extends SignProperty, T, CMSSigningContext> adESPropertiesConverter =
                (SignPropertiesConverter<? extends SignProperty, T, CMSSigningContext>)decoderMap.get(encodedProperty.getClass()
                                                                                                        .getName()
                                                                                                      + divider);
        if (adESPropertiesConverter == null)
        {
            throw new RuntimeException("decoding converter not available: " + encodedProperty);
        }
        // A converter that is found but whose encoded class does not accept this attribute yields
        // null rather than an exception.
        if (adESPropertiesConverter.getEncodedClass().isInstance(encodedProperty))
        {
            return adESPropertiesConverter.decode(encodedProperty);
        }
        return null;
    }

}
