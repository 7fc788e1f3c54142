// Stand-in for the UI framework (a renderer, not rebuilt): writes one node.
package oracle.cabo.ui;

import java.io.IOException;

public interface Renderer
{
  public void render(RenderingContext context, UINode node) throws IOException;
}
