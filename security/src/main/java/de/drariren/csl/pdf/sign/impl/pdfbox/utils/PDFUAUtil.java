package de.drariren.csl.pdf.sign.impl.pdfbox.utils;

import de.drariren.csl.pdf.sign.impl.pdfbox.visual.PDFBoxVisualSignatureHelperImpl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.pdfbox.contentstream.PDContentStream;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDNumberTreeNode;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDMarkedContentReference;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDObjectReference;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureElement;
import org.apache.pdfbox.pdmodel.documentinterchange.logicalstructure.PDStructureTreeRoot;
import org.apache.pdfbox.pdmodel.documentinterchange.taggedpdf.PDLayoutAttributeObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDOutputIntent;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDFieldTree;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;

/**
 * Util class for supporting PDF/UA specific PDF features.
 */
public class PDFUAUtil {

  public static final String ICC_RESOURCE_PDFBOX              = "/org/apache/pdfbox/resources/icc/ISOcoated_v2_300_bas.icc";
  public static final String ICC_RESOURCE_DRARIREN          = "/de/drariren/csl/pdf/sign/impl/pdfbox/visual/sRGB_IEC61966-2.icc";
  public static final String RGB_IEC61966_2_1                 = "sRGB IEC61966-2.1";
  private static final ResourceBundle RESOURCE_BUNDLE = PDFBoxVisualSignatureHelperImpl.getResourceBundle();

  private PDFUAUtil() {
    //
  }

  /**
   * 
   * @param document - {@link PDDocument} instance of the document
   * @return {@link List} of {@link COSDictionary}(s) that are of type
   *         {@link COSName#SIG}
   */
  public static List<COSDictionary> getSignatureWidgets(PDDocument document) {
    List<COSDictionary> result = new LinkedList<COSDictionary>();
    PDDocumentCatalog documentCatalog = document.getDocumentCatalog();
    PDAcroForm acroForm = documentCatalog.getAcroForm();
    if ( acroForm != null && acroForm.isSignaturesExist()) {
      PDFieldTree fieldTree = acroForm.getFieldTree();
      for (PDField field : fieldTree) {
        if (field instanceof PDSignatureField) {
          // Only fields whose signature has non-empty Contents are collected, so unsigned fields
          // and empty placeholders are skipped. Without an AcroForm or signatures the list stays
          // empty.
          if (((PDSignatureField) field).getSignature() != null
          && ((PDSignatureField) field).getSignature().getContents().length > 0) {
            PDSignatureField sigField = (PDSignatureField) field;
            result.add(sigField.getCOSObject());
          }
        }
      }
    }
    return result;
  }

  /**
   * Method responsible for fixing PDF/UA additional requirements
   * that are not applied by pdf box yet.
   *
   * @param document
   * @param previousSignatures - {@link List} of {@link COSDictionary}(s)
   *        of type {@link COSName#SIG} located in the PDF document before the
   *        signing action occurred
   * @param currentSignatures {@link List} of {@link COSDictionary}(s)
   *        of type {@link COSName#SIG} located in the PDF document after the
   *        signing action occurred
   * @param visibleSignatureAlternateText - user defined alternate text for
   *        visible signature
   * @throws IOException
   */
  public static void fixPDFUAFeatures(PDDocument document, List<COSDictionary> previousSignatures,
      List<COSDictionary> currentSignatures, String visibleSignatureAlternateText) throws IOException {
    // current implementation expects exactly one signature to be added by the signing action
    currentSignatures.removeAll(previousSignatures);
    // currentSignatures is modified in place: entries equal to one in previousSignatures are
    // removed first. With none left nothing changes, including tab order and output intent. More
    // than one aborts before any change.
    if (currentSignatures.isEmpty()){
      return;
    } else if (currentSignatures.size() > 1) {
      throw new IOException("more then one signature added?");
    }

    COSDictionary cosSignatureField = currentSignatures.get(0);

    //new signature is now added
    fixLogicalStructure(document, visibleSignatureAlternateText, cosSignatureField);
    fixTabOrderForPDFUA(document);
    addOutputIntendForPDFA(document);
  }

