/*
 * Pairs one XAIP credential with the validation data attachments collected for it; the list starts
 * empty and grows through add, and getValidationData returns that same list, so changes made
 * through it show in later calls.
 */
package de.drariren.csl.xaip;

import de.bund.bsi.tr_esor.xaip._1.CredentialType;
import de.drariren.csl.core.impl.SignatureValidationDataAttachmentImpl;

import java.util.ArrayList;
import java.util.List;

public class XAIPValidationDataSet<T>
{
  private CredentialType credential;

  private List<SignatureValidationDataAttachmentImpl<T>> validationData;

  public XAIPValidationDataSet(CredentialType credential)
  {
    this.credential = credential;
    this.validationData = new ArrayList<>();
  }

  public List<SignatureValidationDataAttachmentImpl<T>> getValidationData()
  {
    return validationData;
  }

  public void add(SignatureValidationDataAttachmentImpl<T> data)
  {
    validationData.add(data);
  }

  public CredentialType getCredential()
  {
    return credential;
  }

}
