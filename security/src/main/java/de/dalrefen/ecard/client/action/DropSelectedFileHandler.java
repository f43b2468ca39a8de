package de.dalrefen.ecard.client.action;

import de.dalrefen.ecard.client.model.licence.LicenceTyp;

/**
 * Receives files the user dropped; the licence decides whether files may be added.
 */
public interface DropSelectedFileHandler extends SelectedFileHandler
{
	LicenceTyp getLicenceTyp();
}
