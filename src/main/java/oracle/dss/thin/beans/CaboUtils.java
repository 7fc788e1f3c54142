package oracle.dss.thin.beans;

import java.io.IOException;

import oracle.cabo.ui.RendererManager;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.message.MessageBoxBean;
import oracle.dss.thin.laf.browser.dataView.PresentationRenderer;
import oracle.dss.thin.laf.browser.dimensionList.CascadingDimensionListRenderer;
import oracle.dss.thin.laf.browser.list.GridListIteratorRenderer;
import oracle.dss.thin.laf.browser.list.ListComboRenderer;
import oracle.dss.thin.laf.browser.list.ListItemRenderer;
import oracle.dss.thin.laf.browser.list.RealGridListIteratorRenderer;
import oracle.dss.thin.laf.browser.listNavigator.ListNavigatorRenderer;
import oracle.dss.thin.laf.browser.presentationBuilder.PresentationBuilderRenderer;
import oracle.dss.thin.laf.browser.presentationBuilder.ViewOptionsPageRenderer;
import oracle.dss.thin.laf.browser.parameter.ParametersLOVRenderer;
import oracle.dss.thin.laf.browser.parameter.ParametersRenderer;
import oracle.dss.thin.laf.browser.progress.ProgressIndicatorRenderer;
import oracle.dss.thin.laf.browser.progress.QueryConfirmationRenderer;
import oracle.dss.thin.laf.browser.queryLink.QueryLinkRenderer;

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
    RendererManager.registerRenderer(ns, "dimensionList", listRenderer);
    RendererManager.registerRenderer(ns, "cascadingDimensionList", new CascadingDimensionListRenderer());
    RendererManager.registerRenderer(ns, "presentation", new PresentationRenderer());
    RendererManager.registerRenderer(ns, "folderList", listRenderer);
    RendererManager.registerRenderer(ns, "objectList", listRenderer);
    RendererManager.registerRenderer(ns, "savedSelectionList", listRenderer);
    RendererManager.registerRenderer(ns, "favoriteTool", new oracle.dss.thin.laf.browser.tools.query.FavoriteToolRenderer());
    RendererManager.registerRenderer(ns, "savedSelectionTool", new oracle.dss.thin.laf.browser.tools.query.SavedSelectionToolRenderer());
    RendererManager.registerRenderer(ns, "sortTool", new oracle.dss.thin.laf.browser.tools.query.SortToolRenderer());
    RendererManager.registerRenderer(ns, "listItem", new ListItemRenderer());
    RendererManager.registerRenderer(ns, "gridListIterator", new GridListIteratorRenderer());
    RendererManager.registerRenderer(ns, "realGridListIterator", new RealGridListIteratorRenderer());
    RendererManager.registerRenderer(ns, "listNavigator", new ListNavigatorRenderer());
    RendererManager.registerRenderer(ns, "presentationBuilder", new PresentationBuilderRenderer());
    RendererManager.registerRenderer(ns, "viewOptions", new ViewOptionsPageRenderer());
    RendererManager.registerRenderer(ns, "parameters", new ParametersRenderer());
    RendererManager.registerRenderer(ns, "parametersLov", new ParametersLOVRenderer());
    RendererManager.registerRenderer(ns, "progressIndicator", new ProgressIndicatorRenderer());
    RendererManager.registerRenderer(ns, "queryConfirmation", new QueryConfirmationRenderer());
    RendererManager.registerRenderer(ns, "queryLink", new QueryLinkRenderer());
  }

  // The tools' helpers (favorite, saved-selection and sort tools).

  public static oracle.cabo.share.url.URLEncoder getURLEncoder(RenderingContext rc)
  {
    return new oracle.cabo.share.url.URLEncoder();
  }

  /** This host draws the same HTML for every browser. */
  public static boolean isNetscape(RenderingContext rc)
  {
    return false;
  }

  /** Gives a button the description shown as its tip. */
  public static void setAccessKeyShortDesc(RenderingContext rc, oracle.cabo.ui.MutableUINode bean, String format,
                                           String text, String description)
  {
    bean.setAttributeValue(oracle.cabo.ui.AttributeKey.getAttributeKey("shortDesc"), description);
  }

  /**
   * A script posting the event from the bean (to the target's bean when there is a target), with
   * its origin ("bi_origin") and the given parameters (unquoted).
   */
  public static String getSubmitFormScriptWithEventTarget(RenderingContext rc, boolean submitAll, boolean validate,
                                                          boolean invoke, String formName, String eventSource,
                                                          String eventOrigin, String originId, String event,
                                                          String[][] parameters, EventTarget target)
  {
    return getPartialPageSubmitFormScriptWithEventTarget(rc, submitAll, validate, invoke, formName, eventSource,
                                                         eventOrigin, originId, event, parameters, target, null);
  }

  /** The same script, posting the ids to redraw as well when there are any. */
  public static String getPartialPageSubmitFormScriptWithEventTarget(RenderingContext rc, boolean submitAll,
                                                                     boolean validate, boolean invoke, String formName,
                                                                     String eventSource, String eventOrigin,
                                                                     String originId, String event,
                                                                     String[][] parameters, EventTarget target,
                                                                     String[] targets)
  {
    int n = parameters == null ? 0 : parameters.length;
    String[][] all = new String[n + 4][];
    all[0] = new String[] { "source", quote(target != null ? target.getThinBeanTarget() : eventSource) };
    all[1] = new String[] { "event", quote(event) };
    all[2] = new String[] { "bi_origin", quote(eventOrigin) };
    all[3] = new String[] { "partialTargets", targets == null ? null : quote(String.join(" ", targets)) };
    for (int i = 0; i < n; i++)
      all[i + 4] = new String[] { parameters[i][0], quote(parameters[i][1]) };
    return createSubmitFormScript(rc, formName, all, validate) + ";return false;";
  }

  /** The project's core script (the functions the beans' scripts call), once per page; null after. */
  public static oracle.cabo.ui.beans.ScriptBean getBICoreScriptBean(RenderingContext rc)
  {
    if (rc.getProperty(BIConstants.BIBEANS_NAMESPACE, "biCoreScript") != null)
      return null;
    rc.setProperty(BIConstants.BIBEANS_NAMESPACE, "biCoreScript", Boolean.TRUE);
    try (java.io.InputStream in = CaboUtils.class.getResourceAsStream("/oracle/dss/thin/resource/bicore.js"))
    {
      oracle.cabo.ui.beans.ScriptBean script = new oracle.cabo.ui.beans.ScriptBean();
      script.setText(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
      return script;
    }
    catch (java.io.IOException e)
    {
      throw new java.io.UncheckedIOException(e);
    }
  }

  /** The script, run once the page is shown. */
  public static oracle.cabo.ui.beans.ScriptBean getBINetscapeResizeScriptBean(RenderingContext rc, String script)
  {
    oracle.cabo.ui.beans.ScriptBean bean = new oracle.cabo.ui.beans.ScriptBean();
    bean.setText("window.addEventListener('load',function(){" + script + "});");
    return bean;
  }

  /** This host's pickers hand their choice to the page's script, so no form field is needed. */
  public static oracle.cabo.ui.beans.form.FormValueBean getLovUpdateFormValue(RenderingContext rc, String formName)
  {
    return null;
  }

  /** The name of the function that takes the value chosen in a field's picker. */
  public static String getChoicePopupCallbackFunctionName(RenderingContext rc, String formName, String fieldName)
  {
    return ("_lovCB_" + formName + "_" + fieldName).replaceAll("\\W", "_");
  }

  /**
   * Defines the function that puts a picker's choice ({value, text}) in the choice: the option of
   * that value, added before the last ("more") option when the choice lacks it.
   */
  public static String getChoicePopupCallbackFunction(String formName, String choiceName, String callbackName)
  {
    return "function " + callbackName + "(d){var c=" + element(formName, choiceName) + ",o=null;"
      + "for(var i=0;i<c.options.length;i++)if(c.options[i].value==d.value)o=c.options[i];"
      + "if(!o){o=new Option(d.text,d.value);c.add(o,c.options.length-1);}c.value=d.value;}";
  }

  /** Remembers the choice's option on entry, so that opening its picker can put it back. */
  public static String generateOnFocusPopupHandler()
  {
    return "this._lastIndex=this.selectedIndex;";
  }

  /**
   * The choice's change script (element 0), which opens the bean's picker lovId (drawn by the host
   * for "bi_lov") when the "more" option is chosen, and the node holding the picker's opener
   * (element 1).
   */
  public static Object[] generateOnChangePopupHandler(RenderingContext rc, BaseThinBeanUI bean, String formName,
                                                      String callbackName, String lovId, String choiceName,
                                                      String width, String height)
  {
    String open = ("_lovOpen_" + formName + "_" + choiceName).replaceAll("\\W", "_");
    oracle.cabo.ui.beans.ScriptBean opener = new oracle.cabo.ui.beans.ScriptBean();
    opener.setText("function " + open + "(){window._lovCallback=" + callbackName + ";window.open(document.forms['"
      + createStringLiteral(formName) + "'].action+'?bi_lov=" + createStringLiteral(bean.getThinBeanName())
      + "&bi_lovID=" + createStringLiteral(lovId) + "','lovWindow','width=" + (width == null ? "400" : width)
      + ",height=" + (height == null ? "500" : height) + ",resizable=yes,scrollbars=yes');}");
    return new Object[] { "if(this.value=='lovFilter'){this.selectedIndex=this._lastIndex||0;" + open + "();}",
                          opener };
  }

  /** Puts the choice back on the option at the index (as the page is shown again). */
  public static String getChoiceResetScript(String formName, String choiceName, int index)
  {
    return element(formName, choiceName) + ".selectedIndex=" + index + ";";
  }

  private static String element(String formName, String name)
  {
    return "document.forms['" + createStringLiteral(formName) + "'].elements['" + createStringLiteral(name) + "']";
  }

  private static String quote(String value)
  {
    return value == null ? null : '\'' + createStringLiteral(value) + '\'';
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
   * Escapes text for use inside a quoted script string; the quotes are the caller's. A < is escaped
   * too, so that the text cannot end the script element it stands in.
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
      else if (c == '<')
        b.append("\\u003c");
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

  /**
   * A script posting the form with the event's parameters (values already quoted script
   * expressions) and the extra ones (plain values, a null row or value skipped), to the destination when
   * one is given.
   */
  public static String getSubmitFormScript(RenderingContext rc, boolean validate, boolean partial, boolean onClick,
                                           String formName, String destination, String targetFrame,
                                           String[][] parameters, String[][] extraParameters, boolean returnValue)
  {
    int extras = extraParameters == null ? 0 : extraParameters.length;
    String[][] all = new String[parameters.length + extras][];
    System.arraycopy(parameters, 0, all, 0, parameters.length);
    for (int i = 0; i < extras; i++)
      all[parameters.length + i] = extraParameters[i] == null || extraParameters[i][1] == null ? new String[] { null, null }
          : new String[] { extraParameters[i][0], '\'' + createStringLiteral(extraParameters[i][1]) + '\'' };
    String script = createSubmitFormScript(rc, formName, all, validate);
    if (destination != null)
      script = script.replace("f.submit()", "f.action='" + createStringLiteral(destination) + "';f.submit()");
    return script;
  }

  /**
   * A bean outside any form (formName null) cannot post its events: draws the error in its place
   * and returns true, and the renderer draws nothing more.
   */
  public static boolean renderParentFormNull(RenderingContext rc, UINode node, String formName,
                                             ThinBeanUI bean) throws IOException
  {
    if (formName != null)
      return false;
    MessageBoxBean messageBox = new MessageBoxBean();
    messageBox.setMessageType("error");
    messageBox.setMessage(bean.getResourceString("noParentForm"));
    messageBox.render(rc);
    return true;
  }

  /**
   * A script defining the function, named by getViewToolSubmitFunctionName, that posts the event
   * of a bean with the form: the bean (or the target's bean) as "source", its path as "bi_cPath",
   * the origin as "bi_origin" when given, and the given parameters (name, plain value).
   */
  public static String getViewToolSubmitFormScript(RenderingContext rc, String formName, String eventSource,
                                                   String eventOrigin, String origin, String event,
                                                   String[][] parameters, EventTarget target)
  {
    String[][] quoted = new String[parameters.length + 4][];
    quoted[0] = new String[] { "source", target == null ? eventSource : target.getThinBeanTarget() };
    quoted[1] = new String[] { "bi_cPath", eventOrigin };
    quoted[2] = new String[] { "bi_origin", origin };
    quoted[3] = new String[] { "event", event };
    System.arraycopy(parameters, 0, quoted, 4, parameters.length);
    for (int i = 0; i < quoted.length; i++)
      quoted[i] = new String[] { quoted[i][0], quoted[i][1] == null ? null : '\'' + createStringLiteral(quoted[i][1]) + '\'' };
    return "function " + getViewToolSubmitFunctionName(eventSource, event) + "(){"
           + createSubmitFormScript(rc, formName, quoted, false) + "}";
  }

  /**
   * The name of the function that getViewToolSubmitFormScript defines for a bean's event.
   */
  public static String getViewToolSubmitFunctionName(String eventSource, String event)
  {
    return ("_bi_" + eventSource + "_" + event).replaceAll("\\W", "_");
  }

  public static String getPartialPageSubmitFormScript(RenderingContext rc, boolean validate, boolean partial,
                                                      boolean onClick, String formName, String eventSource,
                                                      String event, String[][] parameters,
                                                      String[][] valueParameters, boolean returnValue,
                                                      String[] targets)
  {
    return getBaseSubmitFormScript(rc, validate, partial, onClick, formName, eventSource, event, parameters,
                                   valueParameters, returnValue, targets);
  }

  /**
   * Defines the function that puts a picker's choice ({value, index, single}) in the field, as
   * the value or, when the field's "_choice" asks for indexes, as the index, and keeps both in the
   * field's "_value" and "_index" companions.
   */
  public static String getTextInputPopupCallbackFunction(String formName, String fieldName, String callbackName)
  {
    String f = "document.forms['" + createStringLiteral(formName) + "'].elements['" + createStringLiteral(fieldName);
    return "function " + callbackName + "(d){var c=" + f + "_choice'],v=" + f + "_value'],i=" + f + "_index'];"
      + f + "'].value=(c&&c.value=='index'&&!d.single)?d.index:d.value;if(v)v.value=d.value;if(i)i.value=d.index;}";
  }

  /**
   * The script opening the picker of the bean's field lovId (element 0), and a node the page needs
   * for it (element 1). The picker is the bean's createLOV, drawn by the host for "bi_lov".
   */
  public static Object[] generateTextInputPopupHandler(RenderingContext rc, BaseThinBeanUI bean, String formName,
                                                       String callbackName, String lovId)
  {
    String url = "document.forms['" + createStringLiteral(formName) + "'].action+'?bi_lov="
      + createStringLiteral(bean.getThinBeanName()) + "&bi_lovID='+encodeURIComponent('" + createStringLiteral(lovId)
      + "')";
    return new Object[] { "_LovInputOpen(" + url + "," + callbackName + ");",
                          new oracle.cabo.ui.html.HTMLWebBean("span") };
  }

  public static Object getRenderingProperty(RenderingContext rc, Object key)
  {
    return rc.getProperty(BIConstants.BIBEANS_NAMESPACE, key);
  }

  public static void setRenderingProperty(RenderingContext rc, Object key, Object value)
  {
    rc.setProperty(BIConstants.BIBEANS_NAMESPACE, key, value);
  }

  /** The rendering property under which the host names the page's form. */
  public static final String FORM_NAME_PROPERTY = "formName";
}
