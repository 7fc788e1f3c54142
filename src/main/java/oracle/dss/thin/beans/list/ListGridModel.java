package oracle.dss.thin.beans.list;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

/**
 * Grid layout model for thin metabean list items 
 */
public class ListGridModel {

    /** Default number of columns displayed if num cols and num rows not set*/
    public static final int DEFAULT_COL_NUMBER = 10;

    /** Number of columns for a row*/
    private int _numCols = 0;

    /** Number of rows*/
    private int _numRows = 0;

    // The horizontal layout of the list items
    // (A  B  C
    //  D  E  F)
    boolean _bHorizontalLayout = true; 

    /** The iterating data object list - List */
    private DataObjectList _doList = null;

    /**The current list model row index in the iteration*/
    private int _rowIndex = 0;

    /**The current list model column index in the iteration*/
    private int _colIndex = -1;

    /**Thin list size*/
    private int _listSize = 0;

    /**Set the list size*/
    public void setListSize(int size) {
        _listSize = size;
    }

    /**Get the list size*/
    public int getListSize() {
        return _listSize;
    }
    
    /**
     * Check if the currently interated row is an even row or not for the
     * purpose of supporting row of alternative style.
     */
    public boolean isEvenRow() {
        // Take account the 0 based index;
        int evenCheck = _rowIndex + 1;
        // The first row (index 0) counts as odd. _rowIndex 1 gives 2, which counts as even.
        return (evenCheck / 2 * 2 == evenCheck);
    }

    /**
      * Set the number of columns of the grid model
     */
    public void setNumCols(int cols) {
        _numCols = cols;
    }

    /**
      * Set the number of rows of the grid model
     */
    public void setNumRows(int rows) {
        _numRows = rows;
    }

    /**
      * Get the number of rows of the grid model
     */
    public int getNumRows() {
        return _numRows;
    }

    /**
      * Get the number of columns of the grid model
     */
    public int getNumCols() {
        return _numCols;
    }

    /**
      * Set the list of data objects in the DataObjectList form for iterating 
      * thought the list elements
     */
    public void setListDataObjectList(DataObjectList doList) {
        _doList = doList;
    }

    /**
      * Calculate the 2 dimension array indexing parameter
      */
    public void initDimension() {
        // A data object list, when set, overrides any size given through setListSize.
        if (_doList != null) {
            _listSize = _doList.getLength();
        }

        // set to default array geometry : 10 columns by default
        if (_numCols == 0 && _numRows == 0) {
            // Columns take precedence: when both dimensions are set, _numRows is recomputed and
            // the value given for it is discarded.
            _numCols = DEFAULT_COL_NUMBER;
        }

        if (_numCols != 0) { // horizontal dimension has been set
            _bHorizontalLayout = true;
            // This is ceiling division. For example, 23 items in 10 columns give 2 rows, then 3
            // because 20 < 23.
            _numRows = _listSize / _numCols;
            // if not all the rows are fully filled up
            if (_numRows * _numCols < _listSize) {
                _numRows++;
            }
        } else {
            // vertical dimension has been set
            _bHorizontalLayout = false;
            // Columns are rounded up the same way: 10 items in 4 rows give 2 columns, then 3.
            _numCols = _listSize / _numRows;
            // if not all the rows are fully filled up
            if (_numRows * _numCols < _listSize) {
                _numCols++;
            }
        }
    }


    /**
      * Proceed iterating the models's content
      */
    public boolean next() {
        // _colIndex starts at -1, so the first call lands on cell 0 and reports a new row.
        _colIndex++;
        if (!_bHorizontalLayout) { // vertical grid
            // Column-major order leaves short columns. With 4 rows, 3 columns and 10 items, row 2
            // wraps after column 1 because column 2 would be index 10.
            if (getCurrentListIndex() >= _listSize) {
                // proceed to the next row
                _colIndex = 0;
                _rowIndex++;
            }

            // a new row has started
            if (_colIndex == 0) {
                return true;
            }
        } else { // horizontal grid
            if (_colIndex == _numCols) {
                // proceed to the next row
                _colIndex = 0;
                _rowIndex++;
            }

            // a new row has started
            if (_colIndex == 0) {
                return true;
            }
        }
        // no new row increment
        return false;
    }


    /**
      * Get the data object for the current iterated cell
      */
    public DataObject getCurrentDataObject() {
        // There is no range check here, so callers must stop before the index reaches the list
        // size.
        return _doList.getItem(getCurrentListIndex());
    }

    /**
      * Get the data object for the next iterated item
      */
    public DataObject getNextDataObject() {
        //  nextIndex =  0 based next iterated item position: the next cell of the row, a column
        //  (the row count) on in column-major order, where past a row's last item the next row
        //  starts at its first column, whose index is the row's
        int nextIndex = getCurrentListIndex() + (_bHorizontalLayout ? 1 : _numRows);
        if (!_bHorizontalLayout && nextIndex >= _listSize && _rowIndex + 1 < _numRows) {
            nextIndex = _rowIndex + 1;
        }
        // out of range when reaching the last element
        if (nextIndex >= _listSize) {
            return null;
        }

        return _doList.getItem(nextIndex);
    }

    /**
      * Get the iteration postion of the base list according to the 
      * iteration of the underline grid model
      */
    public int getCurrentListIndex() {
        if (_bHorizontalLayout) {
            // Row-major order: row 1, column 2 with 10 columns is index 12.
            return _rowIndex * _numCols + _colIndex;
        } else {
            // Column-major order: column 2, row 1 with 4 rows is index 9.
            return _colIndex * _numRows + _rowIndex;
        }
    }

    /**
      * Get the number of list items already iterated for the base list according to the 
      * iteration of the underline grid model
      */
    public int getIteratedListItems() {
        if (_bHorizontalLayout) {
            return _rowIndex * _numCols + _colIndex + 1;
        }
        // Column-major order: each row above holds a cell of every full column, and of the last
        // column only while that column's items last. 10 items in 4 rows: rows 2 and 3 hold 2.
        return _rowIndex * (_numCols - 1) + Math.min(_rowIndex, _listSize - _numRows * (_numCols - 1))
               + _colIndex + 1;
    }
}
