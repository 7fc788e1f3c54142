/*
 * Renders a warning screen listing query estimates against a query limit, with a selectable table
 * of the affected worksheets. render takes the QueryConfirmation bean from the node, or builds a
 * default one and logs a message when none is set. It then builds a header with instruction text
 * and a table whose cells are bound by key to the per-row dictionaries from createTableData.
 * Column titles come from createColumnHeaderData. After rendering the header, it writes two
 * form-submit scripts, one for the cancel event and one for the confirm event. The private key
 * constants link the table's bound stamps to the row data.
 */
package oracle.dss.thin.laf.browser.progress;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.table.MultipleSelectionBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.BoundTextNode;
import oracle.cabo.ui.data.DataBoundValue;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.FileUtils;
import oracle.dss.thin.beans.progress.QueryConfirmation;

public class QueryConfirmationRenderer implements Renderer
{
	/**
	 * Image paths are relative and are appended to the image base URI from FileUtils.
	 */
	protected static final String
		_WARNING_IMAGE_SMALL = "bi/warningicon_status.gif",
		_WARNING_IMAGE_BIG = "bi/warningicon_pagetitle.gif";

	/**
	 * Data keys shared by the bound stamps in render and the dictionaries built in createTableData
	 * and createColumnHeaderData; renaming one side alone breaks the binding.
	 */
	private final static String
		VIEW_LOCATION = "_viewLocation",
		VIEW_NAME = "_viewName",
		VIEW_ESTIMATE = "_viewEstimate",
		VIEW_SELECTED = "_selected",
		SHOW_WARNING = "_showWarnging",
		HEADER_TEXT = "_headerText";
	 
	public void render(RenderingContext context, UINode node)
		throws IOException
	{
		QueryConfirmation qb
			= (QueryConfirmation) node.getAttributeValue(
							context,
							BIConstants.QUERY_CONFIRMATION_ATTR);

		if (qb == null)
		{
			qb = new QueryConfirmation();
			// get the locale and set the locale on the bean
			// so that it may load the appropriate resource bundle.
			qb.setLocale(context.getLocaleContext().
				getLocale());

			// The message is looked up by id in the locale set above and logged in the form
			// "BIB-<id> <text>".
			String id = "19054";
			String msg = qb.getResourceString(id);
			context.getErrorLog().logMessage(MessageFormat.
				format("BIB-{0} {1}", new String[] { id, msg }));
		}

		String formName=CaboUtils.getParentFormName(context, node);
		// Rendering stops here when CaboUtils reports the parent-form case as handled.
		if(CaboUtils.renderParentFormNull(context, node, formName, qb))
			return;

		String titleString = "Warning: ";
		String nickName = qb.getQueryConfirmationTitle();
		nickName = (nickName == null) ? "" : nickName;
		titleString = titleString + nickName;

		HeaderBean hbean = new HeaderBean(titleString,
			FileUtils.getImageBaseURI(context) +
				_WARNING_IMAGE_BIG);

		RowLayoutBean layoutBean = new RowLayoutBean();
		layoutBean.setWidth("65%");
		StyledTextBean instruction =
			new StyledTextBean("OraInstructionTextStrong");
		String instructionPattern =
			"At least one of your requested queries exceeds the query " +
			"execution limit of {0} minutes per query. If you would like to " +
			"run such queries, select the corresponding checkboxes";
		// The limit fills placeholder {0}; for example, a limit of 30 yields "...limit of 30
		// minutes per query...".
		String queryLimit = new Integer(qb.getQueryLimit()).toString();
		String instructionText =
			MessageFormat.format(instructionPattern, new String[] {queryLimit});
		instruction.setText(instructionText);
		layoutBean.addIndexedChild(instruction);

		hbean.addIndexedChild(layoutBean);
		SpacerBean space = new SpacerBean();
		space.setHeight(6);
		hbean.addIndexedChild(space);
		
		HeaderBean selectionBean = new HeaderBean("Select Worksheet(s) to Run");
		TableBean tableBean = new TableBean();
		tableBean.setName(qb.getThinBeanName());
		tableBean.setWidth("60%");

		tableBean.setProxied(true);
		tableBean.setFormSubmitted(false);

		//**** setup column headings ****
		tableBean.setColumnHeaderData(new ArrayDataSet(
			createColumnHeaderData()));
		// Each column header reads HEADER_TEXT from its matching entry in createColumnHeaderData.
		tableBean.setColumnHeaderStamp(new BoundTextNode(
			new DataBoundValue(HEADER_TEXT)));

		//**** setup column formats ****
		DictionaryData[] dd = new DictionaryData[3];
		// Formats follow the column order estimate, location, name, and their widths add up to
		// 100%.
		dd[0] = new DictionaryData("width", "20%");
		dd[0].put("columnDataFormat", "numberFormat");
		dd[1] = new DictionaryData("columnDataFormat", "textFormat");
		dd[1].put("width", "40%");
		dd[2] = new DictionaryData("columnDataFormat", "textFormat");
		dd[2].put("width", "40%");
		tableBean.setColumnFormats(new ArrayDataSet(dd));

		//**** setup ALL the table Body Rows***
		RowLayoutBean rlb = new RowLayoutBean();

		ImageBean warningImage = new ImageBean(
			FileUtils.getImageBaseURI(context) +
				_WARNING_IMAGE_SMALL);
		// The small warning icon is drawn only in rows whose SHOW_WARNING value is true.
		warningImage.setAttributeValue(UIConstants.RENDERED_ATTR,
			new DataBoundValue(SHOW_WARNING));
		
		rlb.addIndexedChild(warningImage);
		
		SpacerBean space2 = new SpacerBean();
		space2.setWidth(4);
		rlb.addIndexedChild(space2);
		
		StyledTextBean numberText = new StyledTextBean("OraInstructionText");
		numberText.setTextBinding(new DataBoundValue(VIEW_ESTIMATE));
		rlb.addIndexedChild(numberText);

		// The first column is this composite of icon, 4-pixel spacer and estimate text.
		tableBean.addIndexedChild(rlb);

		//String	
		StyledTextBean textBean = new StyledTextBean("OraInstructionText");
		textBean.setTextBinding(new DataBoundValue(VIEW_LOCATION));
		tableBean.addIndexedChild(textBean);

		textBean = new StyledTextBean("OraInstructionText");
		textBean.setTextBinding(new DataBoundValue(VIEW_NAME));
		tableBean.addIndexedChild(textBean);
		
		MultipleSelectionBean msb = new MultipleSelectionBean();
		// Checkbox state comes from VIEW_SELECTED, which createTableData sets true only for rows
		// under the limit.
		msb.setSelectedBinding(new DataBoundValue(VIEW_SELECTED));
		tableBean.setTableSelection(msb);

		// A null estimates table is replaced by an empty one, so the table renders with zero rows.
		tableBean.setTableData(new ArrayDataSet(createTableData(qb.getQueryEstimates() == null
			? new Hashtable() : qb.getQueryEstimates(), qb.getQueryLimit())));	

		selectionBean.addIndexedChild(tableBean);

		hbean.addIndexedChild(selectionBean);
		hbean.render(context);

		String[][] params = new String[0][];

		ScriptBean script = new ScriptBean();
		// Both scripts target the same form and differ only in event name: bi_cancel here and
		// bi_queryCof below.
		String scriptText = CaboUtils.getViewToolSubmitFormScript(
			context, formName, qb.getEventSource(), qb.getEventOrigin(), 
			null, "bi_cancel", params, qb.getEventTarget("bi_cancel"));
		script.setText(scriptText);

		script.render(context);

		script = new ScriptBean();
		scriptText = CaboUtils.getViewToolSubmitFormScript(
			context, formName, qb.getEventSource(), qb.getEventOrigin(), 
			null, "bi_queryCof", params, qb.getEventTarget("bi_queryCof"));
		script.setText(scriptText);
		script.render(context);
	}

