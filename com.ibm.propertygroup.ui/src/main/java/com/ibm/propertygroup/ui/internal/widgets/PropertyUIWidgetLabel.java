/*
 * Shows a property's value as a read-only SWT text next to a label in a grid row, and pads any
 * extra columns with a filler. createControl builds the label, then the text, then the filler if
 * needed. It then shows the current or default value and applies the enabled state. update
 * rewrites the text when the change type is 0 and re-syncs the enabled state for types 1 and 2.
 * For a List value, only its first element is shown.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class PropertyUIWidgetLabel extends PropertyUIWidgetProperty {

	protected org.eclipse.swt.widgets.Control label_;
	protected Text labelText_;
	/**
	 * Number of grid columns this row spans. With the default of 1 no filler is added; a value of
	 * 3 adds a filler spanning 2 columns.
	 */
	protected int columnNo_ = 1; 

	public PropertyUIWidgetLabel(IProperty property,IPropertyUIWidgetFactory factory) {
		super(property,factory);
	}

	public PropertyUIWidgetLabel(IProperty property,IPropertyUIWidgetFactory factory,int columnNo) {
		this(property,factory,columnNo,null);
	}
	public PropertyUIWidgetLabel(IProperty property,IPropertyUIWidgetFactory factory,int columnNo,PropertyUIWidgetInfo info) {
		super(property,factory,info);
		columnNo_ = columnNo;
	}

	public void createControl(Composite parent) {
		createLabel(parent);
		createLabelText(parent);
		if (columnNo_ > 1)
			addFillers(parent,columnNo_-1);
		initDefaultValue();
		if (!isEnabled())
			setEnabled(false);
	}

	protected void createLabel(Composite parent) {
		label_ = createWidgetLabel(parent);

		GridData gd = new GridData();
		if (widgetIndent_ > 0) gd.horizontalIndent = widgetIndent_;
		gd.verticalAlignment = GridData.BEGINNING;
		label_.setLayoutData(gd);
	}

	protected void createLabelText(Composite parent) {
		// A widgetStyle_ of -1 means no style was given, so the text falls back to wrapping
		// multi-line.
		if (widgetStyle_ == -1)
			labelText_ = factory_.createText(parent,SWT.WRAP|SWT.MULTI);
		else
			labelText_ = factory_.createText(parent,widgetStyle_);
		labelText_.setEditable(false);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The 250-pixel width hint sets the preferred width, so long wrapped text does not push
		// the grid wider.
		gd.widthHint = 250;
		labelText_.setLayoutData(gd);
		addHoverManager(labelText_,property_.getDescription());
	}


	public void initDefaultValue() {
		Object defaultValue = getDefaultValue();
		Object value = getValue();
		if (value != null) {
			setStringToSWTControl(value2String());
		}
		else if (defaultValue != null) {
			// Only a required property has its default stored into the property. If the value is
			// still null after that, any error status is reset to OK. An optional property just
			// displays the default and leaves its value unset.
			if (isRequired()) {
				setValue(defaultValue);
				value = getValue();
				if (value != null) {
					setStringToSWTControl(value2String());
				}
				else {
					if (status_ != IStatus.OK) {
						errorMessage_ = null;
						status_ = IStatus.OK;						
					}
				}				
			}
			else {
				setStringToSWTControl(value2String(defaultValue));
			}
		}
	}

	public String getWidgetValue() {
		return labelText_.getText();
	}

	public void setWidgetValue(String newValue) {
		setStringToSWTControl(newValue);
	}

	public void update() {
		update(0);
	}

	public void update(int propertyChangeType) {
		switch (propertyChangeType) {
		case 0: // property value changed
			if (isValueSyn())
				return;
			String newValue = getValueAsString();
			// A null value clears the text directly, without going through processText.
			if (newValue == null)
				labelText_.setText(""); //$NON-NLS-1$
			else
				setStringToSWTControl(newValue);
			break;
		case 1:
		case 2:
			if (!isEnabled()) {
				setEnabled(false); // disable widget
			}
			else {
				setEnabled(true);
			}
			break;
		}
	}
	
	public Text getText() {
		return labelText_;
	}

	public void setColumnNo(int newValue) {
		columnNo_ = newValue;
	}

	public org.eclipse.swt.widgets.Control[] getUIControls() {
		if (filler_ != null)
			return new Control[]{label_,labelText_,filler_};
		else
			return new Control[]{label_,labelText_};	
	}

	public Control getDefaultFocusControl() {
		return null;
	}

	public Control[] getHelpControls() {
		return new Control[]{labelText_};
	}

	/**
	 * newNumber is one more than the stored column count. For example, 4 sets columnNo_ to 3 and
	 * the filler spans 2; a result of 1 or less disposes the filler.
	 */
	public void changeColumnNumber(int newNumber) {
		if ((newNumber-1) == columnNo_)
			return;
		columnNo_ = newNumber-1;
		if (filler_ != null) {
			if (columnNo_ > 1) {
				GridData gd = (GridData) filler_.getLayoutData();
				gd.horizontalSpan = columnNo_-1;
			}
			else {
				filler_.dispose();
				filler_ = null;
			}
		}
		else if (columnNo_ > 1) {
			addFillers(labelText_.getParent(),columnNo_-1);
			// Moving the filler right after the text in the parent's child order keeps it in this
			// row rather than at the end of the grid.
			filler_.moveBelow(labelText_);
		}
	}

	protected String value2String(Object value) {
		if (value == null)
			return ""; //$NON-NLS-1$
		if (value instanceof List) {
			List list = (List)value;
			if (list.size() < 1)
				return ""; //$NON-NLS-1$
			else
				return list.get(0).toString();
		}
		return value.toString();
	}

	/**
	 * Unlike value2String(Object), a non-list value here goes through getValueAsString rather than
	 * toString.
	 */
	protected String value2String() {
		Object value = getValue();
		if (value == null)
			return ""; //$NON-NLS-1$
		if (value instanceof List) {
			List list = (List)value;
			if (list.size() < 1)
				return ""; //$NON-NLS-1$
			else
				return list.get(0).toString();
		}
		else {
			return getValueAsString();
		}
	}

	protected void setStringToSWTControl(String text) {
		// All text set through this method passes through processText first.
		labelText_.setText(processText(text));
	}
}
