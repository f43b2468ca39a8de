package de.drariren.csl.uom.jce;

import de.drariren.csl.uom.jcebase.XMLOIDJCEAlgorithmMapper;

import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Objects;

/**
 * Immutable parameter spec. It is written by toCSVValue and read back by from or
 * fromParameterValue.
 */
public final class RAWAlgorithmParameterSpec implements AlgorithmParameterSpec {
  private final static int IDX_CSV_ALGORITHM = 0;
  private final static int IDX_CSV_DIGEST_ALGORITHM = 1;
  private final static int IDX_CSV_DIGEST_TO_BE_SIGNED = 2;

  /**
   * The parameter name is the fully qualified class name. fromParameterValue rejects any other
   * name.
   */
  public final static String JCE_SIGNATURE_INSTANCE_PARAM_NAME = RAWAlgorithmParameterSpec.class.getName();
  public final static boolean DEFAULT_DIGEST_TO_BE_SIGNED = false;
  public final static String RAW_ALGORITHM_PARAMETER_SPEC_VALUE_CSV_SEPARATOR = ";";
  private final String algorithmURI;
  private final boolean digestToBeSigned;
  private final String digestAlgorithmURI;

  /**
   * create param spec with digestToBeSigned set to false
   * 
   * @param algorithmURI cannot be null, must be mappable to JCE by XMLOIDJCEAlgorithmMapper
   * @param digestAlgorithmURI can be null
   */
  public RAWAlgorithmParameterSpec(String algorithmURI, String digestAlgorithmURI) {
    this(algorithmURI, digestAlgorithmURI, DEFAULT_DIGEST_TO_BE_SIGNED);
  }

  /**
   * create param spec annotated with the given digestToBeSigned
   * 
   * @param algorithmURI cannot be null, must be mappable to JCE by XMLOIDJCEAlgorithmMapper
   * @param digestAlgorithmURI can be null
   * @param digestToBeSigned
   */
  public RAWAlgorithmParameterSpec(String algorithmURI, String digestAlgorithmURI, boolean digestToBeSigned) {
    Objects.requireNonNull(algorithmURI, "URI of algorithm can not be null");
    if (algorithmURI.isEmpty()) {
      throw new IllegalArgumentException("URI of algorithm can not be an empty String");
    }
    // The URI is normalized first and the normalized form is stored, so getAlgorithmURI may differ
    // from the argument.
    final String lAlgorithmURI = XMLOIDJCEAlgorithmMapper.getCSLAlgorithmURI(algorithmURI);
    // An algorithm URI with no JCE mapping ends in NullPointerException. The message names both
    // the normalized and the given URI.
    Objects.requireNonNull(XMLOIDJCEAlgorithmMapper.getMapper().mapXMLAlgorithmJCE(lAlgorithmURI), "URI of algorithm must be mappable to JCE by " + XMLOIDJCEAlgorithmMapper.class.getSimpleName() + ": " + lAlgorithmURI + "/" + algorithmURI);
    this.algorithmURI = lAlgorithmURI;
    this.digestAlgorithmURI = digestAlgorithmURI;
    this.digestToBeSigned = digestToBeSigned;
  }

  /**
   * get algorithmURI
   * 
   * @return the algorithmURI
   */
  public final String getAlgorithmURI() {
    return algorithmURI;
  }

  /**
   * get digestToBeSigned
   * 
   * @return the digestToBeSigned
   */
  public boolean isDigestToBeSigned() {
    return digestToBeSigned;
  }

  /**
   * A null digest URI is written as the text "null", for example "uri;null;false". from reads that
   * field back as the string "null".
   */
  public String toCSVValue() {
    return algorithmURI + RAW_ALGORITHM_PARAMETER_SPEC_VALUE_CSV_SEPARATOR + digestAlgorithmURI + RAW_ALGORITHM_PARAMETER_SPEC_VALUE_CSV_SEPARATOR + digestToBeSigned;
  }

  /**
   * get the RAWAlgorithmParameterSpec from a named parameter value
   * @param param the parameter name, must be {@link #JCE_SIGNATURE_INSTANCE_PARAM_NAME}
   * @param value the CSV value
   * @return the RAWAlgorithmParameterSpec extracted out of the input
   */
  public static RAWAlgorithmParameterSpec fromParameterValue(String param, Object value) {
    // Any other name throws InvalidParameterException with no message. Parse failures, including a
    // null value, are rethrown keeping only their message.
    if (JCE_SIGNATURE_INSTANCE_PARAM_NAME.equals(param)) {
      try {
        return from(value.toString());
      } catch (Exception e) {
        throw new InvalidParameterException(e.getMessage());
      }
    } else {
      throw new InvalidParameterException();
    }
  }
  
  /**
    * Return a RAWAlgorithmParameterSpec object from given object.
    * <%DOC>
    * CSV-Format: <code><i>algorithmURI</i>;<i>digestAlgorithmURI;digestToBeSigned</i></code><br>
    * e.g. <code>http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1;http://www.w3.org/2000/09/xmldsig#sha1;true</code><br>
    * e.g. <code>http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1;http://www.w3.org/2000/09/xmldsig#sha1</code><br>
    * e.g. <code>http://www.w3.org/2007/05/xmldsig-more#sha256-rsa-MGF1</code>
    * </%DOC>
    * @param csv the input Object
    * @return the RAWAlgorithmParameterSpec extracted out of the input.
    *  
    * @throws NullPointerException is input is <code>null</code>
    * @throws IllegalArgumentException if the input is empty
    */
   public static RAWAlgorithmParameterSpec from(Object csv) {
     if (csv == null) {
       throw new NullPointerException("can not create a RAWAlgorithmParameterSpec from null");
     }
     String csvString = csv.toString();
     if (csvString == null) {
       throw new IllegalArgumentException("can not create a RAWAlgorithmParameterSpec from null");
     }
     if (csvString.isEmpty()) {
       throw new IllegalArgumentException("can not create a RAWAlgorithmParameterSpec from empty String");
     }
     // String.split drops trailing empty fields, so "uri;;" yields one element. Fields after the
     // third are ignored.
     String[] values = csvString.split(RAW_ALGORITHM_PARAMETER_SPEC_VALUE_CSV_SEPARATOR);

     String digestAlgorithm = null;
     // Missing fields fall back to a null digest URI and DEFAULT_DIGEST_TO_BE_SIGNED.
     if (values.length > IDX_CSV_DIGEST_ALGORITHM) {
       digestAlgorithm = values[IDX_CSV_DIGEST_ALGORITHM];
     }
     boolean digestToBeSigned = DEFAULT_DIGEST_TO_BE_SIGNED;
     if (values.length > IDX_CSV_DIGEST_TO_BE_SIGNED) {
       // Anything other than "true", ignoring case, parses as false.
       digestToBeSigned = Boolean.parseBoolean(values[IDX_CSV_DIGEST_TO_BE_SIGNED]);
     }

     // A leading separator such as ";x" gives an empty algorithm URI, which the constructor
     // rejects.
     return new RAWAlgorithmParameterSpec(values[IDX_CSV_ALGORITHM], digestAlgorithm, digestToBeSigned);
   }

  /**
   * get digestAlgorithmURI
   * 
   * @return the digestAlgorithmURI
   */
  public String getDigestAlgorithmURI() {
    return digestAlgorithmURI;
  }
}
