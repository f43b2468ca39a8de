package de.dalrefen.ecard.client.model.formular.steps;

import de.dalrefen.ecard.client.model.TargetFolderType;

/**
 * Where the results of a process go: the source folder or one folder (a path or a URL), plus an
 * optional folder for local copies.
 */
public interface SelectTargetFolderFormular extends StepFormular {

	String getTargetFolder();

	void setTargetFolder(String targetFolder);

	TargetFolderType getTargetFolderType();

	void setTargetFolderType(TargetFolderType targetFolderType);

	String getLocalCopyFolder();

	void setLocalCopyFolder(String localCopyFolder);
}
