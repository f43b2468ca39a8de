package de.dalrefen.ecard.client.sign.template;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signature field templates stored in the configuration folder (system property
 * BoreumConfigFolder, else the user's home directory). Listeners registered through
 * {@link #getTemplates(SignatureFieldTemplateListener)} are told of loaded, stored and deleted
 * templates.
 */
public final class SignatureFieldTemplateList
{
	private static final SignatureFieldTemplateList INSTANCE = new SignatureFieldTemplateList();

	private final List<SignatureFieldTemplateListener> listeners = new CopyOnWriteArrayList<>();

	private SignatureFieldTemplateList()
	{
	}

	public static SignatureFieldTemplateList getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return the folder the templates are kept in
	 */
	public static File getTemplateFolder()
	{
		return new File(System.getProperty("BoreumConfigFolder", System.getProperty("user.home")));
	}

	/**
	 * Lists the templates of the template folder, sorted by name, and registers the listener.
	 *
	 * @param listener listener to register, may be null
	 * @return the templates
	 */
	public List<SignatureFieldTemplate> getTemplates(SignatureFieldTemplateListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
		File folder = getTemplateFolder();
		List<SignatureFieldTemplate> templates = new ArrayList<>();
		File[] files = folder.listFiles((dir, n) -> n.endsWith(SignatureFieldTemplate.SUFFIX));
		if (files != null)
		{
			Arrays.sort(files);
			for (File file : files)
			{
				if (file.isFile())
				{
					templates.add(new SignatureFieldTemplate(folder, file.getName()));
				}
			}
		}
		return templates;
	}

	/**
	 * Creates the template of the given name in the folder (the file is written by
	 * {@link SignatureFieldTemplate#store()}).
	 */
	public SignatureFieldTemplate addTemplate(File folder, String name)
	{
		return new SignatureFieldTemplate(folder, name);
	}

	/**
	 * Deletes the template file and tells the listeners.
	 *
	 * @return true if the file was deleted
	 */
	public boolean removeTemplate(SignatureFieldTemplate template)
	{
		boolean deleted = template.delete();
		if (deleted)
		{
			for (SignatureFieldTemplateListener l : listeners)
			{
				l.deleted(template);
			}
		}
		return deleted;
	}

	void fireLoaded(SignatureFieldTemplate template)
	{
		for (SignatureFieldTemplateListener l : listeners)
		{
			l.loaded(template);
		}
	}

	void fireStored(SignatureFieldTemplate template)
	{
		for (SignatureFieldTemplateListener l : listeners)
		{
			l.stored(template);
		}
	}
}
