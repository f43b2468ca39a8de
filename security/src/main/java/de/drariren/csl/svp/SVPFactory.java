/*
 * Static helpers that build svp objects. They create validation results from a major result, an
 * optional minor result and message codes given as strings, code objects or lists, and they build
 * message codes with parameters. They also copy algorithm identifiers and commons validation
 * results into their svp counterparts, and create typed dates, policy entries and object results.
 * Each method builds a new object unless it returns null for null input, and messages are appended
 * to the list that the new result's getMessages returns.
 */
package de.drariren.csl.svp;

import de.dalrefen.algorithm_identifier.DigestAlgorithm;
import de.dalrefen.algorithm_identifier.PaddingAlgorithm;
import de.dalrefen.algorithm_identifier.gen.FormatAlgorithm;
import de.dalrefen.algorithm_identifier.gen.SignatureAlgorithmBase;
import de.drariren.csl.uom.validate.DateType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.validate.svp.EvaluatedPolicyEntry;
import de.drariren.csl.validate.svp.ObjectValidationResult;
import de.drariren.csl.validate.svp.SignatureAlgorithm;
import de.drariren.csl.validate.svp.TypedDate;
import de.drariren.csl.validate.svp.ValidationMessageCode;
import de.drariren.csl.validate.svp.ValidationResult;
import de.drariren.csl.validation.policy.EvaluatedValidationPolicyType;

import java.util.Date;
import java.util.List;

public class SVPFactory {

  /**
   * Only the major result is set; minor and messages stay at the new object's defaults.
   */
  public static ValidationResult createResultOk() {
    ValidationResult res = new ValidationResult();
    res.setMajor(MajorTotalResult.TOTAL_PASSED);
    return res;
  }

