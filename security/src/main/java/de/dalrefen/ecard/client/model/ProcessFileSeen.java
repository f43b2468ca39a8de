package de.dalrefen.ecard.client.model;

import java.io.File;

/**
 * A plain file chosen for a process.
 */
public class ProcessFileSeen extends ViewableProcessFile {

	public ProcessFileSeen(File file) {
		super(file);
	}
}
