package com.ibm.propertygroup.ui.listener;

import java.util.EventListener;

/**
 * Interface to listen to PropertyGroup UI change events.
 * PropertyGroup UI change events are fired whenever a UI value is changed by a user.
 * These events describe the new and the old value of the UI.
 * For example in case of a ListUI items might be added or removed from the UI depending on the changes made by the user.
 *
 */
public interface IPropertyUIChangeListener extends EventListener 
{
	/**
	 * This event occurs whenever a Property UI has been changed. 
	 * 
	 * @param event the PropertyUIChangeEvent describing the changes.
	 * 
	 */		
	public void propertyUIChange (PropertyUIChangeEvent event);
}
