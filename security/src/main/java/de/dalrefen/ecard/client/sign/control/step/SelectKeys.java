package de.dalrefen.ecard.client.sign.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.control.step.KeyProviderStep;
import de.dalrefen.ecard.client.control.step.StepFactory;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.ecard.client.model.KeyUsage;
import de.dalrefen.ecard.client.model.ProcessPolicy;
import de.dalrefen.ecard.client.model.formular.steps.SelectKeysFormular;
import de.dalrefen.ecard.client.model.formular.steps.StepFormular;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;
import de.dalrefen.ecard.client.sign.gui.step.SelectKeysView;

import java.nio.file.Path;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Signing step in which the user picks the signing key; the key usage passed to the base class is
 * always SIGN.
 */
public class SelectKeys extends KeyProviderStep
{
  private static final Logger LOG = LogManager.getLogger(SelectKeys.class);

  /********
   * constructor
   ********/
  public SelectKeys()
  {
    super(StepFactory.StepName.selectkeys, KeyUsage.SIGN);
  }

  /********
   * Erzeugt das JPanel zur Anzeige des Schrittes
   ********/
  @Override
  public void setJComponent()
  {
    viewPanel = new SelectKeysView(this);
  }

  /********
   * Returns a HashMap with all referenced licence features for this step
   ********/
  @Override
  public HashMap<String, LicenceTyp> getDefaultLicenceTypes()
  {
    HashMap<String, LicenceTyp> processLicenceTypes = new HashMap<>();
    // step
    processLicenceTypes.put(getLicenceTypKey(), LicenceTyp.enable);
    // The signature-level feature key is built from the step's own licence key plus
    // "/signaturelevel", so it follows any change to that key.
    processLicenceTypes.put(getLicenceTypKey() + "/signaturelevel", LicenceTyp.enable);
    // keyprovider
    processLicenceTypes.put("process/sign/key/software", LicenceTyp.enable);
    processLicenceTypes.put("process/sign/key/signservice", LicenceTyp.enable);
    processLicenceTypes.put("process/sign/key/signserviceDS", LicenceTyp.enable);
    processLicenceTypes.put("process/sign/key/BNotK", LicenceTyp.enable);
    return processLicenceTypes;
  }

  /********
   * Accepts only a SelectKeysFormular as form for this step
   ********/
  @Override
  public boolean setProcessFormular(StepFormular form)
  {
    // Any other form type is refused with false and never reaches the base class, so the stored
    // form stays unchanged.
    if (!(form instanceof SelectKeysFormular))
      return false;
    return super.setProcessFormular(form);
  }

  /********
   * Returns a String for an explanation, why the step is not complete
   * @return empty String if Step is complete, message for imcompleteDetails else
   ********/
  @Override
  public String getInCompleteDetails()
  {
    if (isStateComplete())
    {
      return "";
    }
    else
    {
      return Messages.getString("selectkeys.incomplete.tooltip");
    }
  }

  /********
   * Return serialnumber from Form or config
   * @return serialnumber from the form if set, otherwise the configured value (may be null)
   ********/
  public String getSerialnumber()
  {
    // wenn im Formular vorhanden, dann auf jedenfall diesen Wert nehmen

    String strSerialnumberConfig = getFromConfigCardProvider(); 
    
    // A serial number from the form wins only if it is non-null and not blank after trimming; a
    // whitespace-only value falls back to the configured one.
    if (form instanceof SelectKeysFormular)
    {
      SelectKeysFormular selectKeysFormular = (SelectKeysFormular) form;

      if ((selectKeysFormular.getSerialnumber() != null) && (!selectKeysFormular.getSerialnumber().trim().isEmpty()))
      {
        String strSerialnumberParam = selectKeysFormular.getSerialnumber();
        LOG.debug("serialnumber aus Request {}", strSerialnumberParam);
        return strSerialnumberParam;
      }
    }
    
    // When nothing is configured, a note is logged instead of the value, and the raw config value,
    // possibly null or blank, is still returned.
    LOG.debug("serialnumber aus Config : '{}'", ((strSerialnumberConfig == null || strSerialnumberConfig.trim().isEmpty()) ? " ist in Konfiguration nicht gespeichert." : strSerialnumberConfig));
    
    return strSerialnumberConfig;
  }
  
  /********
   * Return the software keystore path from config
   * @return the configured path, or null if none is configured
   ********/
  public Path getSWkeyStore()
  {
    LOG.trace("");
    String strSWconfigPath = getFromConfigSWProvider();
 
    // A null or blank configured path counts as not configured and gives null; Path.of throws
    // InvalidPathException for a malformed string.
    if (strSWconfigPath != null && (!strSWconfigPath.trim().isEmpty()))
    {
      LOG.trace(strSWconfigPath);
      
      Path path = Path.of(strSWconfigPath);
      LOG.trace("Path : {}", path);
      
      LOG.debug("sign/selectkeys/keyprovider/_0/softwareKP : {}", path == null ? " ist nicht konfiguriert." : path);

      return path;
    }
    else
      return null;
  }

  
  
  /**
   * The policy comes from the shared Document singleton, not from this step.
   */
  public ProcessPolicy getProcessPolicy()
  {
    return Document.getInstance().getProcessPolicy();
  }
}
