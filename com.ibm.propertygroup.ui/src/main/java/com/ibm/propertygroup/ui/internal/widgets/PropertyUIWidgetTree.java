package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.INodeProperty;
import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ITreeProperty;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.internal.controls.NewPatternFilter;
import com.ibm.propertygroup.ui.internal.controls.ToolBarComposite;
import com.ibm.propertygroup.ui.internal.controls.ToolBarFilteredTreeViewer;
import com.ibm.propertygroup.ui.internal.controls.TreePropertyToolBarFilteredCheckboxTreeViewer;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeBaseEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * This is the tree type Property UI widget.  
 */
public class PropertyUIWidgetTree extends PropertyUIWidgetProperty {
	/**
	 * Constant for displaying the selected property UI at the right position of the tree view
	 */
	public static int PROPERTIES_AREA_SHOWING_POSITION_RIGHT = 0;

	/**
	 * Constant for displaying the selected property UI at the below position of the tree view
	 */
	public static int PROPERTIES_AREA_SHOWING_POSITION_BOTTOM = 1;

	/** the sash form which contain the filtered tree viewer and properties UI*/
	protected SashForm sashForm_;

	/** the filtered tree viewer*/
	protected ToolBarFilteredTreeViewer filteredTree_;

	/** the tree viewer*/
	protected TreeViewer treeViewer_;

	/** the scrolled composite which contains the properties UI*/
	protected ScrolledComposite propertiesArea_;

	/** the empty label shown when no node properties are displayed*/
	protected Label noProperties_;

	/** the select all button*/
	protected Button selectAllButton_;

	/** the deselect all button*/
	protected Button deselectAllButton_;

	/** the number of grid columns this widget spans*/
	protected int ColumnNo_ = 1;
	
	/** the width of the filter area*/
	protected int filterWidth_ = 0;

	/** the number of tree nodes*/
	protected int treeNodeCount_ = 0;

	/** the selected node*/
	protected INodeProperty selectedNode_;

	/** the provided property group UI implementation to generate property UI for each node*/
	protected PropertyUIComposite propertyUIComposite_;

	/** the node and node information map */
	protected Map<INodeProperty, TreeNodeInfo> treeNodeInfo_ = new HashMap<INodeProperty, TreeNodeInfo>();

	/** a listner to check the status of the properties */
	protected PropertyUIChangeListenerImpl propertyUIChangeListener_;

	/** the job for updating the tree item */
	protected CheckTreeItemJob updateJob_ = null;

	/** the default icon for tree node */
	protected Image treeNodeImage_ = Activator.getImageDescriptor("icons/node.gif").createImage(); 

	/** the default icon for tree root node */
	protected Image treeRootImage_ = treeNodeImage_;

	/** decorator for tree icon */
	protected PropertyUIDecorator decorator_ = new PropertyUIDecorator();

	/** stored for later disposal */
	protected Hashtable<String, Image> allocatedImages_ = new Hashtable<String, Image>();

	/** the position of the showing property UI */
	protected int propertiesShowingPosition_ = PROPERTIES_AREA_SHOWING_POSITION_RIGHT;

	/** the property UI factory to generate the properties UI */
	protected PropertyUIFactory uiFactory_;


	/**
	 * Constructor: Initialize instance fields
	 * 
	 * @param pd  the property associated with this widget
	 * @param f  the property UI widget factory
	 */	
	public PropertyUIWidgetTree(IPropertyDescriptor pd, IPropertyUIWidgetFactory f) {
		super(pd, f);
	}

	/**
	 * Constructor: Initialize instance fields
	 * 
	 * @param pd  the property associated with this widget
	 * @param f  the property UI widget factory
	 * @param columnNo  the UI columns at which this widget is created
	 */	
	public PropertyUIWidgetTree(IPropertyDescriptor pd, IPropertyUIWidgetFactory f, int columnNo) {
		this(pd, f, columnNo, null);
	}	

	/**
	 * Constructor: Initialize instance fields
	 * 
	 * @param pd  the property associated with this widget
	 * @param f  the property UI widget factory
	 * @param columnNo  the UI columns at which this widget is created
	 * @param info  widget info of this widget
	 */	
	public PropertyUIWidgetTree(IPropertyDescriptor pd, IPropertyUIWidgetFactory f, int columnNo, PropertyUIWidgetInfo info){
		super(pd, f, info);
		ColumnNo_ = columnNo;
	}

	/**
	 * Create the UI controls for this property UI widget.
	 * 
	 * @param parent  the parent of the property UI widget
	 */	
	public void createControl(Composite parent) {
		uiFactory_ = PropertyUIFactory.newInstance(false);
		uiFactory_.isShowAll(false);
		uiFactory_.setIndent(20);
		uiFactory_.setNestedLevel(0);
		uiFactory_.getNestedLayoutInfo().clear();
		uiFactory_.setModificationType(listenerType_);

		createTitle(parent);
		createContainers(parent);
		// Relies on the child order created in createContainers: child 0 is the tree composite,
		// child 1 holds the properties group as its first child.
		createTreeViewer((Composite)sashForm_.getChildren()[0]);
		createPropertyArea((Composite)((Composite)sashForm_.getChildren()[1]).getChildren()[0]);
		
		// initTreeViewer fills treeNodeInfo_, which initSashForm reads. The order of these two
		// calls matters.
		initTreeViewer();
		initSashForm();

		// Disabling is applied after all controls exist, so the child property widgets are covered
		// too.
		if (this.isReadOnly() || !this.isEnabled()) {
			setEnabled(false);
		}
	}

	/**
	 * Create GUI widget label in parent container.
	 * 
	 * Overrides: PropertyUIWidget.createTitle
	 * 
	 * @param parent  the parent of this UI label
	 */	
	protected void createTitle(Composite parent) {
		String title = property_.getDisplayName();
		// Blank or missing display names produce no label at all.
		if (title != null && title.trim().length() > 0) {
			Control label = createWidgetLabel(parent);
			GridData gd = new GridData();
			if (widgetIndent_ > 0) {
				gd.horizontalIndent = widgetIndent_;
			}
			gd.horizontalSpan = ColumnNo_;
			label.setLayoutData(gd);
		}
	}

