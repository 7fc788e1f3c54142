/*
 * Gathers the parameters of several views and works out which of them are shared. Callers register
 * each view with addViewParameters, and optionally per-view exception maps, then read the grouped
 * tables. The first table read runs calculateSharedGroups once: it groups unmapped parameters by
 * their parent value manager, drops those used by a single view, strips the shared ones out of
 * each view's own list, and merges shared parameters that occur in exactly the same set of views.
 * Dependency flags are collected as views are added, apart from the grouping. clear() resets the
 * tables so the calculation can run again.
 */
package oracle.dss.thin.beans.parameter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import oracle.dss.util.parameters.LOVParameter;
import oracle.dss.util.parameters.Parameter;
import oracle.dss.util.parameters.ParameterManager;
import oracle.dss.util.parameters.ParameterValueMappingManager;

/**
 *
 * This class collects the parameter information of all views and groups
 * the parameters that are shared between views.
 */

public class ParametersInfo
{
    /**
     * Stores the mapping under viewName, replacing any earlier one; a null or empty name or a null
     * mapping is ignored without error. The map is kept as given and is not read by the grouping
     * calculation.
     */
    public void addParameterExceptions (String viewName,
                                        Map    mapping)
    {
        if (viewName == null || viewName.length() == 0)
            return;
        if (mapping == null)
            return;
        
        _viewParameterExceptions.put (viewName, mapping);
    }
    
    /**
     * Returns null for a view that never registered exceptions, and after clear(); a null viewName
     * throws because Hashtable rejects null keys.
     */
    public Map getParameterExceptions (String viewName)
    {
        return (Map)_viewParameterExceptions.get (viewName);
    }
    
    /**
     * A null or empty viewName is ignored, and re-adding a view replaces its entries.
     * _calculationDone is not reset here, so views added after the tables are computed are grouped
     * only after clear().
     */
    public void addViewParameters (String                        viewName, 
                                   String                        fullViewName,
                                   ParameterManager              manager,
                                   ParameterValueMappingManager  parameterValueManager)
    {
        if (viewName == null || viewName.length() == 0)
            return;

        // The value manager stored here must be non-null, since calculateSharedGroups calls
        // isMappedParameter on it for every parameter of this view.
        _viewToParameterValueManagers.put (viewName, parameterValueManager);
        
        // manager and the array it returns must be non-null, because the array is walked without a
        // check.
        Parameter []params = manager.getParameters();
        
        // The parameters go into a new mutable list because calculateSharedGroups later removes
        // shared ones from it; this class does not alter the manager's array.
        List           list = new ArrayList();
        for(int i=0;i<params.length;i++)
        {
            list.add (params[i]);
        }
         
        _viewToParameters.put (viewName, list);
        
        //if fullViewName is null, use viewName as full view name
        if (fullViewName != null)
            _viewNameToViewFullName.put (viewName, fullViewName);
        else            
            _viewNameToViewFullName.put (viewName, viewName);
        
        // Flags each parameter that some LOV parameter of this view depends on, for
        // hasDependentParameters.
        setDependencyFlag (manager);
        _isEmpty = false;
    }
    
    /**
     * Lists the views registered since the last clear(), in Hashtable key enumeration order rather
     * than registration order.
     */
    public List getViewNames()
    {
        Enumeration e = _viewNameToViewFullName.keys();
        ArrayList list = new ArrayList();
        
        while (e.hasMoreElements())
        {
            list.add (e.nextElement());   
        }
        
        return list;
    }
    
    /**
     * Returns the stored full name, which is viewName itself when no full name was given; null for
     * a null or unknown view.
     */
    public String getViewFullName(String viewName)
    {
        if (viewName != null)
            return (String)_viewNameToViewFullName.get (viewName);
        return null;
    }
    
    public boolean isEmpty()
    {
        return _isEmpty;
    }   
    
