/*
 * Renders a parameter's list-of-values dialog as a Cabo UI node tree. The tree holds a title
 * header with instructions and Cancel/Select buttons, a search region, and a results region that
 * is either a shuttle or a paged selection table. render reads the ParametersLOV from the node
 * attribute, checks for an enclosing form, and assembles the parts through createSearchHeader,
 * createSelectCancelButtons and createResultHeader before rendering them once. Each results
 * builder appends client script defining _bi_applyLOV, which the Select button calls; that script
 * stores the chosen value, index and single flag on the top window. Submitted field names carry
 * the LOV's event origin as a suffix, so request values map back to this LOV instance.
 */
package oracle.dss.thin.laf.browser.parameter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import oracle.cabo.share.url.URLEncoder;
import oracle.cabo.share.util.FastMessageFormat;
import oracle.cabo.ui.NodeUtils;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.TextNode;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.CheckBoxBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.ListBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.form.ShuttleBean;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.layout.BorderLayoutBean;
import oracle.cabo.ui.beans.layout.ContentFooterBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.LabeledFieldLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.layout.TableLayoutBean;
import oracle.cabo.ui.beans.message.MessageBoxBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.NavigationBarBean;
import oracle.cabo.ui.beans.table.ColumnBean;
import oracle.cabo.ui.beans.table.MultipleSelectionBean;
import oracle.cabo.ui.beans.table.SingleSelectionBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.beans.table.TableStyle;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataTextNode;
import oracle.cabo.ui.data.DictionaryData;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.parameter.ParametersLOV;
import oracle.dss.thin.beans.parameter.ParametersLOVBean;
import oracle.dss.util.parameters.Parameter;

/**
 * Has no fields; everything it draws comes from the ParametersLOV attribute of the node being
 * rendered, and the whole tree is rebuilt on every call.
 */
public class ParametersLOVRenderer implements Renderer
{ 
  public void render(RenderingContext context,
                     UINode node)
    throws IOException
  {
    ParametersLOV lov = (ParametersLOV)
      node.getAttributeValue(context,
                             ParametersLOVBean.PARAMETERS_LOV_ATTR);
    
    // Without an LOV attribute, a placeholder LOV is built only so that the logged message comes
    // out in the user's locale; nothing is drawn.
    if (lov == null)
    {
      lov = new ParametersLOV(null);
      
      lov.setLocale(context.getLocaleContext().getLocale());

      context.getErrorLog().logMessage(
            MessageFormat.format(lov.getResourceString("19051"), new String[] {"ParametersLOV", "ParametersLOVBean"}));
      return;
    }
   
    // The form name is needed because the Go script and the table or shuttle paging controls
    // submit that form; when renderParentFormNull returns true it has already written the error,
    // so nothing else is drawn.
    String parentForm = CaboUtils.getParentFormName(context, node);
    if ( CaboUtils.renderParentFormNull(context, node, parentForm, lov) )
    {
      // Error message has been rendered in the method call above
      return;
    }
    HeaderBean headerBean = new HeaderBean();
    headerBean.setStyleClass("OraHeader");
     
    // Set up the correct message
    //
    String msg = lov.getResourceString("findFormat");
    FastMessageFormat format = new FastMessageFormat(msg);
    // The title is the "findFormat" resource with the LOV parameter's label put in place of its
    // first argument; if the pattern were "Find {0}" and the label "Region", the header would read
    // "Find Region".
    msg = format.format(new String[] {lov.getLOVParameter().getLabel()});
    headerBean.setText(msg);
    
    // OK - now create content for this dialog.
    //
    StackLayoutBean stackBean = new StackLayoutBean();
    
    // Add an instruction, but first let's create the select/cancel HB
    //
    BorderLayoutBean borderLayout = new BorderLayoutBean();
    // Passing false gives the labeled-field layout version of the buttons, which sits at the right
    // of the border layout while the instruction text fills the indexed child slot.
    UINode buttons = createSelectCancelButtons(context, lov, false);
    borderLayout.setRight(buttons);
    StyledTextBean instructions = new StyledTextBean( 
      lov.getResourceString( "pa_lo_header_inst" ), 
      "OraInstructionText" );
    borderLayout.addIndexedChild(instructions);
    stackBean.addIndexedChild(borderLayout);
    
    // Create search and results header.
   
    StackLayoutBean stack = new StackLayoutBean();
    stack.addIndexedChild( createSearchHeader(context, lov, parentForm));
    stack.addIndexedChild( createResultHeader( context, lov, parentForm) );
    // Add search/results region
    stackBean.addIndexedChild( stack );
    // The search and results stack hangs under the title header, so rendering that header (or its
    // wrapper below) draws the entire dialog in one pass.
    headerBean.addIndexedChild(stackBean);
    
    // Check if current parameter is dependent on another and display a warning
    // msg to that effect.
    //
    if ( lov.hasDependentParameters() )
    {
      // With dependent parameters, a new stack is built holding a warning box, a 5x5 spacer and
      // then the header, so the warning appears above the title; the earlier stack variable is
      // already attached inside the header, so reusing it here is harmless.
      MessageBoxBean msgBean = new MessageBoxBean();
      msgBean.setMessageType("warning");
      msgBean.setMessage( lov.getResourceString( "pa_lo_sel_warn" ) );
      stack = new StackLayoutBean();
      stack.addIndexedChild(msgBean);
      stack.addIndexedChild(new SpacerBean( 5,5 ));
      stack.addIndexedChild(headerBean);
      stack.render(context);
    }
    else
    {
      headerBean.render(context);
    }
  }
  
