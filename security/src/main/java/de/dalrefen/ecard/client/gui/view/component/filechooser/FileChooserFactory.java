package de.dalrefen.ecard.client.gui.view.component.filechooser;

import java.io.File;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class FileChooserFactory {
	/**
	 * Shared by every chooser and never cleared, so it grows with each new key. HashMap is not
	 * synchronized, so use from several threads needs outside locking.
	 */
	private static HashMap<String,Icon> iconCacheMap = new HashMap<>();
	
	/**
	 * Returns the live map itself, so changes made by the caller affect all choosers.
	 */
	public static HashMap<String,Icon> getFileChooserIconCacheMap(){
		return iconCacheMap;
	}
	
	public static JFileChooser defaultFileChooser(){
		
		File defaultDir = FileSystemView.getFileSystemView().getDefaultDirectory();
		log.debug("default directory = {}", defaultDir);
		
		return createFileChooser(defaultDir);
	}
	
	public static JFileChooser createFileChooser(File directory){
		
	    
		log.info("directory = {}", directory);
		
		// Anonymous chooser with the same icon lookup and fallback as the named chooser classes.
		JFileChooser chooser = new JFileChooser(directory) {
	         
		    private static final long serialVersionUID = 1L;
			
			@Override
			public Icon getIcon(File f) {
				
                 Icon fileIcon = null;
                 fileIcon = FileChooserFactory.getIconFromSystemOrCache(f);
                 if(fileIcon == null) {
                    fileIcon = super.getIcon(f);
                 }
                 
                 return fileIcon;
                 
            }
        };
		
		return chooser;
	}
	
	/**
	 * Liefert aus dem icon Cache oder aus den System-Icons das 
	 * entsprechende Icon zur angefragten Datei/Ordner zurueck. 
	 * Hierbei wird auf die Datei oder den Ordner an sich geachtet, nicht auf deren Inhalt.
	 * 
	 * Sind im icon Cache keine Icons vorhanden werden diese 
	 * aus der FileSystemView#getSystemIcon( ... ) entnommen und in den icon Cache eingetragen.
	 * 
	 * @param f ist die entsprechende Datei fuer die das Icon gesucht wird 
	 * 
	 * @return gibt ein Icon zurueck oder null, wenn weder Cache noch System eines liefern
	 */
	public static Icon getIconFromSystemOrCache(File f) {

	    FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	    // Without a file system view there is no cache lookup, and callers fall back to their
	    // default icon.
	    if (fileSystemView == null) {
	        return null;
	    }
	    boolean isSpecialSystemDirectory = isSpecialSystemDirectory(fileSystemView, f);
	    Icon fileIcon = null;
	    // get Icons from cache
	    String systemDescription = fileSystemView.getSystemTypeDescription(f);
	    String fileName = f.getName();
	    // A hit only counts if the key rules match those in putInCache.
	    fileIcon = tryGetFileIconFromCache(f, isSpecialSystemDirectory, systemDescription, fileName);
	    // try to fetch icons from system
	    if (fileIcon == null) {
            // Only non-null icons are cached, so a file without a system icon is asked for again
            // on every call.
            fileIcon = fileSystemView.getSystemIcon(f);
            if (fileIcon != null) {
                putInCache(isSpecialSystemDirectory, f, fileIcon);
            } else {
                log.trace("system icon ist null -> java-default icon verwenden f\u00FCr '" + fileName + "'  '" + systemDescription + "'");
            }
	    }

	    return fileIcon;
	}

	/**
	 * 
	 * Methode speichert erhaltenes Icon im icon Cache unter der Systembeschreibung oder dem Dateinamen. 
	 * 
	 * @param isbesondererSystemDir
	 * @param f
	 * @param icon
	 * @return das uebergebene Icon oder null
	 */
	public static Icon putInCache(boolean isbesondererSystemDir, File f, Icon icon) {

	    // A null icon is never stored, and the method returns null.
	    if (icon == null) {
	        return null;
	    }
	    FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	    String systemDescription = fileSystemView.getSystemTypeDescription(f);
	    boolean isSystemDescValid = isKeyCandidateValid(systemDescription);
	    String fileName = f.getName();
	    boolean isFileNameValid = isKeyCandidateValid(fileName);

	    // Key order: a file goes by type description. A drive root goes by name. Any other
	    // directory goes by description, or by name if there is none. Everything else is not
	    // cached.
	    if (f.isFile() && isSystemDescValid) {
	        iconCacheMap.put(systemDescription, icon);
	    } else if (isbesondererSystemDir && isFileNameValid) {
	        iconCacheMap.put(fileName, icon);
	    } else if (f.isDirectory()) {

	        // A directory with an empty name and no description is stored under the empty-string
	        // key.
	        if (!isSystemDescValid) {
	            iconCacheMap.put(fileName, icon);
	        } else {
	            iconCacheMap.put(systemDescription, icon);
	        }

	    } else {
	        log.trace("sonst kein icon-cache f\u00FCr: '{}' '{}'", fileName, systemDescription);
	    }

	    return icon;
	}

    /**
     * checks, if given file is a specialSystemDirectory. This means, that file is
     * a harddisk/cdrom/floppy disk, which has file system.
     * @param fileSystemView
     * @param file to check
     * @return true, if specialSystemDirectory, false otherwise.
     */
    private static boolean isSpecialSystemDirectory(FileSystemView fileSystemView, File file) {
        // All three checks must hold, so only a file-system drive root counts.
        return fileSystemView.isDrive(file) && fileSystemView.isFileSystem(file) && fileSystemView.isFileSystemRoot(file);
    }

    /**
     * check, if key is not null and not empty
     * @param keyCandidate
     * @return true, if key is not null and not empty
     */
    private static boolean isKeyCandidateValid(String keyCandidate) {
        return keyCandidate != null && !keyCandidate.isEmpty();
    }

    /**
     * try to fetch an icon for given file from map, using the system description
     * or the file name as key in icon cache.
     * 
     * @return icon or null, if not available.
     */
    private static Icon tryGetFileIconFromCache(File f, boolean isSpecialSystemDirectory, String systemDescription, String fileName) {
        // get Icons from cache
        boolean isSystemDescValid = isKeyCandidateValid(systemDescription);
        boolean isFileNameValid = isKeyCandidateValid(fileName);
        Icon fileIcon = null;
        
        // These branches must mirror putInCache exactly. Otherwise the icons stored there are
        // never found.
        if (f.isFile() && isSystemDescValid) {
            fileIcon = iconCacheMap.get(systemDescription);
        } else if (isSpecialSystemDirectory && isFileNameValid) {
            fileIcon = iconCacheMap.get(fileName);
        } else if (f.isDirectory()) {
            if (!isSystemDescValid) {
                fileIcon = iconCacheMap.get(fileName);
            } else {
                fileIcon = iconCacheMap.get(systemDescription);
            }
           
        } else {
            log.trace("get failed -> system Icon abfragen -> '{}' '{}'", fileName, systemDescription);
        }
        return fileIcon;
    }
}