    /**
     * Resetting the flag makes the next table read regroup from scratch. The registered value
     * managers stay, and re-adding a view overwrites its manager.
     */
    public void clear()
    {
        _calculationDone = false;
        _isEmpty = true;
        _parameterToViews.clear();
        _viewToParameters.clear();
        _viewNameToViewFullName.clear();
        _parameterDependencyFlag.clear();
        _viewParameterExceptions.clear();
    }
    
    /**
     * Keys are parent value managers. Each value is a Hashtable whose keys are a single Parameter
     * or a Parameter[] of merged parameters, mapped to the list of view names that share them;
     * only parameters used by two or more views remain. The live table is returned.
     */
    public Hashtable getParameterToViewsTable()
    {
        if (_calculationDone == false)
            calculateSharedGroups();
        
        return _parameterToViews;
    }

    /**
     * After the one-time calculation each view's list holds only the parameters that were not
     * moved into a shared group.
     */
    public Hashtable getViewToParametersTable()
    {
        if (_calculationDone == false)
            calculateSharedGroups();
        
        return _viewToParameters;
    }    
    
    public ParameterValueMappingManager getParameterValueMappingManager(String viewName)
    {
        return (ParameterValueMappingManager)_viewToParameterValueManagers.get (viewName);
    }
    
    /**
     * True when some LOV parameter added so far lists prop among its dependencies; the lookup
     * relies on Parameter's own equals and hashCode, and a null prop throws.
     */
    public boolean hasDependentParameters (Parameter prop)
    {
        if (_parameterDependencyFlag.get (prop) != null)
            return true;
        return false;
    }
    
    /**
     * The flag is set first so the work is done once. The steps must run in this order: build
     * groups, drop single-view entries, remove what is left from the per-view lists, then merge;
     * merging first would turn keys into Parameter[] arrays that the removal loop casts to
     * Parameter.
     */
    private void calculateSharedGroups ()
    {
        _calculationDone = true;
        
        Enumeration e = _viewToParameters.keys ();
        
        while (e.hasMoreElements())
        {
            String viewName = (String)e.nextElement ();
            List list = (List)_viewToParameters.get (viewName);

            ParameterValueMappingManager viewManager = (ParameterValueMappingManager)_viewToParameterValueManagers.get (viewName);

            for (int i = 0; i < list.size(); i++)
            {
                // A parameter mapped by the view's own manager stays local to that view; the
                // others are grouped under the parent manager, which must be non-null because
                // Hashtable rejects null keys.
                if (!viewManager.isMappedParameter (((Parameter)list.get (i)).getName()))
                    addSharedParameter ((Parameter)list.get (i), _parameterToViews, viewName, (ParameterValueMappingManager)viewManager.getParentParameterValueManager());
            }
        }
        
        removeUnsharedParameters (_parameterToViews);
        
        Enumeration e1 = _parameterToViews.keys();
        
        while (e1.hasMoreElements())
        {
            ParameterValueMappingManager mgr = (ParameterValueMappingManager)e1.nextElement();
            Hashtable h = (Hashtable)_parameterToViews.get (mgr);
            Enumeration e3 = h.keys();
            
            while (e3.hasMoreElements())
            {
                Parameter param = (Parameter)e3.nextElement();
                
                // Every parameter still in a group is shared, so it is taken out of each view list
                // whose resolved manager is this group's manager.
                removeSharedParameters (mgr, param.getName(), _viewToParameters, _viewToParameterValueManagers);
            }
        }
        
        mergeParameters (_parameterToViews);
    }

