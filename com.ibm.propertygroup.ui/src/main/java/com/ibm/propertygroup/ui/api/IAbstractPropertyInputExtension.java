package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.IPropertyDescriptor;

import org.eclipse.swt.widgets.Control;

/**
 * This interface is what user interface's extension should provide an implementation
 * for to supply the value of a property.
 * 
 */
public interface IAbstractPropertyInputExtension extends Runnable {
	 
	/**
	 * Called before displaying the UI
	 * 
	 * @param parent Parent Control
	 * @param propertyDescriptor Property Descriptor
	 */
	public void initialize(Control parent, IPropertyDescriptor propertyDescriptor);

	/**
	 * Get the value as an object
	 * 
	 * @return Value
	 */
	public Object getValue();

	/**
	 * Get the value as a String.
	 * 
	 * @return Value
	 */
	public String getValueAsString();	
}
