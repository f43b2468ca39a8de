package de.dalrefen.ecard.client.control.step;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.model.DetachableFile;
import de.dalrefen.ecard.client.model.ViewableProcessFile;
import de.dalrefen.ecard.client.model.error.ErrorObject;
import de.drariren.csl.uom.validate.ValidateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the work on one file of a process: the source file, its state, the files the work
 * produced and, if the work failed, the error.
 */
public class WorkingResult
{
	/**
	 * State of the work on one file.
	 */
	public enum Status
	{
		NONE,
		WORKING,
		FINISHED,
		ABORTED,
		ERROR,
		ZIPPED,
		UNZIPPED;

		/**
		 * @return the text shown for the state
		 */
		@Override
		public String toString()
		{
			return Messages.getString("workingresult.status." + name().toLowerCase(), name());
		}
	}

	private final DetachableFile sourceFile;

	private final ViewableProcessFile processFile;

	private Status currentState;

	private final List<File> result = new ArrayList<>();

	private ErrorObject errorObject;

	private ValidateResponse validateResponse;

	private boolean zipped;

	/**
	 * @param sourceFile   the file the work is done on
	 * @param currentState the state at the start
	 * @param processFile  the file as the user selected it
	 */
	public WorkingResult(DetachableFile sourceFile, Status currentState, ViewableProcessFile processFile)
	{
		this.sourceFile = sourceFile;
		this.currentState = currentState;
		this.processFile = processFile;
	}

	public DetachableFile getSourceFile()
	{
		return sourceFile;
	}

	public ViewableProcessFile getProcessFile()
	{
		return processFile;
	}

	public Status getCurrentState()
	{
		return currentState;
	}

	public void setCurrentState(Status currentState)
	{
		this.currentState = currentState;
	}

	/**
	 * @return the produced files in the order they were added
	 */
	public List<File> getResult()
	{
		return result;
	}

	public void addResultFile(File resultFile)
	{
		if (resultFile != null)
		{
			result.add(resultFile);
		}
	}

	public ErrorObject getErrorObject()
	{
		return errorObject;
	}

	public void setErrorObject(ErrorObject errorObject)
	{
		this.errorObject = errorObject;
	}

	public ValidateResponse getValidateResponse()
	{
		return validateResponse;
	}

	public void setValidateResponse(ValidateResponse validateResponse)
	{
		this.validateResponse = validateResponse;
	}

	/**
	 * @return true if the source file went into a zip archive and has no result of its own
	 */
	public boolean isZipped()
	{
		return zipped;
	}

	public void setZipped(boolean zipped)
	{
		this.zipped = zipped;
	}

	@Override
	public String toString()
	{
		return "WorkingResult [" + sourceFile + ", " + currentState.name() + ", " + result + "]";
	}
}
