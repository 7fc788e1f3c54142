package oracle.dss.thin.beans.presentationBuilder;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.NamingException;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.StyledTextBean;
import oracle.cabo.ui.beans.layout.SeparatorBean;
import oracle.cabo.ui.beans.layout.SpacerBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.beans.message.InlineMessageBean;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.EventTargetImpl;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.crosstabCustomizer.BaseCrosstabPage;
import oracle.dss.thin.beans.crosstabCustomizer.CrosstabCustomizerContext;
import oracle.dss.thin.beans.crosstabCustomizer.CrosstabOptionPage;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.SaveConfirmation;
import oracle.dss.thin.beans.dataViewCustomizer.BaseDataviewPage;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewLayoutPage;
import oracle.dss.thin.beans.dataViewCustomizer.DataviewPageContext;
import oracle.dss.thin.beans.graphCustomizer.BaseGraphPage;
import oracle.dss.thin.beans.graphCustomizer.GraphCustomizerContext;
import oracle.dss.thin.beans.graphCustomizer.GraphOptionPage;
import oracle.dss.thin.beans.graphCustomizer.GraphStylePage;
import oracle.dss.thin.beans.graphCustomizer.GraphTypePage;
import oracle.dss.thin.beans.queryBuilder.QueryPage;
import oracle.dss.thin.beans.queryBuilder.RefineSelections;
import oracle.dss.thin.beans.queryBuilder.SelectItemsShuttle;
import oracle.dss.thin.beans.wizard.BaseWizardPage;
import oracle.dss.thin.beans.wizard.Wizard;
import oracle.dss.thin.beans.wizard.WizardPage;
import oracle.dss.util.persistence.PersistableAttributes;

/**
 * PresentationBuilder is a Wizard for creating a Presentation.
 * <p>
 */
public class PresentationBuilder extends Wizard
{  
    /** Creates a new instance of Presentation Builder */
    public PresentationBuilder() throws ThinException
    {        
      //set the finished button to be disabled initially        
      this.setFinishEnabled(false);    
      this.setThinBeanName("gc");   
      
      // Builds the page-ID to class-name map read by getPageIndexByID.
      this.initPageTable();        
      // One dialog is created here and reused by every showSaveConfirmation call. It renders
      // without its page layout and is set to overwrite.
      m_saveConfirmation = new SaveConfirmation();
      m_saveConfirmation.setPageLayoutRendered(false);
      m_saveConfirmation.setOverwrite(true);
            
      // view type 1 is crosstab
      addWizardPage(VIEW_OPTION_PAGE, new ViewOptionsPage(1));        
      // Placeholder pages stand in for the later steps until resetPages or reset removes all
      // children.
      addChild(new EmptyWizardPage(getResourceString("Page 2")));
      addChild(new EmptyWizardPage(getResourceString("Page 3")));
      addChild(new EmptyWizardPage(getResourceString("Page 4")));             
    }
    
  /**
   * When a new or edit mode is chosen, we need to update the pages that are available
   * based on the type of the chart and if the presentation is in edit mode.  
   *
   */   
  public void resetPages() throws ThinException
  {        
    // Reads the context without a null check, so setPresentationCustomizerContext must have been
    // called first.
    int curViewType = this.getPresentationCustomizerContext().getViewType();    
    boolean isEditMode = this.getPresentationCustomizerContext().isEditMode();
    
    //remove all the pages first
    for (int i=0, size=this.getChildCount(); i<size; i++)
      this.removeChild(0);
    
    //add back all the pages; view type 0 is graph, 1 is crosstab
    if (isEditMode == false)    
      this.addWizardPage(VIEW_OPTION_PAGE, new ViewOptionsPage(curViewType));    
    else if (curViewType == 0)    
      this.addWizardPage(GRAPH_TYPE_PAGE, new GraphTypePage());   
               
    // add select items page
    this.addWizardPage(SELECTITEM_PAGE, new SelectItemsShuttle());


    // add layout page
    DataviewLayoutPage layoutPage = new DataviewLayoutPage();  
    // The label type comes from the query context; without a customizer context the page keeps its
    // own default.
    if (this.getPresentationCustomizerContext() != null)
      layoutPage.setDisplayLabelType(this.getPresentationCustomizerContext().getQueryCustomizerContext().getDisplayLabelType());
      
    // Pages go through addWizardPage, so a panel hidden by setPageVisible is silently left out.
    this.addWizardPage(LAYOUT_PAGE, layoutPage);
    
    // add refine selections page
    this.addWizardPage(REFINE_SELECTIONS_PAGE, new RefineSelections());
    
    // Order after refine selections depends on view type: 0 adds graph style then graph options, 1
    // adds crosstab options, and any other type adds nothing more.
    if (curViewType == 0)
    {
      this.addWizardPage(GRAPH_STYLE_PAGE, new GraphStylePage());
      this.addWizardPage(OPTIONS_PAGE, (new GraphOptionPage()));    
    }
    else if (curViewType == 1) 
    { 
        this.addWizardPage(OPTIONS_PAGE, new CrosstabOptionPage());    
 
    }         
  }
  
