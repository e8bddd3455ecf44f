package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * A text editor control with a button push button
 * 
 * NOTE: For internal use only.
 * 
 */
public class PropertyUIWidgetText_Button extends PropertyUIWidgetText_Base {

	/**
	 * This class holds its own single button, separate from PropertyUIWidgetText.
	 */
	protected Button button_;

	protected String buttonLabel_ = null;

	public PropertyUIWidgetText_Button(IProperty property,
			IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}

	public PropertyUIWidgetText_Button(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo) {
		super(property, factory, columnNo);
	}

	public PropertyUIWidgetText_Button(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo,
			PropertyUIWidgetInfo info) {
		super(property, factory, columnNo, info);
	}

	@Override
	protected void createUIControls(Composite parent) {
		super.createUIControls(parent);

		// Create button last
		createUIButton(parent);
	}

	protected void createUIButton(Composite parent) {
		// The label must be set before createControl; a null or empty label creates no button.
		if (buttonLabel_ != null && buttonLabel_.length() > 0) {
			button_ = factory_.createButton(parent, buttonLabel_, SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			button_.setLayoutData(gd);

			button_.addListener(SWT.Selection, this);
		}
	}

	@Override
	protected void addModificationListner() {
		super.addModificationListner();
		// Listener type 1: property is updated when focus is lost
		if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS && button_ != null) {
			button_.addFocusListener(this);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		// This is an hack to avoid lost focus if user uses
		// keyboard accelerator for other similar controls,
		// such as a combo field.
		if (editingProperty_) {
			return;
		}
		if (button_ != null && !e.widget.equals(button_)
				&& button_.isFocusControl()) {
			return; // Do not lose if UI has focus on the button
		}
		super.focusLost(e);
	}

	@Override
	public void handleEvent(Event event) {
		// Events from any other widget are ignored. The flag is held during performPressButton so
		// focus taken by a dialog is not treated as an edit ending.
		if (event.widget == text_) {
			super.handleEvent(event);
		} else if (event.widget == button_) {
			// Set flag to protect against lost focus
			editingProperty_ = true;

			performPressButton();

			// Now disable flag
			editingProperty_ = false;
		}
	}

	protected void performPressButton() {
		// Derived class does something here
	}

	public Button getButton() {
		return button_;
	}

	public void setButtonLabel(String newValue) {
		buttonLabel_ = newValue;
	}

	@Override
	protected ArrayList<Control> getUIControlList() {
		ArrayList<Control> controls = super.getUIControlList();
		if (button_ != null) {
			controls.add(button_);
		}

		return controls;
	}

	@Override
	public void changeColumnNumber(int newNumber) {
		if (newNumber - 1 != columnNo_) {
			// Example: changeColumnNumber(5) with a button gives columnNo_ 4 and a span of 3. The
			// filler spans 2 and sits after the button.
			columnNo_ = newNumber - 1;

			// Reset filler number if column number is greater than 1
			int colNo = getTextHorizontalSpan();
			if (colNo > 1) {
				if (filler_ != null) {
					GridData gd = (GridData) filler_.getLayoutData();
					gd.horizontalSpan = colNo - 1;
				} else {
					addFillers(text_.getParent(), colNo - 1);
					Control control = text_;
					if (button_ != null) {
						control = button_;
					}
					filler_.moveBelow(control);
				}
			} else {
				// If there are fillers, remove them
				if (filler_ != null) {
					filler_.dispose();
					filler_ = null;
				}
			}
		}
	}

	@Override
	protected int getTextHorizontalSpan() {
		// The button takes one grid column away from the text.
		int span = super.getTextHorizontalSpan();
		if (button_ != null) {
			span--;
		}

		return span;
	}
}
