package oracle.dss.thin.beans.gridView;

import oracle.dss.dataView.Dataview;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * Base of the views drawn as an HTML table (crosstab and table): how many rows and columns of
 * the data one page of the table shows.
 */
public abstract class ThinGridView extends Dataview implements ThinDataviewCommon
{
  public int getHTMLRowBlockSize()
  {
    return m_rowBlockSize;
  }

  public void setHTMLRowBlockSize(int rows)
  {
    m_rowBlockSize = rows;
  }

  public int getHTMLColumnBlockSize()
  {
    return m_columnBlockSize;
  }

  public void setHTMLColumnBlockSize(int columns)
  {
    m_columnBlockSize = columns;
  }

  public String getThinBeanName()
  {
    return m_thinBeanName;
  }

  public void setThinBeanName(String name)
  {
    m_thinBeanName = name;
  }

  public EventTarget getEventTarget(String event)
  {
    return null;
  }

  public String[] getPartialTargets()
  {
    return new String[] {m_thinBeanName};
  }

  public PersistableAttributes getPersistableAttributes(PersistableAttributes attrs)
  {
    return m_persistableAttributes;
  }

  public void setPersistableAttributes(PersistableAttributes attrs)
  {
    m_persistableAttributes = attrs;
  }

  private int m_rowBlockSize = 25;
  private int m_columnBlockSize = 10;
  private String m_thinBeanName;
  private PersistableAttributes m_persistableAttributes = new PersistableAttributes(null, null);
}
