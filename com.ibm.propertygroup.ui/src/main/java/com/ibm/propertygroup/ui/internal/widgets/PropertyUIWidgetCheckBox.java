package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * UI Widget for a boolean Property
 */
public class PropertyUIWidgetCheckBox extends PropertyUIWidgetProperty 
{
	/* CheckBox */
	protected Button checkBox_;

	/* Label or Hyperlink */
	protected Control label_;
	
	/* Number of columns spanned */
	protected int columnNo_ = 1;	// assume only occupying one column

	/**
	 * Constructor
	 * @param property
	 * @param widgetFactory
	 */
	public PropertyUIWidgetCheckBox(IProperty property,
									IPropertyUIWidgetFactory widgetFactory) 
	{
		super(property,widgetFactory);
	}

	/**
	 * Constructor
	 * @param property
	 * @param widgetFactory
	 * @param numColumns
	 */
	public PropertyUIWidgetCheckBox(IProperty property,
									IPropertyUIWidgetFactory widgetFactory,
									int numColumns) 
	{
		this(property,widgetFactory,numColumns,null);
	}
	
	/**
	 * Constructor
	 * @param property
	 * @param widgetFactory
	 * @param numColumns
	 * @param widgetInfo     - override for property tags
	 */
	public PropertyUIWidgetCheckBox(IProperty property,
									IPropertyUIWidgetFactory widgetFactory,
									int numColumns,
									PropertyUIWidgetInfo widgetInfo) 
	{
		super(property,widgetFactory,widgetInfo);
	
		columnNo_ = numColumns;
	}

	/**
	 * Create the UI control for this widget
	 */
	public void createControl(Composite parent) 
	{
		createCheckbox(parent);
		initDefaultValue();
		
		if( isReadOnly() || !isEnabled() ) {
			setEnabled(false);
		}
	}

	/**
	 * Create the checkbox
	 * @param parent
	 */
	protected void createCheckbox(Composite parent) 
	{
		if( (widgetInfo_ != null) &&
				(widgetInfo_.labelAdapter_!= null) &&
				widgetInfo_.labelAdapter_.generateHyperlinkLabel(this) ) {
			
			Composite container = createCheckboxContainer(parent);
			if( widgetStyle_ == -1 ) {
				checkBox_ = factory_.createButton(container,
												 SWT.CHECK);
			} else {
				checkBox_ = factory_.createButton(container,
												 widgetStyle_);
			}
			label_ = createHyperlinkLabel(container,
														property_.getDisplayName());
		} else {
			if( widgetStyle_ == -1 ) {
				checkBox_ = factory_.createButton(parent, 
												  property_.getDisplayName(), 
												  SWT.CHECK);
			} else {
				checkBox_ = factory_.createButton(parent, 
												  property_.getDisplayName(), 
												  widgetStyle_);
			}
			
			GridData gd = new GridData();
			if (widgetIndent_ > 0) {
				gd.horizontalIndent = widgetIndent_;
			}
			if (columnNo_ > 1) {
				gd.horizontalSpan = columnNo_;
			}
			
			checkBox_.setLayoutData(gd);
			label_ = null;
		}
		
		// add hover to checkbox
		addHoverManager(checkBox_, property_.getDescription());
	}
	
	/**
	 * Create a container / composite for the checkbox and hyperlink
	 * @param parent
	 * @return
	 */
	protected Composite createCheckboxContainer(Composite parent)
	{
		Composite composite = factory_.createComposite(parent, SWT.NONE); 

		// Setup the composite		
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        composite.setLayout(layout);
        
		GridData gd = new GridData();
		if (widgetIndent_ > 0) {
			gd.horizontalIndent = widgetIndent_;
		}
		if (columnNo_ > 1) {
			gd.horizontalSpan = columnNo_;
		}
	
		composite.setLayoutData(gd);
		composite.setData("com.ibm.propertygroup.ui.inner_composite", //$NON-NLS-1$
				"PropertyUIWidgetCheckBox"); //$NON-NLS-1$
		return composite;
	}
	
