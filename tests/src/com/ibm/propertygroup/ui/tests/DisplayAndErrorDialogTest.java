/*
 * Checks how the UI presents a property group and an error: a non-blocking DisplayPropertiesDialog
 * whose labels and fields are read back as texts, the plain-text rendering of a group, and the
 * error dialog opened by showExceptionMessage. The error dialog's contents are gathered by a
 * runnable queued with asyncExec before the call, so it runs on the UI thread while that dialog is
 * open, presses its details button and closes it.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.dialogs.DisplayPropertiesDialog;
import com.ibm.propertygroup.ui.utilities.PropertyGroupUIHelper;

/**
 * DisplayPropertiesDialog shows a group's values; PropertyGroupUIHelper shows an error in PropertyUIErrorDialog.
 */
public class DisplayAndErrorDialogTest {

	/** The texts of the labels and text fields of the shell. */
	static List<String> texts(Shell shell) {
		// Texts are collected in the order TestUtil.controls yields the controls, and every
		// control other than a Text or Label is skipped, so label texts such as "host:" and field
		// values end up interleaved.
		List<String> texts = new ArrayList<String>();
		for (Control control : TestUtil.controls(shell, Control.class))
			if (control instanceof Text)
				texts.add(((Text) control).getText());
			else if (control instanceof Label)
				texts.add(((Label) control).getText());
		return texts;
	}

	@Test
	public void displayDialogShowsTheValues() throws Exception {
		BaseSingleValuedProperty host = TestUtil.single("host", String.class);
		host.setValue("db.example.org");
		((BasePropertyType) host.getPropertyType()).setReadOnly(true);
		BaseSingleValuedProperty port = TestUtil.single("port", Integer.class);
		port.setValue(Integer.valueOf(5432));
		DisplayPropertiesDialog dialog = new DisplayPropertiesDialog(TestUtil.shell(), "Connection",
				TestUtil.group("connection", host, port));
		// With blocking off, open returns at once, so the test can inspect the shell and must
		// close the dialog itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertEquals("Connection", dialog.getShell().getText());
		// Each property gives its label and then its value, so two properties give four texts.
		assertEquals("[host:, db.example.org, port:, 5432]", texts(dialog.getShell()).toString());
		// The host type was made read-only, so its field, found by its value, must not be
		// editable.
		for (Control control : TestUtil.controls(dialog.getShell(), Control.class))
			if (control instanceof Text && "db.example.org".equals(((Text) control).getText()))
				assertFalse("read-only", ((Text) control).getEditable());
		dialog.close();
	}

	@Test
	public void textOfAGroupHasALinePerValue() throws Exception {
		BaseSingleValuedProperty port = TestUtil.single("port", Integer.class);
		port.setValue(Integer.valueOf(5432));
		BaseMultiValuedProperty hosts = new BaseMultiValuedProperty("hosts", "hosts", "hosts", null);
		hosts.addValue("db1");
		hosts.addValue("db2");
		StringBuffer text = new StringBuffer();
		PropertyGroupUIHelper.getDefault().getTextFromPropertyGroup(TestUtil.group("connection", port, hosts), text, "");
		// The group name comes first, then one "name:\tvalue" line per value; the multi-valued
		// hosts gives two lines in the order added, and there is no trailing newline.
		assertEquals("connection\nport:\t5432\nhosts:\tdb1\nhosts:\tdb2", text.toString());
	}

	@Test
	public void errorDialogShowsTheErrorAndItsStackTrace() throws Exception {
		final Display display = Display.getCurrent();
		final List<String> shown = new ArrayList<String>();
		display.asyncExec(new Runnable() {
			public void run() {
				Shell dialog = display.getActiveShell();
				shown.add(dialog.getText());
				// Showing the details creates the stack-trace text before the texts are read.
				PropertyFormTest.select(PropertyFormTest.button(dialog, IDialogConstants.SHOW_DETAILS_LABEL));
				shown.addAll(texts(dialog));
				dialog.close();
			}
		});
		PropertyGroupUIHelper.getDefault().showExceptionMessage(Activator.getDefault(),
				new IllegalStateException("no connection"), TestUtil.shell(), "Import failed", null);
		assertEquals("Import failed", shown.get(0));
		assertTrue(shown.toString(), shown.contains("java.lang.IllegalStateException: no connection"));
		// The details text is the last one collected; it starts with the exception's toString and
		// holds a stack frame of this test class.
		String details = shown.get(shown.size() - 1);
		assertTrue(details, details.startsWith("java.lang.IllegalStateException: no connection"));
		assertTrue(details, details.contains("at " + getClass().getName()));
	}
}
