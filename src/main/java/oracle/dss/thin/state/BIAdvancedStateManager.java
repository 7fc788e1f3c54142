package oracle.dss.thin.state;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.naming.NamingException;

import oracle.cabo.servlet.state.MutableState;
import oracle.cabo.servlet.state.QueueStateManager;
import oracle.cabo.servlet.state.State;
import oracle.dss.bicontext.BIContext;
import oracle.dss.dataSource.client.QueryManager;
import oracle.dss.thin.beans.AggregateStateComponent;
import oracle.dss.thin.beans.BaseStateChanged;
import oracle.dss.thin.beans.QueryParameterProvider;
import oracle.dss.thin.beans.ThinBean;
import oracle.dss.thin.beans.ThinBeanState;
import oracle.dss.thin.beans.ThinException;
import oracle.dss.thin.beans.ThinRuntimeException;
import oracle.dss.thin.beans.calcBuilder.CalcBuilderDependencyRestorer;
import oracle.dss.thin.beans.crosstabCustomizer.CrosstabCustomizerContextDependencyRestorer;
import oracle.dss.thin.beans.crosstabCustomizer.CrosstabWizardDependencyRestorer;
import oracle.dss.thin.beans.dataView.Presentation;
import oracle.dss.thin.beans.dataView.ViewDialogDependencyRestorer;
import oracle.dss.thin.beans.dataViewCustomizer.BaseDataviewPageDependencyRestorer;
import oracle.dss.thin.beans.graphCustomizer.GraphCustomizerContextDependencyRestorer;
import oracle.dss.thin.beans.graphCustomizer.GraphWizardDependencyRestorer;
import oracle.dss.thin.beans.gridViewCustomizer.FormatCustomizerDependencyRestorer;
import oracle.dss.thin.beans.persistence.SaveDependencyRestorer;
import oracle.dss.thin.beans.presentationBuilder.PresentationBuilderDependencyRestorer;
import oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContextDependencyRestorer;
import oracle.dss.thin.beans.queryBuilder.BaseQueryPageDependencyRestorer;
import oracle.dss.thin.beans.queryBuilder.QueryBuilderDependencyRestorer;
import oracle.dss.thin.beans.queryBuilder.QueryCustomizerContextDependencyRestorer;
import oracle.dss.util.ErrorHandler;
import oracle.dss.util.ErrorHandlerCallback;
import oracle.dss.util.Utility;
import oracle.dss.util.xml.BIIOException;
import oracle.dss.util.xml.BIParseException;
import oracle.dss.util.xml.BISAXException;
import oracle.dss.util.xml.NoSuchPropertyException;
import oracle.dss.util.xml.ObjectNode;
import oracle.dss.util.xml.XMLObjectReader;
import oracle.dss.util.xml.XMLObjectWriter;

/**
 * This class provides support for state management as used by the data analysis
 * components.
 * The class manages state transitions in order to keep object dependency correct,
 * also provides checkpoint functionality which stores the state of those objects
 * which are not recoverable by the BIStateManager class.
 */

public class BIAdvancedStateManager implements ErrorHandlerCallback {

	/**
	 * Constructor.	Creates a simple BIAdvancedStateManager.
	 *
	 * @param biContext The BIContext for this BIAdvancedStateManager object.
	 */
	public BIAdvancedStateManager(BIContext biContext) {
		super();

		// populate default dependency restorers.
		registerDefaultDependencyRestorers();

		// for checkpointing and transient state
		_biContext = biContext;

		updateResourceBundle();
	}

	/**
	 * Set the BIContext.
	 * @param biContext the BIContext object to be associated with this
	 * BIAdvancedStateManager object.
	 */
	public void setBIContext(BIContext biContext) {
		_biContext = biContext;
		if (_savedStateManager != null)
			_savedStateManager.setBIContext(getURLStateFolder(biContext));
	}

	public BIContext getURLStateFolder(BIContext biContext) {
		BIContext temp = biContext;

		try {
			temp = (BIContext)biContext.lookup("SYSTEM" + "/" + "URLState");
		} catch (NamingException ex) {
			if (_eh != null) {
				String className = this.getClass().getName();
				String methodName = "getSystemFolder()";
				String eMsg = "Failed to look up URLState folder, will use rootFolder instead";
				_eh.log(eMsg, className, methodName);
			}
		}

		return temp;
	}

	/**
	 * Get the BIContext object assoicated with this object.
	 * @return the BIContext object associated with this object.
	 */

	public BIContext getBIContext() {
		return _biContext;
	}

	/**
	 * Set the QueryManager.
	 *
	 * @param qManager QueryManager
	 */
	public void setQueryManager(QueryManager qManager) {
		_queryManager = qManager;
	}

	/**
	 * Install an Error Handler.
	 */
	public void addErrorHandler(ErrorHandler eHandler) {
		_eh = eHandler;

		if (_savedStateManager != null) {
			_savedStateManager.addErrorHandler(eHandler);
		}
	}

	/**
	 * Uninstall the Error Handler.
	 */
	public void removeErrorHandler() {
		_eh = null;
		if (_savedStateManager != null)
			_savedStateManager.removeErrorHandler();
	}

	/**
	 * Set the Locale which is used to determine which resource bundle
	 * should be used for any logged messages.
	 * @param locale the Locale to use
	 */
	public void setLocale(Locale locale) {
		_locale = locale;
		updateResourceBundle();
	}

	/**
	 * Get the Locale to use for any logged messages.
	 * @return locale
	 */
	public Locale getLocale() {
		return _locale;
	}

	/**
	 * Update the ResourceBundle so that it contains the strings appropriate
	 * for the current Locale.
	 */
	private void updateResourceBundle() {
		try {
			if (getLocale() != null) {
				_rBundle =
					ResourceBundle.getBundle(
						"oracle.dss.thin.resource.ThinBeansBundle",
						getLocale());
			}
			else {
				_rBundle =
					ResourceBundle.getBundle(
						"oracle.dss.thin.resource.ThinBeansBundle");
			}

		} catch (MissingResourceException ex) {
			if (_eh != null) {
				String className = this.getClass().getName();
				String methodName = "updateResourceBundle()";
				String eMsg =
					"missing resource bundle "
						+ "oracle.dss.thin.resource.ThinBeansBundle";
				_eh.log(eMsg, className, methodName);
			}
			_rBundle = null;
		}
	}

	/**
	 * Retrieve the resource string with the current
	 * ResourceBundle.getString() method.  If the resource bundle is valid
	 * and the string is found then the translated string is returned.
	 * If the resource bundle is invalid or the string is not found in
	 * the current bundle or any fallbacks, then the key is returned.
	 * @param key the key to look up
	 * @return the String
	 */

	public String getResourceString(String key) {
		return getIntlString(key, _rBundle);
	}