	/**
	 * Initialize the checkbox control with a default value. 
	 */
	public void initDefaultValue()
	{
		// safety
		checkBox_.removeListener(SWT.Selection, this);

		Object defaultValue = getValue();
		if( (defaultValue != null) && (defaultValue instanceof Boolean) ) {
			checkBox_.setSelection(((Boolean)defaultValue).booleanValue());
		} else {
			// use default
			if( defaultValue == null )
				defaultValue = getDefaultValue();
			
			Boolean value = null;
			if( defaultValue != null ) {
				if( defaultValue instanceof String ) {
					value = new Boolean((String)defaultValue);
				} else if( defaultValue instanceof Boolean ) {
					value = (Boolean)defaultValue;
				}

				if( value != null ) {
					if( isRequired() )
						setValue(value);
					checkBox_.setSelection(value.booleanValue());
				}
			}
		}
		
		checkBox_.addListener(SWT.Selection, this);
	}
	
	/**
	 * Return the control value as a string.
	 * 
	 * @return String - selected value
	 */
	public String getWidgetValue()
	{
		if( checkBox_.getSelection() )
			return "true";
		else 
			return "false";
	}
	
	/**
	 * Set the string value of the the control from the property value.
	 * 
	 * @param newValue - new value
	 */
	public void setWidgetValue(final String newValue)
	{
		setWidgetValue(newValue,true);
	}
	
	/**
	 * Set the string value of the the control from the property value.
	 * 
	 * @param newValue - new value
	 * @param fireEvents - true will fire events, false will not
	 */
	public void setWidgetValue(final String newValue, boolean fireEvents)
	{
		if( !fireEvents )
			checkBox_.removeListener(SWT.Selection, this);
		
		if (("true").equals(newValue)) {
	        checkBox_.setSelection(true);
	    } else {
	    	checkBox_.setSelection(false);
	    }
		
		if( !fireEvents )
			checkBox_.addListener(SWT.Selection,this);
	}
	
	/**
	 * Update the field when the property value changes
	 */
	public void update()
	{
		// assume property value changed
		update(0);
	}

	/**
	 *  Update the field when the property changes
	 */
	public void update(int propertyChangeType)
	{
		switch( propertyChangeType ) {
			case 0: {
				// value changed
				handlePropertyValueChanged();
				break;
			}
			case 1:
			case 2: {
				/* set enablement resources */
				if( isReadOnly() || !isEnabled() ) 
				{
					setEnabled(false);
				} else {
					setEnabled(true);
				}
				break;
			}
			default : 
				break;
		}
	}
	
	/**
	 * Synchronize the checkbox with a changed property value
	 */
	protected void handlePropertyValueChanged()
	{
		// check if now same
		String newValue = getValueAsString();
		String widgetValue = getWidgetValue();
		
		// check if the value changed
		if( widgetValue.equalsIgnoreCase(newValue) )
			return;
		
		checkBox_.removeListener(SWT.Selection, this);
		
		if( (newValue != null) && (newValue.equalsIgnoreCase("TRUE")) ) {
	        checkBox_.setSelection(true);
	    } else {
	    	checkBox_.setSelection(false);
	    }
		checkBox_.addListener(SWT.Selection, this);
	}
	
	/**
	 * @return Button
	 */
	public Button getCheckBox()
	{
		return checkBox_;
	}
	
	/**
	 * @param newValue
	 */
	public void setColumnNo(int newValue)
	{
		columnNo_ = newValue;
	}
	
	/**
	 * Return the UI controls of this widget
	 */
	public Control[] getUIControls() {
		if( label_ == null )
			return new Control[] { checkBox_ };
		
		return new Control[] { checkBox_, label_ };
	}
	
	/**
	 * Return the default focus control
	 */
	public Control getDefaultFocusControl()
	{
		return checkBox_;
	}
	
	/**
	 * Change number of columns for this control. This may adjust 
	 *  layout information in other SWT controls.
	 * 
	 * @param newNumber
	 */
	public void changeColumnNumber(int newNumber)
	{
		// adjust number of columns spanned
		if( newNumber != columnNo_ ) {
			
			// parent of control?
			Control control = null;
			
			if( label_ != null ) {
				control = checkBox_.getParent();
			} else {
				control = checkBox_;
			}
			
			GridData gd = (GridData)(control.getLayoutData());
			gd.horizontalSpan = newNumber;
			columnNo_ = newNumber;
		}
	}

	
	/**
	 * Return the controls acting as label of this widget
	 */
	public Control[] getWidgetLabelControls() {
		if( label_ == null )
			return new Control[] { checkBox_ };
		
		return new Control[] { label_ };
	}
	
}
