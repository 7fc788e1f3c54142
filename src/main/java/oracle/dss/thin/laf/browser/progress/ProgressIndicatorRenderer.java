/*
 * Renders a progress panel for a running operation. A header shows the processing title and image,
 * then an auto-refresh script, the estimated and elapsed times, a percent image for print or
 * export, and one row per item status. The refresh script reloads the page after the indicator's
 * refresh time, with the progress id forced into the URL, so each reload renders the current
 * progress. After the panel, a separate script built for the "bi_cancel" event, carrying the same
 * progress id, is written out. Nothing is rendered past the form check when the node has no parent
 * form.
 */
package oracle.dss.thin.laf.browser.progress;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.TableLayoutBean;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.FileUtils;
import oracle.dss.thin.beans.progress.ProgressIndicator;
import oracle.dss.thin.beans.progress.ProgressInfo;

public class ProgressIndicatorRenderer implements Renderer
{
  /**
   * Image paths are relative to the image base URI from FileUtils; each use prefixes that base.
   */
  protected static final String _PROGRESS_IMAGE = "bi/progress_indicator.gif";

  protected static final String _COMPLETEIND_IMAGE = "bi/completeind_status.gif";

  protected static final String _CRITICALIND_IMAGE = "bi/criticalind_status.gif";

  /**
   * Returns script that reloads the page (at url when it is not null) after time seconds with
   * name=value forced into the URL.
   * With no "?", "?name=value" is appended. If name is absent, "&name=value" is appended.
   * Otherwise everything from name onward is replaced. For example, "p?x=1&bi_progressId=5&y=2"
   * with value 7 becomes "p?x=1&bi_progressId=7", and y is dropped.
   */
  static String getRefreshScript(int time, String name, String value, String url)
  {
    StringBuffer jsbuff = new StringBuffer();

    jsbuff.append("function ");
    jsbuff.append("getPIUrl(orignalUrl) {");
    jsbuff.append("var index = orignalUrl.lastIndexOf(\"?\");");

    // Name and value are placed into JavaScript string literals as given, without escaping, so
    // they must not contain quotes or backslashes. Only the url argument goes through
    // createStringLiteral.
    jsbuff.append("if ( index == -1) { var newPart = \"?\" + \"" + name +
                  "\"+\"=\"+\"" +
                  value + "\";");
    jsbuff.append("orignalUrl = orignalUrl + newPart; return orignalUrl;}");
    jsbuff.append("index = orignalUrl.indexOf(\"" + name + "\");");
    jsbuff.append("if ( index == -1) { var newPart = \"&\" + \"" + name +
                  "\"+\"=\"+\"" +
                  value + "\";");
    jsbuff.append("orignalUrl = orignalUrl + newPart; return orignalUrl;}");
    jsbuff.append("orignalUrl = orignalUrl.substring(0, index);");
    jsbuff.append("orignalUrl = orignalUrl + \"" + name + "\"+\"=\"+\"" +
                  value +
                  "\";");
    jsbuff.append("return orignalUrl;}");

    jsbuff.append("function ");
    jsbuff.append("myRefresh() {");
    // A null url reloads the current document location. Otherwise the given url is embedded as an
    // escaped string literal.
    jsbuff.append("var oldUrl = " + (url == null ? "document.location.href" : "\"" + CaboUtils.createStringLiteral(url) + "\"") + ";");
    jsbuff.append("var newUrl = getPIUrl(oldUrl);");
    jsbuff.append("document.location.replace(newUrl);}");

    // refresh timeout in milliseconds
    String timeoutArgs = new Integer(time * 1000).toString();
    // setTimeout is given the call as a string, so myRefresh must be a global function, which it
    // is since both functions are declared at the script's top level.
    jsbuff.append("setTimeout(\"myRefresh()\"," + timeoutArgs + ");");

    return jsbuff.toString();
  }

  public ProgressIndicatorRenderer() {}

