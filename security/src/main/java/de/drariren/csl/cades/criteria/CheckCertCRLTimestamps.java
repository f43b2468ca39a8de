/*
 * Validates each certificate-and-CRL time stamp of a CMS signature through the configured
 * time-stamp plugin. It appends one TimestampValidationResult per time stamp, in list order, to
 * the matching list of the signature's result. A null list leaves those results untouched; an
 * empty list looks up the plugin but adds nothing.
 */
package de.drariren.csl.cades.criteria;

import de.drariren.csl.cades.CMSSignature;
import de.drariren.csl.core.impl.CumulatedValidationResultImpl;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.validate.commons.Timestamp;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.CAdESSignatureValidationResult;
import de.drariren.csl.validate.svp.TimestampValidationResult;
import de.drariren.csl.validation.AbstractDocumentPlugin;
import de.drariren.csl.validation.context.SignatureValidationContext;
import de.drariren.csl.validation.criteria.RecursiveValidationCriterion;
import de.drariren.csl.validation.tsp.TSPPlugin;
import de.drariren.csl.validation.tsp.TimestampedObject;

import java.util.List;

public class CheckCertCRLTimestamps extends
    RecursiveValidationCriterion<CMSSignature, CAdESSignatureValidationResult, Timestamp, TimestampValidationResult, SignatureValidationContext>
{

  @Override
  public void verify(CMSSignature signature, CAdESSignatureValidationResult result, SignatureValidationContext context)
  {

    List<TimestampedObject> timestamps = signature.getCertCRLTimestamps();
    if (timestamps != null)
    {
      CumulatedValidationResultImpl vr = new CumulatedValidationResultImpl();

      // The plugin registered under VALIDATE_TSP must be both a TSPPlugin and an
      // AbstractDocumentPlugin, or these casts throw ClassCastException.
      TSPPlugin plugin = (TSPPlugin)context.getConfiguration().
          getPlugin(Plugin.PluginID.VALIDATE_TSP.getID());

      List<TimestampValidationResult> results = result.getCertCRLTimestampValidationResult();
      for (TimestampedObject tsp : timestamps)
      {
        SignatureValidationContext tsContext = plugin.createContext(tsp, context);

        // Each time stamp gets its own child context, and its certificate path references are
        // cleared before the nested validation runs.
        tsContext.setCertificatePathReferences(null);

        TimestampValidationResult valResult = recursiveCall(tsp, (AbstractDocumentPlugin)plugin, tsContext);
        SignalAggregateUtil.aggregateCumulated(true, vr, valResult);

        results.add(valResult);
      }

    }

  }

}
