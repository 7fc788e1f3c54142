/*
 * Dialog bean that turns posted form fields into parameter values for one or more views described
 * by a ParametersInfo, which setParametersInfo must supply before events arrive.
 * handleComponentEvent routes the select event to handleSelectParamsEvent, which writes each
 * view's posted values to its value mapping manager, and the LOV event to handlePreLovLaunchEvent.
 * That handler caches the typed values, finds the LOV parameter and keeps it for createLOV, the
 * next call, to build a ParametersLOV and reset that launch state. Static helpers quote and
 * unquote comma-separated values, leaving reserved words bare.
 */
package oracle.dss.thin.beans.parameter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinBeanDialog;
import oracle.dss.util.parameters.BIParameterException;
import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;
import oracle.dss.util.parameters.ParameterMap;
import oracle.dss.util.parameters.ParameterValueMappingManager;

public class Parameters extends ThinBeanDialog {

	private boolean _bPartialRenderEnabled = true;
	private ParametersInfo _parametersInfo = null;

	private String m_defaultName = "pa";

	private boolean _bUseTextFieldForAllParameter = true;
	private boolean _showViewTitle = false;
	private boolean _bShowHeader = false;

	/**
	 * Launch state, written by handlePreLovLaunchEvent and read, then reset, by createLOV.
	 */
	private String _initialParameterValue = null;
	private String _initialSearchInValue = null;
	private LOVParameter _initialLovParameter = null;
	private boolean _bRenderLOVLaunchScript = false;
	private String _lovId;

	/**
	 * The flag turns true on any retrieveCurrentValues call made with info set, even when no field
	 * was posted. The map is keyed by request name, e.g. "_p", or "v1._p" when there are several
	 * views.
	 */
	private boolean _hasCachedValues = false;
	private Map _cachedParameterValues = new HashMap();

	public boolean hasCachedValues() {
		return _hasCachedValues;
	}

	public void clearCachedValues() {
		_hasCachedValues = false;
		_cachedParameterValues.clear();
	}

	/**
	 * Returns the live map, so callers see later caching and clearing.
	 */
	public Map getCachedValues() {
		return _cachedParameterValues;
	}

	public void setParametersInfo(ParametersInfo pi) {
		_parametersInfo = pi;
	}

	public ParametersInfo getParametersInfo() {
		return _parametersInfo;
	}

	public boolean isUseTextFieldForAllLOVParameters() {
		return _bUseTextFieldForAllParameter;
	}

	public void setUseTextFieldForAllLOVParameters(boolean bUse) {
		_bUseTextFieldForAllParameter = bUse;
	}

	public void setShowHeader(boolean bShow) {
		_bShowHeader = bShow;

	}

	public boolean isShowHeader() {
		return _bShowHeader;
	}

	public void setShowViewTitle(boolean bShow) {
		_showViewTitle = bShow;
	}

	public boolean isRenderLovLaunchScript() {
		return _bRenderLOVLaunchScript;
	}

	public String getLovId() {
		return _lovId;
	}

	/**
	 * @param provider
	 */
	public int handleComponentEvent(QueryParameterProvider provider) {
		// Open the LOV Page
		if (provider.getQueryParameter("event").equalsIgnoreCase("bi_lo_frm_sb"))
				return handlePreLovLaunchEvent(provider);
		// Event names compare without case; any other event changes nothing and returns 1.
		if (provider.getQueryParameter("event").equalsIgnoreCase("bi_selectParams"))
				return handleSelectParamsEvent(provider);

		return 1; // same page
	}

