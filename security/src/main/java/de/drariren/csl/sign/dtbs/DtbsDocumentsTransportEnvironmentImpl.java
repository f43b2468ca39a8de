/*
 * Builds the transport environment through wrap, which reuses an environment that already is one
 * and otherwise wraps the given signing environment together with names taken from the data to be
 * signed. Temp data and access token calls go straight to the wrapped environment. The byte array
 * starts out null and is only held between setDtbs and getDtbs. The document names are fixed at
 * construction.
 */
package de.drariren.csl.sign.dtbs;

import de.drariren.csl.uom.DataToBeSigned;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.util.EnviromentImpl;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.util.TempDataManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DtbsDocumentsTransportEnvironmentImpl implements DtbsDocumentsTransportEnvironment {

  /**
   * This class's logger.
   */
  private static final Logger LOG = LoggerFactory.getLogger(DtbsDocumentsTransportEnvironmentImpl.class);
  
  private final Environment signingEnvironment;
  
  private byte[] dtbs;

  private List<String> documentToSignNames;
  

  /**
   * Without a signing environment a new one is built, with a temp data manager keyed by a random
   * UUID, so each such instance gets a temp data manager of its own.
   */
  private DtbsDocumentsTransportEnvironmentImpl(Environment pSigningEnvironment, final DataToBeSigned pDtbs) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("creating DtbsDocumentsTransportEnvironmentImpl");
    }
    signingEnvironment = pSigningEnvironment != null ? pSigningEnvironment
      : EnviromentImpl.EnvironmentBuilder.createBuilder().addTempDataManager(new TempDataManagerImpl(UUID.randomUUID().toString())).build();
    
    documentToSignNames = toDocumentNames(pDtbs);
  }

  /**
   * Drops null documents and null or blank names and strips any directory prefix, then returns an
   * unmodifiable list. Missing data or a missing document list gives an empty list.
   */
  private List<String> toDocumentNames(final DataToBeSigned pDtbs) {
    List<String> result;
    if (pDtbs != null && pDtbs.getDocuments() != null) {
      result =  Collections.unmodifiableList(pDtbs.getDocuments().stream()
        .filter(Objects::nonNull)
        .map(Document::getName)
        .filter(Objects::nonNull)
        .filter(f -> ! f.isBlank())
        .map(this::trimDocumentName)
        .collect(Collectors.toList()));
    } else {
      result = Collections.emptyList();
    }
    return result;
  }
  @Override
  public TempDataManager getTempDataManager() {
    return signingEnvironment.getTempDataManager();
  }

  @Override
  public String getAccessToken() {
    return signingEnvironment.getAccessToken();
  }

  @Override
  public byte[] getDtbs() {
    return dtbs;
  }

  @Override
  public void setDtbs(byte[] pDtbs) {
    dtbs = pDtbs;
  }

  @Override
  public List<String> getDocumentToSignNames() {
    return documentToSignNames;
  }

  @Override
  public Environment getSigningEnvironment() {
    return signingEnvironment;
  }

  /**
   * An environment that already is a transport environment is returned as is and pDtbs is then not
   * read, so its document names are not taken over.
   */
  public static DtbsDocumentsTransportEnvironment wrap(Environment pSigningEnvironment, DataToBeSigned pDtbs) {
    if (pSigningEnvironment instanceof DtbsDocumentsTransportEnvironment) {
      return (DtbsDocumentsTransportEnvironment) pSigningEnvironment;
    } 
    else {
      return new DtbsDocumentsTransportEnvironmentImpl(pSigningEnvironment, pDtbs);
    }
  }
  
}