	/**
	 * Look up a key in the specified ResourceBundle.  If found, return
	 * the resource string.  Otherwise return the string specified by
	 * key.
	 * @param key the mnemonic to look up in the resource bundle
	 * @param rBundle the ResourceBundle to use in the lookup
	 * @return the resource string or key
	 */
	protected String getIntlString(String key, ResourceBundle rBundle) {
		if (rBundle == null)
			return key;
		try {
			return rBundle.getString(key);
		} catch (MissingResourceException ex) {
			if (_eh != null) {
				String className = this.getClass().getName();
				String methodName =
					"getIntlString(String key, ResourceBundle rBundle)";
				String eMsg =
					"missing resource \""
						+ key
						+ "\" in "
						+ rBundle.getClass().getName();
				_eh.log(eMsg, className, methodName);
			}
			return key;
		}
	}

	/**
	 * Turns on state string compression.
	 * This is an optional parameter that defaults to false.
	 *
	 * @param bInputCompression Whether compression is enabled or not.
	 */
	public void setCompressionEnabled(boolean bInputCompression) {
		_bCompressionEnabled = bInputCompression;
	}

	/**
	 * @return true if compression is enabled, false otherwise
	 */
	public boolean isCompressionEnabled() {
		return _bCompressionEnabled;
	}

	/**
	 * Specifies the maximum length that the URL state string is allowed
	 * to grow before checkpointing is done.
	 * This is an optional parameter and defaults to 1000.
	 *
	 * @param inputMaxStateSize Desired maximum URL state string size.
	 */
	public void setMaxStateSize(int inputMaxStateSize) {
		_maxStateSize = inputMaxStateSize;
	}

	/**
	 * @return for the current maximum URL state string size.
	 */
	public int getMaxStateSize() {
		return _maxStateSize;
	}

	/**
	 * Set the size of the trailing persisted transient states or the state queue.
	 * The default value is 20.
	 * @param inputQSize the queue size
	 */
	public void setTransientStateQueueSize(int inputQSize) {
		_transientStateQueueSize = inputQSize;
	}

	/**
	 * @return for the TransientStateQueueSize
	 */
	public int getTransientStateQueueSize() {
		return _transientStateQueueSize;
	}

	// the following methods are used for registering/unregistering beans
	public void registerTransientStateBean(ThinBean bBean) {
		_transientBeans.put(bBean.getThinBeanName(), bBean);
	}

	public void unRegisterTransientStateBean(ThinBean bBean) {
		_transientBeans.remove(bBean.getThinBeanName());
	}
	public void unRegisterAllTransientStateBeans() {
		_transientBeans.clear();
	}

	public void registerPersistentStateBean(ThinBean bBean) {
		_persistentBeans.put(bBean.getThinBeanName(), bBean);
	}
	public void unRegisterAllPersistentStateBeans() {
		_persistentBeans.clear();
	}
	public ThinBean getPersistentStateBean(String beanName) {
		return (ThinBean) _persistentBeans.get(beanName);
	}
	public Set getPersistentStateBeanNames() {
		return _persistentBeans.keySet();
	}
	public ThinBean getTransientStateBean(String beanName) {
		return (ThinBean) _transientBeans.get(beanName);
	}

	public Set getTransientStateBeanNames() {
		return _transientBeans.keySet();
	}
	public void unRegisterPersistentStateBean(ThinBean bBean) {
		_persistentBeans.remove(bBean.getThinBeanName());
	}

	/**
	 * Set the input transient state ID.
	 *
	 * @param transientStateID ID for the input transient state.
	 */
	public void setInputTransientStateId(String transientStateID) {

		_inputTransientStateId = transientStateID;
	}

	/**
	 * Set the input saved state ID.
	 *
	 * @param savedStateID  ID for the input saved state.
	 */
	public void setInputSavedStateId(String savedStateID) {

		_inputSavedStateId = savedStateID;
	}

	/**
	 * Set the input BeanStates in XML format.
	 *
	 * @param beanStates string holding bean states in XML format.
	 */
	public void setInputBeanStates(String beanStates) {

		_inputBeanStates = beanStates;
	}

	/**
	 * Set the state to be maintained by this StateManager.  The
	 * state needs to provided as a <code>TransientState</code> ID, a
	 * <code>SavedState</code> ID and a URL state string in XML format.
	 *
	 * @param qpProvider The ThinBean that can provide query parameter values.  This is
	 * used for setting the current BIAdvacnedStateManager state.
	 *
	 * @exception NamingException   the saved state could not be accessed
	 * @exception ThinException  If there is no saved state found
	 * corresponding to the given ID or if there are errors trying to reconstruct
	 * a state dependency tree
	 */
	public void setState(QueryParameterProvider qpProvider)
		throws NamingException, ThinException {

		_inputTransientStateId = qpProvider.getQueryParameter(TRANSIENT_STATE_ID);
		_inputSavedStateId = qpProvider.getQueryParameter(SAVED_STATE_ID);
		_inputBeanStates = qpProvider.getQueryParameter(STATE_ID);
		setState();
	}

