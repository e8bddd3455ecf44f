/*
 * Builds property groups with TestUtil, generates forms into fresh shells with PropertyUIFactory,
 * and drives their SWT controls by sending events straight to them, then asserts on both the model
 * and the widgets. The static helpers button, select and type are also used by
 * PropertyGroupDialogTest. The tests cover which widget kind each property gets, updates in both
 * directions, vetoes and required values, expert properties, unnamed nested groups and combo
 * mnemonics. Each test disposes its shells at the end when it passes.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.IVetoableChangeListener;
import com.ibm.propertygroup.spi.PropertyVetoException;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetLabel;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetList;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetRadioButton;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * A property form from PropertyUIFactory.generatePropertyUI edits the model and shows its changes and errors.
 */
public class PropertyFormTest {

	/** The first button of the composite whose text is the label. */
	static Button button(Composite composite, String label) {
		// Walks every control under the composite and returns the first Button whose text equals
		// the label exactly; the label must not be null, since equals is called on it.
		for (Control control : TestUtil.controls(composite, Control.class))
			if (control instanceof Button && label.equals(((Button) control).getText()))
				return (Button) control;
		// With no match the result is null, so a caller that then selects it fails with a
		// NullPointerException instead of passing silently.
		return null;
	}

	/** Sends the control a selection, as a click does. */
	static void select(Control control) {
		// An empty Event reaches the widget's listeners without any OS input; the caller sets
		// selection state first, as with setSelection(true) before select for radio and check
		// buttons.
		control.notifyListeners(SWT.Selection, new Event());
	}

	/** Sets the text of the widget's text field and lets the widget's delayed modification run. */
	static void type(PropertyUIWidget widget, String text) {
		((Text) widget.getDefaultFocusControl()).setText(text);
		// The default focus control must be a Text or the cast fails; the 600 ms spin lets the
		// widget's delayed modification reach the property, so callers can assert on the model
		// right after type returns.
		TestUtil.spin(600);
	}

	@Test
	public void formSetsAndShowsTheValuesInBothStyles() throws Exception {
		// The whole scenario runs once per style, and each pass builds new properties, a new shell
		// and a new factory, so nothing carries over from NORMAL_STYLE to FLAT_STYLE.
		for (int style : new int[] { PropertyUIFactory.NORMAL_STYLE, PropertyUIFactory.FLAT_STYLE }) {
			BaseSingleValuedProperty name = TestUtil.single("name", String.class);
			// Three valid values give color a combo box, while size below, with two valid values
			// and generateRadioButton(true), gets radio buttons, as the assertions that follow
			// check.
			BaseSingleValuedProperty color = TestUtil.single("color", String.class, "red", "blue", "green");
			BaseSingleValuedProperty size = TestUtil.single("size", String.class, "S", "L");
			BaseSingleValuedProperty secure = TestUtil.single("secure", Boolean.class);
			BaseSingleValuedProperty id = TestUtil.single("id", String.class);
			// The value is set before the type is made read-only; the read-only property is then
			// shown as a label that still displays "ID-1".
			id.setValue("ID-1");
			((BasePropertyType) id.getPropertyType()).setReadOnly(true);
			BaseMultiValuedProperty tags = new BaseMultiValuedProperty("tags", "tags", "tags", null);
			BaseSingleValuedProperty port = TestUtil.single("port", Integer.class);
			// Timeout is marked expert on the next line, which keeps its widget out of the form,
			// so getUIWidget returns null for it until the advanced button is pressed.
			BaseSingleValuedProperty timeout = TestUtil.single("timeout", Integer.class);
			((BasePropertyType) timeout.getPropertyType()).setExpert(true);

			Shell shell = TestUtil.shell();
			PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
			factory.setStyle(style);
			factory.generateRadioButton(true);
			// Port sits in the nested group "sub", yet its widget is still found by name on the
			// top composite.
			PropertyUIComposite ui = factory.generatePropertyUI(shell, TestUtil.group("main", name, color, size,
					secure, id, tags, TestUtil.group("sub", port), timeout));
			shell.open();

			assertTrue(ui.getUIWidget("name") instanceof PropertyUIWidgetText);
			assertTrue(ui.getUIWidget("color") instanceof PropertyUIWidgetComboBox);
			assertTrue(ui.getUIWidget("size") instanceof PropertyUIWidgetRadioButton);
			assertTrue(ui.getUIWidget("secure") instanceof PropertyUIWidgetCheckBox);
			assertTrue(ui.getUIWidget("id") instanceof PropertyUIWidgetLabel);
			assertTrue(ui.getUIWidget("tags") instanceof PropertyUIWidgetList);
			assertEquals("ID-1", ui.getUIWidget("id").getWidgetValue());
			assertNull("advanced property hidden", ui.getUIWidget("timeout"));

			type(ui.getUIWidget("name"), "host1");
			assertEquals("host1", name.getValue());
			type(ui.getUIWidget("port"), "8080");
			// The typed text "8080" arrives as Integer 8080 because port's type is Integer.
			assertEquals(Integer.valueOf(8080), port.getValue());
			Control combo = ui.getUIWidget("color").getDefaultFocusControl();
			// The default focus control may be a Combo or a CCombo depending on the style, so the
			// cast is chosen at run time; setText alone updates the property, with no event and no
			// wait.
			if (combo instanceof Combo)
				((Combo) combo).setText("green");
			else
				((CCombo) combo).setText("green");
			assertEquals("green", color.getValue());
			// Index 1 is the button for the second valid value, "L"; its selection is set before
			// the event is sent.
			Button large = ((PropertyUIWidgetRadioButton) ui.getUIWidget("size")).getButtons().get(1);
			large.setSelection(true);
			select(large);
			assertEquals("L", size.getValue());
			Button check = ((PropertyUIWidgetCheckBox) ui.getUIWidget("secure")).getCheckBox();
			check.setSelection(true);
			select(check);
			assertEquals(Boolean.TRUE, secure.getValue());

			// Changing the model directly updates the widgets, covering the model-to-widget
			// direction without any event from the test.
			name.setValue("host2");
			secure.setValue(Boolean.FALSE);
			assertEquals("host2", ui.getUIWidget("name").getWidgetValue());
			assertFalse(check.getSelection());

			// After the advanced button is clicked the timeout widget exists, so typing into it
			// can set the expert property.
			select(ui.getAdvancedButton());
			type(ui.getUIWidget("timeout"), "30");
			assertEquals(Integer.valueOf(30), timeout.getValue());
			// Disposed inside the loop so that the second style starts with no shell or factory
			// left over from the first.
			shell.dispose();
			factory.dispose();
		}
	}

