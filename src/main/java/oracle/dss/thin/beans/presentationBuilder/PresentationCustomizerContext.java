package oracle.dss.thin.beans.presentationBuilder;

import java.util.Map;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;

import oracle.dss.bicontext.BIContext;
import oracle.dss.dataSource.client.QueryClient;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.dataSource.common.QueryException;
import oracle.dss.thin.beans.BaseStateChanged;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.crosstabCustomizer.CrosstabCustomizerContext;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewPageContext;
import oracle.dss.thin.beans.graph.ThinGraph;
import oracle.dss.thin.beans.graphCustomizer.GraphCustomizerContext;
import oracle.dss.thin.beans.gridView.ThinGridView;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * What the presentation builder edits: the presentation, its view type (0 graph, 1 crosstab),
 * whether it is edited or new, and where it is saved in the catalog (the folder, the file
 * location, i.e. its name, and the view location, folder/name), with its description and
 * keywords. The query and view contexts keep the pages' changes until apply. Its state is the
 * view type ("vt"), edit mode ("em"), folder ("fo"), file and view locations ("fl", "vl"),
 * description ("de") and keywords ("kw").
 */
public class PresentationCustomizerContext extends BaseThinBeanUI implements BaseStateChanged
{
  /**
   * @param rootContext the catalog presentations are saved in
   * @param queryManager makes the queries of new presentations
   */
  public PresentationCustomizerContext(BIContext rootContext, QueryManager queryManager)
  {
    m_rootContext = rootContext;
    m_queryManager = queryManager;
  }

  public BIContext getRootContext()
  {
    return m_rootContext;
  }

  public Presentation getPresentation()
  {
    return m_presentation;
  }

  /**
   * Edits the presentation: the view type follows its view, the query and view contexts start
   * from its query and view, and a saved presentation's name, folder and location are taken
   * from its catalog attributes (with its description and keywords). The builder's pages are then rebuilt.
   */
  public void setPresentation(Presentation presentation)
  {
    m_presentation = presentation;
    ThinDataviewCommon view = presentation.getView();
    m_viewType = view instanceof ThinGraph ? 0 : 1;
    m_queryContext = new QueryCustomizerContext(m_queryManager, (QueryClient)view.getDataSource());
    m_dataviewContext = view instanceof ThinGraph ? new GraphCustomizerContext((ThinGraph)view, m_queryContext)
                      : new CrosstabCustomizerContext((ThinGridView)view, m_queryContext);
    PersistableAttributes pa = view.getPersistableAttributes(null);
    m_viewLocation = pa != null ? pa.getObjectFullPathName() : null;
    m_fileLocation = pa != null ? pa.getObjectName() : null;
    m_description = null;
    m_keywords = null;
    if (m_viewLocation != null)
    {
      m_folder = m_viewLocation.substring(0, Math.max(0, m_viewLocation.lastIndexOf('/')));
      try
      {
        Attributes attrs = m_rootContext.getAttributes(m_viewLocation);
        m_description = attrs.get("description") != null ? (String)attrs.get("description").get() : null;
        m_keywords = attrs.get("keywords") != null ? (String)attrs.get("keywords").get() : null;
      }
      catch (NamingException e)
      {
        // no longer in the catalog: no description or keywords
      }
    }
    m_baseStateChanged = true;
  }

  public QueryCustomizerContext getQueryCustomizerContext()
  {
    return m_queryContext;
  }

  public DataviewPageContext getDataviewPageContext()
  {
    return m_dataviewContext;
  }

  public int getViewType()
  {
    return m_viewType;
  }

  /** The type of the presentation the builder makes next: 0 graph, 1 crosstab. */
  public void setViewType(int viewType)
  {
    m_viewType = viewType;
  }

  public boolean isEditMode()
  {
    return m_editMode;
  }

  public void setEditMode(boolean editMode)
  {
    m_editMode = editMode;
  }

  /** Whether the presentation changed since the builder's pages were last built for it. */
  public boolean isBaseStateChanged()
  {
    return m_baseStateChanged;
  }

  public void setBaseStateChanged(boolean changed)
  {
    m_baseStateChanged = changed;
  }

  public String getFileLocation()
  {
    return m_fileLocation;
  }

  public void setFileLocation(String location)
  {
    m_fileLocation = location;
  }

  public String getDescription()
  {
    return m_description;
  }

  public void setDescription(String description)
  {
    m_description = description;
  }

  public String getKeywords()
  {
    return m_keywords;
  }

  public void setKeywords(String keywords)
  {
    m_keywords = keywords;
  }

