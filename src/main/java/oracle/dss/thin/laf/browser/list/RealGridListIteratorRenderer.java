/*
 * Renders a list data object's items as an HTML table grid, rendering the node's indexed children
 * once per item with that item as the current data object. render calls init first, which reads
 * the attribute strings and the list, optionally narrows the list to a startIndex/range window,
 * and builds a ListGridModel sized from numRows/numCols. renderContent then follows the grid model
 * to open and close rows and cells. The instance fields carry state from init to renderContent, so
 * init must run first. When the list attribute is not a DataObject, the list, count and model from
 * an earlier render stay in place.
 */
package oracle.dss.thin.laf.browser.list;

import java.io.IOException;

import oracle.cabo.ui.AttributeKey;
import oracle.cabo.ui.Renderer;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.cabo.ui.io.OutputMethod;
import oracle.dss.thin.beans.BIConstants;
import oracle.dss.thin.beans.list.ListGridModel;

public class RealGridListIteratorRenderer implements Renderer
{
  
  /**
   * Each of these five keys names a string attribute that initAttributes turns into an array of
   * alternating attribute names and values, written on the matching table, row or cell element.
   */
  public final static AttributeKey TABLE_ATTRIBUTES_ATTR = AttributeKey.getAttributeKey("tableAttributes");
  public final static AttributeKey ODD_TR_ATTRIBUTES_ATTR = AttributeKey.getAttributeKey("oddRowHTMLAttributes");
  public final static AttributeKey EVEN_TR_ATTRIBUTES_ATTR = AttributeKey.getAttributeKey("evenRowHTMLAttributes");
  public final static AttributeKey TD_ATTRIBUTES_ATTR = AttributeKey.getAttributeKey("cellHTMLAttributes");
  public final static AttributeKey SELECTED_TD_ATTRIBUTES_ATTR = AttributeKey.getAttributeKey("selectedCellHTMLAttributes");

  /**
   * init reads each of these as a String and parses it with Integer.parseInt, so a non-numeric
   * value throws NumberFormatException.
   */
  public final static AttributeKey NUM_ROWS_ATTR = AttributeKey.getAttributeKey("numRows");
  public final static AttributeKey NUM_COLS_ATTR = AttributeKey.getAttributeKey("numCols");
  public final static AttributeKey BEGIN_INDEX_ATTR = AttributeKey.getAttributeKey("startIndex");
  public final static AttributeKey RANGE_ATTR = AttributeKey.getAttributeKey("range");

  /**
   * A null array means no extra attributes are written on that element.
   */
  private String[] _tableAttributesArray = null;
  private String[] _oddTRAttributesArray = null;
  private String[] _evenTRAttributesArray = null;
  private String[] _TDAttributesArray = null;
  private String[] _selectedTDAttributesArray = null;

  /**
   * Number of items rendered after windowing; renderContent loops exactly this many times.
   */
  protected int _listCount = 0;
  protected boolean _bnewRow;
  /**
   * Copied from the grid model for each item, it picks which row attributes startRow writes.
   */
  protected boolean _isEvenRow = true;
  /**
   * The current item's isSelected flag, read by startCell; fillRow clears it so padding cells
   * never get the selected attributes.
   */
  private boolean _isSelectedItem = false;
  protected ListGridModel _listGridModel = null;
  DataObjectList _doList;
  
  /**
   * Renders one indexed child between matching push and pop calls on the context, and the finally
   * block keeps those stacks balanced when rendering throws. A null child is skipped.
   */
  protected void renderIndexedChild(RenderingContext context, UINode node, int index) throws IOException
  {
    UINode child = node.getIndexedChild(context, index);
    if (child != null)
    {
      context.pushChild(child, null, index);
      context.pushRenderedChild(context, child); 
      try{
        if (child != null)
          child.render(context);
      }finally{
        context.popRenderedChild(context);
        context.popChild();
      } 
    }
  }

