package de.dalrefen.ecard.client.webservice.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für verifyRequest: only the members of every request.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "verifyRequest" )
public class VerifyRequest extends AbstractRequest
{
}
