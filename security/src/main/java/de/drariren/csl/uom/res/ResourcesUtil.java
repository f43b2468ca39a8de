package de.drariren.csl.uom.res;

import de.drariren.csl.uom.decrypt.DecryptOptions;
import de.drariren.csl.uom.decrypt.DecryptRequest;
import de.drariren.csl.uom.sign.SignOptions;
import de.drariren.csl.uom.sign.SignRequest;
import de.drariren.csl.uom.sign.SignedProperties;
import de.drariren.csl.uom.sign.SignerInfo;
import de.drariren.csl.uom.sign.UnsignedProperties;
import de.drariren.csl.uom.sign.impl.SignOptionsBuilder;
import de.drariren.csl.uom.sign.impl.SignerInfoBuilder;
import de.drariren.csl.uom.sign.props.CertificateValues;
import de.drariren.csl.uom.sign.props.ContentTimestamp;
import de.drariren.csl.uom.sign.props.PropertiesUtil;
import de.drariren.csl.uom.sign.props.RevocationValues;
import de.drariren.csl.uom.sign.props.SignatureTimestamp;
import de.drariren.csl.uom.sign.props.Timestamp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers for resolving resource references into resources, plus sentinel resources and
 * sets that the ignore methods recognise by identity.
 */
public final class ResourcesUtil
{

  /**
   * Private constructor.
   */
  private ResourcesUtil()
  {}

  /**
   * Sentinel reference: only the name is set and every other accessor returns null. ignore()
   * recognises it by identity, so an equal copy is not treated as the sentinel.
   */
  public static final ResourceReference NO_RESOURCE_SPECIFIED_REFERENCE = new ResourceReference()
  {
    @Override
    public String getName()
    {
      return "NO_RESOURCE_SPECIFIED_REFERENCE";
    }

    @Override
    public String getResourceType()
    {
      return null;
    }

    public ResourceType getType()
    {
      return null;
    }

    public ResourceComponentType getComponentType()
    {
      return null;
    }

    public ResourceAreaType getAreaType()
    {
      return null;
    }

    public ResourceReference getOriginatorService()
    {
      return null;
    }

    public ResourceReferenceState getState()
    {
      return null;
    }
  };

  /**
   * Sentinel resource whose name and reference come from NO_RESOURCE_SPECIFIED_REFERENCE. Like
   * that reference, it is matched only by identity.
   */
  public static final Resource NO_RESOURCE_SPECIFIED = new Resource()
  {
    public String getName()
    {
      return getReference().getName();
    }

    @Override
    public ResourceReference getReference()
    {
      return NO_RESOURCE_SPECIFIED_REFERENCE;
    }

    public ResourceState getState()
    {
      return null;
    }
  };

  public static final ResourceReference NO_RESOURCE_FOUND_REFERENCE = new ResourceReference()
  {
    @Override
    public String getName()
    {
      return "NO_RESOURCE_FOUND_REFERENCE";
    }

    @Override
    public String getResourceType()
    {
      return null;
    }

    public ResourceType getType()
    {
      return null;
    }

    public ResourceComponentType getComponentType()
    {
      return null;
    }

    public ResourceAreaType getAreaType()
    {
      return null;
    }

    public ResourceReference getOriginatorService()
    {
      return null;
    }

    public ResourceReferenceState getState()
    {
      return null;
    }
  };

  public static final Resource NO_RESOURCE_FOUND = new Resource()
  {
    public String getName()
    {
      return getReference().getName();
    }

    @Override
    public ResourceReference getReference()
    {
      return NO_RESOURCE_FOUND_REFERENCE;
    }

    public ResourceState getState()
    {
      return null;
    }
  };

  public static final ResourceReference NO_RESOURCE_RESOLVED_REFERENCE = new ResourceReference()
  {
    @Override
    public String getName()
    {
      return "NO_RESOURCE_RESOLVED_REFERENCE";
    }

    @Override
    public String getResourceType()
    {
      return null;
    }

    public ResourceType getType()
    {
      return null;
    }

    public ResourceComponentType getComponentType()
    {
      return null;
    }

    public ResourceAreaType getAreaType()
    {
      return null;
    }

    public ResourceReference getOriginatorService()
    {
      return null;
    }

    public ResourceReferenceState getState()
    {
      return null;
    }
  };

  public static final Resource NO_RESOURCE_RESOLVED = new Resource()
  {
    public String getName()
    {
      return getReference().getName();
    }

    @Override
    public ResourceReference getReference()
    {
      return NO_RESOURCE_RESOLVED_REFERENCE;
    }

    public ResourceState getState()
    {
      return null;
    }
  };

