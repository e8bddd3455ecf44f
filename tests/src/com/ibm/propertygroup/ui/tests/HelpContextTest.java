package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.help.IContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.AbstractHelpUI;
import org.junit.Test;

import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * F1 on a generated widget shows the help context of the IDs made from the factory's prefix, or the
 * property's description; a dialog's help ID serves its widgets instead.
 */
public class HelpContextTest {

	/** The workbench's help UI in the tests (fragment.xml): keeps the context it is asked to show. */
	public static class RecordingHelpUI extends AbstractHelpUI {
		/**
		 * Static because the workbench, not the test, makes the instance named in fragment.xml.
		 */
		static IContext shown;

		public void displayHelp() {
		}

		public void displayContext(IContext context, int x, int y) {
			shown = context;
		}

		public void displayHelpResource(String href) {
		}

		public boolean isContextHelpDisplayed() {
			return false;
		}
	}

	/** Presses F1 on the control and returns the text of the help shown, or null if none is. */
	static String f1(Control control) {
		// Reset so that a press showing nothing gives null rather than the context of an earlier
		// press.
		RecordingHelpUI.shown = null;
		// The same event that F1 sends to the focused control.
		control.notifyListeners(SWT.Help, new Event());
		return RecordingHelpUI.shown == null ? null : RecordingHelpUI.shown.getText();
	}

	static PropertyUIComposite form(Shell shell, String prefix, int helpContextType) throws Exception {
		// A factory of its own per form, so each form gets the prefix and context type set here.
		PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
		factory.setHelpContextIdPrefix(prefix);
		factory.setHelpContextType(helpContextType);
		return factory.generatePropertyUI(shell, TestUtil.group("connection",
				TestUtil.single("host name", String.class), TestUtil.single("size", String.class, "S", "L")));
	}

	@Test
	public void widgetsShowTheHelpOfTheirIDs() throws Exception {
		Shell shell = TestUtil.shell();
		// INDIVIDUAL looks up an ID per property, made from the prefix and the property name.
		PropertyUIComposite ui = form(shell, "com.example.help.connection", PropertyUIFactory.HELPCONTEXTTYPE_INDIVIDUAL);
		assertEquals("Help on the host name", f1(ui.getUIWidget("host name").getDefaultFocusControl()));
		// no context for connection_size: the shared one
		for (Control control : ui.getUIWidget("size").getHelpControls())
			assertEquals("Help on the connection", f1(control));
		// SHARE gives every widget the context of the prefix itself.
		ui = form(shell, "com.example.help.connection", PropertyUIFactory.HELPCONTEXTTYPE_SHARE);
		assertEquals("Help on the connection", f1(ui.getUIWidget("host name").getDefaultFocusControl()));
		// no context at all: the property's description
		ui = form(shell, "com.example.help.none", PropertyUIFactory.HELPCONTEXTTYPE_INDIVIDUAL);
		// The expected text is the property's description, which TestUtil.single makes equal to
		// its name.
		assertEquals("host name", f1(ui.getUIWidget("host name").getDefaultFocusControl()));
		shell.dispose();
	}

	@Test
	public void dialogHelpIDServesItsWidgetsUntilItCloses() throws Exception {
		PropertyGroupDialog dialog = PropertyGroupDialogTest.open(PropertyGroupDialogTest.connection(), "J13Dialog",
				"com.example.help.dialog");
		PropertyUIWidget host = dialog.getUIComposite().getUIWidget("host");
		// Inside the dialog, the widget has no context of its own. The dialog's help ID sits on an
		// ancestor under the workbench help key.
		assertNull(f1(host.getDefaultFocusControl()));
		Control parent = host.getDefaultFocusControl().getParent();
		// Ends only because some ancestor holds the key. Without one, getParent() would become
		// null.
		while (parent.getData("org.eclipse.ui.help") == null)
			parent = parent.getParent();
		assertEquals("com.example.help.dialog", parent.getData("org.eclipse.ui.help"));
		dialog.close();

		// After the dialog closes, a new form gets the contexts of its factory again.
		Shell shell = TestUtil.shell();
		assertEquals("Help on the connection", f1(form(shell, "com.example.help.connection",
				PropertyUIFactory.HELPCONTEXTTYPE_INDIVIDUAL).getUIWidget("size").getHelpControls()[0]));
		shell.dispose();
	}
}
