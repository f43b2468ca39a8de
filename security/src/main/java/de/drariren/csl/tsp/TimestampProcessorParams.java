/*
 * Holds the settings for three kinds of timestamp processors: an HTTP one, an ETSI dummy one and a
 * local one. Instances are built only through three static factories, because all constructors are
 * private. Each factory fills its own subset of fields and leaves the others null: URL and proxy,
 * password authentication and proxy, or keystore, alias and algorithm catalog. The public setters
 * let callers change any field after creation, including fields that the chosen factory did not
 * fill.
 */
package de.drariren.csl.tsp;

import de.drariren.csl.uom.Document;
import de.drariren.csl.uom.ProcessorParameters;

import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.security.KeyStore;

/**
 * This bean holds all configuration parameters
 * for the various TSP processors.
 *
 * <ul>
 *   <li>HTTP: TspUrl, Proxy</li>
 *   <li>ETSI dummy:  PasswordAuthentication, Proxy</li>
 *   <li>Local: KeyStore, Alias, Algorithms Document</li>
 * </ul>
 *
 */
public class TimestampProcessorParams implements ProcessorParameters {

    /**
     * Package-private, so classes in the same package can read and write these fields without
     * using the accessors.
     */
    String url;
    Proxy proxy;
    KeyStore keystore;
    String alias;
    Document algoCatalog;
    PasswordAuthentication passwordAuthentication;

    /**
     * The three constructors differ in parameter types, such as String versus
     * PasswordAuthentication as the first argument, so each factory maps to exactly one of them.
     */
    private TimestampProcessorParams(String url, Proxy proxy) {
        this.setUrl(url);
        this.setProxy(proxy);
    }

    private TimestampProcessorParams(KeyStore keystore, String alias, Document algoCatalog) {
        this.setKeystore(keystore);
        this.setAlias(alias);
        this.setAlgoCatalog(algoCatalog);
    }

    /**
     * Both this constructor and the URL one take a Proxy, so proxy is the only field that two
     * processor kinds share.
     */
    private TimestampProcessorParams(PasswordAuthentication passwordAuthentication, Proxy proxy) {
        this.setPasswordAuthentication(passwordAuthentication);
        this.setProxy(proxy);
    }

    public static TimestampProcessorParams createETSIDummyRequestProcessorParams(PasswordAuthentication passwordAuthentication, Proxy proxy) {
        return new TimestampProcessorParams(passwordAuthentication, proxy);
    }

    public static TimestampProcessorParams createHTTPTSPRequestProcessorParams(String url, Proxy proxy) {
        return new TimestampProcessorParams(url, proxy);
    }

    /**
     * Of the three factories, only this one does not set a proxy, so getProxy() returns null for
     * local parameters unless setProxy is called afterwards.
     */
    public static TimestampProcessorParams createLocalTSPRequestProcessorParams(KeyStore keystore, String alias, Document algoCatalog) {
        return new TimestampProcessorParams(keystore, alias, algoCatalog);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public KeyStore getKeystore() {
        return keystore;
    }

    public void setKeystore(KeyStore keystore) {
        this.keystore = keystore;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Document getAlgoCatalog() {
        return algoCatalog;
    }

    public void setAlgoCatalog(Document algoCatalog) {
        this.algoCatalog = algoCatalog;
    }

    public PasswordAuthentication getPasswordAuthentication() {
        return passwordAuthentication;
    }

    public void setPasswordAuthentication(PasswordAuthentication passwordAuthentication) {
        this.passwordAuthentication = passwordAuthentication;
    }
}
