/*
 * Reads the save request's name, description, keywords, location and overwrite flag, each suffixed
 * with the event origin, and wraps them in a SaveEvent. Listeners see the event first and may
 * consume it. If they don't, the dataview is bound or rebound into the request's "biContext" under
 * location/name, and a saved event follows.
 */
package oracle.dss.thin.beans.persistence;

import javax.naming.directory.BasicAttributes;

import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BINameAlreadyBoundException;
import oracle.dss.thin.beans.BaseThinBeanUI;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.dataView.PersistenceUtils;
import oracle.dss.thin.beans.dataView.SaveEvent;
import oracle.dss.thin.beans.dataView.ThinDataviewCommon;

/**
 * An adapter class that implements PersistenceUtils
 */
public class PersistenceUtilsAdapter implements  PersistenceUtils
{
  /**
   * A default implementation of the handle save event method for ThinDataview objects.
   *
   * @param qpp the source of parameters
   * @param source ThinDataviewCommon on which save is requested
   * @return status, always 0
   * @exception ThinException if a save exception occurs
   */
  public int handleSaveEvent(QueryParameterProvider qpp, ThinDataviewCommon source) throws ThinException 
  {
    String            suffix      = BaseThinBeanUI.getEventOrigin(qpp);
    if (suffix == null)
    {
    	// A null origin gives an empty suffix, so the plain names such as "bi_sName" are read.
    	suffix = new String("");
    }
    String            name        = qpp.getQueryParameter("bi_sName"+suffix);
    String            desc        = qpp.getQueryParameter("bi_desc"+suffix);
    String            keys        = qpp.getQueryParameter("bi_keys"+suffix);
    String            location    = qpp.getQueryParameter("bi_loc"+suffix);
    String            overwriteStr= qpp.getQueryParameter("bi_overwrite"+suffix);
    
    // An empty location counts as none, so the full name is the bare name rather than "/name".
    if (location != null && location.length() == 0)
      location = null;
    
    SaveEvent se = new SaveEvent(source, name, desc, keys, location, overwriteStr, qpp);
    
    source.fireSavingEvent(se);
    if (!se.isConsumed())
    {
      BIContext context = (BIContext)qpp.getAttributeValue("biContext");
      if (context == null)
      {
        source.getErrorHandler().log(null, this.getClass().getName(),"handleSaveEvent()");
        throw new ThinException("19007", source.getResourceString("19007"), null);
      }
      
      BasicAttributes   attrs       = null;
      // attrs stays null when both desc and keys are null, which selects the bind and rebind
      // overloads without attributes.
      if ((desc != null && desc != null)||(keys != null))
      {
        attrs       = new BasicAttributes();
        if (desc != null)
        {
          attrs.put("description", desc);
        }
        if (keys != null)
        {
          attrs.put("keywords", keys);
        }
      }
      // For example, location "reports" and name "Sales" give "reports/Sales".
      String           fullName = (location != null) ? (location + "/" + name) : name;      
      try
      {
        // Only the exact string "yes" overwrites. Any other value, including null, uses bind,
        // which can report an existing name.
        if (overwriteStr != null && overwriteStr.equals("yes"))
        {
          if (null == attrs)
            context.rebind(fullName, source);
          else
            context.rebind(fullName, source, attrs);
        }
        else
        {
          if (null == attrs)
            context.bind(fullName, source);
          else
            context.bind(fullName, source, attrs);
        }
        
        source.fireSavedEvent(se);
      }
      catch (BINameAlreadyBoundException bnabe)
      {
        // A name collision asks the user for confirmation instead of failing the save.
        source.fireSaveConfirmationRequestedEvent(se);
      }       
      catch (Throwable t)
      {
        // Any other failure is wrapped with resource message 19002.
        throw new ThinException("19002", source.getResourceString("19002"), t);
      }      
    }
    else if (se.isConfirmationRequested())
    {
      // A listener consumed the event but asked for confirmation, so the same dialog is requested.
      source.fireSaveConfirmationRequestedEvent(se); 
    }
    
    return 0; 
  }



                
}