	/**
	 * Set the state for this StateManager with the previously supplied
	 * input URL state parameter.
	 *
	 * @exception NamingException   the saved state could not be accessed
	 * @exception ThinException  If there is no saved state found
	 * corresponding to the given ID or if there are errors trying to reconstruct
	 * a state dependency tree
	 */
	public void setState() throws NamingException, ThinException {

		if (_mode == _STATE_JUST_SET)
			return;

		_mode = _STATE_JUST_SET;

		_stateProcessedFlags.clear();
		_stateChangedFlags.clear();
		_incomingPersistentStates.clear();

		// initialize the state

		_currentTransientState = null;
		_currentSavedState = null;

		if ("".equals(_inputSavedStateId))
			_inputSavedStateId = null;

		_needPerformSavedState =
			!Utility.compareObj(_currentSavedStateId, _inputSavedStateId);

		if (_needPerformSavedState == true) {
			_currentSavedStateId = _inputSavedStateId;
		}

		clearDirtyFlags();

		String transientStateId = _inputTransientStateId;

		QueueStateManager qMgr = getQueueStateManager();
		if (transientStateId != null
			&& transientStateId.trim().length() > 0) {
			// retrieve transient state object from the input.

			_currentTransientState = qMgr.getState(transientStateId);

			populateTransientDependency(_currentTransientState);
		}

		if (_inputSavedStateId != null
			&& _inputSavedStateId.trim().length() > 0) {
			// retrieve saved state object from the input.

			_currentSavedState = getSavedStateManager().getState(_inputSavedStateId);
			if (_currentSavedState == null) {
				throw new ThinException(
					"19559",
					MessageFormat.format(
						getResourceString("19559"),
                                                new String[] {
                                                    _inputSavedStateId}),
					null);
			}
		}

		// get the URL state String
		String stateString = _inputBeanStates;

		if (_bCompressionEnabled)
			stateString = deCompress(stateString);

		ObjectNode oNode = null;
		if (stateString != null && stateString.trim().length() > 0) {

			String theInput =
				Utility.unescapeStateString(
					stateString,
					ESCAPE_CHARS,
					REPLACE_CHARS,
					ESCAPE_CHAR);

			XMLObjectReader reader = new XMLObjectReader(theInput);

			try {
				oNode = reader.readObjectNode();
			} catch (BIIOException biioe) {
				throw new ThinRuntimeException(biioe.getMessage(), biioe);
			} catch (BIParseException bipe) {
				throw new ThinRuntimeException(bipe.getMessage(), bipe);
			} catch (BISAXException boe) {
				throw new ThinRuntimeException(boe.getMessage(), boe);
			}
		}

		// extract each property from ObjectNode and create a name,value pair

		// and add it to the persistent states hash map.

		if (oNode != null) {
			Enumeration propertyNames = oNode.getPropertyNames();
			while (propertyNames.hasMoreElements()) {
				String key = (String) propertyNames.nextElement();
				String valStr = null;
				try {
					valStr = oNode.getPropertyValueAsString(key);
				} catch (Exception ex) {
				}

				if (key != null && key.trim().length() > 0) {
					if (valStr == null)
						valStr = "";

					_incomingPersistentStates.put(key, valStr);
				}
			}

			populatePersistentDependency(oNode);
		}

		// handle the transient beans when a transient state was found
		if (_currentTransientState != null) {
			Collection values = _transientBeans.values();
			Iterator iter = values.iterator();

			while (iter.hasNext()) {
				String key = ((ThinBean) iter.next()).getThinBeanName();
				handleBeanState(key);
			}
		}

		Set keySet = new HashSet();
		keySet.addAll(_persistentBeans.keySet());
		Iterator iter;
		String key;
		iter = keySet.iterator();

		while (iter.hasNext()) {
			key = ((ThinBean) _persistentBeans.get(iter.next())).getThinBeanName();
			handleBeanState(key);
		}
	}

	/**
	 * Sets state for each bean. This method is only invoked by setState()
	 */
	protected void handleBeanState(String key) throws ThinException {

		Boolean stateProcessedFlag = (Boolean) _stateProcessedFlags.get(key);

		if (stateProcessedFlag == null || stateProcessedFlag.booleanValue() == false) {
			; // do the stuff
		} else {
			// already processed
			return;
		}

		if (_eh != null) {
			_eh.trace(
				MessageFormat.format("Setting state for {0}", new String[] {key}),
				getClass().getName(),
				"handleBeanState");
		}
		boolean bTransient = false;
		ThinBeanState thinBean = (ThinBeanState) _transientBeans.get(key);

		if (thinBean != null) {
			bTransient = true;
		} else {
			thinBean = (ThinBeanState) _persistentBeans.get(key);
		}

		boolean hasCheckpointState = false;

		if (bTransient) {

			if (!containsStateInfo(key, _currentTransientState.keys())) {
                                // no state stored for this bean
				_stateProcessedFlags.put(
					key,
					Boolean.valueOf(true));
				_stateChangedFlags.put(key, Boolean.valueOf(false));

				return;

			}

		} else {
			Set stateKeys = _incomingPersistentStates.keySet();
			Iterator stateKeysIter = stateKeys.iterator();
			while (stateKeysIter.hasNext()) {
				if (key.equals(stateKeysIter.next())) {
					hasCheckpointState = true;
					break;
				}
			}
		}

		boolean bSourceChanged = false;

		boolean bDependentChanged = false;
		String sourceObjectId = null;
		String subComponentId = null;
		DependencyInfo dInfo = null;
		if (bTransient)
			dInfo = (DependencyInfo) _transientDependencyInfo.get(key);
		else
			dInfo = (DependencyInfo) _persistentDependencyInfo.get(key);

		if (dInfo != null) {
			sourceObjectId = dInfo.getSourceObject();
			subComponentId = dInfo.getSubComponentId();
		}

		if (sourceObjectId != null) {
                        // register source object
			if (!bTransient)
			    registerPersistentSourceObject(sourceObjectId, null);

			handleBeanState(sourceObjectId);
			bSourceChanged = ((Boolean) _stateChangedFlags.get(sourceObjectId)).booleanValue();
		}

		if (bTransient) {
			// for transient state beans, just implements the base state.
			String stateString =
				(String) _currentTransientState.getValue(key);
			if (needRestoreDependency(
				thinBean,
				sourceObjectId,
				subComponentId,
				bSourceChanged)) {
				bDependentChanged = true;

                                // restore dependency
				restoreDependency(
					thinBean,
					sourceObjectId,
					subComponentId);

                                // establish base state

				thinBean.establishBaseState();
				thinBean.setStateString(stateString);

			} else {

				boolean bSameState = compareStateString(
					thinBean.getStateString(), stateString);

				if (!bSameState) {
					thinBean.setStateString(stateString);
					if (_eh != null) {
						_eh.trace(
							MessageFormat.format("The state for transient state bean: {0} has been set with \"{1}\"",
							new String[] { ((ThinBean) thinBean).getThinBeanName(), stateString } ),
							// no i18m required
							getClass().getName(),
							"handleBeanState");
					}
				}

				if (bSameState == true)
					bDependentChanged = false;
				else
					bDependentChanged = true; // changed
			}
		} else {
			// persistent 

			String checkpointStateString =
				(String) _incomingPersistentStates.get(key);

			String baseStateString = "";

			if (needRestoreDependency(
				thinBean,
				sourceObjectId,
				subComponentId,
				 bSourceChanged)) {

				bDependentChanged = true;

			        // restore dependency

				restoreDependency(
					thinBean,
					sourceObjectId,
					subComponentId);

			        // establish base and current state

				thinBean.establishBaseState();
				thinBean.establishCheckpointState();

			}

			// a differing "bc" component keeps the saved state from being applied
			boolean isSavedStateHaveAfilter = false;

			if ((thinBean instanceof Presentation)
				&& (_currentSavedState != null)) {

				baseStateString =
					(String) _currentSavedState.getValue(key);

				String st =
					Presentation.getStateStringComponents(
						baseStateString,
                                                "bc");

				int savedBC = (st == null) ? 0 : Integer.parseInt(st);

				st =
					Presentation.getStateStringComponents(
						checkpointStateString,
						"bc");

				int checkpointBC = (st == null) ? 0 : Integer.parseInt(st);

				isSavedStateHaveAfilter = savedBC != checkpointBC;
			}

			if (!isSavedStateHaveAfilter && _needPerformSavedState) {

				if (_currentSavedState == null)
					baseStateString = null;
				else
					baseStateString =
						(String) _currentSavedState.getValue(key);

				bDependentChanged |=
					!compareStateString(
						thinBean.getStateString(),
						baseStateString);

				thinBean.setStateString(baseStateString);
				thinBean.establishCheckpointState();

				if (_eh != null) {
					_eh.trace(
						MessageFormat.format(
						"The saved state for persistent state bean: {0} has been set with \"{1}\"",
						new String[] { ((ThinBean) thinBean).getThinBeanName(), baseStateString } ),
						// no i18m required
						getClass().getName(),
						"handleBeanState");
				}

			}

			if (hasCheckpointState) {
				if (!compareStateString(
					thinBean.getCheckpointStateString(),
					checkpointStateString))
                                { 
				    bDependentChanged = true;
                                    thinBean.setCheckpointStateString(checkpointStateString);

				    if (_eh != null) {
				        _eh.trace(
					    MessageFormat.format("The checkpoint state for persistent state bean: {0} has been set with \"{1}\"",
					    new String[] { ((ThinBean) thinBean).getThinBeanName(), checkpointStateString } ),
					    // no i18m required
					    getClass().getName(),
					    "handleBeanState");
				    }
                                }
			}
		}

		// mark as processed and record whether the state changed

		_stateProcessedFlags.put(key, Boolean.valueOf(true));
		_stateChangedFlags.put(key, Boolean.valueOf(bDependentChanged));
	}


