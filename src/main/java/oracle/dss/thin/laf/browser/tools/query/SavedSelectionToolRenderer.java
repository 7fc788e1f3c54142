/*
 * Renders a saved-selection tool as a form fragment with three labeled drop-downs (dimension,
 * action, saved selection), a Go button, an optional advanced link and a hidden marker value.
 * render takes the tool from the node attribute and builds every bean before rendering the outer
 * container once. Dimension options come from getCurrentDimensionsMetadata, which walks the data
 * view's edges and layers for dimensions the tool lists. Saved selections for the current
 * dimension are cut to the tool's display size and shown by the last component of their path, and
 * enableLOV adds a "more" entry plus the popup scripts. A pending invalid-hierarchy flag is
 * cleared during rendering, so its error appears once.
 */
package oracle.dss.thin.laf.browser.tools.query;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NamingException;

import oracle.cabo.share.url.URLEncoder;
import oracle.cabo.ui.NodeUtils;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.FormValueBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.MessageLayoutBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.bicontext.BIContext;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.thin.beans.tools.query.SavedSelectionTool;
import oracle.dss.thin.beans.tools.query.SavedSelectionToolBean;
import oracle.dss.thin.beans.util.NoMacChoiceBean;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

/**
 * Stateless renderer: each render call builds a fresh bean tree from the tool, so all per-request
 * state lives in the tool object.
 */
public class SavedSelectionToolRenderer implements Renderer {
    /**
     * Prefix of the controls row id; render appends the event origin so several tools on one page
     * get distinct ids that the dimension choice can target for partial refresh.
     */
    private static final String SAVED_SELECTION_CONTROLS_ROW = "bi_ssControlsRow";
    protected static final String DIMENSION_TOKEN = "PRODUCTS";
    protected static final String SAVED_SELECTION_TOKEN = "MY SAVED_SELECTIONS";
    protected static final String ACTION_TOKEN = "ACTION";