  /** The folder's path in the catalog ("" or null for the root). */
  public String getFolder()
  {
    return m_folder;
  }

  public void setFolder(String folder)
  {
    m_folder = folder;
  }

  /** The folder a new presentation is saved in unless another is chosen. */
  public String getStartingFolder()
  {
    return m_startingFolder;
  }

  public void setStartingFolder(String folder)
  {
    m_startingFolder = folder;
  }

  public boolean isAllowChooseFolder()
  {
    return m_allowChooseFolder;
  }

  public void setAllowChooseFolder(boolean allow)
  {
    m_allowChooseFolder = allow;
  }

  public String getViewLocation()
  {
    return m_viewLocation;
  }

  public void setViewLocation(String location)
  {
    m_viewLocation = location;
  }

  /** Whether the catalog holds an object at the view location. */
  public boolean isFileExists()
  {
    try
    {
      return m_viewLocation != null && m_rootContext.lookup(m_viewLocation) != null;
    }
    catch (NamingException e)
    {
      return false;
    }
  }

  /**
   * Runs the chosen query and sets the chosen options on the view, then binds the view in the
   * catalog at the view location with its description and keywords. An edited presentation, or
   * one whose location is taken, replaces what is there (the builder asks first); otherwise the
   * binding throws for a name taken meanwhile. Without a view location nothing is bound. Both
   * validation levels bind alike: the builder's pages validate what they edit.
   *
   * @exception NamingException when the view cannot be bound at the view location
   */
  public void apply(boolean fullValidation) throws NamingException
  {
    try
    {
      m_queryContext.apply(m_presentation.getView());
    }
    catch (QueryException e)
    {
      NamingException ne = new NamingException(e.getMessage());
      ne.setRootCause(e);
      throw ne;
    }
    m_dataviewContext.apply();
    if (m_viewLocation == null)
      return;
    BasicAttributes attrs = new BasicAttributes();
    if (m_description != null)
      attrs.put("description", m_description);
    if (m_keywords != null)
      attrs.put("keywords", m_keywords);
    ThinDataviewCommon view = m_presentation.getView();
    if (m_editMode || isFileExists())
      m_rootContext.rebind(m_viewLocation, view, attrs);
    else
      m_rootContext.bind(m_viewLocation, view, attrs);
    String name = m_viewLocation.substring(m_viewLocation.lastIndexOf('/') + 1);
    view.getPersistableAttributes(null).merge(new PersistableAttributes(name, m_viewLocation));
  }

  /** Drops the pages' changes: the query and view contexts start from the presentation again. */
  public void cancel()
  {
    if (m_queryContext != null)
      m_queryContext.reset();
    if (m_dataviewContext != null)
      m_dataviewContext.reset();
  }

  protected void getStateComponents(Map components)
  {
    components.put("vt", String.valueOf(m_viewType));
    components.put("em", String.valueOf(m_editMode));
    String[][] texts = { { "fo", m_folder }, { "fl", m_fileLocation }, { "vl", m_viewLocation },
                         { "de", m_description }, { "kw", m_keywords } };
    // "-" stands for none: a null and an empty text differ
    for (int i = 0; i < texts.length; i++)
      components.put(texts[i][0], texts[i][1] == null ? "-" : "+" + texts[i][1]);
  }

  protected void setStateComponents(Map components)
  {
    if (components.containsKey("vt"))
      m_viewType = Integer.parseInt((String)components.get("vt"));
    if (components.containsKey("em"))
      m_editMode = Boolean.parseBoolean((String)components.get("em"));
    m_folder = text(components, "fo", m_folder);
    m_fileLocation = text(components, "fl", m_fileLocation);
    m_viewLocation = text(components, "vl", m_viewLocation);
    m_description = text(components, "de", m_description);
    m_keywords = text(components, "kw", m_keywords);
  }

  private static String text(Map components, String name, String current)
  {
    String value = (String)components.get(name);
    return value == null ? current : value.equals("-") ? null : value.substring(1);
  }

  private BIContext m_rootContext;
  private QueryManager m_queryManager;
  private Presentation m_presentation = null;
  private QueryCustomizerContext m_queryContext = null;
  private DataviewPageContext m_dataviewContext = null;
  private int m_viewType = 1;
  private boolean m_editMode = false;
  private boolean m_baseStateChanged = false;
  private String m_fileLocation = null;
  private String m_description = null;
  private String m_keywords = null;
  private String m_folder = null;
  private String m_startingFolder = "";
  private boolean m_allowChooseFolder = true;
  private String m_viewLocation = null;
}
