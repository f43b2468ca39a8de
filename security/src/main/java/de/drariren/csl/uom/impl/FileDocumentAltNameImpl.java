package de.drariren.csl.uom.impl;

import java.io.File;

/**
 * 
 * Implements a {@link de.drariren.csl.uom.Document} by providing access to the input stream of the document. The
 * document is the specified {@link File} with an alternative name.
 * 
 */
public class FileDocumentAltNameImpl extends FileDocumentImpl {

  private String altName;

  /**
   * Constructs a new FileDocumentAltNameImpl object from the specified file.
   * 
   * @param file the file basic document
   * @param altName set the alternative name of this document ignoring file name otherwise used
   * @param id id of the document
   */
  public FileDocumentAltNameImpl(File file, String id, String altName) {
    super(file,id);
    this.altName = altName;
  }

  /*
   * (non-Javadoc)
   * @see de.drariren.csl.uom.impl.FileDocumentImpl#getName()
   */
  /**
   * {@inheritDoc}
   */
  @Override
  public String getName() {
    if(altName != null)
      return altName;
    return super.getName();
  }

}
