package com.ibm.propertygroup.ui.listener;

import java.util.EventListener;

/**
 * Interface to listen to PropertyUI events.
 * These events are broken up in separate interfaces based on the PropertyUIEvent thrown.
 * This interface is not to be used by users.
 *
 *
 */
public interface IPropertyUIListener extends EventListener 
{
	/**
	 * This event occurs whenever a property ui has fired any of the PropertyUIEvents.
	 * 
	 * @param event the PropertyUIEvent.
	 */	
	public void handlePropertyUIEvent (PropertyUIEvent event);

}
