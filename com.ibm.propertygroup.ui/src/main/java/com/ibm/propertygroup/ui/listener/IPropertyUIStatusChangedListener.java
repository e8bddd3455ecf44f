package com.ibm.propertygroup.ui.listener;

import java.util.EventListener;

/**
 * Interface to listen to status changes of IPropertyUI's.
 * PropertyUIStatusChanged events are fired whenever the user input become (in)valid.
 * 
 *
 */
public interface IPropertyUIStatusChangedListener extends EventListener 
{
	/**
	 * This event occurs whenever the status of the current property ui has changed
	 * 
	 * @param event the IPropertyUI StatusChangedEvent describing the status.
	 */	
	public void propertyUIStatusChanged (PropertyUIStatusChangedEvent event);
}
