package oracle.dss.thin.beans.measureList;

import java.util.ArrayList;
import java.util.Vector;

import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BIFilter;
import oracle.dss.dataSource.common.Query;
import oracle.dss.datautil.DataUtils;
import oracle.dss.datautil.QueryAccess;
import oracle.dss.datautil.filter.MeasureFilter;
import oracle.dss.metadataManager.client.MetadataManager;
import oracle.dss.metadataManager.common.MetadataManagerSearchResultImpl;
import oracle.dss.selection.Selection;
import oracle.dss.selection.step.MemberStep;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.list.FilterType;
import oracle.dss.thin.beans.list.MDLabelFormatTokenSubstitution;
import oracle.dss.thin.beans.list.PersistableAttrTable;
import oracle.dss.thin.beans.list.PersistentThinList;
import oracle.dss.thin.beans.list.SupportExecution;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataSource;

/**
 * A multi-selection list of measures and calculations that drives the
 * measure selections of its presentations.
 */
public class MeasureList extends PersistentThinList implements SupportExecution
{
/**
 * @member MeasureList.m_presentations
 *         <code>oracle.dss.thin.beans.dataView.Presentation[]</code>
 *         It is set and gotten from the application by calling setPresentations
 *         and getPresentations respectively.
 */
  Presentation[] m_presentations = null;
/**
 * @member MeasureList.m_dimensions
 *         <code>String[]</code>
 *         It is a list of dimension full unique IDs from where measures
 *         are extracted from.
 */
   String[] m_dimensions = null;
   String m_action = null;
   MetadataManager m_manager = null;
   Presentation m_filterPresentation = null;
   FilterType m_filterType = null;


/**
 * Constructor sets the list style to be multi-selected.
 */
  public MeasureList(BIContext context, MetadataManager manager)
  { 
     super(context);
     m_manager = manager;
     setMultiSelected(true);
     m_tokenSubstitution = new MDLabelFormatTokenSubstitution ("__LONG__");

  }

  public String[] getObjectTypes ()
  {
    String[] objectTypes = super.getObjectTypes();
    if (objectTypes == null)
      objectTypes = new String[] {"Calculation", "Measure"};
    return objectTypes;
  }

  public String getListLabel() 
  {    
    return getResourceString("measureListLabel");  
  }

  public String getNoneItemText()
  {
    return getResourceString("list_measure_noneItem_text"); 
  }

/**
 * @param presentations, an array of Presentation. It is assumed all targeting the same measures.
 * @return void
 */
  public void setPresentations(Presentation[] presentations) 
  {
    // The list listens to its first presentation alone, so it stops listening to an earlier one.
    if (m_presentations != null)
      m_presentations[0].removeViewChangeListener(this);
    m_presentations=presentations; 
    m_presentations[0].addViewChangeListener(this);
    try
    {
       handleInitAction();
    }
    catch (Exception exp)
    {
       exp.printStackTrace();
       getErrorHandler().error(exp, this.getClass().getName(), "setPresentation()");
    }
  }

/**
 * @return Presentations presentations, all the presentations applied to this measure list.
 */
  public Presentation[] getPresentations() 
  {
     return m_presentations;
  }