  protected void init(RenderingContext context, UINode node) throws IOException {
    initAttributes(context, node);
    
    //get attributes
    // Only a DataObject value sets the list, count and grid model; any other value leaves those
    // fields as they were.
    Object o          = node.getAttributeValue(context, BIConstants.BI_LIST_ATTR);
    if((o != null) && (o instanceof DataObject)) {
      DataObject dom    = (DataObject)o;
      // The list object must expose list and count; a missing count keeps the previous _listCount.
      _doList = (DataObjectList)dom.selectValue(context,"list");
      Integer lct = (Integer)dom.selectValue(context,"count");
      if (lct != null)
        _listCount = lct;
      
      // Example: count 10, startIndex "3", range "4" gives a copy holding items 3 to 6 and
      // _listCount 4. With range "20", range is capped to 10 and endIndex to 10, giving items 3 to
      // 9.
      int beginIndex = 0;
      int range = _listCount;
      String startIdx = (String)node.getAttributeValue(context, RealGridListIteratorRenderer.BEGIN_INDEX_ATTR);
      if (startIdx != null){
        beginIndex = Integer.parseInt(startIdx);
        if (beginIndex < 0)
          beginIndex = 0;
      }
      
      String rang = (String)node.getAttributeValue(context, RealGridListIteratorRenderer.RANGE_ATTR);
      if (rang != null){
        range = Integer.parseInt(rang);
        if (range > _listCount)
          range = _listCount;
      }
      // When the window covers the whole list, the original list is used as is. A start at or past
      // the count, or a negative range, yields an empty copy.
      if (beginIndex != 0 || range != _listCount){
        ListDataObjectList dupeList = new ListDataObjectList();
        int endIndex = beginIndex + range;
        if (endIndex > _listCount)
          endIndex = _listCount;
        for (int i = beginIndex; i < endIndex; i++)
          dupeList.addItem(_doList.getItem(i));
        _doList = dupeList;
        _listCount = dupeList.getLength();
      }

      // Row and column counts are capped at the item count, and a zero or absent value is not
      // passed to the model. initDimension is called only after both are set.
      _listGridModel = new ListGridModel();
      _listGridModel.setListSize(_listCount);
      int numRows = 0;
      String numR = (String)node.getAttributeValue(context, RealGridListIteratorRenderer.NUM_ROWS_ATTR);
      if (numR != null)
      {
        numRows = Integer.parseInt(numR);
        if (numRows > _listCount)
          numRows = _listCount;
      }
      
      int numCols = 0;
      String numC = (String)node.getAttributeValue(context, RealGridListIteratorRenderer.NUM_COLS_ATTR);
      if (numC != null)
      {
        numCols = Integer.parseInt(numC);
        if (numCols > _listCount)
          numCols = _listCount;
      }

      if (numCols != 0)
        _listGridModel.setNumCols(numCols);
      if (numRows != 0)
        _listGridModel.setNumRows(numRows);
        
      _listGridModel.initDimension();
    }   
  }
  
  /**
   * Renders the UINode.
   *
   * @param context The RenderingContext.
   * @param node The UINode to render.
   */
  public void render(RenderingContext context, UINode node) throws IOException
  {
    init(context, node);
    renderContent(context, node);
  }

  /**
   * Nothing is written when _listCount is zero. For each item, next() on the grid model reports
   * whether a new row starts, and isEvenRow() must be read before startRow uses it.
   */
  protected void renderContent(RenderingContext context, UINode node) throws IOException
  {
    //get children
    int numChildren   = node.getIndexedChildCount(context);

    //gridify it
    OutputMethod out  = context.getOutputMethod();
    int cellsInRow = 0;
    for(int i = 0; i < _listCount; i++)
    {
      boolean newrow    = _listGridModel.next();
      _isEvenRow        = _listGridModel.isEvenRow();
      
      //set push list item as current; the grid model gives the item of each cell
      DataObject item = _doList.getItem(_listGridModel.getCurrentListIndex());
      context.setCurrentDataObject(item);
      // The first item opens the table, row and cell. Later items close the previous cell, and
      // also the row, filled out with empty cells, when a new row starts.
      if(i == 0)
      {
        out.startElement("table");
        if (_tableAttributesArray != null)
          writeAttributes(out, _tableAttributesArray);
        
        startRow(out);
        // isSelected must be a non-null Boolean on every item; it is unboxed here, so null throws.
        _isSelectedItem = (Boolean)item.selectValue(context,"isSelected");
        startCell(out);
      }
      else if(newrow)
      {
        // fillRow runs while the row's last cell is still open. Each padding step closes the open
        // td and opens an empty one, so one td is always left open for the next line to close.
        fillRow(out, cellsInRow);
        cellsInRow = 0;
        out.endElement("td");
        out.endElement("tr");
        
        startRow(out);
        _isSelectedItem = (Boolean)item.selectValue(context,"isSelected");
        startCell(out);
      }
      else
      {
        out.endElement("td");
        _isSelectedItem = (Boolean)item.selectValue(context,"isSelected");
        startCell(out);
      }
      // Counts cells opened in the current row so fillRow knows how many padding cells to add.
      cellsInRow++;

      //render the indexed children
      for (int child = 0; child < numChildren; child++){
        renderIndexedChild(context, node, child);
      }
    }

    //only terminate the last row if there were items in the list
    if(_listCount > 0)
    {
      // fill out cells associated with the last row
      fillRow(out, cellsInRow);
      out.endElement("td");
      out.endElement("tr");
      out.endElement("table");
    }
  }

