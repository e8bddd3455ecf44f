package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIComplexChangedEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;

/**
 * Helper class used to define the framework of sending events
 * 
 */
public class PropertyUIChangeEventSender implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
    /**
     * Store event listeners against their PropertyUIListener type
     */
    private Hashtable listenerTable_ = new Hashtable(3);

	private PropertyUIWidget source_ = null;

    /**
     * Every event carries this source, and change events read its property name when fired.
     */
    public PropertyUIChangeEventSender(PropertyUIWidget source) {
        super();
		if(source == null)
			throw new NullPointerException();
		source_ = source;
	}
    

    /**
     * Add a the specified class of IPropertyUIListener to the listener table.
     * 
     * This leaves open the specification of particular subinterfaces of 
     * IPropertyListener and PropertyListenerEvents so that new types if listeners
     * can be added at a later date.
     * 
     * An infinite number of listener types may be specified to avoid overloading the class
     * with too many addPropertyUIXXXXListener() methods.
     * 
     * @param listenerType
     * @param listener
     */
    public synchronized void addPropertyUIListener(String listenerType, EventListener listener){
        
    	// Change and status listeners are stored wrapped under their fixed keys; any other
    	// IPropertyUIListener is stored as-is under the given type, and anything else is ignored.
    	if (listenerType.equals("PROPERTY_UI_CHANGE_LISTENER") && listener instanceof IPropertyUIChangeListener){
            addPropertyUIChangeListener((IPropertyUIChangeListener)listener);
        }else if (listenerType.equals("PROPERTY_UI_STATUS_CHANGE_LISTENER") && listener instanceof IPropertyUIStatusChangedListener){
            addPropertyUIStatusChangedListener((IPropertyUIStatusChangedListener)listener);
    	}else if (listener instanceof IPropertyUIListener){
            addPropertyUIListener(listenerType,(IPropertyUIListener)listener);    		
        }
    }
    
    /**
     * Remove the supplied instance of IPropertyUIListener so that it 
     * will no longer be notified of changes to the PropertyGroup
     * 
     * @param listenerType
     * @param listener
     */
    public synchronized void removePropertyUIListener(String listenerType, EventListener listener){
    	if (listener instanceof IPropertyUIListener){
            removePropertyUIListener(listenerType, (IPropertyUIListener)listener);    		
    	}else if (listenerType.equals("PROPERTY_UI_CHANGE_LISTENER") && listener instanceof IPropertyUIChangeListener){
            removePropertyUIChangeListener((IPropertyUIChangeListener)listener);
        }else if (listenerType.equals("PROPERTY_UI_STATUS_CHANGE_LISTENER") && listener instanceof IPropertyUIStatusChangedListener){
            removePropertyUIStatusChangedListener((IPropertyUIStatusChangedListener)listener);
        }
    }



    /**
     * Add IPropertyUIListener to the correct ListItem in listenerTable_
     * 
     * @param listenerType
     * @param listener
     */
    public synchronized void addPropertyUIListener(String listenerType, IPropertyUIListener listener){
        
        // Lists are created lazily, one per listener type.
        ArrayList list = (ArrayList) listenerTable_.get(listenerType);
        
        if(list == null){
            list = new ArrayList(6);
            listenerTable_.put(listenerType,list);
        }
        
        // Entries already present by equals are not added again.
        if( list.indexOf(listener) == -1 )
            list.add(listener);
    }
    
    
    /**
     * Remove IPropertyUIListener from the correct ListItem in listenerTable_
     * 
     * @param listenerType
     * @param listener
     */
    public synchronized void removePropertyUIListener(String listenerType, IPropertyUIListener listener){

        ArrayList list = (ArrayList) listenerTable_.get(listenerType);
        
        // An unknown type or an absent listener is a no-op.
        if(list != null)
            list.remove(listener);
    }


   /**
     * Add IPropertyUIChangeListener to the specific list for
     * IPropertyUIChangeEvents
     * 
     * @param listener
     */
    public synchronized void addPropertyUIChangeListener(IPropertyUIChangeListener listener){
        // Each call makes a new wrapper, so removal has to match on the wrapped listener rather
        // than on the wrapper.
        PropertyUIListenerWrapper wrapper = new PropertyUIListenerWrapper(listener);
        addPropertyUIListener("PROPERTY_UI_CHANGE_LISTENER",wrapper);
    }


    /**
     * Remove IPropertyUIChangeListener from the specific list for
     * IPropertyUIChangeEvents
     * 
     * @param listener
     */
    public synchronized void removePropertyUIChangeListener(IPropertyUIChangeListener listener){

        ArrayList list = (ArrayList) listenerTable_.get("PROPERTY_UI_CHANGE_LISTENER");
        
        int listSize = 0;

        if(list != null){
        	listSize = list.size();
        	// Every entry under this key must be a wrapper, or the cast fails; only the first
        	// match is removed, and the break keeps the loop from running past the shortened list.
        	for(int i = 0; i < listSize; i++){
        		PropertyUIListenerWrapper wrapper = (PropertyUIListenerWrapper)list.get(i);
                if (wrapper.getEventListener().equals(listener)) {
                    list.remove(i);
                    break;
                }
            }
        }
    }


   /**
     * Add IPropertyUIStatusChangedListener to the specific list for
     * IPropertyUIChangeEvents
     * 
     * @param listener
     */
    public synchronized void addPropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener){
        PropertyUIListenerWrapper wrapper = new PropertyUIListenerWrapper(listener);
        addPropertyUIListener("PROPERTY_UI_STATUS_CHANGE_LISTENER",wrapper);
    }


    /**
     * Remove IPropertyUIStatusChangedListener from the specific list for
     * IPropertyUIChangeEvents
     * 
     * @param listener
     */
    public synchronized void removePropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener){

        ArrayList list = (ArrayList) listenerTable_.get("PROPERTY_UI_STATUS_CHANGE_LISTENER");
        
        int listSize = 0;

        if(list != null){
        	listSize = list.size();
        	// Same rules as the change-listener removal above, for the status key.
        	for(int i = 0; i < listSize; i++){
        		PropertyUIListenerWrapper wrapper = (PropertyUIListenerWrapper)list.get(i);
                if (wrapper.getEventListener().equals(listener)) {
                    list.remove(i);
                    break;
                }
            }
        }
    }


    /**
     * Create a PropertyUIChangeEvent and pass onto firePropertyUIEvent(PropertyUIEvent event).<br>
     * 
     * @param oldValue Object representing the old value of the Property before the change
     * @param newValue Object representing the new value of the Property after the change
     */
    public void firePropertyUIChange(Object oldValue, Object newValue) {
    	// The default change source is UI_VALUE_CHANGE.
    	firePropertyUIChange(oldValue, newValue,PropertyUIChangeEvent.UI_VALUE_CHANGE);
    }

    /**
     * Create a PropertyUIChangeEvent and pass onto firePropertyUIEvent(PropertyUIEvent event).<br>
     * 
     * @param oldValue Object representing the old value of the Property before the change
     * @param newValue Object representing the new value of the Property after the change
     * @param changeSource int flag to indicate the source of the change
     */
    public void firePropertyUIChange(Object oldValue, Object newValue, int changeSource) {
        // The property name is read from the source when the event is fired, not when the sender
        // is built.
        firePropertyUIEvent(new PropertyUIChangeEvent(source_, source_.getProperty().getName(), oldValue, newValue, changeSource));
    }

    /**
     * Create a PropertyUIStatusChangedEvent and pass onto firePropertyUIEvent(PropertyUIEvent event).<br>
     * 
     * @param newValue the new status
     */
    public void firePropertyUIStatusChanged(IStatus newValue) {
        firePropertyUIEvent(new PropertyUIStatusChangedEvent(source_, newValue));
    }



    /**
     * Create a PropertyUIComplexChangedEvent and pass onto firePropertyUIEvent(PropertyUIEvent event).<br>
     * 
     * @param type int flag passed to the event as its type
     * @param eventType int flag passed to the event as its complex type
     */
	public void firePropertyUIComplexChanged(int type, int eventType) {
		firePropertyUIEvent(new PropertyUIComplexChangedEvent(source_, type, eventType));
	}

    /**
     * Provide ability to send the event to all listeners registered via any listenerType<br>
     * <br>
     * The event is called on all listeners matching the listener type
     * specified in event.getPropertyUIListenerType()
     * <br>
     * @see ArrayList#clone()
     * @param event
     */
    public void firePropertyUIEvent(PropertyUIEvent event) {
        // Only the clone is locked, so listeners run outside the lock and may add or remove
        // listeners; a listener added during dispatch does not receive this event.
        ArrayList targets = (ArrayList) listenerTable_.get(event.getPropertyUIListenerType());
        IPropertyUIListener target;
        
        int listSize = 0;
        
        // Grab a shallow copy of targets if it exists so that listeners removing themselves while
        // being notified will still be notified before they are removed from the live list.
        if( targets != null )
       		synchronized(this) {
       			targets = (ArrayList) targets.clone();
            }

        if(targets != null ){ // If listener list exists
        	listSize = targets.size();
	        for( int i = 0; i < listSize; i++ ){ // For each listener
	            target = (IPropertyUIListener)targets.get(i);
	            // An exception from one listener stops delivery to the ones after it.
	            target.handlePropertyUIEvent(event);
	        }
		}
    }
}
