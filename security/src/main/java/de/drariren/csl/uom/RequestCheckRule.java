package de.drariren.csl.uom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface RequestCheckRule<P extends Policy, O extends Options<P>, R extends Request<P, O>, C extends RequestCheckRule<P, O, R, C>>
{

  /**
   * The default implementation should provide the possibility of extending the parent rules (if it is the child rule) or
   * to be checked as a root rule (else).
   *
   * @return the parent rule. The default implementation returns the null value.
   */
  default C getParentRule()
  {
    return null;
  }

  /**
   * @return the child rules. The default implementation returns empty list.
   */
  default List<C> getChildren()
  {
    return Collections.emptyList();
  }

  /**
   * This method is called to run the check configured in this particular rule. The success of the check should be signaled by the absence of
   * exceptions (that is, this method should just return normally).
   * <p>
   * In the default implementation the check method does nothing but this can be different in active rule implementations
   *
   * @param request the request, the custom attribute should be check by this rule
   * @throws CoreException if the check fails
   */
  default void check(final R request) throws CoreException
  {
    //default implementation empty
  }

  /**
   * Returns the rules to be checked if these rules are cached. They could be a single rule or all rules from the root to
   * this the last child this rule (a chain of rules).
   * In generally the value returned from this method could be the same as the result from the method {@link #getRules}.
   * Only override this method iff
   * {@link #getRules} behavior should be distinguished between cached and non cached rules.
   *
   * @return the rule or chain of rules must be checked.
   */
  default List<C> getCachedRules()
  {
    // Cached and uncached checks use the same chain unless an implementation overrides this.
    return getRules();
  }

  /**
   * Returns the rules to be checked. They could be a single rule or all rules from the root to this the last child this
   * rule (a chain of rules).
   *
   * @return the rule or chain of rules must be checked.
   */
  default List<C> getRules()
  {
    // Unchecked cast; it holds only because C is meant to be the implementing rule type itself.
    C tmp = (C) this;
    // A root rule yields a one-element list without walking the chain.
    if (getParentRule() == null)
    {
      return Collections.singletonList(tmp);
    }
    final List<C> result = new ArrayList<>();
    // Walks up to the root; the parent chain must end in null, or this loop never ends.
    for (; tmp != null; tmp = tmp.getParentRule())
    {
      // Inserting at index 0 puts the root first: for a leaf whose parent is mid, whose parent is
      // root, the result is [root, mid, leaf].
      result.add(0, tmp);
    }
    // Read-only, like the singleton list returned for a root rule.
    return Collections.unmodifiableList(result);
  }
}
