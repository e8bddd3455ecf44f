package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.datastores.DynamicGenStore;
import com.ibm.propertygroup.ui.datastores.PStore;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_Base;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * DynamicGenStore keeps values in dialog-settings sections and offers them back on text widgets.
 */
public class DynamicGenStoreTest {

	/** The caller's import group: a class name, a package name and a password. */
	static BasePropertyGroup importGroup(String className, String password) throws Exception {
		// Store keys are the group name and the property name joined by a slash, for example
		// "import/Java Class Name".
		BaseSingleValuedProperty name = TestUtil.single("Java Class Name", String.class); //$NON-NLS-1$
		name.setValue(className);
		BaseSingleValuedProperty secret = TestUtil.single("password", String.class); //$NON-NLS-1$
		((BasePropertyType) secret.getPropertyType()).setSensitive(true);
		secret.setValue(password);
		return TestUtil.group("import", name, TestUtil.single("Java Package Name", String.class), secret); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The form of a new import group, with the store's suggestions restored on it. */
	static ArrayList<PropertyUIWidget> restoredForm(Shell shell, DynamicGenStore store) throws Exception {
		// The values are null, so any text in the suggestions comes only from the store.
		BasePropertyGroup group = importGroup(null, null);
		ArrayList<PropertyUIWidget> widgets = PropertyUIFactory.instance().generatePropertyUI(shell, group)
				.getUIWidgets();
		store.restoreFromStore(widgets, group);
		return widgets;
	}

	static Object suggestions(ArrayList<PropertyUIWidget> widgets, int i) throws Exception {
		return MessageBundleWizardTest.suggestions((PropertyUIWidgetText_Base) widgets.get(i));
	}

	@Test
	public void savesIntoItsSectionRestoresSuggestionsAndListsAnImport() throws Exception {
		// A section of its own per test, because all tests share the plug-in's dialog settings.
		DynamicGenStore store = new DynamicGenStore(Activator.getDefault(), "J12Import"); //$NON-NLS-1$
		store.saveToStore(importGroup("Customer", null)); //$NON-NLS-1$
		store.saveToStore(importGroup("Order", null)); //$NON-NLS-1$
		// Saves under a key given by hand, the same key that a group save would use.
		store.saveToStore("import/Java Package Name", "com.acme"); //$NON-NLS-1$ //$NON-NLS-2$
		IDialogSettings section = Activator.getDefault().getDialogSettings().getSection("J12Import"); //$NON-NLS-1$
		// Newest first: "Order" was saved after "Customer".
		assertArrayEquals(new String[] { "Order", "Customer" }, section.getArray("import/Java Class Name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Shell shell = TestUtil.shell();
		ArrayList<PropertyUIWidget> widgets = restoredForm(shell, store);
		// Widget indexes follow the order of the group: 0 class name, 1 package name, 2 password.
		assertEquals(Arrays.asList("Order", "Customer"), suggestions(widgets, 0)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("com.acme"), suggestions(widgets, 1)); //$NON-NLS-1$
		shell.dispose();

		// the results of an import, kept by its writer in its own section and in one per run
		IDialogSettings writer = PStore.setDialogSettings(section, "COBOLMPOToJavaResourceWriter"); //$NON-NLS-1$
		PStore.put(writer, "Java Class Name", new String[] { "Customer" }); //$NON-NLS-1$ //$NON-NLS-2$
		PStore.put(PStore.setDialogSettings(writer, "run2"), "Java Class Name", new String[] { "Order", "Customer" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		assertEquals(Arrays.asList("Customer", "Order"), //$NON-NLS-1$ //$NON-NLS-2$
				store.getAllFromMPOCOBOLImportResult("J12Import", "Java Class Name")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void aSensitiveValueIsNeverOfferedBack() throws Exception {
		DynamicGenStore store = new DynamicGenStore(Activator.getDefault(), "J12Secret"); //$NON-NLS-1$
		store.saveToStore(importGroup("Customer", "secret")); //$NON-NLS-1$ //$NON-NLS-2$
		IDialogSettings section = Activator.getDefault().getDialogSettings().getSection("J12Secret"); //$NON-NLS-1$
		// Saving the group left the sensitive value out.
		assertNull(section.getArray("import/password")); //$NON-NLS-1$

		// even a value kept under its key by hand
		store.saveToStore("import/password", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
		Shell shell = TestUtil.shell();
		ArrayList<PropertyUIWidget> widgets = restoredForm(shell, store);
		// Neither restoreFromStore nor restoreSuggestionsOnWidgets offers the hand-kept password.
		assertEquals(Arrays.asList(), suggestions(widgets, 2));
		store.restoreSuggestionsOnWidgets("J12Secret", widgets); //$NON-NLS-1$
		assertEquals(Arrays.asList(), suggestions(widgets, 2));
		assertEquals(Arrays.asList("Customer"), suggestions(widgets, 0)); //$NON-NLS-1$
		shell.dispose();
	}
}
