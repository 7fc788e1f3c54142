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
import oracle.cabo.ui.beans.ScriptBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.ChoiceBean;
import oracle.cabo.ui.beans.form.OptionBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.dss.bicontext.BIContext;
import oracle.dss.selection.step.Step;
import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.beans.EventTarget;
import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.tools.BaseViewTool;
import oracle.dss.thin.beans.tools.query.FavoriteTool;
import oracle.dss.thin.beans.tools.query.FavoriteToolBean;
import oracle.dss.util.DataAccess;
import oracle.dss.util.DataException;

/**
 * Renders the Favorites Tool.
 */
public class FavoriteToolRenderer implements Renderer
{
	
	/**
	 * Constant representing the ACTION token.
	 */
	protected static final String ACTION_TOKEN = "ACTION";
	
	/**
	 * Constant representing the DIMENSION token.
	 */
	protected static final String DIMENSION_TOKEN = "PRODUCTS";
	
	/**
	 * Constant representing the FAVORITE token.
	 */
	protected static final String FAVORITE_TOKEN = "MY FAVORITES";

	/**
	 * Default constructor.
	 */
	public 
	FavoriteToolRenderer ()
	{
		// NOP
	}//ctor

	/**
	 * Renders the Favorites Tool by the specified RenderingContext for the specified
	 * UINode.
	 * @param context		rendering context
	 * @param node			UINode
	 */
	public void render(RenderingContext context, UINode node)
		throws IOException
	{

		// Get the FavoritesTool bean. Use it to get all
		// the info we need
		Object obj = node.getAttributeValue(
			context, FavoriteToolBean.FAVORITE_TOOL_ATTR);
		// A value of any other type is treated the same as a missing one.
		FavoriteTool favBean = null;
		if (obj instanceof FavoriteTool)
		{
			favBean = (FavoriteTool) obj;
		}
		// Fallback bean used only to log the locale-specific message; rendering continues with it.
		if (favBean == null)
		{
			favBean  = new FavoriteTool();
			// get the locale and set the locale on the bean
			// so that it may load the appropriate resource bundle.
			favBean.setLocale(context.getLocaleContext().
				getLocale());

			String fmt = favBean.getResourceString("19051");
			Object[] args = new Object[] {
				"FavoriteTool","FavoriteToolBean"};
			String msg = MessageFormat.format(fmt, args);
			context.getErrorLog().logMessage(msg);
		}

		BIContext biContext = favBean.getBIContext();

		// The event origin is appended to every parameter name, element ID and script array name
		// below. Two tools with different origins on one page therefore keep separate names.
		String tail = favBean.getEventOrigin();
		String formName=CaboUtils.getParentFormName(context, node);
		if(CaboUtils.renderParentFormNull(context, node, formName, favBean))
			return;
		
		URLEncoder encoder = CaboUtils.getURLEncoder(context);

		String[] partialTargets = BaseViewTool.getPartialTargets(
			context, favBean);
		
		// is current browser Netscape?
		boolean isNS = CaboUtils.isNetscape(context);

		//**** create the layout container and a spacer for 
		//       in between the 3 labels ****
		//layout
		RowLayoutBean layout = new RowLayoutBean();

		//spacer
		SpacerBean sBean = new SpacerBean(3,1);	
		
		// **** create choice beans ****
		String paramName = encoder.encodeParameter("bi_dim" + tail);
		String IDName = "_bi_dim" + tail;
		String favParam = encoder.encodeParameter("bi_fav" + tail);
		String favID = "_bi_fav" + tail;
		String actionParam = encoder.encodeParameter("bi_action" + tail);
		String actionID = "_bi_action" + tail;
		
		ChoiceBean dimChoice = new ChoiceBean(paramName);
		dimChoice.setID(IDName);
		ChoiceBean favChoice = new ChoiceBean(favParam);
		favChoice.setID(favID);
		ChoiceBean actionChoice = new ChoiceBean(actionParam);
		actionChoice.setID(actionID);

		// **** populate choice beans ****
		OptionBean opBean;
		
		// **** Add choice beans to the layout with given labels ****
		addChoice(layout, dimChoice, favBean.getResourceString("favoritesDimension"), sBean);
		// Choices appear as dimension, action, favorite. Each choice must already have its ID,
		// which addChoice uses for the label.
		addChoice(layout, actionChoice, favBean.getResourceString("favoritesAction"), sBean);
		addChoice(layout, favChoice, favBean.getResourceString("favoritesFavorite"), sBean);

		//**** Populate the Choice bean, actionChoice, with values ****
		populateActionOptions(favBean, actionChoice);
		
		//**** Populate the Choice bean, dimChoice, with values ****
		// - get list of dimensions from favBean
		// - generate a valid array of 'dimVals' - each option value is 
		//	 unique to each form generated. add these values and build 
		//   the dimChoice with the current dimension selected.
		// - dimVals will be used as a key into favNames and favPaths.
		Hashtable dimVals = getCurrentDimensionsMetadata(favBean);
		String currentDimension = favBean.getCurrentDimension();

		// An empty table is kept as is and yields no dimension options. Only null gets a one-entry
		// placeholder whose key and label are both the sampleDim resource.
		if (dimVals == null)
		{
			dimVals = new Hashtable();
			String newDim = favBean.getResourceString("sampleDim");
			
			dimVals.put(newDim, newDim);

		}

		// - get current favorites from favBean.
		// - use dimVals and currentDimension and favorites to
		//   build the favChoice
		// - favChoice will have favorites shown based on selected option in dimChoice
		Hashtable favoritesTable = favBean.getFavoritesTable();
		Vector favoritesVector = null;

		//  Array names
		//  favoritesTable and favorite Names/Paths arrays
		//	are a mirror image of each other built with 
		//	corresponding names and ids from each other

		//arrays
		String favoriteNames=tail+"favoriteNames";
		String favoritePaths=tail+"favoritePaths";
		StringBuffer sa = new StringBuffer(); StringBuffer sb = new StringBuffer();
		MessageFormat mf = new MessageFormat(favBean.getResourceString("noFavorites"));
		int index1=0;

		if (dimVals != null)
		{
			// Hashtable order is unspecified, but options and array entries are appended in the
			// same pass, which keeps their indexes aligned.
			Enumeration myEnum = dimVals.keys();
			while (myEnum.hasMoreElements())
			{
				String thisDim = (String)(myEnum.nextElement());
				opBean = new OptionBean((String)(dimVals.get(thisDim)), thisDim);

				//**** select current option ****
				//   selecting the current dimension for the favChoice will
				//   change the favChoice. The populateChoice javascript method
				//   will populate the favParam Choice from FavoriteToolBean.getFavoritesTable().

				if (thisDim.equals(currentDimension))
					opBean.setSelected(true);

				//**** Add Option bean to the Selection Choice ****
				dimChoice.addOption(opBean);
				
				int si=1;	// 1 until the first favorite has been appended
				// these two string buffers will be used to build arrays in html which map names
				// to paths in favorites
				sa.append(favoriteNames);sa.append('[');sa.append(index1);sa.append(']');sa.append(" = new Array(");
				sb.append(favoritePaths);sb.append('[');sb.append(index1);sb.append(']');sb.append(" = new Array(");
									
				// adding favorites to the appropriate dimension if they exist.
				if (favoritesTable != null)
				{
					// list of favorites to a single dimension.
					favoritesVector  = (Vector) favoritesTable.get(thisDim);

					// Without a BIContext no favorite is listed, and the dimension gets the
					// no-favorites entry.
					if ((favoritesVector != null) && (biContext != null))
					{				
						Enumeration e = favoritesVector.elements();
						String path;

						while(e.hasMoreElements())
						{
							path = (String) e.nextElement();

							String name = "";
							try
							{

								// Parse the path to the favorite and produce
								// the true 'name' of the favorite.
								Name parsedPath = biContext.getNameParser(path).parse(path); 
								// The last component of the parsed path is the name shown to the
								// user.
								name = parsedPath.get(parsedPath.size() - 1);

							}
							catch (NamingException ne)
							{
								// A path that cannot be parsed aborts the whole render.
								throw new ThinRuntimeException("19425",
									favBean.getResourceString("19425"), ne);
							}

							// Only Netscape gets favorite options in the markup. Other browsers
							// get them solely from the populateChoice call in the page script.
							if(isNS)
							{
								// Netscape gets the options added directly
								opBean = new OptionBean(name, "");
								favChoice.addOption(opBean);
								
							}	

							//Quotes are around each string value
							if(si==0) {sa.append(',');sb.append(',');}
							sa.append('"');sa.append(CaboUtils.createStringLiteral(name));sa.append('"');
							sb.append('"');sb.append(CaboUtils.createStringLiteral(path));sb.append('"');
							si=0;	

						}
						
					}
				}
				// Place "No favorites" message if none are built for this dimension.
				if(si!=0)
				{
					// Placeholder entry: the name array gets the noFavorites message formatted
					// with the dimension label, or with the key when no label is stored. The path
					// array gets an empty string.
					String pattern = "";
					if(dimVals != null)
					{
						pattern = thisDim;
						if ((dimVals != null) && (dimVals.get(thisDim) != null))
							pattern = (String)dimVals.get(thisDim);
						pattern = mf.format(new String[]{pattern});
					}
					sa.append('"');sa.append(CaboUtils.createStringLiteral(pattern));sa.append('"');
					sb.append('"');sb.append('"');
					if(isNS)favChoice.addOption(new OptionBean(pattern,""));
				}
				// Closes this dimension's array literals. index1 ends up equal to the number of
				// dimension options.
				sa.append(");");sb.append(");");
				index1++;
			}
		}

			//setup the javascript for populating 
			//the 2nd Choice Box with favorite out of each dimension
			StringBuffer myQuery = new StringBuffer();
			// Builds populateChoice(favorite choice, names[selected], paths[selected]). It serves
			// as the dimension choice's onChange and also runs once from the page script to fill
			// the initial list.
			myQuery.append("populateChoice(");
			myQuery.append("document."); myQuery.append(formName); myQuery.append('.'); myQuery.append(favParam); myQuery.append(',');
			myQuery.append(favoriteNames); myQuery.append("[document.");myQuery.append(formName);
			myQuery.append('.'); myQuery.append(paramName); myQuery.append(".selectedIndex],");
			myQuery.append(favoritePaths); myQuery.append("[document.");myQuery.append(formName);
			myQuery.append('.'); myQuery.append(paramName); myQuery.append(".selectedIndex]");
			myQuery.append(");");

			dimChoice.setOnChange(myQuery.toString());	

		//**** Create the GO button. The GO button will submit to the current form ****
		ButtonBean buttonBean = new ButtonBean();

		NodeUtils.setTextAndAccessKey(buttonBean, favBean.getResourceString("go") );

		CaboUtils.setAccessKeyShortDesc(context, buttonBean, favBean.getResourceString("accessFormat"),
			favBean.getResourceString("go"), favBean.getResourceString("favoriteDesc"));

		// set onclick 
		EventTarget et = favBean.getEventTarget("bi_applyFav");
		buttonBean.setOnClick(CaboUtils.getPartialPageSubmitFormScriptWithEventTarget(
			context, false, true, true, formName, 
			favBean.getEventSource(), tail, tail, "bi_applyFav", null, et, partialTargets));

		layout.addIndexedChild(buttonBean);

		// output the name/path arrays
		StringBuffer sTemp = new StringBuffer(256);
		// Each array is declared with length index1 before the per-index assignments in sa and sb,
		// which would fail without the declaration. The populate call comes last so both arrays
		// exist when it runs.
		sTemp.append("var "); sTemp.append(favoriteNames);
		sTemp.append("=new Array("); sTemp.append(index1);
		sTemp.append(");"); sTemp.append(sa);sTemp.append("var ");sTemp.append(favoritePaths);
		sTemp.append("=new Array("); sTemp.append(index1);
		sTemp.append(");"); sTemp.append(sb);
		sTemp.append(myQuery);

	   //**** if we have a BiCoreScriptBean output it ****
	   ScriptBean bicsb = CaboUtils.getBICoreScriptBean(context);
	   // Added ahead of the inline script so it comes earlier in the layout.
	   if (bicsb != null)
	   {
		  layout.addIndexedChild(bicsb);
	   }

		//**** Add the change comboBox function call to the layout ****
		ScriptBean scrb = new ScriptBean();
		scrb.setText(sTemp.toString());
		layout.addIndexedChild(scrb);

		//**** Change the select box choices ****
			if(isNS)
			{
				// Netscape only: the populate call is repeated if the first favorite option has an
				// empty value, wrapped in the resize script bean.
				StringBuffer sTemp2 = new StringBuffer(256);
				sTemp2.append("if(document.");
				sTemp2.append(formName);
				sTemp2.append('.');
				sTemp2.append(favParam);
				sTemp2.append(".options[0].value.length==0){");
				sTemp2.append(myQuery.toString());
				sTemp2.append('}');
				scrb = 
					CaboUtils.getBINetscapeResizeScriptBean(context, sTemp2.toString());
				//**** Add the result to the layout ****
				layout.addIndexedChild(scrb);
			}
		// grab the advanced link label, if set to be displayed, and place it in a
		// layout.
		if (favBean.isAdvancedLinksDisplayed())
		{
			LinkBean linkBean = new LinkBean();

			String advLabel = favBean.getAdvancedLinkLabel();
			advLabel = (advLabel != null) ? advLabel : 
				favBean.getResourceString("favoritesAdvanced");
			linkBean.setText(advLabel);
			linkBean.setOnClick(CaboUtils.getSubmitFormScriptWithEventTarget(context,
				false,true,true,formName,favBean.getEventSource(),
				tail,tail,"bi_adFavorite",null,favBean.getEventTarget("bi_adFavorite")));
			layout.addIndexedChild(new SpacerBean(5,1));
			layout.addIndexedChild(linkBean);
		}

		if (favBean.isInvalidHierarchyErrorDisplayed())
		{
			// The flag is cleared once shown, so the error appears on a single render. In this
			// branch the layout gets no node ID.
			favBean.setInvalidHierarchyErrorDisplayed(false);
			InlineMessageBean imBean = new InlineMessageBean();
			imBean.addIndexedChild(layout);
			imBean.setMessageType("error");
			imBean.setMessage(favBean.getResourceString("favoritesHierarchyInvalid"));
			imBean.render(context);
		}
		else
		{
			//**** output the Layout ****
			if (CaboUtils.isEditableFacet(context))
			{
				// The node ID goes on the layout only in an editable facet.
				layout.setID(node.getID());
			}
			layout.render(context);
		}
	}

