package de.drariren.csl.uom.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every constructor leaves proxyExceptions non-null: a null or empty host array or list becomes a
 * fresh ArrayList. Username, password and both flags stay null or false unless their setters run.
 */
public class ProxyConfigurationImpl implements ProxyConfiguration {
    private final List<String> proxyExceptions;
    private String             proxyHost;
    private int                proxyPort;
    private String             username;
    private String             password;
    private boolean            LDAPProxy;
    private boolean            NoCacheHeader;

    public ProxyConfigurationImpl(String proxyHost, int port) {
        this.proxyHost = proxyHost;
        this.proxyPort = port;
        proxyExceptions = new ArrayList<String>();
    }

    /**
     * <p>For initialization a proxy address has to be specified. Some
     * proxies exists, which needn't to be used. For that external resolved
     * host addresses can be passed in an additional array of string.
     * </p>
     * 
     */
    public ProxyConfigurationImpl(String proxyHost, int port, String... bypassedHosts) {
        this.proxyHost = proxyHost;
        this.proxyPort = port;
        if (bypassedHosts != null && bypassedHosts.length > 0) {
            // The array is wrapped by Arrays.asList, so the exception list is fixed-size and
            // writes through to the caller's array. add or remove on it throws
            // UnsupportedOperationException.
            this.proxyExceptions = Arrays.asList(bypassedHosts);
        } else {
            proxyExceptions = new ArrayList<String>();
        }
    }

    public ProxyConfigurationImpl(String proxyHost, int port, List<String> bypassedHostCol) {
        this.proxyHost = proxyHost;
        this.proxyPort = port;
        if (bypassedHostCol != null && bypassedHostCol.size() > 0) {
            // A non-empty list is kept by reference, not copied, so later changes by the caller
            // show up in getProxyExceptions.
            this.proxyExceptions = bypassedHostCol;
        } else {
            proxyExceptions = new ArrayList<String>();
        }
    }

    /**
     * Host stays null and port 0 until setProxyHost and setProxyPort are called.
     */
    public ProxyConfigurationImpl() {
        proxyExceptions = new ArrayList<String>();
    }

    /**
     * Constructor with proxy configuration parameters, that can also be used
     * for the LDAP ProxyConfiguration
     * 
     */
    public ProxyConfigurationImpl(String proxyHost, int proxyPort, String proxyUser, String proxyPass, List<String> bypassedHostCol) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.username = proxyUser;
        this.password = proxyPass;
        if (bypassedHostCol != null && bypassedHostCol.size() > 0) {
            // Same rule as the three-argument list constructor: a non-empty list is kept by
            // reference, otherwise an empty ArrayList is used.
            this.proxyExceptions = bypassedHostCol;
        } else {
            proxyExceptions = new ArrayList<String>();
        }
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#getProxyExceptions()
     */
    @Override
    public List<String> getProxyExceptions() {
        // Returns the stored list itself, so callers can change it whenever that list is mutable.
        return proxyExceptions;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#getProxyHost()
     */
    @Override
    public String getProxyHost() {
        return proxyHost;
    }

    /**
     * @param proxyHost the proxyHost to set
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#getProxyPort()
     */
    @Override
    public int getProxyPort() {
        return proxyPort;
    }

    /**
     * @param proxyPort the proxyPort to set
     */
    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#getUsername()
     */
    @Override
    public String getUsername() {
        return username;
    }

    /**
     * @param username the username to set
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#getPassword()
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#isLDAPProxy()
     */
    @Override
    public boolean isLDAPProxy() {
        return LDAPProxy;
    }

    /**
     * @param lDAPProxy the LDAPProxy to set
     */
    public void setLDAPProxy(boolean lDAPProxy) {
        LDAPProxy = lDAPProxy;
    }

    /*
     * (non-Javadoc)
     * @see de.drariren.csl.uom.configuration.ProxyConfiguration#isNoCacheHeader()
     */
    @Override
    public boolean isNoCacheHeader() {
        return NoCacheHeader;
    }

    /**
     * @param noCacheHeader the NoCacheHeader to set
     */
    public void setNoCacheHeader(boolean noCacheHeader) {
        NoCacheHeader = noCacheHeader;
    }
}
