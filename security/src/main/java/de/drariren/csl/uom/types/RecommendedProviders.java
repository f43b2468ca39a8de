package de.drariren.csl.uom.types;

import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface RecommendedProviders
{

  /**
   * The list order is the preference order; it cannot be modified.
   */
  List<String> RECOMMENDED_PROVIDER_NAMES = Collections.unmodifiableList(Arrays.asList("CPP", "BC"));

  /**
   * @return the first registered recommended provider name or
   *         <code>null</code> if none is registered
   */
  default String recommendedProvider()
  {
    final List<String> possibleRecommendedProviders = this.recommendedRegisteredProviders();
    if (possibleRecommendedProviders != null && !possibleRecommendedProviders.isEmpty())
    {
      // Picks the earliest entry in the preference order among the registered providers.
      return possibleRecommendedProviders.iterator().next();
    }
    return null;
  }

  /**
   * @return the recommended provider names which are registered at
   *         {@link Security}, in recommended order
   */
  default List<String> recommendedRegisteredProviders()
  {
    List<String> result = new ArrayList<>();

    for (String providerName : RECOMMENDED_PROVIDER_NAMES)
    {
      // Only providers currently registered with Security count, so the result may be empty.
      if (Security.getProvider(providerName) != null)
      {
        result.add(providerName);
      }
    }

    return result;

  }

}
