package de.dalrefen.ecard.client.model;

/**
 * Where the results go: beside the source files, or into one folder.
 */
public enum TargetFolderType {
	sameAsSourceFolder, oneSpecial, useDefault
}