    /**
     *   register persistent source object and return true if the source bean is not exist
     *   in current persistent bean list.
     */

    protected boolean registerPersistentSourceObject(final String sourceObjectId, final String subItemId)
    {
        if (_persistentBeans.get(sourceObjectId) == null)
        {
           if ((_currentSavedState != null && _currentSavedState.getValue(sourceObjectId) != null) || 
               (_incomingPersistentStates != null && _incomingPersistentStates.get(sourceObjectId) != null))
           {

               Presentation presentation = new Presentation();

               presentation.setThinBeanName(sourceObjectId);
               presentation.setBIContext(getBIContext());

               if (_queryManager != null)
               {
                   presentation.setQueryManager(_queryManager);
               }
               if (_eh != null)
               {
                   presentation.addErrorHandler(_eh);
               }

               registerPersistentStateBean(presentation);

               return true;

           }
        }

        return false;
    }

    /**
     * create object from stateInfo.  If the sourcebean is not create yet, this method
     * will create a persistent source bean and register it first, then retrieve the 
     * state from URL, return source bean's instance.  Otherwise, return null. 
     */
    public ThinBean createObjectFromStateInfo(final String sourceObjectId, final String subItemId)
            throws ThinException  {


      if(registerPersistentSourceObject(sourceObjectId, subItemId))
      {
    
         // set source bean's state from setState().

         handleBeanState(sourceObjectId);

         return ((ThinBean) _persistentBeans.get(sourceObjectId));

      }

      return null; 

    }

        /**
         * Restores dependency for newly created bean.
         */
        protected void restoreDependency(
            ThinBeanState thinBean,
            String sourceObjectId,
            String subComponentId)
            throws ThinException {
                
            String clsName = thinBean.getClass().getName();

            DependencyRestorer dRestorer =
                (DependencyRestorer) _dependencyRestorers.get(clsName);

            ThinBean sourceObject =
              (ThinBean) _transientBeans.get(sourceObjectId);
	
            if (sourceObject == null)
		sourceObject = (ThinBean) _persistentBeans.get(sourceObjectId);

            if (subComponentId != null && subComponentId.trim().length() > 0)
                sourceObject =
                    ((AggregateStateComponent) sourceObject).getSubComponent(
                        subComponentId);

            dRestorer.restoreDependency(sourceObject, thinBean);

            if (_eh != null) {
                String msg =  
                MessageFormat.format("state dependency is restored between sourceObject: {0} and dependent object: {1}",
                new String[] { sourceObjectId, ((ThinBean)thinBean).getThinBeanName()} );
                _eh.trace(msg, this.getClass().getName(), "restoreDependency");
            }
        }

    
        protected boolean needRestoreDependency(ThinBeanState thinBean, String sourceObjectId, String subComponentId, boolean bSourceChanged)
            throws ThinException {


        if (sourceObjectId == null) return false;

                
            String clsName = thinBean.getClass().getName();

            DependencyRestorer dRestorer =
                (DependencyRestorer) _dependencyRestorers.get(clsName);

            ThinBean sourceObject =
              (ThinBean) _transientBeans.get(sourceObjectId);
	
            if (sourceObject == null)
		sourceObject = (ThinBean) _persistentBeans.get(sourceObjectId);

            if (subComponentId != null && subComponentId.trim().length() > 0)
                sourceObject =
                    ((AggregateStateComponent) sourceObject).getSubComponent(
                        subComponentId);

	    return dRestorer.needsRestoreDependency(sourceObject, bSourceChanged, thinBean);
    
        }



    /**
     * Recompute current state. The current state transient state id, and
     * URL persistent state string and saved state id are updated.
     *
     * @exception ThinException
     * If there is an error serializing the current state into an XML string or
     * if there is an error saving the current state to a state list.
     */
    public void computeCurrentState() throws ThinException {

        if (_mode == _STATE_JUST_COMPUTED)
            return;


        _inputTransientStateId = null;
        _inputSavedStateId = null;
        _inputBeanStates =null;
        
        _mode = _STATE_JUST_COMPUTED;

        // create a new transient state from the transient beans.
        
        createNewTransientState();
             
        //  _current transient state id is updated.
                  
        // create ObjectNode, and represent as XML
                  
        _currentStateString = getStringFromNode(computeCurrentBeanStatesNode());
          
        if (_bCompressionEnabled)
         
            // perform compression.
                  
            _currentStateString = compress(_currentStateString);
             
        if (_currentStateString.length() > _maxStateSize) {

            if (_eh != null) {

                String msg = 
                    MessageFormat.format("Checkpointing process occuring, current URL state string size is {0}", 
                                         new Object[] {new Integer(_currentStateString.length())} );

                _eh.trace(msg, getClass().getName(),
                    "computeCurrentState");
            }

            doCheckpointing();
        }

    }

    /**
     * Get the current transient state ID after the state
     * has been computed.
     *
     * @return current transient state ID.
     *
     * @exception ThinException
     * If there is an error serializing the current state into an XML string or
     * if there is an error saving the current state to a state list.
     */
    public String getCurrentTransientStateID() throws ThinException{

        if (_mode != _STATE_JUST_COMPUTED) {
            // transient state is not in sync with current beans
            computeCurrentState();
        }

        return _currentTransientStateId;
    }

