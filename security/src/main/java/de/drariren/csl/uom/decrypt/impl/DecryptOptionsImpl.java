/*
 * Holds the decryption options as mutable fields: policy, plugin ID string, input document format
 * classes, recipient infos and the encryption algorithm URI. Most constructors chain into the
 * four-argument one, which starts with an empty recipient set, while the copy constructor
 * validates and copies both sets from the source. Package-private setters let
 * DecryptOptionsBuilder fill the object in before its build() checks run.
 */
package de.drariren.csl.uom.decrypt.impl;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.decrypt.DecryptOptions;
import de.drariren.csl.uom.decrypt.DecryptPolicy;
import de.drariren.csl.uom.decrypt.RecipientInfo;

import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The implementation of {@link DecryptOptions}.
 */
public class DecryptOptionsImpl implements DecryptOptions
{

  /**
   * The policy with preset decryption parameters. May be <code>null</code>
   */
  protected DecryptPolicy policy;

  /**
   * Input document format classes; null unless a constructor received a set or the setter was
   * called.
   */
  protected Set<Class<? extends Document>> documentFormatClasses;

  /**
   * Stored as the plain ID string, taken from Plugin.PluginID.getID() in the four-argument
   * constructor.
   */
  protected String pluginId;

  /**
   * Add and remove act on this set directly; when created by the four-argument constructor it is a
   * LinkedHashSet, so insertion order is kept.
   */
  protected Set<RecipientInfo> recipientInfos;

  protected String encryptionAlgorithmURI;

  public void setEncryptionAlgorithmURI(String encryptionAlgorithmURI)
  {
    this.encryptionAlgorithmURI = encryptionAlgorithmURI;
  }

  /**
   * Casting null to the Set type selects the single-set constructor, since a bare null would be
   * ambiguous between the DecryptOptions, String and Set overloads; the result has all fields null
   * and an empty recipient set.
   */
  public DecryptOptionsImpl() throws IllegalArgumentException
  {
    this((Set<Class<? extends Document>>)null);
  }

  /**
   * Convenience constructor. Helps to copy an existing {@link DecryptOptionsImpl} NOTE: Use with care, not everything might
   * be supported by this constructor.
   * 
   * @param decryptOptions
   *          {@link DecryptOptions} containing the default values
   * @throws IllegalArgumentException
   *           if no {@link DecryptOptions} is provided
   */
  public DecryptOptionsImpl(DecryptOptions decryptOptions) throws IllegalArgumentException
  {
    if (decryptOptions == null)
    {
      throw new IllegalArgumentException("Copy-Constructor only usable for existing DecryptOptions");
    }

    // Policy, plugin ID and URI keep the same references, while both sets below are replaced by
    // checked copies, so later changes to the source's sets do not reach this object.
    policy = decryptOptions.getPolicy();
    pluginId = decryptOptions.getPluginID();
    encryptionAlgorithmURI = decryptOptions.getEncryptionAlgorithmURI();
    documentFormatClasses =
      checkSetNotNullOrEmptyOrContainsOnlyNull(decryptOptions.getInputDocumentFormatClasses(), "Document class");

    recipientInfos =
      checkSetNotNullOrEmptyOrContainsOnlyNull(decryptOptions.getRecipientInfos(), "RecipientInfo");
  }

  /**
   * Copies the set into a LinkedHashSet, keeping order, then drops null. Example: {A, null} gives
   * {A}; {null} passes the first check but becomes empty and throws; null or {} throws at once.
   */
  public static <E> Set<E> checkSetNotNullOrEmptyOrContainsOnlyNull(Set<E> uncheckedSet, String msg)
    throws IllegalArgumentException
  {
    if (uncheckedSet == null || uncheckedSet.isEmpty())
    {
      throw new IllegalArgumentException("at least one " + msg + " must exist");
    }
    else
    {
      Set<E> checkedSet = new LinkedHashSet<>(uncheckedSet);

      // Removing from the copy leaves the caller's set untouched, even if that set is
      // unmodifiable.
      checkedSet.remove(null);
      if (checkedSet.isEmpty())
      {
        throw new IllegalArgumentException("at least one " + msg + " must exist, that is not null");
      }
      return checkedSet;
    }
  }

  public DecryptOptionsImpl(String encryptionAlgorithmURI)
  {
    this(null, null, encryptionAlgorithmURI, (Set<Class<? extends Document>>)null);
  }

  public DecryptOptionsImpl(Plugin.PluginID pluginId,
                            String encryptionAlgorithmURI,
                            Set<Class<? extends Document>> documentFormatClasses)
  {
    this(pluginId, null, encryptionAlgorithmURI, documentFormatClasses);
  }

  public DecryptOptionsImpl(Plugin.PluginID pluginId,
                            DecryptPolicy decryptPolicy,
                            String encryptionAlgorithmURI,
                            Set<Class<? extends Document>> documentFormatClasses)
  {
    policy = decryptPolicy;
    this.documentFormatClasses = documentFormatClasses;
    // A null PluginID gives a null ID string instead of calling getID() on null.
    this.pluginId = pluginId == null ? null : pluginId.getID();
    this.encryptionAlgorithmURI = encryptionAlgorithmURI;
    // Each instance made through this chain gets its own empty, modifiable set, so
    // addRecipientInfo works without a prior setRecipientInfos call.
    recipientInfos = new LinkedHashSet<>();
  }

  public DecryptOptionsImpl(Set<Class<? extends Document>> documentFormatClasses)
  {
    this(null, null, documentFormatClasses);
  }

  @Override
  public DecryptPolicy getPolicy()
  {
    return policy;
  }

  @Override
  public Set<Class<? extends Document>> getInputDocumentFormatClasses()
  {
    return documentFormatClasses;
  }

  @Override
  public String getPluginID()
  {
    return pluginId;
  }

  void setPluginID(String id)
  {
    pluginId = id;
  }

  void setInputdocumentFormatClasses(Set<Class<? extends Document>> inputDocumentClasses)
  {
    // Wrapped as unmodifiable, so callers of getInputDocumentFormatClasses cannot change it; the
    // copy constructor stores its checked copy unwrapped.
    documentFormatClasses =
      Collections.unmodifiableSet(checkSetNotNullOrEmptyOrContainsOnlyNull(inputDocumentClasses,
                                                                           "Document format class"));
  }

  void setPolicy(DecryptPolicy policy)
  {
    this.policy = policy;
  }

  /**
   * Decrypt options supply no output stream; this and getOutputStreamMetaInf always return null.
   */
  @Override
  public OutputStream getOutputStream()
  {
    return null;
  }

  @Override
  public String getOutputStreamMetaInf()
  {
    return null;
  }

  /**
   * Stores the caller's set as given, without checks; later addRecipientInfo and
   * removeRecipientInfo calls change that same set.
   */
  void setRecipientInfos(Set<RecipientInfo> recipientInfos)
  {
    this.recipientInfos = recipientInfos;
  }

  void addRecipientInfo(RecipientInfo recipientInfo)
  {
    // Null entries are skipped, so this method never adds null; a duplicate is not added twice, by
    // the set's equals/hashCode.
    if (recipientInfo == null)
    {
      return;
    }
    recipientInfos.add(recipientInfo);
  }

  void removeRecipientInfo(RecipientInfo recipientInfo)
  {
    recipientInfos.remove(recipientInfo);
  }

  @Override
  public String getEncryptionAlgorithmURI()
  {
    return encryptionAlgorithmURI;
  }

  @Override
  public Set<RecipientInfo> getRecipientInfos()
  {
    return recipientInfos;
  }
}
