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
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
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
 * Provides methods to generate new instances of all the U.I. Framework widget components.
 * Used to write one method for concerns that apply to all the widget components.
 * If a method is needed that deals with just one basic SWT control type (e.g. Label) it
 * will be necessary to locate the implementing class by searching for components that
 * implement IPropertyUIWidget and extend that class type.
 **/
public interface IPropertyUIWidgetFactory {
	
	/** 
	  * Defines the initial horizontal scroll bar scroll increment.
	 **/
	static final int HBAR_INCREMENT = 10;
	
	/** 
	 * Defines the initial horizontal scroll bar page increment.
	 **/
	static final int HPAGE_INCREMENT = 40;
	
	/**
	 * Defines the initial vertical scroll bar increment.
	 **/
	static final int VBAR_INCREMENT = 10;
	
	/**
	 * Defines the initial vertical scroll bar page increment.
	 **/
	static final int VPAGE_INCREMENT = 40;
	
	/**
	 * Creates a new Button object.
	 * @param parent The parent of the button.
	 * @param text The button's text to be displayed.
	 * @param style The button's style to be applied.
	 * @return The instance of the new Button generated.
	 **/
	public Button createButton(Composite parent, String text, int style);
	
	/**
	 * Creates a new Button object. This method should only be used when
	 * you intend to set the Buttons's text at a later time.
	 * @param parent The parent of the button.
	 * @param style The button's style to be applied.
	 * @return The instance of the new Button generated.
	 **/
	public Button createButton(Composite parent, int style);
	
	/**
	  * Creates a new Toggle Button object.
	  * @param parent The parent of the toggle button.
	  * @param text The toggle button's text to be displayed
	  * @param style The toggle buttons's style to be applied.
	  * @return The instance of the new Button generated.
	  **/
	public Button createToggleButton(Composite parent, String text, int style);	

	/**
	 * Creates a new Composite object.
	 * @param parent The parent of the composite.
	 * @param style The composite's style to be applied.
	 * @return The instance of the new Composite generated.
	 **/
	public Composite createComposite(Composite parent, int style);

	/**
	 * Creates a new Label object.
	 * @param parent The parent of the label.
	 * @param text The label's text to be displayed.
	 * @param style The label's style to be applied.
	 * @return The instance of the new Label generated.
	 **/
	public Label createLabel(Composite parent, String text, int style);

	/**
	 * Creates a new Label object. This method should only be used when
	 * you intend to set the Label's text at a later time. 
	 * @param parent The parent of the label.
	 * @param style The label's style to be applied.
	 * @return The instance of the new Label generated.
	 **/
	public Label createLabel(Composite parent, int style);

	/**
	  * Creates a new Separator (horizontal or vertical) object.
	  * @param parent The parent of the separator.
	  * @param style The separator's style to be applied.
	  * @return The instance of the new Separator (horizontal or vertical) generated.
	  */
	public Label createSeparator(Composite parent, int style);
	
	/**
	 * Creates a new Text object.
	 * @param parent The parent of the text.
	 * @param text The text's text to be displayed.
	 * @param style The text's style to be applied.
	 * @return The instance of the new Text generated.
	 **/
	public Text createText(Composite parent, String text, int style);
	
