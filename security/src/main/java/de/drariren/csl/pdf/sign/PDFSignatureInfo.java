/*
 * Items of signer information a visual signature can show, each pairing one of four info types
 * with whether its description is visible, plus default orderings and a check that a list names
 * each info type once.
 */
package de.drariren.csl.pdf.sign;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public enum PDFSignatureInfo
{
	DATE_DESC_VISIBLE(InfoType.TYPE_DATE, DescriptionType.DESCRIPTION_VISIBLE), 
	DATE_DESC_INVISIBLE(InfoType.TYPE_DATE, DescriptionType.DESCRIPTION_INVISIBLE), 
	LOCATION_DESC_VISIBLE(InfoType.TYPE_LOCATION, DescriptionType.DESCRIPTION_VISIBLE), 
	LOCATION_DESC_INVISIBLE(InfoType.TYPE_LOCATION, DescriptionType.DESCRIPTION_INVISIBLE), 
	REASON_DESC_VISIBLE(InfoType.TYPE_REASON, DescriptionType.DESCRIPTION_VISIBLE), 
	REASON_DESC_INVISIBLE(InfoType.TYPE_REASON, DescriptionType.DESCRIPTION_INVISIBLE), 
	SIGNER_DESC_VISIBLE(InfoType.TYPE_SIGNER, DescriptionType.DESCRIPTION_VISIBLE), 
	SIGNER_DESC_INVISIBLE(InfoType.TYPE_SIGNER, DescriptionType.DESCRIPTION_INVISIBLE);

	/**
	 * Default order is reason, signer, location, date, all with visible descriptions.
	 */
	public static final List<PDFSignatureInfo> DEFAULTS_VISIBLE = Collections.unmodifiableList(List.of(REASON_DESC_VISIBLE,
																																																			SIGNER_DESC_VISIBLE,
																																																			LOCATION_DESC_VISIBLE,
																																																			DATE_DESC_VISIBLE));

	public static final List<PDFSignatureInfo> DEFAULTS_DESC_INVISIBLE = Collections.unmodifiableList(List.of(REASON_DESC_INVISIBLE,
			SIGNER_DESC_INVISIBLE,
			LOCATION_DESC_INVISIBLE,
			DATE_DESC_INVISIBLE));

	/**
	 * Same list object as DEFAULTS_VISIBLE, not a copy.
	 */
	public static final List<PDFSignatureInfo> DEFAULTS = DEFAULTS_VISIBLE;

	public static enum InfoType
	{
		TYPE_SIGNER, 
		TYPE_LOCATION, 
		TYPE_DATE, 
		TYPE_REASON
	}

	public static enum DescriptionType
	{
		DESCRIPTION_VISIBLE(true), 
		DESCRIPTION_INVISIBLE(false);

		private final boolean visible;

		DescriptionType(boolean _visible)
		{
			this.visible = _visible;
		}

		public boolean isVisible()
		{
			return this.visible;
		}
	}

	/**
	 * Which item is shown; isValid compares this field, not the constant itself, so
	 * REASON_DESC_VISIBLE and REASON_DESC_INVISIBLE clash.
	 */
	private final InfoType infoType;
	private final DescriptionType descriptionType;

	PDFSignatureInfo(InfoType _type, DescriptionType _descriptionType)
	{
		this.infoType = _type;
		this.descriptionType = _descriptionType;
	}

	/**
	 * Returns whether the given list is null, empty or contains each info type exactly once.
	 * 
	 * @param list to check
	 * @return result of check
	 */
	public static boolean isValid(List<PDFSignatureInfo> list)
	{
		boolean result;
		// A non-empty list passes only with no null entries, no repeated constant, no info type
		// used twice and exactly four entries; since there are four info types, that means each
		// appears once, with any mix of visibility.
		if (list == null || list.isEmpty())
		{
			// empty or null is valid in any case.
			result = true;
		}
		else
		if (list.stream().filter(Objects::isNull).count() == 0
				&& list.stream().noneMatch(e -> list.indexOf(e) != list.lastIndexOf(e))
				&& list.stream()
				.noneMatch(e -> list.stream()
				.filter(f -> e.infoType == f.infoType)
				.count() > 1)
				&& list.size() == 4)
		{
			// Example: reason visible, signer invisible, location visible, date invisible passes;
			// swapping date for a second reason entry fails the info type check.
			result = true;
		}
		else
		{
			result = false;
		}

		return result;
	}

	public boolean isVisible()
	{
		return this.descriptionType.isVisible();
	}

	public InfoType getInfoType()
	{
		return infoType;
	}

	public DescriptionType getDescriptionType()
	{
		return descriptionType;
	}

}