  /**
   * Enables the finish button in edit mode, or on any page other than the view options page.
   */        
  public void setCurrentPageIndex(int index)
  {
    super.setCurrentPageIndex(index);    
    boolean enable = false;
    PresentationCustomizerContext bc = getPresentationCustomizerContext();        
    if (bc != null && bc.isEditMode())
    {
      enable = true;
    }    
    else
    {
      // An index with no child leaves finish disabled.
      ChildThinBeanUI child = this.getChild(index);      
      if (child != null && ((child instanceof ViewOptionsPage) == false))
        enable = true; 
    }
    this.setFinishEnabled(enable);
  }
        
  /**
   * Sets the PresentationCustomizerContext.
   * 
   * @param pc The PresentationCustomizerContext 
   */
    public void setPresentationCustomizerContext(PresentationCustomizerContext pc) throws ThinException
    {
        // pc must not be null; it is dereferenced at once.
        _ppContext = pc;
        this.setEditMode(_ppContext.isEditMode());     
               
        // Existing pages get the context only when a presentation exists. Pages added later get it
        // in addWizardPage.
        if (_ppContext.getPresentation() != null)
        {
          for (int i=0; i<getChildCount(); i++)        
            setPresentationContext((WizardPage)(this.getChild(i)), pc);         
        }
    }
  
  /**
   * Sets the DataviewPageContext for all the pages.
   * 
   * @param pageContext The DataviewPageContext
   */        
  void setDataviewPageContext(DataviewPageContext pageContext) throws ThinException
  {        
    for (int i=0; i<getChildCount(); i++)    
    {
      // Every child must be a WizardPage for this cast. Only dataview pages take the context.
      WizardPage child =  (WizardPage)(this.getChild(i));      
      if (child instanceof BaseDataviewPage)
        ((BaseDataviewPage)child).setDataviewPageContext(pageContext);      
    }    
  }

  /**
   * Applies the built presentation; shows the save confirmation on a naming error.
   */        
  public void finished() 
  {    
    try
    {
      WizardPage page = (WizardPage)(this.getChild(this.getCurrentPageIndex()));
      
      //We would like to do full validation unless we are on a graph or crosstab option page.
      boolean fullValidation = true;
      // Option pages request partial validation; every other page requests full validation.
      if (page instanceof GraphOptionPage)
      {
        fullValidation = false;
      }
      else if (page instanceof CrosstabOptionPage)
      {
        fullValidation = false;
      }
      
            
      //if the full validation is all success, then there should be method in the _ppContext to put 
      //the presentation to the binding.  If there are any errors in the full validation, we should handle
      //it at the customizer dialog level here.     
      _ppContext.apply(fullValidation);
    }
    catch(NamingException e)
    {
      // A naming failure from apply is not rethrown; the save confirmation is shown instead.
      showSaveConfirmation();
    }
  }
    
  /**
   * Shows the save confirmation dialog on the current page.
   */        
  protected void showSaveConfirmation()
  { 
    m_saveConfirmation.setName(_ppContext.getViewLocation());	
       
    BaseWizardPage curPage = (BaseWizardPage)(this.getChild(getCurrentPageIndex()));      
    // Without a current page, no dialog is attached.
    if (curPage == null)
      return;
      
    curPage.addChild(m_saveConfirmation);
           
    // The dialog's "bi_save" event is routed to the current page's event source.
    // handleComponentEvent turns that event into a forced finish.
    EventTargetImpl et = new EventTargetImpl(curPage.getEventSource(), null);        
    et.setTargetChildPath(curPage.getEventSource());
      
    m_saveConfirmation.setEventTarget("bi_save", et);
        
    curPage.setChildDialog(m_saveConfirmation);           
  }
  
