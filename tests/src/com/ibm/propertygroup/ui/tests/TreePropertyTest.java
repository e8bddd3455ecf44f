/*
 * Each test builds the tree Root → Apple (Cherry, Date), Banana. Cherry carries a group with one
 * string property, color, and open() generates the widget for the tree on a fresh shell. items()
 * flattens the viewer's items to a string such as 'Root(Apple(Cherry Date) Banana)'. Node state
 * and viewer state are checked in both directions: checking an item selects its node, and
 * selecting a node checks its item.
 */
package com.ibm.propertygroup.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.propertygroup.spi.BaseNodeProperty;
import com.ibm.propertygroup.spi.BasePropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;
import com.ibm.propertygroup.spi.BaseTreeProperty;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

/**
 * A tree property: nodes shown, checked and selected, filtered by a pattern, a node's properties shown.
 */
public class TreePropertyTest {

	/**
	 * Initialized per test instance and disposed after each test.
	 */
	private Shell shell = TestUtil.shell();
	private BaseNodeProperty banana, cherry, date;
	private BaseSingleValuedProperty color;
	private BaseTreeProperty tree;
	private TreeViewer viewer;
	private PropertyUIWidgetTree widget;

	/** Root with Apple (Cherry, Date) and Banana; Cherry has a property, color. */
	@Before
	public void createTree() throws Exception {
		tree = new BaseTreeProperty("tree", "Fruit", "Fruit to pick"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		BaseNodeProperty root = node("Root"), apple = node("Apple"); //$NON-NLS-1$ //$NON-NLS-2$
		banana = node("Banana"); //$NON-NLS-1$
		cherry = node("Cherry"); //$NON-NLS-1$
		date = node("Date"); //$NON-NLS-1$
		root.addChild(apple);
		root.addChild(banana);
		apple.addChild(cherry);
		apple.addChild(date);
		color = TestUtil.single("color", String.class); //$NON-NLS-1$
		cherry.applyConfigurationProperties(TestUtil.group("cherry", color)); //$NON-NLS-1$
		tree.setRoot(root);
		// Makes nodes selectable, which the tests see as item check boxes.
		tree.setSelectableTree(true);
	}

	/** Opens the form of the tree, its branches collapsed. */
	private void open() throws Exception {
		widget = (PropertyUIWidgetTree) PropertyUIFactory.newInstance(true)
				.generatePropertyUI(shell, TestUtil.group("g", tree)).getUIWidgets().get(0); //$NON-NLS-1$
		viewer = widget.getTreeViewer();
		shell.open();
	}

	@After
	public void dispose() {
		shell.dispose();
	}

	@Test
	public void nodesAreCheckedSelectedAndShowTheirProperties() throws Exception {
		open();
		// Creates every item so that the index paths below reach the leaves.
		viewer.expandAll();
		assertEquals("Fruit:", TestUtil.controls(shell, Label.class).get(0).getText()); //$NON-NLS-1$
		assertEquals("Root(Apple(Cherry Date) Banana)", items(viewer.getTree().getItems())); //$NON-NLS-1$

		// Root's second child, Banana.
		TreeItem item = viewer.getTree().getItem(0).getItem(1);
		item.setChecked(true);
		Event check = new Event();
		check.item = item;
		// detail CHECK marks the Selection as a check-box toggle, since setChecked alone sends no
		// event.
		check.detail = SWT.CHECK;
		viewer.getTree().notifyListeners(SWT.Selection, check);
		assertTrue(banana.isSelected());

		viewer.setSelection(new StructuredSelection(cherry));
		TestUtil.spin(200);
		assertTrue(cherry.isHighLighted());
		// The second text on the shell belongs to color, which is shown once Cherry is
		// highlighted. The first text is the filter.
		Text colorText = TestUtil.controls(shell, Text.class).get(1);
		// The property's text has to be laid out wider than 100 pixels.
		assertTrue(colorText.getSize().x > 100);
		TablePropertyTest.type(colorText, "red"); //$NON-NLS-1$
		assertEquals("red", color.getValue()); //$NON-NLS-1$

		date.setSelected(true);
		TestUtil.spin(500);
		// Root → Apple → Date: selecting the node in the model checks its item once pending events
		// have run.
		assertTrue(viewer.getTree().getItem(0).getItem(0).getItem(1).getChecked());
	}

	@Test
	public void filterKeepsTheParentsOfAMatch() throws Exception {
		open();
		viewer.expandAll();
		ToolItem showFilter = TestUtil.controls(shell, ToolBar.class).get(0).getItem(0);
		// The first tool item shows the filter. Its selection is set before the event, which
		// doesn't change it.
		showFilter.setSelection(true);
		TablePropertyTest.press(showFilter);
		TestUtil.controls(shell, Text.class).get(0).setText("Dat"); //$NON-NLS-1$
		// 1.5 s gives the filter's delayed refresh time to run.
		TestUtil.spin(1500);
		// Banana and Cherry are dropped, while Root and Apple stay as parents of Date.
		assertEquals("Root(Apple(Date))", items(viewer.getTree().getItems())); //$NON-NLS-1$
	}

	@Test
	public void expandingABranchShowsItsSelectedNodesChecked() throws Exception {
		date.setSelected(true);
		open();
		// the user opens Root, then Apple: the viewer creates their items only then
		Tree items = viewer.getTree();
		// item() sends Expand events as it descends, so the viewer creates the items of Root and
		// then Apple. Date, selected before open(), shows up checked.
		assertTrue(ResourcePropertyTest.item(items, items.getItems(), "Date").getChecked()); //$NON-NLS-1$
		assertFalse(ResourcePropertyTest.item(items, items.getItems(), "Cherry").getChecked()); //$NON-NLS-1$
	}

	@Test
	public void aNodeOnceWarnedLosesItsErrorWhenItsRequiredValueIsSetAgain() throws Exception {
		BasePropertyType type = new BasePropertyType(String.class);
		type.setRequired(true);
		// A required color whose setter refuses 'pink' with a WARNING status.
		color = new BaseSingleValuedProperty("color", "color", "color", type) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			public void setValue(Object value) throws CoreException {
				if ("pink".equals(value)) //$NON-NLS-1$
					throw new CoreException(new Status(IStatus.WARNING, "tests", "pink is faint")); //$NON-NLS-1$ //$NON-NLS-2$
				super.setValue(value);
			}
		};
		color.setValue("red"); //$NON-NLS-1$
		cherry.applyConfigurationProperties(TestUtil.group("cherry", color)); //$NON-NLS-1$
		open();
		viewer.expandAll();
		viewer.setSelection(new StructuredSelection(cherry));
		TestUtil.spin(200);
		Text colorText = TestUtil.controls(shell, Text.class).get(1);
		TablePropertyTest.type(colorText, "pink"); //$NON-NLS-1$
		assertEquals(IStatus.WARNING, widget.getStatus());
		// An accepted value typed into the text after the warning.
		TablePropertyTest.type(colorText, "blue"); //$NON-NLS-1$

		// Clearing the required value and setting it again on the model must bring the widget's
		// status back to OK.
		color.setValue(null);
		color.setValue("green"); //$NON-NLS-1$
		TestUtil.spin(200);
		assertEquals(IStatus.OK, widget.getStatus());
	}

	private static BaseNodeProperty node(String name) throws Exception {
		return new BaseNodeProperty(name, name, name);
	}

	/** The labels of the items, the children of each in parentheses. */
	private static String items(TreeItem[] items) {
		StringBuilder labels = new StringBuilder();
		for (TreeItem item : items) {
			// Each label is preceded by a space, which substring(1) drops at the end. With an
			// empty array the builder is empty and substring(1) throws.
			labels.append(' ').append(item.getText());
			if (item.getItemCount() > 0)
				labels.append('(').append(items(item.getItems())).append(')');
		}
		return labels.substring(1);
	}
}