  public void render(RenderingContext rc,
                     UINode uiNode) throws IOException
  {
    Object obj =
        uiNode.getAttributeValue(rc, BIConstants.PROGRESS_INDICATOR_ATTR);

    ProgressIndicator progressIndicator = null;

    // Any value that is not a ProgressIndicator, including null, is treated as unbound.
    if (obj instanceof ProgressIndicator)
    {
      progressIndicator = (ProgressIndicator)obj;
    }

    if (progressIndicator == null)
    {
      // The fallback indicator gets the request locale, then logs resource message 19054 prefixed
      // as "BIB-<id> <text>".
      progressIndicator = new ProgressIndicator();
      progressIndicator.setLocale(rc.getLocaleContext().getLocale());

      String msgId = "19054";
      String msg_notbound =
          progressIndicator.getResourceString(msgId);

      rc.getErrorLog().logMessage(MessageFormat.format("BIB-{0} {1}",
          new String[] {
          msgId, msg_notbound}));
    }

    // The form name also addresses the cancel submit at the end. renderParentFormNull decides
    // whether rendering stops here.
    String formName = CaboUtils.getParentFormName(rc, uiNode);

    // early return if no parent form
    if (CaboUtils.renderParentFormNull(rc, uiNode, formName, progressIndicator))
      return;

    String processing = progressIndicator.
                        getResourceString("pro_processing");

    // A null processing title falls back to the query-execution resource string.
    String processingTitle = progressIndicator.getProcessingTitle();

    if (processingTitle == null)
    {
      processingTitle = progressIndicator.
                        getResourceString("pro_queryExecution");
    }

    // The two strings are joined with no separator, so any spacing must come from the
    // "pro_processing" text.
    String title = processing + processingTitle;

    HeaderBean progressIndicatorHeader = new HeaderBean(title,
                                                        FileUtils.
                                                        getImageBaseURI(rc) +
                                                        _PROGRESS_IMAGE);

    ScriptBean script = new ScriptBean();
    // The progress id is passed to the script as its decimal string, under the
    // ProgressIndicator.PROGRESS_ID parameter name.
    String scriptData = getRefreshScript(progressIndicator.getRefreshTime(),
                                         ProgressIndicator.PROGRESS_ID,
                                         Long.toString(progressIndicator.
        getProgressId()), progressIndicator.getRefreshURL());
    script.setText(scriptData);
    // The refresh script is a child of the header, so it is emitted inside the panel's output.
    progressIndicatorHeader.addIndexedChild(script);

    // Children alternate between label and value: estimate label, estimate, elapsed label,
    // elapsed.
    LabeledFieldLayoutBean rowdataLayout = new LabeledFieldLayoutBean();
    rowdataLayout.setWidth("40%");

    ProgressInfo info = progressIndicator.getProgressInfo();

    String estimateLabel = progressIndicator.getResourceString("pro_estimateText");
    rowdataLayout.addIndexedChild(new StyledTextBean(estimateLabel,
        "OraPromptText"));

    // With no progress info, both times are shown as 0.
    long estimateTime = info == null ? 0 : info.getEstimatedTime();
    rowdataLayout.addIndexedChild(new StyledTextBean(Long.toString(estimateTime),
        "OraDataText"));

    String elapsedLabel = progressIndicator.getResourceString("pro_elaspeText");
    rowdataLayout.addIndexedChild(new StyledTextBean(elapsedLabel,
        "OraPromptText"));

    long elapseTime = info == null ? 0 : info.getElapsedTime();
    rowdataLayout.addIndexedChild(new StyledTextBean(Long.toString(elapseTime),
        "OraDataText"));

    TableLayoutBean completeTable = new TableLayoutBean();

    completeTable.setCellSpacing(2);

    completeTable.setHAlign("center");

    // Without progress info, the table stays empty but is still added to the header.
    if (info != null)
    {
// First print the percent complete image
      if (info.isProcessingPrint() || info.isProcessingExport())
      {
        // The percent image appears only while printing or exporting.
        ImageBean percentImage = new ImageBean();
        String percentImageFN = _getPercentImageSource(rc,
            info.getPercentComplete());
        percentImage.setSource(percentImageFN);
        RowLayoutBean rowLayout = new RowLayoutBean();
        rowLayout.addIndexedChild(percentImage);
        completeTable.addIndexedChild(rowLayout);
      }


      // One row per entry in the item status texts, in the order that the key enumeration yields.
      Enumeration itemNames = info.getItemStatusTexts().keys();

      while (itemNames.hasMoreElements())
      {
        String key = (String)itemNames.nextElement();
        String value = (String)info.getItemStatusTexts().get(key);

        RowLayoutBean row = new RowLayoutBean();
        int status = info.getItemStatus(key);
        ImageBean image = null;

        // status 0 shows the complete image, 1 the critical image
        if (status == ProgressInfo.COMPLETE_STATUS)
        {
          image = new ImageBean(FileUtils.getImageBaseURI(rc) +
                                _COMPLETEIND_IMAGE);
        }

        else if (status == ProgressInfo.ERROR_STATUS)
        {
          image = new ImageBean(FileUtils.getImageBaseURI(rc) +
                                _CRITICALIND_IMAGE);
        }

        // The one-by-one cell holds the status image, or a default spacer when the status is
        // neither complete nor error, followed by a 4-wide spacer before the text.
        CellFormatBean cell = new CellFormatBean(1, 1);

        if (image != null)
        {
          cell.addIndexedChild(image);
        }

        else
        {
          cell.addIndexedChild(new SpacerBean());
        }

        SpacerBean spacer = new SpacerBean();
        spacer.setWidth(4);
        cell.addIndexedChild(spacer);
        row.addIndexedChild(cell);

        // The key is followed by a colon and two spaces in the strong style, then the value in the
        // plain style.
        row.addIndexedChild(new StyledTextBean(key + ":  ",
                                               "OraInstructionTextStrong"));

        row.addIndexedChild(new StyledTextBean(value,
                                               "OraInstructionText"));

        completeTable.addIndexedChild(row);
      }
    }

    // The header takes the node's ID only in an editable facet.
    if (CaboUtils.isEditableFacet(rc))
      progressIndicatorHeader.setID(uiNode.getID());

    progressIndicatorHeader.addIndexedChild(rowdataLayout);
    progressIndicatorHeader.addIndexedChild(completeTable);

    // The header is rendered before the cancel script is built, so the cancel script follows the
    // panel in the output.
    progressIndicatorHeader.render(rc);

    // A single extra parameter pair sends the progress id with the cancel event.
    String[][] extraParams = new String[][]
    {
    {
    ProgressIndicator.PROGRESS_ID,
        Long.toString(progressIndicator.getProgressId())}};

    ScriptBean scriptBean = new ScriptBean();
    // Builds the "bi_cancel" submit script from the indicator's event source and origin, a null
    // argument, the progress-id parameter and the indicator's target for "bi_cancel".
    String submitFormScript =
        CaboUtils.getViewToolSubmitFormScript(rc, formName,
                                              progressIndicator.
                                              getEventSource(),
                                              progressIndicator.
                                              getEventOrigin(),
                                              null,
                                              "bi_cancel",
                                              extraParams,
                                              progressIndicator.
                                              getEventTarget("bi_cancel"));

    scriptBean.setText(submitFormScript);
    scriptBean.render(rc);
  }

