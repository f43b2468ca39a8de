package de.drariren.csl.inspect.velocity;

import de.dalrefen.algorithm_identifier.Algorithm;
import de.dalrefen.algorithm_identifier.SignatureAlgorithm;
import de.dalrefen.ci.Flattable;
import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.drariren.csl.inspect.model.PreprocessedInternalLink;
import de.drariren.csl.inspect.model.PreprocessedMessageCode;
import de.drariren.csl.inspect.model.PreprocessedQualityInformation;
import de.drariren.csl.inspect.model.PreprocessedSignatureResult;
import de.drariren.csl.inspect.model.PreprocessedValidationReport;
import de.drariren.csl.result.LDAPEntry;
import de.drariren.csl.svp.SVPFactory;
import de.drariren.csl.uom.InternationalizedString;
import de.drariren.csl.uom.InternationalizedValue;
import de.drariren.csl.uom.Plugin;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.jcebase.X509AttributeCertificateImpl;
import de.drariren.csl.uom.jcebase.X509CertificateImpl;
import de.drariren.csl.uom.validate.CertificateLevel;
import de.drariren.csl.uom.validate.CertificateQualification;
import de.drariren.csl.uom.validate.CertificateQualityConstraints;
import de.drariren.csl.uom.validate.CertificateQualityResult;
import de.drariren.csl.uom.validate.CertificateType;
import de.drariren.csl.uom.validate.Quality;
import de.drariren.csl.uom.validate.QualityResult;
import de.drariren.csl.uom.validate.SignatureAlgorithmParameter;
import de.drariren.csl.uom.validate.SignatureValidationResult;
import de.drariren.csl.uom.validate.TLType;
import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.EUQualifiedCertificateType;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ResultAggregator;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;
import de.drariren.csl.utils.SignalAggregateUtil;
import de.drariren.csl.validate.svp.CertificateQualificationInformation;
import de.drariren.csl.validate.svp.ERSValidationResult;
import de.drariren.csl.validate.svp.PAdESRevisionValidationResult;
import de.drariren.csl.validate.svp.PublicKeyCertificateValidationResult;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Important note: No method may be deleted without checking its usage in the templates.
 * Due to the dynamic nature of Velocity templates, no compiler does this for us.
 */
public abstract class VelocityHelper {

  private static final Logger LOGGER = LoggerFactory.getLogger(VelocityHelper.class);

  /**
   * The system property is read once, when the class is loaded. Setting it later has no effect.
   */
  private static boolean isDevelopmentModeActive =
    System.getProperty("csl.disable.velocity.singleton") != null;

  /**
   * Development mode is active if the system property "csl.disable.velocity.singleton" is set.
   */
  public static boolean isDevelopmentModeActive() {
    return isDevelopmentModeActive;
  }

  /**
   * Create a new universally unique identifier.
   *
   * @return a new UUID.
   */
  public static String createUUID() {
    return UUID.randomUUID().toString();
  }

  /**
   * Returns the resource key describing the quality of a certificate. The key is built from the assumed quality,
   * the certificate type and the major result. If the quality was overridden, a list of the key and the warning hint is
   * returned instead.
   *
   * @param rb the resource bundle providing the warning hint
   * @param qualityResult The certs quality result
   * @return the key, a list of key and warning hint, or null if no quality result is given
   */
  public static Object printCertQuality(HTMLEscapingResourceBundle rb, CertificateQualityResult qualityResult) {
    if (qualityResult == null) {
      return null;
    }

    final Quality assumedQuality = qualityResult.getAssumedQuality();
    final CertificateType certificateType = qualityResult.getCertificateType();
    MajorTotalResult result = qualityResult.getMajor();

    // An indeterminate result gives a key without quality and type:
    // "quality.certificate.INDETERMINATE".
    if (result == MajorTotalResult.INDETERMINATE) {
      return "quality.certificate." + result;
    }

    // For example, assumed QC, type INDETERMINATE and TOTAL_PASSED give
    // "quality.certificate.QC.INDETERMINATE.TOTAL_PASSED".
    final String qualityKey = "quality.certificate." + assumedQuality + '.' + certificateType + '.' + result;
    return checkWarningRequired(rb, qualityResult, qualityKey);
  }

  public static Object printSigQuality(HTMLEscapingResourceBundle rb, QualityResult qualityResult) {
    // qualityResult and its certificate quality result must both be non-null. Unlike
    // printCertQuality, there is no null check here.
    final CertificateQualityResult certQualityResult = qualityResult.getCertificateQualityResult();
    MajorTotalResult result = certQualityResult.getMajor();

    String infix = "";
    // Java gives && higher precedence than ||. This reads as "advanced based on qualified" OR ("QC
    // perspective" AND no QSCD info). Either case adds the infix, and the certificate's own major
    // result is kept.
    if (isAdvancedBasedOnQualified(certQualityResult) || isQCPerspective(certQualityResult) && !hasQSCDInfo(certQualityResult)) {
      infix = "AC_BASED_ON.";
    }
    else if (Quality.QC.equals(certQualityResult.getAssumedQuality())) {
      // Only a QC certificate outside the AC_BASED_ON case takes its major result from the
      // signature's overall result instead of from the certificate quality result.
      result = qualityResult.getOverallResult(true).getMajor();
    }

    final Quality certQuality;
    Quality determinedQuality = certQualityResult.getQuality();
    // A determined quality wins. The assumed quality is used only when the determined one is
    // INDETERMINATE.
    if (Quality.INDETERMINATE.equals(determinedQuality)) {
      certQuality = certQualityResult.getAssumedQuality();
    }
    else {
      certQuality = determinedQuality;
    }
    final CertificateType certType = certQualityResult.getCertificateType();
    final String qualityKey = "quality.signature." + infix + certQuality + '.' + certType + '.' + result;

    return checkWarningRequired(rb, certQualityResult, qualityKey);
  }

  private static final String WARN_HINT_KEY = "quality.certificate.warn.hint";

  private static Object checkWarningRequired(HTMLEscapingResourceBundle rb, CertificateQualityResult qualityResult, final String qualityKey) {
    // The overridden-QC warning is only considered for quality AC. getQuality() must not be null
    // here, because equals is called on it.
    if (!qualityResult.getQuality().equals(Quality.AC)) {
      return qualityKey;
    }
    boolean requiresWarning = false;
    List<? extends ValidationMessageCode> messages = qualityResult.getMessages();
    for (ValidationMessageCode msgCode : messages) {
      if (msgCode.getMessageCode().equals("quality_qc_overriden")) {
        requiresWarning = true;
        break;
      }
    }
    if (requiresWarning) {
      // instead of a simple string, return the quality key together with the warning hint text
      final List<String> qualityAndWarning = new ArrayList<>(2);
      qualityAndWarning.add(qualityKey);
      qualityAndWarning.add(rb.getString(WARN_HINT_KEY));
      return qualityAndWarning;
    }
    return qualityKey;
  }

