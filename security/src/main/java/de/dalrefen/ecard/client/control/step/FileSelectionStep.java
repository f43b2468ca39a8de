package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.licence.LicenceTyp;

import java.util.List;

/**
 * A step holding the files chosen for its process; the select-files view of every process works
 * on it.
 *
 * @param <F> the kind of the chosen files
 */
public interface FileSelectionStep<F extends ViewableProcessFile> extends StepI {

	List<F> getFiles();

	void addFile(F file);

	boolean removeFile(F file);

	boolean removeAllFiles();

	String getLicenceTypKey();

	LicenceTyp getLicenceTyp();
}