  /**
   * Get image source for percentage complete image.
   */
  private static String _getPercentImageSource(RenderingContext rc,
                                               int percentComplete)
  {
    // Rounds down to a multiple of 5 in steps. For example, 37 maps to processing35.gif and 99 to
    // processing95.gif. Anything below 5, negatives included, gives processing0.gif, and 100 or
    // more gives processing100.gif.
    if (percentComplete < 5)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing0.gif");
    }

    else if (percentComplete < 10)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing5.gif");
    }

    else if (percentComplete < 15)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing10.gif");
    }

    else if (percentComplete < 20)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing15.gif");
    }

    else if (percentComplete < 25)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing20.gif");
    }

    else if (percentComplete < 30)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing25.gif");
    }

    else if (percentComplete < 35)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing30.gif");
    }

    else if (percentComplete < 40)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing35.gif");
    }

    else if (percentComplete < 45)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing40.gif");
    }

    else if (percentComplete < 50)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing45.gif");
    }

    else if (percentComplete < 55)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing50.gif");
    }

    else if (percentComplete < 60)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing55.gif");
    }

    else if (percentComplete < 65)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing60.gif");
    }

    else if (percentComplete < 70)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing65.gif");
    }

    else if (percentComplete < 75)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing70.gif");
    }

    else if (percentComplete < 80)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing75.gif");
    }

    else if (percentComplete < 85)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing80.gif");
    }

    else if (percentComplete < 90)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing85.gif");
    }

    else if (percentComplete < 95)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing90.gif");
    }

    else if (percentComplete < 100)
    {
      return (FileUtils.getImageBaseURI(rc) + "bi/processing95.gif");
    }

    else
      return (FileUtils.getImageBaseURI(rc) + "bi/processing100.gif");
  }
}
