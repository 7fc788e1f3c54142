package oracle.dss.thin.example;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.BIConstants;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.list.ListSelectionChangedEvent;
import oracle.dss.thin.beans.list.ThinList;
import oracle.dss.thin.beans.list.ThinListEvent;
import oracle.dss.thin.beans.list.ThinListInfo;
import oracle.dss.thin.beans.list.ThinListListener;
import oracle.dss.thin.beans.pageList.PageList;
import oracle.dss.thin.beans.pageList.PageListBean;
import oracle.dss.thin.beans.parameter.Parameters;
import oracle.dss.thin.beans.parameter.ParametersBean;

/**
 * One page of beans: each section is drawn in a form of its own, and each request is handed to
 * every bean, which handles the events posted for it.
 */
public class ExamplePage implements ThinListListener
{
  public ExamplePage()
  {
    addPageList();
    addParameters();
  }

  /** The parameter form of two views sharing one parameter, with the button that applies it. */
  private void addParameters()
  {
    Parameters parameters = ParametersExample.create();
    m_beans.add(parameters);
    BaseWebBean form = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    form.addIndexedChild(new ParametersBean(parameters));
    ButtonBean apply = new ButtonBean("Apply parameters");
    apply.setOnClick(CaboUtils.getViewToolSubmitFunctionName("pa", "bi_selectParams") + "()");
    form.addIndexedChild(apply);
    addSection("Parameters of two views", form);
    addSection("A parameter form with no bean", new ParametersBean(null));
  }

  /** A page list of regions shown in every way a list is drawn, and a multi-select list. */
  private void addPageList()
  {
    PageList pages = new PageList();
    pages.setThinBeanName("pages");
    for (String region : new String[] { "Africa", "Americas", "Asia", "Europe", "Oceania" })
      pages.addPageInfo(item(region));
    pages.addListListener(this);
    m_beans.add(pages);

    addSection("Page list as a drop-down", new PageListBean(pages));
    BaseWebBean listBox = new PageListBean(pages);
    listBox.setAttributeValue(AttributeKey.getAttributeKey("renderAs"), "list");
    addSection("Page list as a list box", listBox);
    String[] kinds = { "checkBox", "radioButton", "button", "link", "label" };
    BaseWebBean items = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    for (int i = 0; i < kinds.length; i++)
      items.addIndexedChild(element("listItem", pages, "itemIndex", Integer.valueOf(i), "renderAs", kinds[i],
                                    "autoSubmit", "true"));
    addSection("Items one by one (check box, radio button, button, link, label)", items);
    BaseWebBean link = element("listItem", null, "renderAs", "link");
    addSection("Grid of 2 rows", element("gridListIterator", pages, "numRows", "2").addChild(link));
    addSection("Grid of 3 columns", element("gridListIterator", pages, "numCols", "3").addChild(link));
    addSection("List navigator", element("listNavigator", pages));
    addSection("A list element with no list", element("pageList", null));

    ThinList colors = new ChoiceList(Arrays.asList("Red", "Green", "Blue", "Yellow"));
    colors.setThinBeanName("colors");
    colors.addListListener(this);
    m_beans.add(colors);
    BaseWebBean colorBox = element("pageList", colors, "renderAs", "list");
    addSection("Multi-select list box (posts the set)", colorBox);
    BaseWebBean checks = new BaseWebBean(UIConstants.MARLIN_NAMESPACE, null, null);
    for (int i = 0; i < 4; i++)
      checks.addIndexedChild(element("listItem", colors, "itemIndex", Integer.valueOf(i), "renderAs", "checkBox",
                                     "autoSubmit", "true"));
    addSection("Multi-select check boxes (each toggles its item)", checks);
  }

  public void handleRequest(QueryParameterProvider provider)
  {
    m_message = null;
    // A picker's own page: opened for a bean's field (bi_lov names the bean), then posting its events.
    m_lovPage = provider.getQueryParameter("bi_lov");
    if (m_lovPage != null)
    {
      try
      {
        if (provider.getQueryParameter("source") != null)
          m_lov.handleEvent(provider);
        else
          for (BaseThinBeanUI bean : m_beans)
            if (m_lovPage.equals(bean.getThinBeanName()))
              m_lov = bean.createLOV(provider);
      }
      catch (ThinException | RuntimeException e)
      {
        // e.g. the picker's page opened again without a new launch
        m_lov = null;
        m_message = e.getMessage();
      }
      return;
    }
    for (BaseThinBeanUI bean : m_beans)
    {
      try
      {
        bean.handleEvent(provider);
      }
      catch (ThinException e)
      {
        m_message = e.getMessage();
      }
    }
  }

