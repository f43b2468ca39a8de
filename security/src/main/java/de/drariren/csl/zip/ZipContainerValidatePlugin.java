/*
 * Extracts every file entry of a ZIP archive into a temporary folder and hands the files on as
 * included files of a ZipContainerDocument, which itself gets no signatures and no contained
 * objects. parseDocument reads the archive as a stream, numbering file entries as it goes and
 * stopping at a cap on their count and on the total bytes extracted. An archive that yields no
 * file entry is rejected. The remaining methods supply the ZIP result type, a policy-only
 * validation context and the format's magic bytes and file extension.
 */
package de.drariren.csl.zip;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PluginType;
import de.drariren.csl.uom.SignedData;
import de.drariren.csl.uom.impl.FileDocumentAltNameImpl;
import de.drariren.csl.uom.util.TempDataManager;
import de.drariren.csl.uom.validate.commons.ObjectToValidate;
import de.drariren.csl.uom.validate.commons.Signature;
import de.drariren.csl.utils.LimitedInputStream;
import de.drariren.csl.utils.MagicBytes;
import de.drariren.csl.validate.svp.SignatureValidationResult;
import de.drariren.csl.validate.svp.ZipDocumentValidationResult;
import de.drariren.csl.validation.AbstractContainerDocumentPlugin;
import de.drariren.csl.validation.ValidatePlugin;
import de.drariren.csl.validation.ValidatePluginException;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.policy.ValidationPolicyType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Registers this class as the validate plugin for plain ZIP archives. The entries are extracted to
 * the temporary folder and handed on as included files, so every signature in the archive is
 * validated with the detached contents it refers to.
 */
@PluginType(id = Plugin.PluginID.VALIDATE_ZIP, type = ValidatePlugin.class)
public class ZipContainerValidatePlugin
  extends AbstractContainerDocumentPlugin<ZipContainerDocument, Signature, ZipDocumentValidationResult, SignatureValidationResult, SignatureValidationContext>
{

  /**
   * Upper bound for the extracted size of one archive, against zip bombs.
   */
  static final long MAX_EXTRACTED_BYTES = 1L << 31;

  /**
   * Only file entries count toward this cap; directory entries are skipped before counting.
   */
  static final int MAX_ENTRIES = 10000;

  public ZipContainerValidatePlugin()
  {
    super(Signature.class, SignatureValidationContext.class);
    supportedMimeTypes.add("application/zip");
  }

  @Override
  public ZipContainerDocument parseDocument(SignedData signedData, TempDataManager tempDataManager)
    throws ValidatePluginException
  {
    ZipContainerDocument result = new ZipContainerDocument();
    result.setName(signedData.getSignature().getName());
    result.setSignatures(Collections.<Signature>emptyList());
    result.setContainedObjectsToValidate(Collections.<ObjectToValidate<? extends Signature>>emptyList());
    List<Document> entries = new ArrayList<>();
    // Each call gets its own folder, so the entry file names cannot clash with earlier runs.
    File folder = tempDataManager.createTempFolder("zip");
    int count = 0;
    try (ZipInputStream zis = new ZipInputStream(signedData.getSignature().getInputStream()))
    {
      // One wrapper is made before the loop and reused for every entry, so its byte bound applies
      // to the archive as a whole rather than per entry.
      LimitedInputStream limitedZis = new LimitedInputStream(zis, MAX_EXTRACTED_BYTES);
      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null)
      {
        if (entry.isDirectory())
        {
          continue;
        }
        // Pre-increment: the 10001st file entry throws, and the counter also numbers the target
        // files entry1, entry2 and so on.
        if (++count > MAX_ENTRIES)
        {
          throw new ValidatePluginException(this, "Too many entries in zip archive");
        }
        // The file name on disk comes from the counter, never from the entry name, so archive
        // paths cannot steer where data is written; the entry name is kept as the document's
        // names.
        File target = new File(folder, "entry" + count);
        // After getNextEntry, reading zis stops at the end of the current entry, so this copies
        // exactly one entry's data.
        Files.copy(limitedZis, target.toPath());
        entries.add(new FileDocumentAltNameImpl(target, entry.getName(), entry.getName()));
      }
    }
    catch (LimitedInputStream.LimitedInputStreamException e)
    {
      // Caught before IOException so an exceeded bound is reported as a size problem.
      throw new ValidatePluginException(this, "Zip archive too large", e);
    }
    catch (IOException e)
    {
      throw new ValidatePluginException(this, "Can't read zip archive", e);
    }
    // Non-ZIP input gives no entries from ZipInputStream, so it ends here together with archives
    // holding only directories.
    if (count == 0)
    {
      throw new ValidatePluginException(this, "Not a zip archive or empty");
    }
    result.setIncludedFilesToValidate(entries);
    return result;
  }

  @Override
  protected ZipDocumentValidationResult createResultStructure(ObjectToValidate<?> objectToValidate)
  {
    ZipDocumentValidationResult result = new ZipDocumentValidationResult();
    result.setObjectTypeID(Plugin.PluginID.VALIDATE_ZIP.getID());
    return result;
  }

  @Override
  protected SignatureValidationResult createSignatureValidationResultStructure()
  {
    return null;
  }

  @Override
  public SignatureValidationContext createContext(Signature signature, ValidationPolicyType policy)
  {
    return new SignatureValidationContext(policy);
  }

  @Override
  public MagicBytes getMagicBytesOfDocumentFormat()
  {
    return MagicBytes.MAGIC_BYTES_ZIP;
  }

  @Override
  public String[] getSupportedFileExtensions()
  {
    return new String[]{"zip"};
  }
}