	/**
	 * Appends four children: label cell, spacer, choice cell, spacer. The same spacer node is
	 * added after every cell. The label points to cb's ID, so cb needs its ID before this call.
	 */
	protected void addChoice(RowLayoutBean rlb, ChoiceBean cb, String ch, SpacerBean sb)
	{
		StyledTextBean stb = new StyledTextBean(ch, "OraPromptText"); //label
			
			// label sits in left-aligned cell
		CellFormatBean labelCell = new CellFormatBean();
		labelCell.setWrappingDisabled(true);
		labelCell.setStyleClass("OraPromptText");
		labelCell.addIndexedChild(stb);
		rlb.addIndexedChild(labelCell);
		rlb.addIndexedChild(sb);
			
			// combo selection sits in right-aligned cell
		CellFormatBean choiceCell = new CellFormatBean();
		choiceCell.setStyleClass("OraFieldText");
		choiceCell.addIndexedChild(cb);
		rlb.addIndexedChild(choiceCell);
		rlb.addIndexedChild(sb);
		
		stb.setLabeledNodeID(cb.getID());		//labeled by
	}
	
	/**
	 * Action values are "0" to "3" in this fixed order. The option matching getCurrentAction is
	 * preselected, and any other value leaves none marked selected.
	 */
	protected void populateActionOptions(FavoriteTool favBean, ChoiceBean cb)
	{
		//**** populate the action choice items ****
		OptionBean opBean;
		
		int curAct = favBean.getCurrentAction();
		
		opBean = new OptionBean(favBean.getResourceString("favoritesSelect"), Integer.toString(Step.SELECT));
		opBean.setSelected((curAct == Step.SELECT)?true:false);
		cb.addOption(opBean);

		opBean = new OptionBean(favBean.getResourceString("favoritesAdd"), Integer.toString(Step.ADD));
		opBean.setSelected((curAct == Step.ADD)?true:false);
		cb.addOption(opBean);

		opBean = new OptionBean(favBean.getResourceString("favoritesKeep"), Integer.toString(Step.KEEP));
		opBean.setSelected((curAct == Step.KEEP)?true:false);
		cb.addOption(opBean);

		opBean = new OptionBean(favBean.getResourceString("favoritesRemove"), Integer.toString(Step.REMOVE));
		opBean.setSelected((curAct == Step.REMOVE)?true:false);
		cb.addOption(opBean);
		
	}
	
