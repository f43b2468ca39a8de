package de.drariren.utils.secutils;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Hardens XML factories against XML external entity (XXE) attacks: no external entities, no external DTDs or
 * stylesheets; schemas may import only local (file or jar) schema files. A factory that refuses one of these settings
 * is reported with an {@link IllegalStateException}, as it could not be made safe.
 */
public final class SecurityUtils
{

  private static final String FEATURE_EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";

  private static final String FEATURE_EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

  private static final String FEATURE_LOAD_EXTERNAL_DTD = "http://apache.org/xml/features/nonvalidating/load-external-dtd";

  private SecurityUtils()
  {
  }

  /**
   * Switches off external entities, external DTDs and XInclude; entity references are not expanded.
   */
  public static void protectFactoryAgainstXXE(DocumentBuilderFactory factory)
  {
    try
    {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature(FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
      factory.setFeature(FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);
      factory.setFeature(FEATURE_LOAD_EXTERNAL_DTD, false);
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException("can not protect document builder factory against XXE", e);
    }
    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
    factory.setXIncludeAware(false);
    factory.setExpandEntityReferences(false);
  }

  /**
   * No external DTDs; imported schemas only from local files or jars (the class path).
   */
  public static void protectFactoryAgainstXXE(SchemaFactory factory)
  {
    try
    {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
      factory.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "file,jar,jar:file");
    }
    catch (SAXNotRecognizedException | SAXNotSupportedException e)
    {
      throw new IllegalStateException("can not protect schema factory against XXE", e);
    }
  }

  /**
   * No external DTDs and no external stylesheets.
   */
  public static void protectFactoryAgainstXXE(TransformerFactory factory)
  {
    try
    {
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
    }
    catch (TransformerConfigurationException e)
    {
      throw new IllegalStateException("can not protect transformer factory against XXE", e);
    }
    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
    factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
  }

  /**
   * No DTD support and no external entities.
   */
  public static void protectFactoryAgainstXXE(XMLInputFactory factory)
  {
    factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
  }
}