  /**
   * These sentinel sets are all empty and so equal under equals(). Callers must tell them apart
   * with == only. Being unmodifiable, they cannot be filled by accident.
   */
  public static final Set<Resource> NO_RESOURCE_SPECIFIED_SET = Collections.unmodifiableSet(new HashSet<Resource>());

  public static final Set<ResourceReferenceParameter> NO_RESOURCE_REFERENCE_RESOLVED_SET = Collections.unmodifiableSet(
    new HashSet<ResourceReferenceParameter>());

  public static final Set<Resource> NO_RESOURCE_RESOLVED_SET = Collections.unmodifiableSet(new HashSet<Resource>());

  public static final Set<ResourceReferenceParameter> NO_RESOURCE_REFERENCE_FOUND_SET = Collections.unmodifiableSet(
    new HashSet<ResourceReferenceParameter>());

  public static final Set<Resource> NO_RESOURCE_FOUND_SET = Collections.unmodifiableSet(new HashSet<Resource>());

  /**
   * Find a resource based on a resource reference.<br>
   * 
   * @param resources The resources map.
   * @param resourceReference The resource reference.
   * @return The found resource or null if no corresponding resource is found.
   */
  public static Resource findResource(Map<ResourceReference, ? extends Resource> resources,
    ResourceReferenceParameter resourceReference)
  {
    // Returns null when there is nothing to search or the reference is a sentinel, null, or a
    // resource with an ignored reference.
    if (resources == null || resources.isEmpty() || ignore(resourceReference))
    {
      return null;
    }
    // The parameter must be a ResourceReference here, or the cast throws ClassCastException. Its
    // resource type string picks the class to narrow by.
    Class<? extends Resource> resourceType = ResourceReferenceParameter.RESOURCE.getResourceClass(
      ((ResourceReference)resourceReference).getResourceType());
    // Only resources of the referenced class are compared, so a matching reference on a resource
    // of another class is never returned.
    List<? extends Resource> foundResourcesType = findResourcesByType(resourceType, resources);
    if (foundResourcesType == null || foundResourcesType.isEmpty())
    {
      return null;
    }
    Resource foundResource = null;
    for (Resource resource : foundResourcesType)
    {
      ResourceReference tmp = resource.getReference();
      // Tries the reference's own equals() first, then AbstractResourceReference.equals. The first
      // match in map iteration order wins.
      if (tmp.equals(resourceReference) || AbstractResourceReference.equals(tmp, resourceReference))
      {
        foundResource = resource;
        break;
      }
    }
    return foundResource;
  }


  /**
   * Find all resources for a specified resource type.
   * 
   * @param resourceType The resource type/{@link Class}.
   * @param resources The resources {@link Map}.
   * @return The found resources.
   */
  public static <T extends Resource> List<T> findResourcesByType(Class<T> resourceType,
    Map<ResourceReference, ? extends Resource> resources)
  {
    // Null or empty input yields an immutable empty list; otherwise the result is a new mutable
    // list.
    if (resources == null || resources.isEmpty())
    {
      return Collections.emptyList();
    }

    List<T> result = new ArrayList<T>();

    for (Resource resource : resources.values())
    {
      // Sentinel resources are skipped even when they are instances of the requested type.
      if (ignore(resource))
      {
        continue;
      }

      // isInstance also accepts subclasses of resourceType.
      if (!resourceType.isInstance(resource))
      {
        continue;
      }

      result.add(resourceType.cast(resource));
    }
    return result;
  }

  /**
   * Check if the {@link Set} is null or empty or one of the special sets that should be ignored.
   * 
   * @param resourceReferences The {@link Set} of {@link ResourceReferenceParameter}s that should be checked.
   * @return True if the set is a special case that should be ignored.
   */
  public static boolean ignore(Set<? extends ResourceReferenceParameter> resourceReferences)
  {
    // The sentinel sets are compared by identity. Because they are empty, the isEmpty() test
    // already covers them.
    return resourceReferences == null || resourceReferences.isEmpty()
      || (resourceReferences == NO_RESOURCE_REFERENCE_FOUND_SET
      || resourceReferences == NO_RESOURCE_REFERENCE_RESOLVED_SET
      || resourceReferences == NO_RESOURCE_FOUND_SET
      || resourceReferences == NO_RESOURCE_RESOLVED_SET
      || resourceReferences == NO_RESOURCE_SPECIFIED_SET);
  }