	/**
	 * Sets the values the form posts on the views' value managers, keeping per view a message for
	 * each required parameter left empty. The form then shows the managers' values, or, after a
	 * mistake, the values as they were typed.
	 */
	public int handleSelectParamsEvent(QueryParameterProvider provider) {
		clearCachedValues();
		boolean bErrors = false;
		// Errors are kept per view, and one view's errors don't stop the remaining views from
		// being set.
		for (int i = 0; i < _parametersInfo.getViewNames().size(); i++) {
			String viewName = (String) _parametersInfo.getViewNames().get(i);
			Map errors = new HashMap();
			List viewParams = getViewParameters(viewName);
			for (int j = 0; j < viewParams.size(); j++)
				setParameterValue(provider, (Parameter) viewParams.get(j), (Parameter) viewParams.get(j), errors);
			_parametersInfo.addParameterExceptions(viewName, errors);
			// A message in any view makes the whole form redisplay the typed values.
			bErrors = bErrors || !errors.isEmpty();
		}
		if (bErrors)
			retrieveCurrentValues(provider);
		return 1;
	}

	/**
	 * @param provider
	 */
	public int handlePreLovLaunchEvent(QueryParameterProvider provider) {
		// Get parameter's values from query parameters; this will ensure that
		// any query paramerters of interest are cached

		retrieveCurrentValues(provider);

		// bi_lovID holds the request name of the field whose LOV was opened, and that field's own
		// posted text becomes the LOV's initial value.
		_lovId = provider.getQueryParameter("bi_lovID");
		_initialParameterValue = provider.getQueryParameter(_lovId);

		String myParaName = null, viewName = null;
		// The view is the part before the first dot, e.g. "v1._p" gives view "v1" and name "_p".
		// With no dot, or a dot at position 0, the first view is used.
		if (_lovId.indexOf('.') > 0) {
			viewName = _lovId.substring(0, _lovId.indexOf('.'));
			myParaName = _lovId.substring(_lovId.indexOf('.') + 1);
		} else {
			myParaName = _lovId;
			viewName = (String) _parametersInfo.getViewNames().get(0);
		}

		List viewParams = getViewParameters(viewName);
		for (int j = 0; j < viewParams.size(); j++) {
			Parameter para = (Parameter) viewParams.get(j);
			// The first LOV parameter with that HTML name is kept; a non-LOV parameter of the same
			// name is skipped.
			if (this.getParameterHTMLName(para).equals(myParaName)) {
				if (!(para instanceof LOVParameter))
					continue;
				else {
					_initialLovParameter = (LOVParameter) para;
					break;
				}
			}

		}
		// check lov type index based or not then check for label
		if (_initialLovParameter.getDisplayValueType().contains("indexed"))
			_initialSearchInValue = provider.getQueryParameter(_lovId
					+ "_choice");

		// Dependency values are set using the LOV parameter's reserved words and with no error
		// map, so no required check holds them back.
		setParameterDependenciesValues(provider, _initialLovParameter);
		// need LOV
		_bRenderLOVLaunchScript = true;

		return 0; // child page
	}