  public static Object getAssumedCertificateQuality(CertificateQualityResult qualityResult) {
    // an indeterminate assumed quality is treated as DC
    Quality quality = qualityResult.getAssumedQuality();
    if (Quality.INDETERMINATE.equals(quality)) {
      quality = Quality.DC;
    }

    final CertificateType certificateType = qualityResult.getCertificateType();
    // This reads as quality DC OR (major not TOTAL_PASSED AND type INDETERMINATE). In both cases
    // the type suffix is dropped. For example, assumed QC with a passed result and an
    // INDETERMINATE type still yields "quality.certificate.assumed.QC.INDETERMINATE".
    if (quality.equals(Quality.DC) || !MajorTotalResult.TOTAL_PASSED.equals(qualityResult.getMajor())
      && CertificateType.INDETERMINATE.equals(certificateType)) {
      return "quality.certificate.assumed." + quality;
    }

    return "quality.certificate.assumed." + quality + '.' + certificateType;
  }

  private static final String QcSSCD = "0.4.0.1862.1.4";

  private static final String QCPPLUS = "0.4.0.1456.1.1";

  private static final String QCWithSSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithSSCD";

  private static final String QCWithQSCD = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCWithQSCD";

  private static final String QCQSCDManagedOnBehalf = "http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCQSCDManagedOnBehalf";

  private static final List<String> QSCD_QUALIFIERS = Arrays.asList(QCWithSSCD, QCWithQSCD, QCQSCDManagedOnBehalf);

  /**
   * This is the concatenation of the two enum names, "ACQC". It is returned as a distinct result
   * type next to the plain enum names.
   */
  private static final String ACQC = Quality.AC.name() + Quality.QC.name();

  private static boolean isAdvancedBasedOnQualified(final CertificateQualityResult certQualityResult) {
    TLType tlType = certQualityResult.getTLType();
    if (tlType == null) {
      return false;
    }
    final CertificateQualityConstraints constraints = certQualityResult.getConstraints();
    final List<String> qualifiers = constraints.getQualifiers();
    final List<String> qcStatements = constraints.getQCStatements();

    // This holds when the certificate has no QcSSCD statement and the trusted list marks it with
    // either of the two "no QSCD/SSCD" qualifiers. The TL type only needs to be non-null.
    return !qcStatements.contains(QcSSCD)
      && (qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoQSCD")
      || qualifiers.contains("http://uri.etsi.org/TrstSvc/TrustedList/SvcInfoExt/QCNoSSCD"));
  }

  public static String getSignatureResultType(CertificateQualityResult certQualityResult) {

    if (isAdvancedBasedOnQualified(certQualityResult)) {
      return ACQC;
    }

    final TLType tlType = certQualityResult.getTLType();
    final String serviceTypeIdentifier = certQualityResult.getConstraints().getServiceTypeIdentifier();
    if (isQcPerspective(tlType, serviceTypeIdentifier)) {
      // A certificate seen from the QC perspective is reported as QC only when some QSCD evidence
      // exists. Otherwise it is reported as ACQC.
      return hasQSCDInfo(certQualityResult) ? Quality.QC.name() : ACQC;
    }

    // This reads as DRARIREN OR CUSTOM OR (OFFICIAL AND the CA/PKC service type). Any other
    // official service type falls through to DC.
    if (TLType.DRARIREN.equals(tlType)
      || TLType.CUSTOM.equals(tlType)
      || TLType.OFFICIAL.equals(tlType) && "http://uri.etsi.org/TrstSvc/Svctype/CA/PKC".equals(serviceTypeIdentifier)) {
      return Quality.AC.name();
    }
    // A null TL type also ends here, because every check above is false for it. getConstraints()
    // is still called on line 225 before that, so it must not return null.
    return Quality.DC.name();
  }

  private static boolean isQCPerspective(final CertificateQualityResult certQualityResult) {
    TLType tlType = certQualityResult.getTLType();
    if (tlType == null) {
      return false;
    }
    final String serviceTypeIdentifier = certQualityResult.getConstraints().getServiceTypeIdentifier();
    return isQcPerspective(tlType, serviceTypeIdentifier);
  }

  private static boolean isQcPerspective(TLType tlType, final String serviceTypeIdentifier) {
    if (tlType == null) {
      return false;
    }
    return TLType.OFFICIAL.equals(tlType) && "http://uri.etsi.org/TrstSvc/Svctype/CA/QC".equals(serviceTypeIdentifier);
  }

  private static boolean hasQSCDInfo(final CertificateQualityResult certQualityResult) {
    final CertificateQualityConstraints constraints = certQualityResult.getConstraints();
    final List<String> qualifiers = constraints.getQualifiers();
    final List<String> qcStatements = constraints.getQCStatements();
    final List<String> policies = constraints.getCertificatePolicies();

    // Any one of the three sources is enough: a listed qualifier, the QcSSCD statement, or the
    // QCP+ policy.
    return qualifiers.stream().anyMatch(QSCD_QUALIFIERS::contains)
      || qcStatements.contains(QcSSCD)
      || policies.contains(QCPPLUS);

  }

  public static Class<?> getClass(String type) {
    try {
      // Class.forName also initializes the class. A failed initialization or link surfaces as a
      // LinkageError and, like an unknown name, yields null. isInstanceOf then treats that as
      // false.
      return Class.forName(type);
    }
    catch (ClassNotFoundException | LinkageError ex) {
      return null;
    }
  }

  public static boolean isInstanceOf(Object object, String type) {
    return isInstanceOf(object, getClass(type));
  }

  public static boolean isInstanceOf(Object object, Class<?> typeClass) {
    if ((object == null) || (typeClass == null)) {
      return false;
    }
    return typeClass.isInstance(object);
  }

  public static boolean isClass(Object object, String type) {
    if (object == null) {
      return false;
    }
    // This compares the fully qualified name, ignoring case. isSimpleClass compares the simple
    // name only.
    return object.getClass().getName().equalsIgnoreCase(type);
  }

