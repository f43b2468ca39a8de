/*
 * Collects policy values in a private ConstraintSignPolicyImpl through chained setters that each
 * return this, and hands out copies of it. reset swaps the target for a fresh instance or for one
 * copied from a given policy. build copies the target, so the builder can keep being changed and
 * reused. buildUnmodifiable wraps such a copy in the read-only view from unmodifiable, whose
 * setters throw.
 */
package de.drariren.csl.uom.sign.impl;

import de.drariren.csl.uom.Builder;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.sign.ConstraintSignPolicy;

import java.util.Collections;
import java.util.List;

public class ConstraintSignPolicyBuilder implements Builder<ConstraintSignPolicy, ConstraintSignPolicyImpl, ConstraintSignPolicyBuilder>
{

	/**
	 * Mutable instance that all setters write into; it is never handed out, since build and
	 * buildUnmodifiable return copies, and reset replaces it outright.
	 */
	private ConstraintSignPolicyImpl target;

	public ConstraintSignPolicyBuilder(ConstraintSignPolicy copy)
	{
		reset(copy);
	}

	public ConstraintSignPolicyBuilder()
	{
		reset();
	}

	@Override
	public ConstraintSignPolicyBuilder reset()
	{
		return reset(null);
	}

	@Override
	public ConstraintSignPolicyBuilder reset(ConstraintSignPolicy copy)
	{
		// A null copy yields the defaults of ConstraintSignPolicyImpl; otherwise the copy
		// constructor reads each getter, so values such as the encoding list are shared by
		// reference, not duplicated.
		target = copy == null ? new ConstraintSignPolicyImpl() : new ConstraintSignPolicyImpl(copy);
		return this;
	}

	@Override
	public ConstraintSignPolicyImpl build()
	{
		// Returns a new instance per call, so setter calls made on this builder afterwards leave
		// earlier results unchanged.
		return new ConstraintSignPolicyImpl(target);
	}

	@Override
	public ConstraintSignPolicyImpl buildUnmodifiable()
	{
		return unmodifiable(build());
	}

	public ConstraintSignPolicyBuilder setId(String id)
	{
		target.setId(id);
		return this;
	}

	public ConstraintSignPolicyBuilder setName(String name)
	{
		target.setName(name);
		return this;
	}

	public ConstraintSignPolicyBuilder setPolicyInformation(PolicyInformation policyInformation)
	{
		target.setPolicyInformation(policyInformation);
		return this;
	}

	public ConstraintSignPolicyBuilder setSignaturLevel(ConstraintSignPolicy.SignatureLevel signatureLevel)
	{
		target.setSignatureLevel(signatureLevel);
		return this;
	}

	public ConstraintSignPolicyBuilder setEncodingConstraint(ConstraintSignPolicy.EncodingConstraint encodingConstraints)
	{
		// Wraps the value in an immutable one-element list; a null argument gives a list holding
		// one null, not an empty list.
		return setEncodingConstraints(Collections.singletonList(encodingConstraints));
	}

	public ConstraintSignPolicyBuilder setEncodingConstraints(List<ConstraintSignPolicy.EncodingConstraint> encodingConstraints)
	{
		target.setEncodingConstraints(encodingConstraints);
		return this;
	}

	public ConstraintSignPolicyBuilder setCertificateLevel(ConstraintSignPolicy.CertificateLevel certificateLevel)
	{
		target.setCertificateLevel(certificateLevel);
		return this;
	}

	public ConstraintSignPolicyBuilder setSortMechanismName(String sortMechanismName)
	{
		target.setSortMechanismName(sortMechanismName);
		return this;
	}

	/**
	 * The returned subclass forwards every getter, hashCode and equals to policy and makes every
	 * setter throw; its own inherited fields keep their defaults and no overridden method reads
	 * them, so later changes made directly on policy show through the view.
	 */
	public static ConstraintSignPolicyImpl unmodifiable(final ConstraintSignPolicy policy)
	{
		return new ConstraintSignPolicyImpl()
		{

			@Override
			public int hashCode()
			{
				return policy.hashCode();
			}

			@Override
			public boolean equals(Object obj)
			{
				return policy.equals(obj);
			}

			@Override
			public String getId()
			{
				return policy.getId();
			}

			@Override
			public String getName()
			{
				return policy.getName();
			}

			@Override
			public PolicyInformation getPolicyInformation()
			{
				return policy.getPolicyInformation();
			}

			@Override
			public SignatureLevel getSignatureLevel()
			{
				return policy.getSignatureLevel();
			}

			@Override
			public List<EncodingConstraint> getEncodingConstraints()
			{
				return policy.getEncodingConstraints();
			}

			@Override
			public CertificateLevel getCertificateLevel()
			{
				return policy.getCertificateLevel();
			}

			@Override
			public void setId(String id)
			{
				fail();
			}

			@Override
			public void setName(String name)
			{
				fail();
			}

			@Override
			public void setPolicyInformation(PolicyInformation policyInformation)
			{
				fail();
			}

			@Override
			public void setSignatureLevel(SignatureLevel signatureLevel)
			{
				fail();
			}

			@Override
			public String getSortMechanismName()
			{
				return policy.getSortMechanismName();
			}

			@Override
			public void setSortMechanismName(String sorterName)
			{
				fail();
			}

			@Override
			public void setEncodingConstraints(List<EncodingConstraint> encodingConstraints)
			{
				fail();
			}

			@Override
			public void setCertificateLevel(CertificateLevel certificateLevel)
			{
				fail();
			}

			// Shared by every overridden setter, so each throws UnsupportedOperationException
			// before any state is touched.
			private void fail()
			{
				throw new UnsupportedOperationException("modification not supported");
			}

		};
	}

}