  /**
   * Create the Search header that may be rendered.
   */
  protected UINode createSearchHeader(
    RenderingContext context, ParametersLOV lov, String formName)
  {
    // Used only to encode the search text field's name before it is placed in the page.
    URLEncoder urlEncoder = CaboUtils.getURLEncoder(context);
    
    HeaderBean hb = new HeaderBean();
    hb.setText( lov.getResourceString( "search" ) );
    hb.setStyleClass( "OraHeaderSub" );
      
    StackLayoutBean stack = new StackLayoutBean();
    
    // Add instruction line:
    FlowLayoutBean flow = new FlowLayoutBean();
    StyledTextBean instruction = new StyledTextBean();
    instruction.setText( lov.getResourceString( "pa_lo_search_inst" ) );
    instruction.setStyleClass( "OraInstructionText" );
    flow.addIndexedChild(instruction);
    stack.addIndexedChild(flow);
    
    stack.addIndexedChild( new SpacerBean( 5,5 ));
    
    TableLayoutBean table = new TableLayoutBean();
    table.setCellSpacing( 4 );
    
    RowLayoutBean row;
    StyledTextBean label;
    
    // The search-in choice is shown only when the parameter's display value type string contains
    // "indexed"; it switches between searching values (_VALUE) and indexes (_INDEX) and starts on
    // the LOV's current getSearchIn value.
    if (lov.getLOVParameter().getDisplayValueType().contains("indexed"))
    {
      // Create a row for choosing whether to search values or indexes
      row = new RowLayoutBean();
      row.setHAlign( "left" );
      label = new StyledTextBean(  );
      label.setText( lov.getResourceString( "para_searchIn" ) );
      label.setStyleClass( "OraFieldText" );
      row.addIndexedChild(label);
      ChoiceBean choice = new ChoiceBean();
      
      // Every search field is named as a ParametersLOV prefix plus the event origin, so two LOVs
      // with different origins on one page do not collide on submit.
      String name = ParametersLOV.SEARCH_IN + lov.getEventOrigin();
      choice.setName( name );
      // Add VALUE
      OptionBean option = new OptionBean();
      option.setText( lov.getResourceString( "para_value" ) );
      option.setValue( ParametersLOV._VALUE );
      choice.addIndexedChild( option );
      // Add INDEX
      option = new OptionBean();
      option.setText( lov.getResourceString( "para_index" ) );
      option.setValue( ParametersLOV._INDEX );
      choice.addIndexedChild( option );
      choice.setSelectedValue(lov.getSearchIn());
      row.addIndexedChild(choice);
      // Add this row to the table
      table.addIndexedChild(row);
    }
    
    // Create a new row for searching by
    //
    row = new RowLayoutBean();
    row.setHAlign( "left" );
    label = new StyledTextBean(  );
    label.setText( lov.getResourceString( "para_searchBy" ) );
    label.setStyleClass( "OraFieldText" );
    row.addIndexedChild(label);
    // The search-by choice always offers the same four filters in this order (contains, starts
    // with, ends with, is exactly), and its selection is restored from getSearchFilter so a
    // re-rendered page keeps the user's choice.
    ChoiceBean choice = new ChoiceBean();
    String fieldName = ParametersLOV.SEARCH_FILTER + lov.getEventOrigin();
    choice.setName( fieldName );
    // Add 4 options for this Choice bean
    String value,text;
    
    // Contains
    OptionBean option = new OptionBean();
    value = ParametersLOV._CONTAINS;
    option.setValue( value );
    text = lov.getResourceString( "pa_lo_Contains" ) ;
    option.setText( text );
    choice.addIndexedChild(option);
    
    // Starts with
    value = ParametersLOV._STARTS_WITH;
    option = new OptionBean();
    option.setValue( value );
    text = lov.getResourceString( "pa_lo_Starts_with" ) ;
    option.setText( text );
    choice.addIndexedChild(option);
    
    // Ends with
    value = ParametersLOV._ENDS_WITH;
    option = new OptionBean();
    option.setValue( value );
    text = lov.getResourceString( "pa_lo_ends_with" ) ;
    option.setText( text );
    choice.addIndexedChild(option);
    
    // Is exactly
    value = ParametersLOV._IS_EXACTLY;
    option = new OptionBean();
    option.setValue( value );
    text = lov.getResourceString( "pa_lo_is_exactly" ) ;
    option.setText( text );
    choice.addIndexedChild(option);
    
    choice.setSelectedValue( lov.getSearchFilter() );
    row.addIndexedChild(choice);
    // Add this row to the table
    table.addIndexedChild(row);
    
    // Create new row: search text field and go button
    row = new RowLayoutBean();
    row.setHAlign("left");
    label = new StyledTextBean();
    label.setText( lov.getResourceString( "para_searchFor" ) );
    label.setStyleClass( "OraFieldText" );
    String s = lov.getSearchString();
    // The field name is the URL-encoded "bi_str" plus event origin, its initial text is the last
    // search string, and 25 and 1 are passed as its size arguments.
    TextInputBean ti = new TextInputBean( 
      urlEncoder.encodeParameter( "bi_str"+lov.getEventOrigin() ), s, 25, 1 );
    // The same underscore-prefixed ID is set on the field and given to the label through
    // setLabeledNodeID, tying the label to the input.
    String id = "_bi_str" + lov.getEventOrigin();
    
    ti.setID( id );
    label.setLabeledNodeID( id );
    // One submit script serves both the Go button and the Enter key, so either way the form is
    // validated, submitted and targeted at the "bi_search" event for this LOV's source and origin.
    String clickGo = CaboUtils.getSubmitFormScriptWithEventTarget(
        context,
        false,     // submit all widgets
        true,      // validation required
        true,      // invoke methods
        formName,
        lov.getEventSource(),
        lov.getEventOrigin(),
        lov.getEventOrigin(),
        "bi_search",    // name the button
        (String [][]) null, //no extra params
        lov.getEventTarget("bi_search"));

    {
        // Fire the search event when the user presses the return key
        String onKeyPressScript = 
            "var kc; if(window.event) kc=window.event.keyCode; else if(event) kc=event.which; else return true; if(kc==13)" + 
            "{" + clickGo + "}";
        // The handler reads the key code from window.event.keyCode or event.which; only code 13,
        // the Enter key, runs the submit, and every other key falls through to normal typing.
        ti.setOnKeyPress( onKeyPressScript );
    }

    
    row.addIndexedChild(label);
    row.addIndexedChild(ti);
    
    ButtonBean button = new ButtonBean();
    NodeUtils.setTextAndAccessKey( button, lov.getResourceString("go") );
    CaboUtils.setAccessKeyShortDesc(context, button,
         lov.getResourceString("accessFormat"),
         lov.getResourceString("go"),
         lov.getResourceString("pa_lo_go_Desc"));
    button.setOnClick( clickGo );
    row.addIndexedChild( button );
    table.addIndexedChild(row);
    
    // Case Sensitive row
    //
    row = new RowLayoutBean();
    row.setHAlign("left");
    SpacerBean spacer = new SpacerBean( 10,10);
    row.addIndexedChild(spacer);
    // The case-sensitivity checkbox is indented by a 10x10 spacer, named with SEARCH_CASE plus the
    // event origin, and left checked according to isCaseSensitive.
    CheckBoxBean cb = new CheckBoxBean();
    // Add case sensitive message
    text = lov.getResourceString( "para_case" );
    cb.setText(text);
    cb.setChecked(false);
    
    fieldName = ParametersLOV.SEARCH_CASE + lov.getEventOrigin();
    cb.setName(fieldName);
    cb.setChecked(lov.isCaseSensitive() );
    row.addIndexedChild(cb);
    table.addIndexedChild(row);
    stack.addIndexedChild( table );
    hb.addIndexedChild(stack);
    
    return hb;
  }
  
