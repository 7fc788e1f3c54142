/*
 * Renders the input form for report parameters in the browser look and feel. render reads a
 * Parameters attribute and picks a path. With more than one view name it takes the multi-view
 * path, otherwise the single-view path. Both paths build group nodes with getParametersGroup or
 * getParametersGroupWithoutHeader, which lay out a prompt and a field from getParameterNode for
 * each parameter. They then add a bi_selectParams submit script and a hidden field naming the
 * views, and render a separate span for the LOV launch script. With several views, field names get
 * a "viewName." prefix, and cached values, hidden "_index"/"_value" fields and client scripts are
 * keyed by those same names.
 */
package oracle.dss.thin.laf.browser.parameter;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.bali.share.util.IntegerUtils;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.FormValueBean;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.LovFieldBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.layout.TableLayoutBean;
import oracle.cabo.ui.beans.message.MessagePromptBean;
import oracle.cabo.ui.beans.message.MessageTextBean;
import oracle.cabo.ui.html.HTMLWebBean;
import oracle.cabo.ui.state.BaseSelection;
import oracle.cabo.ui.validate.DecimalValidater;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.parameter.Parameters;
import oracle.dss.thin.beans.parameter.ParametersInfo;
import oracle.dss.thin.beans.parameter.ParametersLOV;
import oracle.dss.util.parameters.BIParameterException;
import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;
import oracle.dss.util.parameters.ParameterMap;
import oracle.dss.util.parameters.ParameterValueMappingManager;

/**
 * Stateless renderer: every piece of per-request state is read from the node, the RenderingContext
 * or the Parameters object, so one instance can serve many renders.
 */
