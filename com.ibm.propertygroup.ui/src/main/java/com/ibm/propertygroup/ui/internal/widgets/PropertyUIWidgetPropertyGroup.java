package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
  * This class is base class used to display a property group.
  */
public abstract class PropertyUIWidgetPropertyGroup extends PropertyUIWidget{
	
	public PropertyUIWidgetPropertyGroup(IPropertyGroup pro,
			IPropertyUIWidgetFactory factory) {
		super(pro, factory);
	}
}
