/*
 * Holds one signature policy as plain mutable values, with the id and name setters rejecting null.
 * The copy constructor fills a new instance through the setters from any ConstraintSignPolicy's
 * getters, which is how ConstraintSignPolicyBuilder snapshots its target. hashCode and equals read
 * every value through the getters rather than the fields, so the delegating view from the
 * builder's unmodifiable hashes and compares by the wrapped policy's values. Eight preset policies
 * are built here through the builder while the class initializes.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.impl.PolicyInformationBuilder;
import de.drariren.csl.uom.impl.SimplePolicyInformationImpl;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ConstraintSignPolicyImpl implements ConstraintSignPolicy
{

	/**
	 * Shared by all eight presets below; it is declared first because static fields initialize in
	 * textual order and the presets read it.
	 */
	public static final SimplePolicyInformationImpl DEFAULT_POLICY_INFORMATION_DRARIREN = new PolicyInformationBuilder().setVersion("1.0").setAuthor(
			"Drariren").build();

	/**
	 * DEFAULT_ENCODINGS is declared after the presets, so it is still null while they are built
	 * and each fresh instance starts with null encodings until setEncodingConstraint replaces
	 * them; a preset that skipped that setter would keep null. DEFAULT_ID and DEFAULT_NAME are
	 * compile-time constants and are already usable here.
	 */
	public static final ConstraintSignPolicy ADES_QES_B_TS = new ConstraintSignPolicyBuilder().setId("1.2.3.4.1").setName("ADES_QES_B_TS").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.B).setEncodingConstraint(EncodingConstraint.ETSI_TS).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_B_EN = new ConstraintSignPolicyBuilder().setId("1.2.3.4.2").setName("ADES_QES_B_EN").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.B).setEncodingConstraint(EncodingConstraint.ETSI_EN).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_T_TS = new ConstraintSignPolicyBuilder().setId("1.2.3.5.1").setName("ADES_QES_T_TS").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.T).setEncodingConstraint(EncodingConstraint.ETSI_TS).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_T_EN = new ConstraintSignPolicyBuilder().setId("1.2.3.5.2").setName("ADES_QES_T_EN").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.T).setEncodingConstraint(EncodingConstraint.ETSI_EN).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_LT_TS = new ConstraintSignPolicyBuilder().setId("1.2.3.6.1").setName("ADES_QES_LT_TS").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.LT).setEncodingConstraint(EncodingConstraint.ETSI_TS).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_LT_EN = new ConstraintSignPolicyBuilder().setId("1.2.3.6.2").setName("ADES_QES_LT_EN").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.LT).setEncodingConstraint(EncodingConstraint.ETSI_EN).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_LTA_TS = new ConstraintSignPolicyBuilder().setId("1.2.3.7.1").setName("ADES_QES_LTA_TS").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.LTA).setEncodingConstraint(EncodingConstraint.ETSI_TS).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final ConstraintSignPolicy ADES_QES_LTA_EN = new ConstraintSignPolicyBuilder().setId("1.2.3.7.2").setName("ADES_QES_LTA_EN").setCertificateLevel(
			CertificateLevel.EU_ADES_QES).setSignaturLevel(SignatureLevel.LTA).setEncodingConstraint(EncodingConstraint.ETSI_EN).setPolicyInformation(
					DEFAULT_POLICY_INFORMATION_DRARIREN).build();

	public static final String DEFAULT_ID = "noId";

	public static final String DEFAULT_NAME = "noName";

	/**
	 * Empty and unmodifiable, so adding to the list returned by getEncodingConstraints throws
	 * UnsupportedOperationException; a different list must be set through setEncodingConstraints
	 * instead.
	 */
	public static final List<EncodingConstraint> DEFAULT_ENCODINGS = Collections.unmodifiableList(new ArrayList<EncodingConstraint>());

	private String id = DEFAULT_ID;

	private String name = DEFAULT_NAME;

	private PolicyInformation policyInformation;

	private SignatureLevel signatureLevel;

	private List<EncodingConstraint> encodingConstraints = DEFAULT_ENCODINGS;

	private CertificateLevel certificateLevel;

	/**
	 * Not part of equals or hashCode, so two policies differing only in this value are equal.
	 */
	private String sorterName = "AdES_EN_TS";

	public ConstraintSignPolicyImpl()
	{
		// nothing to do
	}

	/**
	 * Goes through the setters, so a copy whose getId or getName returns null makes this throw
	 * NullPointerException; the list and the policy information are stored by reference.
	 */
	public ConstraintSignPolicyImpl(ConstraintSignPolicy copy)
	{
		setCertificateLevel(copy.getCertificateLevel());
		setEncodingConstraints(copy.getEncodingConstraints());
		setId(copy.getId());
		setName(copy.getName());
		setPolicyInformation(copy.getPolicyInformation());
		setSignatureLevel(copy.getSignatureLevel());
		setSortMechanismName(copy.getSortMechanismName());
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds six values with multiplier 31, a null contributing 0; the sort mechanism name is
		// left out here just as in equals, which keeps equal objects at equal hashes.
		result = prime * result + (getCertificateLevel() == null ? 0 : getCertificateLevel().hashCode());
		result = prime * result + (getEncodingConstraints() == null ? 0 : getEncodingConstraints().hashCode());
		// No null check, since setId and setName reject null and the fields start at DEFAULT_ID
		// and DEFAULT_NAME.
		result = prime * result + getId().hashCode();
		result = prime * result + getName().hashCode();
		result = prime * result + (getPolicyInformation() == null ? 0 : getPolicyInformation().hashCode());
		result = prime * result + (getSignatureLevel() == null ? 0 : getSignatureLevel().hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if (obj == null)
		{
			return false;
		}

		// Lets any ConstraintSignPolicyImpl subclass through, including the view from
		// ConstraintSignPolicyBuilder.unmodifiable; both objects are then read through their
		// getters.
		if (getClass() != obj.getClass() && !ConstraintSignPolicyImpl.class.isAssignableFrom(obj.getClass()))
		{
			return false;
		}

		ConstraintSignPolicyImpl other = (ConstraintSignPolicyImpl) obj;
		// Certificate and signature levels are compared by reference, not with equals.
		if (getCertificateLevel() != other.getCertificateLevel())
		{
			return false;
		}

		// List.equals makes order and duplicates count: [ETSI_TS, ETSI_EN] differs from [ETSI_EN,
		// ETSI_TS].
		if (getEncodingConstraints() == null)
		{
			if (other.getEncodingConstraints() != null)
			{
				return false;
			}
		}
		else if (!getEncodingConstraints().equals(other.getEncodingConstraints()))
		{
			return false;
		}

		// Null-safe here although the setters reject null, because a view from
		// ConstraintSignPolicyBuilder.unmodifiable returns whatever its wrapped policy returns.
		if (getId() == null)
		{
			if (other.getId() != null)
			{
				return false;
			}
		}
		else if (!getId().equals(other.getId()))
		{
			return false;
		}

		if (getName() == null)
		{
			if (other.getName() != null)
			{
				return false;
			}
		}
		else if (!getName().equals(other.getName()))
		{
			return false;
		}

		if (getPolicyInformation() == null)
		{
			if (other.getPolicyInformation() != null)
			{
				return false;
			}
		}
		else if (!getPolicyInformation().equals(other.getPolicyInformation()))
		{
			return false;
		}

		return getSignatureLevel() == other.getSignatureLevel();
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public PolicyInformation getPolicyInformation()
	{
		return policyInformation;
	}

	@Override
	public SignatureLevel getSignatureLevel()
	{
		return signatureLevel;
	}

	@Override
	public List<EncodingConstraint> getEncodingConstraints()
	{
		return encodingConstraints;
	}

	@Override
	public CertificateLevel getCertificateLevel()
	{
		return certificateLevel;
	}

	public void setId(String id)
	{
		// Throws NullPointerException on null, which lets hashCode call getId().hashCode() without
		// a check.
		this.id = Objects.requireNonNull(id, "id can not be null");
	}

	public void setName(String name)
	{
		this.name = Objects.requireNonNull(name, "name can not be null");
	}

	public void setPolicyInformation(PolicyInformation policyInformation)
	{
		this.policyInformation = policyInformation;
	}

	public void setSignatureLevel(SignatureLevel signatureLevel)
	{
		this.signatureLevel = signatureLevel;
	}

	public void setEncodingConstraints(List<EncodingConstraint> encodingConstraints)
	{
		// Stores the given list itself, null included; later changes to that list show through
		// this policy and through any copy made from it.
		this.encodingConstraints = encodingConstraints;
	}

	public void setCertificateLevel(CertificateLevel certificateLevel)
	{
		this.certificateLevel = certificateLevel;
	}

	public void setSortMechanismName(String sorterName)
	{
		// Accepts null; the default applies only to instances that never receive a value.
		this.sorterName = sorterName;
	}

	@Override
	public String getSortMechanismName()
	{
		return sorterName;
	}

}
