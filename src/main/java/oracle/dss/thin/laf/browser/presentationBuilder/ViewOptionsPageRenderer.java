/*
 * Builds and renders the form for naming a saved view. A header holds labeled inputs for name,
 * description and keywords, and optionally a folder input with a browse button; the content of any
 * dataview pages follows. Field values come from the page's PresentationCustomizerContext, and the
 * page's error state decides which field shows an error message. The folder button's onclick reads
 * the folder input from the parent form and submits a "bi_selFolder" event that carries the
 * source, the component path and the typed folder. All pieces hang off one stack layout, which is
 * rendered last.
 */
package oracle.dss.thin.laf.browser.presentationBuilder;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.Enumeration;

import oracle.cabo.share.url.URLEncoder;
import oracle.cabo.ui.NodeUtils;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.MessageComponentLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.EventTargetImpl;
import oracle.dss.thin.beans.dataViewCustomizer.BaseDataviewPage;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext;
import oracle.dss.thin.beans.presentationBuilder.ViewOptionsPage;

public class ViewOptionsPageRenderer implements Renderer {
  public ViewOptionsPageRenderer() {
  }

  public void render(RenderingContext rc, UINode uiNode) throws IOException {
    // get the associated Bean
    Object obj = uiNode.getAttributeValue(rc, BIConstants.VIEW_OPTIONS_ATTR);

    ViewOptionsPage viewOptionsPage = null;

    // Any value that is not a ViewOptionsPage, including null, is treated as unbound.
    if (obj instanceof ViewOptionsPage) {
      viewOptionsPage = (ViewOptionsPage) obj;
    }

    if (viewOptionsPage == null) {
      // The fallback page gets the request locale so that resource lookups are localized. It then
      // logs resource message 19051, formatted with the class and bean names.
      viewOptionsPage = new ViewOptionsPage(0);
      viewOptionsPage.setLocale(rc.getLocaleContext().getLocale());

      String msg_notbound =
          viewOptionsPage.getResourceString("19051");

      rc.getErrorLog().logMessage(MessageFormat.format(msg_notbound,
                                                       new String[] {
                                                       "ViewOptionsPage",
                                                       "ViewOptionsPageBean"}));
    }

    // The context may be null. Every later use checks for that, and with no context the folder row
    // and the dataview sections are left out.
    PresentationCustomizerContext context =
        viewOptionsPage.getPresentationCustomizerContext();

    // The parent form name is written into the onclick script so that the script can address the
    // folder input as document.<form>.<field>.
    String formName = CaboUtils.getParentFormName(rc, uiNode);

    String thinBeanTarget = viewOptionsPage.getEventOrigin();

    URLEncoder urlEncoder = CaboUtils.getURLEncoder(rc);

    // use the event target to set up the folder button
    EventTarget eventTarget = viewOptionsPage.getEventTarget("bi_selFolder");

    // With no target registered for "bi_selFolder", a target is built from the page's event source
    // with a null second argument, so the submit still has a source, destination and frame to use.
    if (eventTarget == null) {
      eventTarget = new EventTargetImpl(viewOptionsPage.getEventSource(), null);
    }

    // stacked layout for the whole panel
    StackLayoutBean stackLayout = new StackLayoutBean();
    // message component layout for the labeled inputs
    MessageComponentLayoutBean messageComponentLayout = new
        MessageComponentLayoutBean();
    messageComponentLayout.setPromptWidth("10%");

    HeaderBean group = new HeaderBean(
        viewOptionsPage.getResourceString("name"));
    stackLayout.addIndexedChild(group);
    group.addIndexedChild(messageComponentLayout);

    // file location
    TextInputBean fileLocation = new TextInputBean(ViewOptionsPage.LOCATION);
    // The location and folder inputs are capped at 256 characters; description and keywords are
    // capped at 1333.
    fileLocation.setColumns(20);
    fileLocation.setRows(1);
    fileLocation.setMaximumLength(256);

    // description
    TextInputBean description = new TextInputBean(ViewOptionsPage.DESCRIPTION);
    description.setColumns(40);
    description.setRows(1);
    description.setMaximumLength(1333);

    // key words
    TextInputBean keywords = new TextInputBean(ViewOptionsPage.KEYWORDS);
    keywords.setColumns(40);
    keywords.setRows(1);
    keywords.setMaximumLength(1333);

    InlineMessageBean name =
        new InlineMessageBean(viewOptionsPage.getResourceString(
        "name"),
                              fileLocation);
    // Marks the name row as required; it is the only required field on the form.
    name.setRequired("yes");

    InlineMessageBean descriptionGroup =
        new InlineMessageBean(viewOptionsPage.getResourceString(
        "description"),
                              description);

    InlineMessageBean keywordsGroup =
        new InlineMessageBean(viewOptionsPage.getResourceString(
        "keywords"),
                              keywords);

    // The input's name is the URL-encoded "bi_loc" plus the event origin, and its ID adds a
    // leading underscore. The onclick script reads the field as document.<form>.bi_loc<origin>, so
    // the naming here and in the script must stay in step.
    TextInputBean folder = new TextInputBean(urlEncoder.encodeParameter(
        "bi_loc" + thinBeanTarget), "", 20, 1);
    folder.setID("_bi_loc" + thinBeanTarget);

    folder.setMaximumLength(256);

    InlineMessageBean folderGroup =
        new InlineMessageBean(viewOptionsPage.getResourceString(
        "VIEW_OPTION_SAVE_IN"),
                              folder);

    ButtonBean folderButton = new ButtonBean();
    NodeUtils.setTextAndAccessKey(folderButton,
                                  viewOptionsPage.getResourceString(
        "VIEW_OPTION_FOLDER"));
    folderButton.setShortDesc(viewOptionsPage.getResourceString(
        "VIEW_OPTION_FOLDERDESC"));


    // Script prefix that copies the folder field's current value into a JavaScript variable. For
    // example, form "f" and origin "pb1" give "var locationFolder = document.f.bi_locpb1.value;".
    StringBuffer b = new StringBuffer();

    b.append("var locationFolder = document.");

    b.append(formName);
    b.append(".");

    b.append("bi_loc");
    b.append(thinBeanTarget);

    b.append(".value;");

    // Each value is a JavaScript expression. The first three are quoted string literals; bi_fpName
    // is the bare variable locationFolder, so the folder text the user typed at click time is
    // submitted.
    String[][] eventparams = new String[4][2];
    String paramName = "source";
    String paramValue = "'" +
        CaboUtils.createStringLiteral(eventTarget.getThinBeanTarget()) +
        "'";

    eventparams[0] = new String[] {paramName, paramValue};

    paramName = "bi_cPath";
    paramValue = "'" + CaboUtils.createStringLiteral(thinBeanTarget) + "'";

    eventparams[1] = new String[] {paramName, paramValue};

    paramName = "event";
    paramValue = "'" +
        CaboUtils.createStringLiteral("bi_selFolder") +
        "'";
    eventparams[2] = new String[] {paramName, paramValue};

    paramName = "bi_fpName";
    paramValue = "locationFolder";

    eventparams[3] = new String[] {paramName, paramValue};

    String[][] extraParams = null;

    // Each extra parameter is copied as a key/value pair. A key whose value is null leaves its
    // slot null, but the index still advances, so the array length always equals extras.size().
    Dictionary extras = eventTarget.getExtraEventParameters();

    if (eventTarget.getExtraEventParameters() != null) {
      extraParams = new String[extras.size()][2];

      int index = 0;

      for (Enumeration enumt = extras.keys(); enumt.hasMoreElements(); ) {
        String nextElement = (String) enumt.nextElement();
        String nextValue = (String) extras.get(nextElement);

        if (nextValue != null) {
          extraParams[index] = new String[] {nextElement, nextValue};
        }

        index++;
      }
    }


    // The onclick runs the folder-reading prefix and then the form submit script, with the
    // destination and frame taken from the event target.
    folderButton.setOnClick(b.toString() +
                            CaboUtils.getSubmitFormScript(rc, false, false,
        true, formName,
        eventTarget.getDestination(),
        eventTarget.getTargetFrame(),
        eventparams, extraParams, false));

    // put a spacer and the folder button next to the folder input
    folderGroup.addIndexedChild(new SpacerBean(5, 0));
    folderGroup.addIndexedChild(folderButton);

    // The order of these calls sets the row order: name, description, keywords, then folder.
    messageComponentLayout.addIndexedChild(name);
    messageComponentLayout.addIndexedChild(descriptionGroup);
    messageComponentLayout.addIndexedChild(keywordsGroup);

    // The folder row appears only when a context exists and allows choosing a folder. Otherwise
    // the folder input and button are built but never added to the tree.
    if ( (context != null) && context.isAllowChooseFolder()) {
      messageComponentLayout.addIndexedChild(folderGroup);
    }


    // These stay null when there is no context, which leaves every input at its default text.
    String location = null;
    String descriptionString = null;
    String keywordsString = null;
    String folderString = null;

    if (context != null) {
      location = context.getFileLocation();
      descriptionString = context.getDescription();
      keywordsString = context.getKeywords();
      folderString = context.getFolder();
    }

    // error states 1 and 2 concern the name, 3 and 4 the folder
    if (viewOptionsPage.getErrorState() == ViewOptionsPage.ERROR_NULL_STRING) {
      name.setMessageType("error");
      name.setMessage(viewOptionsPage.getResourceString(
          "ERR_VIEWOPTION_NULL_STRING"));
    }

    else if (viewOptionsPage.getErrorState() == ViewOptionsPage.ERROR_INVALID_NAME) {
      name.setMessageType("error");
      name.setMessage(viewOptionsPage.getResourceString(
          "ERR_VIEWOPTION_INVALIDNAME"));
    }

    else if (viewOptionsPage.getErrorState() == ViewOptionsPage.ERROR_INVALID_FOLDER) {
      folderGroup.setMessageType("error");
      folderGroup.setMessage(viewOptionsPage.getResourceString(
          "ERR_VIEWOPTION_INVALIDNAME"));
    } else if (viewOptionsPage.getErrorState() == ViewOptionsPage.ERROR_FOLDER_NOT_EXIST) {
      folderGroup.setMessageType("error");
      folderGroup.setMessage(viewOptionsPage.getResourceString(
          "ERR_VIEWOPTION_FOLDER_NOTEXIST"));
    }
    else if (location == null) {
      // A generated file name is used only when there is no error state and the context gives no
      // location. With any error state, the location from the context is shown unchanged.
      location = viewOptionsPage.getGeneratedFileName();
    }

    // Empty strings are treated like null, so the inputs keep their default empty text.
    if (location != null && location.length() > 0) {
      fileLocation.setText(location);
    }

    if (descriptionString != null && descriptionString.length() > 0) {
      description.setText(descriptionString);
    }

    if (keywordsString != null && keywordsString.length() > 0) {
      keywords.setText(keywordsString);
    }

    if (folderString != null && folderString.length() > 0) {
      folder.setText(folderString);
    }

    // For view type 0, each BaseDataviewPage child adds a header titled with the page's title and
    // holding its content node. Children of any other type are skipped.
    if ( (context != null) && (context.getViewType() == 0)) {
      for (int i = 0; i < viewOptionsPage.getChildCount(); i++) {
        ChildThinBeanUI child = viewOptionsPage.getChild(i);

        if (child instanceof BaseDataviewPage) {
          UINode node = ( (BaseDataviewPage) child).getContentUINode(rc);

          String title = ( (BaseDataviewPage) child).getTitle();

          HeaderBean dataviewNameHeader = new HeaderBean(title);
          stackLayout.addIndexedChild(dataviewNameHeader);

          dataviewNameHeader.addIndexedChild(node);
        }
      }
    }
    // The stack layout takes the node's ID only in an editable facet.
    if (CaboUtils.isEditableFacet(rc)) {
      stackLayout.setID(uiNode.getID());
    }
    stackLayout.render(rc);
  }
}
