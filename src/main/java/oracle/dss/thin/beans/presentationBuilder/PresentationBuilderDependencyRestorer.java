package oracle.dss.thin.beans.presentationBuilder;

import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.state.DependencyRestorer;

/**
 * Restores dependencies between PresentationCustomizerContext and PresentationBuilder.
 * <p>
 */
public class PresentationBuilderDependencyRestorer extends DependencyRestorer
{        
    public PresentationBuilderDependencyRestorer() { }
    
    /**
     * Rebuild the dependency between the PresentationBuilder object and 
     * the PresentationCustomizerContext object. 
     * 
     * @exception ThinException for an error.
     * @param  referredObject An instance of PresentationCustomizerContext.
     * @param  refererObject An instance of PresentationBuilder.
     */
    public void restoreDependency(Object referredObject, Object refererObject) throws ThinException
    {
      // Any other pair of types is ignored without error.
      if (!(referredObject instanceof PresentationCustomizerContext) || !(refererObject instanceof PresentationBuilder))
            return;

      PresentationBuilder pb = (PresentationBuilder)refererObject;
      PresentationCustomizerContext pp = (PresentationCustomizerContext)referredObject;
      // Pages are rebuilt only when the base state changed. The flag is then cleared, so repeated
      // restores do nothing until it changes again.
      if (pp.isBaseStateChanged() == true)
      {
        // The context must be set before resetPages, which reads it.
        pb.setPresentationCustomizerContext(pp);
        pb.resetPages();
        pp.setBaseStateChanged(false);
      }  
    }
}