    /**
     * Get the current BeanStates in XML format.  The state
     * has to be previously computed.
     *
     * @return current bean states string.
     *
     * @exception ThinException
     * If there is an error serializing the current state into an XML string or
     * if there is an error saving the current state to a state list.
     */
    public String getCurrentBeanStates() throws ThinException {
        if (_mode != _STATE_JUST_COMPUTED) {
            // persistent state is not in sync with current beans
            computeCurrentState();
        }

        return _currentStateString;
    }

    /**
     * Get the current saved state ID after the state
     * has been computed.
     *
     * @exception ThinException
     * If there is an error serializing the current state into an XML string or
     * if there is an error saving the current state to a state list.
     */
    public String getCurrentSavedStateID() throws ThinException{

        if (_mode != _STATE_JUST_COMPUTED) {
            // persistent state is not in sync with current beans
            computeCurrentState();
        }

        return _currentSavedStateId;
    }

     /**
     *    register dependency
     *
     *    @param sourceObject source object
     *    @param objectId current object that depend on the source object.
     */
    public void registerDependency(String sourceObject ,String objectId)
            throws ThinException {

                
                 registerDependency(sourceObject, null, objectId);

    }

    /**
     * Unregister dependency between sourceObject and bean.
     */
     
     public void unRegisterDependency(String sourceObject ,String objectId) {

                 if (_transientDependencyInfo.containsKey(objectId)) {
                     _transientDependencyInfo.remove(objectId);  
                 }
                 else if (_persistentDependencyInfo.containsKey(objectId)) {
                     _persistentDependencyInfo.remove(objectId);  
                 }
                 else if(_eh != null) {
                 
                     String msg =
                     MessageFormat.format("Dependent object {0} is not currently registered with this StateManager",
                     new String[] {objectId} );
                     
                     _eh.log(msg, this.getClass().getName(), "unRegisterDependency");
                 }
                         
    }


    /**
     *    register dependency
     *
     *    @param sourceObject influence the object.
     *           subComponentId identify which component of the sourceObject
     *           the dependent object is attached to. 
     *    @param objectId current object that depend on the source object.
     */

    public void registerDependency(String sourceObject , String subComponentId, 
                                   String objectId) throws ThinException {

                DependencyInfo info = new DependencyInfo(sourceObject, subComponentId);
                                

                if (_transientBeans.containsKey(objectId))
                   _transientDependencyInfo.put(objectId, info);
                else if (_persistentBeans.containsKey(sourceObject) && _persistentBeans.containsKey(objectId))
                       _persistentDependencyInfo.put(objectId, info);
                else if (_persistentBeans.containsKey(objectId) && _transientBeans.containsKey(sourceObject))
                       throw new ThinException("19560", getResourceString("19560"), null);    
    }

    /**
     *  This is an open api for thin client control developer.  If the user register
     *  dependency, the user must register the appropriate restorer first.
     */

    public void registerDependencyRestorer(String className, DependencyRestorer dRestorer)
    {
        _dependencyRestorers.put(className, dRestorer);
    }

    /**
     * Creates a new transient state from current transient state beans.
     */
    protected void createNewTransientState() {

        QueueStateManager qStateMgr = getQueueStateManager();
        MutableState mState = qStateMgr.getNewState();

        // set _currentTransientStateId

        _currentTransientStateId = mState.getID();

        // loop through all registed transient beans and add them
        // to the transient state object.

        Collection col = _transientBeans.values();
        Iterator it = col.iterator();

        while (it.hasNext()) {
            ThinBean tBean = (ThinBean) it.next();
            String s = tBean.getState();

            mState.putValue(tBean.getThinBeanName(), s);
            if (_eh != null) {
                String msg =
                    MessageFormat.format("State string: \"{0}\" is retrieved from transient state bean: {1}",
                      new String[] { s, tBean.getThinBeanName() } );
                _eh.trace(msg, getClass().getName(), "createNewTransientState");
            }
        }

        addTransientDependencyInfo(mState);

    }

    /**
     * Computes a ObjectNode of current persistent states.
     */
     
    protected ObjectNode computeCurrentBeanStatesNode() throws ThinException {

        // loop through all persistent beans: add their state to
        // a state string hash table.

        Iterator it = _persistentBeans.values().iterator();
        HashMap incomingStateHashMap = new HashMap();

        ObjectNode oNode = null;

        while (it.hasNext()) {
            ThinBean tBean = (ThinBean) it.next();
            ThinBeanState thinBean = null;

            if (tBean instanceof ThinBeanState) {

                thinBean = (ThinBeanState) tBean;
            }

            String s = null;
            if (thinBean != null)
                s = thinBean.getCheckpointStateString();
            else
                s = tBean.getState();
    
            if (s == null)
                s = "";

            incomingStateHashMap.put(tBean.getThinBeanName(), s);

            if (_eh != null) {
                String msg =
                    MessageFormat.format("URL State string: \"{0}\" is retrieved from persistent state bean: {1}",
                      new String[] { s, tBean.getThinBeanName() } );
                     
                _eh.trace(msg, getClass().getName(), "computeCurrentBeanStatesNode");
            }
        }

         // creates ObjectNode directly fro the hash map
            oNode = new ObjectNode(STATE_ID);

            Set keySet = incomingStateHashMap.keySet();
            Iterator iter = keySet.iterator();
            String keyStr;
            while(iter.hasNext()) {

                keyStr = (String)iter.next();
		oNode.addProperty(keyStr, (String)incomingStateHashMap.get(keyStr));
	    
             }
      
           addPersistentDependencyInfo(oNode);

        
        return oNode;
        
    }


    /**
     * Adds dependency info to persistent ObjectNode
     */
    protected void addPersistentDependencyInfo(ObjectNode oNode) {

        Set keySet = this._persistentDependencyInfo.keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {

              String dependentObjectId = (String)iter.next();
              DependencyInfo dInfo = (DependencyInfo)_persistentDependencyInfo.get(dependentObjectId);
              String sourceObjectId = dInfo.getSourceObject();
              String subItemId = dInfo.getSubComponentId();

              oNode.addProperty(getDependencyKey(dependentObjectId), sourceObjectId);

              if (subItemId != null)
                  oNode.addProperty(getDependencySubComponentIdkey(dependentObjectId), subItemId);

              if (_eh != null) {

                  String msg = 
                     MessageFormat.format("Adding persistent dependency info to ObjectNode with sourceObject: {0} and dependentInfo: {1}",
                     new Object[] {sourceObjectId, dependentObjectId} );
                     
                  _eh.trace(msg, getClass().getName(), "addPersistentDependencyInfo");
              }
         }   
    }
        

