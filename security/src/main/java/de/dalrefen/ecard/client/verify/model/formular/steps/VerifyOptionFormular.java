package de.dalrefen.ecard.client.verify.model.formular.steps;

import de.dalrefen.ecard.client.model.TargetFolderType;
import de.dalrefen.ecard.client.model.formular.steps.SkippableStepFormular;

/**
 * The verify options: online check and where the report is written.
 */
public interface VerifyOptionFormular extends SkippableStepFormular {

	boolean isVerifyOnline();

	void setVerifyOnline(boolean verifyOnline);

	/**
	 * @return folder of the report; null if not chosen yet
	 */
	String getVerifyReportTargetFolder();

	void setVerifyReportTargetFolder(String folder);

	TargetFolderType getVerifyReportTargetFolderType();

	void setVerifyReportTargetFolderType(TargetFolderType targetFolderType);
}
