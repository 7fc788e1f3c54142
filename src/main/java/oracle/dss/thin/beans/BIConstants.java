/*
 * Holds the shared constants for the bean elements: the namespace that CaboUtils registers the
 * elements' renderers under and keys its rendering properties by, and the attribute keys the
 * elements carry their values under.
 */
package oracle.dss.thin.beans;

import oracle.cabo.ui.AttributeKey;

/**
 * Attribute keys of the bean elements in the bibeans namespace. Every list element carries its
 * list under "biList", the attribute the list renderers read.
 */
public interface BIConstants
{
  /**
   * Every renderer in CaboUtils.registerBIBeanRenderers is registered under this namespace.
   * getRenderingProperty, setRenderingProperty and getBICoreScriptBean key their context
   * properties by it, so element names and properties must be looked up with it.
   */
  public static final String BIBEANS_NAMESPACE = "http://xmlns.oracle.com/bibeans";

  public static final AttributeKey BI_LIST_ATTR = AttributeKey.getAttributeKey("biList");
  /**
   * These five keys are the same object as BI_LIST_ATTR, so a list set under any of them is read
   * back under all the others. Giving one of them its own key would hide that element's list from
   * the renderers that read "biList".
   */
  public static final AttributeKey PAGE_LIST_ATTR = BI_LIST_ATTR;
  public static final AttributeKey MEASURE_LIST_ATTR = BI_LIST_ATTR;
  public static final AttributeKey FOLDER_LIST_ATTR = BI_LIST_ATTR;
  public static final AttributeKey OBJECT_LIST_ATTR = BI_LIST_ATTR;
  public static final AttributeKey SELECTION_LIST_ATTR = BI_LIST_ATTR;

  /** The QueryLink a queryLink element links again when it is drawn. */
  public static final AttributeKey QUERY_LINK_ATTR = AttributeKey.getAttributeKey("queryLink");

  public static final AttributeKey PRESENTATION_ATTR = AttributeKey.getAttributeKey("presentation");
  public static final AttributeKey RENDERMAP_ATTR = AttributeKey.getAttributeKey("renderMap");
  public static final AttributeKey SAVE_GRAPHS_ON_DISK_ATTR = AttributeKey.getAttributeKey("saveGraphsOnDisk");
  public static final AttributeKey PROGRESS_INDICATOR_ATTR = AttributeKey.getAttributeKey("progressIndicator");
  public static final AttributeKey QUERY_CONFIRMATION_ATTR = AttributeKey.getAttributeKey("queryConfirmation");
  public static final AttributeKey PARAMETERS_ATTR = AttributeKey.getAttributeKey("biParameters");

  public static final AttributeKey PRESENTATION_BUILDER_ATTR = AttributeKey.getAttributeKey("presentationBuilder");
  public static final AttributeKey VIEW_OPTIONS_ATTR = AttributeKey.getAttributeKey("viewOptions");

  public static final AttributeKey NUM_ROWS_ATTR = AttributeKey.getAttributeKey("numRows");
  public static final AttributeKey NUM_COLS_ATTR = AttributeKey.getAttributeKey("numCols");
  public static final AttributeKey WIDTH_ATTR = AttributeKey.getAttributeKey("width");
  public static final AttributeKey HEIGHT_ATTR = AttributeKey.getAttributeKey("height");
  public static final AttributeKey SELECTED_STATE_STYLE_CLASS_ATTR = AttributeKey.getAttributeKey("selectedStateStyleClass");
  /**
   * Pairs with the key above: the inline style for the selected state, where the line above gives
   * the style class.
   */
  public static final AttributeKey STATEED_STATE_INLINE_STYLE_ATTR = AttributeKey.getAttributeKey("selectedStateInlineStyle");

  // The favorite, saved-selection and sort tools' elements carry their tool under these.
  public static final AttributeKey FAVORITE_TOOL_ATTR = AttributeKey.getAttributeKey("favoriteTool");
  public static final AttributeKey SAVED_SELECTION_TOOL_ATTR = AttributeKey.getAttributeKey("savedSelectionTool");
  public static final AttributeKey SORT_TOOL_ATTR = AttributeKey.getAttributeKey("sortTool");
}