  public static ValidationResult create( MajorTotalResult major, MinorResult minor) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    return res;
  }

  /**
   * Each string becomes a parameterless message code, in argument order; passing no strings gives
   * a result without messages.
   */
  public static ValidationResult create( MajorTotalResult major, MinorResult minor, String... messageCodes) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    List<ValidationMessageCode> messages = res.getMessages();
    for (String messageCode : messageCodes) {
      messages.add(createMessageCode(messageCode));
    }
    return res;
  }

  /**
   * Creates a validationResult with the given values. The messageCodes also get
   * added to the result.
   * 
   * @param major
   * @param minor
   * @param messageCodes
   */
  public static ValidationResult create( MajorTotalResult major, List<ValidationMessageCode> messageCodes, MinorResult minor) {
    // The list sits between major and minor because a (major, minor, List) overload already exists
    // and both lists erase to List, so the two signatures would clash; the given code objects are
    // added as they are, not copied.
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    List<ValidationMessageCode> messages = res.getMessages();
    for (ValidationMessageCode messageCode : messageCodes) {
      messages.add(messageCode);
    }
    return res;
  }

  /**
   * A call with only a code resolves here rather than to the varargs overload, since Java prefers
   * a fixed-arity match.
   */
  public static ValidationMessageCode createMessageCode( String messageCode) {
    ValidationMessageCode vmc = new ValidationMessageCode();
    vmc.setMessageCode(messageCode);
    return vmc;
  }

  /**
   * Same as the varargs form but for a list, which must not be null because it is iterated
   * directly.
   */
  public static ValidationResult create( MajorTotalResult major, MinorResult minor, List<String> messageCodes) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    List<ValidationMessageCode> messages = res.getMessages();
    for (String messageCode : messageCodes) {
      messages.add(createMessageCode(messageCode));
    }
    return res;
  }

  /**
   * Sets the major result and exactly one message code; minor is left unset.
   */
  public static ValidationResult create( MajorTotalResult major, String messageCode) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    List<ValidationMessageCode> messages = res.getMessages();
    messages.add(createMessageCode(messageCode));
    return res;
  }

  public static ValidationMessageCode createMessageCode( String messageCode,
                                                         Object... params) {
    ValidationMessageCode vmc = new ValidationMessageCode();
    vmc.setMessageCode(messageCode);
    // Parameters are added one at a time in the given order, e.g. createMessageCode(code, a, b)
    // yields parameters a then b.
    for (Object param : params) {
      vmc.addParam(param);
    }
    return vmc;
  }

  public static ValidationResult create( MajorTotalResult major,
                                         MinorResult minor,
                                         ValidationMessageCode messageCode) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    List<ValidationMessageCode> messages = res.getMessages();
    messages.add(messageCode);
    return res;
  }

  /**
   * Creates a validationResult with the given values. The argument array is
   * used as the parameters for the ValidationMessages
   * @param major
   * @param minor
   * @param msgCode
   * @param msgArgs
   * @return
   */
  public static ValidationResult createWithArg( MajorTotalResult major,
                                                MinorResult minor,
                                                String msgCode,
                                                Object... msgArgs) {
    ValidationResult res = new ValidationResult();
    res.setMajor(major);
    res.setMinor(minor);
    List<ValidationMessageCode> messages = res.getMessages();
    // msgArgs become the parameters of the single message code, not separate messages.
    messages.add(createMessageCode(msgCode, msgArgs));
    return res;
  }

  public static SignatureAlgorithm createSignatureAlgorithm( de.dalrefen.algorithm_identifier.SignatureAlgorithm sigAlg) {
    // Null in gives null out; the base, digest and padding parts are only set when present, while
    // the format part is set even when null.
    if (sigAlg == null) {
      return null;
    }
    SignatureAlgorithm result = new SignatureAlgorithm();
    SignatureAlgorithmBase baseAlgorithm = sigAlg.getBaseAlgorithm();
    if (baseAlgorithm != null) {
      // The base and format algorithm objects are stored as they are, whereas digest and padding
      // are converted into svp types.
      result.setBaseAlgorithm(baseAlgorithm);
    }
    DigestAlgorithm digestAlgorithm = sigAlg.getDigestAlgorithm();
    if (digestAlgorithm != null) {
      result.setDigestAlgorithm(createDigestAlgorithm(digestAlgorithm));
    }
    FormatAlgorithm formatAlgorithm = sigAlg.getFormatAlgorithm();
    result.setFormatAlgorithm(formatAlgorithm);
    PaddingAlgorithm paddingAlgorithm = sigAlg.getPaddingAlgorithm();
    if (paddingAlgorithm != null) {
      result.setPaddingAlgorithm(createPaddingAlgorithm(paddingAlgorithm));
    }
    result.setJCAName(sigAlg.getJCAName());
    result.setName(sigAlg.getName());
    result.setOID(sigAlg.getOID());
    result.setURI(sigAlg.getURI());
    return result;
  }

  public static de.drariren.csl.validate.svp.PaddingAlgorithm createPaddingAlgorithm( PaddingAlgorithm paddingAlgorithm) {
    if (paddingAlgorithm == null) {
      return null;
    }
    de.drariren.csl.validate.svp.PaddingAlgorithm result = new de.drariren.csl.validate.svp.PaddingAlgorithm();
    result.setJCAName(paddingAlgorithm.getJCAName());
    result.setName(paddingAlgorithm.getName());
    result.setOID(paddingAlgorithm.getOID());
    result.setURI(paddingAlgorithm.getURI());
    return result;
  }

  /**
   * Copies the digest size as well as the four identifiers that are copied for padding.
   */
  public static de.drariren.csl.validate.svp.DigestAlgorithm createDigestAlgorithm( DigestAlgorithm digestAlgorithm) {
    if (digestAlgorithm == null) {
      return null;
    }
    de.drariren.csl.validate.svp.DigestAlgorithm result = new de.drariren.csl.validate.svp.DigestAlgorithm();
    result.setDigestSize(digestAlgorithm.getDigestSize());
    result.setJCAName(digestAlgorithm.getJCAName());
    result.setName(digestAlgorithm.getName());
    result.setOID(digestAlgorithm.getOID());
    result.setURI(digestAlgorithm.getURI());
    return result;
  }

  /**
   * Converts a commons validation result into an svp one: major and minor are copied, and each
   * message is rebuilt with its code and its parameters in order; a null message list or a null
   * parameter list adds nothing.
   */
  public static ValidationResult create( de.drariren.csl.uom.validate.commons.ValidationResult parseError) {
    if (parseError == null) {
      return null;
    }
    ValidationResult vr = new ValidationResult();
    vr.setMajor(parseError.getMajor());
    vr.setMinor(parseError.getMinor());
    List<? extends de.drariren.csl.uom.validate.commons.ValidationMessageCode> parseErrorMessages = parseError.getMessages();
    if (parseErrorMessages != null) {
      List<de.drariren.csl.validate.svp.ValidationMessageCode> messages = vr.getMessages();
      for (de.drariren.csl.uom.validate.commons.ValidationMessageCode m : parseErrorMessages) {
        de.drariren.csl.validate.svp.ValidationMessageCode vmc = new de.drariren.csl.validate.svp.ValidationMessageCode();
        vmc.setMessageCode(m.getMessageCode());
        List<Object> parameters = m.getParameters();
        if(parameters != null) {
          parameters.forEach(vmc::addParam);
        }
        messages.add(vmc);
      }
    }
    return vr;

  }

  /**
   * Date and type are stored without checks, so nulls pass through.
   */
  public static TypedDate createTypedDate(Date date, DateType type) {
    TypedDate td = new TypedDate();
    td.setDate(date);
    td.setType(type);
    return td;

  }

  /**
   * The id is stored next to the policy without any uniqueness check.
   */
  public static EvaluatedPolicyEntry createPolicyEntry(int id, EvaluatedValidationPolicyType policy) {
    EvaluatedPolicyEntry result = new EvaluatedPolicyEntry();
    result.setId(id);
    result.setPolicy(policy);
    return result;
  }

  /**
   * Only the object type id is set; all other fields keep their defaults.
   */
  public static ObjectValidationResult createObjectValidationResult(String objectTypeID) {
    ObjectValidationResult inst = new ObjectValidationResult();
    inst.setObjectTypeID(objectTypeID);
    return inst;
  }

}
