/*
 * Renders one list entry by finding its data object, building a UIX bean from the entry's label,
 * id, selection state and goto script, and rendering that bean rather than the node itself. The
 * entry comes from a biList attribute, looked up by index or by id, or else from the context's
 * current data object; if no entry is found, an error message box is rendered in its place.
 * Selection switches the style class and the inline style, and for images also the image source
 * and image style. getStyleBean turns semicolon-separated CSS text into the Style objects that
 * render applies. Each render is bracketed by a partial-page target push and a conditional pop
 * keyed on the entry id.
 */
package oracle.dss.thin.laf.browser.list;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import oracle.cabo.style.CSSStyle;
import oracle.cabo.style.Style;
import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.MutableUINode;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseWebBean;
import oracle.cabo.ui.beans.ImageBean;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.form.CheckBoxBean;
import oracle.cabo.ui.beans.form.RadioButtonBean;
import oracle.cabo.ui.beans.layout.CellFormatBean;
import oracle.cabo.ui.beans.layout.FlowLayoutBean;
import oracle.cabo.ui.beans.layout.RowLayoutBean;
import oracle.cabo.ui.beans.layout.TableLayoutBean;
import oracle.cabo.ui.beans.message.MessageBoxBean;
import oracle.cabo.ui.beans.nav.ButtonBean;
import oracle.cabo.ui.beans.nav.LinkBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.partial.PartialPageContext;
import oracle.cabo.ui.partial.PartialPageUtils;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.CaboUtils;

/**
 * Stateless renderer: everything it needs is read from the node's attributes and the entry's data
 * object on each call.
 */