  /**
   * Create Select and Cancel buttons.
   * @param context
   * @param lov
   * @param inline
   * @return
   */
  protected UINode createSelectCancelButtons(RenderingContext context, 
    ParametersLOV lov, boolean inline)
  {
    ButtonBean button = new ButtonBean();
    String text = lov.getResourceString( "cancel" );
    
    NodeUtils.setTextAndAccessKey( button, text );
    
    // Plug in Cancel (and abandon) script here
    //
    button.setOnClick("if((_bi_blockInput==undefined)||(_bi_blockInput==true))return false;_LovInputCBF();return false;");
    CaboUtils.setAccessKeyShortDesc(context, button,
      lov.getResourceString("accessFormat"),
      lov.getResourceString("cancel"),
      lov.getResourceString("pa_lo_CancelDesc"));
    ButtonBean selectButton = new ButtonBean();
    text = lov.getResourceString("select") ;
    NodeUtils.setTextAndAccessKey( selectButton, text );
    
    // Plug in select button script
    selectButton.setOnClick("if((_bi_blockInput==undefined)||(_bi_blockInput==true))return false;_bi_applyLOV();_LovInputSBF();return false;");
    CaboUtils.setAccessKeyShortDesc(context, selectButton,
      lov.getResourceString("accessFormat"),
      lov.getResourceString("select"),
      lov.getResourceString("pa_lo_SelectDesc"));
    
    // The header copy (inline false) uses a labeled-field layout; the footer copies (inline true)
    // use a row with a 10x10 spacer between Cancel and Select.
    if ( inline == false )
    {
      LabeledFieldLayoutBean labeledLayout = new LabeledFieldLayoutBean();
      labeledLayout.addIndexedChild(button);
      labeledLayout.addIndexedChild(selectButton);
      return labeledLayout;
    }
    
    RowLayoutBean row = new RowLayoutBean();
    row.addIndexedChild(button);
    row.addIndexedChild( new SpacerBean( 10,10 ) );
    row.addIndexedChild(selectButton);
    return row;
  }
  
