/*
 * Shows a static, single-select list of page entries with partial rendering turned off. Callers
 * add ThinListInfo items with addPageInfo, and createObjectList turns them into the array the base
 * list renders, in the order they were added. updateList empties the collection. Selections made
 * in the list are ignored.
 */
package oracle.dss.thin.beans.pageList;

import java.util.Vector;

import oracle.dss.thin.beans.list.ThinList;
import oracle.dss.thin.beans.list.ThinListInfo;

public class PageList extends ThinList
{

	private static final String PAGELIST = "pageList";
	private static final String PAGE = "page";
	public static final String PAGELISTID = "pageListID";
	
	String m_pageId;
	Vector m_pageList=new Vector();
	public  PageList()
	{
		setStaticList(true);
		setPartialRenderEnabled(false);

	}

	public void setPageListId(String pageListID)
	{
		m_pageId=pageListID;
	}

	public String getPageListId(String pageListID)
	{
		return m_pageId;
	}



	public String getListLabel()
	{
		return getResourceString("pageListLabel");
	}

	public String getNoneItemText() 
    {
		return getResourceString("list_page_noneItem_text");
	}


	public void addPageInfo(ThinListInfo info)
	{

		m_pageList.add(info);
		
	}
	public  void updateList()
	{
		// Drops every added item by replacing the vector, so pages must be added again afterwards,
		// and flushes the list's cached items so that the pages added next are shown.
		m_pageList=new Vector();
		updateList(false);
		
	}

	  public ThinListInfo[]  createObjectList() throws Exception
	  {
		// Entries that aren't ThinListInfo leave a null slot, so each array position matches its
		// vector position.
		ThinListInfo[] objArr = new ThinListInfo[m_pageList.size()];
	
		for (int i = 0; i < m_pageList.size(); i++) 
		{	  
				if(m_pageList.elementAt(i) instanceof ThinListInfo)
						objArr[i] =(ThinListInfo) m_pageList.elementAt(i);
				else
						objArr[i]=null;
		}

		return objArr;

	  }

	public  boolean isMultiSelected()
	{
		return false;
	}
	/**
	 * Selections are discarded, so the list keeps no chosen value.
	 */
	public  void applyCurrentSelections(Object[] selectedValues, String listAction)
	{
		return;
		
		
	}

}