  /**
   * Without a structure tree root or parent tree nothing changes. The widget gets StructParent and
   * TU before /K is checked, so these are set even when /K is not a dictionary and no Form element
   * is added.
   */
  private static void fixLogicalStructure(PDDocument document, String visibleSignatureAlternateText,
      COSDictionary cosSignatureField) throws IOException {
    //1- Alternative text description
    PDDocumentCatalog documentCatalog = document.getDocumentCatalog();
    PDStructureTreeRoot structureTreeRoot = documentCatalog.getStructureTreeRoot();
    if (structureTreeRoot != null && structureTreeRoot.getParentTree() != null) {
      PDNumberTreeNode parentTree = structureTreeRoot.getParentTree();
      // The key is taken before the widget is updated because the widget's StructParent and the
      // parent tree entry added in updateParentTree must carry the same number.
      int parentTreeNextKey = getParentTreeNextKey(structureTreeRoot, parentTree);

      PDAnnotationWidget pdAnnotationWidget = updateAnnotationWidget(visibleSignatureAlternateText,
          cosSignatureField, parentTreeNextKey);
      COSDictionary structTreeRootAsCOSDict = structureTreeRoot.getCOSObject();

      COSBase cosTopLevelStructureElement = structTreeRootAsCOSDict.getDictionaryObject(COSName.K);
      if (cosTopLevelStructureElement instanceof COSDictionary) {
        COSDictionary topLevelElementAsDictionary = (COSDictionary) cosTopLevelStructureElement;
        topLevelElementAsDictionary.setNeedToBeUpdated(true);
        PDStructureElement topLevelStructElement = new PDStructureElement(topLevelElementAsDictionary);

        PDObjectReference objectReference = new PDObjectReference();

        objectReference.setReferencedObject(pdAnnotationWidget);
        objectReference.getCOSObject().setNeedToBeUpdated(true);
        // Only a visible signature with a normal appearance gets a Form element and a parent tree
        // entry; otherwise ParentTreeNextKey stays as it was.
        if (pdAnnotationWidget.getNormalAppearanceStream() != null) {

          createMarkedContentReference(document, pdAnnotationWidget);

          PDStructureElement formStructureElement = createFormStructureElement(pdAnnotationWidget,
              topLevelStructElement, objectReference);

          updateParentTree(structureTreeRoot, parentTree, parentTreeNextKey, formStructureElement);

          //update structure tree root
          //TODO: check this, even if size = 1 will create another frm within k
          COSArray kArray = structureTreeRoot.getKArray();
          // When getKArray yields an array the Form element is appended there directly; otherwise
          // it becomes a kid of the top-level element.
          if (kArray != null) {
            kArray.setNeedToBeUpdated(true);
            kArray.add(formStructureElement.getCOSObject());
          } else {
            topLevelStructElement.appendKid(formStructureElement);
          }
        }
        // Flagged so that an incremental save writes the changed parent tree and structure tree
        // root.
        parentTree.getCOSObject().setNeedToBeUpdated(true);
        structureTreeRoot.getCOSObject().setNeedToBeUpdated(true);
      }
    }
  }

  /**
   * Appends the pair (key, Form element) to the last leaf's Nums, raises the Limits on the path to
   * it, then advances ParentTreeNextKey. Appending at the end keeps Nums sorted only while the new
   * key exceeds every existing key.
   */
  private static void updateParentTree(PDStructureTreeRoot structureTreeRoot, PDNumberTreeNode parentTree,
      int parentTreeNextKey, PDStructureElement formStructureElement) throws IOException {
    COSDictionary parentTreeCOSObject = parentTree.getCOSObject();

    COSArray numbersArray = getNumsArray(parentTreeCOSObject);

    numbersArray.add(COSInteger.get(parentTreeNextKey));
    numbersArray.add(formStructureElement); //TODO: need to be object?
    numbersArray.setNeedToBeUpdated(true);
    updateLimits(parentTreeCOSObject);
    structureTreeRoot.setParentTreeNextKey(parentTreeNextKey + 1);
  }

