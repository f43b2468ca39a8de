package de.drariren.csl.uom.sign.ades;

import de.drariren.csl.uom.NamedPolicy;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;
import de.drariren.csl.uom.sign.SignPolicy;
import de.drariren.csl.uom.sign.impl.ConstraintSignPolicyImpl;

import java.util.List;

/**
 * Encapsulation for all AdES signing creation policies which are present in this library.
 * 
 * You can use {@link #getPolicy(NamedPolicy)}, {@link #getPolicy(SignPolicy)},
 * {@link #getPolicyById(String)}, {@link #getPolicyByName(String)} to find the matching
 * static instances of this enum.
 * 
 */
public enum AdESSignCreationPolicy implements ConstraintSignPolicy {
	
	/** AdES predefined signing creation policy */
	AdES_B_B(ConstraintSignPolicyImpl.ADES_QES_B_TS),
	
	/** AdES predefined signing creation policy */
	AdES_B_T(ConstraintSignPolicyImpl.ADES_QES_T_TS),
	
	/** AdES predefined signing creation policy */
	AdES_B_LT(ConstraintSignPolicyImpl.ADES_QES_LT_TS),
	
	/** AdES predefined signing creation policy */
	AdES_EN_B_B(ConstraintSignPolicyImpl.ADES_QES_B_EN),
	
	/** AdES predefined signing creation policy */
	AdES_EN_B_T(ConstraintSignPolicyImpl.ADES_QES_T_EN),
	
	/** AdES predefined signing creation policy */
	AdES_EN_B_LT(ConstraintSignPolicyImpl.ADES_QES_LT_EN);
	
	/**
	 * The actual instance which is delegated to.
	 */
	private final ConstraintSignPolicy delegate;
	
	/**
	 * Every getter forwards to the delegate. Each constant therefore reports the preset's values,
	 * including the id and name used by the lookups below.
	 */
	@Override
	public String getId() {
		return delegate.getId();
	}
	
	@Override
	public String getName() {
		return delegate.getName();
	}
	
	@Override
	public SignatureLevel getSignatureLevel() {
		return delegate.getSignatureLevel();
	}

	@Override
	public List<EncodingConstraint> getEncodingConstraints() {
		return delegate.getEncodingConstraints();
	}

	@Override
	public CertificateLevel getCertificateLevel() {
		return delegate.getCertificateLevel();
	}

	/**
	 * Internal constructor.
	 * 
	 * This sets the delegate to the preset and predefined
	 * AdES signing creation policy object.
	 */
	private AdESSignCreationPolicy(ConstraintSignPolicy csp) {
		// Each constant wraps exactly one preset. getPolicy(SignPolicy) relies on this reference
		// to map a preset back to its constant.
		this.delegate = csp;
	}
	
	/**
	 * Finds the static instance applicable for the given policy instance.
	 * 
	 * Note that ids are checked before names: If an id of an instance is set and is available,
	 * it is used for lookup. If that was unsuccessful or no id is available, the name lookup
	 * is done if available.
	 * 
	 * @param ncp The policy to check.
	 * @return The policy or null if it is not a valid instance of this enumeration.
	 */
	public static AdESSignCreationPolicy getPolicy(NamedPolicy ncp) {
		if (ncp == null) {
			return null;
		}
		// The identity check comes first. A policy that is a constant or one of the preset
		// delegates matches without comparing id or name.
		AdESSignCreationPolicy result = ncp instanceof SignPolicy ? getPolicy((SignPolicy) ncp) : null;
		if (result == null) {
			// Falls back to the id and then the name. Both lookups return null for null or empty
			// input, so a policy with neither yields null.
			result = getPolicyById(ncp.getId());
		}
		if (result == null) {
			result = getPolicyByName(ncp.getName());
		}
		return result;
	}
	
	/**
	 * Return the static instance that is the given policy or delegates to it.
	 * 
	 * @param scp The policy to find.
	 * @return The policy or null, if it was not found.
	 */
	public static AdESSignCreationPolicy getPolicy(SignPolicy scp) {
		if (scp == null) {
			return null;
		}
		// Uses reference equality only. An equal but distinct SignPolicy object is not matched
		// here; use the id or name lookup for that.
		for (AdESSignCreationPolicy value : AdESSignCreationPolicy.values()) {
			if (value == scp || value.delegate == scp) {
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Return the AdES signing creation policy instance with the given id.
	 * 
	 * @param id The id to find.
	 * @return The policy or null, if it was not found.
	 */
	public static AdESSignCreationPolicy getPolicyById(String id) {
		if (id == null || id.isEmpty()) {
			return null;
		}
		for (AdESSignCreationPolicy value : AdESSignCreationPolicy.values()) {
			// Exact, case-sensitive match. If two presets shared an id, the constant declared
			// first would win.
			if (value.getId().equals(id)) {
				return value;
			}
		}
		return null;
	}
	
	/**
	 * Return the AdES signing creation policy instance with the given name.
	 * 
	 * @param name The name to find.
	 * @return The policy or null, if it was not found.
	 */
	public static AdESSignCreationPolicy getPolicyByName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (AdESSignCreationPolicy value : AdESSignCreationPolicy.values()) {
			// Exact, case-sensitive match. If two presets shared a name, the constant declared
			// first would win.
			if (value.getName().equals(name)) {
				return value;
			}
		}
		return null;
	}
	
	@Override
	public PolicyInformation getPolicyInformation() {
		return delegate.getPolicyInformation();
	}

}
