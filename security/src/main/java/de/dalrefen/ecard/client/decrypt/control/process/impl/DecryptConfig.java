/*
 * Holds the decrypt process's one option, whether source files are deleted, and moves it to and
 * from XML properties under the key deleteSource.
 */
package de.dalrefen.ecard.client.decrypt.control.process.impl;

import de.dalrefen.ecard.client.control.process.ProcessConfigI;
import de.dalrefen.ecard.client.util.XMLProperties;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DecryptConfig implements ProcessConfigI {

	private boolean deleteSource = false;

	public boolean load(XMLProperties props) {
		log.debug("load XML root/process/decrypt: {}", props);
		// Null properties leave the current value unchanged and report false.
		if (props == null)
			return false;
		// Only a value equal to true, ignoring case, enables the option; a missing or other value
		// reads as false.
		deleteSource = Boolean.valueOf(props.getProperty("deleteSource", "false"));
		return true;
	}

	public void store(XMLProperties props) {
		log.trace("store root/process/decrypt");

		props.setProperty("deleteSource", Boolean.toString(deleteSource));
	}

	public boolean useDeleteSource() {
		return deleteSource;
	}

	public void useDeleteSource(boolean deleteSource) {
		this.deleteSource = deleteSource;
	}

}
