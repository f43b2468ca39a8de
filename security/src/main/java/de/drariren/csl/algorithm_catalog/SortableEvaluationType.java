/*
 * Holds one evaluation's parameters, end date, usages and no-expiry flag so that evaluations can
 * be sorted. The natural order puts entries without an expiration date first, then orders the rest
 * by end date with the latest first.
 */
package de.drariren.csl.algorithm_catalog;

import de.drariren.csl.algorithm_catalog.gen.ParameterType;
import de.drariren.csl.algorithm_catalog.gen.UsageType;

import java.util.Date;
import java.util.List;

/**
 * Helper class to sort Evaluations regarding: - EvaluationType.End -
 * EvaluationType.withoutExpirationDate
 */
public class SortableEvaluationType implements Comparable<SortableEvaluationType> {

  private List<ParameterType> parameter;
  private Date end;
  private List<UsageType> usages;
  private boolean withoutExpirationDate;

  public SortableEvaluationType(List<ParameterType> parameter,
      Date end,
      List<UsageType> usages,
      boolean withoutExpirationDate) {

    this.parameter = parameter;
    this.end = end;
    this.usages = usages;
    this.withoutExpirationDate = withoutExpirationDate;
  }

  public List<ParameterType> getParameter() {
    return parameter;
  }

  public Date getEnd() {
    return end;
  }

  public List<UsageType> getUsages() {
    return usages;
  }

  public boolean isWithoutExpirationDate() {
    return withoutExpirationDate;
  }

  @Override
  public int compareTo(SortableEvaluationType other) {

    if (other.isWithoutExpirationDate()) {
      if (this.isWithoutExpirationDate()) {
        return 0;
      }
      else {
        return 1;
      }
    }
    if (this.isWithoutExpirationDate()) {
      return -1;
    }
    // The arguments are reversed so that the order is descending: if this ends later,
    // other.getEnd().compareTo returns a negative value and this sorts first. Both end dates must
    // be non-null at this point.
    return other.getEnd().compareTo(this.getEnd());
  }

}
