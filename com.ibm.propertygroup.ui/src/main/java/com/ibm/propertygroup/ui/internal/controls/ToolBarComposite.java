package com.ibm.propertygroup.ui.internal.controls;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A composite with a toolbar above a control. The control is created with
 * this composite as its parent and set with {@link #setControl(Control)};
 * the toolbar items are added with {@link #addContributionItems(IContributionItem[])}.
 */
public class ToolBarComposite extends Composite {

	/** the manager of the toolbar*/
	protected ToolBarManager toolBarManager_;

	/** the control below the toolbar*/
	protected Control control_;

	/**
	 * Constructor
	 * 
	 * @param parent  the parent composite
	 * @param style  the style of this composite
	 */
	public ToolBarComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		setLayout(layout);

		toolBarManager_ = new ToolBarManager(SWT.FLAT);
		toolBarManager_.createControl(this).setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolBarManager_.dispose();
			}
		});
	}

	/**
	 * Sets the control shown below the toolbar.
	 * 
	 * @param control  the control, a child of this composite
	 */
	public void setControl(Control control) {
		control_ = control;
		control_.setLayoutData(new GridData(GridData.FILL_BOTH));
		layout(true);
	}

	/**
	 * Adds items to the toolbar.
	 * 
	 * @param items  the toolbar items, any kind of <code>ContributionItem</code>
	 */
	public void addContributionItems(IContributionItem[] items) {
		for (int i = 0; i < items.length; i++) {
			toolBarManager_.add(items[i]);
		}
		toolBarManager_.update(true);
		layout(true);
	}
}