  /**
   * Finishes the wizard when the save confirmation is submitted.
   */  
  public int handleComponentEvent(QueryParameterProvider qpp) throws ThinException
  {
    // Only a base status of 1 is checked for "bi_save", which forces finish and returns 0. Every
    // other path returns 1, even when the base returned 0.
    int status = super.handleComponentEvent(qpp);
    
    if (status == 1)
    {
      String event = qpp.getQueryParameter("event");
      if (event.equals("bi_save"))
      {
        this.forceFinish(qpp);
        return 0;
      }             
    }
    
    return 1;
  }
  
  protected int handleFinishEvent(QueryParameterProvider qpp) throws ThinException {
      
    String event = qpp.getQueryParameter("event");    
    // Outside edit mode, if the file exists and this is not the dialog's own "bi_save", a valid
    // page shows the confirmation and returns 0 instead of finishing.
    if (_ppContext.isEditMode() != true) 
    {
      if (_ppContext.isFileExists() == true && event.equals("bi_save") != true)
      {                
        WizardPage page = super.getCurrentWizardPage();
        // An invalid page falls through to the base finish handling.
        if (page.validateNext(qpp))
        {
          showSaveConfirmation();   
          return 0;
        }      
      }    
    }
    return super.handleFinishEvent(qpp);
  }            
  
  /**
   * returns the presentation build context.
   * @return has to return PresentationCustomizerContext.
   */        
  public PresentationCustomizerContext getPresentationCustomizerContext()
  {
      return _ppContext;
  }
  
  /**
   * Handle the cancel button event.
   * @param qpp the QueryParameterProvider object
   * @return int
   */
    protected int handleCancelEvent(QueryParameterProvider qpp)
    {
        // Before any context is set, cancel only runs the base handling.
        if (_ppContext != null)
            _ppContext.cancel();

        return super.handleCancelEvent(qpp);
    }
  
  /**
   * Adds a child page to the wizard.
   * Depending on whether the pages for the panel is visible or not, we add
   * them to the wizard.
   *  
   * @param panelName The panel name
   * @param child The child page
   */        
  private void addWizardPage(String panelName, WizardPage child) throws ThinException
  {
    // check if the panel is visible or not
    if (isPanelVisible(panelName) == false)
      return;
      
    // Every added page reports to the wizard's error handler.
    child.addErrorHandler(m_errorHandler);
    
    // The context is attached before the page becomes a child.
    if (_ppContext != null)
      setPresentationContext(child, _ppContext);
    
    super.addChild(child);    
  }
    
  protected String getDefaultEditModeTitle()
  {      
    String title = null;
    if (this.getPresentationCustomizerContext() != null)
    {
      Presentation presentation = getPresentationCustomizerContext().getPresentation();
      
      if (presentation != null)
      {
        PersistableAttributes pa = presentation.getView().getPersistableAttributes(null);      
        if (pa != null)
        {
          String viewName = pa.getObjectName();
          // A name of only whitespace counts as empty, so the title falls back to "edit".
          if (viewName != null) viewName = viewName.trim();   
          
          if (viewName != null && viewName.length() > 0)
            title = MessageFormat.format(this.getResourceString("DefaultPresentationBuilderTitle"), new String[]{viewName});          
          else
            title = getResourceString("edit");
        }    
      }                          
    }
    
    // With no context, presentation or persistable attributes, the null-title resource is used.
    if (title == null)
      title = getResourceString("DefaultPresentationBuilderNullTitle");    
    return title;    
  }
  