  /**
   * Create the results header for this node.
   * @return
   */
   
  protected UINode createResultHeader( RenderingContext context,
    ParametersLOV lov, String formName )
  {
    HeaderBean hb = new HeaderBean();
    hb.setText(lov.getResourceString( "results" ));
    
    hb.addIndexedChild( new SpacerBean(10,4));
    // Property 0 selects multiple selection (shuttle) over a single selection table
    if ( lov.getLOVParameter().getProperty(Parameter.MULTI_SELECT) )
    {
      hb.addIndexedChild( createShuttle(context, lov, formName ) );
    }
    else
    {
      hb.addIndexedChild( createTable( context, lov, formName ) );
    }
    return hb;
  }
  
  /**
   * Create the Shuttle bean
   */
  protected UINode createShuttle(RenderingContext context, 
    ParametersLOV lov, String formName )
  {
    StackLayoutBean stackBean = new StackLayoutBean();
    ShuttleBean shuttle = new ShuttleBean();
    // Both shuttle lists are sized to show 14 rows at a time.
    int rowCount = 14;
    shuttle.setSize( rowCount );
    
    String eventSource = lov.getEventSource();
    String name = ParametersLOV.SHUTTLE_NAME;
    shuttle.setName( name );
    
    // Setup headers
    shuttle.setLeadingHeader( lov.getResourceString( "available" ));
    shuttle.setTrailingHeader( lov.getResourceString( "selected" ));
    
    // Setup leading footer
    NavigationBarBean leadingFooter = new NavigationBarBean();
    // The navigation bar pages the available list by the LOV's row block size, starting at
    // getStartRow with getMaximumRowCount as the upper bound, and submits the form when used.
    int blockSize = lov.getRowBlockSize();
    leadingFooter.setBlockSize( blockSize );
    leadingFooter.setFormName( formName );
    leadingFooter.setFormSubmitted(true);
    leadingFooter.setMaxValue( lov.getMaximumRowCount() );
    leadingFooter.setValue( lov.getStartRow() );
    // Named eventSource plus ALTERNATE_PARAMETERS_LOV_ID, the same name createTable gives its
    // table, so paging events carry one source name in both display modes.
    String footerName = eventSource + ParametersLOV.ALTERNATE_PARAMETERS_LOV_ID;
    leadingFooter.setName( footerName );
    
    // Add list to shuttle
    ListBean listBean = new ListBean();
    // Set to multiple
    listBean.setMultiple(true);
    
    // The available list shows only the current page of table data, using each item's shortLabel
    // as text and its ENCODED_VALUE as the option value.
    DataObjectList dataList = lov.getTableData();
    int len = dataList.getLength();
    String label, value;
    for (int i=0; i<len;i++)
    {
      DataObject item = dataList.getItem(i);
      label = (String)item.selectValue(context, "shortLabel");
      value = (String)item.selectValue(context, ParametersLOV.ENCODED_VALUE);
      OptionBean option = new OptionBean();
      // Replace all spaces with non-breaking spaces
      label = replaceNonBreakingSpaces( label );
      // Set the text
      option.setText(label);
      option.setValue(value);
      listBean.addIndexedChild(option);
    }
    
    // trailing list
    ListBean trailingBean = new ListBean();
    trailingBean.setMultiple(true);
   
    // The selected list is filled from getSelectedItems rather than from the page data, so earlier
    // choices stay visible while the available list is paged.
    List items = lov.getSelectedItems();
    len = items.size();
    for (int i=0; i< len; i++)
    {
      ParametersLOV.ParaItem item = (ParametersLOV.ParaItem)items.get(i);
      OptionBean option = new OptionBean();
      label =  item.getDisplayString();
      label = replaceNonBreakingSpaces( label );
      option.setText(label);
      option.setValue( item.getEncodedString() );
      trailingBean.addIndexedChild(option);
    }
    shuttle.setLeading(listBean);
    shuttle.setTrailing(trailingBean);
    shuttle.setLeadingFooter( leadingFooter );
    stackBean.addIndexedChild(shuttle); 
    
    // Add select and cancel to footer
    ContentFooterBean footer = new ContentFooterBean();
    UINode uiNode = createSelectCancelButtons(context, lov, true);
    footer.addIndexedChild(uiNode);
    stackBean.addIndexedChild(footer);
    
    // The shared parameters LOV script from ParametersRenderer is added only when that call
    // returns one.
    ScriptBean paraLOVScript = ParametersRenderer.getParametersLOVScriptBean( context );
    if ( paraLOVScript != null )
    {
      stackBean.addIndexedChild(paraLOVScript);
    }
    
    // Add apply LOV script
    ScriptBean sBean = getShuttleLOVScript(context, 
      formName, shuttle.getName(), lov.getTableData(), 
      lov.getLOVParameter().getReservedWords() );
    // The apply script is built from the shuttle's own name and the form name, which the
    // ShuttleProxy in the script uses to find the lists.
    stackBean.addIndexedChild(sBean);
    return stackBean;
  }
  
