package de.drariren.csl.pades.revision;

import eu.europa.esig.dss.enumerations.PdfObjectModificationType;
import eu.europa.esig.dss.pdf.modifications.ObjectModification;
import eu.europa.esig.dss.pdf.modifications.PdfObjectModifications;
import eu.europa.esig.dss.pdf.modifications.PdfObjectTree;
import eu.europa.esig.dss.pdf.pdfbox.DSSPdfBoxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.cos.COSName;

public class PdfModificationDetectionResultConverter {

  /**
   * These are PDFBox names for the PDF dictionary keys, such as "Catalog" and "AcroForm". They are
   * compared against the key chains reported for each change.
   */
  static final String PDF_PATH_PART_CATALOG = COSName.CATALOG.getName();
  static final String PDF_PATH_PART_ACRO_FORM = COSName.ACRO_FORM.getName();
  static final String PDFBOX_SIG_PATH = PDF_PATH_PART_ACRO_FORM + "/" + COSName.FIELDS.getName();
  static final String PDF_PATH_PART_SIGFLAGS = COSName.SIG_FLAGS.getName();
  static final String PDF_PATH_PART_DA = COSName.DA.getName();
  static final String PDF_PATH_PART_DR = COSName.DR.getName();
  static final String PDF_PATH_PART_ENCODING = COSName.ENCODING.getName();
  static final String PDF_PATH_PART_FONT = COSName.FONT.getName();
  static final String PDF_PATH_PART_STRUCTTREEROOT = COSName.STRUCT_TREE_ROOT.getName();

  static final List<String> PDF_PATH_ACROFROM_SIGFLAGS = Arrays.asList(PDF_PATH_PART_CATALOG,
                                                                       PDF_PATH_PART_ACRO_FORM,
                                                                       PDF_PATH_PART_SIGFLAGS);

  private static final List<String> PDF_PATH_ACROFROM_DA = Arrays.asList(PDF_PATH_PART_CATALOG,
                                                                         PDF_PATH_PART_ACRO_FORM,
                                                                         PDF_PATH_PART_DA);

  private static final List<String> PDF_PATH_ACROFROM_DR = Arrays.asList(PDF_PATH_PART_CATALOG,
                                                                         PDF_PATH_PART_ACRO_FORM,
                                                                         PDF_PATH_PART_DR);

  private static final List<String> PDF_PATH_STRUCTTREEROOT =
    Arrays.asList(PDF_PATH_PART_CATALOG, PDF_PATH_PART_STRUCTTREEROOT);

  /**
   * Move all harmless changes of the given {@link PdfObjectModifications} to its secure changes.
   *
   * @param signatureIDs object ids of the relevant signatures
   * @param pdfObjectModifications the modifications to sort
   */
  public static void moveChanges(List<Long> signatureIDs,
                                            PdfObjectModifications pdfObjectModifications)
  {
    // structure Tree Root changes
    moveStructTreeRootChanges(pdfObjectModifications.getSecureChanges(),
                              pdfObjectModifications.getUndefinedChanges());

    // fonts were changed
    moveFontChanges(pdfObjectModifications.getSecureChanges(),
                    pdfObjectModifications.getFormFillInAndSignatureCreationChanges());

    // the sigFlags were changed
    moveSigFlagChanges(pdfObjectModifications.getSecureChanges(),
                       pdfObjectModifications.getFormFillInAndSignatureCreationChanges());

    // numbers only changed their type
    moveTypeChanges(pdfObjectModifications.getSecureChanges(),
                    pdfObjectModifications.getAnnotCreationChanges());
    // Each step removes from its source list and appends to the secure list. A change moved by an
    // earlier step is therefore not examined again by later steps.
    moveTypeChanges(pdfObjectModifications.getSecureChanges(),
                    pdfObjectModifications.getFormFillInAndSignatureCreationChanges());
    moveTypeChanges(pdfObjectModifications.getSecureChanges(),
                    pdfObjectModifications.getUndefinedChanges());

    // Annotation creations are accepted from both the annotation list and the form fill-in list,
    // measured against the same signature ids.
    moveAnnotationChanges(pdfObjectModifications.getSecureChanges(),
                          pdfObjectModifications.getAnnotCreationChanges(),
                          signatureIDs);
    moveAnnotationChanges(pdfObjectModifications.getSecureChanges(),
                          pdfObjectModifications.getFormFillInAndSignatureCreationChanges(),
                          signatureIDs);
  }