  public static boolean isSimpleClass(Object object, String type) {
    if (object == null) {
      return false;
    }
    return object.getClass().getSimpleName().equalsIgnoreCase(type);
  }

  public static boolean isEnum(Object object) {
    if (object == null) {
      return false;
    }
    return object.getClass().isEnum();
  }

  public static boolean containsURL(Object linkObject) {
    if (linkObject == null) {
      return false;
    }
    if ((linkObject instanceof URL) || (linkObject instanceof URI)) {
      return true;
    }
    else if (linkObject instanceof String) {
      // The check ignores case. Lowercasing with Locale.ENGLISH keeps the result independent of
      // the default locale's case rules. The scheme may appear anywhere in the text.
      String value = ((String) linkObject).toLowerCase(Locale.ENGLISH);
      if ((value.indexOf("http://") >= 0) || (value.indexOf("https://") >= 0)
        || (value.indexOf("file:/") >= 0) || (value.indexOf("ftp://") >= 0)) {
        return true;
      }
    }
    return false;
  }

  private static final String REG_EXP_URL = "(((https?|ftp|file)://)|(file:/))[-a-zA-Z0-9+&@#/%?=~_|!:,.;()]*[-a-zA-Z0-9+&@#/%?=~_|!:,;]";

  private static final Pattern URL_PATTERN = Pattern.compile(REG_EXP_URL);

  public Pattern getURLPattern() {
    return URL_PATTERN;
  }

  public String getAsLink(Object linkObject) {
    if (linkObject == null) {
      return "";
    }
    if ((linkObject instanceof URL) || (linkObject instanceof URI)) {
      // URL and URI objects are wrapped whole, without scanning them against the pattern.
      return "#setExternalLink('" + linkObject.toString() + "')";
    }
    String linkData;
    if (linkObject instanceof String) {
      linkData = (String) linkObject;
    }
    else {
      linkData = linkObject.toString();
    }
    Matcher matcher = getURLPattern().matcher(linkData);
    int lastStartPos = 0;
    int cntMatches = 0;
    StringBuilder sb = new StringBuilder();
    while (matcher.find()) {
      cntMatches++;
      // Text between matches is copied through unchanged. Only the matched URLs are wrapped.
      if (lastStartPos < matcher.start()) {
        sb.append(linkData.substring(lastStartPos, matcher.start()));
      }
      sb.append("#setExternalLink('").append(linkData.substring(matcher.start(), matcher.end()))
        .append("')");
      lastStartPos = matcher.end();
    }
    if (cntMatches > 0) {
      // Every match ends after at least one character, so lastStartPos is positive here, and the
      // text after the last link is appended.
      if (lastStartPos > 0) {
        sb.append(linkData.substring(lastStartPos));
      }
      return sb.toString();
    }
    // Text without any URL is returned as given.
    return linkData;
  }

  /**
   * @param rb A ResourceBundle for translating the urls found in the ResourceBundle
   * @param urls The URLs, used as keys
   * @return The translations, each followed by its URL in brackets.
   */
  public static List<String> getURLs(HTMLEscapingResourceBundle rb, Collection<String> urls) {
    List<String> res = new ArrayList<>();
    for (String url : urls) {
      // Each URL adds two entries: the translation, then the URL in brackets. Two URLs therefore
      // give four entries.
      res.add(rb.getHTML(url));
      res.add('(' + url + ')');
    }
    return res;
  }

  public static String getNameFromURL(HTMLEscapingResourceBundle rb, String url) {
    // A "<url>.name" key takes priority. Without it, the last path segment is used; for "a/b/c"
    // the result is "c". A trailing slash gives an empty string.
    if (rb.containsKey(url + ".name")) {
      return rb.getString(url + ".name");
    }
    else if (url.contains("/")) {
      return url.substring(url.lastIndexOf('/')).replace("/", "");
    }
    else {
      return url;
    }
  }

  /**
   * @param rb A ResourceBundle for translating the urls found in the ResourceBundle
   * @param url comma separated URLs
   * @return The translated URLs, one per line.
   */
  public static String getTranslatedURL(HTMLEscapingResourceBundle rb, Object url) {
    if (url == null) {
      return null;
    }
    String urlText = url.toString();
    String[] splits = urlText.split(",");
    StringBuilder sb = new StringBuilder();
    for (String u : splits) {
      // u is a String, so this calls the two-argument String overload, not this method again. Each
      // part is followed by a newline, including the last one. Parts are not trimmed.
      sb.append(getTranslatedURL(rb, u));
      sb.append("\n");
    }
    return sb.toString();
  }

  /**
   * @param text Enclose the text in brackets
   * @return The text in brackets
   */
  public static String getInBrackets(String text) {
    // String concatenation turns null into "(null)".
    return '(' + text + ')';
  }

  /**
   * A description is a human readable text that can come from a translation or described in the File in cleartext.
   * 
   * @param rb A ResourceBundle for translating the urls found in the ResourceBundle
   * @return The translation if present, the escaped text otherwise.
   */
  public static String getDescription(HTMLEscapingResourceBundle rb, String urlText) {
    return getTranslatedURL(rb, urlText, true);
  }

  public static String getTranslatedURL(HTMLEscapingResourceBundle rb, String urlText) {
    return getTranslatedURL(rb, urlText, false);
  }

  /**
   * Finds a URL inside the given String and looks if it is a Translation Key as well.
   * If yes, then the return will have the Translation of this URL instead of the plain url.
   * If the url is not a key, or no url is found, then the escaped urlText is returned.
   *
   * If excludeUrl is set, then only the Translation is returned, without the url itself.
   * 
   * @param rb Translation Resource Bundle
   * @param urlText the text
   * @param excludeUrl exclude the url
   * @return translated text or escaped text
   */
  private static String getTranslatedURL(HTMLEscapingResourceBundle rb, String urlText, boolean excludeUrl) {
    Matcher matcher = URL_PATTERN.matcher(urlText);
    // Only the first URL found in the text is considered, and only when it is a key in the bundle.
    if (matcher.find()) {
      String keyName = urlText.substring(matcher.start(), matcher.end());
      if (rb.isKey(keyName)) {
        if (!excludeUrl) {
          return rb.getHTML(keyName) + " (" + keyName + ')';
        }
        else {
          return rb.getHTML(keyName);
        }
      }
    }
    // no translated URL found, just escape the content
    return HTMLEscapingResourceBundle.escapeHTML(urlText);
  }

