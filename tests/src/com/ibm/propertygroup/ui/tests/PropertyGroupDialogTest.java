/*
 * Opens PropertyGroupDialog without blocking on a connection group with a required host and an
 * Integer port in a nested group, then drives it through PropertyFormTest's helpers. One test
 * checks that a value accepted with OK is written to the group and, when a new dialog with the
 * same name opens, offered back as a content-assist suggestion; the other checks that OK is
 * enabled only while no value is in error, with the error shown in the title area. The two tests
 * use different dialog names, keeping their stored values apart.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Button;
import org.junit.Test;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * PropertyGroupDialog edits a group, allows OK only while the values are valid, and offers the stored values back.
 */
public class PropertyGroupDialogTest {

	/** An open dialog on the group, not blocking. */
	static PropertyGroupDialog open(BasePropertyGroup group, String dialogName, String helpID) {
		PropertyGroupDialog dialog = new PropertyGroupDialog(Activator.getDefault(), TestUtil.shell(), dialogName,
				"Connection", "Connection", "Enter the connection.", null, group, helpID);
		// Without this, open() would run its own event loop until the dialog closed, and the test
		// could not drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** A group with a required host and a port in a nested group. */
	static BasePropertyGroup connection() throws Exception {
		BaseSingleValuedProperty host = TestUtil.single("host", String.class);
		((BasePropertyType) host.getPropertyType()).setRequired(true);
		return TestUtil.group("connection", host, TestUtil.group("server", TestUtil.single("port", Integer.class)));
	}

	/** The dialog's OK button. */
	static Button ok(PropertyGroupDialog dialog) {
		return PropertyFormTest.button(dialog.getShell(), IDialogConstants.OK_LABEL);
	}

	/** The value of the field, declared in the object's class or a superclass. */
	static Object field(Object object, String name) throws Exception {
		// The loop has no end test and climbs superclasses until some class declares the field, so
		// the name must be declared somewhere in the chain.
		for (Class<?> c = object.getClass();; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// declared further up
			}
		}
	}

	@Test
	public void valuesStoredOnOkAreOfferedBackNextTime() throws Exception {
		BasePropertyGroup group = connection();
		PropertyGroupDialog dialog = open(group, "J8Store", null);
		PropertyUIWidget host = dialog.getUIComposite().getUIWidget("host");
		PropertyFormTest.type(host, "db.example.org");
		// The host field must be wider than half the shell, showing that the form stretches to the
		// dialog's width.
		assertTrue("the form takes the dialog's width",
				host.getDefaultFocusControl().getSize().x > dialog.getShell().getSize().x / 2);
		PropertyFormTest.select(ok(dialog));
		assertEquals(Window.OK, dialog.getReturnCode());
		assertEquals("db.example.org", ((BaseSingleValuedProperty) group.getProperty("host")).getValue());

		// A fresh group from connection() holds no host value, so any suggestion can only come
		// from what the first dialog stored under "J8Store".
		dialog = open(connection(), "J8Store", null);
		// The content assist is reached through the private fields textContentAssist_, processor_
		// and suggestions_ by name, so renaming any of them breaks this test.
		Object assist = field(dialog.getUIComposite().getUIWidget("host"), "textContentAssist_");
		assertEquals("[db.example.org]", field(field(assist, "processor_"), "suggestions_").toString());
		dialog.close();
	}

	@Test
	public void okIsDisabledWhileAValueIsInErrorAndTheErrorShowsInTheTitleArea() throws Exception {
		PropertyGroupDialog dialog = open(connection(), "J8Valid", null);
		// The host is required and still empty, so OK starts disabled.
		assertFalse("required host missing", ok(dialog).isEnabled());
		PropertyFormTest.type(dialog.getUIComposite().getUIWidget("host"), "db");
		assertTrue(ok(dialog).isEnabled());
		PropertyFormTest.type(dialog.getUIComposite().getUIWidget("port"), "eighty");
		assertFalse(ok(dialog).isEnabled());
		// The message is the property name, a colon, and the refused text in quotes with the
		// expected type.
		assertEquals("port: 'eighty' is not a valid Integer.", dialog.getErrorMessage());
		PropertyFormTest.type(dialog.getUIComposite().getUIWidget("port"), "80");
		assertTrue(ok(dialog).isEnabled());
		assertNull(dialog.getErrorMessage());
		dialog.close();
	}
}
