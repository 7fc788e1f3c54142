// Stand-in for the UI framework (a renderer, not rebuilt): checks on leaving a field that it holds a number of at most the given digits before and after the point.
package oracle.cabo.ui.validate;

public class DecimalValidater
{
  public void setMaxScale(int scale)
  {
    _scale = scale;
  }

  public void setMaxPrecision(int precision)
  {
    _precision = precision;
  }

  /** The script run when the field is left, with "this" the field. */
  public String getOnBlurScript()
  {
    String pattern = "^-?\\d{0," + _precision + "}" + (_scale > 0 ? "(\\.\\d{0," + _scale + "})?" : "") + "$";
    return "if(this.value!=''&&!/" + pattern + "/.test(this.value)){alert('Enter a number of at most " + _precision
      + " digits" + (_scale > 0 ? " and " + _scale + " decimals" : "") + ".');}";
  }

  private int _scale;
  private int _precision;
}
