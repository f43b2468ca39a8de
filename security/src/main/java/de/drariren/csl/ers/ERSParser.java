/*
 * Builds an ERSDocument from a signed-data pair by parsing the signature stream as an evidence
 * record. Contents outside the META-INF/ folder become the data the record is expected to secure,
 * and every content name is copied onto the single ERS. The first META-INF/ entry, if there is
 * one, becomes an included file to validate and causes the initial tree digest algorithm to be
 * recorded.
 */
package de.drariren.csl.ers;

import de.dalrefen.ci.asn1.ParseException;
import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.StreamProvider;
import de.drariren.csl.uom.validate.commons.AlgorithmManager;
import de.drariren.csl.utils.AbstractDocumentParser;
import de.drariren.csl.validation.er.ArchiveTimestamp;
import de.drariren.csl.validation.er.ArchiveTimestampChain;
import de.drariren.csl.validation.er.ERS;
import de.drariren.csl.validation.er.EvidenceRecord;
import de.drariren.csl.validation.er.EvidenceRecordCreator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class ERSParser extends AbstractDocumentParser<ERSDocument>
{

  private static final String META_INF_PREFIX = "META-INF/";

  /**
   * Built once per parser from the algorithm manager given to the constructor, and reused by every
   * load.
   */
  private EvidenceRecordCreator erCreator;

  public ERSParser(AlgorithmManager algorithmManager)
  {
    erCreator = new EvidenceRecordCreator(algorithmManager);
  }

  @Override
  public ERSDocument loadDocument(SignedData sda)
    throws Exception
  {
    Document signature = sda.getSignature();
    List<? extends Document> contents = sda.getContents();

    return loadDocument(signature, contents);
  }

  private ERSDocument loadDocument(Document sig, List<? extends Document> contents)
    throws ParseException, IOException
  {
    // The signature stream is closed whether parsing ends normally or fails; ParseException and
    // IOException from the creator propagate to the caller.
    try (InputStream in = sig.getInputStream())
    {
      final EvidenceRecord evidenceRecord = erCreator.create(in);

      addContents(contents, evidenceRecord);

      final ERS ers = new ERS();
      ers.setEvidenceRecord(evidenceRecord);
      // copy content names set to signatures
      ers.setContentNames(new ArrayList<>(contents.stream().map(Document::getName).collect(Collectors.toList())));

      final ERSDocument ersDocument = new ERSDocument();
      ersDocument.setName(sig.getName());
      ersDocument.setSignatures(Collections.singletonList(ers));

      // Only the first META-INF/ content is taken: with a.txt and META-INF/manifest.xml it is the
      // latter. With no such entry the document gets no included file and the initial tree digest
      // name stays unset.
      final Document manifest = contents.stream()
                                    .filter(e -> e.getName().startsWith(META_INF_PREFIX))
                                    .findFirst()
                                    .orElse(null);
      if (manifest != null)
      {
        ersDocument.setIncludedFilesToValidate(Collections.singletonList(manifest));

        // The two get(0) calls require the record to hold at least one chain with at least one
        // timestamp.
        ArchiveTimestamp arTst = evidenceRecord.getArchiveTimeStampSequence()
          .get(0)
          .getTimestamps()
          .get(0);
        ers.setInitTreeDigestAlgoJcaName(arTst.getDigestAlgorithm().getJCAName());
      }
      return ersDocument;
    }
  }

  /**
   * Content order is kept. Every META-INF/ entry is left out here, whereas the names copied onto
   * the ERS include them.
   */
  private void addContents(List<? extends Document> contents, final EvidenceRecord evidenceRecord)
  {
    List<StreamProvider> expectedSecured = new ArrayList<>();
    for ( Document doc : contents )
    {
      // filter META-INF folder
      if (doc.getName().startsWith(META_INF_PREFIX))
      {
        continue;
      }

      expectedSecured.add(doc);
    }
    evidenceRecord.setExpectedSecuredData(expectedSecured);
  }

}
