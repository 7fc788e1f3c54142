package oracle.dss.thin.laf.browser.tools.query;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import oracle.cabo.share.url.URLEncoder;
import oracle.cabo.ui.NodeUtils;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.FormValueBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.dataSource.common.InvalidMetadataException;
import oracle.dss.dataSource.common.Query;
import oracle.dss.datautil.DataUtils;
import oracle.dss.metadataManager.common.MDDimension;
import oracle.dss.metadataManager.common.MDMeasure;
import oracle.dss.metadataManager.common.MetadataManagerServices;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.dataView.ThinDataviewUtils;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.thin.beans.tools.BaseSortTool;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.thin.beans.tools.ViewSortTool;
import oracle.dss.thin.beans.tools.query.SortTool;
import oracle.dss.thin.beans.tools.query.SortToolBean;
import oracle.dss.util.BIBaseException;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

public class SortToolRenderer
	implements Renderer
{
	/**
	 * render
	 * Render method will make use of CABO functions to render the
	 * Sort Tool.
	 *
	 * @param context - the rendering context
	 * @param node - the node to render
	 */
	public void render(RenderingContext context, UINode node) throws java.io.IOException
	{
		BaseSortTool sortTool = null;
		SortTool sortBean = null;

		// Get the sort tool from the sort tool bean
		Object obj = node.getAttributeValue(context, SortToolBean.SORT_TOOL_ATTR);
		if (obj instanceof SortTool)
		{
			sortBean = (SortTool) obj;
			sortTool = sortBean.getContainer();
		}

		// Without a SortTool attribute, a new tool and bean are used so rendering can continue,
		// and the missing requirement is logged.
		if (sortTool == null)
		{
			// logger exception message about requirement of ViewSortTool within
			// SortTool
			sortTool = new ViewSortTool();
			sortBean = new SortTool();
			context.getErrorLog().logMessage(MessageFormat.format(
					sortTool.getResourceString("19051"),
					new String[] {"SortTool", "SortToolBean"}));
		}

		String tag = sortTool.getEventOrigin();

		String formName = CaboUtils.getParentFormName(context, node);

		// make sure parent node is a form node
		if (CaboUtils.renderParentFormNull(context, node, formName, sortTool))
			return;
		
		URLEncoder encoder = CaboUtils.getURLEncoder(context);

	    // Partial page submit is used only when both the client and the tool allow it. Otherwise
	    // the choices pass null targets and the whole page is submitted.
	    int JPS_Support = (CaboUtils.supportsPartialPage(context) && sortTool.isPartialRenderEnabled()) ? 1 : 0;
	    String[] targets = BaseViewTool.getPartialTargets(context, sortTool);

		// browser type
		boolean isNS = CaboUtils.isNetscape(context);
		SpacerBean spaceBean = new SpacerBean(3, 1);
		SpacerBean blank10By1 = new SpacerBean(10, 1);

		// create onChange auto submit parameters for the choices
		String rowID = SORT_CONTROLS_ROW + tag;
		String eventSource = sortTool.getEventSource();
		// Only the dimension and type choices auto-submit, because changing them rebuilds the
		// other lists. The qualifier and order choices take effect only through Go.
		String[][] singleParams = new String[][]{ 
			{"source", eventSource},
			{"bi_cPath", tag}, 
			{"event", "bi_autoSubmit"}};

		// Partial refresh targets the controls row. Its ID must stay equal to the ID set on
		// sortTable.
		String targetArray[] = 
		{
			rowID
		};

		// Add onAutoSubmit event for the sortDimension ChoiceBean ...
		ChoiceBean dimensionChoice;
		String sd = encoder.encodeParameter("bi_sd" + tag);
		dimensionChoice = new ChoiceBean(sd);
		dimensionChoice.setShortDesc(sortTool.getResourceString("sortDimension"));
		dimensionChoice.setID("_bi_sd" + tag);

		dimensionChoice.setOnChange(CaboUtils.getBaseSubmitFormScript(context,
						false, true, false, formName, null, null,
						singleParams, null,
						true, (JPS_Support!= 0) ? targetArray : null));

		// Add onAutoSubmit event for choiceBean
		ChoiceBean typeChoice;
		String sc = encoder.encodeParameter("bi_sc" + tag);
		typeChoice = new ChoiceBean(sc);
		typeChoice.setShortDesc(sortTool.getResourceString("sortType"));
		typeChoice.setID("_bi_sc" + tag);
		typeChoice.setOnChange(CaboUtils.getBaseSubmitFormScript(context,
						false, true, false, formName, null, null,
						singleParams, null,
						true, (JPS_Support!= 0) ? targetArray : null));
		
		// Qualifier choice
		ChoiceBean qualifierChoice;
		String sq = encoder.encodeParameter("bi_sq" + tag);		
		qualifierChoice = new ChoiceBean(sq);
		qualifierChoice.setShortDesc(sortTool.getResourceString("sortQualifier"));
		qualifierChoice.setID("_bi_sq" + tag);

		// Order direction choice
		ChoiceBean orderChoice;
		String so = encoder.encodeParameter("bi_so" + tag);		
		orderChoice = new ChoiceBean(so);
		orderChoice.setShortDesc(sortTool.getResourceString("sortDirection"));
		orderChoice.setID("_bi_so" + tag);

		// Row holding all the sort controls
		RowLayoutBean sortTable = new RowLayoutBean();
		// This must equal rowID, which the auto-submit choices name as their partial target.
		sortTable.setID(SORT_CONTROLS_ROW + tag);

		// get the data access and the current sort dimension of the tool
		DataAccess da = sortTool.getDataAccess();
		String dim = sortTool.getSortDimension();

		// These two variables are used to know
		// if the measureDimension is present on an edge
		// measureEdge is set to the edge which has the
		// measure dimension (0,1 or 2) or -1 if not present
		// chosenDimEdge is the edge on which the sort dimension
		// was previously chosen.
		int measureEdge = -1;
		int chosenDimEdge = -1;

		boolean timeDimensionPresent = false;
		String measureUniqueID = null;
		
	    String dimensionName = " ";
		String qualifiersLabel = "";
		
		ThinDataviewCommon view = null;
		String[][][] dimensionData = null;

		int startRow = 0;
		int startCol = 0;
		int rowBlockSize = 0;
		int colBlockSize = 0;

		MetadataManagerServices manager = null;
		boolean pagerDisplayed = false;

		// Without a view, grid bounds stay 0, no dimension labels are read and no metadata manager
		// is found.
		if (sortTool.getView() != null)
		{
			view = sortTool.getView();
			
			// We need view metadata
			if (view instanceof ThinGridView) 
			{
		        startRow = ((ThinGridView) view).getStartRow();
		        startCol = ((ThinGridView) view).getStartColumn();
		        rowBlockSize = ((ThinGridView) view).getHTMLRowBlockSize();
		        colBlockSize = ((ThinGridView) view).getHTMLColumnBlockSize();

			}
			dimensionData = ThinDataviewUtils.getDimNamesAndLabels(sortTool, 
								view, da, null, false, true, true, true, startRow, startCol); 
			   
			// Check if the paging Control is displayed or not
			pagerDisplayed = view.isPagingControlVisible();
			
			// get the metadata Manage from the Query and then find the measureDimension
			if (view.getDataSource() instanceof Query)
			{
				Query q = (Query)view.getDataSource();
				manager = q.getMetadataManager();
				
				// Get the identifier of the measure dimension (only one allowed)
				try
				{
					MDDimension measureDim = q.getMeasureDim();
					// With no measure dimension, measureUniqueID stays null and every dimension is
					// listed.
					if (measureDim != null)
						measureUniqueID = measureDim.getUniqueID();
				}
				catch (InvalidMetadataException e)
				{
					// log error retrieving measureDim
					sortTool.getErrorHandler().error(e, 
							this.getClass().getName(), "render()");
				}
			}
		}
		
		try
		{
			// iterate through the dataAccess to build the list of
			// allowed dimensions.
			// if da == null; fill the list with a sample value
	        if (da != null) 
			{
				// get the number of edges
				int edgeCount = da.getEdgeCount();
				for (int i = 0; i < edgeCount; i++)
				{
					// include the page edge only if the paging control is visible
					if (i > DataAccess.PAGE_EDGE || (!pagerDisplayed && i == DataAccess.PAGE_EDGE)) 
						continue;
					
					// get the number of dimension so stacked on an edge
					int ltCount = da.getLayerCount(i);
					for (int j = 0; j < ltCount; j++)
					{
						String d = (String) da.getLayerMetadata(i, j, "dimName");
			
						// check if the measure Dimension is on the edge 
						// if not create an option choice for this dimension
						if (measureUniqueID != null && measureUniqueID.equals(d))
						{
							// The measure dimension is never offered as a sort dimension. Its edge
							// is remembered so getSliceLabel can match measure members.
							measureEdge = i;
						}
						else 
						{
						    // Build the dimension selection List
						    // check if the dimension is already chosen
							if (dim == null)
								dim = d;
																
							// dimensionData is indexed [edge][layer]. Field 1 is the abbreviation
							// and field 2 the description.
							String dimAbbre = (dimensionData[i][j][1]);
							String dimDesc  = (dimensionData[i][j][2]);
			                if (dimDesc == null)
			                {
			                    dimensionName = MessageFormat.format(sortTool.getResourceString("r_dim"),
			                        new String[] {dimAbbre});
			                }
			                else
			                {
			                    dimensionName = MessageFormat.format(sortTool.getResourceString("r_dim_d"),
			                        new String[] {dimAbbre, dimDesc});
			                }
			                
							// The option value is "edge*layer", for example "1*0" for the first
							// layer on edge 1.
							String value = i + "*" + j;
							OptionBean optionChoice = new OptionBean(dimensionName, value);

							// check if this dimension has been chosen already as a sort
							// dimension
							if (dim != null && dim.equals(d))
							{
								optionChoice.setSelected(true);
								chosenDimEdge = i;
							}

							if (manager != null)
				    	    {
								MDDimension dimension = manager.getDimensionByUniqueID(d);
					    	    if (dimension != null)
			    	            {
				    	            // check if timedimension present
			    	                if (dimension.isTimeDimension())
			    	                {
			    	                    // This holds the time dimension's position only for now
			    	                    // and is reset to empty before it is reused as the
			    	                    // qualifier label. The flag tells whether any time
			    	                    // dimension seen is the selected one.
			    	                    qualifiersLabel = i + "*" + j;
			    	                    timeDimensionPresent |= optionChoice.isSelected();
			    	                }
			    	            }
				    	    }
				    	    
							// add the optionChoice to the dimensionChoice Element
							dimensionChoice.addIndexedChild(optionChoice);
						} // end dimension if/else
					} // for ltCount
				}// for edgecount
				
			} // if dataAccess not null
		    else
		    {
				// use properties/resource String instead
				String dimensionSTR = sortTool.getResourceString("sampleDim");
				// Without data access, one sample option is shown whose value equals its label.
				OptionBean opt1 = new OptionBean(dimensionSTR, dimensionSTR);
				dimensionChoice.addIndexedChild(opt1);
			}

		    // Adds the options to be created
		    String type = sortTool.getSortType();

		    // fall back to the name sort when the chosen type is not available
			if ((type == null) ||
				((!timeDimensionPresent) && (type.equals("c"))) ||
				((chosenDimEdge >= DataAccess.PAGE_EDGE) && (type.equals("m"))))
			{
			    type = "a";
			}

		    boolean isMeasure = false;
		    
		    // Add the Qualifiers List
		    int measureRow = -1;
		    qualifiersLabel = "";
			
			OptionBean optionChoice;

			// I18N labels for the criteria
			optionChoice = new OptionBean(sortTool.getResourceString("name"), 
							"a", "a".equals(type));
			typeChoice.addIndexedChild(optionChoice);
			optionChoice = new OptionBean(sortTool.getResourceString("hierarchy"), 
							"h", "h".equals(type));
			typeChoice.addIndexedChild(optionChoice);

			if (timeDimensionPresent)
			{
				optionChoice = new OptionBean(sortTool.getResourceString("dateTime"), 
								"c", "c".equals(type));
				typeChoice.addIndexedChild(optionChoice);
			}

			// Measure criteria are offered only when the sort dimension is on the row or column
			// edge. Each option's value is the index into the measures array, not the measure's
			// ID.
			if ((chosenDimEdge != -1) && (chosenDimEdge < DataAccess.PAGE_EDGE))
		    {
				MDMeasure[] measures = sortBean.getQueryMeasures();
				String measID = sortTool.getSortMeasure();
				if (measures != null)
				{
					if (da != null)
					{
						for (int i = 0; i < measures.length; i++)
						{
							// only measures dimensioned by the sort dimension
							if (dim != null && DataUtils.isDimensionedBy(measures[i], dim))
							{
								String mID = measures[i].getUniqueID();
								String mDN = measures[i].getLongLabel();
								optionChoice = new OptionBean(mDN, Integer.toString(i));
								// A measure is preselected only when the type is "m" and its ID
								// equals the stored sort measure.
								optionChoice.setSelected(("m".equals(type) && mID.equals(measID)));
								typeChoice.addIndexedChild(optionChoice);
							}
						}
					}
				}

				if (("m".equals(type)) && (measID != null))
				{
					StringBuffer buf = new StringBuffer();
	
					// Set the Qualifiers list
					measureRow = chosenDimEdge;
					
					// qualifier slices come from the other of the row and column edges
					int qualifierEdge = (measureRow == DataAccess.COLUMN_EDGE) ? DataAccess.ROW_EDGE : DataAccess.COLUMN_EDGE;
					int lowerValue = 0;
					int maxValue = 0;
					String cur = "";
					int edgeExtent = da.getEdgeExtent(qualifierEdge);

					// Qualifiers are limited to the slices the grid currently shows. For example
					// startRow 20, block size 10 and extent 25 give slices 20 to 24. With no block
					// size, both bounds stay 0, so only the fallback option below can appear.
					if (qualifierEdge == DataAccess.ROW_EDGE && rowBlockSize > 0)
					{
						maxValue = Math.min(edgeExtent, startRow + rowBlockSize);
						lowerValue = startRow;
					}
					else if (qualifierEdge == DataAccess.COLUMN_EDGE && colBlockSize > 0)
					{
						maxValue = Math.min(edgeExtent, startCol + colBlockSize);
						lowerValue = startCol;
					}

					// Add the other dimensions of the sort dimension's edge except measures
					int slicerNumber = da.getLayerCount(chosenDimEdge);

					for (int i = 0; i < slicerNumber; i++)
					{
						cur = da.getLayerMetadata(chosenDimEdge, i, "dimName").toString(); 
						// The measure dimension and the sort dimension itself are left out of the
						// qualifier label.
						if (cur != null && !cur.equals(measureUniqueID) && !cur.equals(sortTool.getSortDimension()))
						{
							if (qualifiersLabel.length() > 0)
								qualifiersLabel += ", " ;
							qualifiersLabel +=  sortTool.getView().getMemberLabel(da, chosenDimEdge, i, 0);
						}
					}

					// in case of paging adds the selected member of page edge
					if (sortTool.getView().isPagingControlVisible())
					{
						slicerNumber = da.getLayerCount(DataAccess.PAGE_EDGE);
						// The current page slice is passed as the slice, so the label shows the
						// page member currently displayed.
						int pageSlice = da.getEdgeCurrentSlice(DataAccess.PAGE_EDGE);
						for (int i = 0; i < slicerNumber; i++)
						{
							cur = da.getLayerMetadata(DataAccess.PAGE_EDGE, i, "dimName").toString(); 
							if (cur != null && !cur.equals(measureUniqueID) && !cur.equals(sortTool.getSortDimension()))
							{
								if (qualifiersLabel.length() > 0)
									qualifiersLabel += ", " ;
								qualifiersLabel +=  sortTool.getView().getMemberLabel(da, DataAccess.PAGE_EDGE, i, pageSlice);
							}
						}
					}

					for (int i = lowerValue; i < maxValue; i++)
					{
						String mname = null;
						try
						{
							mname = getSliceLabel(sortTool.getView(), da, qualifierEdge, i, ", ", 
								measureEdge, measID);
						}
						catch (DataException e)
						{
							// log the failure and skip this slice
							sortTool.getErrorHandler().log(e.getMessage(),
								this.getClass().getName(), "getSliceLabel");
						}
						
						// Slices for which getSliceLabel returned null or an empty string get no
						// qualifier option.
						if (mname != null && mname.length() > 0)
						{
							if (qualifiersLabel.length() > 0)
								buf.append(mname).append(", ").append(qualifiersLabel);
							else 
								buf.append(mname);

							// The qualifier value is "edge*slice", for example "0*7". It is
							// preselected when it matches the stored qualifier edge and slice.
							cur = String.valueOf(qualifierEdge) + "*" + String.valueOf(i);
							
							optionChoice = new OptionBean(buf.toString(), cur, 
								((qualifierEdge == sortTool.getSortQualifierEdge()) && (i == sortTool.getSortQualifierSlice())));
							qualifierChoice.addIndexedChild(optionChoice);
							isMeasure = true;
							// A fresh buffer keeps each option's label separate.
							buf = new StringBuffer();
						}
					}

					// If no slice gave a label, a single preselected option made from the other
					// dimensions' labels points at the first displayed slice.
					if (!isMeasure)
					{
						// no slice label: use the other dimensions' labels alone
						if (qualifiersLabel.length() > 0)
						{
							cur = String.valueOf(qualifierEdge) + "*" + String.valueOf(lowerValue);
							optionChoice = new OptionBean(qualifiersLabel, cur, true);
							qualifierChoice.addIndexedChild(optionChoice);
							isMeasure = true;
						}
					}
				}
		    }
		    
			String dirn = "";
			if (type.equals("a"))
			{
				// Use i18n sort order and choices
				dirn = "d";
				optionChoice = new OptionBean(sortTool.getResourceString("ZtoA"), dirn);
				orderChoice.addIndexedChild(optionChoice);
				dirn = "a";
				optionChoice = new OptionBean(sortTool.getResourceString("AtoZ"), dirn);
				orderChoice.addIndexedChild(optionChoice);
			}
		    else if (type.equals("c"))
		    {
				dirn = "d";
				optionChoice = new OptionBean(sortTool.getResourceString("timeDesc"), dirn);
				orderChoice.addIndexedChild(optionChoice);
				dirn = "a";
				optionChoice = new OptionBean(sortTool.getResourceString("timeAsc"), dirn);
				orderChoice.addIndexedChild(optionChoice);
		    }
		    else
		    {
				dirn = "d";
				optionChoice = new OptionBean(sortTool.getResourceString("descending"), dirn);
				orderChoice.addIndexedChild(optionChoice);
				dirn = "a";
				optionChoice = new OptionBean(sortTool.getResourceString("ascending"), dirn);
				orderChoice.addIndexedChild(optionChoice);
		    }

		    // Every branch above adds the "d" option first, so index 0 is descending. Any stored
		    // order other than "d", including null, selects ascending.
		    orderChoice.setSelectedIndex("d".equals(sortTool.getSortOrder()) ? 0 : 1);

			// use the pattern with the qualifier only when qualifier options exist
			String format = "sortOrderNoQDR";
			
			// isMeasure is true only when at least one qualifier option was added, so the pattern
			// with the qualifier placeholder is used only then.
			if (isMeasure)
				format = "sortOrder";
			
			String sortOrder = sortTool.getResourceString(format);

			// Split the localized pattern into tokens and place the controls accordingly
			java.util.StringTokenizer st = new java.util.StringTokenizer(sortOrder, "{}");
			CellFormatBean cell = null;
			
			while (st.hasMoreTokens())
			{
				String locString = st.nextToken();
				if (locString.equals(DIMENSION_TOKEN))
				{
					cell = new CellFormatBean();
					cell.setStyleClass("OraFieldText");
					cell.addIndexedChild(dimensionChoice);
					sortTable.addIndexedChild(cell);
					sortTable.addIndexedChild(spaceBean);
					continue;
				}
	
				if (locString.equals(CRITERION_TOKEN))
				{
					cell = new CellFormatBean();
					cell.setStyleClass("OraFieldText");
					cell.addIndexedChild(typeChoice);
					sortTable.addIndexedChild(cell);
					sortTable.addIndexedChild(spaceBean);
					continue;
				}
				if (locString.equals(QUALIFIER_TOKEN))
				{
					cell = new CellFormatBean();
					cell.setStyleClass("OraFieldText");
					cell.addIndexedChild(qualifierChoice);
					sortTable.addIndexedChild(cell);
					sortTable.addIndexedChild(spaceBean);
					continue;
				}

				if (locString.equals(ORDER_TOKEN))
				{
					cell = new CellFormatBean();
					cell.setStyleClass("OraFieldText");
					cell.addIndexedChild(orderChoice);
					sortTable.addIndexedChild(cell);
					sortTable.addIndexedChild(spaceBean);
					continue;
				}
	
				StyledTextBean simpTxt = new StyledTextBean(locString, "OraPromptText");
				cell = new CellFormatBean();
				cell.setWrappingDisabled(true);
				cell.setStyleClass("OraPromptText");
				cell.addIndexedChild(simpTxt);
				sortTable.addIndexedChild(cell);
				sortTable.addIndexedChild(spaceBean);
			}

			// Now add the go link
			ButtonBean classicGoBean = new ButtonBean();
			NodeUtils.setTextAndAccessKey(classicGoBean, sortTool.getResourceString("go"));
		    
			// Set the field properties in order to let CSS write short description
			// and append acesskey to the button if needed
			CaboUtils.setAccessKeyShortDesc(context, classicGoBean, 
				sortTool.getResourceString("accessFormat"), sortTool.getResourceString("go"),
				sortTool.getResourceString("sortDesc"));

			// Construct the eventTarget used for the go button
			EventTarget sortEventTarget = sortTool.getEventTarget("bi_sort");			

			// Go submits through partial page with the tool's partial targets, whereas the
			// advanced link below does a full form submit.
			classicGoBean.setOnClick(CaboUtils.getPartialPageSubmitFormScriptWithEventTarget(context,
						false, true, true, formName, eventSource, tag, tag,
						"bi_sort", null, sortEventTarget, targets));
			sortTable.addIndexedChild(classicGoBean);

			if (sortTool.isAdvancedLinksDisplayed())
			{
				// Get the advanced dialog link
				LinkBean advSortBean = new LinkBean();
				
				String advancedLabel = sortTool.getAdvancedLinkLabel();
				if (advancedLabel == null)
					advancedLabel = sortTool.getResourceString("sortAdvanced");

				advSortBean.setText(advancedLabel);

				// Construct the eventTarget used for the advanced link
				EventTarget advSortEventTarget = sortTool.getEventTarget("bi_adSort");			

				advSortBean.setOnClick(CaboUtils.getSubmitFormScriptWithEventTarget(context,
						false, true, true, formName, eventSource, tag, tag,
						"bi_adSort", null, advSortEventTarget));
				sortTable.addIndexedChild(new SpacerBean(5, 1));				
				sortTable.addIndexedChild(advSortBean);
			}

			StringBuffer buf = new StringBuffer();

			ScriptBean bicoreScript = CaboUtils.getBICoreScriptBean(context);
			if (bicoreScript != null)
				sortTable.addIndexedChild(bicoreScript);
			
			ScriptBean mainScript = new ScriptBean();
			mainScript.setText(buf.toString());
			sortTable.addIndexedChild(mainScript);

			// Netscape resize script
			if (isNS)
			{
				buf = new StringBuffer(256);

				buf
						.append(
								"if(document.")
						.append(formName).append('.').append(sc).append(
								".options[0].value.length==0){");

				buf.append('}');
				sortTable.addIndexedChild(CaboUtils.getBINetscapeResizeScriptBean(context, buf.toString()));
			}

			StackLayoutBean sortStack = new StackLayoutBean();
			sortStack.addIndexedChild(sortTable);

			// page info flag
			FormValueBean pageInfo = new FormValueBean("bi_pi" + tag, "y");
			sortStack.addIndexedChild(pageInfo);

			// In an editable facet the stack keeps the node's ID; otherwise it takes the tool's
			// event origin.
			if (CaboUtils.isEditableFacet(context))
				sortStack.setID(node.getID());
			else
				sortStack.setID(sortTool.getEventOrigin());
			sortStack.render(context);	
		}
		catch (BIBaseException e)
		{
			// log error reading the data access
			sortTool.getErrorHandler().error(e, 
					this.getClass().getName(), "render()");
			// The checked data exception is logged and then rethrown unchecked, because render may
			// only throw IOException.
			throw new ThinRuntimeException("19426", 
						sortTool.getResourceString("19426"), e);
		}
	}

	private static final String SORT_CONTROLS_ROW = "bi_sortControlsRow";
	
	// Tokens of the localized sortOrder pattern
	protected static final String DIMENSION_TOKEN  = "REGION";
	protected static final String CRITERION_TOKEN  = "PROFIT";
	protected static final String QUALIFIER_TOKEN  = "2001";
	protected static final String ORDER_TOKEN  = "ASCENDING";

	// Return the list of members for a slice
	protected String getSliceLabel(ThinDataviewCommon view, DataAccess da, 
			int edge, int slice, String separator, int edgeCriteria, String measVal) throws DataException
	{
		// A null separator defaults to ", ".
		if (separator == null)
			separator = ", ";
		
		String value = "";
		String marker = null;
		
		// if (edge == edgeCriteria), means that the value of that dimension in DataAccess
		// must be equal to that contained in measVal
		boolean isMeasure = (edge != edgeCriteria);
		Object obj = null;
			
		int layerCount = da.getLayerCount(edge);
		for (int i = 0; i < layerCount; i++)
		{
			if (edge == edgeCriteria)
			{
				obj = da.getMemberMetadata(edge, i, slice, "value");
				marker = (obj == null ? null : obj.toString());
			
				if (marker != null && marker.equals(measVal))
				{
					isMeasure = true;
					continue;
				}
			}
	
			if (value.length() > 0)
				value += separator;
	
			value += view.getMemberLabel(da, edge, i, slice);
		}

		if (isMeasure)
        {
            value = value.trim();
            
            return value;
        }
		
		return null;
	}
}
