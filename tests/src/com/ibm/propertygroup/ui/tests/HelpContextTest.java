package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * J13: generated widgets carry the help context IDs made from the factory's prefix, or the dialog's help ID.
 */
public class HelpContextTest {

	/** The help context ID that the workbench help system keeps on the control. */
	static Object helpID(Control control) {
		return control.getData("org.eclipse.ui.help");
	}

	static PropertyUIComposite form(Shell shell, int helpContextType) throws Exception {
		PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
		factory.setHelpContextIdPrefix("com.example.help.connection");
		factory.setHelpContextType(helpContextType);
		return factory.generatePropertyUI(shell, TestUtil.group("connection",
				TestUtil.single("host name", String.class), TestUtil.single("size", String.class, "S", "L")));
	}

	@Test
	public void widgetsCarryTheirHelpIDs() throws Exception {
		Shell shell = TestUtil.shell();
		PropertyUIComposite ui = form(shell, PropertyUIFactory.HELPCONTEXTTYPE_INDIVIDUAL);
		assertEquals("com.example.help.connection_host_name",
				helpID(ui.getUIWidget("host name").getDefaultFocusControl()));
		for (Control control : ui.getUIWidget("size").getHelpControls())
			assertEquals("com.example.help.connection_size", helpID(control));
		ui = form(shell, PropertyUIFactory.HELPCONTEXTTYPE_SHARE);
		assertEquals("com.example.help.connection", helpID(ui.getUIWidget("host name").getDefaultFocusControl()));
		shell.dispose();
	}

	@Test
	public void dialogHelpIDServesItsWidgetsUntilItCloses() throws Exception {
		PropertyGroupDialog dialog = PropertyGroupDialogTest.open(PropertyGroupDialogTest.connection(), "J13Dialog",
				"com.example.help.dialog");
		PropertyUIWidget host = dialog.getUIComposite().getUIWidget("host");
		assertNull(helpID(host.getDefaultFocusControl()));
		Control parent = host.getDefaultFocusControl().getParent();
		while (helpID(parent) == null)
			parent = parent.getParent();
		assertEquals("com.example.help.dialog", helpID(parent));
		dialog.close();

		Shell shell = TestUtil.shell();
		assertEquals("com.example.help.connection_size",
				helpID(form(shell, PropertyUIFactory.HELPCONTEXTTYPE_INDIVIDUAL).getUIWidget("size").getHelpControls()[0]));
		shell.dispose();
	}
}
