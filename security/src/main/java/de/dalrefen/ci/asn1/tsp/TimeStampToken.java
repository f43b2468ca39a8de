/*
 * Abstract base for time-stamp tokens; it only passes the Run to ContentInfo parsing.
 */
package de.dalrefen.ci.asn1.tsp;

import de.dalrefen.ci.Run;
import de.dalrefen.ci.asn1.ParseException;

public abstract class TimeStampToken extends ContentInfo {

	/**
	 * @param _run
	 */
	protected TimeStampToken(Run _run) throws ParseException {
		super(_run);
	}


}
