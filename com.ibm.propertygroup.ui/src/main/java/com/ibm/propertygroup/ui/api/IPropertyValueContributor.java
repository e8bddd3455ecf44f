package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.IPropertyDescriptor;

import org.eclipse.swt.widgets.Control;

/**
 * This interface will be used by Control Registry extension point to let user to add a value for a 
 * particular property.
 * 
 */
public interface IPropertyValueContributor {
	 
	/**
	 * Initialize the IPropertyValueContributor prior to calling performAddValue()
	 * 
	 * @param parent	Parent Control
	 * @param propertyDescriptor Property Descriptor
	 */
	public void initialize(Control parent, IPropertyDescriptor propertyDescriptor);
	
	/**
	 * This method is called to show what kind of dialog or custom UI based on the type of a property 
	 * that this contribution to handle.
	 *  
	 * @return Values to add for the property.
	 */
	public String[] performAddValue();
	
}
