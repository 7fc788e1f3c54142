/*
 * Renders a CascadingDimensionList into a div. It first initializes the list. For each level it
 * wraps a LevelData adapter in a throwaway BaseWebBean and hands that bean to ListComboRenderer,
 * which pulls the level's items, selection and change script through selectValue keys. When there
 * is at least one level, an apply button follows that posts the list's submit script with
 * "replaceAction". The parent form name is looked up once and shared by every level's change
 * script and the apply button. Exceptions from the list are logged, and the closing div is still
 * written.
 */
package oracle.dss.thin.laf.browser.dimensionList;

import java.io.IOException;
import java.util.ArrayList;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.dimensionList.CascadingDimensionList;
import oracle.dss.thin.beans.dimensionList.LevelListModel;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.laf.browser.list.ListComboRenderer;

/**
 * Draws a cascading dimension list: for each level its label and a combo of its members, whose
 * change refills the levels below (the last level's change applies), then a button that applies
 * the choice; a list with no levels draws nothing.
 */
public class CascadingDimensionListRenderer implements Renderer
{
  public void render(RenderingContext rc, UINode node) throws IOException
  {
    CascadingDimensionList list = (CascadingDimensionList)node.getAttributeValue(rc,
                                    CascadingDimensionList.CASCADING_DIMENSION_LIST_ATTR);
    OutputMethod out = rc.getOutputMethod();
    out.startElement("div");
    // The div id falls back to the list's thin bean name when the node has no ID of its own.
    out.writeAttribute("id", node.getID() != null ? node.getID() : list.getThinBeanName());
    String form = CaboUtils.getParentFormName(rc, node);
    try
    {
      // Kept inside the try, so a failing initialize is logged and leaves an empty div rather than
      // aborting the page.
      list.initialize();
      for (int i = 0; i < list.getLevelCount(); i++)
      {
        LevelListModel model = (LevelListModel)list.getLevelListModel(i);
        out.startElement("label");
        out.writeText(model.getListLabel() + " ");
        // The combo bean carries only BI_LIST_ATTR, so ListComboRenderer learns everything about
        // the level by asking the LevelData for keys.
        BaseWebBean combo = new BaseWebBean(BIConstants.BIBEANS_NAMESPACE, null, null);
        combo.setAttributeValue(ListComboRenderer.BI_LIST_ATTR, new LevelData(list, model, form));
        new ListComboRenderer().render(rc, combo);
        out.endElement("label");
      }
      // With no levels there is nothing to apply, so no button is drawn.
      if (list.getLevelCount() > 0)
      {
        ButtonBean apply = new ButtonBean(list.getResourceString("list_cascading_apply"));
        apply.setOnClick(list.getSubmitCSListJavaScript(rc, form, "replaceAction"));
        apply.render(rc);
      }
    }
    catch (Exception e)
    {
      // Logged rather than rethrown, so the closing div below is still written.
      rc.getErrorLog().logError(e);
    }
    out.endElement("div");
  }

  /** One level as the list renderer reads a list. */
  private static class LevelData implements DataObject
  {
    LevelData(CascadingDimensionList list, LevelListModel model, String form)
    {
      m_list = list;
      m_model = model;
      m_form = form;
    }

    /**
     * Answers the keys the combo renderer asks for. An unknown key gives null, and so does any key
     * whose lookup throws, after the exception is logged.
     */
    public Object selectValue(RenderingContext rc, Object key)
    {
      try
      {
        // Fetched before the key is tested, so every key, even "listName", calls getArrayList, and
        // a failure there turns every answer into null.
        final ArrayList items = m_model.getArrayList();
        if ("list".equals(key))
        {
          ListDataObjectList list = new ListDataObjectList();
          for (int i = 0; i < items.size(); i++)
          {
            // Copied into a final local so each anonymous item keeps its own position in the
            // level's list.
            final int index = i;
            list.addItem(new DataObject()
            {
              public Object selectValue(RenderingContext itemRc, Object itemKey)
              {
                // Each item reads the list and the model's selection at call time, by index.
                // "isSelected" comes from the model, "id" and "label" from the ThinListInfo, and
                // any other key gives null.
                ThinListInfo info = (ThinListInfo)items.get(index);
                if ("isSelected".equals(itemKey))
                  return Boolean.valueOf(m_model.isItemSelected(index));
                return "id".equals(itemKey) ? info.getId() : "label".equals(itemKey) ? info.getLabel() : null;
              }
            });
          }
          return list;
        }
        if ("count".equals(key))
          return Integer.valueOf(items.size());
        if ("listName".equals(key))
          return m_model.getThinBeanName();
        if ("listThinBean".equals(key))
          return m_model;
        if ("noneItemText".equals(key))
          return m_model.getNoneItemText();
        if ("renderListId".equals(key))
          return Boolean.TRUE;
        if ("initialSelectedIndex".equals(key))
          return Integer.valueOf(m_model.getCurrentIndex());
        // The change script comes from the owning list, built for this level's model and the form
        // name found when rendering began.
        if ("applyOnChange".equals(key))
          return m_list.getLevelOnChangeJavaScript(rc, m_model, m_form);
      }
      catch (Exception e)
      {
        rc.getErrorLog().logError(e);
      }
      return null;
    }

    private CascadingDimensionList m_list;
    private LevelListModel m_model;
    private String m_form;
  }
}