	/**
	 * Create the sash form with the tree composite and the composite
	 * holding the properties group.
	 */	
	protected void createContainers(Composite parent) {
		int orientation = SWT.HORIZONTAL;
		if (propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM) {
			orientation = SWT.VERTICAL;
		}
		sashForm_ = factory_.createSashForm(parent, orientation);

		Composite treeComposite = factory_.createComposite(sashForm_, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		// In bottom layout, a selectable tree needs a second column for the vertical select
		// buttons.
		if (propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM &&
				((ITreeProperty)property_).isSelectableTree()) {
			layout.numColumns = 2;
		}
		treeComposite.setLayout(layout);
		treeComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite comp = factory_.createComposite(sashForm_, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		if (propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM &&
				((ITreeProperty)property_).isSelectableTree()) {
			layout.numColumns = 2;
		}
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		Group group = factory_.createGroup(comp, SWT.NONE);
		group.setText(PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_PROPERTIES);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/**
	 * Create the tree viewer.
	 */	
	protected void createTreeViewer(Composite treeComposite) {
		IContributionItem[] actions = createTreeViewerActions();
		ToolBarComposite composite = factory_.createToolBarComposite(treeComposite, 
				factory_.getBorderStyle());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (((ITreeProperty)property_).isSelectableTree()) {
			filteredTree_ = new TreePropertyToolBarFilteredCheckboxTreeViewer(composite, SWT.NONE, new NewPatternFilter());
		} else {
			filteredTree_ = new ToolBarFilteredTreeViewer(composite, SWT.NONE, new NewPatternFilter());
		}
		filteredTree_.setBackground(treeComposite.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		treeViewer_ = filteredTree_.getViewer();
		GridData gd = new GridData(GridData.FILL_BOTH);
		treeViewer_.getTree().setLayoutData(gd);
		composite.setControl(filteredTree_);
		composite.addContributionItems(actions);
		if (((ITreeProperty)this.property_).isSelectableTree()) {
			// A filter refresh recreates the tree items, so their check marks must be applied
			// again from the nodes once the refresh job is done.
			filteredTree_.getRefreshJob(). addJobChangeListener(new JobChangeAdapter() {
				public void done(IJobChangeEvent event) {
					performUpdateTreeItemStatus(treeViewer_.getTree().getItems());
				}
			});
		}

		if (((ITreeProperty)this.property_).isSelectableTree()) {
			createSelectButtons(treeComposite);
		}
	}

	/**
	 * Update the checked status of tree items
	 */	
	protected void performUpdateTreeItemStatus(TreeItem[] items) {
		// Recursive over created items only. setChecked is called only where the mark differs from
		// the node, so unchanged items are left alone.
		for (int i = 0; i < items.length; i++) {
			Object data = items[i].getData();
			if (data instanceof INodeProperty) {
				INodeProperty node = (INodeProperty)data;
				if (node != null && node.isSelected() != items[i].getChecked()) {
					items[i].setChecked(node.isSelected());
				}
			}
			performUpdateTreeItemStatus(items[i].getItems());
		}
	}
	
	/**
	 * Returns the toolbar items for this viewer.
	 * Items can be any kind of <code>ContributionItem</code>.
	 * 
	 * @return {@link ContributionItem} items, empty array means no toolbar items
	 */
	protected IContributionItem[] createTreeViewerActions() {
		IAction filterAction = new Action("FilterAction", IAction.AS_CHECK_BOX) { //$NON-NLS-1$
			public void run() {
				performShowFilter(this);
			}
		};
		filterAction.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_TOOLBAR_ENABLE_FILTER_DESC);
		filterAction.setImageDescriptor(Activator.getImageDescriptor("icons/filter_obj.gif")); //$NON-NLS-1$
		
		return new IContributionItem[] {
				new ActionContributionItem(filterAction)
		}; 
	}

	/**
	 * Create select and deselect buttons
	 */
	protected void createSelectButtons(Composite parent) {
		Composite buttonArea = factory_.createComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 1;
		layout.horizontalSpacing = 1;
		buttonArea.setLayout(layout);

		selectAllButton_ = factory_.createButton(buttonArea, PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SELECT_ALL, SWT.PUSH);
		GridData gd1 = new GridData();
		gd1.horizontalAlignment = SWT.FILL;
		selectAllButton_.setLayoutData(gd1);
		selectAllButton_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						performSelectAll(true);
					}
				});
			}
		});
		deselectAllButton_ = factory_.createButton(buttonArea, 
				PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_DESELECT_ALL, SWT.PUSH);
		GridData gd2 = new GridData();
		gd2.horizontalAlignment = SWT.FILL;
		deselectAllButton_.setLayoutData(gd2);
		deselectAllButton_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						performSelectAll(false);
					}
				});
			}
		});

		// Width of the wider of the two buttons, used to size the filler on the properties side.
		filterWidth_ = Math.max(selectAllButton_.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, 
				deselectAllButton_.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		layoutButtonArea();
	}

	/**
	 * Layout the button area
	 */
	protected void layoutButtonArea() {
		Composite buttonArea = selectAllButton_.getParent();
		GridLayout layout = (GridLayout)buttonArea.getLayout();
		// Bottom layout places the buttons in one column beside the tree. Right layout places them
		// side by side below the tree, aligned to the end.
		if (propertiesShowingPosition_ == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM) {
			layout.numColumns = 1;
			GridData gd = new GridData(GridData.FILL_VERTICAL);
			gd.verticalAlignment = GridData.BEGINNING;	
			selectAllButton_.getParent().setLayoutData(gd);
		} else {
			layout.numColumns = 2;
			GridData gd = new GridData();
			gd.horizontalAlignment = GridData.END;
			buttonArea.setLayoutData(gd);
			// even the two buttons
			int width1 = selectAllButton_.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
			int width2 = deselectAllButton_.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
			// The narrower button gets the wider one's width so both buttons match.
			if (width1 > width2) {
				((GridData)deselectAllButton_.getLayoutData()).widthHint = width1;
			} else {
				((GridData)selectAllButton_.getLayoutData()).widthHint = width2;
			}
		}
	}

	/**
	 * Create properties area
	 */
	protected void createPropertyArea(Composite group) {
		propertiesArea_ = factory_.createScrolledComposite(group, SWT.V_SCROLL|SWT.H_SCROLL);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginHeight = 0;
		propertiesArea_.setLayout(layout);
		propertiesArea_.setLayoutData(new GridData(GridData.FILL_BOTH));
		noProperties_ = factory_.createLabel(propertiesArea_, "", SWT.NONE);
		propertiesArea_.setContent(noProperties_);
		
		propertiesArea_.setMinSize(noProperties_.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		if (((ITreeProperty)this.property_).isSelectableTree()) {
			// An invisible button sized like the select buttons fills the second column of the
			// properties side. This keeps the properties area aligned with the tree area when the
			// buttons sit beside the tree.
			Button filler = factory_.createButton(group.getParent(), "", SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment= SWT.FILL;
			filler.setLayoutData(gd);
			filler.setVisible(false);
			// filterWidth_ is set by createSelectButtons, which runs from createTreeViewer before
			// this method. It stays 0 if that has not happened.
			if (filterWidth_ > 0) {
				gd.widthHint = filterWidth_;
			}
		}
	}

	/**
	 * Initialize the sash form
	 */
	protected void initSashForm() {
		// The tree gets about a third of the sash, the properties area the rest.
		sashForm_.setWeights(new int[] {31, 69});
		// When no node has configuration properties, only the tree is shown.
		if (treeNodeInfo_.isEmpty()) {
			sashForm_.setMaximizedControl(sashForm_.getChildren()[0]);
		}
		GridData gridData = new GridData();
		gridData.horizontalAlignment= SWT.FILL;
		gridData.verticalAlignment= SWT.FILL;
		// Above two columns the sash does not grab extra horizontal space. changeColumnNumber
		// follows the same rule.
		if (ColumnNo_ <= 2) {
			gridData.grabExcessHorizontalSpace = true;
		}
		gridData.grabExcessVerticalSpace = true;
        gridData.minimumHeight = 160;
        gridData.minimumWidth = 200;
		if (ColumnNo_ > 1) {
			gridData.horizontalSpan = ColumnNo_;
		}
		if (widgetIndent_ > 0) {
			gridData.horizontalIndent = widgetIndent_;
		}
		sashForm_.setLayoutData(gridData);
		sashForm_.layout(true);
	}

	/**
	 * Initialize the tree viewer input
	 */
	protected void initTreeViewer() {
		treeViewer_.setContentProvider(new TreeElementContentProvider());
		treeViewer_.setLabelProvider(new TreeElementLabelProvider());
		if (((ITreeProperty)this.property_).isSelectableTree()) {
			((CheckboxTreeViewer)treeViewer_).addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(final CheckStateChangedEvent event) {
					performCheckTreeItem(event);
				}
			});
			// the items of a branch are created when it is expanded: they get their check marks then
			treeViewer_.getTree().addTreeListener(new TreeAdapter() {
				public void treeExpanded(TreeEvent event) {
					performUpdateTreeItemStatus(((TreeItem)event.item).getItems());
				}
			});
		}
		treeViewer_.addSelectionChangedListener(new ISelectionChangedListener() {
			/**
			 * Update the selected property UIs
			 */
			public void selectionChanged(final SelectionChangedEvent event) {
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						performSelectTreeItem(event);
					}
				});
			}
		});

		// Node infos must exist before setInput, because the label provider reads them to choose
		// each item's icon.
		buildTreeInfo((ITreeProperty)this.property_);
		treeViewer_.setInput(this.property_);
		performUpdateTreeItemStatus(treeViewer_.getTree().getItems());
		addHoverManager(treeViewer_.getTree(), this.property_.getDescription());
		INodeProperty highlight = null;
		// The first highlighted node found is used. HashMap order is unspecified, so if several
		// are highlighted, any one of them may win.
		for (Map.Entry<INodeProperty, TreeNodeInfo> entry : treeNodeInfo_.entrySet()) {
			INodeProperty key = entry.getKey();
			if (key.isHighLighted()) {
				highlight = key;
				break;
			}
		}
		if (highlight != null) {
			// Collects the node and its INodeProperty ancestors, leaf first, so popping yields the
			// path from the top down.
			Stack<INodeProperty> stack = new Stack<INodeProperty>();

			stack.push(highlight);

			IPropertyDescriptor parent = highlight.getParent();
			while (parent != null) {
				if (parent instanceof INodeProperty) {
					stack.push((INodeProperty)parent);
					parent = parent.getParent();
				} else {
					break;
				}
			}
			// When the root is hidden, the viewer's top elements are the root's children, so the
			// root must not be part of the TreePath.
			if (!((ITreeProperty)this.property_).showRoot()) {
				stack.pop();
			}
			ArrayList<INodeProperty> names = new ArrayList<INodeProperty>();
			while (!stack.empty()) {
				names.add(stack.pop());
			}
			TreePath path = new TreePath(names.toArray(new INodeProperty[names.size()]));
			TreeSelection sel = new TreeSelection(path);
			treeViewer_.setSelection(sel);
			treeViewer_.expandToLevel(sel, 1);
		}
	}

	/**
	 * Handle the tree node check event
	 */
	protected void performCheckTreeItem(CheckStateChangedEvent event) {
		// A disabled node cannot change, so the check mark is reverted to the node's unchanged
		// state.
		INodeProperty node = (INodeProperty)event.getElement();
		if (!node.isEnabled()) {
			((CheckboxTreeViewer)treeViewer_).setChecked(node, !event.getChecked());
		} else {
			//needs to remove the listener before setting the selected flag 
			//as the listener of the node might change the check state
			//of this checkbox tree viewer as the value of the selected property of node is changed 
			node.removePropertyChangeListener(this);
			node.setSelected(event.getChecked());
			node.addPropertyChangeListener(this);
			boolean itemStatus = event.getChecked();
			boolean nodeStatus = node.isSelected();
			// The node may refuse the new selection state. In that case the check mark is put back
			// to match the node and no selection event is fired.
			if (itemStatus == nodeStatus) {
				if (itemStatus) {
					eventSender_.firePropertyUIChange(null, null, PropertyUIChangeBaseEvent.UI_SELECTED);
				} else {
					eventSender_.firePropertyUIChange(null, null, PropertyUIChangeBaseEvent.UI_DESELECTED);
				}
			} else {
				((CheckboxTreeViewer)treeViewer_).setChecked(node, nodeStatus);
			}
		}
	}

	/**
	 * Update the selected property UIs
	 */
	protected void performSelectTreeItem(SelectionChangedEvent event) {
		final TreeItem selected;
		TreeItem[] selectedItems = treeViewer_.getTree().getSelection();
		if (selectedItems.length == 1) {
			selected = selectedItems[0];
		} else {
			selected = null;
		}
		// Status is cleared before switching pages; updateStatus recomputes it for the new node.
		status_ = IStatus.OK;
		errorMessage_ = null;
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				if (selected != null && selected.getData() != null) {
					INodeProperty node = (INodeProperty)selected.getData();
					// Reselecting the node already shown does nothing. Otherwise the highlight
					// moves to the new node before its page is built.
					if (!node.equals(selectedNode_)) {
						if (selectedNode_ != null) {
							selectedNode_.setHighLighted(false);
						}
						node.setHighLighted(true);
						TreeNodeInfo info = treeNodeInfo_.get(node);
						IPropertyGroup pg = null;
						if (info != null) {
							pg = info.getPropertyGroup();
						}
						displayProperties(pg, selectedNode_, node);
						selectedNode_ = node;
						treeViewer_.expandToLevel(node, 1);
					}
				} else {
					if (selectedNode_ != null) {
						selectedNode_.setHighLighted(false);
					}
					displayProperties(null, selectedNode_, null);
					selectedNode_ = null;
				}
			}
		});
	}

	/**
	 * Initialize widget value to property default value.
	 * 
	 * Overrides: PropertyUIWidget.initDefaultValue
	 */	
	public void initDefaultValue() {
		// Intentional no-op
	}

	/**
	 * Get the property value of this widget.
	 *
	 * Overrides: PropertyUIWidget.getWidgetValue
	 *
	 * @return  string (value of this property widget)
	 */	
	public String getWidgetValue() {
		// to override in children
		return null;
	}

	/**
	 * Set the property value of this widget.
	 *
	 * Overrides: PropertyUIWidget.setWidgetValue
	 * 
	 * @param newValue  the new value of this widget
	 */	
	public void setWidgetValue(String newValue) {
		// to override in children
	}

	/** 
	 * Refresh property UI with current property value and validation rules.
	 *
	 * Overrides: PropertyUIWidget.update
	 */	
	public void update() {
		update(0);
	}

	/** 
	 * Refresh property UI with current property value and validation rules.
	 *
	 * Overrides: PropertyUIWidget.update
	 * @param propertyChangeType  the type of the property change
	 */	
	public void update(int propertyChangeType) {
		// Only change types 1 and 2 re-evaluate enablement; all other types are ignored.
		switch (propertyChangeType) {
		case 1:
		case 2:
			if (this.isReadOnly() || !this.isEnabled()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
		}
	}

	/** 
	 * Set this property UI enabled.
	 *
	 * Overrides: PropertyUIWidget.setEnabled
	 * 
	 * @param enabled  true is enabled, false otherwise
	 */	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (propertyUIComposite_ == null || propertyUIComposite_.getUIWidgets() == null) {
			return;
		} else {
			ArrayList<PropertyUIWidget> widgets = propertyUIComposite_.getUIWidgets();
			for (int i = 0; i < widgets.size(); i++) {
				PropertyUIWidget widget = widgets.get(i);
				// Enabling restores each child widget's own enabled state instead of forcing every
				// widget on.
				if (enabled) {
					widget.setEnabled(widget.getProperty().isEnabled());
				} else {
					widget.setEnabled(enabled);
				}
			}
		}
	}

	/**
	 * Set column number used in the UI grid.
	 *
	 * Overrides: PropertyUIWidget.setColumnNo
	 * 
	 * @param newValue  new column number to set to
	 */	
	public void setColumnNo(int newValue) {
		ColumnNo_ = newValue;
	}

	/**
	 * Get UI control widgets.
	 *
	 * Overrides: PropertyUIWidget.getUIControls
	 *
	 * @return  Control[]  array with all controls (widgets) that make up this property UI widget (e.g. label, input field, button).
	 */	
	public Control[] getUIControls() {
		return new Control[] {sashForm_, treeViewer_.getControl()};
	}

	/**
	 * Get tree property UI tree viewer.
	 *
	 * @return  TreeViewer tree viewer
	 */	
	public TreeViewer getTreeViewer() {
		return treeViewer_;
	}

	/**
	 * Get default UI control (widget) that should typically get focus.
	 * 
	 * Overrides: PropertyUIWidget.getDefaultFocusControl
	 * 
	 * @return Control  default control.
	 */	
	public Control getDefaultFocusControl() {
		return treeViewer_.getTree();
	}

	/**
	 * Change the number of grid columns spanned by this widget.
	 * 
	 * Overrides: PropertyUIWidget.changeColumnNumber
	 * 
	 * @param newNumber  new number of grid columns
	 */	
	public void changeColumnNumber(int newNumber) {
		if (newNumber != ColumnNo_) {
			ColumnNo_ = newNumber;
			// change the layout
			GridData gd = (GridData)sashForm_.getLayoutData();
			gd.horizontalSpan = ColumnNo_;
			if (ColumnNo_ > 2) {
				gd.grabExcessHorizontalSpace = false;
			}
		}
	}

	/**
	 * Get validation status of this property UI group
	 * 
	 * Overrides: PropertyUIWidgetProperty.getStatus
	 *
	 * @return  int  validation status, one of Literal: IStatus.ERROR, IStatus.WARNING, IStatus.OK
	 */
	public int getStatus() {
		// A disabled widget always reports OK but keeps status_ as it is. An ERROR already held is
		// returned without rechecking the tree. Otherwise the tree can only raise status_, never
		// lower it.
		if (!this.isEnabled()) {
			//If the widget is not enabled, return IStatus.OK
			//Current status is not changed
			return IStatus.OK;
		} else if (status_ == IStatus.ERROR) {
			return status_;
		}
		INodeProperty root = ((ITreeProperty)this.property_).getRoot();
		if (root != null) {
			ErrorInfo errorInfo = getErrorInfoWithPath(root);
			if (errorInfo != null && status_ < errorInfo.status_) {
				status_ = errorInfo.status_;
				errorMessage_ = errorInfo.message_;
			}
		}
		return status_;
	}
	
	/**
	 * Set the tree node image.  This image is used for all tree nodes except the root.
	 * 
	 * @param newImage  new image for tree node icon
	 */
	public void setTreeNodeImage(Image newImage) {
		if (newImage != null && !newImage.isDisposed()) {
			// Decorated variants of the old image are cached under this widget's hash. They are
			// disposed so getImage rebuilds them from the new image.
			disposeImage(Integer.toHexString(this.hashCode()));
			treeNodeImage_ = newImage;
			treeViewer_.refresh();
		}
	}
	
	/**
	 * Set the tree root node image.  This image is used for the tree root node.
	 * 
	 * @param newImage  new image for tree node icon
	 */
	public void setTreeRootImage(Image newImage) {
		if (newImage != null && !newImage.isDisposed()) {
			disposeImage(Integer.toHexString(((ITreeProperty)property_).getRoot().hashCode()));
			treeRootImage_ = newImage;
			treeViewer_.refresh();
		}
	}

	/** 
	 * Disposes UI widget resources.
	 *
	 * Overrides: PropertyUIWidget.dispose
	 */	
	public void dispose() {
		super.dispose();
		// By default the root image is the same object as the node image. The isDisposed checks
		// prevent disposing it twice.
		if (treeNodeImage_ != null && !treeNodeImage_.isDisposed()) {
			treeNodeImage_.dispose();
		}
		if (treeRootImage_ != null && !treeRootImage_.isDisposed()) {
			treeRootImage_.dispose();
		}
		// dispose stored images
		Enumeration<Image> ims = allocatedImages_.elements();
		while (ims.hasMoreElements()) {
			Image i = ims.nextElement();
			if (!i.isDisposed()) {
				i.dispose();
			}
		}
		if (decorator_ != null) {
			decorator_.dispose();
		}
		if (treeNodeInfo_ != null) {
			Iterator<TreeNodeInfo> iter = treeNodeInfo_.values().iterator();
			while (iter.hasNext()) {
				TreeNodeInfo info = iter.next();
				if (info != null) {
					info.dispose();
				}
			}
		}
		// Detaches this widget from every node it registered on in buildTreeNodeInfo.
		removePropertyChangeListener(((ITreeProperty)property_).getRoot());
		if (propertyUIComposite_ != null) {
			propertyUIComposite_.dispose();
		}
		if (uiFactory_ != null) {
			uiFactory_.dispose();
		}
	}

	/**
	 * remove property change listener recursively
	 */
	protected void removePropertyChangeListener(INodeProperty node) {
		if (node != null) {
			node.removePropertyChangeListener(this);
			INodeProperty[] nodes = node.getChildren();
			if (nodes != null) {
				for (int i = 0; i < nodes.length; i++) {
					removePropertyChangeListener(nodes[i]);
				}
			}
		}
	}

	/**
	 * Disposes the stored icons with the noderId.
	 * If icons are not stored for this noderId, do nothing.
	 */
	protected void disposeImage(String id) {
		// Covers every status an icon can be cached under; statuses outside this list leave their
		// cached images in place.
		int[] keys = new int [] {IStatus.ERROR, IStatus.OK, IStatus.WARNING, IStatus.INFO};
		for (int i = 0; i < keys.length; i++) {
			String key = new StringBuffer(id).append("__").append(keys[i]).toString();
			Image image = allocatedImages_.get(key);
			if (image != null) {
				if (!image.isDisposed()) {
					image.dispose();
				}
				allocatedImages_.remove(key);
			}
		}
	}
	
	/** 
	 * Get current validation message.
	 * 
	 * Overrides: PropertyUIWidgetProperty.getErrorMessage
	 *
	 * @return  String  error message
	 */	
	public String getErrorMessage() {
		return errorMessage_;
	}

	/**
	 * Set the position to show the property UIs
	 * 
	 * @param position  the position to show the properti UIs.
	 */
	public void setPropertiesShowingPosition(int position) {
		this.propertiesShowingPosition_ = position;
		if (position == PROPERTIES_AREA_SHOWING_POSITION_BOTTOM) {
			sashForm_.setOrientation(SWT.VERTICAL);
			Control [] children = sashForm_.getChildren();
			GridLayout layout = (GridLayout)((Composite)children[0]).getLayout();
			layout.numColumns = 2;
			layout = (GridLayout)((Composite)children[1]).getLayout();
			layout.numColumns = 2;
		} else {
			sashForm_.setOrientation(SWT.HORIZONTAL);
			Control [] children = sashForm_.getChildren();
			GridLayout layout = (GridLayout)((Composite)children[0]).getLayout();
			layout.numColumns = 1;
			layout = (GridLayout)((Composite)children[1]).getLayout();
			layout.numColumns = 1;
		}
		if (this.selectAllButton_ != null) {
			layoutButtonArea();
		}
	}

	/**
	 * Set the sashForm_ 's weights
	 *
	 * @param weights  new weights for sashForm_
	 */
	public void setSashFormWeights(int [] weights) {
		this.sashForm_.setWeights(weights);
	}

	/**
	 * Build node information map
	 */
	protected void buildTreeInfo(ITreeProperty treeProperty) {
		INodeProperty root = treeProperty.getRoot();
		if (root != null) {
			buildTreeNodeInfo(root);
		}
	}

	/**
	 * Build node information for a tree node
	 */
	protected TreeNodeInfo buildTreeNodeInfo(INodeProperty node) {
		TreeNodeInfo info = null;
		// Nodes without configuration properties get no info entry and no icon status of their
		// own, but they are still listened to and their children are still visited.
		IPropertyGroup pg = node.createConfigurationProperties();
		if (pg != null) {
			node.applyConfigurationProperties(pg);
			info = new TreeNodeInfo(node);
			treeNodeInfo_.put(node, info);
			
			ErrorInfo errorInfo = new ErrorInfo(IStatus.OK, null);
			info.errorInfo_ = errorInfo;
			// The initial status only marks a missing required value. Warnings appear only after
			// edits on the node's page.
			errorInfo.message_ = checkRequiredForPropertyGroup(pg);
			if (errorInfo.message_ != null) {
				errorInfo.status_ = IStatus.ERROR;
			}
			info.setPropertGroup(pg);
		}
		node.addPropertyChangeListener(this);
		INodeProperty[] children = node.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				buildTreeNodeInfo(children[i]);
			}
		}
		return info;
	}

	/**
	 * Check if there is a required property without any valid value set in this property group.
	 */
	protected String checkRequiredForPropertyGroup(IPropertyGroup pg) {
		// Depth first through nested groups. Returns the message for the first required property
		// without a valid value, or null when every required value is present or the group is
		// null.
		if (pg == null) {
			return null;
		}
		IPropertyDescriptor[] properties = pg.getProperties();
		PropertyUIHelper helper = PropertyUIHelper.instance();
		for (int i = 0; i < properties.length; i++) {
			if (PropertyHelper.isPropertyGroup(properties[i])) {
				String msg = checkRequiredForPropertyGroup((IPropertyGroup)properties[i]);
				if (msg != null) {
					return msg;
				}
			} else {
				if (PropertyUtil.isRequired(properties[i])) {
					if (!helper.validateRequiredProperty(properties[i])) {
						StringBuffer err = new StringBuffer(
								getDisplayString(getWidgetLabel(properties[i], false)));
						err.append(" ");
						err.append(PropertyUIMessages.ERROR_WIZARDS_VALUE_CANNOT_BE_EMPTY);
						return err.toString();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Display property group UI
	 */
	protected void displayProperties(final IPropertyGroup properties, final INodeProperty oldNode, final INodeProperty newNode) {
		BusyIndicator.showWhile(null, new Runnable() {
			public void run() {
				// The previous page is disposed and detached before a new one is built, so the
				// scrolled composite never holds a disposed control.
				if (propertyUIComposite_ != null) {
					propertyUIComposite_.dispose();
					propertyUIComposite_ = null;
					propertiesArea_.setContent(null);
				}
				if (properties == null) {
					Control control = propertiesArea_.getContent();
					if (control != null && !control.equals(noProperties_)) {
						control.dispose();
					}
					propertiesArea_.setContent(noProperties_);
					propertiesArea_.setMinSize(noProperties_.computeSize(SWT.DEFAULT, SWT.DEFAULT));
				} else {
					propertyUIComposite_ = uiFactory_.generatePropertyUI(propertiesArea_, properties);
					// One listener instance is reused for all pages. It is rebound to the node
					// whose page is shown.
					if (propertyUIChangeListener_ == null) {
						propertyUIChangeListener_ = new PropertyUIChangeListenerImpl();
					}
					propertyUIChangeListener_.setTreeNode(newNode);
					propertyUIComposite_.addPropertyUIChangeListener(propertyUIChangeListener_);
					Composite main = propertyUIComposite_.getComposite();
					propertiesArea_.setContent(main);
					// The content is sized to its preferred size, and that size becomes the
					// minimum, so the scroll bars appear once the area is smaller.
					Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					main.setSize(p.x, p.y);
					propertiesArea_.setMinSize(p);
				}
				updateStatus(oldNode, newNode);
			}
		});
	}

	/**
	 * Update the status of the whole property group UI according to the status of each node UI
	 * 
	 * @param oldNode  the node whose property UI was just updated
	 * @param newNode  the node whose property UI will be displayed
	 */
	protected void updateStatus(INodeProperty oldNode, INodeProperty newNode) {
		// Status reflects only the newly shown node. The old node matters only for deciding
		// whether listeners must hear about the change.
		if (oldNode == null && newNode == null) {
			return;
		}
		boolean previousS = true;
		boolean currentS = true;
		int severity = IStatus.OK;
		String message = null;

		if (oldNode != null) {
			TreeNodeInfo oldInfo = treeNodeInfo_.get(oldNode);
			if (oldInfo != null) {
				int status = oldInfo.errorInfo_.status_;
				// A node left in ERROR is rechecked as it is left, because edits on its page may
				// have filled in the required values.
				if (status == IStatus.ERROR) {
					//update the tree item icon
					updateTreeItemsIcon(oldNode, oldInfo);
				}
				if (status != IStatus.OK) {
					previousS = false;
				}
			}
		}
		if (newNode != null) {
			TreeNodeInfo newInfo = treeNodeInfo_.get(newNode);
			if (newInfo != null) {
				// Entering a node rechecks it unless it is already in ERROR, so stale OK or
				// WARNING states are refreshed before display.
				if (newInfo.errorInfo_.status_ != IStatus.ERROR) {
					//update the tree item icon
					updateTreeItemsIcon(newNode, newInfo);
				}
				if (newInfo.errorInfo_.status_ != IStatus.OK) {
					severity = newInfo.errorInfo_.status_;
					message = newInfo.errorInfo_.message_;
					currentS = false;
					
					updateTreeItemsIcon(newNode);
				}
			}
		}
		
		errorMessage_ = message;
		status_ = severity;
		// Listeners are told when the new node is not OK, when OK-ness differs between the old and
		// new node, or when there is no node on one side. Moving between two OK nodes sends
		// nothing.
		if (!currentS || (currentS != previousS) ||
				(newNode == null || oldNode == null)) {
			if (severity == IStatus.OK) {
				sendPropertyUIStatusChangedEvent(null);
			} else {
				sendPropertyUIStatusChangedEvent(
						new Status(severity, "com.ibm.j2c.ui.base", severity, message, null));
			}
		}
	}
	
	/**
	 * Recheck the status of a tree node and update the tree item icons.
	 * 
	 * @param node the node to check
	 * @param nodeInfo the information of the node
	 */
	protected void updateTreeItemsIcon(INodeProperty node, TreeNodeInfo nodeInfo) {
		if (node != null) {
			IPropertyGroup pg = nodeInfo.getPropertyGroup();
			String msg = checkRequiredForPropertyGroup(pg);
			if (msg != null) {
				nodeInfo.errorInfo_.message_ = msg;
				nodeInfo.errorInfo_.status_ = IStatus.ERROR;
			} else {
				// With no missing required value, a remembered warning that still applies outranks
				// OK.
				if (nodeInfo.warning_ != null && !nodeInfo.warning_.isEmpty()) {
					nodeInfo.errorInfo_.status_ = IStatus.WARNING;
					nodeInfo.errorInfo_.message_ = getFirstWarningMessage(nodeInfo.warning_);
				} else {
					nodeInfo.errorInfo_.message_ = null;
					nodeInfo.errorInfo_.status_ = IStatus.OK;	
				}
				updateTreeItemsIcon(node);
			}
		}
	}
	
	/**
	 * Get the first warning message whose property value is unchanged,
	 * removing the warnings that no longer apply.
	 * 
	 * @param warning warnings map
	 * @return first warning message, or <code>null</code> if there is none
	 */
	protected String getFirstWarningMessage(Map<IPropertyDescriptor, WarningInfo> warning) {
		String retMessage = null;
		// Stale keys are collected and removed after the loop. Removing them during the keySet
		// iteration would break the iterator.
		ArrayList<IPropertyDescriptor> removing = new ArrayList<IPropertyDescriptor>(3);
		Iterator<IPropertyDescriptor> iter = warning.keySet().iterator();
		while (iter.hasNext()) {
			IPropertyDescriptor ipd = iter.next();
			// A null entry and a warning whose value has since changed are both dropped. The loop
			// stops at the first warning that still holds, so later keys are neither checked nor
			// removed in this call.
			WarningInfo info = warning.get(ipd);
			if (info == null) {
				removing.add(ipd);
			} else {
				Object pValue = PropertyUtil.getValue(ipd);
				// Null-safe equality in both directions: the warning still applies only while the
				// current value equals the value recorded when the warning was raised, or both are
				// null.
				if ((pValue == null || pValue.equals(info.value_)) &&
						(info.value_ == null || info.value_.equals(pValue))) {
					retMessage = info.message_;
					break;
				} else {
					removing.add(ipd);
				}
			}
		}
		for (int i = 0; i < removing.size(); i++) {
            warning.remove(removing.get(i));
		}
		return retMessage;
	}

	/**
	 * Update the icons of the tree items from the node up to the root.
	 * 
	 * @param node the new node for the property group UI
	 */
	protected void updateTreeItemsIcon(INodeProperty node) {
		Object o = node;
		while (o != null) {
			if (o instanceof INodeProperty) {
				// The property name limits the viewer update to the image, leaving the label text
				// alone. The loop stops at the first parent that is not a node.
				treeViewer_.update(o, new String [] {"org.eclipse.jface.image"});
				o = ((INodeProperty)o).getParent();
			} else {
				break;
			}
		}
	}

	/** 
	 * Set the status of this property UI.
	 * 
	 * @param evt  Property control's event
	 * @param status  new status, one of Literal: IStatus.ERROR, IStatus.WARNING, IStatus.OK
	 * @param errorMessage  error message (translated), can be <code>null</code>  
	 */
	protected void setStatus(PropertyUIChangeEvent evt, int status, String errorMessage) {
		status_ = status;
		errorMessage_ = errorMessage;
		eventSender_.firePropertyUIChange(evt.getOldValue(), evt.getNewValue());
	}

	/** 
	 * Collect the status of the given UI widgets.
	 * 
	 * @param widgets  UI widgets that belong to the current selected property group UI
	 * @param info error information collector
	 */
	protected void checkWidgetsStatus(ArrayList<PropertyUIWidget> widgets, ErrorInfo info) {
		for (int i = 0; i < widgets.size(); i++) {
			PropertyUIWidget w = widgets.get(i);
			int s = w.getStatus();
			if (s == IStatus.ERROR) {
				// An ERROR from any widget ends the scan. Warnings only fill an info that is still
				// OK.
				info.status_ = s;
				info.message_ = w.getErrorMessage();
				break;
			} else if (s != IStatus.OK && info.status_ == IStatus.OK) {
				info.status_ = s;
				info.message_ = w.getErrorMessage();
			}
		}
	}

	/**
	 * Called when the filter button from the toolbar is pressed
	 * 
	 * @param action  the IAction associated with the selected menu item
	 */
	protected void performShowFilter(IAction action) {
		boolean checked = action.isChecked();
		filteredTree_.showFilterTextField(checked);
		if (checked) {
			action.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_TOOLBAR_DISABLE_FILTER_DESC);
		} else {
			action.setToolTipText(PropertyUIMessages.PROPERTY_UI_WIDGETS_TOOLBAR_ENABLE_FILTER_DESC);
		}
	}	

	/**
	 * Called when the select all or deselect all button is pressed
	 * 
	 * @param selected  <code>true</code> if to select all items,
	 * <code>false</code> otherwise
	 */
	protected void performSelectAll(boolean selected) {
		// While a filter is active, only the tree items currently present are affected, so hidden
		// nodes keep their state.
		if (filteredTree_.isFiltered()) {
			ArrayList<TreeItem> items = getSelectableTreeItem();
			for (int i = 0; i < items.size(); i++) {
				TreeItem item = items.get(i);
				INodeProperty node = (INodeProperty)item.getData();
				// Items with null data are placeholders for branches not yet expanded and are
				// skipped.
				if (node != null && node.isSelected() != selected) {
					//needs to remove the listener before setting the selected flag 
					//as the listener of the node might change the check state
					//of this checkbox tree viewer as the value of the selected property of node is changed 
					node.removePropertyChangeListener(this);
					node.setSelected(selected);
					node.addPropertyChangeListener(this);
					// The check mark is set only when the node accepted the new state.
					if (selected == node.isSelected()) {
						item.setChecked(selected);
					}
				}
			}
		} else {
			selectAllNodes(((ITreeProperty)property_).getRoot(), selected, true);
		}
		if (selected) {
			eventSender_.firePropertyUIChange(null, null, PropertyUIChangeBaseEvent.UI_SELECT_ALL);
		} else {
			eventSender_.firePropertyUIChange(null, null, PropertyUIChangeBaseEvent.UI_DESELECT_ALL);
		}
	}	
	
	/**
	 * Get all tree items in this tree.
	 */
	protected ArrayList<TreeItem> getSelectableTreeItem() {
		ArrayList<TreeItem> list = new ArrayList<TreeItem>();
		TreeItem [] items = treeViewer_.getTree().getItems();
		for (int i = 0; i < items.length; i++) {
			list.add(items[i]);
			ArrayList<TreeItem> subList = getDescendantItems(items[i]);
			if (!subList.isEmpty()) {
				list.addAll(subList);
			}
		}
		// As a side effect, the current selection is revealed; if there is none, the first
		// top-level item is selected.
		if (items.length > 0) {
			ISelection selection = new StructuredSelection(items[0].getData());
			if (treeViewer_.getSelection() != null &&
					!treeViewer_.getSelection().isEmpty()) {
				selection = treeViewer_.getSelection();
			}
			treeViewer_.setSelection(selection, true);
		}
		return list;
	}
	
	/** 
	 * Property model detected a change (model change listener implementation).
	 * 
	 * @param evt  Property change event (contains source and type of property change).
	 */	
	public void propertyChange(PropertyChangeEvent evt) {
		// Model events can still arrive after dispose and must not touch disposed controls.
		if (disposed_) {
			return;
		}
		Object prop = evt.getSource();
		if (prop instanceof INodeProperty) {
			if (evt.getPropertyChangeType() == PropertyChangeEvent.NODE_SELECTED) {
				checkTreeItem((INodeProperty)prop, true);
			} else if (evt.getPropertyChangeType() == PropertyChangeEvent.NODE_UNSELECTED) {
				checkTreeItem((INodeProperty)prop, false);
			} else {
				// Any other node change refreshes that node's label and icon.
				treeViewer_.update(prop, null);
			}
		} else {
			super.propertyChange(evt);
		}
	}
	
	/**
	 * Update the checked state of a tree item
	 */
	protected void checkTreeItem(INodeProperty node, boolean checked) {
		// Requests are coalesced: a pending run is cancelled and rescheduled, but the node map is
		// never cleared. Several NODE_SELECTED or NODE_UNSELECTED events within 100 ms therefore
		// end up in one UI-thread pass, and the last value per node wins.
		if (updateJob_ == null) {
			updateJob_ = new CheckTreeItemJob("Update Tree Item");
			updateJob_.setSystem(true);
		} else {
			updateJob_.cancel();
		}
		// Queues the value and restarts the 100 ms delay.
		updateJob_.checkTreeItem(node, new Boolean(checked));
		updateJob_.schedule(100);
	}

	/**
	 * Get all descendant items of this tree item
	 */
	protected ArrayList<TreeItem> getDescendantItems(TreeItem item) {
		ArrayList<TreeItem> list = new ArrayList<TreeItem>();
		TreeItem [] children = item.getItems();
		for (int i = 0; i < children.length; i++) {
			list.add(children[i]);
			ArrayList<TreeItem> subList = getDescendantItems(children[i]);
			if (!subList.isEmpty()) {
				list.addAll(subList);
			}
		}
		return list;
	}

	/**
	 * Select/unselect all nodes under this tree node
	 */
	protected void selectAllNodes(INodeProperty node, boolean selected, boolean updateAllItems) {
		// The listener is detached around setSelected so the node's change event does not schedule
		// a redundant check job. Only the top call refreshes the check marks, once for the whole
		// tree.
		node.removePropertyChangeListener(this);
		node.setSelected(selected);
		node.addPropertyChangeListener(this);
		INodeProperty[] children = node.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				selectAllNodes(children[i], selected, false);
			}
		}
		if (updateAllItems) {
			performUpdateTreeItemStatus(treeViewer_.getTree().getItems());
		}
	}

	/**
	 * Get the error information related to the input node and its all descendants.
	 * If an ERROR status is got, just return the status at once.
	 * @param node the node for which the UI was just updated
	 * 
	 * @return the error information collector
	 */
	protected ErrorInfo getErrorInfoWithPath(INodeProperty node) {
		ErrorInfo retInfo = null;
		TreeNodeInfo info = this.treeNodeInfo_.get(node);
		if (info != null) {
			ErrorInfo errorInfo = info.errorInfo_;
			// A node that reports itself invalid overrides a stored status below ERROR with its
			// own validation message.
			if (errorInfo.status_ != IStatus.ERROR && !node.isValid() &&
					node.getValidationMessage() != null) {
				retInfo = new ErrorInfo(IStatus.ERROR, node.getValidationMessage());
			} else {
				retInfo = new ErrorInfo(errorInfo.status_, errorInfo.message_);
			}
			//update the error messages with the node full path
			if (retInfo.status_ != IStatus.OK) {
				StringBuffer msg = new StringBuffer(retInfo.message_);
				msg.insert(0, "/");
				msg.insert(0, getPath(node));
				retInfo.message_ = msg.toString();
			}
			if (retInfo.status_ == IStatus.ERROR) {
				return retInfo;
			}
		}
		INodeProperty[] children = node.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				ErrorInfo subInfo = getErrorInfoWithPath(children[i]);
				if (retInfo == null) {
					retInfo = subInfo;
				} else  {
					if (subInfo != null && retInfo.status_ < subInfo.status_) {
						retInfo = subInfo;
					}
				}
				if (retInfo != null && retInfo.status_ == IStatus.ERROR) {
					return retInfo;
				}
			}
		}
		return retInfo;
	}
	
	/**
	 * Get the error information related to the input node and its all descendants.
	 * If an ERROR status is got, just return the status at once.
	 * @param node the node for which the UI was just updated
	 * 
	 * @return the error information collector
	 */
	protected ErrorInfo getErrorInfo(INodeProperty node) {
		// Returns the stored ErrorInfo instance, not a copy, and stops at the first ERROR found.
		// IStatus severities grow with badness (OK 0, INFO 1, WARNING 2, ERROR 4), so "<" keeps
		// the worse status. Nodes without info contribute only through their children.
		TreeNodeInfo info = treeNodeInfo_.get(node);
		ErrorInfo errorInfo = null;
		if (info != null) {
			errorInfo = info.errorInfo_;
			if (errorInfo.status_ == IStatus.ERROR) {
				return errorInfo;
			}
		}
		INodeProperty[] children = node.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				ErrorInfo subInfo = getErrorInfo(children[i]);
				if (errorInfo == null) {
					errorInfo = subInfo;
				} else  {
					if (subInfo != null && errorInfo.status_ < subInfo.status_) {
						errorInfo = subInfo;
					}
				}
				if (errorInfo != null && errorInfo.status_ == IStatus.ERROR) {
					return errorInfo;
				}
			}
		}
		return errorInfo;
	}

	/**
	 * Get the node full path
	 */
	protected String getPath(INodeProperty node) {
		// Builds the path from the top INodeProperty down, joined by "/". A parent that is not an
		// INodeProperty ends the path.
		StringBuffer path = new StringBuffer(node.getDisplayName());
		IPropertyDescriptor parent = node.getParent();
		if (parent != null && parent instanceof INodeProperty) {
			path.insert(0, "/");
			path.insert(0, getPath((INodeProperty)parent));
		}
		return path.toString();
	}	

	/**
	 * Decorates the UI widget with an image at the specified position.
	 *
	 * Overrides: PropertyUIWidgetProperty.decorateUIWidget
	 *
	 * @param image  image to use as decoration around the UI widget.
	 * @param position  position of the decoration.
	 * @param hoverHelp  hover help text, null disables hover help.
	 * @param action  action command when the decoration is clicked.
	 */	
	public void decorateUIWidget(Image image, int position, String hoverHelp, Runnable action) {
		if (super.decorator_ == null) {
			// Created lazily around the tree. All later decorations reuse it.
			super.decorator_ = new PropertyUIWidgetDecorator(sashForm_, treeViewer_.getTree());
		}
		super.decorator_.setOffset(1, 1); //offset the tree border width
		super.decorator_.decorateUIWidget(image, position, hoverHelp, true, action);
	}

	/**
	 * Implementation for the Content Provider
	 */
	protected class TreeElementContentProvider implements ITreeContentProvider {
		/**
		 * A top-level ITreeProperty yields just the root when showRoot is set, otherwise the
		 * root's children. Unknown elements and missing children give an empty array.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof ArrayList) {
				return ((ArrayList)parentElement).toArray();
			} else {
				Object [] nodes = null;
				if (parentElement instanceof INodeProperty) {
					nodes = ((INodeProperty)parentElement).getChildren();
					if (nodes != null) {
						return nodes;
					}
				} else if (parentElement instanceof ITreeProperty) {
					ITreeProperty tree = (ITreeProperty)parentElement;
					INodeProperty node = tree.getRoot();
					if (node != null) {
						if (tree.showRoot()) {
							nodes = new Object[] {node};
							return nodes;
						}
						nodes = node.getChildren();
						if (nodes != null) {
							return nodes;
						}
					}
				}
				return new Object[0];
			}
		}

		/**
		 * No parent is reported; paths for selection are built explicitly as TreePaths in
		 * initTreeViewer.
		 */
		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			// Builds the child array just to test whether it is empty.
			if (getChildren(element).length > 0) {
				return true;
			}
			return false;
		}

		public Object[] getElements(Object inputElement) {
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
		}
	}

	/**
	 * Implementation for the Label Provider
	 */
	protected class TreeElementLabelProvider extends LabelProvider {
		public Image getImage(Object element) {
			if (element instanceof INodeProperty) {
				return getImage((INodeProperty)element);
			} else {
				return null;
			}
		}
		
		public Image getImage(INodeProperty node) {
			int status = IStatus.OK;
			// The icon shows the worst status among the node and all its descendants, not only the
			// node itself.
			ErrorInfo errorInfo = PropertyUIWidgetTree.this.getErrorInfo(node);
			if (errorInfo != null) {
				status = PropertyUIWidgetTree.this.getErrorInfo(node).status_;
			}
			boolean isRoot = node.equals(((ITreeProperty)PropertyUIWidgetTree.this.property_).getRoot());
			
			// keys match the ids used by setTreeNodeImage and setTreeRootImage
			StringBuffer key;
			// Cache key is the hex hash code followed by "__" and the numeric severity. For
			// example, a root whose hash is 0x1f3a in ERROR (IStatus.ERROR is 4) gives "1f3a__4".
			// Non-root nodes share one key per status, based on this widget's hash. These ids are
			// the ones disposeImage clears when a base image is replaced.
			if (isRoot) {
				key = new StringBuffer(Integer.toHexString(node.hashCode()));
			} else {
				key = new StringBuffer(Integer.toHexString(PropertyUIWidgetTree.this.hashCode()));
			}
			key.append("__").append(status);

			Image im = allocatedImages_.get(key.toString());
			if (im != null) {
				return im;
			}
			if (isRoot) {
				im = decorator_.decorateImage(treeRootImage_, new Integer(status));
			} else {
				im = decorator_.decorateImage(treeNodeImage_, new Integer(status));
			}
			// Decorated images are created once per key and kept until dispose or until
			// disposeImage removes them.
			allocatedImages_.put(key.toString(), im);
			return im;
		}
		
		public String getText(Object element) {
			if (element instanceof INodeProperty) {
				return ((INodeProperty)element).getDisplayName();
			} else {
				return "";
			}
		}
	}

	/**
	 * Class to check the status of properties
	 */
	protected class PropertyUIChangeListenerImpl implements IPropertyUIChangeListener, IPropertyUIStatusChangedListener {
		protected TreeNodeInfo nodeInfo_;
		
		public PropertyUIChangeListenerImpl() {
		}

		public void setTreeNode(INodeProperty node) {
			nodeInfo_ = treeNodeInfo_.get(node);
		}
		
		public void propertyUIChange(PropertyUIChangeEvent evt) {
			if (!(evt.getSource() instanceof PropertyUIWidget)) {
				return;
			}
			// Warnings (non-OK, non-ERROR statuses with a message) are remembered per property
			// together with the value that caused them. This lets the node keep showing a warning
			// after the widget that raised it reports OK, as long as that value is unchanged.
			Map<IPropertyDescriptor, WarningInfo> unSolvedPropertyValues = nodeInfo_.warning_;
			PropertyUIWidget widget = (PropertyUIWidget)evt.getSource();
			IPropertyDescriptor ipd = widget.getProperty();
			int oldStatus = nodeInfo_.errorInfo_.status_;
			int status = widget.getStatus();
			String errMsg = null;
			if (status != IStatus.OK) {
				errMsg = widget.getErrorMessage();
			}
			nodeInfo_.errorInfo_.status_ = status;
			nodeInfo_.errorInfo_.message_ = errMsg;
			
			if (unSolvedPropertyValues == null) {
				if (status != IStatus.OK && status != IStatus.ERROR &&
						errMsg != null && errMsg.length() > 0) {
					unSolvedPropertyValues = new HashMap<IPropertyDescriptor, WarningInfo>();
					WarningInfo warningInfo = new WarningInfo(PropertyUtil.getValue(ipd), errMsg);
					unSolvedPropertyValues.put(ipd, warningInfo);
					nodeInfo_.warning_ = unSolvedPropertyValues;					
				}
			} else {
				WarningInfo warningInfo = unSolvedPropertyValues.get(ipd);
				if (warningInfo == null) {
					if (status != IStatus.OK && status != IStatus.ERROR &&
							errMsg != null && errMsg.length() > 0) {
						warningInfo = new WarningInfo(PropertyUtil.getValue(ipd), errMsg);
						unSolvedPropertyValues.put(ipd, warningInfo);
					}
				} else if (status != IStatus.OK && status != IStatus.ERROR) {
					warningInfo.value_ = PropertyUtil.getValue(ipd);
					warningInfo.message_ = errMsg;
				} else if (status != IStatus.ERROR) {
					unSolvedPropertyValues.remove(ipd);
				}
			}
			// The widget itself is OK but other remembered warnings of this node may still apply.
			// The first of those that still holds becomes the node status.
			if (status == IStatus.OK && nodeInfo_.warning_ != null &&
					!nodeInfo_.warning_.isEmpty()) {
				nodeInfo_.errorInfo_.message_ = errMsg = getFirstWarningMessage(nodeInfo_.warning_);
				if (nodeInfo_.errorInfo_.message_ != null) {
					status = nodeInfo_.errorInfo_.status_ = IStatus.WARNING;
				} else {
					status = nodeInfo_.errorInfo_.status_ = IStatus.OK;
				}
			}
			// Merges the status of every widget on the page into the node info. A widget in ERROR
			// takes over; otherwise the first non-OK widget counts only while the collected status
			// is still OK.
			if (status != IStatus.ERROR) {
				checkWidgetsStatus(propertyUIComposite_.getUIWidgets(), nodeInfo_.errorInfo_);
				status = nodeInfo_.errorInfo_.status_;
				errMsg = nodeInfo_.errorInfo_.message_;
			}
			// Parent icons reflect the worst status of their descendants, so a change must refresh
			// every ancestor up to the root.
			if (status != oldStatus) {
				//refresh the tree item icons up to the root
				updateTreeItemsIcon(selectedNode_);
			}
			setStatus(evt, status, errMsg);
		}

		public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt) {
			IStatus status = evt.getStatus();
			sendPropertyUIStatusChangedEvent(status);
		}
	}

	/**
	 * Class to store node and node properties information 
	 */
	protected class TreeNodeInfo implements IPropertyChangeListener {
		protected ErrorInfo errorInfo_;
		protected INodeProperty node_;
		protected Map<IPropertyDescriptor, WarningInfo> warning_;
		protected IPropertyGroup propertygroup_;

		public TreeNodeInfo(INodeProperty node) {
			node_ = node;
		}

		public void propertyChange(final PropertyChangeEvent evt) {
			// Only value changes trigger a recheck. These may arrive off the UI thread, and the
			// recheck updates tree icons, so it is moved onto the display thread.
			if (evt.getPropertyChangeType() == PropertyChangeEvent.VALUE_CHANGE) {
				if (Display.getCurrent() != null) { //UI thread
					handlePropertyValueChange(evt);
				} else {
					Display.getDefault().asyncExec(new Runnable() {
						public void run() {
							handlePropertyValueChange(evt);
						}
					});
				}
			}
		}
		
		protected void handlePropertyValueChange(final PropertyChangeEvent evt) {
			int oldStatus = errorInfo_.status_;
			// Precedence is a missing required value (ERROR), then a still valid remembered
			// warning (WARNING), then OK.
			String msg = checkRequiredForPropertyGroup(propertygroup_);
			if (msg != null) {
				errorInfo_.message_ = msg;
				errorInfo_.status_ = IStatus.ERROR;
			} else if (warning_ != null){
				msg = getFirstWarningMessage(warning_);
				if (msg != null) {
					errorInfo_.message_ = msg;
					errorInfo_.status_ = IStatus.WARNING;
				} else {
					errorInfo_.reset();
				}
			} else {
				errorInfo_.reset();
			}
			if (oldStatus != errorInfo_.status_) {
				updateTreeItemsIcon(node_);
			}
		}

		public void addPropertyChangeListener(IPropertyGroup pg) {
			IPropertyDescriptor [] properties = pg.getProperties();
			for (int i = 0; i < properties.length; i++) {
				if (PropertyHelper.isPropertyGroup(properties[i])) {
					addPropertyChangeListener((IPropertyGroup)properties[i]);
				} else {
					properties[i].addPropertyChangeListener(this);
				}
			}
		}
		
		public void removePropertyChangeListener(IPropertyGroup pg) {
			IPropertyDescriptor [] properties = pg.getProperties();
			for (int i = 0; i < properties.length; i++) {
				if (PropertyHelper.isPropertyGroup(properties[i])) {
					removePropertyChangeListener((IPropertyGroup)properties[i]);
				} else {
					properties[i].removePropertyChangeListener(this);
				}
			}
		}
		
		public void dispose() {
			if (propertygroup_ != null) {
				removePropertyChangeListener(propertygroup_);
			}
		}

		public void setPropertGroup(IPropertyGroup pg) {
			// Listeners are removed from the old group first, so replacing a group never leaves
			// this info registered twice or on stale properties.
			if (propertygroup_ != null) {
				removePropertyChangeListener(propertygroup_);
			}
			this.propertygroup_ = pg;
			if (pg != null) {
				addPropertyChangeListener(propertygroup_);
			}
		}

		public IPropertyGroup getPropertyGroup() {
			return propertygroup_;
		}
	}

	/**
	 * Class to store error status and message
	 */
	protected class ErrorInfo {
		protected String message_;
		protected int status_;

		public ErrorInfo(int status, String message) {
			message_ = message;
			status_ = status;
		}

		public void reset() {
			message_ = null;
			status_ = IStatus.OK;
		}
	}

	/**
	 * Class to store warning message and value
	 */	
	protected class WarningInfo {
		protected String message_;
		protected Object value_;

		public WarningInfo(Object value, String message) {
			message_ = message;
			value_ = value;
		}
	}
	
	/**
	 * Class to update the check state of tree items
	 */
	protected class CheckTreeItemJob extends WorkbenchJob {
		protected Hashtable<INodeProperty, Boolean> itemMap_ = new Hashtable<INodeProperty, Boolean>();
		
		public CheckTreeItemJob(String name) {
			super(name);
		}
		
		public void checkTreeItem(INodeProperty node, Boolean value) {
			itemMap_.put(node, value);
		}
		
		public IStatus runInUIThread(final IProgressMonitor monitor) {
			// The job runs on a 100 ms delay and can fire after the widget is gone. It must not
			// touch a disposed tree.
			if (treeViewer_.getControl().isDisposed()) {
				return Status.CANCEL_STATUS;
			}
			final IStatus[] status = new IStatus[1];
			BusyIndicator.showWhile(null, new Runnable() {
				public void run() {
					status[0] = performCheckTreeItem(monitor, treeViewer_.getTree().getItems());
				}
			});
			return status[0];
		}
		
		/**
		 * Walks the created tree items depth first. It applies and removes each pending entry
		 * whose node has an item. Entries without a matching item stay in the map for a later run.
		 * An item with null data is skipped together with its children, because its subtree has
		 * not been built yet.
		 */
		protected IStatus performCheckTreeItem(IProgressMonitor monitor, TreeItem [] items) {
			for (int i = 0; i < items.length; i++) {
				Object data = items[i].getData();
				if (data != null) {
					Boolean value = itemMap_.get(data);
					if (value != null) {
						items[i].setChecked(value.booleanValue());
						itemMap_.remove(data);
					}
					// Cancellation is checked per item, so a reschedule from checkTreeItem stops
					// the walk early. The unapplied entries stay in the map for the next run.
					if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					} else {
						IStatus status = performCheckTreeItem(monitor, items[i].getItems());
						if (!status.isOK()) {
							return status;
						}
					}
				}
			}
			return Status.OK_STATUS;
		}
	}
}
