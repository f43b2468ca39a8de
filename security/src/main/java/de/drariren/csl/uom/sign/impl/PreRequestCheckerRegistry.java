/*
 * Checks, before signing, that each signer of a request carries the properties its policy's
 * signature level demands. The public SignPropertyCheckRule constants each fix how many properties
 * of one type a signer may hold, and the SignRequestSignatureLevelCheckRule enum groups them per
 * level, linking LTA to LT, LT to T and T to B as parents. The instance check reads a
 * ConstraintSignPolicy level, maps it to its enum constant and hands off to the static check,
 * which validates its arguments and lets that constant run its cached rules. The singleton
 * registry itself holds no state.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.CollectionRequestCheckRule;
import de.drariren.csl.uom.CoreException;
import de.drariren.csl.uom.RequestCheckRule;
import de.drariren.csl.uom.impl.Cardinality;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.ConstraintSignPolicy.SignatureLevel;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.SignProperty;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignedProperty;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperty;
import de.drariren.csl.uom.sign.props.CertificateValues;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.RevocationValues;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.SigningCertificate;
import de.drariren.csl.uom.sign.props.SigningTime;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PreRequestCheckerRegistry {

  /**
   * Signed-property rules used by level B: one SigningCertificate per signer and, with
   * ZERO_OR_ONE, at most one SigningTime.
   */
  public static final SignPropertyCheckRule<SignedProperty> RULE_SIGNING_CERTIFICATE_EXISTS = new SignPropertyCheckRule<SignedProperty>(Cardinality.ONE,
                                                                                                                                        SigningCertificate.class);
  public static final SignPropertyCheckRule<SignedProperty> RULE_SIGNING_TIME_EXISTS = new SignPropertyCheckRule<SignedProperty>(Cardinality.ZERO_OR_ONE,
                                                                                                                                  SigningTime.class);

  /**
   * Unsigned-property rules: level T adds one or more SignatureTimestamp per signer, and level LT
   * adds one RevocationValues and one CertificateValues each.
   */
  public static final SignPropertyCheckRule<UnsignedProperty> RULE_SIGNATURE_TIMESTAMP_EXISTS = new SignPropertyCheckRule<UnsignedProperty>(Cardinality.ONE_OR_MORE,
          SignatureTimestamp.class);
  public static final SignPropertyCheckRule<UnsignedProperty> RULE_REVOCATION_VALUES_EXISTS = new SignPropertyCheckRule<UnsignedProperty>(Cardinality.ONE,
          RevocationValues.class);
  public static final SignPropertyCheckRule<UnsignedProperty> RULE_RESTRICTION_CERTIFICATE_VALUES_EXISTS = new SignPropertyCheckRule<UnsignedProperty>(Cardinality.ONE,
          CertificateValues.class);

  /**
   * Created on the first getRegistry call and guarded by that method's lock on the class.
   */
  private static PreRequestCheckerRegistry registry;

  private PreRequestCheckerRegistry() {

  }

  /**
   * Lazily creates the single instance; synchronized so that concurrent first calls cannot create
   * two.
   */
  public static synchronized PreRequestCheckerRegistry getRegistry() {
    if (registry == null) {
      registry = new PreRequestCheckerRegistry();
    }
    return registry;
  }

  /**
   * Only a ConstraintSignPolicy triggers checks, and a null or other policy returns at once. The
   * request's options must not be null, or getOptions().getPolicy() throws NullPointerException.
   * The level is passed both directly and as its enum constant, so the static check's match test
   * holds unless valueOf finds no constant.
   */
  public void check(SignRequest signRequest) throws CoreException {
    SignPolicy policy = signRequest.getOptions().getPolicy();
    if (policy != null && ConstraintSignPolicy.class.isInstance(policy)) {
      SignatureLevel targetSignatureLevel = ConstraintSignPolicy.class.cast(policy).getSignatureLevel();
      check(SignRequestSignatureLevelCheckRule.valueOf(targetSignatureLevel), targetSignatureLevel, signRequest);
    }
  }

  /**
   * Either the rule or the level may be null, and the missing one is derived from the other; if
   * both are given they must name the same level. For example, rule T with level null resolves the
   * level to SignatureLevel.T and runs T, while rule B with level LT fails with "LT != B". A level
   * that valueOf cannot map leaves the rule null, so the comparison becomes level != null and
   * throws.
   */
  public static void check(SignRequestSignatureLevelCheckRule targetSignRequestSignatureLevelCheckRule,
                           ConstraintSignPolicy.SignatureLevel targetSignatureLevel,
                           SignRequest signRequest) throws CoreException {

    if (targetSignatureLevel == null && targetSignRequestSignatureLevelCheckRule == null) {
      throw new IllegalArgumentException("signature level and rule can not be null at the same time");
    }
    SignRequestSignatureLevelCheckRule lPolicySignPropertiesLevelRule = targetSignRequestSignatureLevelCheckRule != null ? targetSignRequestSignatureLevelCheckRule
                                                                                                                       : SignRequestSignatureLevelCheckRule.valueOf(targetSignatureLevel);
    ConstraintSignPolicy.SignatureLevel lSignatureLevel = targetSignatureLevel != null ? targetSignatureLevel
                                                                                       : getSignatureLevel(targetSignRequestSignatureLevelCheckRule);

    // Tested after the rule and level null test, so passing all three as null reports the pairing
    // error.
    if (signRequest == null) {
      throw new IllegalArgumentException("SignRequest can not be null");
    }

    if (lSignatureLevel != getSignatureLevel(lPolicySignPropertiesLevelRule)) {
      throw new IllegalArgumentException("not valid arguments used, rule must match signature level: " + lSignatureLevel + " != "
                                         + getSignatureLevel(lPolicySignPropertiesLevelRule));
    }

    // Any failing property count surfaces here as a CoreException from the level rule.
    lPolicySignPropertiesLevelRule.check(signRequest);

  }

  /**
   * Null-tolerant accessor, so the static check can compare levels even when no rule was resolved.
   */
  public static ConstraintSignPolicy.SignatureLevel getSignatureLevel(SignRequestSignatureLevelCheckRule policySignPropertiesLevelRule) {
    if (policySignPropertiesLevelRule == null) {
      return null;
    }
    else {
      return policySignPropertiesLevelRule.getSignatureLevel();
    }
  }

  public interface SignRequestCheckRule extends RequestCheckRule<SignPolicy, SignOptions, SignRequest, SignRequestCheckRule> {
  }

  public interface CollectionSignRequestCheckRule<T> extends SignRequestCheckRule, CollectionRequestCheckRule<T> {
  }

  /**
   * Counts the properties of one type on each signer and checks the count against a Cardinality.
   * It declares SignerInfo as its collection type, so the level rule passes it the request's
   * signer infos instead of the whole request.
   */
  public static class SignPropertyCheckRule<S extends SignProperty> implements CollectionSignRequestCheckRule<SignerInfo> {

    @Override
    public Class<SignerInfo> getCollectionType() {
      return SignerInfo.class;
    }

    private final Cardinality cardinality;
    private final Class<? extends S> propertyTypeClass;

    public SignPropertyCheckRule(Cardinality cardinality, Class<? extends S> propertyTypeClass) {
      this.cardinality = Objects.requireNonNull(cardinality);
      this.propertyTypeClass = Objects.requireNonNull(propertyTypeClass);
    }

    public Cardinality getCardinality() {
      return cardinality;
    }

    public Class<? extends S> getPropertyTypeClass() {
      return propertyTypeClass;
    }

    /**
     * Throws a CoreException naming the count, the property class and the expected cardinality
     * when Cardinality.check rejects the count. For example, a signer with two SigningCertificate
     * properties under ONE, if rejected, yields "count '2' of property 'class
     * ...SigningCertificate' not satisfied: exactly one is expected".
     */
    public void check(final int count) throws CoreException {

      String basePrefixErrorMessage = "count '" + count + "' of property '" + propertyTypeClass + "' not satisfied: ";
      if (!cardinality.check(count)) {
        switch (cardinality) {
          case NONE:
            throw new CoreException(basePrefixErrorMessage + "none expected");
          case ONE_OR_MORE:
            throw new CoreException(basePrefixErrorMessage + "one or more expected");
          case ZERO_OR_ONE:
            throw new CoreException(basePrefixErrorMessage + "zero or one expected");
          case ONE:
            throw new CoreException(basePrefixErrorMessage + "exactly one is expected");
          case ZERO_OR_MORE:
            throw new CoreException(basePrefixErrorMessage + "zero or more expected");
          default:
            break;
        }
      }
    }

    /**
     * A null collection means no signers and passes. Otherwise signers are checked in iteration
     * order, and the first one that fails stops the loop with its exception.
     */
    @Override
    public void check(Collection<SignerInfo> collection) throws CoreException {

      if (collection == null) {
        return;
      }
      for (SignerInfo signerInfo : collection) {
        check(signerInfo);
      }
    }

    /**
     * Counts only the properties among this signer's properties that PropertiesUtil.findProperties
     * matches for the configured type.
     */
    private void check(SignerInfo signerInfo) throws CoreException {

      final int count = PropertiesUtil.findProperties(getPropertyTypeClass(), signerInfo.getProperties()).size();
      check(count);
    }

  }

  /**
   * One constant per signature level, each holding its level, its parent level rule and the
   * property rules that level adds. NONE and LTA add none, because a null list is stored as an
   * empty one.
   */
  public static enum SignRequestSignatureLevelCheckRule implements SignRequestCheckRule {

    NONE(ConstraintSignPolicy.SignatureLevel.NONE, null),
    B(SignatureLevel.B, Arrays.asList(RULE_SIGNING_CERTIFICATE_EXISTS,
                                      RULE_SIGNING_TIME_EXISTS)),
    T(B, SignatureLevel.T, Arrays.asList(RULE_SIGNATURE_TIMESTAMP_EXISTS)),
    LT(T, SignatureLevel.LT, Arrays.asList(RULE_REVOCATION_VALUES_EXISTS, RULE_RESTRICTION_CERTIFICATE_VALUES_EXISTS)),
    LTA(LT, SignatureLevel.LTA, null);

    private final SignRequestSignatureLevelCheckRule parentRule;
    private final SignatureLevel signatureLevel;
    /**
     * Never null, because the constructor turns a null list into an empty immutable list.
     */
    private final List<SignRequestCheckRule> children;

    SignRequestSignatureLevelCheckRule(ConstraintSignPolicy.SignatureLevel signatureLevel, List<SignRequestCheckRule> children) {
      this(null, signatureLevel, children);
    }

    SignRequestSignatureLevelCheckRule(SignRequestSignatureLevelCheckRule parentRule,
                                       ConstraintSignPolicy.SignatureLevel signatureLevel,
                                       List<SignRequestCheckRule> children) {
      this.parentRule = parentRule;
      this.signatureLevel = signatureLevel;

      this.children = children == null ? Collections.emptyList()
                                       : children;
    }

    @Override
    public SignRequestSignatureLevelCheckRule getParentRule() {
      return parentRule;
    }

    public ConstraintSignPolicy.SignatureLevel getSignatureLevel() {
      return signatureLevel;
    }

    @Override
    public List<SignRequestCheckRule> getChildren() {
      return children;
    }

    /**
     * Overloads the generated valueOf(String) to look up by SignatureLevel, comparing by identity
     * over values() in declaration order. It returns null for a null level or for one that no
     * constant carries.
     */
    public static SignRequestSignatureLevelCheckRule valueOf(ConstraintSignPolicy.SignatureLevel signatureLevel) {

      if (signatureLevel == null) {
        return null;
      }

      for (SignRequestSignatureLevelCheckRule value : values()) {
        if (signatureLevel == value.getSignatureLevel()) {
          return value;
        }
      }
      return null;
    }

    /**
     * Filled once per constant from getRules and then reused. It is read and written only in the
     * synchronized getCachedRules, which locks on the constant because enum constants are shared
     * across threads.
     */
    private List<SignRequestCheckRule> cachedRules;

    @Override
    public synchronized List<SignRequestCheckRule> getCachedRules() {
      if (cachedRules == null) {
        cachedRules = getRules();
      }
      return cachedRules;
    }

    /**
     * For every rule in the cached list, each of its children runs: SignerInfo collection rules
     * get the request's signer infos, and any other child gets the whole request. The first child
     * that throws aborts the remaining checks. A null or empty list leaves the request unchecked.
     */
    @Override
    public void check(SignRequest signRequest) throws CoreException {
      List<SignRequestCheckRule> checkRules = getCachedRules();
      if (checkRules != null && !checkRules.isEmpty()) {

        for (SignRequestCheckRule checkRule : checkRules) {
          for (SignRequestCheckRule childRule : checkRule.getChildren()) {

            if (childRule instanceof CollectionRequestCheckRule
                && ((CollectionRequestCheckRule) childRule).getCollectionType().equals(SignerInfo.class)) {

              ((CollectionRequestCheckRule) childRule).check(signRequest.getOptions().getSignerInfos());
            }
            else {
              childRule.check(signRequest);
            }
          }
        }
      }
    }

  }

}