  /**
   * Clears all pages and rebuilds them from the current context, switching to
   * edit mode when the context already holds a presentation.
   */        
  public void reset()
  {
    //we should clear all the pages first and add in the default pages.    
    for (int i=0, size=this.getChildCount(); i<size; i++)
      this.removeChild(0);
    this.initPageTable();
    
    PresentationCustomizerContext pc = getPresentationCustomizerContext();
    if (pc != null)
    {
      int oldViewType = pc.getViewType();
      // Edit mode applies whenever the context already holds a presentation.
      boolean toEditMode = pc.getPresentation() != null ? true : false;
    
      // edit mode when a presentation already exists
      pc.setEditMode(toEditMode);
      
      setEditMode(toEditMode);
      
      try
      {    	
        // A new presentation is made from the old view type: 0 gives a graph, 1 gives a crosstab,
        // and any other type sets none.
        if (toEditMode == false && oldViewType == 0)
        {
          Presentation presentation = new Presentation("graph");
          presentation.getView().setPagingControlVisible(true);
          presentation.setLocale(getLocale());
          
          pc.setPresentation(presentation);
        }       
        else if (toEditMode == false && oldViewType == 1)
        {
          Presentation presentation = new Presentation("crosstab");
          presentation.setLocale(getLocale());
          presentation.getView().setPagingControlVisible(true);         
          
          pc.setPresentation(presentation);
        }
      
        // Pages are rebuilt only after the presentation is in place.
        resetPages();
      }
      catch (ThinException e){}
                  
      // Clears the flag so the dependency restorer does not rebuild the pages again.
      pc.setBaseStateChanged(false);         
           
      // Returns to the first page and recomputes the finish button.
      this.setCurrentPageIndex(0);      
      pc.setFolder(pc.getStartingFolder());      
    }    
  }
  
  /** The state: the current page's index ("pg"). */
  protected void getStateComponents(Map components)
  {
    components.put("pg", String.valueOf(getCurrentPageIndex()));
  }

  protected void setStateComponents(Map components)
  {
    if (components.containsKey("pg"))
      setCurrentPageIndex(Integer.parseInt((String)components.get("pg")));
  }

  /**
   * Helper function to set the presentation on the pages.
   * 
   */        
  private void setPresentationContext(WizardPage page, PresentationCustomizerContext pc) throws ThinException
  {     
    // Branch order matters: a page matching an earlier type never reaches a later branch. Graph
    // and crosstab pages get the context only if its dataview context is the matching type.
    if (page instanceof ViewOptionsPage)
      ((ViewOptionsPage)page).setPresentationCustomizerContext(pc);
    
    else if (page instanceof QueryPage)
      ((QueryPage)page).setQueryCustomizerContext(pc.getQueryCustomizerContext());      
    
    else if (page instanceof BaseGraphPage)
    {
      if (pc.getDataviewPageContext() instanceof GraphCustomizerContext)      
        ((BaseGraphPage)page).setGraphCustomizerContext((GraphCustomizerContext)pc.getDataviewPageContext());      
    }
    else if (page instanceof BaseCrosstabPage)
    {
      if (pc.getDataviewPageContext() instanceof CrosstabCustomizerContext) 
        ((BaseCrosstabPage)page).setDataviewPageContext((CrosstabCustomizerContext)pc.getDataviewPageContext());      
    }        
    else if (page instanceof BaseDataviewPage)
      ((BaseDataviewPage)page).setDataviewPageContext(pc.getDataviewPageContext());    
  }


  /**
   * Returns the page status UI. On the view options page, when the folder
   * cannot be chosen, the current folder is shown above the status.
   * 
   * @param context The RenderingContext.
   * @return The UI for the page status, or null for no status representation.
   */
  protected UINode getComponentPageStatusUINode(RenderingContext context)
  {
    UINode resultBean = super.getComponentPageStatusUINode(context);
    
    if (this.getCurrentWizardPage() instanceof ViewOptionsPage)
    {
      // determine root name
      String rootName = getResourceString("rootName");    
      PresentationCustomizerContext pbc = this.getPresentationCustomizerContext(); 
           
      String folder = null;
      // The folder is shown only when it cannot be chosen. For example, root name "Root" with
      // folder "Sales" shows "Root/Sales"; an empty folder shows "Root".
      if (pbc != null && (pbc.isAllowChooseFolder() != true))
      {
        StackLayoutBean folderPane = new StackLayoutBean();
        folder = pbc.getFolder();
        if (folder != null && folder.length() > 0)
          rootName += ("/" + folder);
      
        StyledTextBean folderBean = new StyledTextBean();
        folderBean.setText(rootName);         
      
        folderBean.setStyleClass("OraDataText");        
           
        InlineMessageBean folderMessage = new InlineMessageBean();                    
        folderMessage.setPrompt(getResourceString("Folder"));
                        
        folderMessage.addIndexedChild(folderBean);        
               
        folderPane.addIndexedChild(folderMessage);
        folderPane.addIndexedChild(new SpacerBean(15,15));        
            
        folderPane.addIndexedChild(new SeparatorBean());
            
        // The base status, if any, goes below the separator.
        if (resultBean != null) 
          folderPane.addIndexedChild(resultBean );
            
        resultBean = folderPane;               
      }
    }    
    return resultBean;
    
  }
  
