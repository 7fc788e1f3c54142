/*
 * Serves the example per HTTP session: a session's first request builds an ExamplePage and stores
 * it under "page", and every request then passes its parameters to that page and renders it as
 * UTF-8 HTML.
 */
package oracle.dss.thin.example;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.dss.thin.beans.CaboUtils;
import oracle.dss.thin.servlet.ServletQueryParameterProvider;

/**
 * The example's host: keeps one page of beans per HTTP session, hands each request to the beans,
 * then renders the page.
 */
public class ExampleServlet extends HttpServlet
{
  public void init()
  {
    CaboUtils.registerBIBeanRenderers();
  }

  protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    HttpSession session = request.getSession();
    ExamplePage page = (ExamplePage) session.getAttribute("page");
    if (page == null)
    {
      page = new ExamplePage();
      // Compression changes only when the init parameter exists; any value but "true", ignoring
      // case, turns it off.
      if (getInitParameter("compressState") != null)
        page.getStateManager().setCompressionEnabled(Boolean.parseBoolean(getInitParameter("compressState")));
      session.setAttribute("page", page);
    }
    // Requests of one session share this page, so handling and rendering run one at a time.
    synchronized (page)
    {
      request.setAttribute("biContext", page.getCatalog());
      page.handleRequest(new ServletQueryParameterProvider(request));
      response.setContentType("text/html;charset=UTF-8");
      page.render(response.getWriter(), request.getLocale(), request.getRequestURI());
    }
  }
}
