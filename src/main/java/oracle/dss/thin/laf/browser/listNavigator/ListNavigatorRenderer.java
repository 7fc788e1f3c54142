/*
 * Builds and renders a list navigator: a choice control listing a list data object's items,
 * flanked by optional go-to-first, previous, next and go-to-last buttons. render takes the data
 * object from the biList attribute, calls getUINode to assemble a RowLayoutBean and renders it.
 * That rendering is wrapped in a partial-page target push and pop when the list id is not
 * rendered. getUINode decides which buttons appear from the first selected item's position and the
 * showGotoFirst/showGotoLast attributes. It also decides whether to add a none option. Exceptions
 * raised while building or rendering the navigator inside render's try are logged to the context's
 * error log, not thrown.
 */
package oracle.dss.thin.laf.browser.listNavigator;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.MutableUINode;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.partial.PartialPageContext;
import oracle.cabo.ui.partial.PartialPageUtils;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.list.ListConstants;
import oracle.dss.thin.beans.list.ListModel;
import oracle.dss.thin.beans.list.ThinList;
import oracle.dss.thin.laf.browser.list.ListComboRenderer;

/**
 * A renderer for UINode beans that renders a ListNavigator.
 */
public class ListNavigatorRenderer implements Renderer
{
  
  /**
   * render ignores any value under this key that is not a DataObject.
   */
  public final static AttributeKey BI_LIST_ATTR = AttributeKey.getAttributeKey("biList");
  /**
   * Both this and showGotoLast take a Boolean or a string. Boolean.valueOf turns any string other
   * than a case-insensitive "true" into false, and an absent or other-typed value keeps the
   * default true.
   */
  public static final AttributeKey SHOW_FIRST = AttributeKey.getAttributeKey("showGotoFirst");
  public static final AttributeKey SHOW_LAST = AttributeKey.getAttributeKey("showGotoLast");
  /**
   * Parsed the same way as showGotoFirst, with a default of true.
   */
  public static final AttributeKey RENDER_WHEN_EMPTY_ATTR = AttributeKey.getAttributeKey("renderWhenEmpty");
    
  public static String getResourceString(RenderingContext context, 
                                         String key)
  {
   // Looks the key up in the ThinBeansBundle for the context's locale.
   return context.getLocaleContext().getBundle("oracle.dss.thin.resource.ThinBeansBundle").
     getString(key);
  }
  