	/**
	 * Maps each dimension name listed by favBean.getDimensions() to its layer label in the current
	 * view. Returns an empty table when there is no view, model or data access. On a DataException
	 * the error handler is told and the entries gathered so far are returned. A dimension found on
	 * several layers keeps the last label.
	 */
	public Hashtable getCurrentDimensionsMetadata(
		FavoriteTool favBean)
	{
		// build hashtable.
		Hashtable dimNamesTable = new Hashtable();
		List names = favBean.getDimensions();

		// Get the view.
		ThinDataviewCommon view = favBean.getView();

		if ((view == null) || (view.getModel() == null))
			return dimNamesTable;

		try
		{
			DataAccess da = view.getModel().getDataAccess();

			Object dimension;
			String dimVal;
			
			if (da != null)
			{
				for (int i=0, total = da.getEdgeCount(); i<total; i++)
				{
					if (((view.getViewType() == 2) && (i == DataAccess.ROW_EDGE)) || ((i == DataAccess.PAGE_EDGE) && !view.isPagingControlVisible()))
						//  view type 2 skips edge 1; edge 2 is skipped
						//  unless the paging control is visible
					{
						continue;
					}

					for (int j = 0, jEnd = da.getLayerCount(i); j<jEnd; j++)
					{

						// Get dimension
						dimension = da.getLayerMetadata(i, j, "dimName");

						// Is this dimension in the tool's list of dimensions?
						if (names != null && names.contains(dimension))
						{
							// Then get the label in the current locale and put
							// in the hash.
							dimVal = view.getLayerLabel(da, i, j);
							
							// Hashtable rejects null keys and values, so layers lacking either are
							// skipped.
							if (dimension != null && dimVal != null)
							{
								dimNamesTable.put(dimension.toString(), dimVal.toString());
							}
						}
					}	// for j
				}	// for i
			}	// da != null
		}
		catch(DataException de)
		{
			favBean.getErrorHandler().error(de, getClass().getName(), "getCurrentDimensionsMetadata()");
		}

		return dimNamesTable;

	}


}//FavoriteToolRenderer
