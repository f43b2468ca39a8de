package eu.europa.esig.dss.pdf.pdfbox;

import eu.europa.esig.dss.pdf.PdfArray;
import eu.europa.esig.dss.pdf.PdfDict;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Reads the PDFBox objects behind DSS's PDF object wrappers, which DSS keeps package private. Lives
 * in DSS's package so it can name {@link PdfBoxDict}.
 */
public final class DSSPdfBoxUtil
{

  private DSSPdfBoxUtil()
  {
  }

  /**
   * Object numbers of the signature fields a created annotation or form field object stands for.
   * A signature widget counts with its field (itself when merged, else its /Parent). Arrays are
   * searched entry by entry. Objects that are no signature field give an empty list.
   *
   * @param finalObject the created object of a DSS object modification
   * @return object numbers of the signature fields, never null
   */
  public static List<Long> getSigObjIDsForAnnotChange(Object finalObject)
  {
    List<Long> ids = new ArrayList<>();
    collect(finalObject, ids);
    return ids;
  }

  private static void collect(Object object, List<Long> ids)
  {
    if (object instanceof PdfArray)
    {
      PdfArray array = (PdfArray)object;
      for ( int i = 0 ; i < array.size() ; i++ )
      {
        collect(array.getObject(i), ids);
      }
    }
    else if (object instanceof PdfBoxDict)
    {
      COSDictionary dict = (COSDictionary)readField(object, "wrapped");
      PDDocument document = (PDDocument)readField(object, "document");
      if (dict == null || document == null)
      {
        return;
      }
      COSDictionary field = dict;
      if (!COSName.SIG.equals(dict.getCOSName(COSName.FT)))
      {
        COSDictionary parent = dict.getCOSDictionary(COSName.PARENT);
        if (parent == null || !COSName.SIG.equals(parent.getCOSName(COSName.FT)))
        {
          return;
        }
        field = parent;
      }
      Long id = findObjectNumber(document, field);
      if (id != null && !ids.contains(id))
      {
        ids.add(id);
      }
    }
  }

  private static Long findObjectNumber(PDDocument document, COSDictionary dict)
  {
    for ( COSObject cosObject : document.getDocument().getObjects() )
    {
      COSBase base = cosObject.getObject();
      if (base == dict)
      {
        return cosObject.getObjectNumber();
      }
    }
    return null;
  }

  private static Object readField(Object target, String name)
  {
    try
    {
      Field field = PdfBoxDict.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(target);
    }
    catch (ReflectiveOperationException | RuntimeException e)
    {
      return null;
    }
  }
}