public class ListItemRenderer
  implements Renderer
{
  /**
   * Attribute keys that render reads from the node being rendered.
   */
  public static final AttributeKey BI_LIST_ATTR = AttributeKey.getAttributeKey("biList");
  public static final AttributeKey ITEM_INDEX_ATTR = AttributeKey.getAttributeKey("itemIndex");
  public static final AttributeKey ITEM_ID_ATTR = AttributeKey.getAttributeKey("itemId");
  public static final AttributeKey RENDER_AS_ATTR = AttributeKey.getAttributeKey("renderAs");
  public static final AttributeKey IMAGE_SRC_ATTR = AttributeKey.getAttributeKey("imageSource");
  public static final AttributeKey AUTO_SUBMIT_ATTR = AttributeKey.getAttributeKey("autoSubmit");
  public static final AttributeKey LABEL_POSITION_ATTR = AttributeKey.getAttributeKey("imageLabelPosition");
  public static final AttributeKey SELECTED_STATE_IMAGE_INLINE_STYLE_ATTR = AttributeKey.getAttributeKey("selectedStateImageInlineStyle");
  public static final AttributeKey IMAGE_INLINE_STYLE_ATTR = AttributeKey.getAttributeKey("imageInlineStyle");
  public static final AttributeKey SELECTED_IMAGE_SRC_ATTR = AttributeKey.getAttributeKey("selectedStateImageSource");
  /**
   * Values for renderAs. render compares against these same literals, ignoring case except for
   * label, and any other value, null included, produces a link.
   */
  public static final String CHECKBOX = "checkBox";
  public static final String LABEL = "label";
  public static final String BUTTON = "button";
  public static final String LINK = "link";
  public static final String IMAGE = "image";
  public static final String RADIO_BUTTON = "radioButton";
  /**
   * Values for imageLabelPosition. none, null or blank means the image is shown without a text
   * label.
   */
  public static final String L_POSITION_NONE = "none";
  public static final String L_POSITION_TOP = "above";
  public static final String L_POSITION_LEFT = "left";
  public static final String L_POSITION_RIGHT = "right";
  public static final String L_POSITION_BOTTOM = "below";

  /**
   * Sentinel for itemIndex; it stays at this value when the entry is found by id instead of by
   * index.
   */
  public static final int UNSPECIFIED_INDEX = -1;

  /**
   * Builds the bean for one entry and renders it. The item's id becomes the bean ID and the
   * partial-page target.
   */
  public void render(RenderingContext context, UINode node)
    throws IOException
  {
    String styleClass = (String)node.getAttributeValue(context, UIConstants.STYLE_CLASS_ATTR);
    Style inlineStyle = (Style)node.getAttributeValue(context, UIConstants.INLINE_STYLE_ATTR);

    // Selected-state styling replaces the plain style class and inline style later on. The inline
    // style arrives as text and is parsed here.
    String selectedStyleClass = (String)node.getAttributeValue(context, BIConstants.SELECTED_STATE_STYLE_CLASS_ATTR);
    Style selectedInlineStyle = null;
    String selectedInlineStyleText = (String)node.getAttributeValue(context, BIConstants.STATEED_STATE_INLINE_STYLE_ATTR);
    if (selectedInlineStyleText != null)
      selectedInlineStyle = getStyleBean(selectedInlineStyleText);

    boolean isBIList = false;
    DataObjectList list = null;

    DataObject item = null;

    Object biList = node.getAttributeValue(context, BI_LIST_ATTR);

    // The instanceof test also rules out null. The biList object must expose a DataObjectList
    // under "list".
    if ((biList != null) && ((biList instanceof DataObject)))
    {
      isBIList = true;
      list = (DataObjectList)((DataObject)biList).selectValue(context, "list");
      String itemId = (String)node.getAttributeValue(context, ITEM_ID_ATTR);
      int itemIndex = UNSPECIFIED_INDEX;
      Object indexValue = node.getAttributeValue(context, ITEM_INDEX_ATTR);

      // Lookup order: an Integer index first, then a String index, then an id search. A
      // non-numeric String makes parseInt throw NumberFormatException.
      if ((indexValue != null) && ((indexValue instanceof Integer)))
      {
        itemIndex = ((Integer)indexValue).intValue();
        item = list.getItem(itemIndex);
      }
      else if ((indexValue != null) && ((indexValue instanceof String)))
      {
        itemIndex = Integer.parseInt((String)indexValue);
        item = list.getItem(itemIndex);
      }
      else if (itemId != null)
      {
        // Linear scan comparing itemId with each candidate's "id" by equals. With duplicate ids
        // the first match wins, and an empty list leaves item null.
        for (int k = 0; k < list.getLength(); k++)
        {
          DataObject candidate = list.getItem(k);
          Object candidateId = candidate.selectValue(context, "id");

          if (itemId.equals(candidateId))
          {
            item = candidate;
            break;
          }
        }
      }
    }
    else
    {
      // With no biList, the entry is whatever data object the rendering context currently holds.
      item = context.getCurrentDataObject();
    }

    // The log entry formats the resource text with "ListItem" as its argument, but the message box
    // shows the unformatted text. The box takes the node's ID so it occupies the entry's place.
    if (item == null)
    {
      context.getErrorLog().logMessage(MessageFormat.format(ListComboRenderer.getResourceString(context, "19581"), new String[] { "ListItem" }));

      String errorText = ListComboRenderer.getResourceString(context, "19581");
      MessageBoxBean messageBox = new MessageBoxBean();
      messageBox.setMessageType("error");
      messageBox.setMessage(errorText);
      FlowLayoutBean errorLayout = new FlowLayoutBean();
      errorLayout.addIndexedChild(messageBox);
      errorLayout.setID(node.getID());
      errorLayout.render(context);
      return;
    }
    String label = (String)item.selectValue(context, "label");
    String id = (String)item.selectValue(context, "id");
    String htmlId = (String)item.selectValue(context, "htmlId");
    String gotoScript;
    // BI lists take their click script from "goto_direct"; other lists use "goto".
    if (!isBIList)
      gotoScript = (String)item.selectValue(context, "goto");
    else
      gotoScript = (String)item.selectValue(context, "goto_direct");

    // Precondition: "isSelected" must be a Boolean. A null value throws NullPointerException on
    // unboxing.
    boolean selected = ((Boolean)item.selectValue(context, "isSelected")).booleanValue();

    boolean autoSubmit = false;
    Object autoSubmitValue = node.getAttributeValue(context, AUTO_SUBMIT_ATTR);

    // Accepts a Boolean or a String. new Boolean(String) is true only for "true" in any case, so
    // "TRUE" gives true and "yes" gives false. Any other type leaves autoSubmit false.
    if (autoSubmitValue != null)
    {
      if ((autoSubmitValue instanceof Boolean))
        autoSubmit = ((Boolean)autoSubmitValue).booleanValue();
      else if ((autoSubmitValue instanceof String)) {
        autoSubmit = new Boolean((String)autoSubmitValue).booleanValue();
      }

    }

    String renderAs = (String)node.getAttributeValue(context, RENDER_AS_ATTR);

    UINode itemNode = null;
    // The checkbox submits on click only when autoSubmit is set. Its form name is the entry's
    // htmlId.
    if ("checkBox".equalsIgnoreCase(renderAs))
    {
      CheckBoxBean checkBox = new CheckBoxBean();
      checkBox.setText(label);
      checkBox.setID(id);
      checkBox.setName(htmlId);
      if (autoSubmit)
        checkBox.setOnClick(gotoScript);
      checkBox.setChecked(selected);
      itemNode = checkBox;
    }
    else if ("label".equals(renderAs))
    {
      StyledTextBean styledText = new StyledTextBean();
      styledText.setText(label);
      itemNode = styledText;
    }
    else if ("button".equalsIgnoreCase(renderAs))
    {
      ButtonBean button = new ButtonBean();
      button.setText(label);
      button.setOnClick(gotoScript);
      itemNode = button;
    }
    else if ("radioButton".equalsIgnoreCase(renderAs))
    {
      RadioButtonBean radioButton = new RadioButtonBean();
      radioButton.setText(label);
      radioButton.setID(id);
      String listName = (String)item.selectValue(context, "listName");
      radioButton.setName(listName);
      if (autoSubmit)
        radioButton.setOnClick(gotoScript);
      radioButton.setSelected(selected);
      radioButton.setValue(id);
      itemNode = radioButton;
    }
    else if ("image".equalsIgnoreCase(renderAs))
    {
      String imageSource = (String)node.getAttributeValue(context, IMAGE_SRC_ATTR);

      boolean usingSelectedImage = false;
      // The selected-state image replaces the normal one only when it is non-blank.
      if (selected)
      {
        String selectedImageSource = (String)node.getAttributeValue(context, SELECTED_IMAGE_SRC_ATTR);

        if ((selectedImageSource != null) && (selectedImageSource.trim().length() > 0))
        {
          imageSource = selectedImageSource;
          usingSelectedImage = true;
        }
      }
      ImageBean image = new ImageBean(imageSource);

      image.setOnClick(gotoScript);

      image.setShortDesc(label);

      UINode imageNode = image;

      String imageInlineStyle = (String)node.getAttributeValue(context, IMAGE_INLINE_STYLE_ATTR);

      // When selected, the selected image style replaces the normal one even if it is null. For
      // example, a normal style "border:1px" with no selected style gives no wrapper table for a
      // selected entry.
      if (selected)
        imageInlineStyle = (String)node.getAttributeValue(context, SELECTED_STATE_IMAGE_INLINE_STYLE_ATTR);

      // Wrap the image in a single-cell table that carries the inline style
      if ((imageInlineStyle != null) && (imageInlineStyle.trim().length() > 0))
      {
        TableLayoutBean styledTable = new TableLayoutBean();

        styledTable.setCellSpacing(0);
        styledTable.setInlineStyle(getStyleBean(imageInlineStyle));

        CellFormatBean styledCell = new CellFormatBean();
        styledCell.addIndexedChild(image);
        styledCell.setRowSpan(1);
        styledCell.setColumnSpan(1);

        RowLayoutBean styledRow = new RowLayoutBean();
        styledRow.addIndexedChild(styledCell);

        styledTable.addIndexedChild(styledRow);
        imageNode = styledTable;
      }

      // Optionally lays the image out in a table together with a text label.
      String labelPosition = (String)node.getAttributeValue(context, LABEL_POSITION_ATTR);

      if ((labelPosition != null) && (labelPosition.trim().length() != 0) && (!labelPosition.equalsIgnoreCase("none")))
      {
        TableLayoutBean table;
        CellFormatBean cell;
        RowLayoutBean row;
        StyledTextBean labelText = new StyledTextBean();
        labelText.setText(label);
        labelText.setStyleClass("OraFieldText");

        UINode labelledNode = null;

        // Above and below build two single-cell rows, putting the label first for above and the
        // image first for below.
        if (labelPosition.equalsIgnoreCase("above"))
        {
          table = new TableLayoutBean();

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.addIndexedChild(labelText);

          row = new RowLayoutBean();
          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(imageNode);

          row = new RowLayoutBean();
          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          labelledNode = table;
        }
        else if (labelPosition.equalsIgnoreCase("below"))
        {
          table = new TableLayoutBean();

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.addIndexedChild(imageNode);

          row = new RowLayoutBean();
          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(labelText);

          row = new RowLayoutBean();
          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          labelledNode = table;
        }
        else if (labelPosition.equalsIgnoreCase("left"))
        {
          table = new TableLayoutBean();

          row = new RowLayoutBean();

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(labelText);

          row.addIndexedChild(cell);

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(imageNode);

          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          labelledNode = table;
        }
        else if (labelPosition.equalsIgnoreCase("right"))
        {
          table = new TableLayoutBean();

          row = new RowLayoutBean();

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(imageNode);

          row.addIndexedChild(cell);

          cell = new CellFormatBean();
          cell.setHAlign("center");
          cell.setVAlign("center");
          cell.addIndexedChild(labelText);

          row.addIndexedChild(cell);

          table.addIndexedChild(row);

          labelledNode = table;
        }

        itemNode = labelledNode;
      }
      else {
        itemNode = imageNode;
      }
    }
    else {
      // The default for any unmatched renderAs. The OraDataText class set here for selected links
      // is replaced later if a non-blank selected style class is given.
      LinkBean link = new LinkBean();
      link.setOnClick(gotoScript);
      link.setText(label);

      if (selected)
        link.setStyleClass("OraDataText");
      itemNode = link;
    }

    if (itemNode != null)
    {
      // In an editable facet the bean keeps the node's ID; otherwise it takes the entry id.
      if (CaboUtils.isEditableFacet(context))
        ((MutableUINode)itemNode).setID(node.getID());
      else {
        ((MutableUINode)itemNode).setID(id);
      }
      // Only BaseWebBean results get styling. When selected, both selected values are used even if
      // null. For example, a selected link with no selected style class keeps OraDataText and gets
      // no inline style.
      if ((itemNode instanceof BaseWebBean))
      {
        BaseWebBean webBean = (BaseWebBean)itemNode;

        String effectiveStyleClass = styleClass;
        Style effectiveInlineStyle = inlineStyle;

        if (selected)
        {
          effectiveStyleClass = selectedStyleClass;
          effectiveInlineStyle = selectedInlineStyle;
        }

        if ((effectiveStyleClass != null) && (effectiveStyleClass.trim().length() > 0))
        {
          webBean.setStyleClass(effectiveStyleClass);
        }

        if (effectiveInlineStyle != null)
        {
          webBean.setInlineStyle(effectiveInlineStyle);
        }

      }

      // The entry id is pushed as a rendered partial target before rendering. It is popped
      // afterwards only if it is still the current target.
      PartialPageContext partialPageContext = PartialPageUtils.getPartialPageContext(context);
      if (partialPageContext != null)
      {
        partialPageContext.pushRenderedPartialTarget(context, id);
      }
      itemNode.render(context);
      if ((partialPageContext != null) && (id.equals(partialPageContext.getCurrentPartialTarget())))
        partialPageContext.popRenderedPartialTarget(context);
    }
  }

  // Builds a CSS style from a "name:value;name:value" string
  public static Style getStyleBean(String styleText)
  {
    // Returns null when styleText is null or yields no usable declaration, because the style is
    // created lazily.
    CSSStyle style = null;

    if (styleText != null)
    {
      StringTokenizer declarations = new StringTokenizer(styleText, ";");

      while (declarations.hasMoreTokens())
      {
        String declaration = declarations.nextToken();
        StringTokenizer parts = new StringTokenizer(declaration, ":");

        // Only declarations that split into exactly two tokens are kept, and the tokens are not
        // trimmed. For example, "color:red;width" sets only color=red, and "font-family:a:b" is
        // skipped.
        if (parts.countTokens() == 2)
        {
          String name = parts.nextToken();
          String value = parts.nextToken();

          if (style == null) {
            style = new CSSStyle();
          }
          style.setProperty(name, value);
        }
      }
    }

    return style;
  }
}
