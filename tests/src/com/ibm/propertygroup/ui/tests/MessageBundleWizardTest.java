/*
 * Builds a caller-side MessageBundleWizard with two generated pages, server and login, whose title
 * and description are looked up in the Messages class by page name plus "_TITLE" or "_MESSAGE".
 * The tests drive a non-blocking WizardDialog: they type into text widgets, spin the event loop,
 * then check or press the Next and Finish buttons by sending Selection events. Finishing runs the
 * three finish hooks in order and saves both pages to the plug-in's dialog settings. A second
 * wizard then offers the saved values back as content-assist suggestions, read by reflection,
 * while the sensitive password is not offered.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.junit.Test;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_Base;
import com.ibm.propertygroup.ui.plugin.PropertyUIMessageBundle;
import com.ibm.propertygroup.ui.wizards.MessageBundleWizard;
import com.ibm.propertygroup.ui.wizards.MessageBundleWizardDynamicPage_PropertyGroup;

/**
 * A caller's MessageBundleWizard of property-group pages, titles and messages from its bundle.
 */
public class MessageBundleWizardTest {

	/** The caller's message class. */
	public static class Messages {
		/**
		 * Keys are a page name plus a suffix: "Server" + "_TITLE" gives "Server".
		 */
		public static String Server_TITLE = "Server"; //$NON-NLS-1$
		public static String Server_MESSAGE = "Where the data is"; //$NON-NLS-1$
		public static String Login_TITLE = "Login"; //$NON-NLS-1$
		public static String Login_MESSAGE = "Who connects"; //$NON-NLS-1$
	}

	/** The caller's page: generated from its group, title and description from the bundle. */
	static class GroupPage extends MessageBundleWizardDynamicPage_PropertyGroup {
		final IPropertyGroup group;

		GroupPage(String name, PropertyUIMessageBundle bundle, IPropertyGroup group) {
			super(name, bundle);
			this.group = group;
		}

		public void createControl(Composite parent) {
			super.createControl(parent);
			setTitle(getMessageBundle().getMessage(getName() + "_TITLE")); //$NON-NLS-1$
			setDescription(getMessageBundle().getMessage(getName() + "_MESSAGE")); //$NON-NLS-1$
			displayPage(group);
		}

		/** The last page tells the wizard whether it can finish. */
		public void setPageComplete(boolean complete) {
			// Only the second page, login, decides whether Finish is enabled; getWizard is checked
			// first because it is null until the page is attached to a wizard.
			if (getWizard() != null && getWizard().getPages()[1] == this)
				setWizardCanFinish(complete);
			super.setPageComplete(complete);
		}

		PropertyUIWidgetText_Base text(int i) {
			return (PropertyUIWidgetText_Base) getUIWidgets().get(i);
		}
	}

	/** The caller's wizard: a server page and a login page, kept in the plug-in's dialog settings. */
	static class ConnectWizard extends MessageBundleWizard {
		final List<String> calls = new ArrayList<String>();
		/**
		 * Both are assigned by createWizardPages and stay null until the base class calls it.
		 */
		GroupPage server, login;

		ConnectWizard() {
			super(new PropertyUIMessageBundle(Messages.class));
		}