  public void handleThinListEvent(ThinListEvent event)
  {
    StringBuilder b = new StringBuilder(((ThinList) event.getSource()).getThinBeanName() + ": ");
    if (event instanceof ListSelectionChangedEvent)
      for (Object o : ((ListSelectionChangedEvent) event).getSelectedObject())
        b.append(o == null ? "?" : ((ThinListInfo) o).getLabel()).append(' ');
    m_message = b.toString().trim();
  }

  public void render(Writer writer, Locale locale, String action) throws IOException
  {
    RenderingContext rc = new RenderingContext(writer, locale);
    OutputMethod out = rc.getOutputMethod();
    out.writeRawText("<!DOCTYPE html>\n<html><head><title>Thin beans example</title></head><body>");
    if (m_lovPage != null)
    {
      renderLov(rc, action);
      writer.flush();
      return;
    }
    out.startElement("p");
    out.writeAttribute("id", "message");
    out.writeText(m_message);
    out.endElement("p");
    for (int i = 0; i < m_sections.size(); i++)
    {
      String form = "form" + i;
      rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, form);
      out.startElement("h3");
      out.writeText(m_captions.get(i));
      out.endElement("h3");
      out.startElement("form");
      out.writeAttribute("name", form);
      out.writeAttribute("method", "post");
      out.writeAttribute("action", action);
      m_sections.get(i).render(rc);
      out.endElement("form");
    }
    out.writeRawText("</body></html>");
    writer.flush();
  }

  /** The picker's page: its bean in a form that posts back to the picker. */
  private void renderLov(RenderingContext rc, String action) throws IOException
  {
    OutputMethod out = rc.getOutputMethod();
    rc.setProperty(UIConstants.MARLIN_NAMESPACE, CaboUtils.FORM_NAME_PROPERTY, "lovForm");
    out.startElement("p");
    out.writeAttribute("id", "message");
    out.writeText(m_message);
    out.endElement("p");
    out.startElement("form");
    out.writeAttribute("name", "lovForm");
    out.writeAttribute("method", "post");
    out.writeAttribute("action", action);
    out.startElement("input");
    out.writeAttribute("type", "hidden");
    out.writeAttribute("name", "bi_lov");
    out.writeAttribute("value", m_lovPage);
    out.endElement("input");
    if (m_lov != null)
      m_lov.getContentUINode(rc).render(rc);
    out.endElement("form");
    out.writeRawText("</body></html>");
  }

  private void addSection(String caption, UINode node)
  {
    m_captions.add(caption);
    m_sections.add(node);
  }

  /** An element of the bibeans namespace with its list and attributes given as name, value pairs. */
  private static Element element(String name, Object list, Object... attributes)
  {
    Element e = new Element(name);
    if (list != null)
      e.setAttributeValue(BIConstants.BI_LIST_ATTR, list);
    for (int i = 0; i < attributes.length; i += 2)
      e.setAttributeValue(AttributeKey.getAttributeKey((String) attributes[i]), attributes[i + 1]);
    return e;
  }

  private static ThinListInfo item(String label)
  {
    ThinListInfo info = new ThinListInfo();
    info.setId(label.toLowerCase());
    info.setLabel(label);
    return info;
  }

  private static class Element extends BaseWebBean
  {
    Element(String name)
    {
      super(BIConstants.BIBEANS_NAMESPACE, name, null);
    }

    Element addChild(UINode child)
    {
      addIndexedChild(child);
      return this;
    }
  }

  /** A multi-select list of the items it is given. */
  private static class ChoiceList extends ThinList
  {
    ChoiceList(List<String> labels)
    {
      m_labels = labels;
      setMultiSelected(true);
    }

    public ThinListInfo[] createObjectList()
    {
      ThinListInfo[] items = new ThinListInfo[m_labels.size()];
      for (int i = 0; i < items.length; i++)
        items[i] = item(m_labels.get(i));
      return items;
    }

    public String getListLabel()
    {
      return getThinBeanName();
    }

    public String getNoneItemText()
    {
      return getResourceString("LIST_NONE");
    }

    public void applyCurrentSelections(Object[] selected, String listAction)
    {
    }

    private final List<String> m_labels;
  }

  private final List<BaseThinBeanUI> m_beans = new ArrayList<BaseThinBeanUI>();
  private final List<String> m_captions = new ArrayList<String>();
  private final List<UINode> m_sections = new ArrayList<UINode>();
  private String m_message;
  private String m_lovPage;
  private ChildThinBeanUI m_lov;
}