  static Number getNumberThatIs(Number n1, Number n2, List<Class<?>> anyOf)
  {
    // Operand n1 is tested first, so if both numbers fit anyOf, n1 is returned.
    if (anyOf.stream().anyMatch(c -> c.isInstance(n1)))
    {
      return n1;
    }
    else if (anyOf.stream().anyMatch(c -> c.isInstance(n2)))
    {
      return n2;
    }
    else
    {
      return null;
    }
  }

  /**
   * Check if two numbers that may of type {@link Integer}, {@link Long}, {@link Float} or {@link Double} are equal.
   * This is for example needed for PDFBox transformations that sometimes transform a number
   * from int to float or similar.
   *
   * @param longVal one of the numbers
   * @param doubleVal the other number
   * @return {@code true} both numbers represent the same value
   */
  static boolean areEqual(long longVal, double doubleVal)
  {
    // The cast drops the fraction, so 4.0 gives 4 with remainder 0.0 and matches 4L, while 4.5
    // leaves 0.5 and never matches.
    long preDecimal = (long)doubleVal;
    double decimal = doubleVal - preDecimal;
    // Both parts must hold. The fraction must be zero and the truncated value must equal the
    // integral operand.
    return decimal == 0.0 && longVal == preDecimal;
  }

  static boolean isKeyChain(PdfObjectTree tree, List<String> compareChain)
  {
    return isKeyChain(tree, compareChain, false);
  }

  static boolean isKeyChain(PdfObjectTree tree,
                            List<String> compareChain,
                            boolean allowPartialMatch)
  {
    List<String> keyChain = tree.getKeyChain();

    // In exact mode a missing key chain, or one of a different length, never matches.
    if (!allowPartialMatch && (keyChain == null || keyChain.size() != compareChain.size()))
    {
      return false;
    }

    // In partial mode the loop stops at the shorter of the two chains. A key chain that is longer
    // than compareChain still matches if it starts with compareChain, so [Catalog, AcroForm, DR,
    // Font] matches the DR path.
    for (int i = 0; i < keyChain.size() && (!allowPartialMatch || i < compareChain.size()); i++)
    {
      if (!compareChain.get(i).equals(keyChain.get(i)))
      {
        return false;
      }
    }

    // A chain shorter than compareChain can pass the loop, but it is only a prefix of the path. It
    // must not count as a change under that path.
    if (allowPartialMatch && keyChain.size() < compareChain.size())
    {
      return false;
    }

    return true;
  }

  static boolean isSigFlagsKeyChain(PdfObjectTree tree)
  {
    return isKeyChain(tree, PDF_PATH_ACROFROM_SIGFLAGS);
  }

  static boolean isDAKeyChain(PdfObjectTree tree)
  {
    return isKeyChain(tree, PDF_PATH_ACROFROM_DA, true);
  }

  static boolean isDRKeyChain(PdfObjectTree tree)
  {
    return isKeyChain(tree, PDF_PATH_ACROFROM_DR, true);
  }

  static boolean isStructTreeRootKeyChain(PdfObjectTree tree)
  {
    return isKeyChain(tree, PDF_PATH_STRUCTTREEROOT, true);
  }

  /**
   * Move changes associated with the StructTreeRoot to the secure modifications.
   */
  public static void moveStructTreeRootChanges(List<ObjectModification> secureChanges,
                                               List<ObjectModification> insecureChanges)
  {
    // collect in a separate list to prevent ConcurrentModificationException
    List<ObjectModification> moveList = new ArrayList<>();
    for (ObjectModification change : insecureChanges)
    {
      PdfObjectTree objectTree = change.getObjectTree();
      // Changes without an object tree cannot be located in the PDF, so they are left in the
      // insecure list.
      if (objectTree == null || !isStructTreeRootKeyChain(objectTree))
      {
        continue;
      }
      moveList.add(change);
    }

    // removeAll drops every element equal to a collected change, and the secure list only grows
    // when something was actually removed.
    if (insecureChanges.removeAll(moveList))
    {
      secureChanges.addAll(moveList);
    }
  }

  /**
   * Move ObjectModifications associated with fonts (DA and DR of the AcroForm) to the secure modifications.
   */
  public static void moveFontChanges(List<ObjectModification> secureChanges,
                                     List<ObjectModification> insecureChanges)
  {
    // collect in a separate list to prevent ConcurrentModificationException
    List<ObjectModification> moveList = new ArrayList<>();
    for (ObjectModification change : insecureChanges)
    {
      PdfObjectTree objectTree = change.getObjectTree();
      // DA and DR are matched as prefixes, so nested entries such as fonts inside DR are also
      // moved.
      if (objectTree == null || !(isDAKeyChain(objectTree) || isDRKeyChain(objectTree)))
      {
        continue;
      }
      moveList.add(change);
    }

    if (insecureChanges.removeAll(moveList))
    {
      secureChanges.addAll(moveList);
    }
  }

