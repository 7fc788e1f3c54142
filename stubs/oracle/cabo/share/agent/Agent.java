// Stand-in for the UI framework (a renderer, not rebuilt): the browser a page is drawn for; this host knows no particular one.
package oracle.cabo.share.agent;

public class Agent
{
  public int getAgentApplication()
  {
    return 0;
  }

  public String getAgentVersion()
  {
    return null;
  }
}