  protected UINode createTable(RenderingContext context, 
    ParametersLOV lov, String formName )
  {
    StackLayoutBean bean = new StackLayoutBean();
    TableBean tb = new TableBean();
    String name;
    String eventSource = lov.getEventSource();
    // The table takes the same eventSource plus ALTERNATE_PARAMETERS_LOV_ID name as the shuttle's
    // footer, and getTableLOVScript later reads that name back from tb.getName().
    name = eventSource + ParametersLOV.ALTERNATE_PARAMETERS_LOV_ID;
    tb.setName( name );
    
    tb.setWidth( "100%" );
    
    // Setup the table style
    tb.setTableFormat( TableStyle.getRowBandingFormat() );
    tb.setSummary( lov.getResourceString( "pa_lo_tableDesc" ) );
    
    // Create the column bean and set data
    // Column header
    String text = lov.getResourceString( "para__pa_values" );
    ColumnBean cb = new ColumnBean();
    TextNode textNode = new TextNode( text );
    cb.setColumnHeader( textNode );
    
    DictionaryData di = new DictionaryData( "width", "100%" );
    cb.setColumnFormat( di );
    
    // The single column shows each row's "value" key, while the apply script returns the row's
    // ENCODED_VALUE, so the shown text and the returned string come from different keys.
    DataTextNode dt = new DataTextNode( "value" );
    cb.addIndexedChild(dt);
    tb.addIndexedChild(cb);
    
    // Setup footer
    tb.setMinValue( 1 );
    tb.setMaxValue( lov.getMaximumRowCount() );
    tb.setAlternateText( lov.getResourceString( "noItems" ) );
    tb.setBlockSize( lov.getRowBlockSize() );
    tb.setValue( lov.getStartRow());
    tb.setFormSubmitted(true);
    tb.setMaxValue( lov.getMaximumRowCount() );
    
    // Proxied to match the TableProxy that getTableLOVScript creates on this table's name to read
    // the selected row.
    tb.setProxied(true);
    tb.setTableData( lov.getTableData() );
    
    if ( lov.getLOVParameter().getProperty(Parameter.MULTI_SELECT) ==  false )
    {
      SingleSelectionBean sel = new SingleSelectionBean();
      // An index of -1 leaves nothing selected; for a large LOV the index is used as is, otherwise
      // it is shifted to the page, e.g. index 12 with start row 11 gives 12 + 1 - 11 = 2.
      int si = lov.getSelectedIndex();
      if ( si != -1 )
      {
        // Add a check here for largeLOV and calculate selected.
        //
        if ( lov.getLOVParameter().isLargeLOV() )
        {
          sel.setSelectedIndex( lov.getSelectedIndex() );
        }
        else
        {
          sel.setSelectedIndex( lov.getSelectedIndex() + 1 - lov.getStartRow() );
        }
      }
      tb.setTableSelection( sel );
    }
    else
    {
      tb.setTableSelection( new MultipleSelectionBean() );
    }
    bean.addIndexedChild(tb);
    
    // Add okay and Cancel to footer
    ContentFooterBean footer = new ContentFooterBean();
    UINode uiNode = createSelectCancelButtons(context, lov, true);
    footer.addIndexedChild(uiNode);
    bean.addIndexedChild(footer);
    
    ScriptBean paraLOVScript = ParametersRenderer.getParametersLOVScriptBean( context );
    if ( paraLOVScript != null )
    {
      bean.addIndexedChild(paraLOVScript);
    }
    
    ScriptBean sBean = getTableLOVScript(context,
      tb.getName(), lov.getTableData(), lov.getLOVParameter().getReservedWords() );
    bean.addIndexedChild( sBean );
    return bean;
  }
  
