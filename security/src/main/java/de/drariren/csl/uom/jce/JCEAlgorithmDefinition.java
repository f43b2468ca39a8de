package de.drariren.csl.uom.jce;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The delegate algorithm (JCE name and default parameters) a CSL signature or cipher uses for keys of the given JCE
 * provider names. A definition without provider names, or with the name null, is the default for keys of any other
 * provider.
 */
public class JCEAlgorithmDefinition
{

  /** JCE name of the delegate algorithm */
  final String algorithmName;

  /** default parameters of the delegate, may be null */
  final AlgorithmParameterSpec algorithmParameterSpec;

  /** provider names of the keys this definition serves (null = any other provider) */
  final List<String> jceProviderNames;

  /**
   * @param algorithmName JCE name of the delegate algorithm
   * @param jceProviderNames provider names of the keys served; none means the default for any provider
   */
  public JCEAlgorithmDefinition(String algorithmName, String... jceProviderNames)
  {
    this(algorithmName, (AlgorithmParameterSpec) null, jceProviderNames);
  }

  /**
   * @param algorithmName JCE name of the delegate algorithm
   * @param algorithmParameterSpec default parameters of the delegate, may be null
   * @param jceProviderNames provider names of the keys served; none means the default for any provider, null among
   *          them means the default as well
   */
  public JCEAlgorithmDefinition(String algorithmName, AlgorithmParameterSpec algorithmParameterSpec,
                                String... jceProviderNames)
  {
    if (algorithmName == null || algorithmName.isEmpty())
    {
      throw new IllegalArgumentException("algorithm name can not be null or empty");
    }
    this.algorithmName = algorithmName;
    this.algorithmParameterSpec = algorithmParameterSpec;
    this.jceProviderNames = jceProviderNames == null || jceProviderNames.length == 0
                                                                                     ? Collections.singletonList(null)
                                                                                     : Arrays.asList(jceProviderNames);
  }

  /**
   * Maps each provider name of the definitions to its definition; a later definition replaces an earlier one for the
   * same name. The key null holds the default.
   */
  public static Map<String, JCEAlgorithmDefinition> toMap(JCEAlgorithmDefinition... definitions)
  {
    Map<String, JCEAlgorithmDefinition> map = new HashMap<>();
    for (JCEAlgorithmDefinition definition : definitions)
    {
      for (String providerName : definition.jceProviderNames)
      {
        map.put(providerName, definition);
      }
    }
    return map;
  }

  @Override
  public String toString()
  {
    return algorithmName + " for " + jceProviderNames;
  }
}
