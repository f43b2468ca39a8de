/*
 * Defines what every plugin must do: accept an instance provider in initialize, where a thrown
 * exception means the plugin is rejected. Two enums give string ids for single plugins and for
 * plugin categories, and each can turn such a string back into its constant.
 */
package de.drariren.csl.uom;

/**
 * This Interface should be implemented by every kind of Plugin
 */
public interface Plugin
{

  /**
   * Initializes the plugin with the given instance provider. If the initialization throws an exception, the plugin is
   * rejected.
   */
  public void initialize(InstanceProvider pInstanceProvider) throws Exception;

  public static enum PluginID
  {
    SIGN_RAW("SIGN_RAW"),

    SIGN_CMS("SIGN_CMS"),

    SIGN_PDF("SIGN_PDF"),

    SIGN_XML("SIGN_XML"),

    SIGN_ASIC("SIGN_ASIC"),

    SIGN_ASIC_TSP("SIGN_ASIC_TSP"),

    DECRYPT_RAW("DECRYPT_RAW"),

    /**
     * From here on the id strings differ from the constant names, so byString needs the id and not
     * name().
     */
    VALIDATE_CADES("CAdES-Plugin"),

    VALIDATE_JADES("JAdES-Plugin"),

    VALIDATE_PADES("PAdES-Plugin"),

    VALIDATE_XADES("XAdES-Plugin"),

    VALIDATE_XAIP("XAIP-Plugin"),

    VALIDATE_ASIC("ASiC-Plugin"),

    VALIDATE_DEMAIL("DeMail-Plugin"),

    VALIDATE_DEMAIL_MIME("DeMail-Mime-Plugin"),

    VALIDATE_DEMAIL_ACKNOWLEDGE("DeMail-AcknowledgeMessage-Plugin"),

    VALIDATE_OSCI("OSCI-Plugin"),

    VALIDATE_SMIME("SMIME-Plugin"),

    VALIDATE_ATTRIBUTECERT("ATTRIBUTECERT"),

    VALIDATE_CRL("CRL-Plugin"),

    VALIDATE_OCSP("OCSP-Plugin"),

    VALIDATE_TSP("TSP-Plugin"),

    VALIDATE_X509("X509-Plugin"),

    VALIDATE_ZIP("Zip-Plugin"),

    TIMESTAMP("Timestamp-Plugin"),

    VALIDATE_ERS("ERS-Plugin");

    private String id;

    private PluginID(String _pluginId)
    {
      this.id = _pluginId;
    }

    public String getID()
    {
      return this.id;
    }

    /**
     * Compares value with each constant's id in declaration order using equals, so the match is
     * case-sensitive. For example, "CRL-Plugin" gives VALIDATE_CRL, while "VALIDATE_CRL" or null
     * gives null.
     */
    public static PluginID byString(String value)
    {
      for (PluginID pid : PluginID.values())
      {
        if (pid.getID().equals(value))
        {
          return pid;
        }
      }
      return null;
    }

  }

  public static enum PluginCategoryID
  {
    DECRYPT("DECRYPT"),

    SIGN("SIGN"),

    VALIDATE("VALIDATE"),

    TIMESTAMP("TIMESTAMP");

    private String id;

    private PluginCategoryID(String _pluginId)
    {
      this.id = _pluginId;
    }

    public String getID()
    {
      return this.id;
    }

    /**
     * Works the same way as PluginID.byString. Here each id equals its constant name, so "SIGN"
     * gives SIGN, and an unknown string gives null.
     */
    public static PluginCategoryID byString(String value)
    {
      for (PluginCategoryID pid : PluginCategoryID.values())
      {
        if (pid.getID().equals(value))
        {
          return pid;
        }
      }
      return null;
    }

  }

}
