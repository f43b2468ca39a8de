/*
 * Builds policy information by writing each setter into a private working target and handing out
 * new instances on build. The constructors and reset replace the target, either empty or made from
 * a given instance. Setters mutate it and raise the changed flag, and build copies it out and
 * clears the flag. buildUnmodifiable wraps a built copy in an anonymous subclass whose getters,
 * equals and hashCode delegate to that copy and whose five setters throw
 * UnsupportedOperationException.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.Builder;
import de.drariren.csl.uom.InternationalizedString;
import de.drariren.csl.uom.PolicyInformation;
import de.drariren.csl.uom.ValidityIntervall;

import java.util.List;

/**
 * Collects policy information in a working target. Each setter marks the builder as changed, and
 * each build returns a new instance made from the target, so later setters leave it unchanged.
 */
public class PolicyInformationBuilder implements Builder<PolicyInformation, SimplePolicyInformationImpl, PolicyInformationBuilder> {

  /**
   * Working target owned by this builder; every reset replaces it, and build hands out new
   * instances made from it, never the field itself.
   */
  private SimplePolicyInformationImpl target;
  
  /**
   * Raised by each setter, cleared by reset and by build.
   */
  private boolean changed = false;
  
  public PolicyInformationBuilder(PolicyInformation copy) {
    reset(copy);
  }
  
  public PolicyInformationBuilder() {
    reset();
  }
  
  @Override
  public PolicyInformationBuilder reset() {
    return reset(null);
  }
  
  @Override
  public PolicyInformationBuilder reset(PolicyInformation policyInformation) {
    // A null source gives an empty target; otherwise the target is made from the given instance
    // through its one-argument constructor.
    this.target = policyInformation == null
                ? new SimplePolicyInformationImpl()
                : new SimplePolicyInformationImpl(policyInformation);
    // A new target counts as unchanged.
    this.changed = false;
    return this;
  }
  
  public PolicyInformationBuilder setAuthor(String author) {
    target.setAuthor(author);
    changed = true;
    return this;
  }
  
  public PolicyInformationBuilder setName(List<? extends InternationalizedString> name) {
    target.setName(name);
    changed = true;
    return this;
  }
  
  public PolicyInformationBuilder setDescription(List<? extends InternationalizedString> description) {
    target.setDescription(description);
    changed = true;
    return this;
  }
  
  public PolicyInformationBuilder setVersion(String version) {
    target.setVersion(version);
    changed = true;
    return this;
  }
  
  public PolicyInformationBuilder setValidityIntervall(ValidityIntervall validityIntervall) {
    target.setValidityIntervall(validityIntervall);
    changed = true;
    return this;
  }
  
  @Override
  public synchronized SimplePolicyInformationImpl build() {
    try {
      // Never the target itself: a setter called later would change an instance already handed out.
      return new SimplePolicyInformationImpl(target);
    } finally {
      // Placed in finally, so the flag is cleared even when making the new instance throws.
      changed = false;
    }
  }

  @Override
  public synchronized SimplePolicyInformationImpl buildUnmodifiable() {
    // Builds first, so the wrapper delegates to an instance the builder no longer holds; the
    // nested synchronized build does not block because Java monitors are reentrant.
    return unmodifiable(build());
  }
  
  /**
   * Accepts any PolicyInformation, not only built ones; the wrapper's inherited state comes from
   * the no-argument constructor and is not read by the overridden getters.
   */
  public static SimplePolicyInformationImpl unmodifiable(PolicyInformation policyInformation) {
    return new SimplePolicyInformationImpl() {
      
      @Override
      public int hashCode() {
        return policyInformation.hashCode();
      }

      @Override
      public boolean equals(Object obj) {
        return policyInformation.equals(obj);
      }

      @Override
      public ValidityIntervall getValidityIntervall()
      {
        return policyInformation.getValidityIntervall();
      }

      @Override
      public String getAuthor()
      {
        return policyInformation.getAuthor();
      }

      @Override
      public List<? extends InternationalizedString> getName()
      {
        return policyInformation.getName();
      }

      @Override
      public List<? extends InternationalizedString> getDescription()
      {
        return policyInformation.getDescription();
      }

      @Override
      public String getVersion()
      {
        return policyInformation.getVersion();
      }

      @Override
      public String getPolicyName(String defaultLangId)
      {
        return policyInformation.getPolicyName(defaultLangId);
      }

      // These overrides keep package-private access, so only code in this package can reach them,
      // and each one ends in fail.
      @Override
      void setValidityIntervall(ValidityIntervall validityIntervall)
      {
        fail();
      }

      @Override
      void setAuthor(String author)
      {
        fail();
      }

      @Override
      void setName(List<? extends InternationalizedString> name)
      {
        fail();
      }

      @Override
      void setDescription(List<? extends InternationalizedString> description)
      {
        fail();
      }

      @Override
      void setVersion(String version)
      {
        fail();
      }
      
      private void fail() {
        throw new UnsupportedOperationException("modification not supported");
      }
      
    };
  }
  
  
  
}