	/**
	  * Creates a new Text object and TextContentAssist.
	  * @param parent The parent of the text.
	  * @param text The text's text to be displayed.
	  * @param style The text's style to be applied.
	  * @param listProposals The list of proposals for the text content assist.
	  * @return The instance of the new Text and TextContentAssist generated.
	  */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, String text, int style, List<String> listProposals);
	
	/**
	  * Creates a new Text with Content Assist object. This method should only be used when
	  * you intend to set the Text's text at a later time.
	  * @param parent The parent of the text.
	  * @param style The text's style to be applied.
	  * @param listProposals the list of proposals for the text content assist.
	   * @return The instance of the new Text and TextContentAssist generated.
	  */
	public PropertyUIWidgetTextContentAssist createTextWithContentAssist(Composite parent, int style, List<String> listProposals);
	
	/**
	 * Creates a new Text object. This method should only be used when
	 * you intend to set the Text's text at a later time.
	 * @param parent The parent of the text.
	 * @param style The text's style to be applied.
	 * @return The instance of the new Text generated.
	 **/
	public Text createText(Composite parent, int style);

	/**
	 * Creates a new Scrolled Composite object.
	 * @param parent The parent of the scrolled composite.
	 * @param style The scrolled composite's style to be applied.
	 * @return The instance of the new Scrolled Composite generated.
	 **/
	public ScrolledComposite createScrolledComposite(Composite parent, int style);

	/**
	 * Creates a new Group object.
	 * @param parent The parent of the group.
	 * @param text The group's text displayed in the border.
	 * @param style The group's style to be applied.
	 * @return The instance of the new Group generated.
	 **/
	public Group createGroup(Composite parent, String text, int style);

	/**
	 * Creates a new Group object. This method should only be used when
	 * you intend to set the Group's text at a later time.
	 * @param parent The parent of the group.
	 * @param style The group's style to be applied.
	 * @return The instance of the new Group generated.
	 **/
	public Group createGroup(Composite parent, int style);
	
	/**
	 * Creates a new Combo object.
	 * @param parent The parent of the combo.
	 * @param style The combo's style to be applied.
	 * @return The instance of the new Combo generated.
	 **/
	public Composite createCombo(Composite parent, int style);
	
	/**
	 * Creates a new Combo object.
	 * @param parent The parent of the combo.
	 * @param style The combo's style to be applied.
	 * @return The instance of the new Combo generated.
	 **/
	public Combo createNormalCombo(Composite parent, int style);
	
	/**
	 * Creates a new CCombo object.
	 * @param parent The parent of the combo.
	 * @param style The combo's style to be applied.
	 * @return The instance of the new CCombo generated.
	 **/
	public CCombo createCCombo(Composite parent, int style);
	
	/**
	 * Creates a new List object. This method should be used for a List who's contents
	 * is user controlled. Do not use to create a List for a list viewer.
	 * @param parent The parent of the list.
	 * @param style The list's style to be applied.
	 * @return The instance of the new List generated.
	 **/
	public org.eclipse.swt.widgets.List createList(Composite parent, int style);
	
	/**
	 * Creates a new Tree object. This method should be used when the Tree is
	 * intended to have its contents managed by the user. If this method is used
	 * to create a Tree that is intended to have its contents managed by a tree
	 * viewer, it is necessary to call the representing tree viewer's setInput() 
	 * with null to prevent the original content(s) of the Tree from remaining in the 
	 * Tree object. 
	 * @param parent The parent of the tree.
	 * @param style The tree's style to be applied.
	 * @return The instance of the new Tree generated.
	 **/
	public Tree createTree(Composite parent, int style);
	
	/**
	 * Creates a new Tree Viewer object. This method should be used to create a Tree Viewer
	 * in which it is intended for the Tree Viewer to manage the Tree.
	 * @param parent The parent of the Tree Viewer.
	 * @param style The style of the Tree of the Tree Viewer.
	 * @return The instance of the new Tree Viewer generated.
	 **/
	public TreeViewer createTreeViewer(Composite parent, int style);
	
	/**
	  * Creates a new Tree Viewer object. This method should be used to create a Tree Viewer
	  * representing the given Tree.
	  * @param tree The Tree to be represented.
	  * @return The instane of the new Tree Viewer generated.
	  */
	public TreeViewer createTreeViewer(Tree tree);
	
	/**
	  * Creates a new Table Viewer object. This method should be used to create a Table Viewer
	  * in which it is intended for the Table Viewer to manage the Table.
	  * @param parent The parent of the Table Viewer.
	  * @param style The style of the Table of the Table Viewer.
	  * @return The instance of the new Table Viewer generated.
	  */
	public TableViewer createTableViewer(Composite parent, int style);
	
	/**
	  * Creates a new Table Viewer object. This method should be used to create a Table Viewer
	  * representing the given Table.
	  * @param table The Table to be represented.
	  * @return The instance of a new Table Viewer generated.
	  */
	public TableViewer createTableViewer(Table table);
	
	/**
	  * Creates a new Table object. This method should be used to create a Table whose
	  * contents will be managed by the user.
	  * @param parent The parent of the Table.
	  * @param style The style of the Table.
	  * @return The instance of a new Table generated.
	  */
	public Table createTable(Composite parent, int style);
	
	/**
	 * Creates a new Checkbox Tree Viewer object. This method should be used to 
	 * create a Checkbox Tree Viewer in which it is intended for the Tree Viewer 
	 * to manage the Tree.
	 * @param parent The parent of the Tree Viewer.
	 * @param style The style of the Tree of the Tree Viewer.
	 * @return The instance of the new Tree Viewer generated.
	*/
	public CheckboxTreeViewer createCheckboxTreeViewer(Composite parent, int style);
	
	/**
	  * Creates a new Checkbox Tree Viewer object. This method should
	  * be used to create a Checkbox Tree Viewer representing the given
	  * Tree.
	 * @param tree the tree to be represented
	 * @return an instance of the new checkbox tree
	 **/
	public CheckboxTreeViewer createCheckboxTreeViewer(Tree tree);

	/**
	*  Creates a new SashForm object.
	*   
	* @param parent	The parent composite of the SashForm placed.
	* @param style  The style of the SashForm.
	* 
	* @return          The new SashForm component.
	**/
	public SashForm createSashForm(Composite parent, int style);

	/**
	*  Creates a new ExpandableComposite object.
	*
	* @param parent The parent composite of the ExpandableComposite placed.
	* @param style  The style of the ExpandableComposite.
	* 
	* @return          The new ExpandableComposite component.
	**/
	public ExpandableComposite createExpandableComposite(Composite parent, int style);	

	/**
	*  Creates a PropertyUIScrollableComposite object.
	*
	* @param parent The parent composite of the PropertyUIScrollableComposite placed.
	* @param style  The style of the PropertyUIScrollableComposite.
	* 
	* @return          The new PropertyUIScrollableComposite component.
	**/
	public PropertyUIScrollableComposite createPropertyUIScrollableComposite(Composite parent, int style);
	
	