	public void retrieveCurrentValues(QueryParameterProvider provider) {
		// Copies each view's posted fields into the cache so the form can show what was typed.
		// Fields not posted are not cached, and earlier entries under those names remain.
		ParametersInfo pi = getParametersInfo();
		if (pi == null)
			return;
		_hasCachedValues = true;
		boolean bIsOneView = true;
		// Names get a view prefix only when there is more than one view, matching the names
		// setParameterValue reads.
		if (pi.getViewNames().size() > 1) {
			bIsOneView = false;
		}

		Hashtable vp = pi.getViewToParametersTable();

		for (int i = 0; i < pi.getViewNames().size(); i++) {
			String viewName = (String) pi.getViewNames().get(i);
			List viewParams = getViewParameters(viewName);
			Parameter para;

			for (int j = 0; j < viewParams.size(); j++) {
				para = (Parameter) viewParams.get(j);
				String paramName = null;
				if (bIsOneView)
					paramName = this.getParameterHTMLName(para);
				else
					paramName = viewName + "." + this.getParameterHTMLName(para);

				String sValue = provider.getQueryParameter(paramName);
				if (sValue != null) {
					_cachedParameterValues.put(paramName, sValue);
				}

				// add for handle dependency index parameter values
				if (para.getDisplayValueType().indexOf("indexed") != -1) {
					// add index and choice since its used in type
					String choice_paramName = null;
					String value_paramName = null;
					String index_paramName = null;

					if (bIsOneView) {
						choice_paramName = this.getParameterHTMLName(para)
								+ "_choice";
						value_paramName = this.getParameterHTMLName(para)
								+ "_value";
						index_paramName = this.getParameterHTMLName(para)
								+ "_index";
					} else {
						choice_paramName = viewName
								+ "."
								+ this.getParameterHTMLName(para)
								+ "_choice";
						value_paramName = viewName + "."+ this.getParameterHTMLName(para)+ "_value";
						
						index_paramName = viewName + "."+ this.getParameterHTMLName(para)+ "_index";
					}

					String choiceSValue = provider.getQueryParameter(choice_paramName);
					if (choiceSValue != null)_cachedParameterValues.put(choice_paramName, choiceSValue);
						String valueSValue = provider.getQueryParameter(value_paramName);
						if (valueSValue != null)
							_cachedParameterValues.put(value_paramName, valueSValue);
						String indexSValue = provider.getQueryParameter(index_paramName);
						if (indexSValue != null)
							_cachedParameterValues.put(index_paramName, indexSValue);
					}
				}


		}
	}


	/**
	 * A view's own parameters, then those it shares with other views, which ParametersInfo keeps
	 * out of the views' lists.
	 */
	private List getViewParameters(String viewName) {
		// Copied, so adding the shared parameters leaves the stored list unchanged.
		List list = new ArrayList((List) _parametersInfo.getViewToParametersTable().get(viewName));
		// Each group maps a Parameter, or a Parameter[] array, to the names of the views that
		// share it. A key whose list names this view adds all of its parameters.
		Enumeration groups = _parametersInfo.getParameterToViewsTable().elements();
		while (groups.hasMoreElements()) {
			Hashtable group = (Hashtable) groups.nextElement();
			for (Enumeration keys = group.keys(); keys.hasMoreElements();) {
				Object key = keys.nextElement();
				if (((List) group.get(key)).contains(viewName))
					list.addAll(key instanceof Parameter ? Arrays.asList(key) : Arrays.asList((Parameter[]) key));
			}
		}
		return list;
	}

	public boolean isShowViewTitle() {
		return _showViewTitle;
	}

	/**
	 * @param provider
	 */
	public ChildThinBeanUI createLOV(QueryParameterProvider provider) {
		try {
			// Only handlePreLovLaunchEvent sets this, so a call without a launch event first
			// throws.
			if (_initialLovParameter == null)
				throw new RuntimeException("could not find the Parameter!");
			ParametersLOV lov = new ParametersLOV(_initialLovParameter);

			// set index option for the lov
			if (_initialLovParameter.getDisplayValueType().contains("indexed"))
			    lov.setSearchIn(_initialSearchInValue);
		
			// An empty posted value leaves the LOV's initial value unset.
			if ((_initialParameterValue != null) && (_initialParameterValue.length() > 0)) {
                 lov.setInitialValue(_initialParameterValue);
			}

			if (_parametersInfo.hasDependentParameters(_initialLovParameter))
				lov.setDependentParameters(true);

			return lov;
		} finally {
			_initialLovParameter = null;
			_initialSearchInValue = null;
			_initialSearchInValue = null;

			_bRenderLOVLaunchScript = false;
			_lovId = null;
		}

	}

	/**
	 * @param provider
	 * @param parameterUsedByShuttle
	 */
	private void setParameterDependenciesValues(QueryParameterProvider provider,
			LOVParameter parameterUsedByShuttle) {
		// Each parameter this LOV depends on takes its posted value before the LOV is built.
		if (parameterUsedByShuttle.getParameterDependencies() != null) {
			List plist = parameterUsedByShuttle.getParameterDependencies();
			for (int i = 0; i < plist.size(); i++)
				setParameterValue(provider, (Parameter) plist.get(i), parameterUsedByShuttle, null);
		}
	}

