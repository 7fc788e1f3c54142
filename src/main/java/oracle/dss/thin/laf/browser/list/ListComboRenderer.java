/*
 * Renders a list data object as a combo box or a list box, or as an error message box when the
 * node carries no list data object. Settings come from node attributes with defaults: combo,
 * auto-submit on, an automatic none item, and rendering even when empty. The options are built
 * from the data object's items, selected ones are marked, the change script is attached, and the
 * node's style and ID are applied. When the list ID is not placed on the bean, rendering is
 * bracketed by a push and pop of the list name as the rendered partial target.
 */
package oracle.dss.thin.laf.browser.list;

import java.io.IOException;
import java.text.MessageFormat;

import oracle.cabo.style.Style;
import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.MutableUINode;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.form.OptionContainerBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.message.MessageBoxBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.partial.PartialPageContext;
import oracle.cabo.ui.partial.PartialPageUtils;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.list.ListConstants;
import oracle.dss.thin.beans.list.ListModel;
import oracle.dss.thin.beans.list.ThinList;

public class ListComboRenderer implements Renderer
{

  /**
   * autoSubmit and renderWhenEmpty accept either a Boolean or a string parsed with
   * Boolean.valueOf, so a string such as "yes" counts as false.
   */
  public static final AttributeKey BI_LIST_ATTR  = AttributeKey.getAttributeKey("biList");
  public static final AttributeKey RENDER_AS_ATTR  = AttributeKey.getAttributeKey("renderAs");
  public static final AttributeKey AUTO_SUBMIT_ATTR  = AttributeKey.getAttributeKey("autoSubmit");
  public static final AttributeKey SHOW_NONE_ITEM_ATTR  = AttributeKey.getAttributeKey("showNoneItem");
  public static final AttributeKey NONE_ITEM_TEXT_ATTR  = AttributeKey.getAttributeKey("noneItemText");
  public static final AttributeKey RENDER_WHEN_EMPTY_ATTR  = AttributeKey.getAttributeKey("renderWhenEmpty");


  /**
   * renderAs is compared to list without regard to case; any other value renders a choice bean.
   */
  public static final String LIST = "list";
  public static final String COMBO = "combo";

  /**
   * Compared case-sensitively; a missing or blank value means Auto, and an unrecognised value such
   * as "yes" leaves the none item off.
   */
  public static final String SHOW_NONE_ITEM_YES = "Yes";
  public static final String SHOW_NONE_ITEM_NO = "No";
  public static final String SHOW_NONE_ITEM_AUTO = "Auto";

  /**
   * Looks up key in the thin-beans bundle for the context's locale; supplies the default none-item
   * text and the error messages.
   */
  public static String getResourceString(RenderingContext rc,String key)
  {
    return rc.getLocaleContext().getBundle("oracle.dss.thin.resource.ThinBeansBundle").getString(key);
  }


