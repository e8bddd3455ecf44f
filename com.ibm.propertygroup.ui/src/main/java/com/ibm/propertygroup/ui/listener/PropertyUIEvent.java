package com.ibm.propertygroup.ui.listener;

import java.util.EventObject;

/**
 * Base Event needed by the PropertyUI classes. It starts off
 * the event mechanism chain.
 */
public class PropertyUIEvent extends EventObject 
{
	private static final long serialVersionUID = 1L;

	protected String listenerType_;
    
    
    /**
	 * PropertyUI Event Constructor 
	 * 
	 * @param source the IPropertyUI causing the event.
	 * @param listenerType the listener type of the event
	 */
    public PropertyUIEvent (Object source, String listenerType) 
    {
		super (source);
			listenerType_ = listenerType ;
	}

    
	/**
	 * The listener type this event is bound to.
	 * 
	 * @return The listener type of this event.
	 */
    public String getPropertyUIListenerType () {
    	
		return listenerType_;
	}

}
