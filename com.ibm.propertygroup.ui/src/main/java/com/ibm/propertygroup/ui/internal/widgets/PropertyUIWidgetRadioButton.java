/*
 * Shows one property as a label plus one SWT radio button per valid value, inside a composite
 * whose inner column count can be set. createControl builds the outer group, then a full-width
 * container holding the label, then the buttons. The buttons_ list is shared state for reading and
 * writing the selection, for focus, for help and for control listings. The widget value is the
 * text of the selected button. Property-to-button sync selects by case-insensitive text match.
 * changeColumnNumber resizes the group and its trailing filler after the controls exist.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public  class PropertyUIWidgetRadioButton 
	extends PropertyUIWidgetProperty{
	
	/**
	 * Outer composite holding the label container and every button; its span in the parent comes
	 * from columnNo_.
	 */
	protected Composite group_;
	protected Control label_;
	/**
	 * Sized from the valid values, so it is filled in the same order as getValidValues(); later
	 * code indexes both lists with one index.
	 */
	protected ArrayList<Button> buttons_ 
				=new ArrayList<Button>(getValidValues().length);
	/**
	 * Parent-layout columns this widget claims; at most two go to the group and any extra go to
	 * fillers.
	 */
	protected int columnNo_ = 1;
	/**
	 * Columns inside the group, which set how many buttons sit per row.
	 */
	protected int groupColumnNo_ = 1;
	/**
	 * Read only when groupColumnNo_ is greater than 1.
	 */
	protected boolean isEqualWidth_ = true;
	
	public PropertyUIWidgetRadioButton(IProperty property, 
			IPropertyUIWidgetFactory factory) {
		// Keeps the field defaults: one column, one group column, equal widths.
		super(property, factory);
	}
	
	public PropertyUIWidgetRadioButton(IProperty property, 
			IPropertyUIWidgetFactory factory, 
			int columnNo, int groupColumnNo, 
			boolean isEqualWidth){
		this(property, factory, columnNo, groupColumnNo, isEqualWidth, null);
	}
	
	public PropertyUIWidgetRadioButton(IProperty property, 
			IPropertyUIWidgetFactory factory, 
			int columnNo, int groupColumnNo, 
			boolean isEqualWidth,
			PropertyUIWidgetInfo info){
		super(property, factory, info);
		this.columnNo_ = columnNo;
		this.groupColumnNo_ = groupColumnNo;
		this.isEqualWidth_ = isEqualWidth;
	}
	/*---------------------------------------------------------------------------
	 * Extended Method 
	 *---------------------------------------------------------------------------*/
	@Override
	public void createControl(Composite parent) {
		createGroup(parent);	
		// The container is created inside group_, not inside parent, so the label shares the group
		// with the buttons.
		Composite composite = createContainer(parent);
		createLabel(composite);
		createButtons(group_);
        
		// Runs after the buttons exist so that disabling reaches them too.
		if (isReadOnly()|| !isEnabled()) {
			setEnabled(false);
		}
	}
	
	protected void createGroup(Composite parent) {
		group_ 
		  = factory_.createComposite(parent, SWT.NONE);
		group_.setData("com.ibm.propertygroup.ui.inner_composite", "PropertyUIWidgetRadioButton");
		GridLayout layout = new GridLayout();
		// With one column the GridLayout default of a single column is kept, and isEqualWidth_ has
		// no effect.
		if(groupColumnNo_ > 1){
			layout.numColumns = groupColumnNo_;
			layout.makeColumnsEqualWidth = this.isEqualWidth_;
		}	
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		group_.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		if (widgetIndent_ > 0) {
			gd.horizontalIndent = widgetIndent_;
		}
		int columnNo = columnNo_;
		// For example, columnNo_ 5 gives the group a span of 2 and fillers spanning the remaining
		// 3.
		if (columnNo_ > 2) {
			columnNo = 2;
			addFillers(parent, columnNo_ - 2); 
		}
		gd.horizontalSpan = columnNo;
		group_.setLayoutData(gd);
		this.addHoverManager(group_, property_.getDescription());
	}
	
	protected Composite createContainer(Composite parent) {
		Composite composite = factory_.createComposite(group_, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning every group column puts the label on its own row above the buttons.
		gd.horizontalSpan = groupColumnNo_;
		composite.setLayoutData(gd);
		composite.setData("com.ibm.propertygroup.ui.inner_composite", "PropertyUIWidgetRadioButton");
		return composite;
	}
	
	protected void createLabel(Composite parent) {
		label_ = createWidgetLabel(parent);
	}
	
	protected void createButtons(Composite parent) {
		Object[] values;
		String[] values_str;
		Button btn;
		int indent = widgetIndent_;
		// Without an explicit indent the buttons are indented 20 pixels under the label.
		if (indent < 1){
           indent = 20;
        }
		Object defaultValue 
				= getDefaultValue();
		Object value 
				= getValue();
		values 
				= getValidValues();
		values_str
				= getValidValuesAsStrings();
		for (int i = 0; i < values.length; i++) {
		  // -1 means no explicit widget style was given
		  if (widgetStyle_ == -1)	
			btn = factory_.createButton(group_, SWT.RADIO);
		  else
			btn = factory_.createButton(group_, widgetStyle_);  
		  // Uses the display string when one exists at this index, falling back to the raw value's
		  // toString.
		  if (values_str != null && values_str.length > i) {
			btn.setText(values_str[i]);
		  } else {
			btn.setText(values[i].toString());
		  }
		  GridData gd = new GridData();
		  gd.horizontalAlignment = SWT.FILL;
		  gd.horizontalIndent = indent;
		  btn.setLayoutData(gd);
		  this.buttons_.add(btn);
		  // A current value takes precedence; the default is consulted only when the value is
		  // null, and it is written back to the property only for required properties.
		  if (value != null) {
			  if (value.equals(values[i])) {
				btn.setSelection(true);
			  }
		  } else if (defaultValue != null) {
			  if(defaultValue.equals(values[i])) {
				btn.setSelection(true);
				if(isRequired()) {					
				  setValue(defaultValue);
				}
			  }
		  }
		  // User clicks reach this widget through its Selection handling.
		  btn.addListener(SWT.Selection, this);
		}
	}
	
	@Override
	public void initDefaultValue() {
		Object defaultValue = getDefaultValue();
		Object value = getValue();
		Object[] values = getValidValues();
		for (int i = 0; i < buttons_.size(); i++) {
			Button btn = buttons_.get(i);
			btn.removeListener(SWT.Modify, this);
			btn.setSelection(false);
			if (value != null) {
			    // Relies on buttons_ and the valid values sharing order, as built by
			    // createButtons.
			    if (value.equals(values[i])) {
				    btn.setSelection(true);
			    }
		    } else if(defaultValue != null) {
			    if(defaultValue.equals(values[i])) {
				    btn.setSelection(true);
                    if(isRequired()) {
						setValue(defaultValue);
					}
			    }
		    }
		    btn.addListener(SWT.Modify, this);
		}
	}
	
	@Override
	public String getWidgetValue() {
		for (int i = 0; i < buttons_.size(); i++) {
			Button btn = buttons_.get(i);
			if (btn.getSelection()) {
				// Returns the button label, which may be the display string rather than the raw
				// value; null when nothing is selected.
				return btn.getText();
			}
		}
		return null;
	}
	
	@Override
	public void setWidgetValue(String newValue){
		setWidgetValue(newValue, true);
	}
	
	@Override
	public void setWidgetValue(String newValue, boolean applyToProperty){
		// A null value leaves the current selection untouched.
		if (newValue == null) {
			return;
		}
		
		Button selected = null;
		for (int i = 0; i < buttons_.size(); i++) {
			Button btn = buttons_.get(i);
			// Exact, case-sensitive match on button text; if no button matches, no selection
			// changes.
			if (newValue.equals(btn.getText())) {
				// When the change must not reach the property, the Modify listener is detached
				// around setSelection.
				if(!applyToProperty) {
					btn.removeListener(SWT.Modify, this);
				}
				btn.setSelection(true);
				if(!applyToProperty) {
					btn.addListener(SWT.Modify, this);
				}
				selected = btn;
			}
		}
		// radio buttons set by the program do not deselect the others
		for (int i = 0; selected != null && i < buttons_.size(); i++) {
			if (buttons_.get(i) != selected) {
				buttons_.get(i).setSelection(false);
			}
		}
	}
	
	@Override
	public void update() {
		update(0);
	}
	
	@Override
	public void update(int propertyChangeType) {
		switch(propertyChangeType){
			// Type 0 resyncs buttons with the property value, types 1 and 2 refresh the enabled
			// state, and any other type is ignored.
			case 0:
				if (!isValueSyn()) {
					handlePropertyValueChanged();
				}			
				break;
			case 1:
			case 2:
				if (isReadOnly() || !isEnabled()) {
					setEnabled(false);				
				} else {
					setEnabled(true);				
				}
				break;
			default:
				break;
		}
	}
	
		
	protected void handlePropertyValueChanged() {
		String value = getValueAsString();
		for (int i = 0; i < buttons_.size(); i++) {
			Button btn = buttons_.get(i);
			btn.removeListener(SWT.Modify, this);
			btn.setSelection(false);
			// Unlike setWidgetValue, matching here ignores case, and with a null value every
			// button ends up cleared.
			if (value != null && value.equalsIgnoreCase(btn.getText())) {
				btn.setSelection(true);	
			}
			btn.addListener(SWT.Modify, this);
		}
	}
	
	/*---------------------------------------------------------------------------
	 * Exposed Method 
	 *---------------------------------------------------------------------------*/	
	public ArrayList<Button> getButtons() {
		return buttons_;
	}
	
	public void setColumnNo(int newValue) {
		columnNo_ = newValue;
	}
	
	public void setGroupColumnNo(int newValue) {
		groupColumnNo_ = newValue;		
	}
	
	public void setIsEqualWidth(boolean newValue) {
		isEqualWidth_ = newValue;
	}
	
	/*---------------------------------------------------------------------------
	 * Progapated Method 
	 *---------------------------------------------------------------------------*/
	@Override
	public Control[] getUIControls() {
		Control[] controls;
		// Layout is label at index 0, buttons at 1 to n, then the filler if any; three buttons
		// plus a filler give length 5.
		if (filler_!= null) {
			controls = new Control[buttons_.size() + 2];
		} else {
			controls = new Control[buttons_.size() + 1];
		}
		controls[0] = label_;
		int k = 1;
		for (int i = 0; i < buttons_.size(); i++) {
			Button btn = buttons_.get(i);
			controls[k++] = btn;
		}
		if (filler_ != null) controls[k] = filler_;
		return controls;
	}
	
	@Override
	public Control getDefaultFocusControl() {		
		// Focus goes to the button for the first valid value.
		return buttons_.get(0);
	}
	
	@Override
	public Control[] getHelpControls() {
		// Help is attached to the buttons only, not the label or filler.
		Control[] controls = new Control[buttons_.size()];
		buttons_.toArray(controls);
		return controls;
	}
	
	@Override
	public void changeColumnNumber(int newNumber) {
		// Passing the current number does nothing.
		if (newNumber!= columnNo_) {
			columnNo_ = newNumber;
			if (filler_!= null) {
				// For example, going from 4 to 5 columns widens the existing filler to span 3,
				// while going down to 2 disposes it.
				if (columnNo_ > 2) {
					GridData gd = (GridData)filler_.getLayoutData();
					gd.horizontalSpan = columnNo_ - 2;
				} else {
					filler_.dispose();
					filler_ = null;
				}
			} else {
				if (columnNo_ > 2) {
					// The new filler is moved to sit right after the group so it fills the rest of
					// the same row.
					addFillers(group_.getParent(), columnNo_ - 2);
					filler_.moveBelow(group_);
				}
			}
			GridData gd = (GridData)group_.getLayoutData();
			int columnNo = columnNo_;
			if (columnNo_ > 2) {
				columnNo = 2;
			}
			gd.horizontalSpan = columnNo;
			// The group's span is updated in place, capped at 2 as in createGroup.
			group_.layout();
		}
	}
	
	@Override
	public Control[] getWidgetLabelControls() {
		// Every control of this widget, label included, counts as a label control.
		return getUIControls();
	}
	@Override
	public void decorateUIWidget(Image image, int position, String hoverHelp, Runnable action){
		// The decorator is created once, attached to the label, and reused by later calls.
		if(this.decorator_ == null){
			decorator_ = new PropertyUIWidgetDecorator(label_);
		}
		decorator_.decorateUIWidget(image, position, hoverHelp, true, action);
	}
}