	/**
	 * Sets the posted value of para on its view's value manager, reading reserved words from
	 * escaping. With errors, a parameter not on the form is left as it is, and a required one left
	 * empty gets a message in errors, under its name, in place of a value.
	 */
	private void setParameterValue(QueryParameterProvider provider, Parameter para,
			Parameter escaping, Map errors) {
				String name, viewName;

				// The request name is the view name, a dot and the HTML name when there are several
				// views, and the HTML name when there is one.
				if (_parametersInfo.getViewNames().size() > 1) {
					viewName = this.getViewNameFromParameter(para);
					name = viewName + "." + this.getParameterHTMLName(para);
				} else {
					viewName = (String) _parametersInfo.getViewNames().get(0);
					name = this.getParameterHTMLName(para);
				}

				// Fields with several values post each one separately. Joined with commas they are
				// split again below, e.g. ["a", "'b,c'"] becomes "a,'b,c'" and then ["a", "b,c"].
				String[] posted = provider.getApplicationQueryParameterValues(name);
				String[] value = this.deescapeStringValue(posted == null ? null
						: String.join(String.valueOf(PARAMETER_SEPARATOR_CHAR), posted),
						escaping);
				// On the form path, a field that wasn't posted leaves the manager's value as it
				// is. On the dependency path (errors null), a null value goes on to the manager.
				if (errors != null && value == null)
					return;
				// Empty means an empty array, e.g. from a posted "" or from separators only; the
				// message is formatted with the parameter's prompt.
				if (errors != null && value.length == 0 && para.getProperty(Parameter.REQUIRED)) {
					errors.put(para.getName(), new BIParameterException(MessageFormat.format(
							getResourceString("pa_required"), new Object[] {para.getPrompt()})));
					return;
				}

				ParameterValueMappingManager pVMMgr = _parametersInfo
						.getParameterValueMappingManager(viewName);
				// check our dependent parameter using indexe type or not
				if (para.getDisplayValueType().indexOf("indexed") != -1) {
					// check for Dependent parameter using label(display value)
					String searchInValue = provider.getQueryParameter(name
							+ "_choice");
					// Only when the search-in choice is the index option is the value wrapped
					// under the "indexed" key with a matching ParameterMap; otherwise the plain
					// values are set.
					if (ParametersLOV._INDEX.equals(searchInValue)) {
						Hashtable indexedValues = new Hashtable();
						indexedValues.put("indexed", value);
						ParameterMap indexedParameterMap = new ParameterMap("indexed");
						pVMMgr.setValue(para.getName(), indexedValues,indexedParameterMap);
					} else

						pVMMgr.setValue(para.getName(), value);
				} else// set the value for our parameter
					pVMMgr.setValue(para.getName(), value);
	}

	public static final char PARAMETER_NAME_PREFIX_CHAR = '_';

	/**
	 * Finds the view by object identity, first in the shared groups, where the first view listed
	 * for the matching key wins, then in each view's own list. Returns null when the parameter
	 * isn't found or no info is set.
	 */
	private String getViewNameFromParameter(Parameter p) {
		if (_parametersInfo == null)
			return null;

		Hashtable ht = _parametersInfo.getParameterToViewsTable();

		if (ht != null && !ht.isEmpty()) {
			Enumeration cEnum = ht.keys();

			List views = null;
			while (cEnum.hasMoreElements()) {
				Hashtable viewsTable = (Hashtable) ht.get(cEnum.nextElement());
				boolean bFound = false;

				if (viewsTable != null && !viewsTable.isEmpty()) {
					Enumeration paramEnum = viewsTable.keys();
					// bFound stops the scan of a group at its first matching key.
					for (; !bFound && paramEnum.hasMoreElements();) {
						Object param = paramEnum.nextElement();
						views = (List) viewsTable.get(param);

						if ((param instanceof Parameter != true)) {
							Parameter[] aParam = (Parameter[]) param;
							for (int i = 0; i < aParam.length; i++) {
								if (aParam[i] == p) {
									bFound = true;
									break;
								}
							}
						} else {
							if (param == p) {
								bFound = true;
								break;
							}
						}
					}

					if (bFound) {
						return (String) views.get(0);
					}
				}
			}
		}

		Hashtable vp = _parametersInfo.getViewToParametersTable();
		Enumeration cEnum = vp.keys();

		while (cEnum.hasMoreElements()) {
			String viewName = (String) cEnum.nextElement();

			List params = (List) vp.get(viewName);

			for (int i = 0; i < params.size(); i++) {
				Parameter viewParam = (Parameter) params.get(i);

				if (p == viewParam)
					return viewName;
			}
		}

		return null;
	}

