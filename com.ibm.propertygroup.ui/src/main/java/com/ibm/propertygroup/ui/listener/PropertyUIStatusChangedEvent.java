package com.ibm.propertygroup.ui.listener;

import org.eclipse.core.runtime.IStatus;

/**
 * Event for status changes in IPropertyUI's. 
 */
public class PropertyUIStatusChangedEvent extends PropertyUIEvent 
{
	private static final long serialVersionUID = 1L;
	
    protected IStatus status_;

	/**
	 * PropertyUI Event Constructor 
	 * 
	 * @param source the IPropertyUI causing the event.
	 * @param status the new status
	 */
    public PropertyUIStatusChangedEvent (Object source, IStatus status) 
    {
		super (source, "PROPERTY_UI_STATUS_CHANGE_LISTENER");
			status_ = status ;
	}

	/**
	 * Retrieves the status object after the status changed event has taken place.
	 * 
	 * @return The status of this event.
	 */
    public IStatus getStatus () {
    	
		return status_;
	}
}
