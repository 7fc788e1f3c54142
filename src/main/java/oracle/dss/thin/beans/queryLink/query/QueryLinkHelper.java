/*
 * Base for links that listen to one source query and forward its events to a set of linked
 * queries. The constructor registers the link as a listener on the source query. release() removes
 * that listener and empties the set, so a released link no longer forwards anything. Subclasses
 * read the targets through getNotifiableQueries(), which leaves out the source itself and an
 * optional publisher.
 */
package oracle.dss.thin.beans.queryLink.query;

import java.util.Enumeration;
import java.util.Vector;

import oracle.dss.dataSource.common.Query;
import oracle.dss.dataSource.common.QueryAdapter;
import oracle.dss.util.DefaultErrorHandler;
import oracle.dss.util.ErrorHandler;

/**
 * Base class for links that forward query events to linked queries.
 */
public abstract class QueryLinkHelper extends QueryAdapter
{
  public QueryLinkHelper(QueryLinkableHelper query, ErrorHandler errHandler)
  {
    super();
    m_query = query;
    m_errHandler = errHandler;
    m_query.addQueryListener(this);
  }

  /**
   * linkTo
   *
   * @param query QueryLinkableHelper
   */
  public void linkTo(QueryLinkableHelper query)
  {
    m_notifiables.add(query);
  }

  /**
   * unlink
   *
   * @param query Query
   */
  public void unlink(Query query)
  {
    // Matches by the underlying Query, not by the linkable object.
    m_notifiables.remove(query);
  }

  public void release()
  {
    m_notifiables.clear();
    m_query.removeQueryListener(this);
  }


  protected class Notifiables extends Vector
  {
    public boolean contains(QueryLinkHelper query)
    {
      return super.contains(query);
    }

    /**
     * Keeps entries unique, which the array sizing in getNotifiableQueries relies on.
     */
    public void add(QueryLinkableHelper query)
    {
      if (!contains(query))
      {
        super.addElement(query);
      }
    }

    public void remove(QueryLinkableHelper query)
    {
      super.removeElement(query);
    }

    public void remove(Query query)
    {
      int nSize = super.size();
      for (int i = 0; i < nSize; i++)
      {
        Object obj = super.elementAt(i);

        if (!(obj instanceof QueryLinkableHelper))
        {
          continue;
        }

        QueryLinkableHelper chk = (QueryLinkableHelper) obj;

        // Stops after the first match; removing shifts later elements, so the loop bound would be
        // stale.
        if (chk.m_query.getQuery() == query)
        {
          remove((QueryLinkableHelper) obj);
          break;
        }
      }
    }

    public QueryLinkableHelper[] getNotifiableQueries()
    {
      return getNotifiableQueries(null);
    }

    public QueryLinkableHelper[] getNotifiableQueries(QueryLinkableHelper query)
    {
      QueryLinkableHelper[] notifiables = null;

      boolean bContainsThis = false;
      boolean bContainsPublisher = false;

      bContainsThis = contains(m_query);

      // A publisher equal to the source is counted once, through bContainsThis.
      if (query != null && m_query != query)
      {
        bContainsPublisher = contains(query);
      }

      // Example: entries [source, A, B] with publisher A give an array of 3 - 1 - 1 = 1 holding B.
      notifiables =
        new QueryLinkableHelper[ (size() - ( (bContainsThis) ? 1 : 0) -
                                 ( (bContainsPublisher) ? 1 : 0))];

      Enumeration e = elements();
      int i = 0;
      QueryLinkableHelper lqueryh = null;
      while (e.hasMoreElements())
      {
         lqueryh = (QueryLinkableHelper)e.nextElement();

         if ((lqueryh == m_query && bContainsThis) ||
            (lqueryh == query && bContainsPublisher))
           continue;

         notifiables[i++] = lqueryh;
      }

      return notifiables;
    }
  }

  protected QueryLinkableHelper m_query = null;
  protected ErrorHandler m_errHandler = new DefaultErrorHandler();
  protected Notifiables m_notifiables = new Notifiables();
}