	/**
	 * Builds one row per table entry, in Hashtable enumeration order, which is unsorted. Keys must
	 * be Strings and values must be numeric Strings; any other value fails in the cast or in the
	 * Integer parse.
	 */
	protected DataObject[] createTableData(Hashtable table, int qLimit)
	{
		DictionaryData dd[] = new DictionaryData[table.size()];
		Enumeration e = table.keys();
		int i = 0;
		while(e.hasMoreElements())
		{
			dd[i] = new DictionaryData();
			String key = (String) e.nextElement();
			Integer value = new Integer( (String) table.get(key));
			String path = "";
			String name = "";
			// The key is split at its last slash; for example, "Sales/Q1/Sheet2" gives location
			// "Sales/Q1" and name "Sheet2", while a key with no slash gives an empty location.
			int slashIndex = key.lastIndexOf("/");
			if(slashIndex < 0)
			{
				name = key;
			}
			else
			{
				path = key.substring(0, slashIndex);
				name = key.substring(slashIndex + 1);
			}
			dd[i].put(VIEW_LOCATION, path);
			dd[i].put(VIEW_NAME, name);
			dd[i].put(VIEW_ESTIMATE, value.toString());

			// With a limit of 30, an estimate of 30 shows the warning and starts unchecked, while
			// 29 starts checked with no warning.
			if(value.intValue() >= qLimit)
			{
				dd[i].put(SHOW_WARNING, new Boolean(true));
				dd[i].put(VIEW_SELECTED, new Boolean(false));
			}
			else
			{
				dd[i].put(SHOW_WARNING, new Boolean(false));
				dd[i].put(VIEW_SELECTED, new Boolean(true));
			}
			i++;

		}
		return dd;
	}

	/**
	 * Titles must stay in the same order as the column formats and body stamps set up in render.
	 */
	protected DataObject[] createColumnHeaderData()
	{
		DictionaryData dd[] = new DictionaryData[3];

		dd[0] = new DictionaryData();
		dd[0].put(HEADER_TEXT,
			"Estimated Run Time (minutes)");
		
		dd[1] = new DictionaryData();
		dd[1].put(HEADER_TEXT, "Workbook");

		dd[2] = new DictionaryData();
		dd[2].put(HEADER_TEXT, "Worksheet");
		return dd;
	}
}