public class ParametersRenderer
         implements Renderer
{
   /**
    * Rendering-property key that marks the BIParametersLOV.js library as already emitted in the
    * current rendering context.
    */
   protected final static String _PARAMETER_SCRIPT_RENDERED =
                                                  "biParaScript";
   protected final static String LOV_FRAME = "lovFrame";

   protected final static int SINGLE_WIDTH  = 520;
   protected final static int SINGLE_HEIGHT = 650;

   /**
    * A missing or wrongly typed attribute logs resource message 19051, in the request locale, and
    * draws nothing. Rendering also stops when CaboUtils.renderParentFormNull returns true.
    */
   public void render ( RenderingContext context, UINode node)
           throws java.io.IOException
   {
     // The attribute may be missing or of another type; both cases leave parameters null and fall
     // into the error branch below.
     Object o = node.getAttributeValue(context,
                                     BIConstants.PARAMETERS_ATTR);

     Parameters parameters = null;

     if(o instanceof Parameters)
       parameters = (Parameters)o;
     if(parameters == null)
     {
       // A throwaway Parameters is built only so the error text can be looked up in the request's
       // locale before returning.
       parameters = new Parameters();
       parameters.setLocale(context.getLocaleContext().getLocale());
       context.getErrorLog().logMessage(
         MessageFormat.format(parameters.getResourceString("19051"),
               new String[]{"Parameters", "ParametersBean"}));
       return;
     }  
     String parentFormName = CaboUtils.getParentFormName(context, node);
     
     // The parent form name is computed once here and passed down, because every field name,
     // submit script and LOV callback is tied to that form.
     if (CaboUtils.renderParentFormNull(context, node, parentFormName, parameters))
     {
       return;
     }

     // Only the count of view names decides the layout. A null ParametersInfo, or one with zero or
     // one view, goes to the single-view path.
     if(parameters.getParametersInfo() != null && parameters.getParametersInfo().getViewNames().size() > 1)
       renderMultipleViewParameter(context, node, parameters, parentFormName);
     else
       renderSingleViewParameter(context, node, parameters, parentFormName);
   }

   /*
    * Render the parameters of a single view
    */
    private void renderSingleViewParameter(
      RenderingContext context,
      UINode node, 
      Parameters parameters,
      String parentFormName) throws java.io.IOException
   {
     // The ID set here is overwritten below once the editable-facet check is known.
     HTMLWebBean webBean = new HTMLWebBean("span");
     webBean.setID(parameters.getThinBeanName());
     ParametersInfo paraInfo = parameters.getParametersInfo();
   
     String hintString = parameters.getResourceString("pa_hint");
     
     // A null ParametersInfo yields an empty table, which makes the method return before paraInfo
     // is dereferenced, so paraInfo is non-null past the early return.
     Hashtable viewToParaTable = null;
     if(paraInfo != null)
       viewToParaTable = paraInfo.getViewToParametersTable();
     else
       viewToParaTable = new Hashtable();
     // Only the first key of the view-to-parameters table is used. With no view nothing is drawn.
     if(viewToParaTable.isEmpty())
       return;
     String viewName = (String)viewToParaTable.keys().nextElement();
     
     String normalInfo = parameters.getResourceString("pa_select_para");
     String viewFullName = paraInfo.getViewFullName(viewName);
     // The "pa_select_para" message takes the view's full name as its single argument {0}.
     normalInfo = MessageFormat.format(normalInfo, new String[]{viewFullName});
     
     List paraList = (List)viewToParaTable.get(viewName);
     
     // The parameter list is copied into an array because the group builders take Parameter[].
     Parameter[] paraArray = new Parameter[paraList.size()];
     
     for(int j=0;j<paraList.size();j++)
     {
       paraArray[j] = (Parameter)paraList.get(j);
     }
     UINode group = null;
     // isShowHeader only chooses whether the group is wrapped in a HeaderBean titled with the
     // "pa_para" resource; the inner layout is the same either way.
     if(parameters.isShowHeader())
     {
       group =
         getParametersGroup(
           parameters.getResourceString("pa_para"),
           normalInfo, 
           hintString, 
           viewName, 
           paraArray,
           paraInfo.getParameterValueMappingManager(viewName), 
           context, 
           parentFormName, parameters);
     }
     else
     {
       group = 
         getParametersGroupWithoutHeader(
           normalInfo, 
           hintString, 
           viewName, 
           paraArray,
           paraInfo.getParameterValueMappingManager(viewName), 
           context, 
           parentFormName, 
           parameters);
     }
     webBean.addIndexedChild(group);

     // An empty validation table is passed, so the generated bi_selectParams submit script carries
     // no client-side field checks.
     String[][] validateInfo = new String[0][];
     ScriptBean actionScript = new ScriptBean();
     actionScript.setText(CaboUtils.getViewToolSubmitFormScript(context, parentFormName, parameters.getEventSource(), parameters.getEventOrigin(), null, "bi_selectParams", validateInfo, parameters.getEventTarget("bi_selectParams")));
     webBean.addIndexedChild(actionScript);
     
     // The hidden view-name field holds just the first view name, with no trailing "." as in the
     // multi-view path.
     FormValueBean formValue = new FormValueBean();
     formValue.setName(Parameters.VIEW_NAME_PARA);
     formValue.setValue((String)paraInfo.getViewNames().get(0));
     // Inside an editable facet the span takes the UINode's ID so it matches the node; otherwise
     // it keeps the thin bean name.
     if (CaboUtils.isEditableFacet(context))
     {
       webBean.setID(node.getID());
     }
     else
     {
       webBean.setID(parameters.getThinBeanName());
     }
     webBean.addIndexedChild(formValue);
     
     // The LOV launch span is rendered as a sibling after the main span, not inside it, so a
     // partial page update can replace it on its own by ID.
     HTMLWebBean parasScriptSpan = getLovLaunchSpan(context, parameters, parentFormName);

     webBean.render(context);
     parasScriptSpan.render(context);

     // 
     // Increase the number of text inputs.
     //
     context.setProperty(
       UIConstants.MARLIN_NAMESPACE, "textInputCount",
       IntegerUtils.getInteger(10));
   }
   
   /**
    * Builds one stack of groups: first a group for each set of parameters shared across several
    * views, then one group per view for that view's own parameters, then the submit script and a
    * hidden field listing all view names.
    */
   private void renderMultipleViewParameter(
      RenderingContext context,
      UINode node,
      Parameters parameters, 
      String parentFormName) throws java.io.IOException
   {
     StackLayoutBean stackBean = new StackLayoutBean();
     ParametersInfo paraInfo = parameters.getParametersInfo();
     Hashtable paraToViewsTable = null;
     if(paraInfo != null)
     {
       // Keys of this table are value-mapping managers; each value is a Hashtable from a Parameter
       // or Parameter[] to the List of view names that share it.
       paraToViewsTable = paraInfo.getParameterToViewsTable();
     }
     else
       paraToViewsTable = new Hashtable();
     Enumeration keys = paraToViewsTable.keys();
     String hintString = parameters.getResourceString("pa_hint");

     while(keys.hasMoreElements())
     {
       ParameterValueMappingManager manager = (ParameterValueMappingManager)keys.nextElement();
       Hashtable views = (Hashtable)paraToViewsTable.get(manager);
       // Each entry under one manager becomes its own header group.
       Enumeration head = views.keys();
       
       while(head.hasMoreElements())
       {
         Object paras = head.nextElement();
         List viewNames = (List)views.get(paras);

         StringBuffer headInfo = null;
         StringBuffer normalInfo = null;
         
         // headInfo and normalInfo are built as MessageFormat patterns with one {j} placeholder
         // per view, then filled with the views' full names.
         headInfo = new StringBuffer(2048);
         headInfo.append(parameters.getResourceString("pa_shared"));
         normalInfo = new StringBuffer(2048);
         normalInfo.append(parameters.getResourceString("pa_instruction1"));
         
         // Separators differ between the two patterns. With three views headInfo gets "{0}, {1},
         // {2}" and normalInfo gets "{0}, {1}" + pa_and + "{2}". With two views normalInfo is
         // "{0}" + pa_and + "{1}"; with one view both are just "{0}".
         for(int j=0;j<viewNames.size();j++)
         {
           headInfo.append("{");
           headInfo.append(j);
           headInfo.append("}");
           
           normalInfo.append("{");
           normalInfo.append(j);
           normalInfo.append("}");
           
           // A comma follows every placeholder except the last in the header text.
           if(j < viewNames.size() - 1)
           {
             headInfo.append(", ");
           }
           // j < size-2 adds a comma, j == size-2 adds the localized "and", and the last
           // placeholder gets neither.
           if(j < viewNames.size() - 2)
           {
             normalInfo.append(", ");
           }
           else if (j == viewNames.size() - 2)
           {
             normalInfo.append(parameters.getResourceString("pa_and"));
           }
         }
         // Full names are resolved in the same order as the placeholders, so {j} maps to
         // viewNames.get(j).
         String[] viewFullNames = new String[viewNames.size()];
         for(int j=0;j<viewNames.size();j++)
           viewFullNames[j] = paraInfo.getViewFullName((String)viewNames.get(j));
         String headText = MessageFormat.format(headInfo.toString(), viewFullNames);
         String normalText = MessageFormat.format(normalInfo.toString(), viewFullNames);
         Parameter[] paraArray = null;

         // A single shared Parameter key is wrapped in a one-element array so both key forms go
         // through the same group builder.
         if(paras instanceof Parameter)
         {
           Parameter parameter = (Parameter)paras;
           paraArray = new Parameter[1];
           paraArray[0] = parameter;
         }
         else
         {
           paraArray = (Parameter[])paras;
         }
           // The first sharing view's name is passed as viewName, so field names, error lookups
           // and hidden names for a shared group all use that view's prefix.
           stackBean.addIndexedChild(
             getParametersGroup(
                               headText, 
                               normalText, 
                               hintString, 
                               (String)viewNames.get(0), 
                               paraArray, 
                               manager, 
                               context, 
                               parentFormName, 
                               parameters));
       }
     }
     
     // Second pass: every view gets its own group, using the "pa_instruction2" text and that
     // view's own value-mapping manager.
     Hashtable viewToParaTable = null;
     if(paraInfo != null)
       viewToParaTable = paraInfo.getViewToParametersTable();
     else
       viewToParaTable = new Hashtable();
     Enumeration viewNames = viewToParaTable.keys();
     while(viewNames.hasMoreElements())
     {
       String viewName = (String)viewNames.nextElement();
       
       String normalInfo = parameters.getResourceString("pa_instruction2");
       String viewFullName = paraInfo.getViewFullName(viewName);
       normalInfo = MessageFormat.format(normalInfo, new String[]{viewFullName});
       List paras = (List)viewToParaTable.get(viewName);
       
       Parameter[] paraArray = new Parameter[paras.size()];
       for(int j=0;j<paras.size();j++)
       {
         paraArray[j] = (Parameter)paras.get(j);
       }
       stackBean.addIndexedChild(
         getParametersGroup(
                           viewFullName, 
                           normalInfo, 
                           hintString, 
                           viewName, 
                           paraArray, 
                           paraInfo.getParameterValueMappingManager(viewName), 
                           context, 
                           parentFormName, 
                           parameters));
     }

     // The submit script is the same one the single-view path builds, with no validation entries.
     String[][] validateInfo = new String[0][];
     ScriptBean actionScript = new ScriptBean();
     actionScript.setText(CaboUtils.getViewToolSubmitFormScript(context, parentFormName, parameters.getEventSource(), parameters.getEventOrigin(), null, "bi_selectParams", validateInfo, parameters.getEventTarget("bi_selectParams")));
     stackBean.addIndexedChild(actionScript);
     
     FormValueBean formValue = new FormValueBean();
     formValue.setName(Parameters.VIEW_NAME_PARA);

     // Each view name is followed by ".", so views "A" and "B" give "A.B."; with no ParametersInfo
     // the value stays the empty string.
     String fv = "";
     for(int i=0;paraInfo != null && i<paraInfo.getViewNames().size();i++)
     {
       fv = fv + ((String)paraInfo.getViewNames().get(i));
       fv = fv + ".";
     }
     formValue.setValue(fv);
     // Unlike the single-view path, the stack keeps its default ID unless it sits in an editable
     // facet.
     if (CaboUtils.isEditableFacet(context))
     {
       stackBean.setID(node.getID());
     }
     stackBean.addIndexedChild(formValue);
     
     // The stack renders first and the LOV launch span after it, matching the single-view order.
     stackBean.render(context);
     getLovLaunchSpan(context, parameters, parentFormName).render(context);

     // 
     // Increase the number of text inputs.
     //
     context.setProperty(
       UIConstants.MARLIN_NAMESPACE, "textInputCount",
       IntegerUtils.getInteger(10));
   }
   
   /**
    * Wraps the header-less parameter layout in a HeaderBean whose title is the given head text.
    */
   private static UINode
   getParametersGroup(String head,
                      String normalInfo,
                      String hintString,
                      String viewName,
                      Parameter[] paras,
                      ParameterValueMappingManager manager,
                      RenderingContext context, 
                      String parentFormName,
                      Parameters parameters)
   {
     HeaderBean headerBean = new HeaderBean(head);
     UINode paraBean = getParametersGroupWithoutHeader(normalInfo,
                                            hintString,
                                            viewName,
                                            paras,
                                            manager, 
                                            context, 
                                            parentFormName,
                                            parameters);
     headerBean.addIndexedChild(paraBean);
     return headerBean;
   }

   /**
    * Wraps one node in a single-cell row so it can be added to a TableLayoutBean as a full row.
    */
   private static UINode
   getRowLayout(UINode node)
   {
     RowLayoutBean rowBean = new RowLayoutBean();
     CellFormatBean cellBean = new CellFormatBean();
     cellBean.addIndexedChild(node);
     rowBean.addIndexedChild(cellBean);
     return rowBean;
   }

   /**
    * Builds a table of rows: the instruction text, a "*" required marker with its tip, a 5x5
    * spacer, then a labeled-field layout holding one prompt and field for each parameter, along
    * with any inline message.
    */
   private static UINode
   getParametersGroupWithoutHeader(
                      String normalInfo,
                      String hintString,
                      String viewName,
                      Parameter[] paras,
                      ParameterValueMappingManager manager,
                      RenderingContext context, 
                      String parentFormName,
                      Parameters parameters)
   {
     // Exceptions are looked up by parameter name per view; a null map means no parameter shows an
     // error.
     Map errorMap = parameters.getParametersInfo().getParameterExceptions(viewName);
     
     TableLayoutBean tableBean = new TableLayoutBean();
     
     StyledTextBean normalTextBean = new StyledTextBean("OraInstructionText");
     normalTextBean.setText(normalInfo);
     tableBean.addIndexedChild(getRowLayout(normalTextBean));
     
     RowLayoutBean rowBean = new RowLayoutBean();
     // The "*" uses the "xc" style class and sits in a flow layout with a 4-pixel spacer before
     // the tip text.
     StyledTextBean requiredMarkBean = new StyledTextBean("xc");
     requiredMarkBean.setText("*");

     FlowLayoutBean flowBean = new FlowLayoutBean();
     flowBean.addIndexedChild(requiredMarkBean);
     
     SpacerBean spaceBean = new SpacerBean(4, 1);
     flowBean.addIndexedChild(spaceBean);

     rowBean.addIndexedChild(flowBean);
     
     // tip explaining the required marker
     MessageTextBean tipBean = new MessageTextBean();
     tipBean.setTip(parameters.getResourceString("pa_requrie_tip"));
     rowBean.addIndexedChild(tipBean);
     
     tableBean.addIndexedChild(getRowLayout(rowBean));

     // add spacer between requried information and label/field area
     tableBean.addIndexedChild(getRowLayout(new SpacerBean(5, 5)));
     
     // Children go into this layout two at a time: prompt and field, then spacer and message when
     // there is one, then two spacers.
     LabeledFieldLayoutBean layoutBean = new LabeledFieldLayoutBean();
     layoutBean.setLabelWidth("25%");
     layoutBean.setFieldWidth("75%");
     for(int i=0;i<paras.length;i++)
     {
       // The REQUIRED property only sets the prompt's required flag here; the field builders read
       // it again for their own beans.
       boolean required = paras[i].getProperty(Parameter.REQUIRED);
       Object exceObject = null;
       BIParameterException exception = null;
       // An entry in the error map for this parameter's name switches the prompt to the error
       // message type and puts the exception text under the field.
       if(errorMap != null)
       {
         exceObject = errorMap.get(paras[i].getName());
       }
       if(exceObject != null)
       {
          exception = (BIParameterException)exceObject;
       }
       MessagePromptBean paraBean = new MessagePromptBean();
       if (required == true)
       {
         paraBean.setRequired("yes");
       }
       if (exception != null)  
         paraBean.setMessageType("error");

       paraBean.setPrompt(paras[i].getPrompt());
       // The labeled node ID must match the field ID set in getParameterNode. For example, view
       // "Sales" and HTML name "Region" give "Sales.Region" when there are several views, and
       // "Region" when there is one.
       paraBean.setLabeledNodeID((parameters.getParametersInfo().getViewNames().size() > 1 ? viewName + "." : "") + Parameters.getParameterHTMLName(paras[i]));
       layoutBean.addIndexedChild(paraBean);

       UINode parameterNode = getParameterNode(paras[i], viewName, manager, context,
                                               parentFormName,
                                               parameters);
       layoutBean.addIndexedChild(parameterNode);
       String desc = paras[i].getDescription();
       // An error message takes precedence, so a parameter with both an error and a description
       // shows only the error.
       if (exception != null)
       {
         layoutBean.addIndexedChild(new SpacerBean(5, 5));
         StyledTextBean errorTextBean = new StyledTextBean("OraInlineErrorText");
         errorTextBean.setText(exception.getLocalizedMessage());
         layoutBean.addIndexedChild(errorTextBean);
       }
       else if (desc != null && desc.length() > 0)
       {
         layoutBean.addIndexedChild(new SpacerBean(5, 5));
         StyledTextBean descTextBean = new StyledTextBean("OraInlineInfoText");
         descTextBean.setText(desc);
         layoutBean.addIndexedChild(descTextBean);
       }
       // A lone parameter gets 100-pixel-wide trailing spacers instead of 5-pixel ones; the test
       // reduces to paras.length == 1.
       if((i == paras.length - 1) && (paras.length == 1))
       {
         layoutBean.addIndexedChild(new SpacerBean(100, 5));
         layoutBean.addIndexedChild(new SpacerBean(100, 5));
       }
       else
       {
         layoutBean.addIndexedChild(new SpacerBean(5, 5));
         layoutBean.addIndexedChild(new SpacerBean(5, 5));
       }
     }
     tableBean.addIndexedChild(getRowLayout(layoutBean));
     return tableBean;
   }

   /**
    * Chooses the input widget for one parameter. An LOV parameter gets a text field with an LOV
    * popup, or else a list or choice. A date parameter gets a text input, and any other type gets
    * a text input with a numeric validator. A disabled parameter shows its current value as plain
    * text instead.
    */
   private static UINode
    getParameterNode(Parameter parameter,
                    String viewName,
                    ParameterValueMappingManager manager,
                    RenderingContext context,
                    String parentFormName, 
                    Parameters parameters)
   {
     // When ENABLED is false, the returned node is read-only styled text or a disabled control
     // rather than an editable input.
     boolean enable = parameter.getProperty(Parameter.ENABLED);
     UINode paraBean = null;
     StyledTextBean paraNotEnableBean = new StyledTextBean();
     paraNotEnableBean.setStyleClass("OraDataText");
     
     // The single-view test repeats the one in render, so every name built here matches the
     // labeled node ID and the cached-value keys.
     boolean isSingleView = true;
     if(parameters.getParametersInfo().getViewNames().size() > 1)
     {
       isSingleView = false;
     }
     boolean useTextFieldForAllLOVParameters = parameters.isUseTextFieldForAllLOVParameters();
     Class dateCls = null;
     try
     {
       // Date is loaded by name only to run an isAssignableFrom test on the parameter's value
       // type.
       dateCls = Class.forName("java.util.Date");
     }
     catch(ClassNotFoundException e)
     {
       e.printStackTrace();
     }

     // True when the value type is Date or a subclass of it, such as java.sql.Date.
     boolean isDateType = dateCls.isAssignableFrom(parameter.getValueType());

     if(parameter instanceof LOVParameter)
     {
       LOVParameter lovPara = (LOVParameter)parameter;
       // A text field with a popup is used when that is forced for all LOV parameters, when the
       // list is large, or when the value is a date; only small non-date lists are drawn as a list
       // or choice.
       if(useTextFieldForAllLOVParameters ||
          lovPara.isLargeLOV() ||
          isDateType)
       {
         boolean hasIndexedValue = false;
         
         // The LOV field's name doubles as the key into cached values and as the ID the popup
         // callback and onChange script look up.
         LovFieldBean lovFieldBean = new LovFieldBean();
         lovFieldBean.setSearchDesc(parameters.getResourceString("searchDesc"));
         
         if(parameter.getProperty(Parameter.REQUIRED))
         {
           lovFieldBean.setRequired("yes");
         }
         if(isSingleView)
         {
           lovFieldBean.setName(Parameters.getParameterHTMLName(parameter));
           lovFieldBean.setID(Parameters.getParameterHTMLName(parameter));
         }
         else
         {
           lovFieldBean.setName(viewName + "." +
                                 Parameters.getParameterHTMLName(parameter));
           lovFieldBean.setID(viewName + "." +
                                  Parameters.getParameterHTMLName(parameter));
         }
         String choiceName = null;
         // indexOf returns -1 when the type is absent. Any other result means the parameter
         // also takes indexed values, so it gets a value/index chooser plus hidden "_index" and
         // "_value" fields.
         if(parameter.getDisplayValueType().indexOf("indexed") != -1)
         {
           hasIndexedValue = true;
           choiceName = Parameters.getParameterHTMLName(parameter) +
                        "_choice";
         }
         // getDefaultValue reads the "value" mapping from the manager and joins multiple values
         // with the separator character.
         String defaultValue = getDefaultValue(manager, parameter, "value");
         
         // When cached values exist they replace the manager's default, even with null if the
         // cache holds nothing under this field's name.
         if(parameters.hasCachedValues())
         {
           defaultValue = (String)parameters.getCachedValues().get(lovFieldBean.getName());
         }
         if(defaultValue != null){
           lovFieldBean.setText(defaultValue);
         }

         // The callback name is derived from the form and field name, and the generated script
         // below defines that function for this field.
         String valueScriptId = CaboUtils.getChoicePopupCallbackFunctionName(
                                              context, parentFormName, lovFieldBean.getName());
         Vector names = new Vector();
         names.add(lovFieldBean.getName());
         
         if(choiceName != null)
           names.add(choiceName);
         List dependencyParas = lovPara.getParameterDependencies();
         if(dependencyParas != null && dependencyParas.size() >= 0)
         {
           for(int j=0;j<dependencyParas.size();j++)
           {
             Parameter p = (Parameter)dependencyParas.get(j);
             int type = p.getDisplayValueType().indexOf("indexed");
             boolean hasIndex = false;
             if(type != -1)
               hasIndex = true;
             names.add(Parameters.getParameterHTMLName(p));
             if(hasIndex)
               names.add(Parameters.getParameterHTMLName(p) +
                         "_choice");
           }
         }
         // Clicking the field submits the form with event bi_lo_frm_sb and this field's name as
         // bi_lovID, by partial page submit when that is available.
         lovFieldBean.setOnClick(getLovFormSubmitScript(context, 
                                                        parentFormName, 
                                                        parameters, 
                                                        lovFieldBean.getName()));
         ScriptBean tmpScriptBean = new ScriptBean();
         String code = CaboUtils.getTextInputPopupCallbackFunction(parentFormName,
                                                         lovFieldBean.getName(), valueScriptId);
         tmpScriptBean.setText(code);
         RowLayoutBean rowBean = new RowLayoutBean();
         // Indexed parameters get a Value/Index chooser plus hidden "_index" and "_value" fields,
         // which the onChange script uses to swap the text field's contents.
         if(hasIndexedValue)
         {
           ChoiceBean indexNameBean = new ChoiceBean();
           if(isSingleView)
           {
             indexNameBean.setName(choiceName);
             indexNameBean.setID(choiceName);
           }
           else
           {
             indexNameBean.setName(viewName + "." + choiceName);
             indexNameBean.setID(viewName + "." + choiceName);
           }
           OptionBean optionBean = new OptionBean();
           optionBean.setText(parameters.getResourceString("para_value"));
           optionBean.setValue(ParametersLOV._VALUE);
           indexNameBean.addOption(optionBean);
           OptionBean indexOptionBean = new OptionBean();
           indexOptionBean.setValue(ParametersLOV._INDEX);
           indexOptionBean.setText(parameters.getResourceString("para_index"));
           indexNameBean.addOption(indexOptionBean);
           // Option 0 is Value and option 1 is Index; the chooser starts on Value unless the
           // cached choice equals ParametersLOV._INDEX.
           int selectedIndex = 0;

           if(parameters.hasCachedValues())
           {
             String selectValue =
              (String)parameters.getCachedValues().get(indexNameBean.getName());
             if(ParametersLOV._INDEX.equals(selectValue))
               selectedIndex = 1;
           }
           indexNameBean.setSelectedIndex(selectedIndex);
           // The script refers to the LOV field by its name, so with several views the
           // "_value"/"_index" IDs it reads carry the same view prefix as the hidden fields below.
           String script = generateOnChangeScript(context, parentFormName, lovFieldBean.getName(), parameters);
           indexNameBean.setOnChange(script);
           if (!enable)
           {
            indexNameBean.setDisabled(true);
           }
           rowBean.addIndexedChild(indexNameBean);
           SpacerBean space = new SpacerBean(2, 5);
           rowBean.addIndexedChild(space);
           FormValueBean hiddenBean = new FormValueBean();
           if(isSingleView)
           {
             hiddenBean.setName(Parameters.getParameterHTMLName(parameter) + "_index");
             hiddenBean.setID(Parameters.getParameterHTMLName(parameter) + "_index");
           }
           else
           {
             hiddenBean.setName(viewName + "." +
                                Parameters.getParameterHTMLName(parameter) + "_index");
             hiddenBean.setID(viewName + "." +
                              Parameters.getParameterHTMLName(parameter) + "_index");
           }
           // The hidden index field starts from the manager's "indexed" mapping, or from the cache
           // when one exists.
           String index_value = getDefaultValue(manager, parameter, "indexed");
           if(parameters.hasCachedValues())
           {
             index_value = (String)parameters.getCachedValues().get(hiddenBean.getName());
           }           
           if(index_value != null)
             hiddenBean.setValue(index_value);
           FormValueBean hiddenValueBean = new FormValueBean();
           if(isSingleView)
           {
             hiddenValueBean.setName(Parameters.getParameterHTMLName(parameter) + "_value");
             hiddenValueBean.setID(Parameters.getParameterHTMLName(parameter) + "_value");
           }
           else
           {
             hiddenValueBean.setName(viewName + "." +
                                Parameters.getParameterHTMLName(parameter) + "_value");
             hiddenValueBean.setID(viewName + "." +
                              Parameters.getParameterHTMLName(parameter) + "_value");
           }
           // The hidden value field copies the text already set on the LOV field, and is left
           // unset when that text is null or blank.
           String plainValue = lovFieldBean.getText();
           if(parameters.hasCachedValues())
           {
             plainValue = (String)parameters.getCachedValues().get(hiddenValueBean.getName());
           }            
           if(plainValue != null && plainValue.trim().length() > 0)
             hiddenValueBean.setValue(plainValue);
           rowBean.addIndexedChild(hiddenBean);
           rowBean.addIndexedChild(hiddenValueBean);
         }
         // A disabled parameter shows its default text in place of the LOV field, but the callback
         // script and the LOV library are still added.
         if (!enable)
         {
          paraNotEnableBean.setText(defaultValue);
          rowBean.addIndexedChild(paraNotEnableBean);
         }
         else
         {
          rowBean.addIndexedChild(lovFieldBean);
         }

         rowBean.addIndexedChild(tmpScriptBean);
         
         // Returns non-null only the first time in a rendering context, so the library script tag
         // appears once per page however many LOV fields there are.
         ScriptBean paraLOVScript = getParametersLOVScriptBean(context);
         
         if(paraLOVScript != null)
           rowBean.addIndexedChild(paraLOVScript);
         DecimalValidater baliValidator = getDecimalValidater(parameter);

         // If the parameter is not number field, then baliValidator is null.
         if(baliValidator != null)
         {
           // The validator is attached on blur to the LOV field; the ID is set again to the same
           // name-based value.
           lovFieldBean.setAttributeValue(LovFieldBean.ON_BLUR_VALIDATER_ATTR,
                                        baliValidator);
           if(isSingleView)
           {
             lovFieldBean.setID(Parameters.getParameterHTMLName(parameter));
           }
           else
           {
             lovFieldBean.setID(viewName + "." +
                                    Parameters.getParameterHTMLName(parameter));
           }
         }
         paraBean = rowBean;
       }
       else
       {
         // Each LOV entry is a Hashtable whose "value" key gives the option's value.
         Hashtable[] lov = lovPara.getLOV();
         // MULTI_SELECT picks a multiple-selection list; otherwise a single-select choice is
         // drawn.
         if(lovPara.getProperty(Parameter.MULTI_SELECT))
         {
           ListBean selectBean = new ListBean();
           selectBean.setMultiple(true);
           if(isSingleView)
           {
             selectBean.setName(Parameters.getParameterHTMLName(parameter));
             selectBean.setID(Parameters.getParameterHTMLName(parameter));
           }
           else
           {
             selectBean.setName(viewName + "." +
                                  Parameters.getParameterHTMLName(parameter));
             selectBean.setID(viewName + "." +
                              Parameters.getParameterHTMLName(parameter));
           }
           String[] currentValue = (String[])manager.getValue(parameter.getName());
           for(int i=0;i<lov.length;i++)
           {
             OptionBean optionBean = new OptionBean((String)lov[i].get("value"));
             if(currentValue != null)
             {
               int j = 0;
               if(j < currentValue.length &&
                  lov[i].equals(currentValue[j]))
                  optionBean.setSelected(true);
                   
             }
                
             selectBean.addIndexedChild(optionBean);
           }
           // Selected options come from ParametersSelection, which compares against the manager's
           // current values for this parameter.
           ParametersSelection ps = new ParametersSelection(parameter, manager);
           selectBean.setSelection(ps);
           if (!enable)
            selectBean.setDisabled(true);
           paraBean = selectBean;
         }
         else
         {
           // Must be single select List.
           ChoiceBean choiceBean = new ChoiceBean();
           if(isSingleView)
           {
             choiceBean.setName(Parameters.getParameterHTMLName(parameter));
             choiceBean.setID(Parameters.getParameterHTMLName(parameter));
           }
           else
           {
            choiceBean.setName(viewName + "." +
            Parameters.getParameterHTMLName(parameter));
            choiceBean.setID(viewName + "." +
                             Parameters.getParameterHTMLName(parameter));
           }
           // Options carry only their value; which one is selected is decided by the same
           // ParametersSelection used for the list.
           for(int i=0;i<lov.length;i++)
           {
            choiceBean.addIndexedChild(new OptionBean((String)lov[i].get("value")));
           }
           choiceBean.setSelection(new ParametersSelection(parameter, manager));
           if (!enable)
            choiceBean.setDisabled(true);
           paraBean = choiceBean;
         }
       }
     }
     else if(isDateType)
     {
       // Non-LOV date parameters get a plain text input with no validator, marked required when
       // the parameter is.
       TextInputBean fieldBean = new TextInputBean();
         if(parameter.getProperty(Parameter.REQUIRED))
         {
           fieldBean.setRequired("yes");
         }
         if(isSingleView)
         {
           fieldBean.setName(Parameters.getParameterHTMLName(parameter));
           fieldBean.setID(Parameters.getParameterHTMLName(parameter));
         }
         else
         {
           fieldBean.setName(viewName + "." +
                                 Parameters.getParameterHTMLName(parameter));
           fieldBean.setID(viewName + "." +
                                  Parameters.getParameterHTMLName(parameter));
         }
         String defaultValue = getDefaultValue(manager, parameter, "value");
         if(parameters.hasCachedValues())
         {
           defaultValue = (String)parameters.getCachedValues().get(fieldBean.getName());
         }
         
           // The read-only text is filled only when a default exists, so a disabled parameter with
           // no value renders empty styled text.
           if(defaultValue != null)
           {
             fieldBean.setText(defaultValue);
             paraNotEnableBean.setText(defaultValue);
             paraNotEnableBean.setStyleClass("OraDataText");
           };
           if (!enable)
           {
         			paraBean = paraNotEnableBean;
           }
           else
             paraBean = fieldBean;
     }
     else
     {
       // Remaining types get a text input; only numeric types receive a validator.
       TextInputBean fieldBean = new TextInputBean();
       if(isSingleView)
       {
         fieldBean.setName(Parameters.getParameterHTMLName(parameter));
         fieldBean.setID(Parameters.getParameterHTMLName(parameter));
       }
       else
       {
         fieldBean.setName(viewName + "." +
                               Parameters.getParameterHTMLName(parameter));
         fieldBean.setID(viewName + "." +
                                Parameters.getParameterHTMLName(parameter));
       }
       String defaultValue = getDefaultValue(manager, parameter, "value");
       if(parameters.hasCachedValues())
       {
         defaultValue = (String)parameters.getCachedValues().get(fieldBean.getName());
       }
       if(defaultValue != null)
       {
         paraNotEnableBean.setText(defaultValue);
         fieldBean.setText(defaultValue);
       }
     
       // getDecimalValidater returns null for every type other than the five numeric primitives.
       DecimalValidater baliValidator = getDecimalValidater(parameter);
      	
       // If the parameter is not number field, then baliValidator is null.
       if(baliValidator != null)
       {
          fieldBean.setAttributeValue(TextInputBean.ON_BLUR_VALIDATER_ATTR,
                                      baliValidator);
        }
       if(isSingleView)
        {
          fieldBean.setID(Parameters.getParameterHTMLName(parameter));
        }
       else
        {
          fieldBean.setID(viewName + "." +
                                   Parameters.getParameterHTMLName(parameter));
        }
        if (!enable)
        {
          paraBean = paraNotEnableBean;
        }
        else
         paraBean = fieldBean;
       }
      return paraBean;
   }

   /**
    * Class.isAssignableFrom with a primitive argument is true only for that same primitive, so
    * this holds only when c is short, long, int, double or float, not their wrapper classes.
    */
   private static boolean isNumeric(java.lang.Class c)
   {
     if (c.isAssignableFrom(short.class) || c.isAssignableFrom(long.class) ||
         c.isAssignableFrom(int.class) || c.isAssignableFrom(double.class) || 
         c.isAssignableFrom(float.class))
     {     
      return true;
     }
     return false;
   }
   
   /**
    * The span that the LOV launch's partial submit updates, holding the script that opens the LOV
    * after a launch.
    */
   private static HTMLWebBean getLovLaunchSpan(
      RenderingContext context,
      Parameters parameters,
      String parentFormName)
   {
     // The span is always rendered with its ID, even when empty, so a later partial submit has a
     // target to replace.
     HTMLWebBean parasScriptSpan = new HTMLWebBean("span");
     parasScriptSpan.setID(getPartialScriptId(parameters));

     // The launch script is emitted only when the Parameters object asks for it, after an LOV
     // submit.
     if (parameters.isRenderLovLaunchScript())
     {
       ScriptBean lovActionScript = new ScriptBean();
       
       String lovId = parameters.getLovId();
       
       Object[] objArray = 
                  CaboUtils.generateTextInputPopupHandler(
                                                context, 
                                                parameters, 
                                                parentFormName, 
                                                CaboUtils.getChoicePopupCallbackFunctionName(context, 
                                                                  parentFormName, lovId),
                                                lovId);
       StringBuffer sb = new StringBuffer(100);
       // The handler code is wrapped in a function named _bi_lovLaunch and called at once, so the
       // popup opens as soon as the span's content loads.
       sb.append("function _bi_lovLaunch(){");
       sb.append((String)objArray[0]);
       sb.append("}");
       sb.append("_bi_lovLaunch();");
       lovActionScript.setText(sb.toString());
       
       // The node returned with the handler is added before the script that uses it.
       parasScriptSpan.addIndexedChild((UINode)objArray[1]);
       parasScriptSpan.addIndexedChild(lovActionScript);
     }
     return parasScriptSpan;
   }

   /**
    * For example, a thin bean named "p1" gives the span ID "p1scriptId"; the partial submit below
    * lists this same ID to update.
    */
   private static String getPartialScriptId(Parameters p)
   {
      return p.getThinBeanName() + "scriptId";
   }

   /**
    * Builds the onclick submit for an LOV field, sending source, event and bi_lovID as form
    * parameters.
    */
   private static String getLovFormSubmitScript(
     RenderingContext context,  
     String parentFormName, 
     Parameters parameters,
     String lovId
     )
   {
      String[][] parameterArray = {
              {"source", parameters.getThinBeanName()}, 
              {"event",  "bi_lo_frm_sb"}, 
          {"bi_lovID", lovId}
              };

      String script;
      // Partial page submit needs both agent support and the bean's own setting.
      boolean partialRendering = CaboUtils.supportsPartialPage(context) && parameters.isPartialRenderEnabled();

      // Disable partial rendering for certain agent versions.
      if (context.getAgent().getAgentApplication() == 3)
      {
        String agentVersion = context.getAgent().getAgentVersion();
        if (agentVersion != null && (agentVersion.equals("20030624") || agentVersion.equals("20030208")))
        {
          partialRendering = false;
        }
      }

      // output including partial rendering script
      if (partialRendering)
      {
        // Only the launch-script span is refreshed by the partial submit, not the whole form.
        String[] updateScripts = { getPartialScriptId(parameters) };
        script = CaboUtils.getPartialPageSubmitFormScript(context, false, true, false, 
          parentFormName, null, null, 
          parameterArray, (String[][]) null, 
          true,
          updateScripts);
      }
      else
      {
        // The full submit path wraps each non-null value in single quotes before passing the
        // array. For instance, lovId Region becomes 'Region'.
        for(int i=0;i<parameterArray.length; i++)
          if(parameterArray[i][1] != null)
            parameterArray[i][1] = "'" + parameterArray[i][1] + "'";
        script = CaboUtils.createSubmitFormScript(context,parentFormName, 
                                                  parameterArray, false) +
                 ";";
      }

      return script;
   }


   /**
    * Returns the manager's value for mapKey as display text: a String[] is escaped per element and
    * joined, any other object uses toString, and a missing or empty value gives null.
    */
   private static String getDefaultValue(
     ParameterValueMappingManager manager, 
     Parameter parameter, 
     String mapKey)
   {
     ParameterMap map = new ParameterMap(mapKey);
     Hashtable para = manager.getValue(parameter.getName(), map);
     // A null lookup result and a missing key both lead to a null return.
     Object value = para == null ? null : para.get(mapKey);
     if (value instanceof String[]) 
     {
       String[] s = (String[]) value;
       if(s != null && s.length > 0)
       {
        // For {"a","b","c"} the result is escape(a) + sep + escape(b) + sep + escape(c), with no
        // separator after the last element.
        if(s.length > 1)
        {
          String txt = "";
          for(int j=0;j<s.length - 1;j++)
          {
            txt = txt + Parameters.escapeStringValue(s[j], parameter) + Parameters.PARAMETER_SEPARATOR_CHAR;
          }
          txt = txt + Parameters.escapeStringValue(s[s.length - 1], parameter);
          return txt;
        }
        else
        {
          return
          Parameters.escapeStringValue(s[0], parameter);
        }
       }
     }
     else if(value != null)
     {
       return value.toString();
     }

     return null;
   }
   /**
    * Builds a DecimalValidater from the parameter's format string: integer types get scale 0 and
    * precision equal to the format length, and floating types split the format at the first '.'.
    */
   private static DecimalValidater getDecimalValidater(Parameter parameter)
   {
     Class parameterClass = parameter.getValueType();
     if (isNumeric(parameterClass)) 
     {
       DecimalValidater baliValidator = new DecimalValidater();
       String format = parameter.getFormat();
       // For an integer type with format "#####", max scale is 0 and max precision is 5.
       if (parameterClass.isAssignableFrom(short.class) || parameterClass.isAssignableFrom(long.class) ||
             parameterClass.isAssignableFrom(int.class))
       { 
               baliValidator.setMaxScale(0);
               baliValidator.setMaxPrecision(format.length()); 
             }

             if (parameterClass.isAssignableFrom(double.class) || parameterClass.isAssignableFrom(float.class))
             {
               // For format "###.##" the '.' is at 3, so precision is 3 and scale is 6 - 3 - 1 =
               // 2; with no '.' the whole length is precision and the scale is 0.
               int ind = format.indexOf('.');
               int len = 0;
               int decc = 0;
               if (ind >= 0) {
                 len = ind;
                 decc = format.length() -len -1;
               }
               else {
                 len = format.length();
                 decc = 0;
               } 
               baliValidator.setMaxScale(decc);
               baliValidator.setMaxPrecision(len); 
             }
             return baliValidator;
     } 
      return null;
   } 
   
   /**
    * Generates the onChange handler for the Value/Index chooser. It swaps the text field between
    * the hidden value and index fields, or asks before clearing typed text.
    */
   private static String generateOnChangeScript(
     RenderingContext context,
     String parentFormName,
     String textInputName,
     Parameters p
     )
   {
     StringBuffer sb = new StringBuffer();
     
     // The suffixes match the hidden FormValueBean IDs built in getParameterNode.
     String valueName = textInputName + "_value";
     String indexName = textInputName + "_index";
   
     sb.append("var textField =_getElementById(document");
     sb.append(",");
     sb.append("\"" + textInputName + "\"");
     sb.append(");");
     sb.append("var valueField = _getElementById(document");
     sb.append(",");
     sb.append("\"" + valueName + "\"");
     sb.append(");");
     sb.append("var indexField = _getElementById(document");
     sb.append(",");
     sb.append("\"" + indexName + "\"");
     sb.append(");");
     // On switching to Value: if the field still shows the stored index, the stored value is
     // restored. Otherwise non-empty text prompts a confirm; OK clears the field and Cancel
     // reverts the chooser to Index.
     sb.append("if (this.selectedIndex == 0) {");
     sb.append(" if( indexField.value.length != 0 && indexField.value == textField.value && valueField.value != null && valueField.value.length != 0) {");
     sb.append("textField.value = valueField.value; }");
     sb.append("else if( textField.value != null && textField.value != '')  { ");
     sb.append("if ( confirm('");
     sb.append(p.getResourceString("pa_confirm1"));
     sb.append("'))");
     sb.append("{ ");
     sb.append("textField.value = '';");
     sb.append("} ");
     sb.append("else { ");
     sb.append("this.selectedIndex = 1; ");
     sb.append("} ");
     sb.append("} ");
     sb.append("} ");
     // The Index branch mirrors the Value branch: the stored index is restored when the field
     // shows the stored value, and Cancel reverts the chooser to Value.
     sb.append("else if (this.selectedIndex == 1) {");
     sb.append(" if( valueField.value == textField.value && indexField.value != null && indexField.value.length != 0 ) {");
     sb.append("textField.value = indexField.value; }");
     sb.append("else if( textField.value != null && textField.value != '') { ");
     sb.append("if ( confirm('");
     sb.append(p.getResourceString("pa_confirm1"));
     sb.append("'))");
     sb.append("{ ");
     sb.append("textField.value = '';");
     sb.append("} ");
     sb.append("else { ");
     sb.append("this.selectedIndex = 0");
     sb.append("} ");
     sb.append("} ");
     sb.append("} ");
     return sb.toString();
  }
   
   /**
    * Emits a script tag for BIParametersLOV.js from the configured JS library directory the first
    * time it is called in a rendering context; later calls return null.
    */
   public static ScriptBean getParametersLOVScriptBean(RenderingContext context)
   {
     // The flag is set before the tag is built, so every later call in the same context sees it
     // and returns null.
     Object o = CaboUtils.getRenderingProperty(context, _PARAMETER_SCRIPT_RENDERED);
     if(o == null)
     {
       CaboUtils.setRenderingProperty(context, _PARAMETER_SCRIPT_RENDERED,
                            Boolean.TRUE);
       String root =
         (String)context.getProperty(UIConstants.MARLIN_NAMESPACE,
                                     RenderingContext.CONTEXT_URI_PROPERTY);
       String jslibsURI = 
       (String) context.getConfiguration().getURI(Configuration.JSLIBS_DIRECTORY,
                  root);

       ScriptBean script = new ScriptBean();
       script.setSource(jslibsURI + "BIParametersLOV.js");
       return script;
     }
     return null;
   }
   
   /**
    * Selection model for LOV lists and choices, which reads the parameter's current values from
    * its value-mapping manager on each check.
    */
   static class ParametersSelection extends BaseSelection
   {
     Parameter _parameter = null;
     ParameterValueMappingManager _pvm;
     public ParametersSelection(Parameter parameter,
                                ParameterValueMappingManager pvm)
     {
       _parameter = parameter;
       _pvm = pvm;
     }
        /**
         * The column index is ignored; a key is selected when it equals any element of the
         * manager's current values for the parameter.
         */
        public boolean isSelected(RenderingContext ctx,
                                  Object             key,
                                  int                columnIndex)
    {
       // A null value, meaning no current selection, marks nothing as selected.
       String[] value = (String[])_pvm.getValue(_parameter.getName());
       if(value == null)
         return false;
       for(int i=0;i<value.length;i++)
       {
         if(value[i].equals(key))
           return true;
       }
       return false;
     }
   }
}
