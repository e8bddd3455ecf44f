package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.internal.controls.ToolBarComposite;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTextContentAssist;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;
import com.ibm.propertygroup.ui.widgets.ToolBarViewer;

import java.util.List;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.FilteredList;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Widget factory of the normal style: creates plain SWT and JFace widgets.
 * The methods with fewer arguments call the full ones, so that a subclass
 * (like <code>PropertyUIFlatWidgetFactory</code>) only overrides those.
 */
public class PropertyUINormalWidgetFactory implements IPropertyUIWidgetFactory {

	/**
	 * @see IPropertyUIWidgetFactory#createButton(Composite, String, int)
	 */
	public Button createButton(Composite parent, String text, int style) {
		Button button = new Button(parent, style);
		if (text != null) {
			button.setText(text);
		}
		return button;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createButton(Composite, int)
	 */
	public Button createButton(Composite parent, int style) {
		return createButton(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createToggleButton(Composite, String, int)
	 */
	public Button createToggleButton(Composite parent, String text, int style) {
		return createButton(parent, text, style | SWT.TOGGLE);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createComposite(Composite, int)
	 */
	public Composite createComposite(Composite parent, int style) {
		return new Composite(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createLabel(Composite, String, int)
	 */
	public Label createLabel(Composite parent, String text, int style) {
		Label label = new Label(parent, style);
		if (text != null) {
			label.setText(text);
		}
		return label;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createLabel(Composite, int)
	 */
	public Label createLabel(Composite parent, int style) {
		return createLabel(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createSeparator(Composite, int)
	 */
	public Label createSeparator(Composite parent, int style) {
		return new Label(parent, SWT.SEPARATOR | style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createText(Composite, String, int)
	 */
	public Text createText(Composite parent, String text, int style) {
		Text textControl = new Text(parent, style);
		if (text != null) {
			textControl.setText(text);
		}
		return textControl;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createText(Composite, int)
	 */
	public Text createText(Composite parent, int style) {
		return createText(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTextWithContentAssist(Composite, String, int, List)
	 */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, String text, int style, List<String> listProposals) {
		return new PropertyUIWidgetTextContentAssist(createText(parent, text, style), listProposals);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTextWithContentAssist(Composite, int, List)
	 */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, int style, List<String> listProposals) {
		return createTextWithContentAssist(parent, null, style, listProposals);
	}

	/**
	 * Creates the scrolled composite with the initial scroll bar increments. Its content fills the
	 * visible area, and scrolls below the minimum size that the caller sets.
	 * 
	 * @see IPropertyUIWidgetFactory#createScrolledComposite(Composite, int)
	 */
	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		ScrolledComposite composite = new ScrolledComposite(parent, style);
		composite.setExpandHorizontal(true);
		composite.setExpandVertical(true);
		ScrollBar hbar = composite.getHorizontalBar();
		if (hbar != null) {
			hbar.setIncrement(HBAR_INCREMENT);
			hbar.setPageIncrement(HPAGE_INCREMENT);
		}
		ScrollBar vbar = composite.getVerticalBar();
		if (vbar != null) {
			vbar.setIncrement(VBAR_INCREMENT);
			vbar.setPageIncrement(VPAGE_INCREMENT);
		}
		return composite;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createGroup(Composite, String, int)
	 */
	public Group createGroup(Composite parent, String text, int style) {
		Group group = new Group(parent, style);
		if (text != null) {
			group.setText(text);
		}
		return group;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createGroup(Composite, int)
	 */
	public Group createGroup(Composite parent, int style) {
		return createGroup(parent, null, style);
	}

	/**
	 * Creates a <code>Combo</code>.
	 * 
	 * @see IPropertyUIWidgetFactory#createCombo(Composite, int)
	 */
	public Composite createCombo(Composite parent, int style) {
		return createNormalCombo(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createNormalCombo(Composite, int)
	 */
	public Combo createNormalCombo(Composite parent, int style) {
		return new Combo(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCCombo(Composite, int)
	 */
	public CCombo createCCombo(Composite parent, int style) {
		return new CCombo(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createList(Composite, int)
	 */
	public org.eclipse.swt.widgets.List createList(Composite parent, int style) {
		return new org.eclipse.swt.widgets.List(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTree(Composite, int)
	 */
	public Tree createTree(Composite parent, int style) {
		return new Tree(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTreeViewer(Composite, int)
	 */
	public TreeViewer createTreeViewer(Composite parent, int style) {
		return createTreeViewer(createTree(parent, style));
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTreeViewer(Tree)
	 */
	public TreeViewer createTreeViewer(Tree tree) {
		return new TreeViewer(tree);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTableViewer(Composite, int)
	 */
	public TableViewer createTableViewer(Composite parent, int style) {
		return createTableViewer(createTable(parent, style));
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTableViewer(Table)
	 */
	public TableViewer createTableViewer(Table table) {
		return new TableViewer(table);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTable(Composite, int)
	 */
	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCheckboxTreeViewer(Composite, int)
	 */
	public CheckboxTreeViewer createCheckboxTreeViewer(Composite parent, int style) {
		return createCheckboxTreeViewer(createTree(parent, SWT.CHECK | style));
	}

	/**
	 * @see IPropertyUIWidgetFactory#createCheckboxTreeViewer(Tree)
	 */
	public CheckboxTreeViewer createCheckboxTreeViewer(Tree tree) {
		return new CheckboxTreeViewer(tree);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createSashForm(Composite, int)
	 */
	public SashForm createSashForm(Composite parent, int style) {
		return new SashForm(parent, style);
	}

	/**
	 * @param style The expansion style of the ExpandableComposite.
	 * @see IPropertyUIWidgetFactory#createExpandableComposite(Composite, int)
	 */
	public ExpandableComposite createExpandableComposite(Composite parent, int style) {
		return new ExpandableComposite(parent, SWT.NULL, style);
	}

	/**
	 * Creates the scrollable composite so that its content takes the whole width.
	 * 
	 * @see IPropertyUIWidgetFactory#createPropertyUIScrollableComposite(Composite, int)
	 */
	public PropertyUIScrollableComposite createPropertyUIScrollableComposite(Composite parent, int style) {
		PropertyUIScrollableComposite composite = new PropertyUIScrollableComposite(parent, style);
		composite.setExpandHorizontal(true);
		return composite;
	}

	/**
	 * The three flags are passed, in this order, to the FilteredList as
	 * <code>ignoreCase</code>, <code>allowDuplicates</code> and <code>matchEmptyString</code>.
	 * 
	 * @see IPropertyUIWidgetFactory#createFilteredList(Composite, int, LabelProvider, boolean, boolean, boolean)
	 */
	public FilteredList createFilteredList(Composite parent, int style, LabelProvider labelProvider, boolean multiSelect, boolean defaultSelected, boolean isEmptySelection) {
		return new FilteredList(parent, style, labelProvider, multiSelect, defaultSelected, isEmptySelection);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createToolBarViewer(Composite, int)
	 */
	public ToolBarViewer createToolBarViewer(Composite parent, int style) {
		return new ToolBarViewer(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createToolBarComposite(Composite, int)
	 */
	public ToolBarComposite createToolBarComposite(Composite parent, int style) {
		return new ToolBarComposite(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTabFolder(Composite, int)
	 */
	public TabFolder createTabFolder(Composite parent, int style) {
		return new TabFolder(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTabItem(TabFolder, int, int)
	 */
	public TabItem createTabItem(TabFolder tabFolder, int style, int index) {
		return new TabItem(tabFolder, style, index);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createTabItem(TabFolder, int)
	 */
	public TabItem createTabItem(TabFolder tabFolder, int style) {
		return new TabItem(tabFolder, style);
	}

	/**
	 * @param style The expansion style of the Section.
	 * @see IPropertyUIWidgetFactory#createSection(Composite, int)
	 */
	public Section createSection(Composite parent, int style) {
		return new Section(parent, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createHyperlink(Composite, int)
	 */
	public Hyperlink createHyperlink(Composite parent, int style) {
		return createHyperlink(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createHyperlink(Composite, String, int)
	 */
	public Hyperlink createHyperlink(Composite parent, String text, int style) {
		Hyperlink hyperlink = new Hyperlink(parent, style);
		if (text != null) {
			hyperlink.setText(text);
		}
		return hyperlink;
	}

	/**
	 * @see IPropertyUIWidgetFactory#createUnderlinedHyperlink(Composite, int)
	 */
	public Hyperlink createUnderlinedHyperlink(Composite parent, int style) {
		return createUnderlinedHyperlink(parent, null, style);
	}

	/**
	 * @see IPropertyUIWidgetFactory#createUnderlinedHyperlink(Composite, String, int)
	 */
	public Hyperlink createUnderlinedHyperlink(Composite parent, String text, int style) {
		Hyperlink hyperlink = createHyperlink(parent, text, style);
		hyperlink.setUnderlined(true);
		return hyperlink;
	}

	/**
	 * Returns <code>SWT.BORDER</code>.
	 * 
	 * @see IPropertyUIWidgetFactory#getBorderStyle()
	 */
	public int getBorderStyle() {
		return SWT.BORDER;
	}

	/**
	 * Adds a <code>FocusHandler</code> to the given control.
	 * 
	 * @see IPropertyUIWidgetFactory#addFocusHandler(Control)
	 */
	public void addFocusHandler(Control control) {
		control.addFocusListener(new FocusHandler());
	}
}
