/*
 * Adapts the visible block of a ParametersLOV table to a DataObjectList for rendering. The
 * constructor copies the table reference, the large-LOV flag, the block size, the 1-based start
 * row and whether the display type is indexed. getLength gives the number of rows in the block,
 * and getItem wraps one row as a DataObject whose selectValue returns that row's value, led by its
 * index label when the display is indexed, in an encoded form when asked for ENCODED_VALUE.
 */
package oracle.dss.thin.beans.parameter;

import java.util.Hashtable;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class ParameterLOVDataObjectList implements DataObjectList
{
    private int _blockSize;
    private boolean _isLargeLOV;
    private boolean _isDisplayIndex = false;
    private int _startIndex;
    private Hashtable _lovTable[];
    
    public ParameterLOVDataObjectList( ParametersLOV lov)
    {
      _lovTable = lov.getCurrentLOVTable();
      _isLargeLOV = lov.getLOVParameter().isLargeLOV();
      _blockSize = lov.getRowBlockSize();
      _startIndex = lov.getStartRow();
      // Any display type containing "indexed" turns on the label, for example in "indexed_label".
      if (lov.getLOVParameter().getDisplayValueType().contains("indexed"))
      {
        _isDisplayIndex = true;
      }
    }
    
    /* (non-Javadoc)
     * @see oracle.cabo.ui.data.DataObjectList#getItem(int)
     */
    public DataObject getItem(final int i)
    {
      
      // For a large LOV the index is used as is; otherwise the start row shifts it, e.g. start row
      // 21 and i 0 give row 20.
      int realIndex;
      if( _isLargeLOV)
        realIndex = i;
       else
            // start row is 1-based
          realIndex = ( _startIndex - 1) + i;

      return new DataObject()
          {          
           /* (non-Javadoc)
           * @see oracle.cabo.ui.data.DataObject#selectValue(oracle.cabo.ui.RenderingContext, java.lang.Object)
           */
          public Object selectValue(RenderingContext renderingcontext, Object obj)
          {
            // Any key other than ENCODED_VALUE falls through to the plain value below.
            if( ParametersLOV.ENCODED_VALUE.equalsIgnoreCase( (String) obj))
            {
              if (_isDisplayIndex == false)
                return ( "__v" + (_lovTable[realIndex]).get( "value"));
              else
                return ("__b" + ParametersLOV.getLabelForIndex((String) (_lovTable[realIndex]).get("indexed")) + (_lovTable[realIndex]).get("value"));
            }

            if (_isDisplayIndex == false)
              return ( (_lovTable[realIndex]).get( "value"));
            else
              return (ParametersLOV.getLabelForIndex((String) (_lovTable[realIndex]).get("indexed")) + (_lovTable[realIndex]).get("value"));
          }  
      };
    }

    /* (non-Javadoc)
     * @see oracle.cabo.ui.data.DataObjectList#getLength()
     */
    public int getLength()
    {
        if( _isLargeLOV)
        {
          if( _lovTable.length < _blockSize)
            return _lovTable.length;
          
          return _blockSize;
        }

        // Rows left from the start row, e.g. 45 rows and start 41 give 5, capped at the block size
        // and floored at 0 past the end.
        int lenCurrentLOV = ( _lovTable.length) - ( _startIndex - 1);
        
        if( lenCurrentLOV < _blockSize)
        {
            if( lenCurrentLOV <= 0)
                return 0;
            
            return lenCurrentLOV;
        }

        return _blockSize;
    }
}
