package de.drariren.csl.tsl;

import de.drariren.csl.validate.svp.InternationalizedString;

import java.util.List;

/**
 * Holds the details of a service take-over: URI, scheme territory, and the TSP and scheme operator
 * names in several languages. Fields start null. The setters keep the caller's list references, so
 * later changes to those lists show through.
 */
public class TakenOverBy
{

	private String uri;

	private List<InternationalizedString> tspName;

	private List<InternationalizedString> schemeOperatorName;

	private String schemeTerritory;

	/**
	 * @return the uri
	 */
	public String getUri()
	{
		return uri;
	}

	/**
	 * @param uri the uri to set
	 */
	public void setUri(String uri)
	{
		this.uri = uri;
	}

	/**
	 * @return the tspName
	 */
	public List<InternationalizedString> getTspName()
	{
		return tspName;
	}

	/**
	 * @param tspName the tspName to set
	 */
	public void setTspName(List<InternationalizedString> tspName)
	{
		this.tspName = tspName;
	}

	/**
	 * @return the schemeOperatorName
	 */
	public List<InternationalizedString> getSchemeOperatorName()
	{
		return schemeOperatorName;
	}

	/**
	 * @param schemeOperatorName the schemeOperatorName to set
	 */
	public void setSchemeOperatorName(List<InternationalizedString> schemeOperatorName)
	{
		this.schemeOperatorName = schemeOperatorName;
	}

	/**
	 * @return the schemeTerritory
	 */
	public String getSchemeTerritory()
	{
		return schemeTerritory;
	}

	/**
	 * @param schemeTerritory the schemeTerritory to set
	 */
	public void setSchemeTerritory(String schemeTerritory)
	{
		this.schemeTerritory = schemeTerritory;
	}
}
