package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.ReferenceResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileReferenceResolver implements ReferenceResolver
{
    protected File baseFolder;

    private static final Logger LOGGER = LoggerFactory.getLogger(FileReferenceResolver.class);

    public FileReferenceResolver(File baseFolder)
    {
        this.baseFolder = baseFolder;
    }

    @Override
    public InputStream getReference(String uri)
    {
        // use absolute path, or resolve relative to "baseFolder"
        File f = getFile(uri);

        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(f);
        }
        catch (FileNotFoundException e)
        {
            LOGGER.warn("Could not get reference.", e);
        }
        return fis;
    }

    /**
     * Returns the file given by the uri, either absolute or relative to the base folder, but does not return the
     * content of the file.
     * 
     * @param uri file of which the reference should be resolved
     * @return file referenced by the uri relative to the base folder
     */
    public File getFile(String uri)
    {
        // use absolute path, or resolve relative to "baseFolder"
        File f = new File(uri);
        if (!f.isAbsolute())
        {
            f = new File(baseFolder, uri);
        }
        return f;
    }

    @Override
    public boolean canResolve(String uri)
    {
        if (uri == null)
        {
            return false;
        }
        File f = getFile(uri);
        return f.exists() && f.isFile();
    }
}