	@Test
	public void listAddsThroughItsDialogAndRemovesTheSelection() throws Exception {
		BaseMultiValuedProperty tags = new BaseMultiValuedProperty("tags", "tags", "tags", null);
		Shell shell = TestUtil.shell();
		PropertyUIComposite ui = PropertyUIFactory.newInstance(true).generatePropertyUI(shell, TestUtil.group("g", tags));
		PropertyUIWidgetList list = (PropertyUIWidgetList) ui.getUIWidget("tags");
		final Display display = shell.getDisplay();
		// The add action opens a modal dialog, so select below does not return until it closes;
		// this runnable runs inside that dialog's event loop, where the active shell is the
		// dialog, fills every Text with "alpha" and presses OK.
		display.asyncExec(new Runnable() {
			public void run() {
				Shell dialog = display.getActiveShell();
				for (Control control : TestUtil.controls(dialog, Control.class))
					if (control instanceof Text)
						((Text) control).setText("alpha");
				select(button(dialog, IDialogConstants.OK_LABEL));
			}
		});
		// Selecting the widget's default focus control opens the add dialog; when it returns,
		// "alpha" has been added through the runnable above.
		select(list.getDefaultFocusControl());
		// A value added to the model appears in the list too, giving two items: alpha and beta.
		tags.addValue("beta");
		assertEquals(2, list.getList().getItemCount());
		// Row 0 is "alpha"; the selection event lets Remove act on it, leaving only "beta" in both
		// the model and the list.
		list.getList().setSelection(0);
		select(list.getList());
		select(button(shell, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE));
		assertArrayEquals(new Object[] { "beta" }, tags.getValues());
		assertEquals(1, list.getList().getItemCount());
		shell.dispose();
	}

	@Test
	public void refusedAndMissingValuesAreWidgetErrorsThatListenersHear() throws Exception {
		BaseSingleValuedProperty name = TestUtil.single("name", String.class);
		((BasePropertyType) name.getPropertyType()).setRequired(true);
		// The veto throws for "root", so the property keeps its old value and the widget shows the
		// veto text prefixed with the property name.
		name.addVetoablePropertyChangeListener(new IVetoableChangeListener() {
			public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
				if ("root".equals(event.getNewValue()))
					throw new PropertyVetoException("root is reserved", event);
			}
		});
		Shell shell = TestUtil.shell();
		PropertyUIComposite ui = PropertyUIFactory.newInstance(true).generatePropertyUI(shell, TestUtil.group("g", name));
		final List<String> heard = new ArrayList<String>();
		ui.addPropertyUIChangeListener(new IPropertyUIChangeListener() {
			public void propertyUIChange(PropertyUIChangeEvent event) {
				PropertyUIWidget widget = (PropertyUIWidget) event.getSource();
				// Each change records the new value, with the error message appended when the
				// status is ERROR; "admin" adds "admin", "root" adds "root name: root is
				// reserved", and "" adds " name: The value cannot be empty." with the empty value
				// ahead of the space.
				heard.add(event.getNewValue() + (widget.getStatus() == IStatus.ERROR ? " " + widget.getErrorMessage() : ""));
			}
		});
		PropertyUIWidget widget = ui.getUIWidget("name");
		// A required property without a value is already in error before any typing, and this
		// raises no listener event, so heard ends with exactly three entries.
		assertEquals("required and empty", IStatus.ERROR, widget.getStatus());