  public static String getList(List<?> list) {
    return getList(list, ", ");
  }

  /**
   * 
   * @param list list of objects
   * @param seperator separator string
   * @return the joined string, or null for a null or empty list
   */
  public static String getList(List<?> list, String seperator) {
    if (list == null || list.isEmpty()) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (Object item : list) {
      sb.append(seperator);
      sb.append(item.toString());
    }
    // Every item is preceded by the separator, and the leading one is cut off. For [a, b] with ",
    // " the builder holds ", a, b" and the result is "a, b". Items must not be null.
    return sb.length() > 0 ? sb.substring(seperator.length()) : "";
  }

  public static String getCertificateSubject(HTMLEscapingResourceBundle rb, X509Certificate x509Cert) {
    if (x509Cert != null && x509Cert.getSubjectX500Principal() != null) {
      return getCertificateCN(x509Cert.getSubjectX500Principal());
    }
    return rb.getHTML("value.not.present");
  }

  public static String getCertificateCN(X500Principal principal) {
    if (principal == null) {
      return null;
    }

    // Look for a CommonName(CN) attribute in the principal
    String cn = new LDAPEntry(principal).getCommonName();
    if (cn != null) {
      return cn;
    }

    // If it's not present try to collect the CN from the X500Principal
    String dn = principal.toString();
    // indexOf returns -1 when there is no "CN=", which makes cnPos 2, so the test below catches a
    // missing attribute. An attribute that is present but has nothing after "CN=" also falls back
    // to the full DN text.
    int cnPos = dn.indexOf("CN=") + 3;

    if (cnPos < 3 || dn.length() <= cnPos) {
      return dn;
    }

    int endPos = -1;

    if (dn.charAt(cnPos) == '"') {
      cnPos++;
      endPos = dn.indexOf("\"", cnPos);
    }
    else {
      // The search for the terminating comma starts one character after the value start. If there
      // is no comma, the value runs to the end of the DN.
      endPos = dn.indexOf(",", cnPos + 1);
      if (endPos == -1) {
        endPos = dn.length();
      }
    }

    // A quoted value with no closing quote (endPos -1) or an empty quoted value (endPos equal to
    // cnPos) cannot be cut out, so the whole DN is returned.
    if (endPos <= cnPos) {
      return dn;
    }

    cn = dn.substring(cnPos, endPos);

    // Only a value of the form "#" followed by an even number of characters is read as hex, so the
    // total length is odd and at least 3. Anything else, such as "#", "#4" or a plain name, is
    // returned unchanged.
    if (!cn.startsWith("#") || cn.length() < 3 || cn.length() % 2 == 0) {
      return cn;
    }

    // Try to recover the hex encoded CommonName

    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Hex pairs are read from index 1. For example, "#4142" yields the two bytes 0x41 and 0x42.
      for (int cnt = 1; cnt < cn.length(); cnt += 2) {
        baos.write(Integer.parseInt(cn.substring(cnt, cnt + 2), 16));
      }
      // The collected bytes are turned into text with the platform default charset. A non-hex pair
      // ends in the NumberFormatException fallback below.
      return baos.toString();
    }
    catch (NumberFormatException e) {
      return cn;
    }
  }

  public static String getIssuer(X509Certificate cert) {
    return getCertificateCN(cert.getIssuerX500Principal());
  }

  public static String getSubject(X509Certificate cert) {
    return getCertificateCN(cert.getSubjectX500Principal());
  }

  public static List<Flattable.Pair> getCertificateDetails(ResourceBundle rb, X509CertificateImpl x509CertImpl, boolean shortDetails) {
    try {
      // Convert x509CertImpl as X509Certificate does not provide flatten
      Certificate viCert = Certificate.forX509(x509CertImpl.getWrappedCertificate());
      return viCert.flatten(rb, shortDetails);
    }
    catch (Exception ex) {
      return null;
    }
  }

  public static List<Flattable.Pair> getCertificateDetails(ResourceBundle rb, X509AttributeCertificateImpl attCertImpl, boolean shortDetails) {
    try {
      // Serialize/deserialize attCertImpl due to missing flattening option
      AttributeCertificate viAttCert =
        new AttributeCertificate(attCertImpl.getWrappedCertificate().getEncoded());
      return viAttCert.flatten(rb, shortDetails);
    }
    catch (Exception ex) {
      return null;
    }
  }

  public static String getPairLabel(Flattable.Pair pair) {
    // A missing label or value yields an empty string, never null.
    return pair.hasLabel() ? pair.label : "";
  }

  public static String getPairValue(Flattable.Pair pair) {
    return pair.hasValue() ? pair.value : "";
  }

  public static String getPolicyName(ResourceBundle rb, PolicyInformation policyInformation) {
    String defaultName = null;
    final String lang = rb.getLocale().getLanguage();
    if (policyInformation != null) {
      for (InternationalizedString i18nName : policyInformation.getName()) {
        // An exact language match returns at once. Otherwise the last English entry is kept as the
        // fallback, and null means neither was found.
        if (lang.equalsIgnoreCase(i18nName.getLang())) {
          return i18nName.getValue();
        }
        else if ("en".equalsIgnoreCase(i18nName.getLang())) {
          defaultName = i18nName.getValue();
        }
      }
    }
    return defaultName;
  }

  public static String trim(Object object) {
    if (object == null) {
      return "";
    }

    return object.toString().trim();
  }

  /**
   * Does nothing.
   *
   * @param objects ignored
   */
  public static void debug(final Object... objects) {}

  /**
   * Logs the given messages at info level, but only in development mode. If the first message is a String containing
   * '%' or '{0', it is used as a format string (String.format or MessageFormat) filled with the remaining messages.
   * Otherwise every message is logged separately.
   *
   * @param logMessages list of objects to use for the log message
   */
  public static void log(final Object... logMessages) {
    if (!isDevelopmentModeActive()) {
      return;
    }
    // Formatting is tried only with more than one argument and a String first argument. A lone
    // String, or a template with neither marker, is logged element by element. Each element must
    // be non-null.
    if (logMessages.length > 1 && logMessages[0] instanceof String) {
      final String templateString = (String) logMessages[0];
      final Object[] templateParams = new Object[logMessages.length - 1];
      System.arraycopy(logMessages, 1, templateParams, 0, logMessages.length - 1);

      // '%' is checked first, so a template containing both markers is handled by String.format.
      if (templateString.indexOf("%") >= 0) {
        LOGGER.info(String.format(templateString, templateParams));
        return;
      }
      else if (((String) logMessages[0]).indexOf("{0") >= 0) {
        LOGGER.info(new MessageFormat(templateString).format(templateParams));
        return;
      }
    }
    for (Object obj : logMessages) {
      LOGGER.info(obj.toString());
    }
  }

  public static long getTimestamp() {
    return System.currentTimeMillis();
  }

  public abstract String escapeContent(String content);

  public String retrieveContent(HTMLEscapingResourceBundle rb, Object keyOrText) {
    if (keyOrText == null) {
      return "";
    }
    if (keyOrText instanceof String) {
      try {
        // Only a String is tried as a bundle key. A missing key is treated as literal text and
        // escaped.
        return rb.getHTML(keyOrText);
      }
      catch (MissingResourceException mr_ex) {
        //not a key, return content as escaped HTML
        return escapeContent((String) keyOrText);
      }
    }
    return escapeContent(keyOrText.toString());
  }

  public static String getHTMLTooltip(HTMLEscapingResourceBundle rb, String key) {
    try {
      // Tooltips use the key with ".tt" appended. A missing tooltip gives null.
      return rb.getHTML(key + ".tt");
    }
    catch (MissingResourceException mr_ex) {
      return null;
    }
  }

  private static Map<String, String> parameterDisplayNames;

  static {
    // These short labels replace parameter names in the extended display name. Names not listed
    // are shown as they are.
    parameterDisplayNames = new HashMap<>();
    parameterDisplayNames.put("class", "c");
    parameterDisplayNames.put("digestAlgorithm", "da");
    parameterDisplayNames.put("elength", "e");
    parameterDisplayNames.put("mlength", "m");
    parameterDisplayNames.put("moduluslength", "n");
    parameterDisplayNames.put("plength", "p");
    parameterDisplayNames.put("qlength", "q");
    parameterDisplayNames.put("r0", "r");
    parameterDisplayNames.put("saltentropy", "se");

  }

  private static void appendParameters(List<SignatureAlgorithmParameter> parameterList, StringBuffer name) {
    if (parameterList == null) {
      return;
    }
    for (SignatureAlgorithmParameter parameter : parameterList) {
      String parameterName = parameter.getName();
      name.append(" (");
      // For example, parameter "elength" with value 17 is appended as " (e = 17)".
      String shortName = parameterDisplayNames.get(parameterName);
      if (shortName != null) {
        name.append(shortName);
      }
      else {
        name.append(parameterName);
      }
      name.append(" = ");
      name.append(parameter.getValue());
      name.append(')');
    }
  }

  public static String getDisplayName(Algorithm algorithm, List<SignatureAlgorithmParameter> parameterList) {
    // For example, algorithm name "X" with parameter values 1 and 2 gives "X-1-2". A null
    // algorithm starts with "UNKNOWN".
    StringBuffer name = new StringBuffer(algorithm == null ? "UNKNOWN" : algorithm.getName());
    if (parameterList != null) {
      for (SignatureAlgorithmParameter parameter : parameterList) {
        name.append('-');
        name.append(parameter.getValue());
      }
    }
    return name.toString();
  }


  public static String getExtendedDisplayName(Algorithm algorithm, List<SignatureAlgorithmParameter> parameterList) {
    if (algorithm instanceof SignatureAlgorithm) {
      SignatureAlgorithm sigAlg = (SignatureAlgorithm) algorithm;

      StringBuffer name = new StringBuffer();
      // The layout is "<digest> <base> (name = value)... <padding> Formatting: <format>". Padding
      // and format are optional, but digest and base must be present.
      name.append(sigAlg.getDigestAlgorithm().getName());
      name.append(' ');
      name.append(sigAlg.getBaseAlgorithm().name());
      appendParameters(parameterList, name);
      if (sigAlg.getPaddingAlgorithm() != null) {
        name.append(' ');
        name.append(sigAlg.getPaddingAlgorithm().getName());
      }
      if (sigAlg.getFormatAlgorithm() != null) {
        name.append(" Formatting: ");
        name.append(sigAlg.getFormatAlgorithm().name());
      }
      return name.toString();
    }
    else {
      return getDisplayName(algorithm, parameterList);
    }
  }

  public static NestedResultCumulationInstruction getNestedResultCumulationInstruction(String name) {
    final NestedResultCumulationInstruction valueOf = NestedResultCumulationInstruction.valueOf(name);
    if (valueOf == null) {
      throw new IllegalArgumentException("There is no value in the enum with the provided name");
    }
    return valueOf;
  }

  /**
   * Combine the results according to the given NestedResultCumulationInstruction
   *
   * @param aggregators the {@link ResultAggregator} objects
   * @param instruction the {@link NestedResultCumulationInstruction} object
   * @return The result
   */
  public static CumulatedValidationResult getOverallResult(List<? extends ResultAggregator> aggregators, NestedResultCumulationInstruction instruction) {
    return SignalAggregateUtil.aggregate(aggregators, instruction);
  }

  /**
   * Combine the given validation results using the default aggregation of {@link SignalAggregateUtil}.
   *
   * @param aggregators the {@link ValidationResult} objects
   * @return The result
   */
  public static CumulatedValidationResult getOverallResultFromValidationResultList(List<? extends ValidationResult> aggregators) {
    return SignalAggregateUtil.aggregate(aggregators);
  }

  public CumulatedValidationResult filterValidationMessages(ResultAggregator srcResult) {
    return filterValidationMessages(srcResult, true);
  }

  /**
   * Use the signal aggregate util to exclude validation messages from the passed in srcResult
   *
   * @param srcResult the {@link ResultAggregator} object to filter
   * @param doFilter true to exclude the validation messages, false to include them
   * @return A {@link CumulatedValidationResult} object containing all of the information based on the passed in parameter
   */
  public CumulatedValidationResult filterValidationMessages(ResultAggregator srcResult, boolean doFilter) {
    final List<ResultAggregator> raList = new ArrayList<>();
    raList.add(srcResult);
    // doFilter true maps to INCLUDE_MINOR and false to INCLUDE_VALIDATION_MESSAGES. The source
    // result is aggregated on its own.
    return SignalAggregateUtil.aggregate(raList, doFilter ? NestedResultCumulationInstruction.INCLUDE_MINOR : NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);
  }

  public CumulatedValidationResult filterMinorResult(ResultAggregator srcResult) {
    return filterMinorResult(srcResult, true);
  }

  /**
   * Use the signal aggregate util to exclude minor results from the passed in srcResult
   *
   * @param srcResult the {@link ResultAggregator} object to filter
   * @param doFilter true to exclude the minor results, false to include validation messages
   * @return A {@link CumulatedValidationResult} object containing all of the information based on the passed in parameter
   */
  public CumulatedValidationResult filterMinorResult(ResultAggregator srcResult, boolean doFilter) {
    final List<ResultAggregator> raList = new ArrayList<>();
    raList.add(srcResult);
    // doFilter true maps to INCLUDE_MAJOR and false to INCLUDE_VALIDATION_MESSAGES.
    return SignalAggregateUtil.aggregate(raList, doFilter ? NestedResultCumulationInstruction.INCLUDE_MAJOR : NestedResultCumulationInstruction.INCLUDE_VALIDATION_MESSAGES);
  }

  public static String getLocalizedString(List<InternationalizedString> strings, ResourceBundle rb) {
    InternationalizedString localizedValue = getLocalizedValue(strings, rb);
    if (localizedValue != null) {
      return localizedValue.getValue();
    }
    return null;
  }

  public static <T extends InternationalizedValue> T getLocalizedValue(List<T> strings, ResourceBundle rb) {
    if (strings == null || strings.isEmpty()) {
      return null;
    }
    Locale locale = rb.getLocale();
    String language = null;
    if (locale != null) {
      language = locale.getLanguage();
    }
    T last = null;
    for (T is : strings) {
      //prefer the language of the locale
      final String lang = is.getLang();
      // Wrapping the entry's language in a Locale lowercases it before the comparison, so "DE"
      // matches a "de" locale. The first match wins.
      if (language != null && new Locale(lang).getLanguage().equals(language)) {
        return is;
      }
      // otherwise fall back to the last entry
      last = is;
    }
    // Without a match the last entry is returned, not an English one. This differs from
    // getPolicyName.
    return last;
  }

  /**
   * This method creates a simple instance of {@link MajorTotalResult#INDETERMINATE}, so that Velocity Templates
   * can obtain an indeterminate result without access to the SVPFactory.
   *
   * @return a new ValidationResult object with results of {@link MajorTotalResult#INDETERMINATE type}
   * @see SVPFactory
   */
  public static ValidationResult getIndeterminateResult() {
    // Casting null to MinorResult picks the intended SVPFactory.create overload.
    return SVPFactory.create(MajorTotalResult.INDETERMINATE, (MinorResult) null);
  }

  /**
   * This method creates a simple instance of {@link MajorTotalResult#INDETERMINATE}, so that Velocity Templates
   * can obtain an indeterminate result without access to the SVPFactory. This method allows the passing of a
   * specific optional messageCode.
   *
   * @return a new ValidationResult object with results of {@link MajorTotalResult#INDETERMINATE type}
   * @see SVPFactory
   */
  public static ValidationResult getIndeterminateResult(de.drariren.csl.validate.svp.ValidationMessageCode messageCode) {
    return SVPFactory.create(MajorTotalResult.INDETERMINATE, null, messageCode);
  }

  /**
   * This method creates a simple {@link PreprocessedMessageCode} for use in Velocity Templates.
   *
   * @return a new {@link PreprocessedMessageCode} object with no text or styles
   */
  public static PreprocessedMessageCode getPPMessageCode(String majorResult) {
    return new PreprocessedMessageCode(majorResult);
  }

  /**
   * This method creates a simple {@link PreprocessedMessageCode} for use in Velocity Templates.
   *
   * @param text Optional: text of the message
   * @return a new {@link PreprocessedMessageCode} object with no styles
   */
  public static PreprocessedMessageCode getPPMessageCode(String majorResult, String text) {
    return new PreprocessedMessageCode(majorResult, text);
  }

  /**
   * This method creates a simple {@link PreprocessedMessageCode} for use in Velocity Templates.
   *
   * @param text Optional: text of the message
   * @param styles Optional: style definitions
   * @return a new {@link PreprocessedMessageCode} object
   */
  public static PreprocessedMessageCode getPPMessageCode(String majorResult, String text, String styles) {
    return new PreprocessedMessageCode(majorResult, text, styles);
  }

  /**
   * This method resolves the overridden velocity filenames (and paths) for a given base filename
   * and a given pluginObjectTypeID. If both input parameters are not null, it looks for a file named
   * <baseName>_<pluginId>.vm (pluginId in lower case without "-Plugin"), otherwise for a file named <baseName>.vm.
   * If even the latter file cannot be found, or a parameter is null, this method returns null.
   *
   * @param baseName of the velocity template (path of the filename from the resources root dir without file extension)
   * @param pluginId A plugin id, identifying a plugin via a String identifier.
   * @return the VM filename, which should be used or otherwise null.
   */
  public static String getVMFilename(String baseName, String pluginId) {
    if (baseName == null || pluginId == null) {
      return null;
    }
    String VM_EXT = ".vm";
    // For example, baseName "a/b" with pluginId "Foo-Plugin" first tries "/a/b_foo.vm", then
    // "/a/b.vm". The name is returned without the leading slash.
    String pluginExt = '_' + pluginId.replace("-Plugin", "").toLowerCase(Locale.ENGLISH);
    if (!(VelocityHelper.class.getResource('/' + baseName + pluginExt + VM_EXT) == null)) {
      return baseName + pluginExt + VM_EXT;
    }
    else if (!(VelocityHelper.class.getResource('/' + baseName + VM_EXT) == null)) {
      return baseName + VM_EXT;
    }
    else {
      return null;
    }
  }

  /**
   * This retrieves the translation key for the qualified certificate type (both text and tooltip)
   *
   * @param e the signature validation result
   * @return the key
   */
  public static String getQualifiedCertificateTypePropertyKey(SignatureValidationResult e) {
    if (e == null) {
      return null;
    }

    PublicKeyCertificateValidationResult certResult = null;
    if (e instanceof PublicKeyCertificateValidationResult) {
      certResult = (PublicKeyCertificateValidationResult) e;
    }
    else {
      // The signing certificate result must be a PublicKeyCertificateValidationResult or null.
      // Otherwise the cast throws ClassCastException.
      certResult = (PublicKeyCertificateValidationResult) e.getSigningCertificateValidationResult();
    }

    if (certResult == null) {
      return null;
    }
    CertificateQualificationInformation qualityInformation = certResult.getQualityInformation();
    if (qualityInformation == null) {
      return null;
    }
    // The quality information must be the uom implementation, or this cast fails.
    CertificateQualification certificateQualification =
      ((de.drariren.csl.uom.validate.CertificateQualificationInformation) qualityInformation).getCertificateQualification();
    EUQualifiedCertificateType type =
      ((de.drariren.csl.uom.validate.CertificateQualificationInformation) qualityInformation).getCertificateType();
    if (type == null || certificateQualification == null) {
      return null;
    }
    final String postfix;
    switch (type) {
    case CERTIFICATE_FOR_ELECTRONIC_SIGNATURES:
      postfix = "";
      break;
    case CERTIFICATE_FOR_ELECTRONIC_SEALS:
      postfix = "_SEAL";
      break;
    case CERTIFICATE_FOR_WEBSITE_AUTHENTICATION:
      postfix = "_WSA";
      break;
    default:
      postfix = "_UNKNOWN";
      break;
    }
    // The key is "<enum class name>.<NAME>" plus the postfix. Signature certificates get no
    // postfix, and types not listed get "_UNKNOWN".
    return certificateQualification.getClass().getName() + '.' + certificateQualification.name() + postfix;
  }

  public static String getMatchingCSSClass(final String cssClasses, final String regex, final String defaultValue) {
    if (cssClasses == null) {
      return defaultValue;
    }
    // Classes are split on single spaces and trimmed. The regex must match the whole token, and
    // the first match wins.
    final String[] cssClassArray = cssClasses.split(" ");
    for (String cssClass : cssClassArray) {
      if (cssClass.trim().matches(regex)) {
        return cssClass.trim();
      }
    }
    return defaultValue;
  }

  /**
   * This method get the htmlescaped value for the given countryCode or missingValue
   *
   * @param rb the resource bundle
   * @param countryCode the code
   * @param countryCodeKeyPrefix the keyPrefix
   * @param missingResourceKey the missingResourceKey
   * @param nullValueKey the nullValueKey
   * @return the escaped value
   */
  public static String getISO31662CountryCode(HTMLEscapingResourceBundle rb, String countryCode, String countryCodeKeyPrefix, String missingResourceKey, String nullValueKey) {
    if (countryCode != null) {
      // For example, prefix "c." with code "de" gives the key "c.DE". A missing key falls back to
      // missingResourceKey formatted with the original code.
      final String key = countryCodeKeyPrefix + countryCode.toUpperCase();
      try {
        return rb.getHTML(key);
      }
      catch (MissingResourceException mr_ex) {
        return rb.getHTML(missingResourceKey, countryCode);
      }
    }
    return rb.getHTML(nullValueKey);
  }

  /**
   * This method combines the MinorResults and Messages of a {@link ValidationResult} into a list of readable messages.
   *
   * @param result the validation result
   * @param rb ResourceBundle
   * @param rbVal ResourceBundle for the ValidationMessages. If no rbVal is submitted, rb is used as a fallback.
   * @return List of messages (MinorResult + Messages)
   */
  public List<String> getMessages(ValidationResult result, HTMLEscapingResourceBundle rb, HTMLEscapingResourceBundle rbVal) {
    List<String> messageList = new ArrayList<>();
    // A null message list counts as no validation messages.
    boolean hasValidationMessages = result.getMessages() != null && !result.getMessages().isEmpty();
    final Set<MinorResult> minorResultSet;
    if (result instanceof CumulatedValidationResult) {
      minorResultSet = ((CumulatedValidationResult) result).getMinorResults();
    }
    else {
      minorResultSet = new HashSet<>();
      minorResultSet.add(result.getMinor());
    }
    for (MinorResult minorResult : minorResultSet) {
      // A GENERIC minor result is left out when specific validation messages exist. Null minors
      // are skipped. The set's iteration order is not defined.
      if (minorResult != null && !(MinorResult.GENERIC.equals(minorResult) && hasValidationMessages)) {
        messageList.add(rb.getHTML(MinorResult.class.getName() + '.' + minorResult.name()));
      }
    }

    if (hasValidationMessages) {
      if (rbVal == null) {
        // Without a separate bundle, validation messages are resolved from rb.
        rbVal = rb;
      }
      for (ValidationMessageCode message : result.getMessages()) {
        // Each message is formatted with its parameters and then escaped. getParameters() must not
        // be null.
        messageList.add(
          HTMLEscapingResourceBundle.escapeHTML(
            HTMLEscapingResourceBundle.format(rbVal, message.getMessageCode(), message.getParameters().toArray())
            ));
      }
    }
    return messageList;
  }

  /**
   * Add element to a list in velocity
   * @param list The list that the object is added to
   * @param obj The object that is added to the list
   */
  public void addToList(List<Object> list, Object obj) {
    // The list must be mutable, for example one created in the template.
    list.add(obj);
  }

  /**
   * This method returns true if the object has a String value containing a linebreak
   * Otherwise false is returned.
   *
   * @param object
   * @return result
   */
  public boolean hasLineBreak(Object object) {
    // Only a String can report a line break. Any other object gives false.
    if (object != null && object instanceof String) {
      return ((String) object).contains("\n");
    }
    return false;
  }

  /**
   * This method splits a String into lines and creates
   * a list of the lines
   *
   * @param value a String
   * @return the lines
   */
  public List<String> getValueList(String value) {
    // Carriage returns are removed first, so CRLF and LF input split alike. split drops trailing
    // empty lines. The returned list has a fixed size.
    return Arrays.asList(value.replaceAll("\r", "").split("\n"));
  }

  public static List<de.drariren.csl.validate.svp.ValidationMessageCode> getQualityMessages(CertificateQualification certQual, List<de.drariren.csl.validate.svp.ValidationMessageCode> messages) {
    // Only the first message is passed on. A null or empty list means no result code.
    return getQualityMessages(certQual, messages != null && !messages.isEmpty() ? messages.get(0) : null);
  }

  public static List<de.drariren.csl.validate.svp.ValidationMessageCode> getQualityMessages(CertificateQualification certQual,
    de.drariren.csl.validate.svp.ValidationMessageCode resultCode) {

    List<de.drariren.csl.validate.svp.ValidationMessageCode> qmcList = new ArrayList<>();
    if (certQual != null) {
      switch (certQual) {
      case QES_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_QES_AES_QC_EUMS_TL"));
        break;
      case NO_QES_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_QES_AES_QC_EUMS_TL"));
        break;
      case AES_QC_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_QES_AES_QC_EUMS_TL"));
        break;
      case NO_AES_QC_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_QES_AES_QC_EUMS_TL"));
        break;

      case AES_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_AES_EUMS_TL"));
        break;
      case NO_AES_EUMS_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_AES_EUMS_TL"));
        break;

      case AES_GOV_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_AES_GOV_TL"));
        break;

      case AES_CUSTOM_TL:
        qmcList.add(SVPFactory.createMessageCode("quality_check_AES_CUSTOM_TL"));
        break;

      case ADS:
        // For ADS, no DS_NO_TL message is added when the result code reports an invalid or expired
        // trusted list.
        if (resultCode != null && (resultCode.getMessageCode().equals("tl_invalid_signature") || resultCode.getMessageCode().equals("tl_expired"))) {
        }
        else {
          qmcList.add(SVPFactory.createMessageCode("quality_check_DS_NO_TL"));
        }
        break;

      default:
        break;
      }
    }
    // A non-null result code is always appended last, after any quality message.
    if (resultCode != null) {
      qmcList.add(resultCode);
    }

    return qmcList;
  }

  /**
   * Returns the qualified certificate type property key of the given {@link PreprocessedQualityInformation},
   * or an indeterminate result if it is not available.
   *
   * @param ppQI the preprocessed quality information
   * @return the key or an indeterminate result
   */
  public static Object getSignatureLevel(PreprocessedQualityInformation ppQI) {
    // The return type is either a String key or a ValidationResult, and templates must handle
    // both.
    if (ppQI != null && ppQI.getQualifiedCertificateTypePropertyKey() != null) {
      return ppQI.getQualifiedCertificateTypePropertyKey();
    }
    return getIndeterminateResult();
  }

  /**
   * Returns the property key of the certificate level of the given {@link PreprocessedQualityInformation},
   * or an indeterminate result if it is not available.
   *
   * @param ppQI the preprocessed quality information
   * @return the key or an indeterminate result
   */
  public static Object getCertificateLevel(PreprocessedQualityInformation ppQI) {
    if (ppQI != null) {
      de.drariren.csl.uom.validate.CertificateQualificationInformation qualityInformation = ppQI.getQualityInformation();
      if (qualityInformation != null) {
        CertificateLevel level = qualityInformation.getCertificateLevel();
        if (level != null) {
          // The key is "<enum class name>.<level>".
          return level.getClass().getName() + '.' + level;
        }
      }
    }
    return getIndeterminateResult();
  }

  public static PreprocessedInternalLink getInternalLink(String uid, String text) {
    return new PreprocessedInternalLink(uid, text);
  }

  public static PreprocessedInternalLink getInternalLink(String uid, Collection<?> collection) {
    return new PreprocessedInternalLink(uid, collection);
  }

  public abstract String escapeHTMLWrappableURL(Object url);

  /**
   * Returns whether the passed-in revisionResult has only secure changes
   * If the "gov.inspectionsheet.pdf.vuln.outer.rev.warn.always" system property is set to true, then false is returned anyway.
   *
   * @param revisionResult The PAdESRevisionValidationResult object
   * @return Whether the result has only secure changes
   */
  public boolean hasOnlySecureChanges(PAdESRevisionValidationResult revisionResult) {
    if (revisionResult == null) {
      return false;
    }
    // An unknown state (null) counts as not only secure changes.
    Boolean onlySecureChanges = revisionResult.isLastHavingOnlySecureChanges();
    if (onlySecureChanges == null) {
      return false;
    }
    // The override is read on every call. When it is true, the result is always false.
    boolean alwaysShowOuterRevWarn = Boolean.parseBoolean(System.getProperty("gov.inspectionsheet.pdf.vuln.outer.rev.warn.always", "false"));
    if (alwaysShowOuterRevWarn) {
      return false;
    }
    return onlySecureChanges;
  }

  /**
   * Extract digest from the end of a URL
   *
   * @param url the url to extract from. Can be null.
   * @return the digest or null
   */
  public String extractDigest(String url) {
    if (url != null && url.lastIndexOf('/') > -1 && url.lastIndexOf('/') < url.length() - 1) {
      return url.substring(url.lastIndexOf('/') + 1);
    }
    return null;
  }

  /**
   * Determines if a PreprocessedValidationReport is an ERS report or contains only ERS results as signatures.
   *
   * @param report the report to check
   * @return true if this report should be treated as an ERS
   */
  public static boolean hasOnlyErResults(final PreprocessedValidationReport report) {
    // also check the objectTypeID, as the report may contain no signatures at all
    return Plugin.PluginID.VALIDATE_ERS.getID().equals(report.getObjectTypeID()) ||
      report.getSignatures().stream().allMatch(VelocityHelper::isErResult);
  }

  /**
   * If the passed in obj is a {@link de.drariren.csl.validate.svp.ERSValidationResult ERSValidationResult} object, then it will return true.
   * This is also the case in
   * case that an {@link PreprocessedSignatureResult PreprocessedSignatureResult} is passed in and it has the document object type id of {@link de.drariren.csl.uom.Plugin.PluginID VALIDATE_ERS}
   *
   * @param obj it can take an {@link de.drariren.csl.validate.svp.ERSValidationResult ERSValidationResult} object as well as
   * a {@link PreprocessedSignatureResult PreprocessedSignatureResult} object.
   * @return true, if an {@link ERSValidationResult} object itself was passed in or the {@link PreprocessedSignatureResult PreprocessedSignatureResult}
   * has the document object type id of VALIDATE_ERS, otherwise false is returned.
   */
  public static boolean isErResult(Object obj) {
    if (obj instanceof ERSValidationResult) {
      return true;
    }
    else if (obj instanceof PreprocessedSignatureResult) {
      final PreprocessedSignatureResult result = (PreprocessedSignatureResult) obj;
      // A preprocessed result counts as ERS by its document object type ID, not by its class.
      return Plugin.PluginID.VALIDATE_ERS.getID().equals(result.getDocumentObjectTypeID());
    }
    return false;
  }

  /**
   * Whether the algorithm name of the manifest needs to match the algorithm of the signature (in ASiC-ERS case). To disable this,
   * the system property de.drariren.csl.asic.ers.manifest.allow_algo_mismatch can be set (true).
   */
  public static boolean requireAsicErsAlgoNameMatch() {
    // Boolean.getBoolean is true only for the value "true", ignoring case. When the property is
    // unset, a match is required.
    return !Boolean.getBoolean("de.drariren.csl.asic.ers.manifest.allow_algo_mismatch");
  }

}
