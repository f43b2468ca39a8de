package de.drariren.csl.validation.x509.chain;

/**
 * Compares the value at the position with a fixed value: LESSTHAN passes for actual &lt; value,
 * EQUAL for actual == value, GREATERTHAN for actual &gt; value. A position outside the array fails.
 */
public class ValueCheck extends ValidationStepCheck
{

	private final CompareOperator operator;

	private final int value;

	public ValueCheck(CompareOperator operator, int value)
	{
		this.operator = operator;
		this.value = value;
	}

	@Override
	protected boolean checkInternal(int[] actual, int position)
	{
		if (actual == null || position < 0 || position >= actual.length)
		{
			return false;
		}
		int current = actual[position];
		switch (operator)
		{
			case LESSTHAN:
				return current < value;
			case EQUAL:
				return current == value;
			case GREATERTHAN:
				return current > value;
			default:
				return false;
		}
	}

	@Override
	public int hashCode()
	{
		return 31 * (31 * super.hashCode() + operator.hashCode()) + value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}
		ValueCheck other = (ValueCheck)obj;
		return operator == other.operator && value == other.value;
	}

	@Override
	public String toString()
	{
		String op = operator == CompareOperator.EQUAL ? "=" : operator == CompareOperator.GREATERTHAN ? ">" : "<";
		return super.toString() + op + value + (isForAllFollowingPositions() ? "+" : "");
	}

}