/**
	*  Creates a new FilteredList object.
	*   
	* @param parent	         The parent composite of the FilteredList placed.
	* @param style                  The style of the FilteredList.
	* @param labelProvider   The Label content provider.
	* 
	* @return       The new FilteredList component.
	**/
	public FilteredList createFilteredList(Composite parent, int style, LabelProvider labelProvider, boolean multiSelect, boolean defaultSelected, boolean isEmptySelection);	
		
	/**
	*  Creates a new ToolBarViewer object.
	*   
	* @param parent	         The parent composite of the ToolBarViewer placed.
	* @param style                  The style of the ToolBarViewer.
	* 
	* @return       The new ToolBarViewer component.
	**/
	public ToolBarViewer createToolBarViewer(Composite parent, int style);	

	/**
	  * Creates a new ToolBarComposite object.
	  * @param parent The parent of the ToolBarComposite.
	  * @param style The ToolBarComposite's style to be applied.
	  * @return The instance of the new ToolBarComposite generated.
	  **/
	public ToolBarComposite createToolBarComposite(Composite parent, int style);
	
	/**
	 * Create a new TabFolder object.
	 * @param parent The TabFolder's parent.
	 * @param style The TabFolder's style to be applied.
	 * @return The instance of the new TabFolder.
	 **/
	public TabFolder createTabFolder(Composite parent, int style);
	
	/**
	 * Creates a new TabItem object. This method should be used when you intend to set the TabItem's text
	 * when it is added to the TabFolder.
	 * @param tabFolder The TabFolder the TabItem will be contained by.
	 * @param style The TabItem's style to be applied.
	 * @param index The position within the folder.
	 * @return An instance of a new TabItem.
	 **/
	public TabItem createTabItem(TabFolder tabFolder, int style, int index);
	
	/**
	 * Creates a new TabItem object. This method should be used when you do not intend to set the TabItem's
	 * text before adding it to the TabFolder.
	 * @param tabFolder The TabFolder the TabItem will be contained by.
	 * @param style The TabItem's style to be applied.
	 * @return An instance of a new TabItem.
	 **/
	public TabItem createTabItem(TabFolder tabFolder, int style);

	/**
	 *  Creates a new Section object.
	   *   
	  * @param parent		The parent composite of the Section placed.
	  * @param style 		The style of the Section.
	  * 
	  * @return             The new Section component.
	  **/
	public Section createSection(Composite parent, int style);
	
	/**
	 * Creates a new Hyperlink object. This method should be used when you intend to set the Hyperlink's text
	 * not specifying the the color of link.
	 * @param parent The Hyperlink's parent.
	 * @param style The Hyperlink's style to be applied.
	 * @return The instance of the new Hyperlink.
	 **/
	public Hyperlink createHyperlink(Composite parent, int style);
	
	/**
	 * Creates a new Hyperlink object. This method should be used when you intend not set the Hyperlink's
	 * text but you intend to specified the color of the link.
	 * @param parent The Hyperlink's parent.
	 * @param text The Hyperlink's text to be applied.
	 * @param style The Hyperlink's style to be applied.	 
	 * @return The instance of the new Hyperlink.
	 **/
	public Hyperlink createHyperlink(Composite parent, String text, int style);
	
	/**
	 * Creates a new Hyperlink object. This method should be used when you intend to set the Hyperlink's text
	 * specifying the underline style of link.
	 * @param parent The Hyperlink's parent.
	 * @param style The Hyperlink's style to be applied.
	 * @return The instance of the new Hyperlink.
	 **/
	public Hyperlink createUnderlinedHyperlink(Composite parent, int style);
	
	/**
	 * Creates a new Hyperlink object. This method should be used when you intend not set the Hyperlink's
	 * text but you intend to specified the underline style of link.
	 * @param parent The Hyperlink's parent.
	 * @param text The Hyperlink's text to be applied.
	 * @param style The Hyperlink's style to be applied.	 
	 * @return The instance of the new Hyperlink.
	 **/
	public Hyperlink createUnderlinedHyperlink(Composite parent, String text, int style);
	/**
	* Convenience method to return the appropriate border for a given platform 
	*/
	public int getBorderStyle();
	
	/**
	 * Adds a focus handler to the given control.
	 */
	public void addFocusHandler(Control control);
	
	/**
	 * A simple focus handler that scrolls a control into view when it receives focus
	  */
	public static class FocusHandler extends FocusAdapter {
	        public void focusGained(FocusEvent e) {
	                Control control = (Control) e.getSource();
	                if (control == null)
	                        return;
	                ScrolledComposite scomp = getScrolledComposite(control);
	                if (scomp == null)
	                        return;
	                // Compute the origin of the control composite in the control's
	                // parent composite.
	                Point controlOrigin = getLocation(scomp, control);
	                // Compute the new origin point of the scrolled composite based on
	                // the location of the control relative to the scrolled composite.
	                Point scompOrigin = scomp.getOrigin();
	                Rectangle area = scomp.getClientArea();
	                int y = controlOrigin.y + control.getBounds().height;
	                if (y > scompOrigin.y + area.height) {
	                        // The control is at least partially below the visible area of the
	                        // scrolled composite.
	                        scomp.setOrigin(scompOrigin.x, y - area.height);
	                } else if (controlOrigin.y < scompOrigin.y) {
	                        // Our height is greater than scrolled composite visible area and
	                        // we are partially above the top of the visible space. Ensure the
	                        // top of our control is visible.
	                        scomp.setOrigin(scompOrigin.x, controlOrigin.y);
	                }
	        }
	
	        public void focusLost(FocusEvent e) {}

	        Point getLocation(ScrolledComposite scomp, Control control) {
	                if (scomp == null)
	                        return null;
	                Point p = control.getLocation();
	                Composite parent = control.getParent();
	                while (parent != scomp && parent != null) {
	                        Point location = parent.getLocation();
	                        p.x += location.x;
	                        p.y += location.y;
	                        parent = parent.getParent();
	                }
	                if (parent == null)
	                        return null;
	
	                p.y += scomp.getOrigin().y;
	                return p;
	        }

	        ScrolledComposite getScrolledComposite(Control control) {
	                Composite parent = control.getParent();
	                while (parent != null && !(parent instanceof ScrolledComposite)) {
	                        parent = parent.getParent();
	                }
	                if (parent == null)
	                        return null;
	                return (ScrolledComposite) parent;
	        }
	}	
}
