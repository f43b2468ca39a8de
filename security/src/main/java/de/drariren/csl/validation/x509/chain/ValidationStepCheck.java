/*
 * Base for checks that test one position of an int array, optionally after a chain of
 * preconditional checks on the positions just before it. ValidationStepChecker assigns these
 * checks to array positions in order, and a check whose for-all-following flag is set is reused
 * for every later position.
 */
package de.drariren.csl.validation.x509.chain;

import java.util.List;

public abstract class ValidationStepCheck
{

	/**
	 * Read by ValidationStepChecker through isForAllFollowingPositions to keep applying this check
	 * to every remaining position.
	 */
	private boolean forAllFollowingVersionParts;

	/**
	 * Null means no preconditions; when set, the last entry is matched against the position
	 * directly before this check's own.
	 */
	private List<ValidationStepCheck> preconditionalChecks;

	abstract protected boolean checkInternal(int[] actual, int position);

	public boolean isForAllFollowingPositions()
	{
		return forAllFollowingVersionParts;
	}

	/**
	 * Returns this so the flag can be set while building a check.
	 */
	ValidationStepCheck setForAllFollowingVersionParts(boolean forAllFollowingVersionParts)
	{
		this.forAllFollowingVersionParts = forAllFollowingVersionParts;
		return this;
	}

	public boolean check(int[] actual, int position)
	{
		if (preconditionalChecks != null)
		{
			// Walks the preconditions backwards: with [A, B] at position 3, B checks position 2
			// and A checks position 1, then this check runs at 3; the first failure stops at once.
			int newPos = position - 1;
			for (int i = preconditionalChecks.size() - 1; i >= 0; i--)
			{
				ValidationStepCheck check = preconditionalChecks.get(i);
				// Preconditions are full checks, so their own preconditions are applied to the
				// positions before theirs in turn.
				boolean passed = check.check(actual, newPos--);
				if (!passed)
				{
					return false;
				}
			}
		}

		return checkInternal(actual, position);
	}

	public List<ValidationStepCheck> getPreconditionalChecks()
	{
		return preconditionalChecks;
	}

	void setPreconditionalChecks(List<ValidationStepCheck> preconditionalChecks)
	{
		this.preconditionalChecks = preconditionalChecks;
	}

	/**
	 * Equality and hash use only the flag and the preconditions; checkInternal behaviour does not
	 * take part, so it rests on the class test in equals.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + (forAllFollowingVersionParts ? 1231 : 1237);
		result = prime * result + (preconditionalChecks == null ? 0 : preconditionalChecks.hashCode());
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
		ValidationStepCheck other = (ValidationStepCheck)obj;
		if (forAllFollowingVersionParts != other.forAllFollowingVersionParts)
		{
			return false;
		}
		if (preconditionalChecks == null)
		{
			if (other.preconditionalChecks != null)
			{
				return false;
			}
		}
		else if (!preconditionalChecks.equals(other.preconditionalChecks))
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Prints only the preconditions as "[a,b]", giving an empty string when there are none;
		// subclasses can add their own text.
		if (preconditionalChecks != null && !preconditionalChecks.isEmpty())
		{
			sb.append("[");
			for (int i = 0; i < preconditionalChecks.size(); i++)
			{
				sb.append(preconditionalChecks.get(i));
				if (i < preconditionalChecks.size() - 1)
				{
					sb.append(",");
				}
			}
			sb.append("]");
		}
		return sb.toString();
	}

}
