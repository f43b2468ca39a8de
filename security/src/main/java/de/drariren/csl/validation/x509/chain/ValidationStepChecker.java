/*
 * Tests an int array position by position against an ordered list of ValidationStepCheck objects,
 * taking each check in turn for the next position, or, once a check with its for-all-following
 * flag has passed, reusing it for every remaining position.
 */
package de.drariren.csl.validation.x509.chain;

import java.util.List;

public class ValidationStepChecker
{

	private List<ValidationStepCheck> checks;

	/**
	 * Size taken once at construction; later changes to the list's length are not seen by check or
	 * toString.
	 */
	private int checkLength;

	public ValidationStepChecker(List<ValidationStepCheck> checks)
	{
		this.checks = checks;
		this.checkLength = checks.size();
	}

	public boolean check(int[] map)
	{
		int pos = 0;
		ValidationStepCheck lastCheck = null;
		// Example with checks [A, B] where B has the flag, on an array of length 4: A tests 0,
		// then B tests 1, 2 and 3; an empty array passes at once.
		for (int i = 0; i < map.length; i++)
		{

			ValidationStepCheck check = null;
			if (lastCheck != null && lastCheck.isForAllFollowingPositions())
			{
				check = lastCheck;
			}
			else
			{
				// Running out of checks before the array ends fails, while unused trailing checks
				// do not; with [A, B] and no flag, an array of length 3 fails at position 2.
				if (pos >= checkLength)
				{
					return false;
				}
				check = checks.get(pos);
				pos++;
			}

			boolean passed = check.check(map, i);
			if (!passed)
			{
				return false;
			}
			lastCheck = check;
		}
		return true;
	}

	public boolean check(CertChainValidationStep step)
	{
		return check(step.getMap());
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + checkLength;
		result = prime * result + (checks == null ? 0 : checks.hashCode());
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
		if (getClass() != obj.getClass())
		{
			return false;
		}
		ValidationStepChecker other = (ValidationStepChecker)obj;
		if (checkLength != other.checkLength)
		{
			return false;
		}
		if (checks == null)
		{
			if (other.checks != null)
			{
				return false;
			}
		}
		else if (!checks.equals(other.checks))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < checkLength; i++)
		{
			sb.append(checks.get(i).toString());
			if (i < checkLength - 1)
			{
				sb.append(",");
			}
		}
		return sb.toString();
	}

}