    /**
     * Records that viewName uses prop under valueManager. Names match ignoring case, so if
     * "Region" is already a key, a later "REGION" reuses it and the first Parameter object stays
     * the key. A view name already listed, again ignoring case, is not added twice.
     */
    private void addSharedParameter (Parameter                     prop,
                                     Hashtable                     parameterToViews, 
                                     String                        viewName,
                                     ParameterValueMappingManager  valueManager)
    {
        Hashtable propertyTable = (Hashtable)parameterToViews.get (valueManager);
        
        if (propertyTable == null)
        {   
            propertyTable = new Hashtable ();
            parameterToViews.put (valueManager, propertyTable);           
        }
        
        Parameter propertyToUse = prop;        
        Enumeration e = propertyTable.keys();
        
        while (e.hasMoreElements())
        {
            Parameter p2 = (Parameter)e.nextElement();
            
            if (p2.getName().equalsIgnoreCase (prop.getName()))
            {
                propertyToUse = p2;
                break;
            }
        }
        
        ArrayList views = (ArrayList)propertyTable.get (propertyToUse);
        
        // No key matched by name, so prop itself becomes the key.
        if (views == null)
        {
            views = new ArrayList ();
            propertyTable.put (prop, views);
        }

        boolean bFound = false;
        
        for (int i = 0; i < views.size(); i++)
        {
            if (viewName.equalsIgnoreCase ((String)views.get (i)))
            {
                bFound = true;
            }
        }
        
        if (bFound == false)
        {
            views.add (viewName);
        }
    }
    
    /**
     * Removes parameters used by at most one view; a manager whose table empties keeps an empty
     * table.
     */
    static private void removeUnsharedParameters (Hashtable parameterToViews)
    {
        Enumeration e = parameterToViews.keys();
        
        while (e.hasMoreElements())
        {
            Hashtable propertyTable = (Hashtable)parameterToViews.get (e.nextElement ());
            Enumeration e1 = propertyTable.keys();
            
            while (e1.hasMoreElements())
            {
                Parameter prop = (Parameter)e1.nextElement();
                
                List views = (ArrayList)propertyTable.get (prop);
                
                if (views.size() <= 1)
                {
                     propertyTable.remove (prop);                    
                }   
            }
        }
    }
    
    /**
     * Compares two view-name lists as sets ignoring case: equal size and every name of list0 found
     * in list1, so [Sales, east] matches [EAST, sales]. addSharedParameter stores no duplicate
     * names, so the size check plus a one-way lookup suffices.
     */
    static private boolean compareList (List list0,
                                        List list1)
    {
        if (list0.size() != list1.size())
            return false;

        
        for (int i = 0; i < list0.size(); i++)
        {
            String s = (String)list0.get (i);
            boolean bFound = false;
            
            for (int j = 0; j < list1.size(); j++)
            {
                if (s.equalsIgnoreCase ((String)list1.get (j)))
                {
                    bFound = true;
                    break;
                }
            }
            
            if (bFound == false)
                return false;
        }
    
        return true;
    }    
    
    /**
     * Removes from each view's list the first parameter named name, ignoring case, whose resolved
     * manager is mgr. The resolved manager starts as the view's own and is replaced by its parent
     * whenever the current one does not map a parameter. The list is changed in place, so the
     * inner loop stops right after a removal.
     */
    static private void removeSharedParameters (ParameterValueMappingManager mgr,
                                                String name,
                                                Hashtable   viewToParameters,
                                                Hashtable   viewToParameterManagers)
    {
        Enumeration e = viewToParameters.keys();
  
        while (e.hasMoreElements())
        {
            String viewName = (String)e.nextElement();
            ParameterValueMappingManager manager = (ParameterValueMappingManager)viewToParameterManagers.get (viewName);
            List   params = (List)viewToParameters.get (viewName);

            for (int i = 0; i < params.size(); i++)
            {
                Parameter param = (Parameter)params.get (i);
            
                if (!manager.isMappedParameter (param.getName()))
                    manager = (ParameterValueMappingManager)manager.getParentParameterValueManager();
            
                if (manager == mgr)
                {
                    if (param.getName().equalsIgnoreCase (name))
                    {
                        params.remove (param);
                        break;
                    }
                }
            }
        }
    }    

    
    /**
     * Replaces each manager's table with its merged form; only values change during the key
     * enumeration, so the walked key set stays the same.
     */
    static private void mergeParameters (Hashtable parameterToViews)
    {
        Enumeration e = parameterToViews.keys();
 
        while (e.hasMoreElements())
        {
            ParameterValueMappingManager mgr = (ParameterValueMappingManager)e.nextElement();
            Hashtable properties = (Hashtable)parameterToViews.get (mgr);
            
            Hashtable result = new Hashtable ();
            
            mergeParameters (properties, result);
            
            parameterToViews.put (mgr, result);
        }
    }
    
