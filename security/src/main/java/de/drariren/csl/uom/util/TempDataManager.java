package de.drariren.csl.uom.util;

import java.io.Closeable;
import java.io.File;
import java.util.UUID;

/**
 * A manager for temporary files and folders of a {@link Csl}-Service. The introduction of managers
 * allows a easier tracking of files to get deleted after their need ends.
 */
public interface TempDataManager {

  /**
   * Set a temp directory for all new files.
   * 
   * @throws IllegalStateException in case this method is called after a file has already been
   *           created
   */
  void setTempDirectory(File tempDirectory) throws IllegalStateException;

  /**
   * Try to delete all elements managed by this manager.
   * 
   * @return true if all data has been deleted, false in other case
   */
  boolean cleanUp();

  /**
   * Add a file to the manager adjusting the location of the file according to the managers
   * settings.
   * 
   * @param fileToBeAdded a file to be added
   */
  void add(File fileToBeAdded);


  /**
   * Add a resource to the manager.
   * 
   * @param resource a resource to be added
   */
  void add(Closeable resource);

  /**
   * Create a new temp folder considering the location specified for this manager.
   * 
   * @param prefix prefix to use for directory name
   * @return the reference to the created folder
   */
  File createTempFolder(String prefix);

  /**
   * Create a new temp file considering the location specified for this manager. The file will be
   * deleted if you call the {@link #cleanUp} method.
   * 
   * @param prefix prefix to use for file name
   * @param suffix file extension
   * @return the reference to the created file
   */
  File createTempFile(String prefix, String suffix);

  /**
   * Create a new file in the temp directory of this manager. The file will be deleted if
   * {@link #cleanUp()} is called.
   * 
   * @param fileName fileName of the file
   * @return the reference to the created file
   */
  File createFile(String fileName);

  /**
   * Create a new {@link TempDataManager} with the same TempDataManager as working directory. If the
   * current manager is deleted (by using the {@link #cleanUp}-method) the child TempDataManager is
   * deleted, too.<br/>
   * The new TempDataManager will use the subdirectory {@code subDirName} as parent directory for
   * its temporary directories/files.
   *
   * @param subDirName subDirName to be used as parent directory for the created child directory
   */
  TempDataManager createChildManager(String subDirName) throws IllegalArgumentException;

  /**
   * Create a new {@link TempDataManager} with the same TempDataManager as working directory. If the
   * current manager is deleted (by using the {@link #cleanUp}-method) the child TempDataManager is
   * deleted, too.<br/>
   * <br/>
   * The subDirName will be determined randomly using the random UUID provider. In order to avoid
   * such a random naming of the subdirectory use
   * {@link #createChildManager(String)}.
   */
  default TempDataManager createChildManager() {
    // The subdirectory name is a random UUID string of 36 characters, so two calls get different
    // child directories with near certainty; no collision check is made here. Implementations only
    // need the String overload, and any IllegalArgumentException it throws passes through
    // unchanged.
    final var subDirName = UUID.randomUUID().toString();
    return createChildManager(subDirName);
  }

}
