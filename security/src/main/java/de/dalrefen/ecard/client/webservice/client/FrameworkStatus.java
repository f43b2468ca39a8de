package de.dalrefen.ecard.client.webservice.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Java-Klasse für frameworkStatus: the state of the signer and the results of its last process.
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "frameworkStatus", propOrder = { "results", "state" } )
public class FrameworkStatus
{
    protected List<Result> results;

    protected FrameworkState state;

    public List<Result> getResults()
    {
        if( results == null )
        {
            results = new ArrayList<Result>();
        }
        return results;
    }

    public FrameworkState getState()
    {
        return state;
    }
}
