package com.ibm.adapter.j2c.codegen.writer.properties.ui;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * This class is used to wrap particular Button as the PropertyUIWidget.
 * </p>
 * @see PropertyUIWidget
 * @see Button
 */
public class PropertyUIWidgetButton  extends PropertyUIWidget {
      
	private int columnNumber_ = 0;
	private Button button_ = null;

	public PropertyUIWidgetButton(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory, int columnNumber) {
		super(pro, factory);
		columnNumber_ = columnNumber;
	}
    
    /**
     * Create the button for the property, a push button unless a widget style is set.
     *  
     * @param parent
     */
    public void createControl(Composite parent) {
    	if (widgetStyle_ == -1){
			button_ = factory_.createButton(parent, property_.getDisplayName(), SWT.PUSH);			
		} 
		else {
			button_ = factory_.createButton(parent, property_.getDisplayName(), widgetStyle_);
		}
		addHoverManager(button_, property_.getDescription());
		GridData gd = new GridData();
		if (widgetIndent_ > 0) {
		    gd.horizontalIndent = widgetIndent_;
		}
		if (columnNumber_ > 1) {
			gd.horizontalSpan = columnNumber_;
		}
		button_.setLayoutData(gd);
		if (!isEnabled()) {
			setEnabled(false);
		}
    }
    
    /**
     * Button doesn't have value, always return null.
     * 
     * @return String
     */
    public String getWidgetValue() {
        return null;
    }

    /**
     * Button doesn't have value.
     * 
     * @param newValue
     */
    public void setWidgetValue(String newValue) {
    }

    /**
     * Update with change type 0, which leaves the button as it is.
     * 
     */
    public void update() {
        update(0); 
    }
    
    /**
     * Respond to a change in the property status: change type 1 enables
     * the button, change type 2 disables it, others are ignored.
     * 
     * @param propertyChangeType 
     * 
     */
    public void update(int propertyChangeType) {
        switch(propertyChangeType) {
        	case 1 : { 
        	    setEnabled(true);
        	    break;
        	}
        	case 2 : { 
        	    setEnabled(false);
        	    break;
        	}
        	default : {
        	    // Do nothing
           	}
        }
    }
    
    /**
     * After invoking createControl( ... ), this method should be able to return a list of 
     * the UI control(s) hosting in this class.
     * 
     * @return Control[]
     * 
     */ 
    public Control[] getUIControls() {
        return new Control[] {button_};
    }

    /**
     * By default if the section is being selected, this method will be
     * invoked to obtain the UI control that should get the focus.
     * @return Control
     *     The default control to receive focus
     */
    public Control getDefaultFocusControl()
    {
    	return button_;
    }
    
    /**
     *
     * @see PropertyUIWidget#changeColumnNumber(int)
     * @param newNumber
     */
    public void changeColumnNumber(int newNumber)
    {
    	if (newNumber != columnNumber_) {
	    	GridData gd = (GridData)button_.getLayoutData();
	    	gd.horizontalSpan = newNumber;
	    	columnNumber_ = newNumber;
    	}
    }
    
    /**
     * Return the button used in the GUI.
     * @return Button
     */
    public Button getButton() {
    	return button_;
    }
    
    private static final String copyright = "Licensed Material - Property of Example Vendor  5724-I66 " + //$NON-NLS-1$ 
        "(C) Copyright Example Vendor 2005, 2006 - All Rights Reserved. " + //$NON-NLS-1$ 
        "Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure " + //$NON-NLS-1$ 
        "restricted by GSA ADP Schedule Contract with Example Vendor." //$NON-NLS-1$ 
        .intern();
}
