/*
 * Reference to a certificate validation service: the resource type is fixed to SERVICE and the
 * component type to CERTIFICATE_VALIDATION, while the name and area type come from the caller.
 */
package de.drariren.csl.uom.res;

public class CertificateValidationServiceResourceReference extends AbstractResourceReference implements CertificateValidationServiceResourceReferenceParameter, ResourceReference {

	public CertificateValidationServiceResourceReference(String name, ResourceAreaType resourceAreaType)
			throws IllegalArgumentException {

		this(name, resourceAreaType, null);
	}

	public CertificateValidationServiceResourceReference(String name, ResourceAreaType resourceAreaType,
			Class<? extends CertificateValidationServiceResource> typeResource)
			throws IllegalArgumentException {

		// With no class given, the last argument is the simple name of the base class; with a
		// class it is that class's fully qualified name, so the two cases differ in form.
		super(name, ResourceType.SERVICE, ResourceComponentType.CERTIFICATE_VALIDATION, resourceAreaType, typeResource == null ? CertificateValidationServiceResource.class.getSimpleName() : typeResource.getName());
	}

}
