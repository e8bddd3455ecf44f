package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Composite;

/**
 * This interface is what user interface's extension should provide an implementation
 * for when the property group needs to be represented on the UI via the PropertyUIFactory.
 * 
 */
public interface IPropertyGroupUIExtension {
	
	public static int PRIMARY = 2;
	public static int ADVANCED = 4;
	
	/**
	 * Create an implementation of an user interface for a specific property group.
	 * 
	 * @param factory Factory with this definition
	 * @param parent The parent control for this UI.
	 * @param group Property group object that is being created
	 * @param readOnly If true, then the user interface is read only. Otherwise, allow the user interface to updated.
	 * @param layoutType Layout type for this UI
	 * @return List of widgets that a visual representation was provided for.
	 */
	public ArrayList<PropertyUIWidget> generateWidgets(PropertyUIFactory factory, Composite parent, IPropertyGroup group, boolean readOnly, int layoutType);
}
