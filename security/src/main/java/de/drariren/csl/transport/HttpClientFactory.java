package de.drariren.csl.transport;

/**
 * 
 * Interface has to be implemented by a new client connection factory.
 * 
 */
public interface HttpClientFactory {
    
    /**
     * Builds and returns an HTTP client is configured according to the given data and its corresponding schemes.
     * @param transportFactoryConfiguration Provides the data for configuration.
     * @return An HTTP client is configured according to the given data.
     */
    public HttpClient buildClient(final TransportFactoryConfiguration transportFactoryConfiguration);
	
}
