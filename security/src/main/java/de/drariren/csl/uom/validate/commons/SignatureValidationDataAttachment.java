package de.drariren.csl.uom.validate.commons;

import de.drariren.csl.validate.svp.TypedDate;

import java.util.List;

/**
 * Pairs one piece of validation data with the points of existence collected for it.
 */
public interface SignatureValidationDataAttachment<T>
{

  /**
   * @return The contained object, e.g. an X509Certificate, an OCSPResponse or a CRL
   */
  public T getValue();

  /*
   * default return type: List<TypedDate>
   */
  /**
   * @return get all points of existence (POE)s of the contained object
   */
  public List<TypedDate> getPOEs();

  /**
   * Records one more point of existence for the contained value.
   */
  void addPOE(TypedDate poe);
}
