package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.swt.widgets.Composite;

/**
 * This interface is what user interface's extension should provide an implementation
 * for when a property needs to be represented on the UI via the PropertyUIFactory.
 * 
 */
public interface IPropertyUIExtension {
	          
	/**
	 * Create an implementation of an user interface for a specific property type.
	 * 
	 * @param factory Factory with this definition
	 * @param parent The parent control for this UI.
	 * @param prop The property that will be converted to a widget
	 * @param colNum The column number that this property will be created on
	 * @param readOnly If true, then the user interface is read only. Otherwise, allow the user interface to updated.
	 * @return Representation for a particular property on an UI
	 */
	public PropertyUIWidget property2Widget(PropertyUIFactory factory, Composite parent, IPropertyDescriptor prop, int colNum, boolean readOnly);
	
	/**
	 * Return the number of columns that the property has on a UI.
	 * 
	 * @param prop The property that will be converted to a widget
	 * @return Number of columns that the property has on a UI
	 */
	public int numberOfColumn(IPropertyDescriptor prop);

}
