package de.drariren.csl.svp;

import de.drariren.csl.svp.cades.CAdESSignatureValidationResultExt;
import de.drariren.csl.svp.osci.OSCISignatureValidationResultExt;
import de.drariren.csl.svp.pades.PAdESRevisionValidationResultExt;
import de.drariren.csl.svp.xades.XAdESSignatureValidationResultExt;
import de.drariren.csl.uom.validate.SignatureValidationResult;

/**
 * Interface, representing a visitor for the class
 * {@link SignatureValidationResult} and all specific sub-classes.
 *
 */
public interface SignatureValidationResultVisitor<T> {

  /**
   * Visit plain SignatureValidationResult
   *
   * @param result
   */
  public T visit( SignatureValidationResult result);

  /**
   * Visit CAdESSignatureValidationResult
   *
   * @param result
   */
  public T visit( CAdESSignatureValidationResultExt result);

  /**
   * Visit OSCISignatureValidationResult
   *
   * @param result
   */
  public T visit( OSCISignatureValidationResultExt result);

  /**
   * Visit PAdESRevisionValidationResultExt
   *
   * @param result
   */
  public T visit( PAdESRevisionValidationResultExt result);

  /**
   * Visit XAdESSignatureValidationResultExt
   *
   * @param result
   */
  public T visit( XAdESSignatureValidationResultExt result);

  /**
   * Visit TimestampValidationResultExt
   *
   * @param result
   */
  public T visit( TimestampValidationResultExt result);

  /**
   * Visit PublicKeyCertificateValidationResultExt
   *
   * @param result
   */
  public T visit( PublicKeyCertificateValidationResultExt result);

  /**
   * Visit RevocationValueValidationResultExt
   *
   * @param result
   */
  public T visit( RevocationValueValidationResultExt result);

  /**
   * Visit AttributeCertificateValidationResultExt
   *
   * @param result
   */
  public T visit( AttributeCertificateValidationResultExt result);

}
