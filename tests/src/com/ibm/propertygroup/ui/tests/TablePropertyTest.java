/*
 * Each test builds a fresh shell with a four-column table property. The table has two rows, 'one'
 * with count 1 and 'two' with count 2, and the tests drive the generated widget with synthetic SWT
 * events. A cell is edited by a MouseDown inside it: the in-place editor is found by class and
 * visibility, and an Enter key event commits it. Row buttons are found by text or tooltip. Steps
 * in the row wizard run from a timer scheduled before the opening button is pressed, and rows()
 * reads the model back as a string for the assertions.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.Consumer;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.propertygroup.ITableCellProperty;
import com.ibm.propertygroup.spi.BaseColumnDescriptor;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.TableProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * A table property: cells edited in place, rows added and edited through the row wizard, removed and moved.
 */
public class TablePropertyTest {

	/**
	 * Initialized per test instance, so each test gets its own shell, which dispose() closes.
	 */
	private Shell shell = TestUtil.shell();
	private TableProperty model;
	private PropertyUIWidget widget;
	private Table table;

	/** An order-sensitive table of columns Name (text), Kind (valid values), Count (Integer), Flag (Boolean). */
	@Before
	public void createTable() throws Exception {
		BasePropertyGroup group = TestUtil.group("g"); //$NON-NLS-1$
		model = new TableProperty("table", "Table", "Rows", group); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		model.addColumn(new BaseColumnDescriptor("name", "Name", null, null)); //$NON-NLS-1$ //$NON-NLS-2$
		BasePropertyType kind = new BasePropertyType(String.class);
		kind.setValidValues(new Object[] { "a", "b", "c" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		model.addColumn(new BaseColumnDescriptor("kind", "Kind", null, kind)); //$NON-NLS-1$ //$NON-NLS-2$
		model.addColumn(new BaseColumnDescriptor("count", "Count", null, new BasePropertyType(Integer.class))); //$NON-NLS-1$ //$NON-NLS-2$
		model.addColumn(new BaseColumnDescriptor("flag", "Flag", null, new BasePropertyType(Boolean.class))); //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : new String[] { "one", "two" }) { //$NON-NLS-1$ //$NON-NLS-2$
			ITableCellProperty[] row = model.createNewRow();
			row[0].setValue(name);
			// rowCount is read after createNewRow has added the row, so 'one' gets 1 and 'two'
			// gets 2. Kind starts as 'a' and Flag as null, as the expected rows() strings show.
			row[2].setValue(Integer.valueOf(model.rowCount()));
		}
		PropertyUIFactory factory = PropertyUIFactory.newInstance(true);
		// Makes the table order sensitive, which gives it the Up and Down buttons the tests press.
		factory.isOrderSensitiveTable(true);
		widget = factory.generatePropertyUI(shell, group).getUIWidgets().get(0);
		shell.open();
		// Lets the opened shell lay out so that cell bounds are real before they are clicked.
		TestUtil.spin(100);
		table = TestUtil.controls(shell, Table.class).get(0);
	}

	@After
	public void dispose() {
		shell.dispose();
	}

	@Test
	public void editsCellsAndRowsOfTheModel() throws Throwable {
		// Table column indexes are one ahead of model columns: table column 1 is Name and table
		// column 3 is Count.
		type(editCell(0, 1, Text.class), "uno"); //$NON-NLS-1$
		enter(editor(Text.class));
		CCombo kind = editCell(0, 2, CCombo.class);
		kind.select(2);
		enter(kind);
		// Clicking the Flag cell without an editor sets row two's flag, which is null before and
		// true after.
		editCell(1, 4, null);
		// 'c' is index 2 of the valid values a, b, c.
		assertEquals("uno,c,1,null;two,a,2,true;", rows()); //$NON-NLS-1$

		// Add... with the first row selected: the wizard's row comes after it
		select(0);
		inWizard(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE,
				wizard -> type(TestUtil.controls(wizard, Text.class).get(0), "mid"), IDialogConstants.FINISH_LABEL); //$NON-NLS-1$
		// The new row lands at index 1, between one and two, and is selected.
		assertEquals(1, table.getSelectionIndex());
		click(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DOWN);
		// Down moves 'mid' below 'two', giving one, two, mid.
		assertEquals(2, table.getSelectionIndex());
		select(0);
		click(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_REMOVE);
		// Removing row 0 drops 'one'. The Kind of 'mid' defaults to 'a', while its Count and Flag
		// stay null.
		assertEquals("two,a,2,true;mid,a,null,null;", rows()); //$NON-NLS-1$
		assertEquals(2, table.getItemCount());
		assertEquals("mid", table.getItem(1).getText(1)); //$NON-NLS-1$
	}

	@Test
	public void refusedCellValueKeepsTheOldOneAndShowsRowAndColumn() throws Exception {
		type(editCell(1, 3, Text.class), "abc"); //$NON-NLS-1$
		assertEquals(IStatus.ERROR, widget.getStatus());
		// The message names the column and the one-based row: row index 1 gives Count[2].
		assertTrue(widget.getErrorMessage(), widget.getErrorMessage().startsWith("Count[2]")); //$NON-NLS-1$
		// Enter with the refused text leaves both the model value 2 and the cell's text unchanged.
		enter(editor(Text.class));
		assertEquals(Integer.valueOf(2), model.getCellProperty(1, 2).getValue());
		assertEquals("2", table.getItem(1).getText(3)); //$NON-NLS-1$
	}

	@Test
	public void firstRowDoesNotMoveUpNorLastRowDown() throws Exception {
		select(0);
		assertFalse(button(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_UP).isEnabled());
		assertTrue(button(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DOWN).isEnabled());
		select(1);
		assertFalse(button(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DOWN).isEnabled());
		// Selecting rows changes nothing in the model.
		assertEquals("one,a,1,null;two,a,2,null;", rows()); //$NON-NLS-1$
	}

	@Test
	public void wizardChangesTheRowOnlyOnFinish() throws Throwable {
		ITableCellProperty name = model.getCellProperty(0, 0);
		select(0);
		inWizard(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_EDIT_MORE, wizard -> {
			type(TestUtil.controls(wizard, Text.class).get(0), "changed"); //$NON-NLS-1$
			// Checked while the wizard is still open: typing alone doesn't reach the model.
			assertEquals("one", name.getValue()); //$NON-NLS-1$
		}, IDialogConstants.CANCEL_LABEL);
		inWizard(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADD_MORE,
				wizard -> type(TestUtil.controls(wizard, Text.class).get(0), "new"), IDialogConstants.CANCEL_LABEL); //$NON-NLS-1$
		assertEquals("one,a,1,null;two,a,2,null;", rows()); //$NON-NLS-1$
		assertEquals(2, table.getItemCount());
	}

	/** The rows of the model, cells comma-separated. */
	private String rows() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < model.rowCount(); i++) {
			for (ITableCellProperty cell : model.getRowProperties(i))
				rows.append(cell.getValue()).append(',');
			// Turns the row's trailing comma into ';', so 'one,a,1,null,' becomes 'one,a,1,null;'.
			rows.setCharAt(rows.length() - 1, ';');
		}
		return rows.toString();
	}

	private void select(int row) {
		table.setSelection(row);
		// setSelection sends no event, so Selection is notified for the widget to update its
		// buttons.
		table.notifyListeners(SWT.Selection, new Event());
	}

	/** Clicks the cell, as the user does to edit it in place, and returns the editor of the class shown. */
	private <T extends Control> T editCell(int row, int column, Class<T> editorClass) {
		select(row);
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.button = 1;
		// The click lands 5 pixels inside the cell's left edge at half its height, so the table
		// resolves the cell under it.
		click.x = cell.x + 5;
		click.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseDown, click);
		// A null class is for cells that act on the click itself, such as Flag, and returns null.
		return editorClass != null ? editor(editorClass) : null;
	}

	private <T extends Control> T editor(Class<T> editorClass) {
		// Returns the first visible control of the class inside the table, or null if there is
		// none.
		for (T editor : TestUtil.controls(table, editorClass))
			if (editor.isVisible())
				return editor;
		return null;
	}

	/** Types the text and waits for the widget's delayed update. */
	static void type(Text text, String value) {
		text.setText(value);
		TestUtil.spin(600);
	}

	private static void enter(Control editor) {
		Event enter = new Event();
		// A KeyDown with the CR character commits the editor's value.
		enter.character = SWT.CR;
		editor.notifyListeners(SWT.KeyDown, enter);
	}

	private Button button(String textOrToolTip) {
		for (Button button : TestUtil.controls(table.getParent(), Button.class))
			if (textOrToolTip.equals(button.getText()) || textOrToolTip.equals(button.getToolTipText()))
				return button;
		return null;
	}

	private void click(String textOrToolTip) {
		press(button(textOrToolTip));
	}

	static void press(Widget widget) {
		// Sends Selection without changing the widget's own state. It is used for buttons and tool
		// items.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Presses the table's button that opens the row wizard; once the wizard is open, runs the steps in it
	 * and presses its button. A step that fails fails the test, after the wizard has closed.
	 */
	private void inWizard(String opener, Consumer<Shell> steps, String button) throws Throwable {
		Display display = shell.getDisplay();
		Throwable[] failure = new Throwable[1];
		// The timer fires inside the wizard's modal loop, which click(opener) enters, so the
		// active shell is then the wizard.
		display.timerExec(500, () -> {
			Shell wizard = display.getActiveShell();
			try {
				steps.accept(wizard);
			} catch (Throwable t) {
				// A failure is kept and rethrown only after the wizard closes, so a failed step
				// doesn't leave the modal wizard blocking the test.
				failure[0] = t;
			}
			// Matches the text exactly, with no '&' stripping. If no button matches, nothing is
			// pressed.
			TestUtil.controls(wizard, Button.class).stream().filter(b -> button.equals(b.getText())).findFirst()
					.ifPresent(TablePropertyTest::press);
		});
		click(opener);
		if (failure[0] != null)
			throw failure[0];
	}

}