  public void render(RenderingContext rc, UINode node) throws IOException
  {
    Object val = node.getAttributeValue(rc, BI_LIST_ATTR);

    if((val != null) && (val instanceof DataObject))
    {
      DataObject listObject = (DataObject) val;

      // Get the render as attribute from the node
      String renderAs = (String) node.getAttributeValue(rc, RENDER_AS_ATTR);
      if(renderAs == null || renderAs.trim().length()==0)
      {
        renderAs = COMBO;
      }

      // Determine if we should be rendering with autoSubmit.  Default to autosubmit.
      boolean autoSubmit = true;

      Object obj = node.getAttributeValue(rc, AUTO_SUBMIT_ATTR);
      if(obj != null)
      {
        if(obj instanceof Boolean)
        {
          autoSubmit = ((Boolean) obj).booleanValue();
        }
        else if(obj instanceof String)
        {
          autoSubmit = Boolean.valueOf((String)obj).booleanValue();
        }
      }

      // Determine if to prepend a "None" Item to the list.
      // Decide on automatic behaviour if none is selected.
      boolean showNone = false;

      String showNoneItem = (String) node.getAttributeValue(rc, SHOW_NONE_ITEM_ATTR);
      if(showNoneItem == null || showNoneItem.trim().length()==0)
      {
        showNoneItem = SHOW_NONE_ITEM_AUTO;
      }

      if(SHOW_NONE_ITEM_YES.equals(showNoneItem))
      {
        showNone=true;
      }
      else if(SHOW_NONE_ITEM_NO.equals(showNoneItem))
      {
        showNone=false;
      }
      else if(SHOW_NONE_ITEM_AUTO.equals(showNoneItem))
      {
        // Auto shows the none item only when the list reports no initial selection, index -1; an
        // index of 2, for instance, hides it.
        int index = ((Integer)listObject.selectValue(rc,"initialSelectedIndex")).intValue();

        if (index==-1)
        {
          showNone=true;
        }
        else
        {
          // don't show if something's selected
          showNone=false;
        }
      }

      // Determine if to render the list or combo when it is empty.
      boolean renderWhenEmpty = true;

      obj = node.getAttributeValue(rc, RENDER_WHEN_EMPTY_ATTR);
      if(obj != null)
      {
        if(obj instanceof Boolean)
        {
          renderWhenEmpty = ((Boolean) obj).booleanValue();
        }
        else if(obj instanceof String)
        {
          renderWhenEmpty = Boolean.valueOf((String)obj).booleanValue();
        }
      }

      boolean renderListId = ((Boolean) listObject.selectValue(rc, "renderListId")).booleanValue();

      // Precedence is the node attribute, then the list object's noneItemText, then the bundle's
      // LIST_NONE; an empty string on the node is kept, since only null falls through.
      String noneItemText = (String) node.getAttributeValue(rc, NONE_ITEM_TEXT_ATTR);
      if(noneItemText==null)
      {
        // take default from list object
        noneItemText = (String) listObject.selectValue(rc, "noneItemText");

        if (noneItemText==null)
        {
          // take really ultimate fallback for default
          noneItemText = getResourceString(rc,"LIST_NONE");
        }
      }

      boolean multiSelected = ((ListModel) listObject.selectValue(rc, "listThinBean")).isMultiSelected();
      int listItemCount = ((Integer) listObject.selectValue(rc, "count")).intValue();
      Object htmlFieldId = null;
      Object htmlName = null;
      OptionBean noneItem = null;
      String listName = (String) listObject.selectValue(rc, "listName");
      UINode listNode;

      // A list box never gets a none item even when showNone is true; only the combo adds it,
      // first, so it sits above every data option.
      if(LIST.equalsIgnoreCase(renderAs))
      {
        listNode = new ListBean(listName);
        ((ListBean) listNode).setMultiple(multiSelected);
      }
      else
      {
        listNode = new ChoiceBean(listName);
        if (showNone)
        {
          // manually add a "None" item on top.
          noneItem = new OptionBean(noneItemText,ListConstants.NONE_ITEM_ID);
          ((OptionContainerBean)listNode).addOption(noneItem);
        }
      }

      try
      {
           // With renderListId the bean takes the list name as its ID; otherwise the
           // partial-target push below stands in for it.
           if(listNode != null && renderListId)
           {
             ((OptionContainerBean) listNode).setID(listName);
           }


           DataObjectList e = (DataObjectList) listObject.selectValue(rc, "list");

           // look for the currently selected item while adding the options
           boolean foundSelected=false;
           // Options follow the data list's order up to the reported count, and more than one may
           // be marked selected, as a multi-select list box needs.
           for(int i=0; i<listItemCount; i++)
           {
              String label = (String) e.getItem(i).selectValue(rc, "label");

              String preString = (String) e.getItem(i).selectValue(rc, "indentString");

              // prepend indentation when present
              if (preString!=null)
                label = preString + label;

              String theId = (String) e.getItem(i).selectValue(rc, "id");
              boolean isSelected = ((Boolean) e.getItem(i).selectValue(rc, "isSelected")).booleanValue();
              OptionBean option = new OptionBean(label, theId);
              ((OptionContainerBean) listNode).addOption(option);
              if (isSelected)
              {
                option.setSelected(true);
                foundSelected=true;
              }
           }

           // The none item is selected only when no data option was, so the combo opens on it
           // rather than on the first data option.
           if (!foundSelected && noneItem!=null)
           {
             // nothing selected - select None item
             noneItem.setSelected(true);
           }

           if (autoSubmit)
           {
             // The list object's applyOnChange script is the default; a multi-select list box
             // instead gets the ThinList submit script for the parent form with the defaultAction
             // event.
             String onChange = (String) listObject.selectValue(rc, "applyOnChange");
             // A multi-select list box posts its whole set of selected options, not one toggle.
             if (multiSelected && LIST.equalsIgnoreCase(renderAs))
               onChange = ThinList.getSubmitListJavaScript(rc, (ListModel) listObject.selectValue(rc, "listThinBean"),
                                                           CaboUtils.getParentFormName(rc), "defaultAction");
             ((OptionContainerBean) listNode).setOnChange(onChange);
           }
      }

      catch(Exception ex)
      {

        // Errors while filling options are only logged, and rendering goes on with whatever
        // options were added before the failure.
        rc.getErrorLog().logError(ex);

      }


      UINode node2 = listNode;
      if(node2 != null)
      {
        if(CaboUtils.isEditableFacet(rc))
        {
          ((MutableUINode)node2).setID(node.getID());
        }

        if(node2 instanceof BaseWebBean)
        {
          BaseWebBean b2 = ((BaseWebBean)node2);
          String className = (String) node.getAttributeValue(rc,UIConstants.STYLE_CLASS_ATTR);
          Style inlineStyle = (Style) node.getAttributeValue(rc,UIConstants.INLINE_STYLE_ATTR);
          // The style class is copied only when non-blank and the inline style only when set, so
          // otherwise the bean keeps its own defaults.
          if(className != null && className.trim().length() > 0)
          {
            b2.setStyleClass(className);
          }
          if(inlineStyle != null) b2.setInlineStyle(inlineStyle);
        }
        /**
         * If the list id is not rendered on the node, mark the list name as the
         * rendered partial target while rendering.
         */
         if(!renderListId)
         {
           // This push and the pop below use the same test, so they stay balanced around the
           // render and the output is recorded under the list name.
           PartialPageContext ppc = PartialPageUtils.getPartialPageContext(rc);

           if (ppc!=null && ppc.isPartialTarget(listName))
           {
             ppc.pushRenderedPartialTarget(rc,listName);
           }
         }

         /* Render the node in the editable facet, when rendering of empty lists is
         requested, or when the list has items.
         */

         if(CaboUtils.isEditableFacet(rc) || renderWhenEmpty || listItemCount != 0)
         {
           // An empty list is skipped only outside the editable facet and only when
           // renderWhenEmpty is false; the partial target is still popped afterwards.
           node2.render(rc);
         }

         /*
         Remove the rendered partial target after rendering.
         */

          if(!renderListId)
          {
            PartialPageContext ppc = PartialPageUtils.getPartialPageContext(rc);

            if (ppc!=null && ppc.isPartialTarget(listName))
            {
              ppc.popRenderedPartialTarget(rc);
            }
          }

      }
    }
    else
    {
      // The error log names ListCombo, and the message box holding the bundle's error text sits in
      // a flow layout that carries the node's ID.
      rc.getErrorLog().logMessage(MessageFormat.format(getResourceString(rc,"19580"),new String[]{"ListCombo"}));

      String error1 = getResourceString(rc,"19582");

      MessageBoxBean messageBean = new MessageBoxBean();
      messageBean.setMessageType("error");
      messageBean.setMessage(error1);

      FlowLayoutBean layoutBean = new FlowLayoutBean();
      layoutBean.addIndexedChild(messageBean);
      layoutBean.setID(node.getID());
      layoutBean.render(rc);
    }
  }
}