  public Vector getQueries()
  {
    Vector queries = new Vector();
    if (m_presentations != null)
    {
       for (int i=0; i<m_presentations.length; i++)
	    {
		    if (m_presentations[i] != null && m_presentations[i].getView() != null &&
		        m_presentations[i].getView().getDataSource() != null)
		    {
		       DataSource ds = m_presentations[i].getView().getDataSource();
		       if (ds instanceof Query)
		          queries.add(ds);
		    }
	    }
	    }
    return queries;
  }
  
 
/**
 * Initialize state of the MeasureList
 * 1. get all measures in the measure list
 * 2. get all measures in the data view
 * 3. set item checked==true if it is also in data view
 * @return void
 */ 
  protected void handleInitAction() throws Exception
  {
    // Only the first presentation is read, because all presentations are assumed to target the
    // same measures. The array must be non-empty, and its view's data source must be a Query.
    ArrayList measures = getArrayList();
    Presentation pres = m_presentations[0];

    String measureNames[];

    //if the measure dimension is on the page edge, only its current
    //page member is selected.
    int pageEdgePos = getPageEdgePos();
    // A result of -1 means the measure dimension is not on the page edge, so every measure in the
    // query counts as selected. Otherwise only the current page member counts.
    if (pageEdgePos == -1)
    {
       //get the measure selections from the query
       measureNames = ((Query)pres.getView().getDataSource()).getMeasures();
    }
    else  //get the current page member of the measure dimension
    {
       measureNames =  new String[] {getCurrentPageValue(pageEdgePos)};
    }
    
    Vector selFilters = new Vector ();
    // List items are matched on their "Unique ID" attribute, but the item ids are what gets
    // collected. The break adds each item at most once, even if a name repeats in measureNames.
    for (int i=0; i < measures.size(); i++)
    {
    	ThinListInfo info = (ThinListInfo) measures.get(i);
	PersistableAttrTable attrs = info.getPersistableAttrTable();
	String attrUnqId = (String) attrs.get("Unique ID");
	for (int j=0; j < measureNames.length; j++)
	{
		if (measureNames[j] != null && measureNames[j].equals(attrUnqId))
		{
			selFilters.add(info.getId());
			break;
		}
	}
    }
    setSelectedItems (selFilters);

    // With no match the initial selection is cleared (-1).
    if (hasSelectedItems ())
      setInitialSelectedIndex (1);
    else
      setInitialSelectedIndex (-1);

  }

  /**
   * Returns the position of the measure dimension in layout row 2 (the page edge), or -1 when it
   * is not there. For example, if layout[2] is {"Geo", "Measures"} and the measure dimension ID is
   * "Measures", the result is 1. The layout must have at least three rows.
   */
  protected int getPageEdgePos () throws Exception
  {
    //just use the first presentation in the m_presentations list !
    Query query = (Query) m_presentations[0].getView().getDataSource () ;
    String uniqueID = query.getMeasureDim ().getUniqueID ();

    String[][] layout = query.getLayout ();
    int posLength = layout[DataAccess.PAGE_EDGE].length;
    int res=-1;

    for (int i=0; i < posLength; i++)
    {
      if (layout[DataAccess.PAGE_EDGE][i].equals(uniqueID))
      {
	res = i;
	break;
      }
    }
    return res;
  }

  /**
   * The index is the measure dimension's position on the page edge, so hpos[index] is its current
   * member. Any failure is reported to the error handler, and null is then returned.
   */
  protected String getCurrentPageValue (int index)
  {
    //by default use the first presentation in the m_presentations list !
    Presentation pres = m_presentations[0];
    String currentPageElement = null;

    try
    {
      DataAccess dataAccess = pres.getView().getModel().getDataAccess();

      //edge 2 is the page edge
      int hpos[] = dataAccess.getEdgeCurrentHPos(DataAccess.PAGE_EDGE);
      //should only get only one here
      Object currentElement = dataAccess.getMemberMetadata(
                           DataAccess.PAGE_EDGE, hpos, index, hpos[index], "value");
      currentPageElement = currentElement.toString ();
    }
    catch (Exception exp)
    {
     exp.printStackTrace ();
	   getErrorHandler().error (exp, this.getClass().getName(), 
					        "getCurrentPageValue()");
    }

    return currentPageElement;
  }

  
  /**
  * Set the dimension to filter on.  For example, if dimensions[0]=Customer, 
  * all measures defined in Customer dimension will be shown in this list.
  * @param dimensions String[] dimensions' full unique ID 
  * @see #getFilterByDimension
  * @return void
  */
  public void setFilterByDimension(String[] dimensions) 
  {
     m_dimensions = dimensions;
  }

  /**
  * Get the dimension to filter on by full unique ID.  When applied, only measures defined from
  * those dimensions will be returned.
  * @return String[] dimensions
  * @see #setFilterByDimension
  */ 
  public String[] getFilterByDimension()
  {
     return m_dimensions;
  }

  /**
  * Set how this filter interacts with selections made in other dimensions in FilterPresentation.
  * @param filterType the filter type
  * @see #getFilterType
  * @see #setFilterPresentation
  * @return void
  */
  public void setFilterType(FilterType filterType)
  {
     m_filterType=filterType;
  }

