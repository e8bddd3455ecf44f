package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for a PropertyUI.
 */
public abstract class PropertyUIWizardBasePage extends WizardPage {
	/**
	 * The <code>PropertyUIWizardBasePage</code> constructor. It takes the page's name.  A subclass of 
	 * <code>PropertyUIWizardBasePage</code> provides all other information.
	 * <p>
	 * 
	 * @param name
	 *            The page's name that can be used by the 
	 * 			  wizard page dialog to see which wizard this page is shown in.
	 */
	public PropertyUIWizardBasePage(String name) {
		super(name);
		}

	/**
	 * @see WizardPage
	 */
	public void createControl(Composite parent) {
		IPropertyUIWidgetFactory factory = PropertyUIFactory.instance().getUIFactory();

		container_ = factory.createPropertyUIScrollableComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		container_.setLayout(new GridLayout());
		container_.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create the wizard page contents
		Composite contents = createContents(factory, container_);
		if (contents == null) {
			contents = factory.createComposite(container_, SWT.NULL);
			contents.setLayout(new GridLayout());
			contents.setLayoutData(new GridData(GridData.FILL_BOTH));
		}
		container_.setContent(contents);	
		
		// set container help contextId (applied to the whole panel, not individual fields)
		String f1ID = getPageContainerHelpContextID();
		if (f1ID != null && !f1ID.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(container_, f1ID);			
		}

		setControl(container_);
	}

	/**
	 * Return the container help context ID. 
	 * <p>
	 *
	 * @return null (Subclasses may override this method to add container help contextId.)
	 */
	protected String getPageContainerHelpContextID() {
		return null;
	}
	
	/**
	 * Indicates whether a message has been set on this wizard page.
	 * <p>
	 *
	 * @return <code>true</code> if a message has been set.
	 */
	public boolean hasMessage() {
		return hasMessage_;
	}

	/** 
	 * Gets the value of the first opens attribute.
	 * <p>
	 *
	 * @return <code>true</code> the page was already opened and the contents were not validated.
	 */
	public boolean firstOpens() {
		return FirstOpens_;
	}

	/**
	 * @param newValue
	 *           The value to set. When <code>true</code>, the page is ready to display for the first 
	 *           time and the contents in the page are being validated.
	 */
	public void firstOpens(boolean newValue) {
		Control control = getControl();
		if (control == null) {
			return;
		}
		// make sure the page is not disposed and is visible.
		if (control.isDisposed() || !control.isVisible()) {
			return;
		}
		
		FirstOpens_ = newValue;
	}

	/**
	 * A dynamic wizard page may be modified and contents stored.  If it has been modified, this will return <code>true</code>.
	 * <p>
	 *
	 * @return <code>true</code> The wizard page has been modified.
	 */
	public boolean isModified() {
		return isModified_;
	}

	/**
	 * When set, the wizard page is modified.
	 * <p>
	 *
	 * @param newValue The value to set.
	 */
	public void isModified(boolean newValue) {
		isModified_ = newValue;
	}

	/**
	 * Reflows the page.
	 * <p>
	 *
	 */
	public void pageContainerReflow() {
		container_.reflow(true);
	}

	/**
	 * @see WizardPage
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && FirstOpens_) {
			setErrorMessage(null);
			setMessage(null);
			
			// this is required to move the focus from the scrollable composite to a widget
			setFocusToWidget();
		}
	}
	/**
	 * Set the focus to the first widget
	 */
	public void setFocusToWidget() {
	}
	/**
	 * Subclasses should override this method to create the wizard page's content.
	 * <p>
	 * 
	 * @param factory
	 *            The factory that should be used to create the different widgets.
	 * @param parent
	 *            The parent composite of the wizard page.
	 * @return The components created by this method.
	 */
	public abstract Composite createContents(IPropertyUIWidgetFactory factory, Composite parent);

	/**
	 *  The scrollable composite on this wizard page.
	 */
	protected PropertyUIScrollableComposite container_;

	/**
	 *  This field will remain true until the page's contents have been validated when the page is first shown.
	 */
	protected boolean FirstOpens_ = true;

	/**
	 *  This field stores the status of the <code>PropertyUIWizardBasePage</code>. 
	 *  If <code>false</code>, then the data contained in its PropertyUIComposite has not been stored.
	 */
	protected boolean isModified_ = true;
	
	/*
	 * This field stores the status of <code>PropertyUIWizardBasePage</code>. If the message on
	 * the page has been set, this will be <code>true</code>.
	 */
	protected boolean hasMessage_;
}
