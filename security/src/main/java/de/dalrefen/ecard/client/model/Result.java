/*
 * Holds what one process run produced for one source file; JAXB reads and fills the fields
 * directly, and the return code and message are set after construction.
 */
package de.dalrefen.ecard.client.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Result of a process for one source file: the result files, the return code and its message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

	private String sourceFile;
	/**
	 * Starts empty, so after either constructor getResultFiles does not return null.
	 */
	private List<String> resultFiles = new ArrayList<>();
	private int returnCode;
	private String detailMessage;

	public Result() {
	}

	public Result(String sourceFile, List<String> resultFiles) {
		this.sourceFile = sourceFile;
		if (resultFiles != null) {
			// The list is copied, so later changes to the caller's list do not show here; a null
			// list keeps the empty one.
			this.resultFiles = new ArrayList<>(resultFiles);
		}
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public List<String> getResultFiles() {
		// Returns the live list, so adding to it changes this result.
		return resultFiles;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getDetailMessage() {
		return detailMessage;
	}

	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}
}
