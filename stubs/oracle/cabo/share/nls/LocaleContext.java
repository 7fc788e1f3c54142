// Stand-in for the UI framework (a renderer, not rebuilt): the locale of a render and its resource bundles.
package oracle.cabo.share.nls;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocaleContext
{
  public LocaleContext(Locale locale)
  {
    _locale = locale == null ? Locale.getDefault() : locale;
  }

  public Locale getLocale()
  {
    return _locale;
  }

  public ResourceBundle getBundle(String baseName)
  {
    return ResourceBundle.getBundle(baseName, _locale);
  }

  private final Locale _locale;
}