    /**
     * Adds dependency info to transient MutableState
     */
    protected void addTransientDependencyInfo(MutableState mState) {

        Set keySet = this._transientDependencyInfo.keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
              String dependentObjectId = (String)iter.next();
              DependencyInfo dInfo = (DependencyInfo)_transientDependencyInfo.get(dependentObjectId);
              String sourceObjectId = dInfo.getSourceObject();
              String subItemId = dInfo.getSubComponentId();

              mState.putValue(getDependencyKey(dependentObjectId), sourceObjectId);

              if (subItemId != null)
                  mState.putValue(getDependencySubComponentIdkey(dependentObjectId), subItemId);

              if (_eh != null) {

                  String msg = 
                     MessageFormat.format("Adding transient dependency info to transient state object with sourceObject: {0} and dependentInfo: {1}",
                     new Object[] {sourceObjectId, dependentObjectId} );
                     
                  _eh.trace(msg, getClass().getName(), "addTransientDependencyInfo");
              }
         }   
    }
	
        
    /**
     * Populate the persistent dependency hashmap from the persistent ObjectNode.
     */
     
     protected void populatePersistentDependency(ObjectNode oNode) {

         this._persistentDependencyInfo.clear();

         String sourceObjectStr = null;
         String dependentObjectStr = null;
         String subItemStr = null;

         Set keySet = this._persistentBeans.keySet();
         Iterator iter = keySet.iterator();
         while (iter.hasNext()) {
             String beanName = (String)iter.next();
             String dependencyKey = getDependencyKey(beanName);
             String depSubKey = getDependencySubComponentIdkey(beanName);

             sourceObjectStr = null;
             subItemStr = null;
             try {
                 sourceObjectStr = oNode.getPropertyValueAsString(dependencyKey);
                 subItemStr = oNode.getPropertyValueAsString(depSubKey);
             }
             catch (NoSuchPropertyException nspe) {
             }

             if (sourceObjectStr != null && sourceObjectStr.trim().length() > 0) {

                 DependencyInfo dInfo;        
                 dependentObjectStr = beanName;
                 
                 if (subItemStr != null && subItemStr.trim().length() > 0)
		     dInfo = new DependencyInfo(sourceObjectStr, subItemStr);
                 else 
		    dInfo = new DependencyInfo(sourceObjectStr);
                                
                 _persistentDependencyInfo.put(dependentObjectStr, dInfo);

                 if (_eh != null) {

                     String msg = 
                        MessageFormat.format("Adding persistent dependency info from URL with sourceObject: {0} and dependentInfo: {1}",
                       new Object[] {sourceObjectStr, dependentObjectStr} );
                     
                    _eh.trace(msg, getClass().getName(), "populatePersistentDependency");
                 }
             }
         } 
           
    }

    
    /**
     * Populate the transient dependency hashmap from the transient State object.
     */
     
     protected void populateTransientDependency(State tState) {

         this._transientDependencyInfo.clear();

         if (tState == null) return;

         String sourceObjectStr = null;
         String dependentObjectStr = null;
         String subItemStr = null;

         Set keySet = this._transientBeans.keySet();
         Iterator iter = keySet.iterator();
         while ( iter.hasNext() ) {

             String beanName = (String)iter.next();
             String dependencyKey = getDependencyKey(beanName);
             String depSubKey = getDependencySubComponentIdkey(beanName);

             sourceObjectStr = null;
             subItemStr = null;
             sourceObjectStr = (String)tState.getValue(dependencyKey);
             subItemStr = (String)tState.getValue(depSubKey);

             if (sourceObjectStr != null && sourceObjectStr.trim().length() > 0) {
                 DependencyInfo dInfo;
                 dependentObjectStr = beanName;
                 
                 if (subItemStr != null && subItemStr.trim().length() > 0)
		     dInfo = new DependencyInfo(sourceObjectStr, subItemStr);
                 else 
		    dInfo = new DependencyInfo(sourceObjectStr);
                                
                 _transientDependencyInfo.put(dependentObjectStr, dInfo);

                 if (_eh != null) {

                     String msg = 
                        MessageFormat.format("Retrieving transient dependency info from transient state object with sourceObject: {0} and dependentInfo: {1}",
                      new Object[] {sourceObjectStr, dependentObjectStr} );
                     
                     _eh.trace(msg, getClass().getName(), "populateTransientDependency");
                 }
             }
        } 
           
    }

      protected String getDependencyKey(String str) {
          return str + DEP_SUFFIX;
      }
      protected String getDependencySubComponentIdkey(String str) {
          return str + DEP_SUB_COMPONENT_SUFFIX;
      }


    /**
     * Serializes the ObjectNode into an encoded XML string.
     */
    protected String getStringFromNode(ObjectNode oNode) {
        String outString = null;

        if (oNode != null) {

            XMLObjectWriter writer = new XMLObjectWriter();

            try {
                writer.writeObjectNode(oNode);
            } catch (BIIOException biioe) {
                if (_eh != null) {

                    _eh.log(biioe.toString(), getClass().getName(), 
                        "getStringFromNode(ObjectNode stateNode)");

                }
                throw new ThinRuntimeException(biioe.getMessage(), biioe);

            }

             outString = writer.toString();

             outString = Utility.escapeStateString( outString,ESCAPE_CHARS, REPLACE_CHARS, ESCAPE_CHAR);

        }
        
        return outString;
    } 


    /**
     * Checkpointing
     */
    protected void doCheckpointing() throws ThinException {

        // loop through all persistent beans, checkpoint them.

        ThinBean tBean = null;

        Iterator it = _persistentBeans.values().iterator();

        while (it.hasNext()) {
            ThinBeanState thinBean = null;

            tBean = (ThinBean) it.next();

            if (tBean instanceof ThinBeanState)

                thinBean = (ThinBeanState) tBean;

            if (thinBean != null && thinBean.getCheckpointStateString() != null) {

                // checkpoint
                thinBean.establishCheckpointState();            
            }
        }

        // created current persistent state string
               
        _currentStateString = getStringFromNode(computeCurrentBeanStatesNode());
                      
        if (_bCompressionEnabled) {

            _currentStateString = compress(_currentStateString);                                                                    
        }
        // create saved state

        createNewSavedState();
                           
    }

    protected QueueStateManager getQueueStateManager() {
        if (_queueStateManager == null){
            _queueStateManager = new QueueStateManager(_transientStateQueueSize);
        }

        return _queueStateManager;
    }

        protected BIStateManager getSavedStateManager() {

            if (_savedStateManager == null){
    
                  _savedStateManager = new BIStateManager(
                               getURLStateFolder(_biContext),20);
            }

            return _savedStateManager;
        }

    /**
     * Creates a new saved state from current persistent beans.  It is a
     * complete checkpoint in URL state.
     */

    protected void createNewSavedState() {

        BIStateManager bieStateMgr = getSavedStateManager();
        MutableState mState = bieStateMgr.getNewState();


        String s = null;
        Iterator it = _persistentBeans.values().iterator();
        while (it.hasNext()) {
            ThinBean tBean = (ThinBean) it.next();

            if (tBean instanceof ThinBeanState) {
                s = tBean.getState();
                if (s == null)
                    s = "";

                mState.putValue(tBean.getThinBeanName(), s);
                if (_eh != null) {
                    String msg =
                        MessageFormat.format("saved state string: \"{0}\" is retrieved from persistent state bean: {1}",
                          new String[] { s, tBean.getThinBeanName() } );
                    
                    _eh.trace(msg, getClass().getName(), "createNewTransientState");
                }
            }
        }

        try {
            bieStateMgr.saveState(mState);

        } catch (NamingException ne) {

            if (_eh != null) {

                _eh.log(ne.toString(), getClass().getName(), "doCheckpointing");
            }

            throw new ThinRuntimeException(ne.getMessage(), ne);
        }

        _currentSavedStateId = mState.getID();
    }


    /**
     * Compresses the given String, returns the compressed String.  A null or
     * empty string is returned unchanged.
     */
    protected String compress(String strInput) {
        if (strInput == null || strInput.length() == 0)
            return strInput;

        return StateCompressor.zip(strInput);
    }

    /**
     * DeCompresses the given String, returns the decompressed String.  A null or
     * empty string is returned unchanged.
     */
    protected String deCompress(String strInput) {
        if (strInput == null || strInput.length() == 0)
            return strInput;

        return StateCompressor.unzip(strInput);
    }

    /**
     * compareStateString - compare two given String, return true if they
     * are the same, false otherwise.
     */
    protected static boolean compareStateString(
        final String s1,
        final String s2) {

        String s10 = s1;
        String s20 = s2;

        if (s10 == null)
            s10 = "";
        if (s20 == null)
            s20 = "";

        s10 = s10.trim();
        s20 = s20.trim();

        return s10.equals(s20);
    }

    /**
     * Clear all beans' interal dirty flags.
     *
     */
    protected void clearDirtyFlags() {

        HashMap beans[] = { _transientBeans, _persistentBeans };

        for (int i = 0; i < 2; i++) {
            Set keys = beans[i].keySet();
            Iterator iter = keys.iterator();
            while (iter.hasNext()) {
                String id = (String) iter.next();
                ThinBean thinBean = (ThinBean) beans[i].get(id);
                if ( thinBean instanceof BaseStateChanged)
                ((BaseStateChanged) thinBean).setBaseStateChanged(false);
            }
        }
    }

    /**
     * checks if a given list of keys contains a specific key
     */
    private static boolean containsStateInfo(final String key, final Enumeration list) { 
        if ( list != null )
            while ( list.hasMoreElements()) {
                if ( key.equals(list.nextElement() ) )
                    return true;
            }
            return false;
        }

    public static final class StateCompressor {
       

        private StateCompressor() {
        }

        static public String zip(String input) {
            return encode(compress(input));
        }

        static public String unzip(String input) {
            return decompress(decode(input));
        }

        private static byte[] compress(String input) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
            DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);
            OutputStreamWriter osw = new OutputStreamWriter(dos);
            
                try {
                    osw.write(input);
                    osw.close();
                    deflater.end();
                } catch (IOException ioe) {
                    throw new RuntimeException("Unexpected error compressing string: " + ioe.fillInStackTrace());
                }            
            return baos.toByteArray();
        }

        private static String decompress(byte[] input) {
            ByteArrayInputStream bais = new ByteArrayInputStream(input);
            InflaterInputStream iis = new InflaterInputStream(bais);
            InputStreamReader isr = new InputStreamReader(iis);
            
                try {
                    StringBuffer sb = new StringBuffer(Math.max(16,input.length));
                    int c;
                    while ( (c = isr.read()) != -1 ) sb.append((char)c);
                    isr.close();
                    return sb.toString();
                } catch (IOException ioe) {
                    throw new RuntimeException("Unexpected error decompressing string: " + ioe.fillInStackTrace());
                }            
        }

        /**
         * Base-64 style encoding, using '$' in place of '+'.
         */
        
        private static String encode(byte[] input) {
            StringBuffer sb = new StringBuffer();
            
            for ( int c = 0;c < input.length;c+=3) {
                
                sb.append(encodeBlock(input,c));
            }
            return sb.toString();
        }

        private static char[] encodeBlock(byte[] input, int offset) {
            int val = 0;
            int len = input.length - offset - 1;
            for (int c = 0;c <= (len >= 2 ? 2 : len);c++) {
                int b = (input[offset+c] < 0) ? input[offset+c]+256 : input[offset+c];
                val += b << (8 * (2-c));
            }
            char result[] = new char[4];
            for ( int c = 0;c < 4; c++ ) {
                result[c] = getChar((val >>> (6 * (3 - c))) & 0x3F);
            }
            if ( len < 1 ) result[2] = '=';
            if ( len < 2 ) result[3] = '=';

            return result;
        }

        private static char getChar(int fromVal) {

            if (fromVal >= 0 && fromVal <= 25)
                return (char) ('A' + fromVal);

            if (fromVal >= 26 && fromVal <= 51)
                return (char) ('a' + (fromVal - 26));

            if (fromVal >= 52 && fromVal <= 61)
                return (char) ('0' + (fromVal - 52));

            if (fromVal == 62)
                return '$';

            if (fromVal == 63)
                return '/';
                
            return '?';
            
        }

      
        private static byte[] decode(String input) {
            // determine the length of the output.
            int c = input.length()-1;
            int eCount = 0;
            while ( input.charAt(c) == '=' ) {
                eCount++;
                c--;
            }
            byte[] b = new byte[input.length() * 6 / 8 - eCount];
            for ( int i = 0, j = 0;i < input.length(); i += 4, j += 3) {
                int val = (getValue(input.charAt(i)) << 18) +
                    (getValue(input.charAt(i+1)) << 12) +
                    (getValue(input.charAt(i+2)) << 6) +
                    (getValue(input.charAt(i+3)));
                for (int k=0;k < 3 && j+k < b.length;k++)
                    b[j+k] = (byte) ((val >> ((2-k) * 8)) & 0xFF);
            }
            return b;
        }

        private static int getValue(char c) {
            if ( c >= 'A' && c <= 'Z' )
                return c - 'A';
            if ( c >= 'a' && c <= 'z' )
                return c - 'a' + 26;
            if ( c >= '0' && c <= '9' )
                return c - '0' + 52;
            if ( c == '$' )
                return 62;
            if ( c == '/' )
                return 63;
            if ( c == '=' )
                return 0; // this is important, padding = 0
            return -1; // not a valid character
        }
    }

    ///////////////////////////////////////////////////////
    // members
    ///////////////////////////////////////////////////////

    // BIContext associated with this object.
    protected BIContext _biContext = null;
    private transient QueryManager _queryManager = null;

    // error handler and locale
    private transient ErrorHandler _eh;
    protected Locale _locale = null;
    protected ResourceBundle _rBundle = null;

    // state string compression support flag
    protected boolean _bCompressionEnabled = false;

    // size limits

    protected int _maxStateSize = 1000;
    protected int _checkPointSize = 100;
    protected int _transientStateQueueSize = 20;


    // registered beans, keyed by bean name
    HashMap _transientBeans = new HashMap();
    HashMap _persistentBeans = new HashMap();


    // incoming persistent state strings, keyed by bean name
    HashMap _incomingPersistentStates = new HashMap();

    // dependent bean name -> DependencyInfo
    HashMap _persistentDependencyInfo = new HashMap();
    HashMap _transientDependencyInfo = new HashMap();

    // bean class name -> DependencyRestorer
    HashMap _dependencyRestorers = new HashMap();

    // private helper method
    private void registerDefaultDependencyRestorers()
    {
        // query dialog
        _dependencyRestorers.put("oracle.dss.thin.beans.queryBuilder.QueryBuilder", 
                                 new QueryBuilderDependencyRestorer());
        
        _dependencyRestorers.put("oracle.dss.thin.beans.queryBuilder.QueryCustomizerContext", 
                                 new QueryCustomizerContextDependencyRestorer());
        
        _dependencyRestorers.put("oracle.dss.thin.beans.calcBuilder.CalcBuilder", 
                                 new CalcBuilderDependencyRestorer());

        // graph dialog
        _dependencyRestorers.put("oracle.dss.thin.beans.graphCustomizer.GraphWizard", 
                                 new GraphWizardDependencyRestorer());
        _dependencyRestorers.put("oracle.dss.thin.beans.graphCustomizer.GraphCustomizerContext", 
                                 new GraphCustomizerContextDependencyRestorer());

        // crosstab dialog
        _dependencyRestorers.put("oracle.dss.thin.beans.crosstabCustomizer.CrosstabWizard", 
                                 new CrosstabWizardDependencyRestorer());
        _dependencyRestorers.put("oracle.dss.thin.beans.crosstabCustomizer.CrosstabCustomizerContext", 
                                 new CrosstabCustomizerContextDependencyRestorer());    

        //  save bean
        _dependencyRestorers.put("oracle.dss.thin.beans.persistence.Save", 
                                 new SaveDependencyRestorer());

        // viewdialog
        _dependencyRestorers.put("oracle.dss.thin.beans.dataView.ExportOptions", 
                                 new ViewDialogDependencyRestorer());
        _dependencyRestorers.put("oracle.dss.thin.beans.dataView.PrintOptions", 
                                 new ViewDialogDependencyRestorer());
        _dependencyRestorers.put("oracle.dss.thin.beans.dataView.PrinterFriendlyView", 
                                 new ViewDialogDependencyRestorer());


        //  (control customizer pages) format dialog

        _dependencyRestorers.put("oracle.dss.thin.beans.gridViewCustomizer.FormatCustomizer", 
                                 new FormatCustomizerDependencyRestorer());

        _dependencyRestorers.put("oracle.dss.thin.beans.dataViewCustomizer.AdvancedRotate",
                                 new ViewDialogDependencyRestorer());

        //  (business control customizer pages)

       _dependencyRestorers.put("oracle.dss.thin.beans.queryBuilder.SelectItemsShuttle", 
                                new BaseQueryPageDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.queryBuilder.RefineSelections", 
                                new BaseQueryPageDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.graphCustomizer.GraphOptionPage", 
                                new BaseDataviewPageDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.graphCustomizer.GraphStylePage", 
                                new BaseDataviewPageDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.graphCustomizer.GraphTypePage", 
                                new BaseDataviewPageDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.crosstabCustomizer.CrosstabOptionPage", 
                                new BaseDataviewPageDependencyRestorer());

       //  wizard dialog

       _dependencyRestorers.put("oracle.dss.thin.beans.presentationBuilder.PresentationCustomizerContext",
                                new PresentationCustomizerContextDependencyRestorer());

       _dependencyRestorers.put("oracle.dss.thin.beans.presentationBuilder.PresentationBuilder", 
                                new PresentationBuilderDependencyRestorer());




    }
    // override the URL state if needed
    protected boolean _needPerformSavedState = false;


    // temporal dictionaries
    HashMap          _stateProcessedFlags = new HashMap(); 

    HashMap          _stateChangedFlags   = new HashMap(); 

    // stateAgent for transient states
    QueueStateManager                  _queueStateManager = null;

    // stateAgent for saved states
    BIStateManager                     _savedStateManager = null;

	   // flag for forcing checkpointing
	   protected boolean _bForceCheckpointing = false;

    // current state
    protected String                            _currentTransientStateId = null;
    protected State                             _currentTransientState = null;
    protected String                            _currentStateString = null; // for QueryString retrieval
    protected String                            _currentSavedStateId = null;
    protected State                             _currentSavedState = null;
    
    // input state
    protected String                            _inputTransientStateId = null;
    protected String                            _inputSavedStateId = null;
    protected String                            _inputBeanStates = null;

    protected static final String DEP_SUFFIX = "_dep";
    protected static final String DEP_SUB_COMPONENT_SUFFIX = "_deps";

    // key previous mode
    protected int                           _mode =  _STATE_INIT;

    protected static final int  _STATE_INIT = 0;
    protected static final int  _STATE_JUST_SET = 1;
    protected static final int  _STATE_JUST_COMPUTED = 2;
    
    // escaping of state strings

    protected static final char          ESCAPE_CHAR = '-'; 
    protected static final char []       ESCAPE_CHARS = { 'x', 'y', 'z', 'w', 'j','k' };
    protected static final char []       REPLACE_CHARS= { '<','>','=', '"','/','?' };

    // parameter names

    public static final String TRANSIENT_STATE_ID = "bitid";
    public static final String SAVED_STATE_ID = "bissid";
    public static final String STATE_ID = "bisid";

protected class DependencyInfo {


    DependencyInfo(String sourceObject, String subComponentId ) {

        this._sourceObject = sourceObject;
        this._subComponentId = subComponentId;

    }

    DependencyInfo(String sourceObject ) {

        this._sourceObject = sourceObject;

    }


    String getSourceObject() {
        return _sourceObject;
    }

    String getSubComponentId() {
        return _subComponentId;

    }

    protected String _sourceObject = null;
    protected String _subComponentId = null;
}

}