  /**
   * Create the UINode that will be rendered in place of the ListNavigator. 
   * 
   * @param thinData DataObject that contains list navigator specific information 
   * 
   * @return UINode - the node that will be rendered.
   */
  public static UINode getUINode(UINode thisComplexNode, DataObject thinData, RenderingContext context, String formName, String complexID, boolean renderListId)
  {
    // Stays null when the data object has no listThinBean, since the layout is only created inside
    // that branch. It also stays null if an exception is thrown before the layout is built.
    RowLayoutBean rowLayoutBean = null;

    boolean showGotoFirst = true;
    Object showGotoFirstAttr = thisComplexNode.getAttributeValue( context, ListNavigatorRenderer.SHOW_FIRST );
    if (showGotoFirstAttr != null){
      if (showGotoFirstAttr instanceof Boolean)
        showGotoFirst = ((Boolean) showGotoFirstAttr).booleanValue();
      else if  (showGotoFirstAttr instanceof String)
        showGotoFirst = Boolean.valueOf((String) showGotoFirstAttr).booleanValue();
    }
    
    boolean showGotoLast = true;
    Object showGotoLastAttr = thisComplexNode.getAttributeValue( context, ListNavigatorRenderer.SHOW_LAST );
    if (showGotoLastAttr != null){
      if (showGotoLastAttr instanceof Boolean)
        showGotoLast = ((Boolean) showGotoLastAttr).booleanValue();
      else if  (showGotoLastAttr instanceof String)
        showGotoLast = Boolean.valueOf((String) showGotoLastAttr).booleanValue();
    }
    
    // "Yes" shows the none item and "No" hides it. A blank or missing value means "Auto", which
    // shows it only when initialSelectedIndex is -1 and needs that value as a non-null Integer.
    // Any other string leaves it hidden.
    boolean showNoneItem = false; 
    String s = (String) thisComplexNode.getAttributeValue( context, ListComboRenderer.SHOW_NONE_ITEM_ATTR );
    if ((s == null) || (s.trim().length() == 0))
      s = "Auto";

    if ("Yes".equals(s)){
      showNoneItem=true;
    }else if ("No".equals(s)){
      showNoneItem=false;
    }else if ("Auto".equals(s)){
      int initialSelectedIndex = ((Integer)thinData.selectValue(context,"initialSelectedIndex")).intValue();
      if (initialSelectedIndex==-1)
        showNoneItem=true;
      else
        showNoneItem=false;
    }
    
    // The none text comes from the node attribute first, then the data object's noneItemText, then
    // the localized LIST_NONE resource.
    String noneString = (String)thisComplexNode.getAttributeValue(context, ListComboRenderer.NONE_ITEM_TEXT_ATTR);
    if (noneString == null){
      noneString = (String)thinData.selectValue(context, "noneItemText");
      if(noneString == null)
        noneString = ListNavigatorRenderer.getResourceString(context,"LIST_NONE");
    }

    ChoiceBean cb = new ChoiceBean();
    // Everything below depends on listThinBean, whose thin-bean name also names the choice and the
    // row layout.
    ListModel lb = (ListModel)thinData.selectValue(context, "listThinBean");
    if(lb != null)
    {
      cb.setName(lb.getThinBeanName());
      OptionBean def = null;
      if (showNoneItem){
        def =  new OptionBean(noneString, ListConstants.NONE_ITEM_ID);
        cb.addOption(def);
      }
      
      //get the DataObjectList
      DataObjectList list = (DataObjectList)thinData.selectValue(context,"list");
      int size            = list.getLength();
      //add each value
      int initialselected = -1;
      OptionBean optionBean = null;
      for(int i = 0; i < size; i++)
      {
        String label    = (String)list.getItem(i).selectValue(context, "label");
        String id       = (String)list.getItem(i).selectValue(context, "id");
        boolean select  = ((Boolean)list.getItem(i).selectValue(context, "isSelected"));
        optionBean = new OptionBean(label, id);
        cb.addOption(optionBean);

        if(select && initialselected == -1)
        {
          optionBean.setSelected(true);
          initialselected = i;
        }
      }
      
      //safety check - if initialselected is -1 still - make the none selected since something needs to be
      if(initialselected == -1){
        // Without a none option, no option is marked.
        if (def != null)
          def.setSelected(true);
      }
      
      //set the on change event
      String onChange = (String)thinData.selectValue(context, "applyOnChange");
      cb.setOnChange(onChange);
      
      try
      {
        //set up the 4 buttons
        
        //GOTO FIRST
        ButtonBean gotofirst = null;
        // Example with 5 items: with item 2 selected, all four buttons show; with item 0 selected,
        // first and prev are hidden. With no selection (-1), prev is hidden and first, last and
        // next show. An empty list shows only first.
        if (showGotoFirst && initialselected!=0){
          gotofirst = new ButtonBean(lb.getResourceString("LISTNAV_FIRST")); //$NON-NLS-1$
          gotofirst.setOnClick((String)thinData.selectValue(context, "gotoFirst"));    
        }
        
        //GOTO LAST
        ButtonBean gotolast = null;
        if (showGotoLast && initialselected != size - 1){
          gotolast = new ButtonBean(lb.getResourceString("LISTNAV_LAST")); //$NON-NLS-1$
          gotolast.setOnClick((String)thinData.selectValue(context, "gotoLast"));
        }
        
        //GPREV
        ButtonBean gotoprev = null;
        if (initialselected > 0)
        {
          gotoprev = new ButtonBean(lb.getResourceString("LISTNAV_PREV")); //$NON-NLS-1$
          // The prev and next buttons pass initialselected and initialselected + 2, one below and
          // one above initialselected + 1; with item 3 selected they pass 3 and 5.
          String func = ThinList.getListItemJavaScript(context, lb, formName, initialselected, false);
          gotoprev.setOnClick(func);
        }
      
        ButtonBean gotonext = null;
        if (initialselected < size - 1)
        {
          gotonext = new ButtonBean (lb.getResourceString("LISTNAV_NEXT")); //$NON-NLS-1$
          String func = ThinList.getListItemJavaScript(context, lb, formName, initialselected + 2, false); 
          gotonext.setOnClick(func);
          
        }
        
        // Children go left to right: first, prev, choice, next, last. Each present button gets a 5
        // by 1 spacer on its side toward the choice.
        rowLayoutBean = new RowLayoutBean(lb.getThinBeanName());
        if (gotofirst != null){
          rowLayoutBean.addIndexedChild(gotofirst);   
          rowLayoutBean.addIndexedChild(new SpacerBean(5, 1));
        }
        if (gotoprev != null){
          rowLayoutBean.addIndexedChild(gotoprev);
          rowLayoutBean.addIndexedChild(new SpacerBean(5, 1));
        }
        rowLayoutBean.addIndexedChild(cb);
        if (gotonext != null){
          rowLayoutBean.addIndexedChild(new SpacerBean(5, 1));  
          rowLayoutBean.addIndexedChild(gotonext);  
        }
        
        if (gotolast != null){
          rowLayoutBean.addIndexedChild(new SpacerBean(5, 1));
          rowLayoutBean.addIndexedChild(gotolast); 
        }
        
        String thinBeanName = lb.getThinBeanName();
        // In an editable facet the layout's id is complexID. Otherwise it is the thin-bean name,
        // set only when renderListId is true.
        if (CaboUtils.isEditableFacet(context))
          thinBeanName = complexID;
        
        if (renderListId || CaboUtils.isEditableFacet(context))
          rowLayoutBean.setID(thinBeanName);
     
      }
      catch(Exception e)
      {
        // Logged, not rethrown. The method then returns whatever rowLayoutBean holds at that
        // point, which is possibly null.
        context.getErrorLog().logError(e);
      }

    }
    return rowLayoutBean;
  }