  /**
   * Checks if the panel is visible in the model. 
   * 
   * @param panelId The panel id
   * @return true is visible, false otherwise.
   */
  private boolean isPanelVisible(String panelId)
  {
      // A panel with no entry counts as visible. Otherwise only "true", in any case, keeps it
      // visible.
      return (_panelVisible.get(panelId) == null || ((String)_panelVisible.get(panelId)).equalsIgnoreCase("true"));
  }
  
  
  //presentationbuilder context
  PresentationCustomizerContext _ppContext = null;  

  // keep panel visibility information
  // panelId is the key, and the value is the String "true" or "false"
  private Hashtable _panelVisible = new Hashtable();
  
  // keep page information
  // pageID is  the key, and the value is the page fully-qualified name
  private Hashtable _pageTable = new Hashtable();
  
  private int getPageIndexByID(String pageID)
  {
    int size = this.getChildCount();
    // An unknown page ID, or a class that cannot be loaded, gives -1.
    String className = (String)_pageTable.get(pageID);

    // check if pageID is valid
    if (className == null) return -1;

    // check if pageID exists in the wizard
    Class pageClass;
    try
    {
      pageClass = Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      pageClass = null;
    }

    // check if pageID exists in the model
    if (pageClass == null) return -1;

    // loop through all pages
    for (int i = 0; i < size; i++)
    {
      // The first child that is an instance of the mapped class wins.
      if (pageClass.isInstance(this.getChild(i)))
        return i;
    }

    return -1;
  }
  
  public void setPageVisible(String pageID, boolean visible)
  {
    // Visibility is recorded first so later rebuilds honour it. Hiding removes a present page at
    // once, but showing does not add one back until pages are rebuilt.
    _panelVisible.put(pageID, String.valueOf(visible));
    
    int index = this.getPageIndexByID(pageID);
    if (index >= 0)
    {
      if (visible == false)
        this.removeChild(index);
    }        
  } 

  /**
   * Empty Wizard page
   */  
  public class EmptyWizardPage extends BaseWizardPage
  {
    public EmptyWizardPage(String titleIndicator)    
    {
      super();
      this.setTrainTitle(titleIndicator);        
    }
    
    public UINode getContentUINode(RenderingContext context)      
    {
      return null;
    }
  
  }
  
  protected SaveConfirmation m_saveConfirmation = null;  //dialog shown when the saved view already exists

  /**
   * These IDs key both the panel visibility table and the page table.
   */
  public static final String SELECTITEM_PAGE     = "si";
  public static final String LAYOUT_PAGE         = "ly";  
  public static final String REFINE_SELECTIONS_PAGE = "rs";
  public static final String OPTIONS_PAGE        = "opt";
  public static final String GRAPH_TYPE_PAGE     = "gt";
  public static final String GRAPH_STYLE_PAGE    = "gs";  
  public static final String VIEW_OPTION_PAGE     = "vo";
  
  /**
   * VIEW_OPTION_PAGE has no entry here, so getPageIndexByID returns -1 for it. Hiding that page
   * takes effect only at the next rebuild.
   */
  private void initPageTable()
  {
    _pageTable = new Hashtable();    
    // Class names are resolved with Class.forName only when getPageIndexByID runs.
    _pageTable.put(SELECTITEM_PAGE, "oracle.dss.thin.beans.queryBuilder.SelectItemsShuttle");
    _pageTable.put(LAYOUT_PAGE, "oracle.dss.thin.beans.dataViewCustomizer.DataviewLayoutPage");        
    _pageTable.put(REFINE_SELECTIONS_PAGE, "oracle.dss.thin.beans.queryBuilder.RefineSelections");      
    _pageTable.put(OPTIONS_PAGE, "oracle.dss.thin.beans.dataViewCustomizer.DataviewOptionPage");      
    _pageTable.put(GRAPH_TYPE_PAGE, "oracle.dss.thin.beans.graphCustomizer.GraphTypePage");
    _pageTable.put(GRAPH_STYLE_PAGE, "oracle.dss.thin.beans.graphCustomizer.GraphStylePage");    
  }
                
}