  /**
   * Check if the {@link ResourceReferenceParameter} is null, {@link #NO_RESOURCE_FOUND_REFERENCE}
   * {@link #NO_RESOURCE_FOUND}, {@link #NO_RESOURCE_RESOLVED_REFERENCE}, {@link #NO_RESOURCE_RESOLVED},
   * {@link #NO_RESOURCE_SPECIFIED_REFERENCE} or {@link #NO_RESOURCE_SPECIFIED} as special cases that should be ignored.
   * 
   * @param resourceReferenceParameter The {@link ResourceReferenceParameter}s that should be checked.
   * @return True if the set is a special case that should be ignored.
   */
  public static boolean ignore(ResourceReferenceParameter resourceReferenceParameter)
  {
    // True for null, for any of the six sentinels by identity, and for a Resource whose reference
    // is itself ignored.
    return !(resourceReferenceParameter != null && NO_RESOURCE_FOUND != resourceReferenceParameter
      && NO_RESOURCE_RESOLVED != resourceReferenceParameter && NO_RESOURCE_SPECIFIED != resourceReferenceParameter
      && NO_RESOURCE_FOUND_REFERENCE != resourceReferenceParameter
      && NO_RESOURCE_RESOLVED_REFERENCE != resourceReferenceParameter
      && NO_RESOURCE_SPECIFIED_REFERENCE != resourceReferenceParameter)
      || (resourceReferenceParameter instanceof Resource && ignore(((Resource)resourceReferenceParameter).getReference()));
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param decryptRequest The {@link DecryptRequest}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(DecryptRequest decryptRequest, Set<Resource> resources)
  {
    if (decryptRequest == null || resources == null || resources.isEmpty())
    {
      return;
    }
    // Map the resources
    Map<ResourceReference, Resource> mapRefToResources = new LinkedHashMap<ResourceReference, Resource>();
    // If two resources share a reference, the later one in iteration order replaces the earlier.
    // Key lookup depends on the reference's equals and hashCode.
    for (Resource resource : resources)
    {
      mapRefToResources.put(resource.getReference(), resource);
    }

    replaceReferencesWithResources(decryptRequest, mapRefToResources);
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param decryptRequest The {@link DecryptRequest}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(DecryptRequest decryptRequest,
    Map<ResourceReference, Resource> resources)
  {
    if (decryptRequest == null || resources == null || resources.isEmpty())
    {
      return;
    }

    // Only the options carry references, so the request delegates to them.
    replaceReferencesWithResources(decryptRequest.getOptions(), resources);
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param signRequest The {@link SignRequest}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(SignRequest signRequest, Set<Resource> resources)
  {
    if (signRequest == null || resources == null || resources.isEmpty())
    {
      return;
    }
    // Map the resources
    Map<ResourceReference, Resource> mapRefToResources = new LinkedHashMap<ResourceReference, Resource>();
    for (Resource resource : resources)
    {
      mapRefToResources.put(resource.getReference(), resource);
    }

    replaceReferencesWithResources(signRequest, mapRefToResources);
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param signRequest The {@link SignRequest}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(SignRequest signRequest, Map<ResourceReference, Resource> resources)
  {
    if (signRequest == null || resources == null || resources.isEmpty())
    {
      return;
    }

    replaceReferencesWithResources(signRequest.getOptions(), resources);
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param decryptOptions The {@link DecryptOptions}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(DecryptOptions decryptOptions, Map<ResourceReference, Resource> resources)
  {
    if (decryptOptions == null || resources == null || resources.isEmpty())
    {
      return;
    } 
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param signOptions The {@link SignOptions}.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(SignOptions signOptions, Map<ResourceReference, Resource> resources)
  {
    if (signOptions == null || resources == null || resources.isEmpty())
    {
      return;
    }
    // Each lookup below throws IllegalArgumentException if a non-null reference is missing from
    // resources. Unset services stay null.
    SignOptionsBuilder sob = new SignOptionsBuilder(signOptions);
    
    sob.setDefaultCertificateValidationService((CertificateValidationServiceResource)findResource(
      signOptions.getDefaultCertificateValidationService(), resources));
    sob.setDefaultTrustedAnchorService((TrustedAnchorServiceResource)findResource(signOptions.getDefaultTrustedAnchorService(),
      resources));
    sob.setDefaultTimestampService((TimestampServiceResource)findResource(signOptions.getDefaultTimestampService(),
      resources));

    // The default signer info is handled as well as every listed signer info.
    replaceReferencesWithResources(signOptions.getDefaultSignerInfo(), resources);

    for (SignerInfo signerInfo : signOptions.getSignerInfos())
    {
      replaceReferencesWithResources(signerInfo, resources);
    }
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param signerInfo The {@link SignerInfo}.
   * @param resources The {@link ResourceReference}s.
   */
  public static void replaceReferencesWithResources(SignerInfo signerInfo, Map<ResourceReference, Resource> resources)
  {
    if (signerInfo == null || resources == null || resources.isEmpty())
    {
      return;
    }
    SignerInfoBuilder sib = new SignerInfoBuilder(signerInfo);

    // The key is read back from the builder, not from signerInfo.
    sib.setKey((PrivateKeyResource)findResource(sib.getKey(), resources));

    SignedProperties signedProperties = signerInfo.getSignedProperties();
    ContentTimestamp contentTimestamp = PropertiesUtil.getSignedProperty(ContentTimestamp.class, signedProperties,
      false);
    // The Timestamp overload returns early on null, so an absent property needs no check here.
    replaceReferencesWithResources(contentTimestamp, resources);

    UnsignedProperties unsignedProperties = signerInfo.getUnsignedProperties();
    SignatureTimestamp signatureTimestamp = PropertiesUtil.getUnsignedProperty(SignatureTimestamp.class,
      unsignedProperties, false);
    replaceReferencesWithResources(signatureTimestamp, resources);

    CertificateValues certificateValue = PropertiesUtil.getUnsignedProperty(CertificateValues.class,
      unsignedProperties, false);
    // These properties are dereferenced directly, so they need an explicit null check.
    if (certificateValue != null)
    {
      certificateValue.setTrustedAnchorService((TrustedAnchorServiceResource)findResource(
        certificateValue.getTrustedAnchorService(), resources));
    }

    RevocationValues revocationValue = PropertiesUtil.getUnsignedProperty(RevocationValues.class,
      unsignedProperties, false);
    if (revocationValue != null)
    {
      revocationValue
        .setCertificateValidationService((CertificateValidationServiceResource)findResource(
          revocationValue.getCertificateValidationService(), resources));
      revocationValue.setTrustedAnchorService((TrustedAnchorServiceResource)findResource(
        revocationValue.getTrustedAnchorService(), resources));
    }
  }

  /**
   * Replace {@link ResourceReferenceParameter}s with their corresponding {@link Resource}s.
   * 
   * @param timestamp The timestamp.
   * @param resources The resources.
   */
  public static void replaceReferencesWithResources(Timestamp timestamp, Map<ResourceReference, Resource> resources)
  {
    if (timestamp == null || resources == null || resources.isEmpty())
    {
      return;
    }

    timestamp
      .setCertificateValidationService((CertificateValidationServiceResource)findResource(
        timestamp.getCertificateValidationService(), resources));

    timestamp.setTrustedAnchorService((TrustedAnchorServiceResource)findResource(timestamp.getTrustedAnchorService(),
      resources));

    timestamp.setTimestampService((TimestampServiceResource)findResource(timestamp.getTimestampService(), resources));
  }

  /**
   * Try to find the corresponding {@link Resource} for the {@link ResourceReferenceParameter} in the {@link Map} of
   * {@link ResourceReference}s as keys and {@link Resource}s as values.
   * 
   * @param resourceReferenceParameter The {@link ResourceReferenceParameter} to get the realm {@link Resource}s to.
   * @param resources The resources.
   * @return The resource corresponding to the {@link ResourceReferenceParameter}
   */
  public static <T extends ResourceReferenceParameter> Resource findResource(T resourceReferenceParameter,
    Map<ResourceReference, Resource> resources)
  {
    // Null input yields null, while a reference missing from the map throws. A null lookup result
    // therefore means null input or an unresolvable type.
    if (resourceReferenceParameter == null || resources == null || resources.isEmpty())
    {
      return null;
    }
    // A Resource is looked up by its own reference; any other parameter is used directly as the
    // key.
    Resource resource = resources
      .get(resourceReferenceParameter instanceof Resource
        ? ((Resource)resourceReferenceParameter).getReference()
        : resourceReferenceParameter);

    // Unlike the map-and-search variant above, a missing entry is an error here rather than a null
    // result.
    if (resource == null)
    {
      // Ensure correct usage - must be found.
      throw new IllegalArgumentException("no resource found for reference");
    }

    // A non-Resource parameter must be a ResourceReference, or this cast throws
    // ClassCastException.
    ResourceReference reference = resourceReferenceParameter instanceof Resource
      ? ((Resource)resourceReferenceParameter).getReference()
      : (ResourceReference)resourceReferenceParameter;
    try
    {
      // Only IllegalArgumentException from getResourceClass is turned into null. A
      // ClassCastException from cast() propagates.
      Class<? extends Resource> resourceClass = ResourceReferenceParameter.RESOURCE.getResourceClass(
        reference.getResourceType());
      return resourceClass.cast(resource);
    }
    catch (IllegalArgumentException e)
    {
      return null;
    }
  }

  /**
   * Find and return all {@link ResourceReferenceParameter} used in the specified {@link SignRequest}.
   * 
   * @param signRequest The {@link SignRequest}
   * @return All {@link ResourceReferenceParameter}s used in the {@link SignRequest}.
   */
  public static Set<ResourceReferenceParameter> findResourceReferences(SignRequest signRequest)
  {
    // Never returns null; a null request gives an empty set.
    Set<ResourceReferenceParameter> result = new HashSet<ResourceReferenceParameter>();
    if (signRequest == null)
    {
      return result;
    }
    result.addAll(findResourceReferences(signRequest.getOptions()));
    result.remove(null);
    return result;
  }

  /**
   * Find and return all {@link ResourceReferenceParameter} used in the specified {@link SignOptions}.
   * 
   * @param signOptions The {@link SignOptions}.
   * @return All {@link ResourceReferenceParameter}s used in the {@link SignOptions}.
   */
  public static Set<ResourceReferenceParameter> findResourceReferences(SignOptions signOptions)
  {
    Set<ResourceReferenceParameter> result = new HashSet<ResourceReferenceParameter>();
    if (signOptions == null)
    {
      return result;
    }

    // The getters may return null; nulls are removed before returning. The HashSet merges services
    // shared by several signer infos.
    result.add(signOptions.getDefaultTimestampService());
    result.add(signOptions.getDefaultTrustedAnchorService());
    result.add(signOptions.getDefaultCertificateValidationService());

    result.addAll(findResourceReferences(signOptions.getDefaultSignerInfo()));

    for (SignerInfo signerInfo : signOptions.getSignerInfos())
    {
      result.addAll(findResourceReferences(signerInfo));
    }
    result.remove(null);
    return result;

  }

  /**
   * Find and return all {@link ResourceReferenceParameter} used for the specified {@link SignerInfo}.
   * 
   * @param signerInfo The {@link SignerInfo}.
   * @return All {@link ResourceReferenceParameter}s used in the {@link SignerInfo}.
   */
  public static Set<? extends ResourceReferenceParameter> findResourceReferences(SignerInfo signerInfo)
  {
    // Collects the key and the service references of the content timestamp, signature timestamp,
    // certificate values and revocation values. Absent properties contribute nothing.
    Set<ResourceReferenceParameter> result = new HashSet<ResourceReferenceParameter>();
    if (signerInfo == null)
    {
      return result;
    }
    result.add(signerInfo.getKey());

    SignedProperties signedProperties = signerInfo.getSignedProperties();
    ContentTimestamp contentTimestamp = PropertiesUtil.getSignedProperty(ContentTimestamp.class, signedProperties,
      false);
    if (contentTimestamp != null)
    {
      result.addAll(findResourceReferences(contentTimestamp));
    }

    UnsignedProperties unsignedProperties = signerInfo.getUnsignedProperties();
    SignatureTimestamp signatureTimestamp = PropertiesUtil.getUnsignedProperty(SignatureTimestamp.class,
      unsignedProperties, false);
    if (signatureTimestamp != null)
    {
      result.addAll(findResourceReferences(signatureTimestamp));
    }

    CertificateValues certificateValues = PropertiesUtil.getUnsignedProperty(CertificateValues.class,
      unsignedProperties, false);
    if (certificateValues != null)
    {
      result.add(certificateValues.getTrustedAnchorService());
    }

    RevocationValues revocationValues = PropertiesUtil.getUnsignedProperty(RevocationValues.class,
      unsignedProperties, false);
    if (revocationValues != null)
    {
      result.add(revocationValues.getCertificateValidationService());
      result.add(revocationValues.getTrustedAnchorService());
    }

    result.remove(null);
    return result;
  }

  /**
   * Find and return all {@link ResourceReferenceParameter} used for the specified {@link Timestamp}.
   * 
   * @param timestamp The {@link Timestamp}.
   * @return All {@link ResourceReferenceParameter}s used in the {@link Timestamp}.
   */
  public static Collection<? extends ResourceReferenceParameter> findResourceReferences(Timestamp timestamp)
  {
    Set<ResourceReferenceParameter> result = new HashSet<ResourceReferenceParameter>();
    if (timestamp == null)
    {
      return result;
    }

    // Any of these may be null and is dropped below.
    result.add(timestamp.getCertificateValidationService());
    result.add(timestamp.getTrustedAnchorService());
    result.add(timestamp.getTimestampService());

    result.remove(null);
    return result;

  }

}
