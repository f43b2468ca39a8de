package de.drariren.csl.uom.decrypt.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.decrypt.DecryptOptions;
import de.drariren.csl.uom.decrypt.DecryptPolicy;
import de.drariren.csl.uom.decrypt.RecipientInfo;

import java.util.Set;

/**
 * Builds {@link DecryptOptions} easily
 */
public class DecryptOptionsBuilder
{

  /**
   * The {@link DecryptOptions} to build. Will be instantiated by the constructors.
   */
  private DecryptOptionsImpl decryptOptions;

  /**
   * Creates a builder for new {@link DecryptOptions}.
   */
  public DecryptOptionsBuilder()
  {
    decryptOptions = new DecryptOptionsImpl();
  }

  /**
   * Convenience constructor. Helps to read in an existing {@link DecryptOptions} which can then be set using the setter
   * methods. NOTE: Use with care, not everything might be supported by this constructor.
   * 
   * @param decryptOptions
   *          {@link DecryptOptions} containing the default values, must be a {@link DecryptOptionsImpl}
   * @throws IllegalArgumentException
   *           if the options are not a {@link DecryptOptionsImpl}
   */
  public DecryptOptionsBuilder(DecryptOptions decryptOptions)
  {
    // The given options are used directly, not copied, so later setter calls also change the
    // passed object. A null argument fails the instanceof test and throws.
    if (decryptOptions instanceof DecryptOptionsImpl)
    {
      this.decryptOptions = (DecryptOptionsImpl)decryptOptions;
    }
    else
    {
      throw new IllegalArgumentException("only SignOptionsImpl currently supported");
    }

  }

  /**
   * Adds a {@link RecipientInfo} to be used for decryption.
   * <p>
   * Can be called as often as necessary to add more than one {@link RecipientInfo}.
   * 
   * @param recipientInfo
   *          the one {@link RecipientInfo}
   * @return this
   */
  public DecryptOptionsBuilder addRecipientInfo(RecipientInfo recipientInfo)
  {
    // Null is ignored by the options, and adding the same instance twice keeps one entry because
    // recipient infos are held in a set.
    decryptOptions.addRecipientInfo(recipientInfo);
    return this;
  }

  /**
   * Builds the {@link DecryptOptions} with the given data
   * <ul>
   * <li>there must be at least one recipientInfo</li>
   * <li>there must be an inputDocumentClass</li>
   * <li>a plugin ID must be given</li>
   * <li>a {@link DecryptPolicy} must be given</li>
   * </ul>
   * 
   * @throws IllegalArgumentException
   *           if an invalid combination of data is provided
   */
  public DecryptOptions build()
  {
    // Checks run in this order, so only the first missing item is reported.
    if (decryptOptions.getRecipientInfos().isEmpty())
    {
      throw new IllegalArgumentException("recipient infos can not be empty");
    }

    // The no-argument constructor leaves the format classes null, so null must be checked before
    // isEmpty.
    if (decryptOptions.getInputDocumentFormatClasses() == null
        || decryptOptions.getInputDocumentFormatClasses().isEmpty())
    {
      throw new IllegalArgumentException("input document classes can not be null or empty");
    }

    if (decryptOptions.getPluginID() == null)
    {
      throw new IllegalArgumentException("plugin type can not be null or empty");
    }

    // The policy is null unless setPolicy was called or the wrapped options already had one.
    if (decryptOptions.getPolicy() == null)
    {
      throw new IllegalArgumentException("policy required");
    }

    // Returns the builder's own instance rather than a copy, so calling setters after build
    // changes the built options too.
    return decryptOptions;
  }

  public String getEncryptionAlgorithmURI()
  {
    return decryptOptions.getEncryptionAlgorithmURI();
  }

  /**
   * The XML Enc algorithm URI for the encryption/decryption procedure
   * 
   * @param encryptionAlgorithmURI
   *          XML Enc algorithm URI
   * @return this
   */
  public DecryptOptionsBuilder setEncryptionAlgorithmURI(String encryptionAlgorithmURI)
  {
    // build does not require this value, so it may remain null.
    decryptOptions.setEncryptionAlgorithmURI(encryptionAlgorithmURI);
    return this;
  }

  /**
   * @return The set of classes that all input documents have to fulfill.
   */
  public Set<Class<? extends Document>> getInputDocumentFormatClasses()
  {
    return decryptOptions.getInputDocumentFormatClasses();
  }

  public String getPluginID()
  {
    return decryptOptions.getPluginID();
  }

  public DecryptPolicy getPolicy()
  {
    return decryptOptions.getPolicy();
  }

  /**
   * @return All recipientInfos.
   */
  public Set<RecipientInfo> getRecipientInfos()
  {
    return decryptOptions.getRecipientInfos();
  }

  /**
   * Removes the specified {@link RecipientInfo}.
   * 
   * @param recipientInfo
   *          the {@link RecipientInfo} to remove.
   * @return this
   */
  public DecryptOptionsBuilder removeRecipientInfo(RecipientInfo recipientInfo)
  {
    decryptOptions.removeRecipientInfo(recipientInfo);
    return this;
  }

  /**
   * The set of classes that all input documents have to fulfill.
   * 
   * @param inputDocumentClasses
   *          the input document format classes
   * @return this
   */
  public DecryptOptionsBuilder setInputDocumentFormatClasses(Set<Class<? extends Document>> inputDocumentClasses)
  {
    // Throws IllegalArgumentException for a null, empty or all-null set, and otherwise stores an
    // unmodifiable copy without null entries.
    decryptOptions.setInputdocumentFormatClasses(inputDocumentClasses);
    return this;
  }

  /**
   * The {@link DecryptPlugin} to be used, using the plugin ID
   * 
   * @param id
   *          the plugin ID
   * @return this
   */
  public DecryptOptionsBuilder setPluginID(String id)
  {
    decryptOptions.setPluginID(id);
    return this;
  }

  /**
   * @param policy
   *          the {@link DecryptPolicy} to set
   * @return this
   */
  public DecryptOptionsBuilder setPolicy(DecryptPolicy policy)
  {
    decryptOptions.setPolicy(policy);
    return this;
  }

  /**
   * Sets the recipientInfos.
   * 
   * @param recipientInfos
   *          The recipientInfos to set.
   * @return this
   */
  public DecryptOptionsBuilder setRecipientInfos(Set<RecipientInfo> recipientInfos)
  {
    // The set is stored as given, so later add and remove calls change the caller's set. If that
    // set is unmodifiable, those calls throw UnsupportedOperationException.
    decryptOptions.setRecipientInfos(recipientInfos);
    return this;
  }
}
