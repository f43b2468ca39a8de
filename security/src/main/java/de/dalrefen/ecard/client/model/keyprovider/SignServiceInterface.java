package de.dalrefen.ecard.client.model.keyprovider;

/**
 * Marks a key provider whose keys sign on a remote signing service; the service names the
 * signature algorithm itself.
 */
public interface SignServiceInterface {
}
