package de.drariren.csl.tsl.filter;

import de.drariren.csl.tsl.ServiceInformation;

import java.util.Date;
import java.util.function.Predicate;

public class FilterServicesByValidity implements Predicate<ServiceInformation>
{
	private Date referenceDate;

	public FilterServicesByValidity(Date referenceDate)
	{
		this.referenceDate = referenceDate;
	}

	/**
	 * returns true if the service valid from date is not after the referenceDate, or if either date is missing
	 */
	@Override
	public boolean test(ServiceInformation service)
	{
		Date validFrom = service.getValidFrom();
		// The comparison is inclusive, so a service valid from exactly the reference time passes.
		// For example, 1000 ms <= 1000 ms gives true.
		return ((referenceDate == null) || validFrom == null || (validFrom.getTime() <= referenceDate.getTime()));
	}

}
