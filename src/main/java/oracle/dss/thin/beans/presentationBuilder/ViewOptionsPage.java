/*
 * A wizard page that collects a view's name, keywords, description and optional folder, checks
 * them against the naming context of the presentation customizer context, and stores the resulting
 * location back in that context. Form values reach the context through processComponentInput.
 * validateNext then reads them back and checks, in order, the graph type child, the name and the
 * folder, recording an error code that getErrorState returns. A "bi_selFolder" event opens an
 * embedded explorer as a child dialog, and its listener copies the submitted folder into the
 * context. setPresentationCustomizerContext must run before validation, because validateName and
 * validateNext use the context without a null check.
 */
package oracle.dss.thin.beans.presentationBuilder;

import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Name;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UINode;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BISearchControls;
import oracle.dss.metadataManager.common.MetadataManagerSearchResultImpl;
import oracle.dss.persistence.PSRUtilities;
import oracle.dss.thin.beans.ChildThinBeanUI;
import oracle.dss.thin.beans.EventTargetImpl;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.graphCustomizer.GraphCustomizerContext;
import oracle.dss.thin.beans.graphCustomizer.GraphTypePage;
import oracle.dss.thin.beans.persistence.ExplorerDetail;
import oracle.dss.thin.beans.persistence.ExplorerEvent;
import oracle.dss.thin.beans.persistence.ExplorerListener;
import oracle.dss.thin.beans.wizard.BaseWizardPage;

public class ViewOptionsPage extends BaseWizardPage
{
    // Error states
    public static final int ERROR_NULL_STRING = 1;
    /**
     * Set when the name contains a slash or backslash or fails the naming check, and by
     * validateNext when folder/name already names a folder.
     */
    public static final int ERROR_INVALID_NAME = 2;
    /**
     * Set when a non-empty folder string fails the naming check.
     */
    public static final int ERROR_INVALID_FOLDER = 3;
    /**
     * Set when the folder lookup throws, when it finds no "Folder" object_type, or when no context
     * is set.
     */
    public static final int ERROR_FOLDER_NOT_EXIST = 4;
    
    // form parameters
    public static final String LOCATION = "presLocation";
    public static final String KEYWORDS = "presKeywords";
    public static final String DESCRIPTION = "presDescriptions";

    /**
     * Configures the explorer as an embedded child dialog, without the properties, move, copy and
     * delete columns. When viewType is 0, the graph type page is added as the first child, which
     * is the position GRAPHTYPE_INDEX expects.
     */
    public ViewOptionsPage(int viewType)
    {
        setThinBeanName("gt");
        
        m_explorerDetail = new ExplorerDetail();
        m_explorerDetail.initChildDialogEvents();
        m_explorerDetail.setObjectLinksEnabled(false);
        m_explorerDetail.setUsedAsChildDialog(true);
        m_explorerDetail.removeEventColumn("bi_properties");
        m_explorerDetail.removeEventColumn("bi_move");
        m_explorerDetail.removeEventColumn("bi_copy");
        m_explorerDetail.removeEventColumn("bi_delete");
        // Reacts only to "bi_submitFolder", the event target that showFolder registers, so other
        // explorer actions leave the folder unchanged.
        m_explorerDetail.addExplorerListener(new ExplorerListener()
            {
                public void explorerActionPerformed(ExplorerEvent e)
                {
                    if (e.getAction() != null &&
                        e.getAction().equals("bi_submitFolder"))
                    {
                        updateFolderFromExplorer();
                    }
                }
            });
        
        // view type 0 is a graph
        if (viewType == 0)
            addChild(new GraphTypePage());
    }

