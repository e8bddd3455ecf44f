package com.ibm.adapter.j2c.codegen.writer.properties;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The Class PropertyUIWidgetLabel.
 */
public class PropertyUIWidgetLabel extends PropertyUIWidgetProperty {
	
	/** The copyright. */
	private final static String copyright =
		"Licensed Material - Property of Northwind Labs  5724-I66 (C) Copyright Northwind Labs " +
		"2005, 2006 - All Rights Reserved. Note to U.S. Government Users Restricted Rights - Use, duplication or disclosure "+
		"restricted by GSA ADP Schedule Contract with Northwind Labs.".intern();

	/** The label text_. */
	Label labelText_;
	
	/** The column no_. */
	int columnNo_ = 1;

	/**
	 * Constructor.
	 *
	 * @param property the property
	 * @param factory the factory
	 */
	public PropertyUIWidgetLabel(IProperty property, IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}
	
	/**
	 * Constructor.
	 *
	 * @param property the property
	 * @param factory the factory
	 * @param columnNo the column no
	 */
	public PropertyUIWidgetLabel(IProperty property, IPropertyUIWidgetFactory factory, int columnNo) {
		super(property, factory);
		columnNo_ = columnNo;
	}
	
	/**
	 * InheritDoc.
	 *
	 * @param parent the parent
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent){
		// A style of -1 means none was set, and a wrapping label is used.
		if ( widgetStyle_ == -1) {
			labelText_ = factory_.createLabel(parent, SWT.WRAP);
		}
		else {
			labelText_ = factory_.createLabel(parent, widgetStyle_);
		}
		
		addHoverManager(labelText_, property_.getDescription());

		String text;

		// The default value is shown until the property has a value.
		if (getValueAsString() == null)
			text = (String)getDefaultValue();
		else
			text = getValueAsString();

		// the label does not accept null text
		labelText_.setText(text == null ? "" : text);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		if ( widgetIndent_ > 0 ) {
			gd.horizontalIndent = widgetIndent_;
		}
		// The label spans columnNo_ grid columns. The 200 pixel width hint lets wrapped text size
		// from a fixed width rather than the full text length.
		gd.horizontalSpan = columnNo_;
		gd.widthHint = 200;
		labelText_.setLayoutData(gd);
		// This runs after the text above is set and may replace it with the value or the default.
		initDefaultValue();
		if ( !isEnabled() ) {
			setEnabled(false);
		}
	}
	
	/**
	 * InheritDoc.
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#initDefaultValue()
	 */
	public void initDefaultValue() {
		Object defaultValue = getDefaultValue();

		//get the property's value
		Object value = getValue();

		if (value != null)
		{
			labelText_.setText(value2String(value));
		}
		else{
			if (defaultValue != null)
			{
				// A required property with no value takes the default as its value. If the value
				// is still null afterwards, the status is reset to OK and any error message is
				// cleared.
				if (this.propertyType_.isRequired())
				{
					// feed the default value back into the property.
					setValue(defaultValue);
					value = getValue();
					if (value != null)
					{
						labelText_.setText(value2String(value));
					}
					else
					{
						// reset the status to 0 (value ok) and clear the error message
						if (status_ != IStatus.OK)
						{
							errorMessage_ = null;
							status_ = IStatus.OK;
						}
					}
				}
				else
				{
					labelText_.setText(value2String(defaultValue));
				}
			}
		}

	}
	
	/**
	 * InheritDoc.
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#getWidgetValue()
	 */
	public String getWidgetValue(){
		return labelText_.getText();
	}
	
	/**
	 * InheritDoc.
	 *
	 * @param newValue the new widget value
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#setWidgetValue(java.lang.String)
	 */
	public void setWidgetValue(String newValue){
		labelText_.setText(newValue);
	}
	
	/**
	 * InheritDoc
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#update()
	 */
	public void update() {
		// 0 is the value change type
		update(0);
	}

	/**
	 * InheritDoc.
	 *
	 * @param propertyChangeType the property change type
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#update(int)
	 */
	public void update(int propertyChangeType) {
		String newValue;

		switch (propertyChangeType) {

		// value change
		case 0 :
			// No setText call is made when the label already shows the value.
			if (isValueSync())
				break;	// performance: no setting if already in sync!

			newValue = getValueAsString();
			if (newValue == null)
			{
				labelText_.setText("");
			}
			else
			{
				labelText_.setText(newValue);
			}
			break;
		// access and structure changes
		case 1:
		// Access changes (1) and structure changes (2) both just reapply the enabled state.
		case 2 :
			if (!isEnabled())
				setEnabled(false);
			else
				setEnabled(true);
			break;

		default :
			break;
		}
	}
	
	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public Label getLabel() {
		return labelText_;
	}
	
	/**
	 * Sets the column no.
	 *
	 * @param newValue the new column no
	 */
	public void setColumnNo(int newValue) {
		columnNo_ = newValue;
	}

	/**
	 * InheritDoc.
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#getUIControls()
	 */
	public Control[] getUIControls() {
		return new Control[] { labelText_ };
	}

	/**
	 * InheritDoc.
	 * 
	 * @see com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetProperty#getDefaultFocusControl()
	 */
	public Control getDefaultFocusControl() {
		//label does not need default focus
		return null;
	}

	/**
	 * Change column number.
	 *
	 * @param newNumber the new number
	 */
	public void changeColumnNumber(int newNumber) {
		if (newNumber != columnNo_) {
			columnNo_ = newNumber;
			// A non-positive count is stored, but the layout is left unchanged.
			if ( columnNo_ > 0 ) {
				GridData gd = (GridData)labelText_.getLayoutData();
				gd.horizontalSpan = columnNo_;
				labelText_.getParent().layout();
			}
		}
	}

	/**
	 * Value2 string.
	 *
	 * @param value the value
	 * 
	 * @return the string
	 */
	private String value2String(Object value){
		// A list shows only its first element, and an empty list or null shows as an empty string.
		if (value == null) return "";
		
		if (value instanceof List){
			List list = (List)value;
			
			if ( list.size() < 1 ){
				return "";
			}
			
			return list.get(0).toString();
		}
		return value.toString();
	}

	/**
	 * Checks if is value sync.
	 * 
	 * @return true, if is value sync
	 */
	protected boolean isValueSync(){
		// A null value and empty label text count as in sync, so update(0) does not clear an
		// already empty label.
		String newValue = getValueAsString();
		String widgetValue = getWidgetValue();
		
		//nulls check
		if (newValue == null &&
			widgetValue == null){
			return true;
		}
		else if (widgetValue.length() < 1 &&
				 newValue == null){
			return true;
		}
		
		//equals
		if ((newValue != null && newValue.equals(widgetValue)) ||
			(widgetValue != null && widgetValue.equals(newValue))
		   ){
			return true;
		}
		else{
			return false;
		}
	}
	
	
}