  /**
   * Sets StructParent, Contents and TU directly on the passed field dictionary, so the changes
   * land in the document's own object.
   */
  static PDAnnotationWidget updateAnnotationWidget(String visibleSignatureAlternateText,
      COSDictionary cosSignatureField, int parentTreeNextKey) {
    PDAnnotationWidget pdAnnotationWidget = new PDAnnotationWidget(cosSignatureField);
    //2- Max nested structures - means another if pdAnnotWidget#K == array then we need another structure
    // to conform to PDFUA-1 rules
    pdAnnotationWidget.setStructParent(parentTreeNextKey);
    pdAnnotationWidget.setContents(RESOURCE_BUNDLE.getString("VisSig.templates.defaultAnnotationWidgetContentText"));
    pdAnnotationWidget.getCOSObject().setString(COSName.TU, createAlternativeText(visibleSignatureAlternateText, pdAnnotationWidget.getCOSObject().getDictionaryObject(COSName.V)));
    return pdAnnotationWidget;
  }

  /**
   * 
   * @param pdAnnotationWidget
   * @param topLevelStructElement
   * @param objectReference
   * @return PDStructureElement with role 'Form' have {@link PDObjectReference} as kid
   */
  private static PDStructureElement createFormStructureElement(
      PDAnnotationWidget pdAnnotationWidget, PDStructureElement topLevelStructElement,
      PDObjectReference objectReference) {

    //3- /Form is permitted in StructTree elements right now, but for this version,
    //the marked content reference in the /P structure is required
    PDStructureElement formMCElement = new PDStructureElement("Form", topLevelStructElement);
    // The object reference to the widget is the element's only kid. Placement Block is set as a
    // layout attribute, and the page is taken from the widget.
    formMCElement.appendKid(objectReference);
    PDLayoutAttributeObject attributeObject = new PDLayoutAttributeObject();
    attributeObject.setPlacement("Block");
    formMCElement.addAttribute(attributeObject);
    formMCElement.setPage(pdAnnotationWidget.getPage());
    return formMCElement;
  }

  /**
   * 
   * @param document
   * @param pdAnnotationWidget
   * @return
   * @throws IOException
   */
  private static PDMarkedContentReference createMarkedContentReference(PDDocument document,
      PDAnnotationWidget pdAnnotationWidget)
      throws IOException {
    // MCID 0 suffices because the appearance stream is newly created and holds only this one
    // marked-content sequence. The same value goes into the BDC operator and into the reference.
    int newMCID = 0;
    updateTaggedContentInVisibleSignature(document, pdAnnotationWidget, newMCID);
    PDMarkedContentReference markedContentReference = new PDMarkedContentReference();
    markedContentReference.setMCID(newMCID);
    // Read after updateTaggedContentInVisibleSignature, so /Stm points to the new stream carrying
    // the MCID, not the replaced one.
    markedContentReference.getCOSObject().setItem(COSName.getPDFName("STM"), pdAnnotationWidget.getNormalAppearanceStream().getContentStream().getCOSObject()); //not found in pdfbox
    markedContentReference.getCOSObject().setNeedToBeUpdated(true);
    return markedContentReference;
  }

  /**
   * Tries to create an meaningful alternative text for the visible signature
   * element in the PDF.
   *
   * @param signatureFieldAlternateText Alternate text for visible signature
   *          field. If either null or empty a default text will created instead
   *
   * @param singnatureDictionary - Signature dictionary items
   *
   * @return alternative text created
   */
  static String createAlternativeText(String signatureFieldAlternateText, COSBase singnatureDictionary){
    String alternativeText = signatureFieldAlternateText;
    // Precedence: non-blank caller text, else Reason, Location and M joined by spaces, else the
    // bundle fallback. Blank caller text counts as missing.
    if (alternativeText == null || alternativeText.trim().isEmpty()) {
      String reasonDictionaryItem = "";
      String contactDictionaryItem = "";
      String dateDictionaryItem = "";

      if (singnatureDictionary instanceof COSDictionary) {
        COSDictionary asDict = (COSDictionary) singnatureDictionary;
        reasonDictionaryItem = asDict.getString(COSName.REASON, "");
        contactDictionaryItem = asDict.getString(COSName.LOCATION, "");
        dateDictionaryItem = asDict.getString(COSName.M, "");
        // Only the ends are trimmed: Reason "A", empty Location and M "C" give "A  C" with two
        // spaces. All three empty trims to "" and falls through to the fallback text.
        String sigDictContent = reasonDictionaryItem + " " + contactDictionaryItem + " " + dateDictionaryItem;
        sigDictContent = sigDictContent.trim();
        if (sigDictContent.length() != 0) {
          return sigDictContent;
        }
      }
      return RESOURCE_BUNDLE.getString("VisSig.templates.fallbackAlternateSignatureDictionaryText");
    }
    return alternativeText;
  }

