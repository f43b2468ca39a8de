/*
 * Hands result files to desktop actions chosen by an enum instead of launching an external
 * command: mailing them, opening each one, or printing each one through Utils. It overrides the
 * list-based call of SubsequentProcess, so the base class's thread-per-file command launch is not
 * used here, and getProcess returns a localized label rather than a command.
 */
package de.dalrefen.ecard.client.model;

import de.dalrefen.ecard.client.Messages;
import de.dalrefen.ecard.client.Utils;

import jakarta.mail.MessagingException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdesktop.jdic.desktop.Message;

public class JDICSubsequentProcess extends SubsequentProcess
{
	public enum JDICFunction
	{
		EMAIL,
		OPEN,
		PRINT;
		
		 /**
		  * Builds the message key from the lower-cased constant name; for example, PRINT reads
		  * jdic.function.print.displayname.
		  */
		 public String getDisplayName()
		    {
		    	return Messages.getString("jdic.function." + toString().toLowerCase() + ".displayname");
		    }
		
		public String getName()
		{
			return toString();
		}
	}
	
	private final JDICFunction jdicFunction;
	
	public JDICSubsequentProcess(JDICFunction function, String uID)
	{
		super(uID);
		this.jdicFunction = function;
		
	}
	
	public JDICFunction getJDICFunction()
	{
		return this.jdicFunction;
	}
	
	public void callSubsequentProcess(List<File> files)
	{
		switch(this.jdicFunction)
		{
			case EMAIL:
				try
				{
					Message message = new Message();
					List<String>fileNames = new ArrayList<>();
					for(File file: files) {
						fileNames.add(file.getAbsolutePath());
					}
					message.setAttachments(fileNames);
					
					// All files go into one mail call, with an empty recipient list and an empty
					// body; only the subject comes from the messages.
					Utils.sendMail(new ArrayList<String>(), Messages.getString("jdic.function.email.subject"), "", files);
				}
				catch (IOException | MessagingException e)
				{
					LOG.error(e,e);
				}

				break;
			case OPEN:
				// Each file gets its own try, so a failure on one file is logged and the loop goes
				// on to the next.
				for(File file:files)
				{
					try
					{
						Utils.openFile(file);
					}
					catch (IOException e)
					{
						LOG.error(e,e);
					}
				}
				break;
				
			case PRINT:
				for(File file:files)
				{
					try
					{
						Utils.printFile(file);
					}
					catch (IOException e)
					{
						LOG.error(e,e);
					}
				}
				
				break;
		}
	}

	@Override
	public String getProcess()
	{
		return jdicFunction.getDisplayName();
	}
	
}
