package de.drariren.csl.validation.er;

import de.dalrefen.ci.BSource;
import de.dalrefen.ci.Run;
import de.dalrefen.ci.SSource;
import de.dalrefen.ci.StreamableInputData;
import de.dalrefen.ci.asn1.AlgorithmIdentifier;
import de.dalrefen.ci.asn1.INTEGER;
import de.dalrefen.ci.asn1.OBJECTIDENTIFIER;
import de.dalrefen.ci.asn1.OCTETSTRING;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.SignedAttribute;
import de.drariren.csl.core.impl.BaseSignature;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.validation.tsp.TSPParser;
import de.drariren.csl.validation.tsp.TimestampFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The class EvidenceRecordCreator creates an internal EvidenceRecord from an
 * ASN.1 structure
 * 
 */
public class EvidenceRecordCreator
{

  private AlgorithmManager algorithmManager;

  /**
   * Constructor for {@link EvidenceRecordCreator}.
   *
   * @param algorithmManager
   *          {@link AlgorithmManager}
   */
  public EvidenceRecordCreator(AlgorithmManager algorithmManager)
  {
    this.algorithmManager = algorithmManager;
  }

  /**
   * Instantiate an {@link EvidenceRecord} based on the given {@code byte[]}
   *
   * @param data
   *          with the to be instantiated {@link EvidenceRecord} encoded.
   * @return new instance of {@link EvidenceRecord}.
   * @throws ParseException
   *           if an error occurred during the parsing process.
   */
  public EvidenceRecord create(byte[] data)
    throws ParseException
  {
    // All three overloads parse the raw input first and then share the same conversion below.
    de.dalrefen.ci.asn1.er.EvidenceRecord er = new de.dalrefen.ci.asn1.er.EvidenceRecord(Run.create(new BSource(data)),
                                                                                             true);
    return create(er);
  }

  /**
   * Instantiate an {@link EvidenceRecord} based on the given {@link InputStream}
   *
   * @param data
   *          with the to be instantiated {@link EvidenceRecord} encoded.
   * @return new instance of {@link EvidenceRecord}.
   * @throws ParseException
   *           if an error occurred during the parsing process.
   * @throws IOException
   *           if an io error occurs while reading the {@link InputStream}
   */
  public EvidenceRecord create(InputStream data)
    throws ParseException,
    IOException
  {
    de.dalrefen.ci.asn1.er.EvidenceRecord er = new de.dalrefen.ci.asn1.er.EvidenceRecord(Run.create(new BSource(data)),
                                                                                             true);
    return create(er);
  }

  /**
   * Instantiate an {@link EvidenceRecord} based on the given {@link StreamableInputData}.
   *
   * @param data
   *          with the to be instantiated {@link EvidenceRecord} encoded.
   * @return new instance of {@link EvidenceRecord}.
   * @throws ParseException
   *           if an error occurred during the parsing process.
   */
  public EvidenceRecord create(StreamableInputData data)
    throws ParseException
  {
    de.dalrefen.ci.asn1.er.EvidenceRecord er = new de.dalrefen.ci.asn1.er.EvidenceRecord(Run.create(new SSource(data)),
                                                                                             true);
    return create(er);
  }

  /**
   * Instantiate an {@link EvidenceRecord} based on the given {@link de.dalrefen.ci.asn1.er.EvidenceRecord}.
   *
   * @param er
   *          {@link de.dalrefen.ci.asn1.er.EvidenceRecord}
   * @return new instance of {@link EvidenceRecord}.
   */
  public EvidenceRecord create(de.dalrefen.ci.asn1.er.EvidenceRecord er)
  {
    EvidenceRecord res = new EvidenceRecord();
    INTEGER version = er.getVersion();
    if (version != null)
    {
      res.setVersion(version.getValue().intValue());
    }
    // These identifiers are kept as parsed, unlike the per-timestamp algorithms, which are
    // resolved through the algorithm manager.
    res.setDigestAlgorithms(er.getDigestAlgorithms());
    res.setArchiveTimeStampSequence(er.getArchiveTimeStampSequence()
                                      .stream()
                                      .map(this::createTimestampChain)
                                      .collect(Collectors.toList()));
    return res;
  }

  private ArchiveTimestampChain createTimestampChain(de.dalrefen.ci.asn1.er.ArchiveTimestampChain chain)
  {
    ArchiveTimestampChain res = new ArchiveTimestampChain();
    res.setTimestamps(chain.getTimestamps().stream().map(x -> createArchiveTimestamp(x)).collect(Collectors.toList()));
    // The encoded chain is kept alongside the converted timestamps.
    res.setRawData(chain.getEncoded());
    return res;
  }

  private ArchiveTimestamp createArchiveTimestamp(de.dalrefen.ci.asn1.er.ArchiveTimestamp atst)
  {
    ArchiveTimestamp res = new ArchiveTimestamp();

    AlgorithmIdentifier digestAlgorithm = atst.getDigestAlgorithm();
    if (digestAlgorithm != null)
    {
      // A timestamp without an algorithm identifier leaves the algorithm null, so validation falls
      // back to the token's message imprint algorithm.
      res.setDigestAlgorithm(algorithmManager.getDigestAlgorithmByOID(digestAlgorithm.getOID().getOID()));
    }

    Map<OBJECTIDENTIFIER, List<SignedAttribute>> attributes = atst.getAttributes();
    // An empty attribute map is left as null. Keys become OID strings, and two entries with the
    // same string would make toMap throw.
    if (attributes != null && !attributes.isEmpty())
    {
      res.setAttributes(attributes.entrySet()
                                  .stream()
                                  .collect(Collectors.toMap(x -> x.getKey().getOID(), x -> x.getValue())));
    }

    List<List<OCTETSTRING>> reducedHashtree = atst.getReducedHashtree();
    // A missing tree stays null; the validator treats null and empty alike as no tree.
    if (reducedHashtree != null)
    {
      res.setReducedHashtree(reducedHashtree.stream().map(this::mapPartialTree).collect(Collectors.toList()));
    }

    res.setTimestamp(parseTimestamp(atst.getTimestamp()));

    return res;
  }

  private List<byte[]> mapPartialTree(List<OCTETSTRING> data)
  {
    // Keeps each inner list's node order as parsed.
    return data.stream().map(OCTETSTRING::getOctets).collect(Collectors.toList());
  }

  private ArchiveTimestampToken parseTimestamp(de.dalrefen.ci.asn1.cms.ArchiveTimestamp timestamp)
  {
    TSPParser parser = new TSPParser(algorithmManager);
    // Only the first parsed token is used; the factory makes the parser build
    // ArchiveTimestampToken instances, which is what lets this cast hold.
    ArchiveTimestampToken res = (ArchiveTimestampToken)parser.parse(timestamp.getSignedData(),
                                                                    null,
                                                                    new ArchiveTimestampFactory()).get(0);
    // The token's own encoding is kept because the chain validator hashes it to check the next
    // timestamp in the chain.
    res.setRawTimestampToken(timestamp.getEncoded());
    return res;
  }

  /**
   * Lets the generic parser produce the archive subtype so that the raw token can be attached to
   * it.
   */
  private class ArchiveTimestampFactory implements TimestampFactory<ArchiveTimestampToken, BaseSignature>
  {

    @Override
    public ArchiveTimestampToken createNewTimestamp()
    {
      return new ArchiveTimestampToken();
    }
  }
}