  public static String replaceNonBreakingSpaces( String label )
  {
    if ( label == null )
    {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int k=0; k<label.length(); k++)
    {
      char ch = label.charAt(k);
      if ( ch == ' ' )
      {
        sb.append("\u00a0");
      }
      else
      {
        sb.append(label.charAt(k));
      }
    }
    return sb.toString();
  }
  
  /**
   * Return a scriptBean with a scripted method that needs
   * to be called on apply lov for the given table name.
   *
   * @param context
   * @param tableName
   * @param dataList
   * @param reservedWords
   * @return
   */
  
  protected ScriptBean getTableLOVScript(RenderingContext context, 
    String tableName, DataObjectList dataList, String[] reservedWords )
  {
    // The script defines _bi_applyLOV with two arrays, keywords from reservedWords and ids holding
    // each row's encoded value in row order; reservedWords must not be null because its length is
    // read, and an empty array yields "new Array()".
    ScriptBean scriptBean = new ScriptBean();
    
    StringBuffer sb = new StringBuffer();
    StringBuffer idList = new StringBuffer();
    sb.append("function _bi_applyLOV(){");
    
    // First create List of escaped characters
    StringBuffer keywords = new StringBuffer();
    keywords.append("var keywords = new Array(");
    
    int len = reservedWords.length;
    for (int i=0; i<len; i++ )
    {
      if (i > 0 )
      {
        keywords.append(",");
      }
      keywords.append("\"" + reservedWords[i] + "\"" );
    }
    keywords.append(");");
    sb.append( keywords.toString() );
    
    // create a list of value,ids for the table
    //
    len = dataList.getLength();
    idList.append("var ids = new Array(");
    String value;
    for ( int i=0; i< len; i++)
    {
      DataObject item = dataList.getItem(i);
      if (i> 0 )
      {
        idList.append(",");
      }
      value = (String)item.selectValue(context,
        ParametersLOV.ENCODED_VALUE);
      // Each encoded value passes through createStringLiteral before being wrapped in double
      // quotes, so it can sit inside a JavaScript string literal.
      idList.append( "\"" + CaboUtils.createStringLiteral(value) + "\"" );
    }
    idList.append(");");
    
    sb.append( idList.toString() );
    
    // Now the actual script
    sb.append("  var rValue = new Object();");
  
    // Add a proxy bean for the table and call the methods
    // Use TableProxy now.
    sb.append("var proxy = new TableProxy('"+tableName+"');");
    sb.append(" var index = proxy.getSelectedRow();");
    sb.append(" var o1;");
    sb.append(" var value;");
    sb.append(" var single;");

    // Add a check here for index != -1.
    sb.append(" if( index != -1) {");
    
    sb.append(" o1 = _getItemIndexAndValue(ids[index]);");
    sb.append(" value = _escapeSingleQ(o1.value, keywords);");
    sb.append(" index = _escapeSingleQ(o1.index, null);");
    sb.append(" single = false;");
    // single becomes true when the item splits into no index part, undefined or empty; e.g. an
    // item with value "East" and index "" yields single true.
    sb.append(" if( index == (void 0) || o1.index == \"\")");
    sb.append(" single = true;");
    sb.append(" rValue.value = value;");
    sb.append(" rValue.index = index;");
    sb.append(" rValue.single = single;");
    // The result goes onto the top window as myDataValue, an object with value, index and single,
    // so code in other frames can read it.
    sb.append("top.myDataValue = rValue;}");
    sb.append("}");
    scriptBean.setText( sb.toString() );
    return scriptBean;
  }
  
