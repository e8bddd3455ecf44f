package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.controls.ToolBarComposite;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;
import com.ibm.propertygroup.ui.widgets.ToolBarViewer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Widget factory of the flat style: creates the widgets with a
 * <code>FormToolkit</code>, or creates them as the normal factory does and
 * adapts them to the toolkit. The toolkit paints the flat borders of the
 * text fields, combos, tables and trees. Call {@link #dispose()} when done.
 */
public class PropertyUIFlatWidgetFactory extends PropertyUINormalWidgetFactory {

	/**
	 * The toolkit that creates and adapts the widgets.
	 */
	protected FormToolkit toolkit_;

	/**
	 * Creates a flat widget factory for the current display.
	 */
	public PropertyUIFlatWidgetFactory() {
		toolkit_ = new FormToolkit(Display.getCurrent());
	}

	/**
	 * Disposes of the toolkit.
	 */
	public void dispose() {
		toolkit_.dispose();
	}

	/**
	 * Lets the toolkit paint the flat borders of the children of the given
	 * composite, once for each composite.
	 * 
	 * @param parent The parent of the bordered controls
	 */
	protected void paintBordersFor(Composite parent) {
		if (parent.getData("com.ibm.propertygroup.ui.flat_borders") == null) { //$NON-NLS-1$
			toolkit_.paintBordersFor(parent);
			parent.setData("com.ibm.propertygroup.ui.flat_borders", Boolean.TRUE); //$NON-NLS-1$
		}
	}

	/**
	 * @see IPropertyUIWidgetFactory#createButton(Composite, String, int)
	 */
	public Button createButton(Composite parent, String text, int style) {
		return toolkit_.createButton(parent, text, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createComposite(Composite, int)
	 */
	public Composite createComposite(Composite parent, int style) {
		return toolkit_.createComposite(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createLabel(Composite, String, int)
	 */
	public Label createLabel(Composite parent, String text, int style) {
		return toolkit_.createLabel(parent, text, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createSeparator(Composite, int)
	 */
	public Label createSeparator(Composite parent, int style) {
		return toolkit_.createSeparator(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createText(Composite, String, int)
	 */
	public Text createText(Composite parent, String text, int style) {
		Text textControl = toolkit_.createText(parent, text, style);
		paintBordersFor(parent);
		return textControl;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createScrolledComposite(Composite, int)
	 */
	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		ScrolledComposite composite = super.createScrolledComposite(parent, style);
		toolkit_.adapt(composite);
		return composite;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createGroup(Composite, String, int)
	 */
	public Group createGroup(Composite parent, String text, int style) {
		Group group = super.createGroup(parent, text, style);
		toolkit_.adapt(group);
		return group;
	}

	/**
	 * Creates a flat <code>CCombo</code>.
	 * 
	 * @see IPropertyUIWidgetFactory#createCombo(Composite, int)
	 */
	public Composite createCombo(Composite parent, int style) {
		return createCCombo(parent, style | SWT.FLAT);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createNormalCombo(Composite, int)
	 */
	public Combo createNormalCombo(Composite parent, int style) {
		Combo combo = super.createNormalCombo(parent, style);
		toolkit_.adapt(combo, true, false);
		return combo;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCCombo(Composite, int)
	 */
	public CCombo createCCombo(Composite parent, int style) {
		CCombo combo = super.createCCombo(parent, style);
		toolkit_.adapt(combo, true, false);
		paintBordersFor(parent);
		return combo;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createList(Composite, int)
	 */
	public org.eclipse.swt.widgets.List createList(Composite parent, int style) {
		org.eclipse.swt.widgets.List list = super.createList(parent, style);
		toolkit_.adapt(list, true, false);
		return list;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTree(Composite, int)
	 */
	public Tree createTree(Composite parent, int style) {
		Tree tree = toolkit_.createTree(parent, style);
		paintBordersFor(parent);
		return tree;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTable(Composite, int)
	 */
	public Table createTable(Composite parent, int style) {
		Table table = toolkit_.createTable(parent, style);
		paintBordersFor(parent);
		return table;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createSashForm(Composite, int)
	 */
	public SashForm createSashForm(Composite parent, int style) {
		SashForm sashForm = super.createSashForm(parent, style);
		toolkit_.adapt(sashForm);
		return sashForm;
	}

	/**
	 * @param style The expansion style of the ExpandableComposite.
	 * @see IPropertyUIWidgetFactory#createExpandableComposite(Composite, int)
	 */
	public ExpandableComposite createExpandableComposite(Composite parent, int style) {
		return toolkit_.createExpandableComposite(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createPropertyUIScrollableComposite(Composite, int)
	 */
	public PropertyUIScrollableComposite createPropertyUIScrollableComposite(Composite parent, int style) {
		PropertyUIScrollableComposite composite = super.createPropertyUIScrollableComposite(parent, style);
		toolkit_.adapt(composite);
		return composite;
	}

	/**
	 * @see PropertyUINormalWidgetFactory#createFilteredList(Composite, int, LabelProvider, boolean, boolean, boolean)
	 */
	public FilteredList createFilteredList(Composite parent, int style, LabelProvider labelProvider, boolean multiSelect, boolean defaultSelected, boolean isEmptySelection) {
		FilteredList list = super.createFilteredList(parent, style, labelProvider, multiSelect, defaultSelected, isEmptySelection);
		toolkit_.adapt(list);
		return list;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createToolBarViewer(Composite, int)
	 */
	public ToolBarViewer createToolBarViewer(Composite parent, int style) {
		ToolBarViewer viewer = super.createToolBarViewer(parent, style);
		toolkit_.adapt(viewer);
		return viewer;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createToolBarComposite(Composite, int)
	 */
	public ToolBarComposite createToolBarComposite(Composite parent, int style) {
		ToolBarComposite composite = super.createToolBarComposite(parent, style);
		toolkit_.adapt(composite);
		return composite;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTabFolder(Composite, int)
	 */
	public TabFolder createTabFolder(Composite parent, int style) {
		TabFolder tabFolder = super.createTabFolder(parent, style);
		toolkit_.adapt(tabFolder);
		return tabFolder;
	}

	/**
	 * @param style The expansion style of the Section.
	 * @see IPropertyUIWidgetFactory#createSection(Composite, int)
	 */
	public Section createSection(Composite parent, int style) {
		return toolkit_.createSection(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createHyperlink(Composite, String, int)
	 */
	public Hyperlink createHyperlink(Composite parent, String text, int style) {
		return toolkit_.createHyperlink(parent, text, style);
	}

	/**
	 * Returns the border style of the toolkit: <code>SWT.NULL</code> where
	 * the toolkit paints the borders itself, <code>SWT.BORDER</code> elsewhere.
	 * 
	 * @see IPropertyUIWidgetFactory#getBorderStyle()
	 */
	public int getBorderStyle() {
		return toolkit_.getBorderStyle();
	}
}
