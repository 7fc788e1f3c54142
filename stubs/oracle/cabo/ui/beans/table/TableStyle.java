// Stand-in for the UI framework (a renderer, not rebuilt): the formats of a table.
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;

public class TableStyle
{
  public static DataObject getRowBandingFormat()
  {
    return new DictionaryData("tableBanding", "rowBanding");
  }
}
