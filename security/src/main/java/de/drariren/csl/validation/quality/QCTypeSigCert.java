package de.drariren.csl.validation.quality;

/**
 * Classification of the type of signing certificate for the qualification processor.
 * 
 *
 */
public enum QCTypeSigCert
{
	/**
	 * Void is the starting value, kept when no rule in initializeQCTypeSigCert matches.
	 */
	QCeSig, QCeSeal, QWAC, INC, Type1, Type2, Type3, Void
}