    public void render(RenderingContext context, UINode node)
            throws IOException {
        // Any attribute value that is not a SavedSelectionTool, including null, is treated as
        // missing and leads to the fallback tool below.
        Object attributeValue = node.getAttributeValue(context, SavedSelectionToolBean.SAVED_SELECTION_TOOL_ATTR);
        SavedSelectionTool tool = null;
        if (attributeValue instanceof SavedSelectionTool) {
            tool = (SavedSelectionTool)attributeValue;
        }

        // Rendering continues with a default tool instead of failing; its locale is set first so
        // the 19051 error message, filled with both class names, is logged in the page's language.
        if (tool == null) {
            tool = new SavedSelectionTool();
            tool.setLocale(context.getLocaleContext().getLocale());
            context.getErrorLog().logMessage(MessageFormat.format(tool.getResourceString("19051"), new String[]{"SavedSelectionTool", "SavedSelectionToolBean"}));
        }

        BIContext biContext = tool.getBIContext();
        String eventOrigin = tool.getEventOrigin();
        String parentFormName = CaboUtils.getParentFormName(context, node);
        // When this returns true the whole body is skipped and this renderer outputs nothing more.
        if (!CaboUtils.renderParentFormNull(context, node, parentFormName, tool)) {
            URLEncoder urlEncoder = CaboUtils.getURLEncoder(context);
            String[] partialTargets = BaseViewTool.getPartialTargets(context, tool);
            boolean netscape = CaboUtils.isNetscape(context);
            // Partial refresh needs both browser support and the tool's own setting; otherwise the
            // dimension choice gets null targets.
            boolean partialPage = CaboUtils.supportsPartialPage(context) && tool.isPartialRenderEnabled();
            // For event origin "t1" this gives "bi_ssControlsRowt1", the id also listed in
            // controlsRowTargets.
            String controlsRowId = SAVED_SELECTION_CONTROLS_ROW + eventOrigin;
            String[][] autoSubmitParams = new String[][]{{"source", tool.getEventSource()}, {"bi_cPath", eventOrigin}, {"event", "bi_autoSubmit"}};
            String[] controlsRowTargets = new String[]{controlsRowId};
            RowLayoutBean controlsRow = new RowLayoutBean();
            controlsRow.setID(controlsRowId);
            SpacerBean spacer = new SpacerBean(3, 1);
            // Parameter names are URL-encoded for the submitted form, while the matching ids use
            // the unencoded text with a leading underscore.
            String dimensionName = urlEncoder.encodeParameter("bi_dim" + eventOrigin);
            String dimensionId = "_bi_dim" + eventOrigin;
            String savedSelectionName = urlEncoder.encodeParameter("bi_savedSel" + eventOrigin);
            String savedSelectionId = "_bi_savedSel" + eventOrigin;
            String actionName = urlEncoder.encodeParameter("bi_action" + eventOrigin);
            String actionId = "_bi_action" + eventOrigin;
            ChoiceBean dimensionChoice = new ChoiceBean(dimensionName);
            dimensionChoice.setID(dimensionId);
            // Changing the dimension resubmits the form, partially refreshing only the controls row when possible
            dimensionChoice.setOnChange(CaboUtils.getBaseSubmitFormScript(context, false, true, false, parentFormName, null, null, autoSubmitParams, null, true, partialPage ? controlsRowTargets : null));
            ChoiceBean savedSelectionChoice = new NoMacChoiceBean(savedSelectionName);
            savedSelectionChoice.setID(savedSelectionId);
            StackLayoutBean lovStack = new StackLayoutBean();
            ChoiceBean actionChoice = new ChoiceBean(actionName);
            actionChoice.setID(actionId);
            // Order fixes the layout: dimension, then action, then saved selection; the one spacer
            // instance fills every gap slot.
            this.addChoice(controlsRow, dimensionChoice, tool.getResourceString("savedSelectionsDimension"), spacer);
            this.addChoice(controlsRow, actionChoice, tool.getResourceString("savedSelectionsAction"), spacer);
            this.addChoice(controlsRow, savedSelectionChoice, tool.getResourceString("savedSelectionsSavedSelection"), spacer);
            // lovStack goes in after the three choices and stays empty unless enableLOV fills it
            // with popup support nodes.
            controlsRow.addIndexedChild(lovStack);
            this.populateActionOptions(tool, actionChoice);
            Hashtable dimensionsMetadata = this.getCurrentDimensionsMetadata(tool);
            String currentDimension = tool.getCurrentDimension();
            // Only a null table is replaced, by one entry whose key and label are both the
            // sampleDim resource string; an empty table is kept and yields no dimension options.
            if (dimensionsMetadata == null) {
                dimensionsMetadata = new Hashtable();
                String sampleDimension = tool.getResourceString("sampleDim");
                dimensionsMetadata.put(sampleDimension, sampleDimension);
            }

            MessageFormat noSelectionsFormat = new MessageFormat(tool.getResourceString("noSavedSelections"));
            int count = 0;
            String text;
            if (dimensionsMetadata != null) {
                Enumeration keys = dimensionsMetadata.keys();

                // Hashtable enumeration order is unspecified, so dimension options are not in any
                // guaranteed order; the option shows the layer label and submits the dimension
                // name.
                while(keys.hasMoreElements()) {
                    text = (String)keys.nextElement();
                    OptionBean dimensionOption = new OptionBean((String)dimensionsMetadata.get(text), text);
                    if (text.equals(currentDimension)) {
                        dimensionOption.setSelected(true);
                    }

                    dimensionChoice.addOption(dimensionOption);
                }

                // Saved selections are looked up for the current dimension even when no dimension
                // option matched it.
                Vector savedSelections = tool.getSavedSelections(currentDimension);
                if (savedSelections.size() > 0) {
                    int index = 0;

                    // The list is cut to the display size: with 12 saved selections and a display
                    // size of 10, only the first 10 become options.
                    while(index < Math.min(savedSelections.size(), tool.getDisplaySize())) {
                        String path = (String)savedSelections.get(index);

                        try {
                            // The path is parsed with its own name parser and its last component
                            // is the label; a path the parser splits into three components shows
                            // only the third. index advances only on success, and a
                            // NamingException aborts the whole render as error 19427.
                            Name name = biContext.getNameParser(path).parse(path);
                            String shortName = name.get(name.size() - 1);
                            OptionBean savedSelectionOption = new OptionBean(shortName, path);
                            savedSelectionChoice.addOption(savedSelectionOption);
                            ++index;
                        } catch (NamingException e) {
                            throw new ThinRuntimeException("19427", tool.getResourceString("19427"), e);
                        }
                    }

                    // The LOV support is only added when at least one saved selection exists.
                    this.enableLOV(tool, context, parentFormName, savedSelectionChoice, "bi_savedSel", lovStack);
                } else {
                    // With no saved selections, one placeholder option with an empty value is
                    // added, its text built from noSavedSelections and the current dimension's
                    // label; if that dimension has no label, MessageFormat inserts "null".
                    savedSelectionChoice.addOption(noSelectionsFormat.format(new String[]{(String)dimensionsMetadata.get(currentDimension)}), "");
                }
            }

            ButtonBean goButton = new ButtonBean();
            NodeUtils.setTextAndAccessKey(goButton, tool.getResourceString("go"));
            CaboUtils.setAccessKeyShortDesc(context, goButton, tool.getResourceString("accessFormat"), tool.getResourceString("go"), tool.getResourceString("savedSelectionDesc"));
            EventTarget eventTarget = tool.getEventTarget("bi_applySavedSel");
            // Go fires bi_applySavedSel through the tool's event target and partially refreshes
            // the targets computed by BaseViewTool.
            goButton.setOnClick(CaboUtils.getPartialPageSubmitFormScriptWithEventTarget(context, false, true, true, parentFormName, tool.getEventSource(), eventOrigin, eventOrigin, "bi_applySavedSel", null, eventTarget, partialTargets));
            controlsRow.addIndexedChild(goButton);
            ScriptBean coreScript = CaboUtils.getBICoreScriptBean(context);
            if (coreScript != null) {
                controlsRow.addIndexedChild(coreScript);
            }

            controlsRow.addIndexedChild(new ScriptBean());
            // For Netscape a resize script is added whose condition string tests whether the first
            // saved-selection option has an empty value, which is the placeholder case from above.
            if (netscape) {
                StringBuffer buffer = new StringBuffer(256);
                buffer.append("if(document.");
                buffer.append(parentFormName);
                buffer.append('.');
                buffer.append(savedSelectionName);
                buffer.append(".options[0].value.length==0){");
                buffer.append('}');
                controlsRow.addIndexedChild(CaboUtils.getBINetscapeResizeScriptBean(context, buffer.toString()));
            }

            // The advanced link label falls back to the savedSelectionsAdvanced resource when the
            // tool gives none.
            if (tool.isAdvancedLinksDisplayed()) {
                LinkBean advancedLink = new LinkBean();
                text = tool.getAdvancedLinkLabel();
                if (text == null) {
                    text = tool.getResourceString("savedSelectionsAdvanced");
                }

                advancedLink.setText(text);
                // Unlike Go, this link uses a full form submit for bi_adSavedSelection, with no
                // partial targets.
                advancedLink.setOnClick(CaboUtils.getSubmitFormScriptWithEventTarget(context, false, true, true, parentFormName, tool.getEventSource(), eventOrigin, eventOrigin, "bi_adSavedSelection", null, tool.getEventTarget("bi_adSavedSelection")));
                controlsRow.addIndexedChild(new SpacerBean(5, 1));
                controlsRow.addIndexedChild(advancedLink);
            }

            BaseWebBean content = null;
            if (tool.isInvalidHierarchyErrorDisplayed()) {
                // The flag is cleared while rendering, so the hierarchy error shows on this render
                // only and not on later ones.
                tool.setInvalidHierarchyErrorDisplayed(false);
                MessageLayoutBean messageLayout = new MessageLayoutBean();
                messageLayout.addIndexedChild(controlsRow);
                messageLayout.setMessageType("error");
                messageLayout.setMessage(tool.getResourceString("savedSelectionsHierarchyInvalid"));
                messageLayout.addIndexedChild(new FormValueBean("bi_pi" + eventOrigin, "y"));
                content = messageLayout;
            } else {
                StackLayoutBean stack = new StackLayoutBean();
                stack.addIndexedChild(controlsRow);
                // Both layouts post this hidden bi_pi value, so the tool's next input is read.
                stack.addIndexedChild(new FormValueBean("bi_pi" + eventOrigin, "y"));
                content = stack;
            }

            // A pending popup message is shown as an alert after the tool's controls
            if (tool.getPopupMessage() != null) {
                ScriptBean popupScript = new ScriptBean();
                // The popup text goes through createStringLiteral before it is placed inside the
                // quoted alert argument.
                popupScript.setText("alert(\"" + CaboUtils.createStringLiteral(tool.getPopupMessage()) + "\");");
                content.addIndexedChild(popupScript);
            }

            // In an editable facet the container takes the node's own id; otherwise it takes the
            // event origin.
            if (CaboUtils.isEditableFacet(context)) {
                content.setID(node.getID());
            } else {
                content.setID(tool.getEventOrigin());
            }

            content.render(context);
        }

    }

