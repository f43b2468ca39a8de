/*
 * Supplies input streams for one file by delegating to a jakarta.activation FileDataSource built
 * once in the constructor, and exposes the wrapped file through getFile.
 */
package de.drariren.csl.uom.impl;

import de.drariren.csl.uom.StreamProvider;

import jakarta.activation.FileDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileStreamProvider implements StreamProvider
{
	protected File	file;

	protected FileDataSource dataSource;
	
	public FileStreamProvider(File file) {
		this.file = file;
		dataSource = new FileDataSource(file);
	}
	
	@Override
	public InputStream getInputStream() throws IOException {
		return dataSource.getInputStream();
	}
	
	public File getFile() {
		return file;
	}
}