		type(widget, "admin");
		assertEquals(IStatus.OK, widget.getStatus());
		type(widget, "root");
		assertEquals("old value kept", "admin", name.getValue());
		assertEquals(IStatus.ERROR, widget.getStatus());
		assertEquals("name: root is reserved", widget.getErrorMessage());
		// Empty text clears the property to null, yet the required rule still leaves the widget in
		// error.
		type(widget, "");
		assertNull(name.getValue());
		assertEquals("name: The value cannot be empty.", widget.getErrorMessage());
		assertEquals("[admin, root name: root is reserved,  name: The value cannot be empty.]", heard.toString());
		shell.dispose();
	}

	@Test
	public void advancedPropertiesShowOnRequestAndGroupsWithoutNameAreFramed() throws Exception {
		BaseSingleValuedProperty timeout = TestUtil.single("timeout", Integer.class);
		((BasePropertyType) timeout.getPropertyType()).setExpert(true);
		// A group whose display name is null; with NESTEDGROUPSTYLE_GROUP it is still framed in an
		// SWT Group, whose text is then the empty string.
		BasePropertyGroup unnamed = new BasePropertyGroup("sub", null, null) {
			public String getDisplayName() {
				return null;
			}
		};
		unnamed.addProperty(TestUtil.single("port", Integer.class));
		Shell shell = TestUtil.shell();
		PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
		factory.setNestedGroupStyle(PropertyUIFactory.NESTEDGROUPSTYLE_GROUP);
		PropertyUIComposite ui = factory.generatePropertyUI(shell, TestUtil.group("g", timeout, unnamed));
		assertNotNull(ui.getUIWidget("port"));
		assertEquals("", TestUtil.controls(shell, Group.class).get(0).getText());

		// showAdvancedProperties does what the advanced button does, and isShowingAll reflects the
		// current state.
		ui.showAdvancedProperties(true);
		assertTrue(ui.isShowingAll());
		assertNotNull(ui.getUIWidget("timeout"));
		ui.showAdvancedProperties(false);
		assertFalse(ui.isShowingAll());
		shell.dispose();
	}

	@Test
	public void comboAndRadioButtonsShowTheValueTheyAreGiven() throws Exception {
		BaseSingleValuedProperty color = TestUtil.single("color", String.class, "red", "blue", "green");
		((BasePropertyType) color.getPropertyType()).setValidValuesEditable(true);
		color.setValue("red");
		BaseSingleValuedProperty size = TestUtil.single("size", String.class, "S", "L");
		size.setValue("S");
		Shell shell = TestUtil.shell();
		PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
		factory.generateRadioButton(true);
		PropertyUIComposite ui = factory.generatePropertyUI(shell, TestUtil.group("g", color, size));

		// a mnemonic that stands for no value
		PropertyUIWidgetComboBox combo = (PropertyUIWidgetComboBox) ui.getUIWidget("color");
		// Mnemonics and property values are parallel lists, so "None" at index 0 stands for null;
		// initDefaultValue then reads the current value "red" and shows its mnemonic "Red".
		combo.setMnemonics(new ArrayList<Object>(Arrays.asList("None", "Red", "Blue", "Green")));
		combo.setPropertyValues(new ArrayList<Object>(Arrays.asList(null, "red", "blue", "green")));
		combo.initDefaultValue();
		assertEquals("Red", combo.getWidgetValue());
		((Combo) combo.getDefaultFocusControl()).setText("None");
		// Setting the text "None" maps through the same index to null, clearing the property.
		assertNull(color.getValue());

		PropertyUIWidgetRadioButton radio = (PropertyUIWidgetRadioButton) ui.getUIWidget("size");
		// Only the radio widget is changed here; S is then unselected and the widget reports L.
		radio.setWidgetValue("L", false);
		assertFalse(radio.getButtons().get(0).getSelection());
		assertEquals("L", radio.getWidgetValue());
		shell.dispose();
	}
}