		protected ArrayList<IWizardPage> createWizardPages() {
			try {
				BaseSingleValuedProperty host = TestUtil.single("host", String.class); //$NON-NLS-1$
				((BasePropertyType) host.getPropertyType()).setRequired(true);
				BaseSingleValuedProperty user = TestUtil.single("user", String.class); //$NON-NLS-1$
				((BasePropertyType) user.getPropertyType()).setRequired(true);
				BaseSingleValuedProperty password = TestUtil.single("password", String.class); //$NON-NLS-1$
				((BasePropertyType) password.getPropertyType()).setSensitive(true);
				server = new GroupPage("Server", getUIMessageBundle(), //$NON-NLS-1$
						TestUtil.group("server", host, TestUtil.single("port", Integer.class))); //$NON-NLS-1$ //$NON-NLS-2$
				login = new GroupPage("Login", getUIMessageBundle(), TestUtil.group("login", user, password)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// List order is page order, server then login, which the getPages()[1] check in
			// GroupPage relies on.
			return new ArrayList<IWizardPage>(Arrays.asList(server, login));
		}

		/**
		 * The plug-in whose dialog settings keep the saved values from one wizard to the next.
		 */
		public AbstractUIPlugin getDataPersistPlugin() {
			return Activator.getDefault();
		}

		protected boolean beforePerformFinish() {
			// List.add returns true, so each hook records its call and lets the finish go on.
			return calls.add("before"); //$NON-NLS-1$
		}

		protected boolean performWizardFinish() {
			// Both pages are saved here, so the next wizard can offer their values.
			server.saveToStore(null);
			login.saveToStore(null);
			return calls.add("perform"); //$NON-NLS-1$
		}

		protected boolean afterPerformFinish() {
			return calls.add("after"); //$NON-NLS-1$
		}
	}

	/** A wizard dialog that lets the test press its buttons. */
	static class Dialog extends WizardDialog {
		Dialog(ConnectWizard wizard) {
			super(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// Opening without blocking returns at once, with the dialog showing, to the test that
			// created it.
			setBlockOnOpen(false);
			open();
		}

		Button button(int id) {
			return getButton(id);
		}

		void press(int id) {
			// The Selection event stands in for a click; the 100 ms spin lets the page change or
			// finish run before the test checks.
			button(id).notifyListeners(SWT.Selection, new Event());
			TestUtil.spin(100);
		}
	}

	static void type(PropertyUIWidgetText_Base widget, String text) {
		widget.getText().setText(text);
		// The 600 ms spin gives the events queued by the text change time to run before the
		// buttons are checked.
		TestUtil.spin(600);
	}

	/** The suggestions that the text widget offers. */
	static List<?> suggestions(PropertyUIWidgetText_Base widget) throws Exception {
		// Follows private state: the widget's textContentAssist_, its processor_, then that
		// processor's suggestions_ list; renaming any of them breaks this helper.
		Object assist = field(PropertyUIWidgetText_Base.class, "textContentAssist_", widget); //$NON-NLS-1$
		Object processor = field(assist.getClass(), "processor_", assist); //$NON-NLS-1$
		return (List<?>) field(processor.getClass(), "suggestions_", processor); //$NON-NLS-1$
	}

	static Object field(Class<?> type, String name, Object object) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void pagesFromGroupsFinishAndOfferTheValuesBack() throws Exception {
		ConnectWizard wizard = new ConnectWizard();
		Dialog dialog = new Dialog(wizard);
		assertEquals("Server", wizard.server.getTitle()); //$NON-NLS-1$
		assertEquals("Where the data is", wizard.server.getDescription()); //$NON-NLS-1$
		assertEquals("Who connects", wizard.login.getDescription()); //$NON-NLS-1$
		assertEquals(2, wizard.server.getUIWidgets().size());
		// Next starts disabled because the required host is empty.
		assertFalse(dialog.button(IDialogConstants.NEXT_ID).isEnabled());

		type(wizard.server.text(0), "db.example.com"); //$NON-NLS-1$
		// Typing the host alone enables Next, since the port is not required.
		assertTrue(dialog.button(IDialogConstants.NEXT_ID).isEnabled());
		dialog.press(IDialogConstants.NEXT_ID);
		assertEquals(wizard.login, dialog.getCurrentPage());
		// Finish stays disabled until the required user is typed on the login page.
		assertFalse(dialog.button(IDialogConstants.FINISH_ID).isEnabled());
		type(wizard.login.text(0), "admin"); //$NON-NLS-1$
		type(wizard.login.text(1), "secret"); //$NON-NLS-1$
		assertTrue(dialog.button(IDialogConstants.FINISH_ID).isEnabled());
		dialog.press(IDialogConstants.FINISH_ID);
		assertEquals(Arrays.asList("before", "perform", "after"), wizard.calls); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// A successful finish closes the dialog, so its shell is null.
		assertNull(dialog.getShell());

		// the next time, the values are offered back, the password is not
		wizard = new ConnectWizard();
		dialog = new Dialog(wizard);
		assertEquals(Arrays.asList("db.example.com"), suggestions(wizard.server.text(0))); //$NON-NLS-1$
		assertEquals(Arrays.asList("admin"), suggestions(wizard.login.text(0))); //$NON-NLS-1$
		// The password was typed but, being sensitive, is not offered back.
		assertEquals(Arrays.asList(), suggestions(wizard.login.text(1)));
		dialog.close();
	}

	@Test
	public void anInvalidWidgetShowsItsErrorInThePageAndBlocksFinish() throws Exception {
		ConnectWizard wizard = new ConnectWizard();
		Dialog dialog = new Dialog(wizard);
		type(wizard.server.text(0), "db"); //$NON-NLS-1$
		dialog.press(IDialogConstants.NEXT_ID);
		type(wizard.login.text(0), "admin"); //$NON-NLS-1$
		assertTrue(dialog.button(IDialogConstants.FINISH_ID).isEnabled());
		// Clearing the required user makes its widget invalid: its message becomes the page's
		// error and the page is incomplete, so the setPageComplete override disables Finish.
		type(wizard.login.text(0), ""); //$NON-NLS-1$
		assertEquals(wizard.login.text(0).getErrorMessage(), wizard.login.getErrorMessage());
		assertFalse(wizard.login.isPageComplete());
		assertFalse(dialog.button(IDialogConstants.FINISH_ID).isEnabled());
		dialog.close();
	}
}