  /**
   * Return a scriptBean with a scripted method that needs
   * to be called on apply lov for the given list name.
   *
   * @param context
   * @param formName
   * @param listName
   * @param list
   * @param reservedWords
   * @return
   */
  protected ScriptBean getShuttleLOVScript(RenderingContext context, 
    String formName, String listName, DataObjectList list, 
    String[] reservedWords )
  {
    ScriptBean scriptBean = new ScriptBean();
    
    StringBuffer sb = new StringBuffer();
    sb.append("function _bi_applyLOV(){");
    
    // First create List of escaped characters
    StringBuffer keywords = new StringBuffer();
    keywords.append("var keywords = new Array(");
    
    int len = reservedWords.length;
    for (int i=0; i<len; i++ )
    {
      if (i > 0 )
      {
        keywords.append(",");
      }
      keywords.append("\"" + reservedWords[i] + "\"" );
    }
    keywords.append(");");
    sb.append( keywords.toString() );
    

    // Now the actual script
    // Add a proxy bean for the list
    sb.append("var proxy = new ShuttleProxy('");
    sb.append( listName );
    sb.append("','");
    sb.append(formName);
    sb.append("');");
    // Now call the method getItems
    sb.append("var trailingItems = proxy.getItems(false);");
    sb.append("if(trailingItems != -1) {");
    sb.append("  var rValue = new Object();");
    sb.append("  var single = false;");
    sb.append("  var value = \"\";");
    sb.append("  var index = \"\";");
    
    sb.append("  var o; ");
    // The first item sets value and index; each later item appends a comma and its escaped part,
    // and a later item lacking a value or index sets single, e.g. items (A,1) and (B,2) give value
    // "A,B" and index "1,2" before escaping.
    sb.append("  for (var i = 0; i < trailingItems.length; i++) {");
    sb.append("  o = _getItemIndexAndValue(trailingItems[i].value);");
    sb.append("  if (i > 0) { ");
    // Handle single case
    sb.append("      if( o.value != (void 0) && o.value != \"\")");
    sb.append("        value = value + \",\" + _escapeSingleQ(o.value,keywords );");
    sb.append("      else");
    sb.append("        single = true;");
    sb.append("      if( o.index != (void 0) && o.index != \"\")");
    sb.append("        index = index + \",\" + _escapeSingleQ(o.index, keywords);");
    sb.append("      else");
    sb.append("        single = true;}");
    sb.append("  else { value =  _escapeSingleQ(o.value, keywords); ");
    sb.append("         index = _escapeSingleQ(o.index, keywords)}");
    sb.append("}");
    
    sb.append(" rValue.value = value;");
    sb.append(" rValue.index = index;");
    sb.append(" rValue.single = single;");
    sb.append("top.myDataValue = rValue;");
    sb.append("}");
    sb.append("}");
    scriptBean.setText( sb.toString() );
    return scriptBean;
  }
  
  
  
}
