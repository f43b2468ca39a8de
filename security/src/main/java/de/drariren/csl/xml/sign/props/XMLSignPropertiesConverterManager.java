/*
 * Holds the single shared set of sign property converters for XML signatures, typed for Object
 * output and XMLSigningContext. The static LIST_CONVERTERS list fixes the converters, one instance
 * of each. It includes both the first and V2 forms of the signing certificate, production place
 * and signer role converters, plus timestamp creators and adders for certificate and revocation
 * values. getManager creates the manager lazily on its first call and hands the same instance to
 * every caller afterwards.
 */
package de.drariren.csl.xml.sign.props;

import de.drariren.csl.sign.props.AbstractSignPropertiesConverterManager;
import de.drariren.csl.sign.props.SignPropertiesConverter;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.xml.sign.XMLSigningContext;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class manages the sign property converters that are intended to translate the sign property objects of the
 * superordinate signing process to a DOM node instances for the XML signing process.
 */
public class XMLSignPropertiesConverterManager extends AbstractSignPropertiesConverterManager<Object, XMLSigningContext>
{

  /**
   * List of available XML sign property converters
   */
  public static final List<SignPropertiesConverter<? extends SignProperty, ? extends Object, XMLSigningContext>> LIST_CONVERTERS = Collections.unmodifiableList(Arrays.asList(new SigningCertificateConverter(),
                                                                                                                                                                        new SigningCertificateConverterV2(),
                                                                                                                                                                        new ProductionPlaceConverter(),
                                                                                                                                                                        new ProductionPlaceConverterV2(),
                                                                                                                                                                        new SignerRoleConverter(),
                                                                                                                                                                        new SignerRoleConverterV2(),
                                                                                                                                                                        new CommitmentIndicationConverter(),
                                                                                                                                                                        new SignaturePolicyIdentifierConverter(),
                                                                                                                                                                        new ContentTimestampCreator(),
                                                                                                                                                                        new SignatureTimestampCreator(),
                                                                                                                                                                        new CertificateValuesAdder(),
                                                                                                                                                                        new RevocationValuesAdder()));

  /**
   * The XMLSignPropertiesConverterManager singleton
   */
  private static XMLSignPropertiesConverterManager manager;

  /**
   * Basic constructor to initialize the converter manager with the available converters for XML sign properties
   */
  private XMLSignPropertiesConverterManager()
  {
    // Object.class and XMLSigningContext.class match the type parameters declared on the class.
    super(Object.class, XMLSigningContext.class);
    // Passes the static list itself, so the converter instances in LIST_CONVERTERS are shared by
    // all callers of this manager. Registration happens only here, in the private constructor, so
    // no caller can build a manager with a different set of converters.
    add(LIST_CONVERTERS);
  }

  /**
   * Get the XMLSignPropertiesConverterManager singleton
   *
   * @return the XMLSignPropertiesConverterManager singleton
   */
  public static synchronized XMLSignPropertiesConverterManager getManager()
  {
    // Because the method is synchronized, concurrent first calls cannot create two managers. Later
    // calls still take the lock, but they only return the cached instance.
    if (manager == null)
    {
      manager = new XMLSignPropertiesConverterManager();
    }
    return manager;
  }
}
