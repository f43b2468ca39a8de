package de.drariren.csl.raw.sign;

import de.drariren.csl.sign.CSLSignatureException;
import de.drariren.csl.sign.impl.AbstractSigningContext;
import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.res.PrivateKeyResource;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignerInfo;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Data of currently processed raw signing process.
 * 
 * This class is intended to find all required data because 
 * all parameters are checked and validated before processing this context 
 * and are available for processing code.
 */
public class RAWSigningContext extends AbstractSigningContext {

  // is filled with inspection of sign request
  X509Certificate signerCert;
  /**
   * These package-private fields are filled by RAWSignPlugin.createContext and stay null until
   * that runs.
   */
  String algoIdSignature;
  String algoIdDigest;

  SignerInfo signerInfo;
  PrivateKeyResource privateKeyResource;
  /**
   * This is taken from the key resource and returned in the signed document.
   */
  List<Certificate> signerCertChain;
  
  Document document;
  SignPolicy policy;
  DataToBeSigned dataToBeSigned;
  
  /**
   * Intended to create context for given sign request.
   * 
   * @param request to configure context by
   * @throws CSLSignatureException if the context can not be created
   */
  public RAWSigningContext(SignRequest request) throws CSLSignatureException { 
    // The base context keeps the request and supplies its sign options.
    super(request);
  }

}
