package de.drariren.csl.validation.x509.chain;

/**
 * The check "*": any value at the position passes (its preconditions still apply).
 */
public class OkCheck extends ValidationStepCheck
{

	public OkCheck()
	{
	}

	/**
	 * @param forAllFollowingVersionParts whether the check also applies to all following positions
	 */
	public OkCheck(boolean forAllFollowingVersionParts)
	{
		setForAllFollowingVersionParts(forAllFollowingVersionParts);
	}

	@Override
	protected boolean checkInternal(int[] actual, int position)
	{
		return true;
	}

	@Override
	public String toString()
	{
		return super.toString() + "*" + (isForAllFollowingPositions() ? "+" : "");
	}

}
