// Stand-in for the UI framework (a renderer, not rebuilt): the renderers registered by element namespace and name.
package oracle.cabo.ui;

import java.util.concurrent.ConcurrentHashMap;

public final class RendererManager
{
  private static final ConcurrentHashMap<String, Renderer> _RENDERERS = new ConcurrentHashMap<String, Renderer>();

  public static void registerRenderer(String namespace, String localName, Renderer renderer)
  {
    _RENDERERS.put(namespace + " " + localName, renderer);
  }

  public static Renderer getRenderer(String namespace, String localName)
  {
    return _RENDERERS.get(namespace + " " + localName);
  }
}
