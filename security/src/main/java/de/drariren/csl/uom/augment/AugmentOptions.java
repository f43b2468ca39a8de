package de.drariren.csl.uom.augment;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.drariren.csl.uom.Options;
import de.drariren.csl.uom.validate.ValidateOptions;

import java.util.List;

/**
 * This is the Interface to use if one wants to configure the augmenting options individually.  Each
 * {@link AugmentOptions} instance belongs to a {@link AugmentPolicy}.
 */
public interface AugmentOptions extends Options<AugmentPolicy>
{
  /**
   * The algorithm used to create the digests of the certificates
   * 
   * @return the digest algorithm
   */
  public DigestAlgorithm getDigestAlgorithm();
  
  
  /**
   * The OCSP response to be used for the revocation information for the certificates
   * 
   * @return the OCSP responses
   */
  public List<byte[]> getOCSPData();
  
  
  /**
   * The CRL response to be used for the revocation information for the certificates
   * 
   * @return the CRL responses
   */
  public List<byte[]> getCRLData();
  
  
  /**
   * The certificates to be added to the revocation information
   * 
   * @return the certificates
   */
  public List<byte[]> getCertificates();
  
  
  /**
   * Returns options of the same type that Validating#validate(SignedData, ValidateOptions) takes,
   * kept together with these augment options.
   */
  public ValidateOptions getValidateOptions();
  
  
  /**
   * Whether the resulting response should have a Signature Timestamp option
   * 
   * @return true, if a signature timestamp is requested
   */
  public boolean addSignatureTimestamp();
  
  
  /**
   * Whether the resulting response should have an Archive Timestamp (ATSv3) respectively should have
   * its Archive Timestamp (ATSv3) extended
   * 
   * @return true, if an archive timestamp is requested
   */
  public boolean addArchiveTimestamp();
  
  
  /**
   * Whether the resulting signer certificate should automatically have its revocation information
   * included and validation data for it.
   * 
   * @return true, if revocation information should be added automatically
   */
  public boolean addAutomaticLongtermValidationData();
  
  
  /**
   * Whether a positive validation is requested. As a primitive boolean it always has a value, so
   * an implementation cannot leave it unset.
   */
  public boolean isPositiveValidationRequested();
}
