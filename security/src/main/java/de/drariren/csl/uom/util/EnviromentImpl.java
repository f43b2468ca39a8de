/*
 * Holds a temp data manager and an access token for callers that read them through the Environment
 * interface; the nested builder collects both values and build copies them into a fresh instance,
 * so any value never added stays null.
 */
package de.drariren.csl.uom.util;

public class EnviromentImpl implements Environment
{

  private TempDataManager tempDataManager;

  private String accessToken;

  @Override
  public TempDataManager getTempDataManager()
  {
    return tempDataManager;
  }

  public String getAccessToken()
  {
    return accessToken;
  }

  public void setAccessToken(String accessToken)
  {
    this.accessToken = accessToken;
  }

  public void setTempDataManager(TempDataManager tempDataManager)
  {
    this.tempDataManager = tempDataManager;
  }

  public static class EnvironmentBuilder
  {
    private TempDataManager tempDataManager;

    private String accessToken;

    /**
     * Use this method for an environment with no TempDataManager and no AccessToken
     */
    public static EnvironmentBuilder createBuilder()
    {
      return new EnvironmentBuilder();
    }

    public EnvironmentBuilder addTempDataManager(TempDataManager tempDataManager)
    {
      this.tempDataManager = tempDataManager;
      return this;
    }

    public EnvironmentBuilder addAccessToken(String accessToken)
    {
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Each call creates a new instance from the builder's current values, so later builder calls
     * do not change environments already built.
     */
    public Environment build()
    {
      EnviromentImpl env = new EnviromentImpl();
      env.setTempDataManager(this.tempDataManager);
      env.setAccessToken(this.accessToken);
      
      return env;
    }



  }

}