	/**
	 * @param bEnable
	 */
	public void setPartialRenderEnabled(boolean bEnable) {
		_bPartialRenderEnabled = bEnable;
	}

	public boolean isPartialRenderEnabled() {
		return _bPartialRenderEnabled;
	}

	public static final char PARAMETER_ENCODING_CHAR = '\'';

	public static final char PARAMETER_SEPARATOR_CHAR = ',';

	public static final char UIX_SHUTTLE_SEPARATOR_CHAR = ';';

	public static final String VIEW_NAME_PARA = "bi_viewNames";
	


	/**
	 * @param word
	 * @param keywords
	 * @return
	 */
	public static boolean isKeyWord(String word, String[] keywords) {
		// A null keyword array matches nothing, and matching ignores case.
		int len = (keywords == null) ? 0 : keywords.length;

		for (int i = 0; i < len; i++) {
			if (keywords[i].equalsIgnoreCase(word))
				return true;
		}

		return false;
	}

	/**
	 * Wraps the value in quotes and doubles any quote inside it, e.g. it's becomes 'it''s'; null
	 * or empty gives two quotes. Reserved words stay unchanged, whether bare or already quoted.
	 */
	public static String escapeStringValue(String value, Parameter parameter) {
		if ((value == null) || (value.length() == 0))
			return "''";

		String[] keywords = parameter.getReservedWords();
		boolean bIsQuoted = false;

		char ch_FIRST = value.charAt(0);
		char ch_LAST = value.charAt(value.length() - 1);

		// The length check keeps a lone quote from counting as quoted.
		if ((ch_FIRST == PARAMETER_ENCODING_CHAR)
				&& (ch_LAST == PARAMETER_ENCODING_CHAR)
				&& (value.length() > 1)) {
			bIsQuoted = true;
		}

		// keywords, quoted or not, are returned unchanged
		if (isKeyWord(value, keywords)) {
			return value;
		}

		if ((bIsQuoted)
				&& (isKeyWord(value.substring(1, value.length() - 1),
						keywords))) {
			return value;
		}

		// A quoted value that isn't a reserved word is quoted again, e.g. 'a' becomes '''a'''.
		StringBuffer sb = new StringBuffer(value.length());

		sb.append(PARAMETER_ENCODING_CHAR);

		for (int i = 0; i < value.length(); i++) {
			if (value.charAt(i) == PARAMETER_ENCODING_CHAR) {
				// double the '
				sb.append(PARAMETER_ENCODING_CHAR);
			}
			sb.append(value.charAt(i));
		}

		sb.append(PARAMETER_ENCODING_CHAR);

		return sb.toString();
	}

	//
	// If an item is enclosed in ', remove the first ' and last ',
	// and replace a doubled '' by one
	//

	static protected class DeescapedItem {
		String   item;
		String   remainingInput;
	}

