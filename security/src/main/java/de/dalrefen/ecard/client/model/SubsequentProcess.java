/*
 * Describes an external program that is run on result files: a command, one optional extra
 * argument, and a unique id used for equality and as the key under which the factory saves it. For
 * a list of files it starts one background thread per file. Each thread runs the command, then the
 * parameter if one is set, then the file's absolute path, and logs the program's stderr and exit
 * code. Calls return at once, and nothing waits for or collects the threads. Subclasses replace
 * the command or the whole list-based call.
 */
package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SubsequentProcess
{
	protected static final Logger LOG = LogManager.getLogger(SubsequentProcess.class);
	
	/**
	 * Command to run. It is read through getProcess, which subclasses may override, while equals
	 * and hashCode read this field directly.
	 */
	private String process;
	private String defaultProcessParam;
	
	private final String uniqueId;

	public SubsequentProcess(String process, String defaultParam, String uID)
	{
		super();
		this.defaultProcessParam = defaultParam;
		this.uniqueId = uID;
		this.process = process;
	}
	
	/**
	 * Leaves process and defaultProcessParam null; subclasses built this way supply their own
	 * getProcess.
	 */
	public SubsequentProcess(String uID)
	{
		super();
		this.uniqueId = uID;
	}

	public String getProcess()
	{
		return process;
	}

	public void setProcess(String process)
	{
		this.process = process;
	}

	public String getDefaultProcessParam()
	{
		return defaultProcessParam;
	}

	public void setDefaultProcessParam(String defaultProcessParam)
	{
		this.defaultProcessParam = defaultProcessParam;
	}
	
	/**
	 * One launch per file, with no ordering between the started programs; an empty list starts
	 * nothing.
	 */
	public void callSubsequentProcess(List<File> files)
	{
		
		for(File file : files)
		{
			callSubsequentProcess(file);
		}
		
		
		
	}
	
	protected void callSubsequentProcess(final File fileToOpen)
	{
		Thread t = new Thread() {
			public void run() {
				// Each piece is one ProcessBuilder argument, so spaces inside the path or the
				// parameter are not split. Example: command viewer, parameter -p and file
				// /tmp/a.pdf give [viewer, -p, /tmp/a.pdf].
				List<String> cmd = new ArrayList<String>();
				cmd.add(getProcess());
				if(getDefaultProcessParam() != null)
					cmd.add(getDefaultProcessParam());
				cmd.add(fileToOpen.getAbsolutePath());
				
				Process pr = null;
				BufferedReader inS = null;
				try
				{
					pr = new ProcessBuilder(cmd).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
					
					// Only stderr is read, to the end, and logged line by line. stdout goes to
					// this program's own standard output.
					inS = new BufferedReader(new InputStreamReader(pr.getErrorStream(), StandardCharsets.UTF_8)) ;
					String readLine;
					
					while ((readLine=inS.readLine()) != null) {
						LOG.info(readLine);
					}
					// waitFor comes after stderr has been read to its end, so it returns once the
					// program has exited and closed its error stream.
					int exitValue = pr.waitFor();
					
					LOG.info("exit : {}", exitValue);
				}
				catch (IOException e)
				{
					LOG.error("",e);
				}
				catch (InterruptedException e)
				{
					// Restores the interrupt flag that the thrown InterruptedException cleared.
					Thread.currentThread().interrupt();
					LOG.error("",e);
				}
				finally
				{
					// Runs also when start or reading fails; inS is still null if start threw.
					Utils.closeStream(inS);
				}
		
			}
		};
		t.start();
	}

	@Override
	public String toString()
	{
		return getProcess();
	}
	
	public String getUniqueId()
	{
		return this.uniqueId;
	}

	/**
	 * Hashes the same two fields that equals compares, so equal objects hash alike.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((process == null) ? 0 : process.hashCode());
		result = prime * result + ((this.uniqueId == null) ? 0 : this.uniqueId.hashCode());
		
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison: a subclass instance never equals a base instance, even with the
		// same id and command.
		if (getClass() != obj.getClass())
			return false;
		SubsequentProcess other = (SubsequentProcess) obj;
		if (process == null)
		{
			if (other.process != null)
				return false;
		}
		else if (!process.equals(other.process))
			return false;
		if (this.uniqueId == null)
		{
			if (other.uniqueId != null)
				return false;
		}
		else if (!this.uniqueId.equals(other.uniqueId))
			return false;
		
		return true;
	}
	
	
}