  /**
   * retrieves the next key of the parent tree
   * @param structureTreeRoot
   * @param parentTree
   * @return
   * @throws IOException
   */
  private static int getParentTreeNextKey(PDStructureTreeRoot structureTreeRoot, PDNumberTreeNode parentTree)
      throws IOException {
    // A negative value is treated as absent, and the key is then derived from the last leaf's
    // Nums. Nums alternates key and value, so six entries [0 a 1 b 2 c] give next key 3.
    int parentTreeNextKey = structureTreeRoot.getParentTreeNextKey();
    if (parentTreeNextKey < 0) {
      COSDictionary parentTreeCOSObject = parentTree.getCOSObject();
      COSArray numbersArray = getNumsArray(parentTreeCOSObject);
      parentTreeNextKey = numbersArray.size() < 2 ? 0 : numbersArray.getInt(numbersArray.size() - 2) + 1;
    }
    return parentTreeNextKey;
  }

  /**
   * extracts the numbers array from the passed dictionary
   * @param parentTreeCOSObject
   * @return
   * @throws IOException
   */
  private static COSArray getNumsArray(COSDictionary parentTreeCOSObject)
      throws IOException {
    // Descends through the last kid until a node with Nums is found, since the highest keys of a
    // number tree sit in its last leaf. A node with neither Nums nor Kids throws
    // IllegalArgumentException.
    COSArray nums = (COSArray) parentTreeCOSObject.getDictionaryObject(COSName.NUMS);
    if (nums != null){
      return nums;
    }
    COSDictionary lastKidAsDict = extractLastKidAsDictionary(parentTreeCOSObject);
    return getNumsArray(lastKidAsDict);
  }

  private static COSDictionary extractLastKidAsDictionary(COSDictionary parentTreeCOSObject) {
    COSArray kids = (COSArray) parentTreeCOSObject.getDictionaryObject(COSName.KIDS);
    if(kids == null){
      throw new IllegalArgumentException("Kids element not found in struct tree");
    }

    // An empty Kids array makes this index -1 and throws. An indirect kid is resolved through its
    // COSObject.
    COSBase lastKid = kids.get(kids.size() - 1);
    COSBase lastKidObject = lastKid instanceof COSDictionary ? lastKid : ((COSObject) lastKid).getObject();

    if (!(lastKidObject instanceof COSDictionary)){
      throw new IllegalArgumentException("Kids element not a dictionary");
    }
    return (COSDictionary) lastKidObject;
  }

  /**
   * Walks the same last-kid path as getNumsArray and stops at the first node holding Nums. Every
   * node passed on the way that has Limits gets its upper bound raised by one, e.g. [0 41] becomes
   * [0 42] for an appended key 42. Unlike getNumsArray, a node with neither Nums nor Kids throws
   * IOException.
   */
  private static void updateLimits(COSDictionary parentTreeCOSObject) throws IOException {
    COSArray nums = (COSArray) parentTreeCOSObject.getDictionaryObject(COSName.NUMS);
    if (nums != null) {
      return;
    }
    COSArray kids = (COSArray) parentTreeCOSObject.getDictionaryObject(COSName.KIDS);
    if(kids == null){
      throw new IOException("Nums element not found in struct tree");
    }
    COSBase lastKid = kids.get(kids.size() - 1);
    COSBase lastKidObject = lastKid instanceof COSDictionary ? lastKid : ((COSObject) lastKid).getObject();
    if (!(lastKidObject instanceof COSDictionary)){
      throw new IllegalArgumentException("Kids element not a dictionary");
    }
    COSDictionary lastKidAsDict = (COSDictionary) lastKidObject;
    COSArray limits = (COSArray) lastKidAsDict.getDictionaryObject(COSName.LIMITS);
    if (limits != null) {
      int lastLimit = limits.getInt(limits.size() - 1);
      limits.set(limits.size() - 1, lastLimit + 1);
      limits.setNeedToBeUpdated(true);
      parentTreeCOSObject.setNeedToBeUpdated(true);
    }
    updateLimits(lastKidAsDict);
  }


