package com.ibm.adapter.j2c.codegen.writer.properties.ui;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * This class is used to generate the table UI component for an ITableProperty.
 * </p>
 * @see IPropertyUIExtension
 */
public class OperationsTablePropertyUIExtension implements IPropertyUIExtension {
    /**
     * Property and UI widget mapping.
     * 
     * @param widgetFactory
     *            UI Widget Factory
     * @param parent
     *            Composite
     * @param property
     *            IPropertyDescriptor
     * @param colNo
     *            int
     * @param isSubGroup
     *            boolean
     * @return PropertyUIWidget
     */
    public PropertyUIWidget property2Widget(PropertyUIFactory widgetFactory, Composite parent,  
            IPropertyDescriptor property, int colNo, boolean isSubGroup) {
        // The descriptor is cast to IProperty, so only descriptors that are also IProperty
        // instances can be passed here.
        PropertyUIWidgetTable widget = new PropertyUIWidgetTable((IProperty) property, widgetFactory.getUIFactory(), colNo);
        if (widget != null) { 
            widget.setListenerType(widgetFactory.getModificationType());
            if (widgetFactory.getShell() != null) 
                widget.setShell(widgetFactory.getShell());
            // nested group style 1 indents sub groups
            if (widgetFactory.getNestedGroupStyle() == PropertyUIFactory.NESTEDGROUPSTYLE_INDENT 
                    && widgetFactory.getIndent() > 0
                    && isSubGroup) {
                // The indent grows with nesting depth. An indent of 10 at nested level 3 gives 30.
                widget.setWidgetIndent(widgetFactory.getIndent() * widgetFactory.getNestedLevel());
            }
            // The table's controls exist only after createControl, so the button search below has
            // to come after this call.
            widget.createControl(parent);
        }   
        /*
         * Hide the add and remove buttons and move the edit button in front
         */
        Control[] controls = widget.getUIControls();    
        Button addButton = null;
        Button editButton = null;
        Button removeButton = null;
        
        // Buttons are matched by their label text, so the labels must equal the PropertyUIMessages
        // strings exactly.
        for (int i = 0; i < controls.length; i++ ) {
        	if (controls[i] instanceof Button) {
        	    Button b = (Button)controls[i];
        	    if (b.getText().equals(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE)) {
        	    	addButton = b;
        	    } else if (b.getText().equals(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE)) {
        	    	removeButton = b;
        	    } else if (b.getText().equals(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_EDIT_MORE)) {
        	    	editButton = b;
        	    }
        	}
        }
        // moveAbove puts edit ahead of add in the parent's child order, which the layout uses for
        // placement. Add and remove are then hidden, leaving edit as the only table action.
        editButton.moveAbove(addButton);
        addButton.setVisible(false);
        removeButton.setVisible(false);
        return widget;
    }

    /**
     * Multiple column support
     * 
     * @return int
     */
    public int numberOfColumn(IPropertyDescriptor property) {
        // The widget always takes three layout columns, whatever the descriptor.
        return 3;
    }

    private static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ 
        "(C) Copyright Example Vendor 2006 - All Rights Reserved. " + //$NON-NLS-1$ 
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
        "restricted by GSA ADP Schedule Contract with Example Vendor." //$NON-NLS-1$ 
        .intern();
}
