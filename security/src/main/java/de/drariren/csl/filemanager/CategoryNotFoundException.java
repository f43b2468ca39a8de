package de.drariren.csl.filemanager;

/**
 * The file manager has no category of the requested name.
 */
public class CategoryNotFoundException extends FilemanagerException
{

	private static final long serialVersionUID = 2514620711932470411L;

	public CategoryNotFoundException(String category)
	{
		super(FilemanagerExceptionReason.CATEGORY_NOT_FOUND, "Can't find category \"" + category + "\"");
	}
}
