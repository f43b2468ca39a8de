package de.drariren.csl.uom.client;

import de.drariren.csl.uom.augment.Augmenting;
import de.drariren.csl.uom.decrypt.Decrypting;
import de.drariren.csl.uom.hash.Hashing;
import de.drariren.csl.uom.sign.Signing;
import de.drariren.csl.uom.tsp.Timestamping;
import de.drariren.csl.uom.validate.Validating;

/**
 * <code>CSLClientApi</code> provides following processors: <li>{@link Signing} <li>{@link Decrypting}
 * <li>{@link Hashing} <li>{@link Validating} <li>{@link Timestamping} <li>{@link Augmenting}
 */
public interface CSLClientApi extends Signing, Decrypting, Hashing, Validating, Timestamping, Augmenting
{}
