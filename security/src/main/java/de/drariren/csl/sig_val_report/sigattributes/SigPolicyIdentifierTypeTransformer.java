/*
 * Converts an SVP signature-policy identifier attribute into the SVR SigPolicyIdentifier element,
 * copying the signed flag and rewriting the identifier. A dotted numeric OID becomes a URN through
 * ReportUtil, while any other string is kept as it is. Attributes of other declared types are
 * forwarded to the successor set through append, or yield null when there is none.
 */
package de.drariren.csl.sig_val_report.sigattributes;

import de.drariren.csl.sig_val_report.ReportCreationContext;
import de.drariren.csl.sig_val_report.ReportUtil;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.validate.svp.AttributeBaseType;
import de.drariren.csl.validate.svp.SigPolicyIdentifierType;

import jakarta.xml.bind.JAXBElement;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.etsi.uri._19102.v1_2_2.ObjectFactory;
import org.etsi.uri._19102.v1_2_2.SASigPolicyIdentifierType;

/**
 * Transformiert {@link SigPolicyIdentifierType} Objekte aus dem SVP nach SVR
 *
 */
public class SigPolicyIdentifierTypeTransformer implements SVPSigAttributeToSVRTransformer
{

  /**
   * The first arc is one digit, then come 0 to 100 middle arcs, then a final arc: 1.2 and 1.2.3
   * match, while 12.3, 1 and 1.2. do not.
   */
  private static final Pattern OID_PATTERN = Pattern.compile("^\\d\\.(?:\\d+\\.){0,100}\\d+$");

  private final ObjectFactory svrFactory;

  private SVPSigAttributeToSVRTransformer nextTransformer;

  public SigPolicyIdentifierTypeTransformer(ObjectFactory svrFactory)
  {
    this.svrFactory = svrFactory;
  }

  @Override
    public SVPSigAttributeToSVRTransformer append(SVPSigAttributeToSVRTransformer next)
  {
    nextTransformer = next;
    // Returns the successor so further links can be chained onto it.
    return next;
  }

  @Override
    public JAXBElement<?> transform(JAXBElement<? extends AttributeBaseType> attrToTransform,
                                    SignatureValidationResult signatureValidationResult,
                                    ReportCreationContext reportContext)
  {
    JAXBElement<?> result = null;
    if (attrToTransform.getDeclaredType() == SigPolicyIdentifierType.class)
    {
      SigPolicyIdentifierType svpSigPolicyId = (SigPolicyIdentifierType)attrToTransform.getValue();
      SASigPolicyIdentifierType saSigPolicyId = svrFactory.createSASigPolicyIdentifierType();
      saSigPolicyId.setSigned(svpSigPolicyId.isSigned());
      String sigPolicyIdentifier = svpSigPolicyId.getSigPolicyId();
      String svrPolicyIdString;
      // A non-OID identifier, such as a URI, passes through unchanged.
      if (isOid(sigPolicyIdentifier))
      {
        svrPolicyIdString = ReportUtil.createUrnFromOid(sigPolicyIdentifier);
      }
      else
      {
        svrPolicyIdString = sigPolicyIdentifier;
      }
      saSigPolicyId.setSigPolicyId(svrPolicyIdString);
      result = svrFactory.createSignatureAttributesTypeSigPolicyIdentifier(saSigPolicyId);
    }
    if (result == null && nextTransformer != null)
    {
      result = nextTransformer.transform(attrToTransform, signatureValidationResult, reportContext);
    }
    return result;
  }


  /**
   * Evaluiert ob ein Signature Policy Bezeichner einen OID darstellt
   */
  private boolean isOid(String sigPolicyIdentifier)
  {
    // matches() requires the whole string to fit, in addition to the anchors in the pattern.
    Matcher oidPatternMatcher = OID_PATTERN.matcher(sigPolicyIdentifier);
    return oidPatternMatcher.matches();
  }

}
