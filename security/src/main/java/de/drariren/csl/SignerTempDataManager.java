package de.drariren.csl;

import de.drariren.csl.uom.util.EnviromentImpl;
import de.drariren.csl.uom.util.Environment;
import de.drariren.csl.uom.util.TempDataManagerImpl;

/**
 * The temporary files of the signing library go to java.io.tmpdir/boreum (the temp folder of the
 * signer, emptied by the working steps).
 */
public final class SignerTempDataManager {

	private static final String TEMP_FOLDER = "boreum";

	private static SignerTempDataManager instance;

	private SignerTempDataManager() {
	}

	public static synchronized SignerTempDataManager getInstance() {
		if (instance == null) {
			instance = new SignerTempDataManager();
		}
		return instance;
	}

	/**
	 * @return an environment for one call of the library, with its own temp data manager
	 */
	public Environment getEnviromentImpl() {
		return EnviromentImpl.EnvironmentBuilder.createBuilder()
				.addTempDataManager(new TempDataManagerImpl(TEMP_FOLDER)).build();
	}
}
