package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

import com.ibm.adapter.j2c.codegen.writer.properties.OperationNamePropertyGroup;
import com.ibm.adapter.j2c.codegen.writer.properties.OperationsTableProperty;
import com.ibm.adapter.j2c.codegen.writer.properties.ui.LabelPropertyUIExtension;
import com.ibm.adapter.j2c.internal.MessageResource;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.ui.dialogs.PropertyGroupDialog;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import commonj.connector.metadata.description.FunctionDescription;

/**
 * J2C operation names: the Edit operation names button and dialog, duplicate refusal, string form, registered label.
 */
public class OperationNamesTest {

	private Shell shell = TestUtil.shell();
	/**
	 * Holds the first failure raised inside a dialog's timer callback. An error thrown there
	 * cannot reach the test method, so the test rethrows it after the dialog closes.
	 */
	private Throwable failure;

	@After
	public void dispose() {
		shell.dispose();
	}

	@Test
	public void editButtonRenamesAnOperationInTheDialog() throws Throwable {
		OperationNamePropertyGroup group = group();
		shell.setText("Operation names"); //$NON-NLS-1$
		PropertyUIFactory.newInstance(true).generatePropertyUI(shell, group);
		shell.open();
		assertNotNull(find(shell, Label.class, MessageResource.METHOD_TREE_PG_DISPLAY_NAME));
		assertNotNull(find(shell, Label.class, MessageResource.EDIT_OPERATION_TASK_TEXT));
		Button editNames = find(shell, Button.class, MessageResource.EDIT_OPERATION_NAMES);

		// The steps must be scheduled before the click. The click opens the dialog modally and
		// blocks until it closes, and the timer runs inside that dialog's event loop.
		inDialog("Operation names", dialog -> { //$NON-NLS-1$
			// the operations table of the clone: select the first row and edit it in the J2C dialog
			Table table = find(dialog, Table.class, null);
			assertEquals("getA", table.getItem(0).getText(1)); //$NON-NLS-1$
			table.setSelection(0);
			// Setting the selection sends no Selection event, so the dialog's buttons only follow
			// row 0 once it is sent.
			table.notifyListeners(SWT.Selection, new Event());
			// Like the outer dialog, this one is scheduled before the Edit button that opens it.
			inDialog(MessageResource.EDIT_TITLE_BAR_TITLE,
					row -> find(row, Text.class, "getA").setText("readA")); //$NON-NLS-1$ //$NON-NLS-2$
			click(find(dialog, Button.class, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_EDIT_MORE));
			assertEquals("readA", table.getItem(0).getText(1)); //$NON-NLS-1$
		});
		// This returns only once the dialog has closed, whether through OK or after a failure.
		click(editNames);
		if (failure != null)
			throw failure;
		assertEquals("readA", group.getTableProperty().getCellProperty(0, 0).getValue()); //$NON-NLS-1$
		assertEquals("readA", group.getFunctionsMap().get("getA")); //$NON-NLS-1$ //$NON-NLS-2$
		// Renaming changes only the value under key getA, so getB stays and the map still has two
		// entries.
		assertEquals(2, group.getFunctionsMap().size());
	}