  /*
   * replaces the normal appearance by a copy whose content is wrapped in a /Form marked content sequence
   */
  private static void updateTaggedContentInVisibleSignature(PDDocument document, PDAnnotationWidget annotationWidget, int nextMarkedContentID) throws IOException 
  {
    // Without a normal appearance the widget is left unchanged.
    PDContentStream contentStream = annotationWidget.getNormalAppearanceStream();
    if (contentStream != null)
    {
      // The new stream reuses the old resources, BBox and Matrix, so rendering stays the same and
      // only the BDC/EMC wrapper is added.
      InputStream contents = contentStream.getContents();   
      PDAppearanceDictionary appearance = new PDAppearanceDictionary();         
      PDAppearanceStream appearanceStream = new PDAppearanceStream(document);
      appearanceStream.setResources(contentStream.getResources());
      appearanceStream.setBBox(contentStream.getBBox());
      appearanceStream.setMatrix(contentStream.getMatrix().createAffineTransform());
      appearance.setNormalAppearance(appearanceStream);

      // write the appearance content stream
      try (InputStream contentsIn = contents;
          OutputStream os = appearanceStream.getStream().createOutputStream(COSName.FLATE_DECODE)){
        // Opens a marked-content sequence tagged Form whose MCID ties the content to the
        // marked-content reference. The EMC written after the copy closes it.
        os.write(("/Form << /MCID " + nextMarkedContentID + ">> BDC\n").getBytes());
        IOUtils.copy(contents, os);
        os.write("EMC\n".getBytes());
      }
      annotationWidget.setAppearance(appearance);
    }
  }

  private static void addOutputIntendForPDFA(PDDocument doc) throws IOException{
    PDDocumentCatalog documentCatalog = doc.getDocumentCatalog();
    // An output intent is added only when the catalog has none, so existing ones are kept. The
    // sRGB profile is read from the classpath.
    if (documentCatalog.getOutputIntents().isEmpty()) {
      try (InputStream colorProfile = PDFUAUtil.class.getResourceAsStream(ICC_RESOURCE_DRARIREN)) {
        PDOutputIntent oi = new PDOutputIntent(doc, colorProfile);
        oi.setInfo(RGB_IEC61966_2_1);
        oi.setOutputCondition(RGB_IEC61966_2_1);
        oi.setOutputConditionIdentifier(RGB_IEC61966_2_1);
        oi.setRegistryName("http://www.color.org");
        documentCatalog.addOutputIntent(oi);
      }
    }
  }
  private static final COSName TABS = COSName.getPDFName("Tabs");

  /**
   * fix TAB order for every page
   * @param doc - {@link PDDocument} instance that will updated after that method
   *        returns to set tabs order of every page
   */
  private static void fixTabOrderForPDFUA(PDDocument doc) {
    // /Tabs /S makes the tab order follow the structure tree, as PDF/UA asks for pages with
    // annotations. Pages that already have a Tabs entry keep it.
    for (int i = 0; i < doc.getNumberOfPages(); i++) {
      PDPage p = doc.getDocumentCatalog().getPages().get(i);
      COSDictionary cosObject = p.getCOSObject();
      if (!cosObject.containsKey(TABS)) {
        cosObject.setItem(TABS, COSName.S);
        cosObject.setNeedToBeUpdated(true);
        // The page's ancestors up to the root are flagged as well, so an incremental save can
        // reach the changed page.
        while (cosObject.containsKey(COSName.PARENT)) {
          COSBase cosBase = cosObject.getDictionaryObject(COSName.PARENT);
          if (cosBase instanceof COSDictionary){
            cosObject = (COSDictionary)cosBase;
            cosObject.setNeedToBeUpdated(true);
          }
        }
      }
    }
  }
}