  /**
   * Renders the UINode.
   *
   * @param context The RenderingContext.
   * @param thisComplexNode The UINode to render.
   */
  public void render(RenderingContext context, UINode thisComplexNode) 
  {

    Object thinData = thisComplexNode.getAttributeValue( context, ListNavigatorRenderer.BI_LIST_ATTR );
    DataObject dataObject = null;
    
    // Nothing is rendered when biList is missing or not a DataObject.
    if (thinData instanceof DataObject)
      dataObject = (DataObject)thinData;

    context.getConfiguration();

    if (dataObject != null)
    {
      // The form name is passed to getUINode for the prev and next button scripts.
      String formName = CaboUtils.getParentFormName(context, thisComplexNode);
      String listName = (String)dataObject.selectValue(context,"listName");
      boolean renderWhenEmpty = true;
      Object tempRenderWhenEmpty = thisComplexNode.getAttributeValue( context, ListNavigatorRenderer.RENDER_WHEN_EMPTY_ATTR );
      if (tempRenderWhenEmpty != null){
        if (tempRenderWhenEmpty instanceof Boolean)
          renderWhenEmpty = ((Boolean)tempRenderWhenEmpty).booleanValue();
        else if (tempRenderWhenEmpty instanceof String)
          renderWhenEmpty = Boolean.valueOf((String)tempRenderWhenEmpty).booleanValue();
      }
      // renderListId and count must be a non-null Boolean and a non-null Integer. They are read
      // outside the try, so a missing value propagates instead of being logged.
      boolean renderListId = ((Boolean)dataObject.selectValue(context,"renderListId")).booleanValue();
      int count = ((Integer)dataObject.selectValue(context,"count")).intValue();
      
      
      try
      {
        UINode node = getUINode(thisComplexNode, dataObject, context, formName, thisComplexNode.getID(), renderListId);
        // The cast relies on getUINode returning a MutableUINode, such as the RowLayoutBean. The
        // id becomes the complex node's own id.
        if (CaboUtils.isEditableFacet(context))
          ((MutableUINode)node).setID(thisComplexNode.getID());
        // The partial target is pushed and popped under the same condition, so the pair stays
        // matched around node.render, also when it fails.
        if (!renderListId){
          // do partial stuff
          PartialPageContext partialCtx = PartialPageUtils.getPartialPageContext(context);
          if (partialCtx != null && partialCtx.isPartialTarget(listName)){
            partialCtx.pushRenderedPartialTarget(context, listName);
          }
        }
        try
        {
          // Rendering is skipped only for an empty list (count 0) with renderWhenEmpty false,
          // outside an editable facet. The partial target is still pushed and popped in that case.
          if (CaboUtils.isEditableFacet(context) || renderWhenEmpty || count != 0)
            node.render(context);
        }
        finally
        {
          if (!renderListId){
            // do partial stuff
            PartialPageContext partialCtx = PartialPageUtils.getPartialPageContext(context);
            if (partialCtx != null && partialCtx.isPartialTarget(listName)){
              partialCtx.popRenderedPartialTarget(context);
            }
          }
        }
      }
      catch(Exception e)
      {
        context.getErrorLog().logError(e);
      }

    }
  }
}
