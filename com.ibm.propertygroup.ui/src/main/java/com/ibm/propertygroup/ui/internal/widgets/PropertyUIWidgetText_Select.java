/*
 * Extends a text-plus-button property editor so that the button opens a dialog listing the
 * property type's valid values, and the chosen value is written into the text control. When
 * isValidValuesEditable() reports false, the text field is made read-only and content-assist
 * suggestions are ignored, so the value can only come from the dialog.
 */
package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyUIValueSelectionDialog;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;

/**
 * A text editor that allows user to change value of a property directly or by
 * selecting a value from a dialog.
 * 
 * NOTE: This is for "internal use" only. See PropertyUIWidgetComposite.
 * 
 */
public class PropertyUIWidgetText_Select extends PropertyUIWidgetText_Button {

	// ctor
	public PropertyUIWidgetText_Select(IProperty property,
			IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}

	// ctor
	public PropertyUIWidgetText_Select(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo) {
		super(property, factory, columnNo);
		// The button shows the Select caption instead of the inherited label.
		buttonLabel_ = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SELECT;
	}

	// ctor
	public PropertyUIWidgetText_Select(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo,
			PropertyUIWidgetInfo info) {
		super(property, factory, columnNo, info);
		buttonLabel_ = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SELECT;
	}

	@Override
	protected void createUIControls(Composite parent) {
		super.createUIControls(parent);

		// The parent builds the text control first; only then can it be made read-only so values
		// outside the valid list can't be typed.
		if (!isValidValuesEditable()) {
			text_.setEditable(false);
		}
	}

	@Override
	protected void performPressButton() {
		PropertyUIValueSelectionDialog dialog = new PropertyUIValueSelectionDialog(
				shell_, propertyType_.getValidValuesAsStrings(),
				PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_SELECT_VALUE, false);
		dialog.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_SELECT);
		dialog.setValidValuesEditable(propertyType_.isValidValuesEditable());
		// Cancel, a null result or an empty result leaves the text unchanged; if several results
		// come back, only the first is used.
		if (dialog.open() == Window.OK) {
			String[] results = dialog.getResultsAsStrings();
			if (results != null && results.length > 0) {
				setStringToSWTControl(results[0]);
			}
		}
	}

	@Override
	public void setSuggestions(List<String> suggestions) {
		// Suggestions are dropped for a read-only field, matching the restriction set in
		// createUIControls.
		if (text_.getEditable()) {
			textContentAssist_.setSuggestions(suggestions);
		}
	}
}
