/*
 * Base behaviour for widgets that edit one property: value reads and writes go to the property
 * held in property_, using the single-valued or multi-valued interface as PropertyHelper reports.
 * Failures from the property are caught and kept in errorMessage_ and status_ instead of being
 * thrown. getStatus later combines that kept status with a required-but-empty check and the
 * property's own validation. Descriptor flags such as required, read-only or hidden come from
 * propertyType_ and fall back to false or null when it is absent. Labels get a colon, an asterisk
 * when required, and may be hyperlinks when the widget info's label adapter asks for one.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IMultiValuedProperty;
import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * This class is base class used to display a single property.
 * (for example PropertyUIWidgetRadioButton)
 */

public abstract class PropertyUIWidgetProperty 
	extends PropertyUIWidget
{
	/**
	 * Holds the invisible push button made by addFillers; each call with a positive column count
	 * replaces it, so only the last filler is kept.
	 */
	protected Button filler_;
	/**
	 * @param pro
	 * @param factory
	 */
    public PropertyUIWidgetProperty(IProperty pro, IPropertyUIWidgetFactory factory) {
        // Delegates with no widget info.
        this(pro, factory, null);
    }
    /**
     * @param pro
     * @param factory
     */
    public PropertyUIWidgetProperty(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory) {
        super(pro, factory);
    }
    /**
     * @param pro
     * @param factory
     * @param info
     */
    public PropertyUIWidgetProperty(IProperty pro, IPropertyUIWidgetFactory factory, 
    		PropertyUIWidgetInfo info){
        super(pro, factory, -1, info);
    }
    /**
     * @param pro
     * @param factory
     * @param info
     */
    public PropertyUIWidgetProperty(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory, 
    		PropertyUIWidgetInfo info) {
        super(pro, factory, -1, info);
    }
    /*----------------------------------------------------------------------------
     * Abstract Method 
     *----------------------------------------------------------------------------*/
    /**
	 * Initialize property value to the default value given in property descriptor 
	 * that the widget associated with. 
	 */
	public abstract void initDefaultValue();
    /*----------------------------------------------------------------------------
     * Extended Method
     *----------------------------------------------------------------------------*/
	@Override
	public void setProperty(IPropertyDescriptor pro){
		super.setProperty(pro);
		// Controls exist only after the widget is built; before that, a new descriptor is just
		// stored and the default value is neither applied nor refreshed.
		Control[] controls = getUIControls();
        if ((controls != null) && (controls.length > 0)) {
          initDefaultValue();
          update(1);
        }
	}
	
	@Override
	public Object getValue() {
		// Callers must check the result type: single-valued properties give the raw value,
		// multi-valued ones the values array, and any other property null.
		if(PropertyHelper.isSingleValuedProperty(property_))
			return ((ISingleValuedProperty)property_).getValue();
		else if (PropertyHelper.isMultiValuedProperty(property_))
			return ((IMultiValuedProperty)property_).getValues();
		return null;
	}
	
	@Override
	public String getValueAsString() {
		// Multi-valued properties, and single-valued ones with no value, yield null here.
		if(PropertyHelper.isSingleValuedProperty(property_)) {
			ISingleValuedProperty prop =(ISingleValuedProperty)property_;
			if (prop.getValue() != null) {
				return prop.getValueAsString();
			}
		}
		return null;
	}

	@Override
	public Object[] getValues() {
		Object[] values;
		// A single value is wrapped even when it is null, giving a one-element array holding null
		// rather than null itself.
		if(PropertyHelper.isSingleValuedProperty(property_)) {
			values = new Object[1];
			values[0] = ((ISingleValuedProperty)property_).getValue();
			return values;
		}
		else if (PropertyHelper.isMultiValuedProperty(property_))
			return ((IMultiValuedProperty)property_).getValues();
		return null;
	}
	
	@Override
	public void setValue(Object newValue) {
		// A disabled widget ignores writes and keeps its earlier status and message.
		if(!isEnabled()){
  			return;
  		}
		// Strings take the string path so the property converts them itself.
		if(newValue instanceof String){
			setValue((String)newValue);
			return;
		}
		
		try{
			// Multi-valued properties get the value appended, not replaced.
			if(PropertyHelper.isSingleValuedProperty(property_)) {
				((ISingleValuedProperty)property_).setValue(newValue);
			}
			else if (PropertyHelper.isMultiValuedProperty(property_)) {
				((IMultiValuedProperty)property_).addValue(newValue);
			}
			// Success clears any earlier error; on a CoreException its message and severity are
			// kept instead, for getStatus to report.
			errorMessage_ = null;
			status_ = IStatus.OK;
		}catch(CoreException e){
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		}
	}

	@Override
	public void setValue(String newValue) {
		if(!isEnabled()){
  			return;
  		}
		try{
		  if(PropertyHelper.isSingleValuedProperty(property_)) {
			((ISingleValuedProperty)property_).setValueAsString(newValue);
		  }
		  else if (PropertyHelper.isMultiValuedProperty(property_)) {
			((IMultiValuedProperty)property_).addValueAsString(newValue);
		  }
		  errorMessage_ = null;
		  status_ = IStatus.OK;
		}catch(CoreException e){
			IStatus status = e.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		}
	}

	@Override
	public void setValues(ArrayList<Object> newValues) {
		// A null list is ignored, even before the enabled check.
		if(newValues == null){
			return;
		}
		if(!isEnabled()){
  			return;
  		}	
		try{
		  // Only the first element is used; an empty list makes ArrayList.get(0) throw
		  // IndexOutOfBoundsException, which is not caught here.
		  if(PropertyHelper.isSingleValuedProperty(property_)) {
			((ISingleValuedProperty)property_).setValue(newValues.get(0));
		  }
		  else if (PropertyHelper.isMultiValuedProperty(property_)) {
		    // Elements are appended in order; if one addValue fails, those already added stay and
		    // the rest are skipped.
		    for (int i=0; i < newValues.size(); i++) {
			  ((IMultiValuedProperty)property_).addValue(newValues.get(i));
		    }
		  }
		  errorMessage_ = null;
		  status_ = IStatus.OK;
		}catch(CoreException e){
				IStatus status = e.getStatus();
				errorMessage_ = status.getMessage();
				status_ = status.getSeverity();
		}
	}

	/**
     * Gets the label of the widget.
     */
	@Override
	protected  String getWidgetLabel(IPropertyDescriptor ipd, boolean isForRequired) {
		String label_str = super.getWidgetLabel(ipd, isForRequired);
	    return getWidgetLabel(label_str, isForRequired);
	}
    
	/**
     * Gets the label of the widget.
     */
	protected String getWidgetLabel(String name, boolean isForRequired) {
		StringBuffer label = new StringBuffer(name);
		return getWidgetLabel(label, isForRequired).toString();
	}
	
	protected StringBuffer getWidgetLabel(StringBuffer label, boolean isForRequired) {
		
	   // The label must not be empty, as charAt(length - 1) on an empty buffer throws
	   // StringIndexOutOfBoundsException.
	   char lastChar = label.charAt(label.length()-1);
	   // Accepts an ASCII or full-width colon. For a required property with isForRequired true,
	   // "Name:" becomes "Name:*", while "Name" gets the localized colon text and then "*".
	   if ( lastChar == ':' || lastChar == '\uFF1A' ) {
		  if (isRequired() && isForRequired)
			  label.append("*");  //$NON-NLS-1$
	   } else {
		  label.append(PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_COLON);
		  if (isRequired() && isForRequired)
			  label.append("*");  //$NON-NLS-1$
	   }
	   return label;
	}
	
	/**
	 * Gets the status of whether the property value is valid.
	 * @return
	 */
	@Override
	public int getStatus() {
				
		// A disabled widget always reports OK, whatever was recorded.
		if (!isEnabled()) {
			return IStatus.OK;
		}
		
		// An error kept from a failed write wins over the emptiness check.
		if (status_ == IStatus.ERROR) {
			return status_;
		}
			
		// This error is stored in the fields, so later calls return it at the check above until a
		// successful write resets status_.
		if ( isRequired() && isEmptyProperty() ) {
		  errorMessage_ = PropertyUIMessages.ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY;
		  status_ = IStatus.ERROR;
		}
		
		if ( status_ != IStatus.ERROR ) {
			// Check for property level validation
			if ( PropertyHelper.isProperty(property_) ) {
				// Property-level invalidity counts only when a validation message exists, and it
				// is returned without being stored in status_ or errorMessage_.
				if( !((IProperty)property_).isValid() && 
					((IProperty)property_).getValidationMessage() != null ) {
					return IStatus.ERROR;
				}
			}
		}
	
		return status_;
	}
	
	/**
	 * Sets focus to the widget.
	 */
	@Override
	public boolean setFocus() {
		// Focus is taken only where input is still needed; false means the widget declined.
		Control control = getDefaultFocusControl();
		if (control == null) {
			return false;
		}		
		Object value = getValue();
		if (PropertyHelper.isSingleValuedProperty(property_)) {
			// Single-valued: focus only when there is no value and the widget is editable and
			// enabled.
			if ((value != null) || isReadOnly() || !isEnabled()) {					
				return false;
			}
			control.setFocus();	
	    } else if (PropertyHelper.isMultiValuedProperty(property_)) {
	    	// Multi-valued: a non-null value that is not an array, or a non-empty array, counts as
	    	// filled; null or an empty array gets focus.
	    	if ((value != null) && (!(value instanceof Object[]) || ((Object[])value).length > 0)) {					
				return false;
			}	
			control.setFocus();
	    } else {
	    	// Any other kind of property always receives focus.
	    	control.setFocus();
		}
		return true;	
	}
	
	/*---------------------------------------------------------------------------
	 * Progapated Method 
	 *---------------------------------------------------------------------------*/
	protected Object getDefaultValue() {
		// This and the descriptor accessors below return null or false when no descriptor is set.
		if (propertyType_ != null) {
			return propertyType_.getDefaultValue();
		}	
		return null;
	}
	
	/**
	 * Gets the valid values.
	 */
	protected Object[] getValidValues() {
		if (propertyType_ != null) {
			return propertyType_.getValidValues();
		}
		return null;
	}
	
	/**
	 * Gets the valid values.
	 */
	String[] getValidValuesAsStrings() {
		if (propertyType_ != null) {
			return propertyType_.getValidValuesAsStrings();
		}	
		return null;
	}
	
	Class<? extends Object> getClassType(){
		if(propertyType_ != null){
			// Gives the class of the descriptor object itself, not the type of its values.
			return propertyType_.getClass();
		}
		return null;
	}
	
	/**
	 * Determines whether the property is hidden.
	 */
	boolean isHidden() {
		if (propertyType_ != null) {
			return propertyType_.isHidden();
		}
		return false;
	}
	
    boolean isReadOnly(){
		if(propertyType_ != null ){
			return propertyType_.isReadOnly();
		}
		return false;
	}

    boolean isExpert() {
		if(propertyType_ != null){
			return propertyType_.isExpert();
		}
		return false;
	}

    boolean isPrimitive() {
		if(propertyType_ != null){
			return propertyType_.isPrimitive();
		}
		return false;
	}
    boolean isSensitive() {
		if(propertyType_ != null){
			return propertyType_.isSensitive();
		}		
		return false;
	}
    boolean isRequired() {
		if(propertyType_ != null){
			return propertyType_.isRequired();
		}
		return false;
	}
    boolean isValueSyn() {
		// Compares the property's string form with the text in the widget. A property with no
		// value matches null or empty text; "5" matches "5".
		String newValue = getValueAsString();
		String widgetValue = getWidgetValue();
		if (newValue == null && widgetValue == null) {
			return true;
		}
		if (widgetValue != null && widgetValue.length() < 1 && newValue == null) {
			return true;
		}
		if ((newValue != null && newValue.equals(widgetValue)) || 
			(widgetValue != null && widgetValue.equals(newValue))) {	
			return true;
		}
		return false;
	}

	boolean isValidValuesEditable(){
		if(propertyType_ != null ){
			return propertyType_.isValidValuesEditable();
		}
		return false;
	}
		
	void addFillers(Composite parent, int columnNo) {
			// A single row, so the default vertical span is kept.
			addFillers(parent, columnNo, 0);
	}
	
	/**
	 * Add fillers of multiple columns and multiple rows.
	 * 
	 * @param parent: parent container
	 * @param columnNo: column number
	 * @param rowNo: row number 
	 */
	void addFillers(Composite parent, int columnNo, int rowNo) {
		// Nothing is made for a zero or negative column count.
		if (columnNo > 0) {
			filler_ = factory_.createButton(parent, "", SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			gd.horizontalSpan = columnNo;
			// A row count of 0 or 1 leaves the default vertical span of one.
			if (rowNo > 1) gd.verticalSpan = rowNo;
			filler_.setLayoutData(gd);
			// SWT GridLayout still lays out hidden controls unless GridData.exclude is set, so the
			// button keeps its cells as blank space.
			filler_.setVisible(false);
		}
	}
	
	/**
	 * Determines whether property value is empty.
	 */
	protected boolean isEmptyProperty() {
		Object[] values = null;
		// Single-valued is empty only when its value is null; multi-valued when its array is null
		// or has no entries; any other property is never empty, so the required check in getStatus
		// cannot fail for it.
		if(PropertyHelper.isSingleValuedProperty(property_)) {
			if (((ISingleValuedProperty)property_).getValue() == null) {
				return true;
			}
			return false;
		} else if (PropertyHelper.isMultiValuedProperty(property_)) {
			values = ((IMultiValuedProperty)property_).getValues();
			if (values == null || values.length < 1) {
				return true;
			}
			return false;
		}
		return false;
	}
	
	/*----------------------------------------------------------------------------
     * Untility Method
     *----------------------------------------------------------------------------*/
	protected Control createWidgetLabel(Composite parent) {
	    // Passes false, so this label never gets the required asterisk.
	    return createWidgetLabel(parent, false);	
	}
	
	protected Control createWidgetLabel(Composite parent,boolean isForRequired) {
	  // A hyperlink label needs widget info, its label adapter and the adapter's consent;
	  // otherwise a wrapping plain label is made.
	  if(this.widgetInfo_!= null &&
		 this.widgetInfo_.labelAdapter_!= null && 
	     this.widgetInfo_.labelAdapter_.generateHyperlinkLabel(this)){
		return createHyperlinkLabel(parent, getWidgetLabel(isForRequired));
	  }
	  return factory_.createLabel(parent,getWidgetLabel(isForRequired),SWT.WRAP);
	}
	
	protected Hyperlink createHyperlinkLabel(Composite parent,String text){
	    Hyperlink link = factory_.createUnderlinedHyperlink(parent,text,SWT.WRAP);
		link.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
		// Kept in a final local so the anonymous listener can hand this widget to the adapter.
		final PropertyUIWidget widget = this;
		link.addHyperlinkListener(new IHyperlinkListener(){
			public void linkEntered(HyperlinkEvent e) {	}
			public void linkExited(HyperlinkEvent e) {	}
			public void linkActivated(HyperlinkEvent e) {
				// widgetInfo_ is read when the link is clicked, not when it is made.
				widgetInfo_.labelAdapter_.performClick(widget);
			}
		});
		// Relies on widgetInfo_ and its label adapter being non-null, which createWidgetLabel
		// checks before calling here.
		link.setToolTipText(this.widgetInfo_.labelAdapter_.getHoverHelp(widget));
		return link;
	}
}
