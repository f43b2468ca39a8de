package de.dalrefen.ecard.client.webservice.client;

/**
 * The receiver of the service's messages, handed to ServicesErrorHandler together with the
 * {@link SignerInstanceServiceConnector}.
 */
public interface ServiceMessageHandler
{
}