  /**
  * get the filter type
  */
  public FilterType getFilterType()
  {
     return m_filterType;
  }

  /**
  * set the filter presentation
  */
  public void setFilterPresentation(Presentation filterPresentation)
  {
     m_filterPresentation=filterPresentation;
  }

  /**
  * get the filter presentation
  */
  public Presentation getFilterPresentation()
  {
     return m_filterPresentation;
  }
  
 
  /**
  * getSearchFilter returns a filter for the metadata search based on three possible conditions:
  * 1. default = no dimension filter ie show all
  * 2. based on DimFullUniqueIDs.
  * 3. based on DimFullUniqueIDs and a filter type applied on a FilterPresentation.
  * @return BIFilter
  */

  protected BIFilter getSearchFilter () 
  {
      // Returns null, meaning no dimension filter and every measure is shown, when no non-measure
      // dimension is collected from either source. IDs from both sources are merged without
      // removing duplicates.
      Vector dimIDs = new Vector();
      //using DimFullUniqueID as criteria
      if ((m_dimensions != null) && (m_dimensions.length>0))
      {
	  for (int i=0; i<m_dimensions.length; i++)
	  {
		  //only dimensions are allowed for filter here (no measures allowed)
		  if (DataUtils.isMeasureDimension("",m_manager,m_dimensions[i]) != true)
		  		dimIDs.add(m_dimensions[i]);
	  }
      }

      //using FilterPresentation to provide more dims as conditions.
      if ((m_filterPresentation != null) && (m_filterPresentation.getView() != null))
      {
	 DataSource ds = m_filterPresentation.getView().getDataSource();
	 // Every edge of the filter presentation's layout contributes dimensions, not only the page
	 // edge.
	 if (ds != null && ds instanceof Query)
	 {
	   Query query = (Query) ds;
	   String[][] posLists = query.getLayout ();
	   for (int c=0; c<posLists.length; c++)
	   {
	      for (int i=0; i<posLists[c].length; i++)
	      {
		  //only dimensions are allowed for filter here (no measures allowed)
		  if (DataUtils.isMeasureDimension("",m_manager,posLists[c][i]) != true)
		  		dimIDs.add(posLists[c][i]);
	      }
	    }
	  }
       }
       MeasureFilter dataFilter=null;
       if ((dimIDs != null) && (dimIDs.size() > 0))
       {
         dataFilter = new MeasureFilter(m_manager,dimIDs);
	 // The filter type only takes effect when at least one dimension was collected.
	 if (m_filterType != null)
           dataFilter.setIntersectionFilter(m_filterType.getIntersectionFilter());
       }

       return dataFilter;
  }

  /**
   * The object type is read from the item itself, and an item without one gets no "type" entry.
   */
  protected void addCustomAttribute(ThinListInfo itemInfo, MetadataManagerSearchResultImpl msrImpl)
  {
     // copy the object type into the item type
     String objectType = (String)itemInfo.get("object_type");
     if (objectType != null)
        itemInfo.put("type", objectType);
  }

  /**
   * Apply the list to the presentations.  All items in the list "replace" the
   * measure selections in the data view.
   */
  public void applyList()
  {
    // The replace action makes the measure selections exactly these items' unique IDs.
    applyCurrentSelections(getThinListInfoArray(),"replaceAction");
  }