    /**
     * Empties properties while filling bucket. Each pass takes any remaining parameter, gathers
     * every other one whose view list compareList finds equal, and stores the group under a
     * Parameter[] key, or a lone parameter under itself. For example p1→[v1,v2], p2→[v2,v1],
     * p3→[v1,v3] gives {[p1,p2]→[v1,v2], p3→[v1,v3]}. Array keys use identity equality, so readers
     * find them by enumeration.
     */
    static private void mergeParameters (Hashtable properties,
                                         Hashtable bucket)
    {
        Hashtable tmpTable = new Hashtable ();
        
        while (!properties.isEmpty())
        {
            Parameter param1 = (Parameter)properties.keys().nextElement();
            
            List list1 = (List)properties.get (param1);

            properties.remove (param1);
            
            // tmpTable is reused for every pass, so it is cleared before each group.
            tmpTable.clear();
            tmpTable.put (param1, list1);
            
            Enumeration e2 = properties.keys();
            
            while (e2.hasMoreElements())
            {
                Parameter param2 = (Parameter)e2.nextElement();
                List list2 = (List)properties.get (param2);
            
                if (compareList (list1, list2))
                {
                    tmpTable.put (param2, list2);
                    properties.remove (param2);
                }                
            }
        
            Parameter[] paramsToPut = null;
            
            if (tmpTable.size() > 1)
            {
                paramsToPut = new Parameter[tmpTable.size()];
                Enumeration e3 = tmpTable.keys();
                int i = 0;
                
                while (e3.hasMoreElements())
                {
                    paramsToPut [i++] = (Parameter)e3.nextElement();
                }
                
                bucket.put (paramsToPut, list1);
            }
            else
            {
                bucket.put (param1, list1);
            }
        }
    }
    
    /**
     * Only LOVParameter instances carry dependencies, and null entries in a dependency list are
     * skipped. Flags are only added here; clear() removes them.
     */
    private void setDependencyFlag(ParameterManager manager)
    {
        List              params;
        
        Parameter []params1 = manager.getParameters();
        
        if (params1 == null)
            return;
        
        for (int i = 0; i < params1.length; i++)
        {
            Parameter p = params1[i];
            
            if (p instanceof LOVParameter)
            {
                LOVParameter param = (LOVParameter)p;
                
                params = param.getParameterDependencies();
                
                if (params != null && params.size() > 0)
                {
                    for (int j = 0; j < params.size(); j++)
                    {
                        Parameter dependent = (Parameter)params.get (j);
                        
                        if (dependent != null)
                        {
                            _parameterDependencyFlag.put (dependent,
                                                          new Boolean (true));
                        }
                    }
                }
            }
        }        
    }
    
    /**
     * View name to that view's mutable parameter list; shrinks when shared parameters are removed.
     */
    private OrderedHashtable _viewToParameters = new OrderedHashtable ();
    private OrderedHashtable _viewToParameterValueManagers = new OrderedHashtable ();
    /**
     * Parent value manager to shared parameter (or Parameter[] group) to view names; filled
     * lazily.
     */
    private OrderedHashtable _parameterToViews = new OrderedHashtable ();
    /**
     * Set on the first table read and reset only by clear().
     */
    private boolean          _calculationDone = false;
    private boolean          _isEmpty = true;
    
    private Hashtable _viewNameToViewFullName = new Hashtable ();
    private Hashtable _parameterDependencyFlag = new Hashtable ();
    private Hashtable _viewParameterExceptions = new Hashtable ();
}