    /**
     * Adds four children per choice: prompt cell, spacer, field cell, spacer, so the three calls
     * in render give twelve children before lovStack. The prompt is linked to the choice id, so
     * callers must set that id before calling.
     */
    protected void addChoice(RowLayoutBean row, ChoiceBean choice, String prompt, SpacerBean spacer) {
        StyledTextBean promptText = new StyledTextBean(prompt, "OraPromptText");
        CellFormatBean promptCell = new CellFormatBean();
        promptCell.setWrappingDisabled(true);
        promptCell.setStyleClass("OraPromptText");
        promptCell.addIndexedChild(promptText);
        row.addIndexedChild(promptCell);
        row.addIndexedChild(spacer);
        CellFormatBean fieldCell = new CellFormatBean();
        fieldCell.setStyleClass("OraFieldText");
        fieldCell.addIndexedChild(choice);
        row.addIndexedChild(fieldCell);
        row.addIndexedChild(spacer);
        promptText.setLabeledNodeID(choice.getID());
    }

    /**
     * Fills the action choice with select, add, keep and remove, each submitting its Step constant
     * as a decimal string; only an option equal to the tool's current action is marked, and if
     * none matches no option is marked.
     */
    protected void populateActionOptions(SavedSelectionTool tool, ChoiceBean choice) {
        int currentAction = tool.getCurrentAction();
        OptionBean selectOption = new OptionBean(tool.getResourceString("savedSelectionsSelect"), Integer.toString(Step.SELECT));
        selectOption.setSelected(currentAction == Step.SELECT);
        choice.addOption(selectOption);
        OptionBean addOption = new OptionBean(tool.getResourceString("savedSelectionsAdd"), Integer.toString(Step.ADD));
        addOption.setSelected(currentAction == Step.ADD);
        choice.addOption(addOption);
        OptionBean keepOption = new OptionBean(tool.getResourceString("savedSelectionsKeep"), Integer.toString(Step.KEEP));
        keepOption.setSelected(currentAction == Step.KEEP);
        choice.addOption(keepOption);
        OptionBean removeOption = new OptionBean(tool.getResourceString("savedSelectionsRemove"), Integer.toString(Step.REMOVE));
        removeOption.setSelected(currentAction == Step.REMOVE);
        choice.addOption(removeOption);
    }