  /**
   * vectorOperation - applies the add, remove or keep action of the current selection to the list items.
   * @param listItems Vector the items to modify
   * @param currSelection Vector the current selection
   * @param action String the action to apply
   * @return true if the list items were changed
   * @see #applyCurrentSelections
   */
  private boolean vectorOperation(Vector listItems, Vector currSelection, String action)
  {
	  // Changes listItems in place and returns true only if something changed, so the caller
	  // reapplies the query only then. Example: with listItems {A,B,C} and currSelection {B,D},
	  // add gives {A,B,C,D}, remove gives {A,C}, and keep gives {B}. An unrecognized action
	  // changes nothing and returns false.
	  boolean changed=false;
    //addAction and removeAction are quite straigh forward
    if (action.equalsIgnoreCase("addAction") ||
        action.equalsIgnoreCase("removeAction") )
    {
       for (int i=0; i<currSelection.size(); i++)
       {
    		  if  (!listItems.contains(currSelection.elementAt(i))) //add new ones
    		  {
			  if (action.equalsIgnoreCase("addAction"))
			  {
   			     listItems.add(currSelection.elementAt(i));
			     changed=true;
			  }
    		  }
    		  else  //existing ones are removed when action is remove
    		  {
			  if (action.equalsIgnoreCase("removeAction"))
			  {
			     listItems.remove(currSelection.elementAt(i));
			     changed=true;
			  }
       		  }
       }
    } //end addAction, removeAction
    else if (action.equalsIgnoreCase("keepAction"))  //keep
    {
       // Removals are collected first so the vector is not shrunk while it is being indexed.
       Vector toBeRemoved = new Vector();
       for (int i=0; i<listItems.size(); i++)
       {
	  if (!currSelection.contains(listItems.elementAt(i)))
	     toBeRemoved.add(listItems.elementAt(i));
        }
        if (toBeRemoved.size() > 0)
        {
	    changed=true;
	    for (int i=0; i<toBeRemoved.size(); i++)
     	        listItems.remove(toBeRemoved.elementAt(i));
        }
    }
    return changed;
  }

/**
* applyCurrentSelections applies current behavior settings done by users to the measure selections by one of the following actions:
* replaceAction, defaultAction, keepAction, addAction, removeAction.
* @param itemsInfo:  ThinListInfo[] manually selected by a user for applying to the list
* @param action (String) could be one of the actions listed above representing how to apply list to user selections
* @returns void
*/
  public void applyCurrentSelections(Object[] itemsInfo, String action)
  {
     // Does nothing when there are no items or no presentations. Presentations whose data source
     // is not a Query are skipped.
     if (itemsInfo != null && itemsInfo.length > 0
     && m_presentations != null && m_presentations.length >0)
     {
        for (int i=0; i< m_presentations.length; i++)
        {
           Presentation pres = m_presentations[i];
	   DataSource csds = pres.getView().getDataSource();
	   if (csds instanceof Query)
	   {
              Query query = (Query) csds;
              // Each presentation gets its own QueryAccess, which is released after the
              // presentation has been handled.
              QueryAccess queryAccess = query.createQueryAccess ();
              Selection dimSel = queryAccess.getSelection(queryAccess.getMeasureDimension("dimName"));
	     try
	     {
               if (dimSel != null)
               {
		 // The first step of the measure selection is assumed to be a MemberStep. Its member
		 // vector is edited in place by the non-replace actions.
		 MemberStep step=(MemberStep)dimSel.getStep(0);
		 Vector members = step.getMembers();
		 Vector thinListInfoNames = new Vector();
		 //select all items generated
		 for (int p=0; p< itemsInfo.length; p++)
		 {
		  PersistableAttrTable pat = ((ThinListInfo)itemsInfo[p]).getPersistableAttrTable();
      		  thinListInfoNames.add((String)pat.get("Unique ID"));
   		 }

		 boolean isvalid=false;
		 // Replace and default both overwrite the members with the list's unique IDs and always
		 // reapply.
		 if (action.equalsIgnoreCase("replaceAction")
		 || action.equalsIgnoreCase("defaultAction"))
		 {
		   step.setMembers(thinListInfoNames);
		   isvalid=true;
		 }
		 else
                 {
		  isvalid = vectorOperation(members,thinListInfoNames,action);
    		  step.setMembers(members);
		 }
		 // When the add, remove or keep action changed nothing, the query is left as it was and is
		 // not reapplied.
		 if (isvalid)
                 {
     	 	  // The edited step becomes the only step of the selection before it is applied.
     	 	  step.setAction(Step.SELECT);
		  dimSel.removeAllSteps();
     	 	  dimSel.addStep(step);
                  query.applySelection (dimSel);
		  //run this queries now
		  pres.getView().setDataSource(query);
                 }
               }
	   } catch (Exception e){getErrorHandler().error(e, this.getClass().getName(), "applyCurrentSelections()");}
           if (queryAccess != null)
              queryAccess.release();
           } //if csds
         } //for m_presentations
      } //if
   } //method
} //class
