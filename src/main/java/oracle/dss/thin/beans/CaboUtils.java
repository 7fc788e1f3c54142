package oracle.dss.thin.beans;

import oracle.cabo.ui.RendererManager;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.dss.thin.laf.browser.list.GridListIteratorRenderer;
import oracle.dss.thin.laf.browser.list.ListComboRenderer;
import oracle.dss.thin.laf.browser.list.ListItemRenderer;
import oracle.dss.thin.laf.browser.list.RealGridListIteratorRenderer;
import oracle.dss.thin.laf.browser.listNavigator.ListNavigatorRenderer;

/**
 * Helpers between the beans and the UI framework: the registration of the bean elements'
 * renderers, the form the beans render in, and the scripts that post their events.
 */
public class CaboUtils
{
  /**
   * Maps each element of the bibeans namespace to the renderer that draws it.
   */
  public static synchronized void registerBIBeanRenderers()
  {
    String ns = BIConstants.BIBEANS_NAMESPACE;
    ListComboRenderer listRenderer = new ListComboRenderer();
    RendererManager.registerRenderer(ns, "pageList", listRenderer);
    RendererManager.registerRenderer(ns, "measureList", listRenderer);
    RendererManager.registerRenderer(ns, "folderList", listRenderer);
    RendererManager.registerRenderer(ns, "objectList", listRenderer);
    RendererManager.registerRenderer(ns, "savedSelectionList", listRenderer);
    RendererManager.registerRenderer(ns, "listItem", new ListItemRenderer());
    RendererManager.registerRenderer(ns, "gridListIterator", new GridListIteratorRenderer());
    RendererManager.registerRenderer(ns, "realGridListIterator", new RealGridListIteratorRenderer());
    RendererManager.registerRenderer(ns, "listNavigator", new ListNavigatorRenderer());
  }

  /**
   * The name of the form the page renders its beans in, as the host sets it on the context.
   */
  public static String getParentFormName(RenderingContext rc)
  {
    return (String) rc.getProperty(UIConstants.MARLIN_NAMESPACE, FORM_NAME_PROPERTY);
  }

  public static String getParentFormName(RenderingContext rc, UINode node)
  {
    return getParentFormName(rc);
  }

  public static boolean isEditableFacet(RenderingContext rc)
  {
    return "editable".equals(rc.getFacet());
  }

  public static boolean supportsPartialPage(RenderingContext rc)
  {
    return oracle.cabo.ui.partial.PartialPageUtils.getPartialPageContext(rc) != null;
  }

  /**
   * Escapes text for use inside a quoted script string; the quotes are the caller's.
   */
  public static String createStringLiteral(String text)
  {
    StringBuilder b = new StringBuilder();
    for (char c : text.toCharArray())
    {
      if (c == '\\' || c == '\'' || c == '"')
        b.append('\\').append(c);
      else if (c == '\n')
        b.append("\\n");
      else if (c == '\r')
        b.append("\\r");
      else
        b.append(c);
    }
    return b.toString();
  }

  /**
   * A script that sets the given parameters (values already quoted script literals) as hidden
   * fields of the form and submits it.
   */
  public static String createSubmitFormScript(RenderingContext rc, String formName, String[][] parameters,
                                              boolean validate)
  {
    StringBuilder b = new StringBuilder("var f=document.forms['" + createStringLiteral(String.valueOf(formName)) + "'],p={");
    for (int i = 0; i < parameters.length; i++)
    {
      if (parameters[i][1] == null)
        continue;
      if (b.charAt(b.length() - 1) != '{')
        b.append(',');
      b.append('\'').append(parameters[i][0]).append("':").append(parameters[i][1]);
    }
    b.append("};for(var k in p){var e=f.elements[k];if(!e||e.type!='hidden'){e=document.createElement('input');")
     .append("e.type='hidden';e.name=k;f.appendChild(e);}e.value=p[k];}f.submit()");
    return b.toString();
  }

  /**
   * The partial submit of the given parameters (unquoted literals) and targets. The host renders
   * whole pages, so the targets are posted with the form and the whole page comes back.
   */
  public static String getPartialPageOnClickSubmitFormScript(RenderingContext rc, String formName, String validate,
                                                             String eventSource, String[][] parameters,
                                                             String[] targets)
  {
    String[][] quoted = new String[parameters.length + 1][];
    for (int i = 0; i < parameters.length; i++)
      quoted[i] = new String[] { parameters[i][0], parameters[i][1] == null ? null : '\'' + parameters[i][1] + '\'' };
    quoted[parameters.length] = new String[] { "partialTargets", targets == null ? null
        : '\'' + createStringLiteral(String.join(" ", targets)) + '\'' };
    return createSubmitFormScript(rc, formName, quoted, false) + ";";
  }

  public static String getBaseSubmitFormScript(RenderingContext rc, boolean validate, boolean partial,
                                               boolean onClick, String formName, String eventSource,
                                               String event, String[][] parameters, String[][] valueParameters,
                                               boolean returnValue, String[] targets)
  {
    return getPartialPageOnClickSubmitFormScript(rc, formName, null, eventSource, parameters, targets);
  }

  /** The rendering property under which the host names the page's form. */
  public static final String FORM_NAME_PROPERTY = "formName";
}