    /**
     * Maps dimension name to layer label for the layers the view shows. A dimension is included
     * only if it is in the tool's dimension list, so a null list or a missing view, model or data
     * access gives an empty table, never null. Later layers with the same dimension name overwrite
     * earlier labels.
     */
    public Hashtable getCurrentDimensionsMetadata(SavedSelectionTool tool) {
        Hashtable metadata = new Hashtable();
        List dimensions = tool.getDimensions();
        ThinDataviewCommon view = tool.getView();
        if (view != null && view.getModel() != null) {
            try {
                DataAccess dataAccess = view.getModel().getDataAccess();
                if (dataAccess != null) {
                    int edgeCount = dataAccess.getEdgeCount();

                    for(int edge = 0; edge < edgeCount; ++edge) {
                        // Skip edge 1 for view type 2, and the page edge when paging controls are hidden
                        if (view.getViewType() != 2 || edge != DataAccess.ROW_EDGE) {
                            // The page edge counts only while paging controls are visible, since
                            // otherwise its dimensions are not shown to the user.
                            if (edge != DataAccess.PAGE_EDGE || view.isPagingControlVisible()) {
                                int layerCount = dataAccess.getLayerCount(edge);

                                for(int layer = 0; layer < layerCount; ++layer) {
                                    Object dimName = dataAccess.getLayerMetadata(edge, layer, "dimName");
                                    if (dimensions != null && dimensions.contains(dimName)) {
                                        String layerLabel = view.getLayerLabel(dataAccess, edge, layer);
                                        // Layers with a null dimension name or null label are left
                                        // out, so each stored key and value is a non-null string.
                                        if (dimName != null && layerLabel != null) {
                                            metadata.put(dimName.toString(), layerLabel.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (DataException e) {
                // A DataException is handed to the tool's error handler and the entries gathered
                // before it are still returned.
                tool.getErrorHandler().error(e, this.getClass().getName(), "getCurrentDimensionsMetadata()");
            }
        }

        return metadata;
    }

    /**
     * Turns the choice into a list of values: adds a "more" entry with value lovFilter, wires
     * focus and change handlers for the popup, and puts the popup node, the callback function, a
     * reset script and optional shared scripts into the given stack. The choice is changed in
     * place and returned for chaining.
     */
    protected ChoiceBean enableLOV(SavedSelectionTool tool, RenderingContext context, String formName, ChoiceBean choice, String lovName, StackLayoutBean stack) {
        choice.addIndexedChild(new OptionBean(tool.getResourceString("more"), "lovFilter"));
        ScriptBean callbackScript = new ScriptBean();
        ScriptBean coreScript = CaboUtils.getBICoreScriptBean(context);
        FormValueBean lovUpdateFormValue = CaboUtils.getLovUpdateFormValue(context, formName);
        // The callback name is derived from the form and choice names, and the same name is passed
        // to the onchange handler below so the popup can call back into this choice.
        String callbackName = CaboUtils.getChoicePopupCallbackFunctionName(context, formName, choice.getName());
        callbackScript.setText(CaboUtils.getChoicePopupCallbackFunction(formName, choice.getName(), callbackName));
        choice.setOnFocus(CaboUtils.generateOnFocusPopupHandler());
        // Element 0 is the onchange script, element 1 the node supporting the popup
        Object[] handler = CaboUtils.generateOnChangePopupHandler(context, tool, formName, callbackName, lovName, choice.getName(), null, null);
        choice.setOnChange((String)handler[0]);
        stack.addIndexedChild((UINode)handler[1]);
        stack.addIndexedChild(callbackScript);
        ScriptBean resetScript = new ScriptBean();
        // The reset script targets index 0 of the choice, the first listed saved selection.
        resetScript.setText(CaboUtils.getChoiceResetScript(formName, choice.getName(), 0));
        stack.addIndexedChild(resetScript);
        // The core script and LOV update value are added only when the helpers return one, so in
        // some contexts the stack holds just the popup node and the two scripts.
        if (coreScript != null) {
            stack.addIndexedChild(coreScript);
        }

        if (lovUpdateFormValue != null) {
            stack.addIndexedChild(lovUpdateFormValue);
        }

        return choice;
    }
}