  /**
   * Writes empty cells after the row's filled ones, up to the grid's column count.
   */
  protected void fillRow(OutputMethod out, int cellsInRow) throws IOException
  {
    //need to render empty <TD></TD> tags:
    _isSelectedItem = false;
    // Example: with 4 columns and 2 filled cells, two empty cells are written; a full row writes
    // none.
    for(int i = cellsInRow; i < _listGridModel.getNumCols(); i++){
        out.endElement("td");
        startCell(out);
    }
  }

  /**
   * Reads attrArray as name/value pairs at even and odd indices. The length must be even, because
   * an odd length reads past the end.
   */
  protected static void writeAttributes(OutputMethod out,
                                        String[] attrArray) throws IOException
  {
    int length = attrArray.length;
    for (int i = 0; i < length; i+=2)
      out.writeAttribute(attrArray[i], attrArray[i + 1]);
  }


  /**
   * Resets all five arrays first so that attributes from an earlier render do not carry over.
   */
  protected void initAttributes(RenderingContext context, UINode component)
  {
    _tableAttributesArray = null;
    _oddTRAttributesArray = null;
    _evenTRAttributesArray = null;
    _TDAttributesArray = null;
    _selectedTDAttributesArray = null;

    String attrString = (String)component.getAttributeValue(context, TABLE_ATTRIBUTES_ATTR);
    if (attrString != null)
      _tableAttributesArray = GridListIteratorRenderer.getArrayFromComplexString(attrString);

    attrString = (String)component.getAttributeValue(context, ODD_TR_ATTRIBUTES_ATTR);
    if (attrString != null)
      _oddTRAttributesArray = GridListIteratorRenderer.getArrayFromComplexString(attrString);

    attrString = (String)component.getAttributeValue(context, EVEN_TR_ATTRIBUTES_ATTR);
    if (attrString != null)
      _evenTRAttributesArray = GridListIteratorRenderer.getArrayFromComplexString(attrString);

    attrString = (String)component.getAttributeValue(context, TD_ATTRIBUTES_ATTR);
    if (attrString != null)
      _TDAttributesArray = GridListIteratorRenderer.getArrayFromComplexString(attrString);

    attrString = (String)component.getAttributeValue(context, SELECTED_TD_ATTRIBUTES_ATTR);
    if (attrString != null)
      _selectedTDAttributesArray = GridListIteratorRenderer.getArrayFromComplexString(attrString);
    else if (_TDAttributesArray != null)
      _selectedTDAttributesArray = _TDAttributesArray;
  }

  protected void startRow(OutputMethod out) throws IOException
  {
    out.startElement("tr");

    if (_isEvenRow)
    {
      if (_evenTRAttributesArray != null)
        writeAttributes(out, _evenTRAttributesArray);
    }
    else
    {
      if (_oddTRAttributesArray != null)
        writeAttributes(out, _oddTRAttributesArray);
    }
  }

  /**
   * Selected attributes replace the plain cell attributes rather than adding to them, and
   * _isSelectedItem must be set before the call.
   */
  protected void startCell(OutputMethod out) throws IOException
  {
    out.startElement("td");
    
    if (_isSelectedItem && _selectedTDAttributesArray != null)
      writeAttributes(out, _selectedTDAttributesArray);
    else if (_TDAttributesArray != null)
      writeAttributes(out, _TDAttributesArray);
  }
}
