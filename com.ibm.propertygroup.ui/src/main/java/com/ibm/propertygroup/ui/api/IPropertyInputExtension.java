package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.IPropertyDescriptor;

import org.eclipse.jface.wizard.IWizard;

/**
 * Defines the property input extension provides callback method in order to 
 * get and set the kind of property from the same property page.
 *
 */
public interface IPropertyInputExtension extends IWizard {

	public void initialize(IPropertyDescriptor propertyDescriptor);
	
	public Object getValue();

	public String getValueAsString();

}