  /**
   * Move ObjectModifications associated with the form sigFlags to the secure modifications,
   * unless the change is a deletion.
   */
  public static void moveSigFlagChanges(List<ObjectModification> secureChanges,
                                        List<ObjectModification> insecureChanges)
  {
    // collect in a separate list to prevent ConcurrentModificationException
    List<ObjectModification> moveList = new ArrayList<>();
    for (ObjectModification change : insecureChanges)
    {
      // The deletion check runs before the key chain check, so removing SigFlags always stays
      // among the insecure changes.
      if (PdfObjectModificationType.DELETION.equals(change.getActionType()))
      {
        continue; // don't remove SignatureFlags
      }

      PdfObjectTree objectTree = change.getObjectTree();
      if (objectTree == null || !isSigFlagsKeyChain(objectTree))
      {
        continue;
      }
      moveList.add(change);
    }

    if (insecureChanges.removeAll(moveList))
    {
      secureChanges.addAll(moveList);
    }
  }

  /**
   * Move ObjectModifications where a number only changed between an integral and a decimal type
   * without changing its value to the secure modifications.
   */
  public static void moveTypeChanges(List<ObjectModification> secureChanges,
                                     List<ObjectModification> insecureChanges)
  {
    // collect in a separate list to prevent ConcurrentModificationException
    List<ObjectModification> moveList = new ArrayList<>();
    for (ObjectModification change : insecureChanges)
    {
      // check modification type
      if (!PdfObjectModificationType.MODIFICATION.equals(change.getActionType()))
      {
        continue;
      }

      // check object type
      Object origObj = change.getOriginalObject();
      Object finalObj = change.getFinalObject();
      if (!(origObj instanceof Number && finalObj instanceof Number))
      {
        // not a change between numbers
        continue;
      }

      // Integer/Long and Float/Double are disjoint, so a non-null pair always comes from different
      // operands. For example, an Integer 5 changed to a Float 5.0 gives integral 5 and decimal
      // 5.0, and the change is moved. A Float 5.5 would stay.
      Number integral =
        getNumberThatIs((Number)origObj, (Number)finalObj, Arrays.asList(Integer.class, Long.class));
      Number decimal =
        getNumberThatIs((Number)origObj, (Number)finalObj, Arrays.asList(Float.class, Double.class));

      if (integral == null || decimal == null || integral == decimal)
      {
        // both must be of different types, they are not
        continue;
      }

      if (areEqual(integral.longValue(), decimal.doubleValue()))
      {
        // they have the same value, but different type
        moveList.add(change);
      }

    }

    // move changes that only changed the type of the original objects
    if (insecureChanges.removeAll(moveList))
    {
      secureChanges.addAll(moveList);
    }
  }

  /**
   * Move created annotations or acroFields to the secure modifications
   * as long as all signature objects they refer to belong to the relevant signatures.
   */
  public static void moveAnnotationChanges(List<ObjectModification> secureChanges,
                                           List<ObjectModification> insecureChanges,
                                           List<Long> signatureIDs)
  {
    // collect in a separate list to prevent ConcurrentModificationException
    List<ObjectModification> moveList = new ArrayList<>();
    for (ObjectModification change : insecureChanges)
    {
      // only creations are considered
      if (!PdfObjectModificationType.CREATION.equals(change.getActionType()))
      {
        continue;
      }

      Object finalObject = change.getFinalObject();

      if (finalObject == null)
      {
        // nothing was created
        continue;
      }

      List<Long> newObjIDs = DSSPdfBoxUtil.getSigObjIDsForAnnotChange(finalObject);
      // A created object that refers to no signature objects is not treated as harmless here. It
      // stays where it is.
      if (newObjIDs.isEmpty())
      {
        // no signature objects involved
        continue;
      }

      // search if all newly added type objects are signatures
      if (!newObjIDs.stream().allMatch(signatureIDs::contains))
      {
        // not only signatures were added => don't ignore
        continue;
      }

      // The change is reached only when every referenced signature object id is in signatureIDs.
      // With an empty signatureIDs list, nothing is moved.
      moveList.add(change);
    }

    if (insecureChanges.removeAll(moveList))
    {
      secureChanges.addAll(moveList);
    }
  }

}
