package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.spi.common.CustomPropertyHelper;
import com.ibm.propertygroup.spi.common.JavaTypeProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import org.eclipse.swt.custom.BusyIndicator;

/**
 * A text editor that allows user to change value of a property directly or by
 * selecting a value from a dialog. This is a base class that supports one of
 * these types of value for a property:
 * 
 * 1. Java type name; 2. String - contains a name for a type defined in a XML
 * schema.
 * 
 */
public class PropertyUIWidgetText_BrowseType extends
		PropertyUIWidgetText_Button {

	public PropertyUIWidgetText_BrowseType(IProperty property,
			IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}

	public PropertyUIWidgetText_BrowseType(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo) {
		this(property, factory, columnNo, null);
	}

	public PropertyUIWidgetText_BrowseType(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo,
			PropertyUIWidgetInfo info) {
		super(property, factory, columnNo, info);
		buttonLabel_ = PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE;
	}

	@Override
	protected void performPressButton() {

		if (PropertyHelper.isCustomProperty(property_)) {
			// For a custom property, check if property is represented as one of
			// supported types.

			BusyIndicator.showWhile(null, new Runnable() {
				@Override
				public void run() {
					String[] results = null;
					ICustomProperty cProperty = (ICustomProperty) property_;

					if (CustomPropertyHelper.isSingleJavaTypeProperty(cProperty)) {

						results = PropertyUIHelper
								.instance()
								.browseJavaTypeAsString(
										((JavaTypeProperty) cProperty)
												.getImplementationTypes(),
										shell_,
										PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE,
										PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_OPEN_TYPE_DESC,
										false);

					} else if (CustomPropertyHelper
							.isSingleSchemaTypeProperty(cProperty)) {
						results = PropertyUIHelper.instance()
								.browseSchemaTypeAsString(shell_, false);
					}

					// Set result onto UI control
					if (results != null && results.length > 0) {
						setStringToSWTControl(results[0]);
					}
				}
			});
		}
	}
}