	/**
	 * Splits a comma-separated string into items, e.g. the string in main gives USER, a',, b',,
	 * NULL and " a" in turn. null gives null, and "" gives an empty array.
	 */
	public static String[] deescapeStringValue(String value, Parameter parameter) {
		if (value == null)
			return null;

		String[] keywords = (parameter == null) ? null : parameter.getReservedWords();

		Vector items = new Vector();
		DeescapedItem elem;

		// Steps that yield a null item, such as an unclosed quote, add nothing.
		while (value != null && value.length() > 0) {
			elem = getNextItem(value, keywords);
			if (elem.item != null)
				items.add(elem.item);

			value = elem.remainingInput;
		}

		String[] allItems = new String[items.size()];

		return (String[]) items.toArray(allItems);
	}

	private static DeescapedItem getNextItem(String value, String[] keywords) {
		DeescapedItem deescapedItem = new DeescapedItem();
		deescapedItem.item = null;
		deescapedItem.remainingInput = null;

		if (value == null || value.length() == 0)
			return deescapedItem;

		// Leading separators and spaces are dropped one at a time, so ", b" yields "b". Spaces
		// after an unquoted item stay in it, e.g. "a ,b" gives "a " first.
		if (value.charAt(0) == PARAMETER_SEPARATOR_CHAR
				|| value.charAt(0) == ' ') // remove first white space as well
			return getNextItem(value.substring(1), keywords);

		// Inside quotes a doubled quote adds one quote and steps by two, and a single quote closes
		// the item. A reserved word keeps its quotes, matching what escapeStringValue leaves.
		if (value.charAt(0) == PARAMETER_ENCODING_CHAR) {
			int j = 1;
			StringBuffer sb = new StringBuffer();
			while (j < value.length()) {
				if (value.charAt(j) != PARAMETER_ENCODING_CHAR) {
					sb.append(value.charAt(j));
					j++;
					continue;
				}

				// closing ' at the end of the input
				if (j + 1 == value.length()) {

					if (isKeyWord(sb.toString(), keywords))
						deescapedItem.item = PARAMETER_ENCODING_CHAR
								+ sb.toString() + PARAMETER_ENCODING_CHAR;
					else
						deescapedItem.item = sb.toString();
					deescapedItem.remainingInput = null;

					break;
				}

				if (value.charAt(j + 1) != PARAMETER_ENCODING_CHAR) {
					if (isKeyWord(sb.toString(), keywords))
						deescapedItem.item = PARAMETER_ENCODING_CHAR
								+ sb.toString() + PARAMETER_ENCODING_CHAR;
					else
						deescapedItem.item = sb.toString();
					// Text after the closing quote, separator included, is parsed next.
					deescapedItem.remainingInput = value.substring(j + 1);
					break;
				}

				sb.append(value.charAt(j));
				j += 2;
			}

			// Without a closing quote, item stays null and parsing ends.
			return deescapedItem;
		}

		// unquoted item up to the next separator
		int separatorPos = value.indexOf(PARAMETER_SEPARATOR_CHAR);
		// separatorPos can't be 0 here, because leading separators were stripped; a trailing
		// separator ends the input.
		if (separatorPos > 0) {
			deescapedItem.item = value.substring(0, separatorPos);
			if (separatorPos < value.length() - 1)
				deescapedItem.remainingInput = value
						.substring(separatorPos + 1);
			else
				deescapedItem.remainingInput = null;
		} else {
			deescapedItem.item = value;
			deescapedItem.remainingInput = null;
		}

		return deescapedItem;
	}

	/**
	 * Request name of a parameter, its name with the '_' prefix, e.g. "p" gives "_p".
	 */
	public static final String getParameterHTMLName(Parameter p) {
		return (PARAMETER_NAME_PREFIX_CHAR + p.getName());
	}

	/**
	 * Prints each item of a sample string on its own line.
	 */
	public static void main(String args[]) {

		try {

			String in = "USER, 'a'',', 'b'',',  NULL, ' a'";

			String[] v = deescapeStringValue(in, null);

			for (int i = 0; i < v.length; i++)
				System.out.println(v[i]);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