	@Test
	public void duplicateNameIsRefusedWithItsMessage() throws Exception {
		// the clone that the dialog shows, with the operations table
		OperationNamePropertyGroup group = group();
		group.resetID();
		PropertyUIComposite ui = PropertyUIFactory.newInstance(true).generatePropertyUI(shell, group);
		// what the dialog shows at each change that a widget reports: its error message, or null if valid
		List<String> reports = new ArrayList<String>();
		ui.addPropertyUIChangeListener(event -> {
			PropertyUIWidget widget = (PropertyUIWidget) event.getSource();
			reports.add(widget.getStatus() == IStatus.ERROR ? widget.getErrorMessage() : null);
		});
		shell.open();
		// Lets the opened shell lay out, so that the cell bounds read below are real.
		TestUtil.spin(100);
		Table table = find(shell, Table.class, null);
		table.setSelection(0);
		// Column 1 of row 0 holds the name getA. The mouse-down lands 5 pixels inside that cell to
		// open its in-place editor.
		Rectangle cell = table.getItem(0).getBounds(1);
		Event click = new Event();
		click.button = 1;
		click.x = cell.x + 5;
		click.y = cell.y + 5;
		table.notifyListeners(SWT.MouseDown, click);
		Text editor = find(table, Text.class, "getA"); //$NON-NLS-1$
		editor.setText("getB"); //$NON-NLS-1$
		Event enter = new Event();
		// Enter commits the editor. getB is the second operation's name, so the rename must be
		// refused.
		enter.character = SWT.CR;
		editor.notifyListeners(SWT.KeyDown, enter);
		// Enter at once: once the typing's delay (400 ms) has passed, the refusal is still the last report
		TestUtil.spin(600);

		assertEquals(1, reports.size());
		assertTrue(reports.get(0), reports.get(0).endsWith(
				MessageResource.bind(MessageResource.ERR_DUPLICATE_METHOD_NAME, "getB"))); //$NON-NLS-1$
		// After the refusal, both the table cell and the functions map keep getA.
		assertEquals("getA", group.getTableProperty().getCellProperty(0, 0).getValue()); //$NON-NLS-1$
		assertEquals("getA", group.getFunctionsMap().get("getA")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void stringFormRestoresNamesAndDescriptions() throws CoreException {
		OperationNamePropertyGroup group = group();
		OperationsTableProperty table = group.getTableProperty();
		// Two renames in a row: only the last one, fetchA, has to survive the string form.
		table.getCellProperty(0, 0).setValue("readA"); //$NON-NLS-1$
		table.getCellProperty(0, 0).setValue("fetchA"); //$NON-NLS-1$
		table.getCellProperty(1, 1).setValue("Reads B twice"); //$NON-NLS-1$

		// restored starts from the same two operations. The asserts check that the string carries
		// the rename of getA and the new description of getB, while the untouched description of
		// getA keeps "Reads A".
		OperationNamePropertyGroup restored = group();
		restored.populateFromString(group.convertToString());
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("getA", "fetchA"); //$NON-NLS-1$ //$NON-NLS-2$
		// An operation that was never renamed maps to its own name.
		expected.put("getB", "getB"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(expected, restored.getFunctionsMap());
		assertEquals("fetchA", restored.getTableProperty().getCellProperty(0, 0).getValue()); //$NON-NLS-1$
		assertEquals("Reads A", restored.getTableProperty().getCellProperty(0, 1).getValue()); //$NON-NLS-1$
		assertEquals("Reads B twice", restored.getTableProperty().getCellProperty(1, 1).getValue()); //$NON-NLS-1$
	}

	@Test
	public void registeredLabelExtensionShowsThePropertyAsALabel() throws CoreException {
		LabelPropertyUIExtension extension = new LabelPropertyUIExtension();
		// The registry is one shared instance, so the finally block removes the extension again
		// for the other tests.
		PropertyUIExtensionRegistry.instance().addPropertyUIExtension("test.label", extension); //$NON-NLS-1$
		try {
			WrappingProperty property = new WrappingProperty();
			property.assignID("test.label"); //$NON-NLS-1$
			property.setValue("Connected"); //$NON-NLS-1$
			PropertyUIFactory.newInstance(true).generatePropertyUI(shell, TestUtil.group("g", property)); //$NON-NLS-1$
			assertNotNull(find(shell, Label.class, "Connected")); //$NON-NLS-1$
			// There is no Text at all: the label extension takes the place of the default text
			// field.
			assertNull(find(shell, Text.class, null));
		} finally {
			PropertyUIExtensionRegistry.instance().removePropertyUIExtension("test.label", extension); //$NON-NLS-1$
		}
	}

	/** A property as a wrapper hands it on: the registry picks the extension of the wrapped one's class loader. */
	public static class WrappingProperty extends BaseSingleValuedProperty {
		WrappingProperty() throws CoreException {
			super("status", "Status", "Status", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		public Object getWrappedProperty() {
			return this;
		}
	}

	/**
	 * Row 0 is getA and row 1 is getB. Column 0 holds the name and column 1 the description. The
	 * tests depend on this order.
	 */
	private static OperationNamePropertyGroup group() throws CoreException {
		return new OperationNamePropertyGroup(new FunctionDescription[] { function("getA", "Reads A"), //$NON-NLS-1$ //$NON-NLS-2$
				function("getB", "Reads B") }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the name and the comment are supplied.
	 */
	private static FunctionDescription function(final String name, final String comment) {
		return new FunctionDescription() {
			public String getName() {
				return name;
			}

			public String getComment() {
				return comment;
			}
		};
	}

	/**
	 * Once the PropertyGroupDialog with the window title is open, runs the steps in it, then presses OK
	 * (or closes it if a step fails, keeping the failure for the test).
	 */
	private void inDialog(String title, Consumer<Shell> steps) {
		Display display = Display.getCurrent();
		// The dialog must appear within 5 seconds.
		long end = System.currentTimeMillis() + 5000;
		// The first look comes after 300 ms, then every 100 ms until the deadline.
		display.timerExec(300, new Runnable() {
			public void run() {
				Shell dialog = null;
				// The test's own shell can carry the same title ("Operation names"), so only a
				// shell whose data is a PropertyGroupDialog counts.
				for (Shell open : display.getShells())
					if (open.isVisible() && title.equals(open.getText()) && open.getData() instanceof PropertyGroupDialog)
						dialog = open;
				if (dialog == null && System.currentTimeMillis() < end) {
					display.timerExec(100, this);
					return;
				} else if (dialog == null) {
					// another dialog opened instead: close the dialogs, so that the test goes on and fails
					failure = new AssertionError("no PropertyGroupDialog " + title); //$NON-NLS-1$
					// Closing every dialog lets the blocked open calls return, so that the test
					// rethrows the failure.
					for (Shell open : display.getShells())
						if (open.getData() instanceof Dialog)
							open.close();
					return;
				}
				try {
					steps.accept(dialog);
					// Waits past the widgets' delayed validation, so that OK's enabled state
					// reflects the steps.
					TestUtil.spin(600);
					Button ok = find(dialog, Button.class, IDialogConstants.OK_LABEL);
					assertTrue(ok.isEnabled());
					click(ok);
				} catch (Throwable t) {
					// Only the first failure is kept, because a nested dialog's failure can be
					// followed by its parent's.
					if (failure == null)
						failure = t;
					// Closing instead of pressing OK still unblocks the caller.
					dialog.close();
				}
			}
		});
	}

	private static void click(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The first control of the class under the composite whose text is the given one (any if null). */
	private static <T extends Control> T find(Composite composite, Class<T> type, String text) {
		// Controls are checked in the order TestUtil.controls returns them. The result is null if
		// none matches.
		for (T control : TestUtil.controls(composite, type))
			if (text == null || text.equals(textOf(control)))
				return control;
		return null;
	}

	/**
	 * Other control types give null, so they match only when no text is asked for.
	 */
	private static String textOf(Control control) {
		if (control instanceof Label)
			return ((Label) control).getText();
		if (control instanceof Button)
			return ((Button) control).getText();
		return control instanceof Text ? ((Text) control).getText() : null;
	}
}
