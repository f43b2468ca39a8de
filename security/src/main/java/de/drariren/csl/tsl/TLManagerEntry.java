package de.drariren.csl.tsl;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Holds up to three trust lists for one country in fixed slots. Any slot may be null, and
 * iteration yields only the filled slots.
 */
public class TLManagerEntry implements Iterable<ManagedTL>
{

	private static final int INDEX_OFFICIAL_TSL = 0;

	private static final int INDEX_DRARIREN_TSL = 2;

	private static final int INDEX_CUSTOM_TSL = 1;

	/**
	 * Slot order is official (0), custom (1), drariren (2), so iteration follows that order.
	 * hasNext relies on the length staying 3.
	 */
	private ManagedTL[] tsls = new ManagedTL[3];

	private String countryCode;

	public TLManagerEntry(String country)
	{
		countryCode = country;
	}

	public TLManagerEntry(String countryCode, ManagedTL officalTSL, ManagedTL drarirenTSL, ManagedTL customTSL)
	{
		this.countryCode = countryCode;
		setCustomTSL(customTSL);
		setDrarirenTSL(drarirenTSL);
		setOfficalTSL(officalTSL);
	}

	/**
	 * @return the countryCode
	 */
	public String getCountryCode()
	{
		return countryCode;
	}

	/**
	 * @param countryCode the countryCode to set
	 */
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	/**
	 * @return the officalTSL
	 */
	public ManagedTL getOfficalTSL()
	{
		return tsls[INDEX_OFFICIAL_TSL];
	}

	/**
	 * @param officalTSL the officalTSL to set
	 */
	public void setOfficalTSL(ManagedTL officalTSL)
	{
		tsls[INDEX_OFFICIAL_TSL] = officalTSL;
	}

	/**
	 * @return the drarirenTSL
	 */
	public ManagedTL getDrarirenTSL()
	{
		return tsls[INDEX_DRARIREN_TSL];
	}

	/**
	 * @param drarirenTSL the drarirenTSL to set
	 */
	public void setDrarirenTSL(ManagedTL drarirenTSL)
	{
		tsls[INDEX_DRARIREN_TSL] = drarirenTSL;
	}

	/**
	 * @return the customTSL
	 */
	public ManagedTL getCustomTSL()
	{
		return tsls[INDEX_CUSTOM_TSL];
	}

	/**
	 * @param customTSL the customTSL to set
	 */
	public void setCustomTSL(ManagedTL customTSL)
	{
		tsls[INDEX_CUSTOM_TSL] = customTSL;
	}

	@Override
	public Iterator<ManagedTL> iterator()
	{
		return new TSLIterator(this);
	}

	private class TSLIterator implements Iterator<ManagedTL>
	{

		int cur = 0;

		private int last = -1;

		private TLManagerEntry entry;

		private TSLIterator(TLManagerEntry managerEntry)
		{
			entry = managerEntry;
		}

		@Override
		public boolean hasNext()
		{
			// Null slots are skipped here by advancing cur, so next() returns a non-null list only
			// when hasNext() was called just before it.
			for (int i = cur; i < 3; i++)
			{
				if (entry.tsls[i] != null)
				{
					return true;
				}
				else
				{
					cur++;
				}
			}
			return false;
		}

		@Override
		public ManagedTL next()
		{
			int t = cur;
			cur++;
			if (t < entry.tsls.length)
			{
				last = t;
				return entry.tsls[t];
			}
			else
			{
				throw new NoSuchElementException();
			}
		}

		@Override
		public void remove()
		{
			// removes the element last returned by next()
			if (last >= 0)
			{
				// last holds the slot returned by the latest next(), so that slot is cleared.
				// For example, after slot 1 is returned, last is 1 and slot 1 is set to null.
				entry.tsls[last] = null;
				last = -1;
			}
			else
			{
				throw new IllegalStateException();
			}
		}
	}
}
