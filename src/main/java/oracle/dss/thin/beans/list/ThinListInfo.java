/*
 * One list item: its id, label, position index and attribute table, plus arbitrary hashtable
 * entries, which ThinList.selectItemValue returns for any renderer key it does not handle itself.
 */
package oracle.dss.thin.beans.list;

import java.util.Hashtable;

/**
 * Base information for a item in a thin List.
 */
public class ThinListInfo extends Hashtable
{  
  public static final int UNDIFINED_INDEX = -1;
  
  public ThinListInfo()
  {
  }
  
  public void setLabel(String label)
  {
    _label = label;
  }
  
  public String getLabel()
  {
    return _label;
  }
  
  public void setId(String id)
  {
    _id = id;
  }
  
  public String getId()
  {
    return _id;
  }
  
  public void setIndex(int i)
  {
    _index = i;
  }
  
  public int getIndex()
  {
    return _index;
  }
  
  public PersistableAttrTable getPersistableAttrTable()
  {
    return _targetDataObject;
  }
  
  public void setPersistableAttrTable(PersistableAttrTable dao)
  {
    _targetDataObject = dao;
  }
  
  private String _label = null;
  private String _id = null;
  /**
   * Stays -1 until setIndex is called.
   */
  private int    _index = UNDIFINED_INDEX;
  private PersistableAttrTable _targetDataObject;
  
}
