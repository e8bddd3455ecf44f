package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import java.util.ArrayList;
import java.util.Objects;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * ComboBox UI element created for a property
 * 
 */
public class PropertyUIWidgetComboBox extends PropertyUIWidgetProperty 
									  implements PaintListener 
{
	/* Label */
	protected Control label_;
	
	/* Combo box */
	protected Composite combo_;
	
	/* Number of columns spanned */
	protected int columnNo_ = 1;	// assume only occupying one column
	
	/* mnemonics list */
	protected ArrayList<Object> mnemonics_;
	
	/* Values list */
	protected ArrayList<Object> values_;
	
	/**
	 * Constructor
	 * @param property
	 * @param widgetFactory
	 */
	public PropertyUIWidgetComboBox(IProperty property,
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
	public PropertyUIWidgetComboBox(IProperty property,
									IPropertyUIWidgetFactory widgetFactory,
									int numColumns) 
	{
		// No widget info is passed, so the widget keeps what the superclass sets up without it.
		this(property,widgetFactory,numColumns,null);
	}
	
	/**
	 * Constructor
	 * @param property
	 * @param widgetFactory
	 * @param numColumns
	 * @param widgetInfo     - override for property tags
	 */
	public PropertyUIWidgetComboBox(IProperty property,
									IPropertyUIWidgetFactory widgetFactory,
									int numColumns,
									PropertyUIWidgetInfo widgetInfo) 
	{
		super(property,widgetFactory,widgetInfo);
		
		columnNo_ = numColumns;
	}
	
	/**
	 * Create the UI controls of this widget
	 */
	public void createControl(Composite parent) 
	{
		// GridLayout fills cells in child order: the label goes in the first column, the combo in
		// the second, then any fillers. The default value is set only after the combo exists.
		createLabel(parent);
		createCombobox(parent);
		
		if( isValidValuesEditable() && isRequired() ) {
			addPaintListener(this);
		}
		
		if (columnNo_ > 1) {
			addFillers(parent, columnNo_-1);
		}
		
		initDefaultValue();
		
		if( isReadOnly() || !isEnabled() ) {
			setEnabled(false);
		}
	}
	
	/**
	 * Create label
	 * @param parent
	 */
	protected void createLabel(Composite parent) 
	{
		label_ = createWidgetLabel(parent);
		
		GridData gd = new GridData();
		if (widgetIndent_ > 0) {
			gd.horizontalIndent = widgetIndent_;
		}
		
		// First column
		label_.setLayoutData(gd);

		// The label is widened by the width of "*" to leave room for the marker that paintControl
		// draws. The same condition adds the paint listener.
		if( isValidValuesEditable() && isRequired() ) {
			// reserve room for the required marker
			GC gc = new GC(label_);
			
			if( label_ instanceof Label ) {
				Label label = (Label) label_;
				gd.widthHint = gc.stringExtent(label.getText()).x + gc.stringExtent("*").x; //$NON-NLS-1$
			} else {
				// Any label control that is not a Label must be a Hyperlink, or this cast fails.
				gd.widthHint = gc.stringExtent(((Hyperlink)label_).getText()).x + gc.stringExtent("*").x; //$NON-NLS-1$
			}
			gc.dispose();
		}
	}
	
	/**
	 * Create the combo box
	 * 
	 * @param parent
	 */
	protected void createCombobox(Composite parent) {
		
		int style = SWT.READ_ONLY;
		
		if( isValidValuesEditable() ) {
			style = SWT.NONE;
		}
		
		// A widgetStyle_ of -1 means the border style plus read-only unless valid values are
		// editable. Any other widgetStyle_ is used as is, including the read-only choice.
		if( widgetStyle_ == -1 ) {
			combo_ = factory_.createCombo(parent, 
										  factory_.getBorderStyle() | style);
		} else {
			combo_ = factory_.createCombo(parent,widgetStyle_);
		}

		// add hover to combo
		addHoverManager(combo_, property_.getDescription());

		// Second column
		combo_.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// This small width hint keeps long items from widening the column. FILL_HORIZONTAL still
		// gives the combo the full cell width.
		gd.widthHint = 10;
		combo_.setLayoutData(gd);
	}
	
	/**
	 * Initialize the combo box control with a default value. 
	 */
	public void initDefaultValue()
	{
		// remove listener
		combo_.removeListener(SWT.Modify, this);

		// The Modify listener is removed before the items and text are replaced, so these
		// programmatic changes never reach handleEvent. Every return path below adds it back
		// exactly once.
		populateValues();
		
		// try and use default value, if invalid use normal way
		Object defaultValue = getDefaultValue();
		Object value = getValue();
		String widgetDefaultValue;
		
		if( combo_ instanceof Combo ) {

			Combo combo = (Combo)combo_;
			
			// try current property
			if( value != null ) {

				widgetDefaultValue = Objects.toString(getMnemonicsValue(value), null);
				
				if( widgetDefaultValue != null ) {

					if( isValidValuesEditable() ) {
	
						// set combo value
						setStringToSWTControl(widgetDefaultValue);
						
						// enable combo listener
						combo_.addListener(SWT.Modify, this);
						return;
					} else {
	
						// value must be in the combo
						if( combo.indexOf(widgetDefaultValue) != -1 ) {
	
							// set combo value
							setStringToSWTControl(widgetDefaultValue);

							// enable combo listener
							combo_.addListener(SWT.Modify, this);
	
							return;
						}
					}
				}
			}

			// The current property value wins. The default is tried only when there is no current
			// value, or when a read-only combo does not list it. Only this path writes the value
			// back to the property.
			if( defaultValue != null ) {

				widgetDefaultValue = Objects.toString(getMnemonicsValue(defaultValue), null);
				
				if( widgetDefaultValue != null ) {
					
					if( isValidValuesEditable() ) {
	
						// set combo value
						setStringToSWTControl(widgetDefaultValue);
						setValue(defaultValue);
						
						// enable combo listener
						combo_.addListener(SWT.Modify, this);
						return;
					} else {
						// not editable, list must contain the value
						if( combo.indexOf(widgetDefaultValue) != -1 ) {
	
							// set combo value
							setStringToSWTControl(widgetDefaultValue);
							setValue(defaultValue);
	
							// enable combo listener
							combo_.addListener(SWT.Modify, this);
							return;
						}
					}
				}
			}
			
			// only when valid values are NOT editable
			if( !isValidValuesEditable() ) {
				// As a last resort a read-only combo selects its first item and pushes it to the
				// property. An empty list leaves both the combo and the property untouched.
				if( combo.getItemCount() > 0 ) {
					widgetDefaultValue = combo.getItem(0);
					
					// select first item & update property value
					setStringToSWTControl(widgetDefaultValue);
					setValue(getPropertyValue(widgetDefaultValue));
				}
				if( !combo_.isDisposed() ) {
					combo_.addListener(SWT.Modify, this);
				}
				return;
			}
		} else if( combo_ instanceof CCombo ) {

			CCombo combo = (CCombo)combo_;
			
			// try current property
			if( value != null ) {

				widgetDefaultValue = Objects.toString(getMnemonicsValue(value), null);
				
				if( widgetDefaultValue != null ) {

					if( isValidValuesEditable() ) {
	
						// set combo value
						setStringToSWTControl(widgetDefaultValue);
						
						// enable combo listener
						combo_.addListener(SWT.Modify, this);
						return;
					} else {
	
						// value must be in the combo
						if( combo.indexOf(widgetDefaultValue) != -1 ) {
	
							// set combo value
							setStringToSWTControl(widgetDefaultValue);

							// enable combo listener
							combo_.addListener(SWT.Modify, this);
	
							return;
						}
					}
				}
			}

			if( defaultValue != null ) {

				widgetDefaultValue = Objects.toString(getMnemonicsValue(defaultValue), null);
				
				if( widgetDefaultValue != null ) {
					
					if( isValidValuesEditable() ) {
	
						// set combo value
						setStringToSWTControl(widgetDefaultValue);
						setValue(defaultValue);
						
						// enable combo listener
						combo_.addListener(SWT.Modify, this);
						return;
					} else {
						// not editable, list must contain the value
						if( combo.indexOf(widgetDefaultValue) != -1 ) {
	
							// set combo value
							setStringToSWTControl(widgetDefaultValue);
							setValue(defaultValue);
	
							// enable combo listener
							combo_.addListener(SWT.Modify, this);
							return;
						}
					}
				}
			}
			
			// only when valid values are NOT editable
			if( !isValidValuesEditable() ) {
				if( combo.getItemCount() > 0 ) {
					widgetDefaultValue = combo.getItem(0);
					
					// select first item & update property value
					setStringToSWTControl(widgetDefaultValue);
					setValue(getPropertyValue(widgetDefaultValue));
				}
				if( !combo_.isDisposed() ) {
					combo_.addListener(SWT.Modify, this);
				}
				return;
			}
		}
		
		// set combo listener, if weren't able to set anything above
		combo_.addListener(SWT.Modify, this);
		return;
	}
	
	/**
	 * Return the control value as a string.
	 * 
	 * @return String - selected value
	 */
	public String getWidgetValue()
	{
		if( combo_ instanceof Combo ) {
			return ((Combo)combo_).getText();
		} else if( combo_ instanceof CCombo ) {
			return ((CCombo)combo_).getText();
		}
		
		// This is reached only when the factory made neither a Combo nor a CCombo.
		return null;
	}
	
	/**
	 * Set the string value of the the control from the property value.
	 * 
	 * @param newValue - new value
	 */
	public void setWidgetValue(final String newValue)
	{
		setStringToSWTControl(newValue);
	}
	
	/**
	 * Set the string value of the the control from the property value.
	 * 
	 * @param newValue - new value
	 * @param fireEvents - true will fire events, false will not
	 */
	public void setWidgetValue(final String newValue, boolean fireEvents)
	{
		// With fireEvents false the listener is detached so the new text does not go back into the
		// property.
		if( !fireEvents )
			combo_.removeListener(SWT.Modify, this);
		
		setStringToSWTControl(newValue);
		
		if( !fireEvents )
			combo_.addListener(SWT.Modify, this);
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
				if( isValueSyn() )
					break;
				
				handlePropertyValueChanged();
				break;
			}
			// Types 1 and 2 both recompute enablement, 3 repopulates the list, and any other type
			// is ignored.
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
			case 3: {
				// re-populate list
				initDefaultValue();
				break;
			}
			default: {
				break;
			}
		}
	}
	
	/**
	 * Enable or disable the widget and repaint the line
	 */
	public void setEnabled(boolean newValue)
	{
		super.setEnabled(newValue);
		// The "*" is painted on the label's parent and depends on isEnabled, so the parent is
		// redrawn to show or hide it.
		label_.getParent().redraw();
	}
	
	/**
	 * Synchronize the combo box with a changed property value
	 */
	protected void handlePropertyValueChanged()
	{
		// update selection
		Object value = getMnemonicsValue(getValue());
		String newValue = null;
		if( value != null ) {
			newValue = value.toString();	
		}
		
		combo_.removeListener(SWT.Modify, this);

		if( newValue != null ) {
			
			if( combo_ instanceof Combo ) {
				
				Combo combo = (Combo)combo_;

				boolean isValidValuesEditable = isValidValuesEditable();
				// A read-only SWT combo only shows text that is one of its items, so a value
				// missing from the list is added first. An editable combo can show any text as is.
				if( combo.indexOf(newValue) == -1 ) {

					// are we going to add it?
					if( !isValidValuesEditable )
						combo.add(newValue);
				}
				
				setStringToSWTControl(newValue);
				
				// setText leaves the caret at the start, so while the user is typing it is moved
				// to the end of the text.
				if( isValidValuesEditable && combo_.isFocusControl() ) {
					int stringLength = combo.getText().length();
					((Combo)combo_).setSelection(
									new Point(stringLength, stringLength));
				}
			} else if( combo_ instanceof CCombo ) {
				
				CCombo combo = (CCombo)combo_;
				
				boolean isValidValuesEditable = isValidValuesEditable();
				if( combo.indexOf(newValue) == -1 ) {

					// are we going to add it?
					if( !isValidValuesEditable )
						combo.add(newValue);
				}
				
				setStringToSWTControl(newValue);
				
				if( isValidValuesEditable && combo_.isFocusControl() ) {
					int stringLength = combo.getText().length();
					((CCombo)combo_).setSelection(
									new Point(stringLength, stringLength));
				}
			}
			
		} else {
			
			if( combo_ instanceof Combo ) {
				((Combo)combo_).clearSelection();
				if( isValidValuesEditable() ) {
					((Combo)combo_).setText(""); //$NON-NLS-1$
				}
			} else if( combo_ instanceof CCombo ) {
				((CCombo)combo_).clearSelection();
				if( isValidValuesEditable() ) {
					((CCombo)combo_).setText(""); //$NON-NLS-1$
				}
			}
		}
		
		combo_.addListener(SWT.Modify, this);
	}
	
	/**
	 * Get the the combo box control.
	 * This may either be a Combo control or a CCombo control.
	 * 
	 * @return Composite - combo or ccombo control
	 */
	public Composite getComboBox()
	{
		return combo_;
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
		
		// filler_ exists only when the widget spans more than one extra column.
		if( filler_ != null ) {
			return new Control[] { label_, combo_ , filler_};
		}
		
		// default: no other UI Controls were created
		return new Control[] { label_, combo_ };
	}
	
	/**
	 * Return the default focus control
	 */
	public Control getDefaultFocusControl()
	{
		return combo_;
	}

	/**
	 * Set the property value; a <code>null</code> value is checked first.
	 */
	public void setValue(Object newValue)
	{
		if( newValue == null ) {
			setNullValue(null);
		} else {
			super.setValue(newValue);
		}
	}
	
	/**
	 * Set the property value; a <code>null</code> or empty string is checked first.
	 */
	public void setValue(String newValue)
	{
		// check if there's a string value
		if( newValue == null || newValue.length() < 1 ) {
			setNullValue(newValue);
		} else {
			super.setValue(newValue);
		}
	}
	
	/**
	 * Set a <code>null</code> value for the property. The value is set if the
	 *  property is not required nor associated to valid values, or it is a valid
	 *  value.
	 * @param newValue - value to set
	 */
	protected void setNullValue(Object newValue)
	{
		// value must be null but, may not be null if valid values and editable
		//  are not associated with the property.
		if( !isValidValuesEditable() ) {
			Object[] validValues = propertyType_.getValidValues();
			boolean found = false;

			// check if new value is a valid value
			if( newValue != null ) {
				for( int i=0; i < validValues.length; i++ ) {
					if( newValue.equals(validValues[i]) ) {
						
						// use the object because the toString method may have
						//  been modified
						newValue = validValues[i];
						found = true;
						break;
					}
				}
			} else {
				// check if null is a valid value
				for( int i=0; i < validValues.length; i++ ) {
					if( validValues[i] == null ) {
						found = true;
						break;
					}
				}
			}
			
			if( !found ) {
				// safety
				return;
			}
		} else {
			            
			// In an editable combo, an empty string becomes the matching valid value object, or
			// null when none matches. Any other value passes through.
			if( newValue != null && newValue instanceof String && ((String)newValue).length() < 1 ) {
	            // use the matching valid value, otherwise null
	            boolean found = false;
	            Object[] validValues = this.propertyType_.getValidValues();
	            for( int i=0; i < validValues.length; i++ ) {
	                if( newValue.equals(validValues[i]) ) {
	                    
	                    // use the object because the toString method may have
	                    //  been modified
	                    newValue = validValues[i];
	                    found = true;
	                    break;
	                }
	            }
	            
	            if( !found ) {
	                newValue = null;
	            }
	        }
		}
		
		// The String overload of the superclass is chosen for strings, so string values take the
		// same path as setValue(String).
		if( newValue instanceof String ) {
			super.setValue((String)newValue);
		} else {
			super.setValue(newValue);
		}
	}
	
	/**
	 * Check to see if the property value needs to be changed
	 */
	public void handleEvent(Event event) {

		// get new value of property
		Object newValue = getPropertyValue(getWidgetValue());
		
		// check if we are changing values
		Object oldValue = getValue();
		// An unchanged value is still set again when the status is ERROR, so the property is
		// validated again and the change event is still fired.
		if( Objects.equals(newValue, oldValue) && (status_ != IStatus.ERROR) )
			return;
		
		// update property
		setValue(newValue);
		
		// send changed event
		eventSender_.firePropertyUIChange(oldValue,newValue);
	}
	
	/**
	 * Set a list (ArrayList) of mnemonics. The size & order of the list must match 
	 *  the list of property values.
	 * 
	 * @param newList
	 */
	public void setMnemonics(ArrayList<Object> newList)
	{
		mnemonics_ = newList;
	}
	
	/**
	 * Set a list (ArrayList) of property values. The size & order of the list must match 
	 *  the list of mnemonics.
	 * 
	 * @param newValues
	 */
	public void setPropertyValues(ArrayList<Object> newValues)
	{
		values_ = newValues;
	}
	
	/**
	 * Populate the list of values.
	 */
	protected void populateValues()
	{
		// clear existing values
		if( combo_ instanceof Combo ) {
			((Combo)combo_).removeAll();
		} else if( combo_ instanceof CCombo ) {
			((CCombo)combo_).removeAll();
		}
		
		// use the 'described' values or the valid values?
		String[] popItems;
		// Mnemonic text is listed whenever mnemonics exist or there are no string valid values. A
		// null entry is shown as an empty item so item positions still match the valid values.
		if( (mnemonics_ != null && !mnemonics_.isEmpty()) ||
				(getValidValuesAsStrings() == null) ) {
			Object[] items = getValidValues();
			popItems = new String[items.length];
			
			for( int i=0; i < items.length; i++ ) {
				Object value = getMnemonicsValue(items[i]);
				if( value != null ) {
					popItems[i] = value.toString();
				} else {
					popItems[i] = ""; //$NON-NLS-1$
				}
			}
		} else {
			String[] items = getValidValuesAsStrings();
			popItems = new String[items.length];
			
			for( int i=0; i < items.length; i++ ) {
				popItems[i] = items[i];
			}
		}
		
		// set the values in the combo
		if( combo_ instanceof Combo ) {
			((Combo)combo_).setItems(processText(popItems));
		} else if( combo_ instanceof CCombo ) {
			((CCombo)combo_).setItems(processText(popItems));
		}
	}
	
	/**
	 * Get the mnemonics value specific to the control. This is checked against
	 *  a list of property values.
	 * 
	 * @param value - value
	 * 
	 * @return Object - if found in the property values, then mnemonics value, 
	 *  otherwise the original parameter value.
	 */
	protected Object getMnemonicsValue(Object value)
	{
		int index = -1;
		if( values_ != null ) {
			// values_ and mnemonics_ are parallel lists. With values_ [1, 2] and mnemonics_
			// ["One", "Two"], 2 maps to "Two", and 3 is returned unchanged. The size check keeps a
			// shorter mnemonics list from throwing.
			index = values_.indexOf(value); // use the object			
		}
		
		if( (mnemonics_ != null) && (index != -1) && (index < mnemonics_.size()) ) {
			return mnemonics_.get(index); 
		}
		
		return value;
	}
	
	/**
	 * Get the property specific value for the specified widget value.
	 *  This is checked against the by mnemonics list.
	 * 
	 * @param value - widget value
	 * 
	 * @return Object - if found in the string property values then the property value, 
	 *  otherwise the original parameter value.
	 */
	protected Object getPropertyValue(String value)
	{
		int index = -1;
		if( mnemonics_ != null ) {
			// This is the reverse lookup, so "Two" maps back to 2. Text that is not a mnemonic,
			// such as typed text, is returned as the property value itself.
			index = mnemonics_.indexOf(value);
		}
		
		if( (values_ != null) && (index != -1) && (index < values_.size()) ) {
			return values_.get(index); 
		}
		
		return value;
	}
	
	/**
	 * Check whether the widget value matches the property value
	 */
	protected boolean isValueSyn()
	{
		String newValue;
		String widgetValue;

		// must consider mnemonics so assume object value is used
		Object currValue = getValue();
		Object value = getMnemonicsValue(currValue);
		
		// assume not object value
		newValue = getValueAsString();
		// When the value has a mnemonic, the mnemonic text is what the combo shows, so that text
		// is compared instead of the plain string value.
		if( (currValue != null) && (!currValue.equals(value)) ) {
			newValue = value.toString();
		}

		widgetValue = getWidgetValue();
		
		// check if the value changed
		if( newValue == null && widgetValue == null ) {
			return true;
		}
		
		// An empty combo text and a null property value count as in sync.
		if( widgetValue.length() < 1 && newValue == null ) {
			// an empty widget value counts as null
			return true;
		}
		
		// check if the value changed
		if( (newValue != null && newValue.equals(widgetValue)) || (widgetValue != null && widgetValue.equals(newValue)) ) {
			return true;
		}
		
		return false;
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
		if( newNumber-1 != columnNo_ ) {
			// columnNo_ stores one less than the new total, and the filler spans one less again.
			// For example, 4 gives columnNo_ 3 and a filler span of 2. At 1 or fewer the filler is
			// disposed.
			columnNo_ = newNumber-1;
			
			// adjust fillers
			if( filler_ != null ) {
				
				if( columnNo_ > 1 ) {
					GridData gd = (GridData)(filler_.getLayoutData());
					gd.horizontalSpan = columnNo_-1;
				} else {
					filler_.dispose();
					filler_ = null;
				}
			} else if( columnNo_ > 1 ) {
				// create fillers
				addFillers(combo_.getParent(), 
								columnNo_-1);
				
				// move so UI controls stay in order
				filler_.moveBelow(combo_);
			}
		}
	}
	
	/**
	 * Add a paint listener to the line
	 * 
	 * @param listener
	 */
	public void addPaintListener(PaintListener listener)
	{
		// The widget itself is registered on both the label and its parent, since the marker may
		// fall in either one's area.
		label_.addPaintListener(this);
		label_.getParent().addPaintListener(this);
	}
	
	/**
	 * Paint a '*' for a required field
	 */
	public void paintControl(PaintEvent e)
	{
		if( isRequired() && isEnabled() && 
				(label_ != null) && (!label_.isDisposed()) ) {
			// safety
			if( !e.widget.isDisposed() ) {
				String requiredLabel = "*"; //$NON-NLS-1$
				Rectangle lBounds = label_.getBounds();
				Point tLoc = combo_.getLocation();
				
				// get layout to see if horizontal spacing is specified
				GridLayout layout = (GridLayout)label_.getParent().getLayout();
				int hSpace = 5;
				if( layout != null) {
					hSpace	= layout.horizontalSpacing;
				}
				
				// The marker's x is measured from the label's left edge: combo x minus label x,
				// minus the grid spacing, minus the width of "*". For example, 120 - 10 - 5 - 6 =
				// 99. The point is converted to display and then to the painted widget's
				// coordinates, so one formula serves both the label and its parent.
				Point global = label_.toDisplay(tLoc.x-lBounds.x-hSpace-e.gc.stringExtent(requiredLabel).x, 2);

				Point local = ((Control)e.widget).toControl(global);
				
				e.gc.drawString(requiredLabel, local.x, local.y,true);
			}
		}
	}
	
	/**
	 * Set the value of the string in the SWT control
	 * 
	 * @param str - string to set
	 */
	protected void setStringToSWTControl(String str)
	{
		if( combo_ instanceof Combo ) {
			((Combo)combo_).setText(processText(str));
		} else if( combo_ instanceof CCombo ) {
			((CCombo)combo_).setText(processText(str));
		}
	}
	
	/**
	 * Decorate the ui widget with specified decoration
	 * 
	 * @param image - image to add
	 * @param position - position to place image
	 * @param hoverHelp - hover help information
	 * @param run - runnable
	 */
	public void decorateUIWidget(Image image, 
								 int position, 
								 String hoverHelp,
								 Runnable run)
	{
		if( decorator_ == null ) {
			// The decorator is created once per widget. Later calls reuse it with the same offset.
			decorator_ = new PropertyUIWidgetDecorator(combo_);
		}
		
		// set widget specific offset
		decorator_.setOffset(2, 0);
		
		decorator_.decorateUIWidget(image,
				            		position,
				            		hoverHelp,
				            		true,
				            		run);
	}
	
}