    /**
     * Parses with the root context's name parser and lets PSRUtilities judge the parsed name. A
     * NamingException counts as invalid rather than propagating.
     */
    private boolean validateName(String name)
    {
        try
        {
            NameParser parser = _ppContext.getRootContext().getNameParser("");
            Name parsedName = parser.parse(name);
            if (!PSRUtilities.isValid(parsedName))
                return false;
        }
        catch (javax.naming.NamingException e)
        {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when valid. The name must be a single component: "Sales" passes, but "Q1/Sales" or
     * "Q1\Sales" gives ERROR_INVALID_NAME before the parser is consulted.
     */
    private int validateLocation(String loc)
    {
        // check for valid presentation name
        int state = 0;
        
        if (loc == null || loc.length() == 0)
            state = ERROR_NULL_STRING; 
        else
        {
            if (loc.indexOf("/") >= 0 || loc.indexOf("\\") >= 0 || !validateName(loc))
                state = ERROR_INVALID_NAME;
        }
        
        return state;
    }

    /**
     * A null or empty folder returns 0, so no folder is accepted. Otherwise the name must parse
     * and its attributes must carry an object_type value equal to "Folder".
     */
    private int validateFolder(String name)
    {
        // check the folder exists
        int retValue = 0;
        if (name != null && name.length() != 0)
        {
            if (validateName(name))
            {
                if (_ppContext != null)
                {
                    try
                    {
                        BIContext parentContext = _ppContext.getRootContext();
                        BasicAttributes attrs = (BasicAttributes)parentContext.getAttributes(name);
                        // The result stays "not exist" unless the value loop below finds "Folder",
                        // so a missing object_type attribute also fails.
                        retValue = ERROR_FOLDER_NOT_EXIST;
                        Attribute attr = attrs.get("object_type");
                        if (attr != null)
                        {
                            NamingEnumeration values = attr.getAll();
                            String type = null;
                            while (values.hasMoreElements())
                            {
                                type = (String)values.nextElement();
                                if (type.equals("Folder"))
                                {
                                    retValue = 0;
                                    break;
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any lookup failure, such as a name not bound in the context, is reported
                        // as a missing folder.
                        retValue = ERROR_FOLDER_NOT_EXIST;
                    }
                }
                else
                    retValue = ERROR_FOLDER_NOT_EXIST;
            }
            else
                retValue = ERROR_INVALID_FOLDER;
        }
        return retValue;
    }

    /**
     * Returns 0 or one of the ERROR_ codes, as last written by showFolder or validateNext;
     * validatePrevious does not change it.
     */
    public int getErrorState()
    {
        return m_errorState;
    }
    
    private void setErrorState(int state)
    {
        m_errorState = state;
    }

    /**
     * Retrieve the next generated presentation file name
     */
    public String getGeneratedFileName()
    {
        // Returns null when no context is set. Otherwise it searches one level of the current
        // folder, case-insensitively, for names starting with the localized "Presentation" prefix,
        // then returns that prefix plus the smallest unused positive number. For example, if
        // Presentation1 and Presentation2 exist, the result is Presentation3.
        String name = null;
        if (_ppContext!=null)
        {
            BIContext rootCtx = _ppContext.getRootContext();
            String folderName = _ppContext.getFolder();
            // With no folder, the search runs against the root context itself.
            if (folderName==null)
                folderName="";
            
            BasicAttributes attrs = new BasicAttributes();
            BISearchControls constraints = new BISearchControls();
            
            attrs.put( "object_name", getResourceString("Presentation")+"*"); 
            constraints.setCaseSensitive(false);
            constraints.setSearchScope( SearchControls.ONELEVEL_SCOPE );
            
            Vector existingPresentations = new Vector();
            try
            {
                // If the search fails, the list stays empty and the first candidate, number 1, is
                // returned.
                NamingEnumeration namingEnum = rootCtx.search( folderName, attrs, constraints );
                while ( namingEnum.hasMoreElements() ) 
                {
                    MetadataManagerSearchResultImpl result = (MetadataManagerSearchResultImpl)namingEnum.nextElement();
                    // The membership test below uses exact String.equals on these names.
                    existingPresentations.add( result.getName() ); 
                }
            }
            catch (Exception e)
            {
                // Use 1 as a default
            }
            
            // Numbers 1 through 999998 are tried; if all are taken, the method falls through to
            // null.
            int max = 999999;
            for (int i=1; i<max; ++i)
            {
                name = getResourceString("Presentation")+String.valueOf(i);
                if (existingPresentations.indexOf(name) < 0)
                    return name;
            }
        }
        return null;
    }
    
    /**
     * The folder comes from "bi_loc" plus the event origin. An invalid folder only records the
     * error and the explorer is not shown. Otherwise the explorer opens at that folder, and its
     * submit event carries bi_sfaction=bi_save and the typed name as extra parameters.
     */
    protected void showFolder(QueryParameterProvider qParams) throws ThinException
    {
        String folderName = qParams.getQueryParameter( "bi_loc" + getEventOrigin() );
        int state = validateFolder( folderName );
        if (state > 0)
        {
            setErrorState( state );
        }
        else
        {
            setErrorState( 0 );
            // present folder list
            String name = qParams.getQueryParameter( LOCATION );
            try
            {
                m_explorerDetail.setSelectedPath(folderName);
                EventTargetImpl eventTarget = new EventTargetImpl();
                Hashtable eventParameters = new Hashtable();
                eventParameters.put("bi_sfaction", "bi_save");
                eventParameters.put("bi_sName", name);
                eventTarget.setExtraEventParameters(eventParameters);
                m_explorerDetail.setEventTarget("bi_submitFolder", eventTarget);
                addChild(m_explorerDetail);
				setChildDialog(m_explorerDetail);
            }
            catch (javax.naming.NamingException ne)
            {
                // A NamingException while opening the explorer is reported as a missing folder.
                setErrorState( ERROR_FOLDER_NOT_EXIST );
            }
        }
    }
    
    /**
     * Copies the explorer's selected path into the context and clears the child dialog, returning
     * to this page.
     */
    protected void updateFolderFromExplorer()
    {
        _ppContext.setFolder(m_explorerDetail.getSelectedPath());
        setChildDialog(null);
    }

    /**
     * Returns 0 when the event was handled, which happens only for "bi_selFolder"; any other or
     * missing event returns 1.
     */
    public int handleComponentEvent( QueryParameterProvider qParams ) throws ThinException
    {
        int state = 1;

        String event = qParams.getQueryParameter( "event" );
        if (event != null && event.equals("bi_selFolder"))
        {
            showFolder(qParams);
            state = 0;
        }
        return state;
    }

    /**
     * Checks run in order: graph type page, then name, then folder. Each check overwrites the
     * error state, so a full pass leaves it at 0. On success the view location is folder/name, for
     * example "Reports" and "Sales" give "Reports/Sales", or just the name when no folder is set.
     * A folder/name that is itself a folder is refused as an invalid name.
     */
    public boolean validateNext(QueryParameterProvider qParams)
    { 
        GraphTypePage gtPage = getGraphTypePage();
        if (gtPage != null && gtPage.validateNext(qParams) == false)
            return false;
        // first validate our information

        String name = _ppContext.getFileLocation();
        // The name is read from the context, as filled by processComponentInput, not from qParams.
        int state = validateLocation(name);
        setErrorState(state);
        if (state > 0)
            return false;

        String folder = _ppContext.getFolder();

        state = validateFolder(folder);
        setErrorState(state);
        if (state > 0)
            return false;
        
        String fileLocation = new String();
        if (folder != null && folder.length() > 0)
            fileLocation = folder+"/"+name;
        else
            fileLocation = name;

        // A folder is not a view to replace.
        if (validateFolder(fileLocation) == 0)
        {
            setErrorState(ERROR_INVALID_NAME);
            return false;
        }
        
        // set view location
        _ppContext.setViewLocation(fileLocation);
                    
        return true;
    }
    
    /**
     * Unlike validateNext, this reads the name straight from the request, records no error state,
     * and checks the graph type page after the name.
     */
    public boolean validatePrevious(QueryParameterProvider qParams)
    {
        String fileName = qParams.getApplicationQueryParameter(LOCATION);
        int state = validateLocation(fileName);
        if (state > 0)
            return false;
        
        GraphTypePage gtPage = getGraphTypePage();
        if (gtPage != null && gtPage.validatePrevious(qParams) == false)
            return false;

        return true; // on success we return true
    }

    /**
     * The page passes itself to the bean so the renderer can read its values.
     */
    public UINode getContentUINode( RenderingContext rc )
    {
        return new ViewOptionsPageBean(this);
    }

    /**
     * Outside edit mode the file location is cleared, so a new view starts unnamed. The graph type
     * child is added or removed to match the view type, and it receives the dataview context only
     * when that context is a GraphCustomizerContext.
     */
    public void setPresentationCustomizerContext( PresentationCustomizerContext ctx ) throws ThinException
    {
        _ppContext = ctx;
        if (_ppContext != null && _ppContext.isEditMode()==false)
            _ppContext.setFileLocation(null);
        if (_ppContext != null)
            m_explorerDetail.setBIContext(_ppContext.getRootContext());

        GraphTypePage gtPage = getGraphTypePage();

        if (isGraph())
        {
            if (gtPage == null)
                addChild(gtPage = new GraphTypePage());
            // ctx is non-null here because isGraph returned true only for a non-null context.
            Object dctx = ctx.getDataviewPageContext();
            if (dctx instanceof GraphCustomizerContext)
                gtPage.setGraphCustomizerContext((GraphCustomizerContext)dctx);
        }
        else
        {
            if (gtPage != null)
                removeChild(GRAPHTYPE_INDEX);
        }
    }
    
    public PresentationCustomizerContext getPresentationCustomizerContext()
    {
        return _ppContext;
    }
    
    /**
     * View type 0 means graph; with no context the page is treated as a crosstab.
     */
    private boolean isGraph()
    {
        PresentationCustomizerContext    ctx   = getPresentationCustomizerContext();
        if (ctx != null && ctx.getViewType() == 0)
            return true;
        else
            return false;
    }

    /**
     * Graph resource keys are used for view type 0, crosstab keys otherwise; getTrainTitle and
     * getDescription follow the same rule.
     */
    public String getTitle()
    {
        String title = getResourceString("Crosstab_Title");
        
        if (isGraph())
            title = getResourceString("Graph_Title");
        
        return title;
    }
    
    public String getTrainTitle()
    {
        String ttitle = getResourceString("Crosstab_Title");
        
        if (isGraph())
            ttitle = getResourceString("Graph_Title");
        
        return ttitle;
    }

    public String getDescription()
    {
        String description = getResourceString("Crosstab_Description");
        
        if (isGraph())
            description = getResourceString("Graph_Description");
        
        return description;
    }

    private String getRootName()
    {
        return getResourceString("rootName");
    }
    
    /**
     * Returns null when child 0 is missing or is not a GraphTypePage, so callers skip the graph
     * checks for crosstabs.
     */
    private GraphTypePage getGraphTypePage()
    {
        ChildThinBeanUI child = getChild(GRAPHTYPE_INDEX);
        if (child instanceof GraphTypePage)
            return (GraphTypePage)child;
        return null;
    }

    /**
     * Does nothing without a context. The folder is overwritten only when the context allows
     * choosing one; otherwise the existing folder is kept.
     */
    protected void processComponentInput(QueryParameterProvider provider)
    {
        if (_ppContext != null)
        {
            String location = provider.getApplicationQueryParameter(LOCATION);
            _ppContext.setFileLocation(location);
            String keywords = provider.getApplicationQueryParameter(KEYWORDS);
            _ppContext.setKeywords(keywords);
            String description = provider.getApplicationQueryParameter(DESCRIPTION);
            _ppContext.setDescription(description);
            if (_ppContext.isAllowChooseFolder())
            {
                String folder = provider.getApplicationQueryParameter("bi_loc" + getEventOrigin());
                _ppContext.setFolder(folder);
            }
        }
    }

    /**
     * Process wizard input
     * 
     * @param qParams   Wizard parameters
     */
    @Override
    public void processInput( QueryParameterProvider qParams ) throws ThinException
    {
        // The graph type page receives the same parameters after the base processing.
        super.processInput(qParams);
        // forward request to graph type page
        GraphTypePage gtPage = getGraphTypePage();
        if (gtPage!=null)
            gtPage.processInput(qParams);
    }

    /**
     * 0 means no error.
     */
    int m_errorState = 0;
    
    /**
     * Null until setPresentationCustomizerContext runs.
     */
    PresentationCustomizerContext _ppContext = null;
    ExplorerDetail m_explorerDetail = null;
  /**
   * Child position of the graph type page, which is first when added in the constructor.
   */
  final int GRAPHTYPE_INDEX = 0;    
}
