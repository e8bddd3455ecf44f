package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

import java.util.ArrayList;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Base class for a WizardPage. This page contains a PropertyUIComposite.
 */
public abstract class PropertyUIWizardDynamicPage extends PropertyUIWizardBasePage implements
		IPropertyUIChangeListener, IPropertyUIStatusChangedListener {

	/**
	 * The <code>PropertyUIWizardDynamicPage</code> constructor. It takes the page's name.
	 * This wizard page has one <code>PropertyUIComposite</code> contained in it.
	 * <p>
	 *
	 * @param name
	 * 			The page's name that can be used by the wizard page dialog
	 * 			to see which wizard this page is shown in.
	 * @see WizardPage
	 */
	public PropertyUIWizardDynamicPage(String name) {
		super(name);
	}

	/**
	 * Indicates that the user has changed the value of a component on this page.
	 * <p>
	 * 
	 * @param evt
	 *            The change event that contains data about the different components.
	 */
	public void propertyUIChange(PropertyUIChangeEvent evt) {
		// Events from sources other than PropertyUIWidget are ignored.
		if (!(evt.getSource() instanceof PropertyUIWidget)) {
			return;
		}
		PropertyUIWidget uiWidget = (PropertyUIWidget) evt.getSource();
		int status = uiWidget.getStatus();

		// A non-error change revalidates every widget, so an error still present in another widget
		// keeps the page incomplete.
		if ((status != IStatus.ERROR)) { // not an ERROR
			// validate widgets and set the page complete as needed
			// This handles a case where the user has made an invalid change but picks another widget.
			setPageComplete(determinePageCompletion());
		}
		else {
			// handles case when this function is called from the propertyUIStatusChanged event.
			setErrorMessage(uiWidget.getErrorMessage()); 
			setPageComplete(false);
		}

		// The page is marked modified even when the change left it in error.
		isModified(true);
	}

	/**
	 * Indicates that the status of a component on this page has changed.
	 * <p>
	 * 
	 * @param evt
	 *            The status change event that contains the different status data.
	 */
	public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt) {
		if (!(evt.getSource() instanceof PropertyUIWidget)) {
			return;
		}
		IStatus severMsg = evt.getStatus();
		// A null status is handled like a plain change: the page is just revalidated.
		if (severMsg != null) {
			String errMsg = severMsg.getMessage();
			int severity = severMsg.getSeverity();
			if (severity == IStatus.ERROR) { // an error message
				setErrorMessage(errMsg);
				setPageComplete(false);
			} 
			else { // either an info or warning message
				// check to see if the page is complete
				setPageComplete(determinePageCompletion());

				// For OK nothing is shown here; determinePageCompletion has already cleared stale
				// messages if the page is valid.
				if (severity != IStatus.OK) { // an INFO or WARNING has occurred
					if (getErrorMessage() != null) {
						// clear all previous error messages
						setErrorMessage(null);
					}
					// Any severity other than OK, INFO or ERROR is shown as a warning.
					setMessage(errMsg, severity == IStatus.INFO ? WizardPage.INFORMATION : WizardPage.WARNING);
				}
			}
		} 
		else { // no status info
			// validate widgets and set the page complete as needed
			// This handles a case where the user has made an invalid change but picks another widget.
			setPageComplete(determinePageCompletion());
		}
	}
	
	/**
	 * Determines the page's completion by validating its widgets, clearing stale messages when valid.
	 * <p>
	 * 
	 * @return <code>true</code> if no widget is in error.
	 */
	public boolean determinePageCompletion() {
		// This is reset before validating, so only a message set during this pass keeps getMessage
		// from being cleared below.
		hasMessage_ = false;
		boolean valid = validateWidgets(getUIWidgets(), true);
		if (valid) {
			if (getErrorMessage() != null) { 
				setErrorMessage(null);	
			}
			if (!hasMessage_ && getMessage() != null ) { 
				setMessage(null);
			}
		}
		return valid;
	}

	/**
	 * Validates the wizard page widgets and optionally shows their messages on the page.
	 * <p>
	 * 
	 * @param widgets
	 *            The widgets that need to be validated.
	 * @param setMessage
	 *            If <code>true</code>, the widgets' messages are set on the page.
	 * @return <code>true</code> if no widget is in error.
	 */
	public boolean validateWidgets(ArrayList widgets, boolean setMessage) {
		// A page with no composite yet has no widgets, and counts as valid.
		if (widgets == null) {
			return true;
		}
		for (int i = 0; i < widgets.size(); i++) {
			PropertyUIWidget uiWidget = (PropertyUIWidget) widgets.get(i);
			int status = uiWidget.getStatus();

			// The first INFO or WARNING in widget order wins. The first ERROR stops the scan and
			// also sets the error message, even if an info or warning was already shown.
			switch (status) {
			case IStatus.INFO: // an INFORMATION
				if ((!hasMessage_) && setMessage) {
					setMessage(uiWidget.getErrorMessage(), WizardPage.INFORMATION);
					hasMessage_ = true;
				}
				break;
			case IStatus.WARNING: // a WARNING
				if ((!hasMessage_) && setMessage) {
					setMessage(uiWidget.getErrorMessage(), WizardPage.WARNING);
					hasMessage_ = true;
				}
				break;
			case IStatus.ERROR: // an ERROR
				if (setMessage) {
					setErrorMessage(uiWidget.getErrorMessage());
				}
				return false;
			default: // OK
				break;
			}
		}
		return true;
	}

	/**
	 * Return all of a dynamic wizard page's <code>PropertyUIWidgets</code>. 
	 * <p>
	 * 
	 * @return An <code>ArrayList</code> All PropertyUIWidgets in the wizard page.
	 */
	public ArrayList getUIWidgets() {
		if (uiComposite_ != null) {
			return uiComposite_.getUIWidgets();
		}
		return null;
	}

	/**
	 * Dispose of all contained widgets created in this page. 
	 * <p>
	 *
	 */
	public void dispose() {
		super.dispose();

		if (uiComposite_ != null) {
			uiComposite_.dispose();
		}
	}

	/**
	 * Set the focus to the first widget that can take the focus
	 */
	public void setFocusToWidget() {
		ArrayList uiWidgets = getUIWidgets();
		if (uiWidgets == null) {
			return;
		}
		for (int i = 0; i < uiWidgets.size(); i++) {
			PropertyUIWidget uiWidget = (PropertyUIWidget) uiWidgets.get(i);
			// Stops at the first widget that accepts focus.
			if (uiWidget.setFocus()) {
				break;
			}
		}
	}

	/**
	 *  This field contains the entire widget container's information.
	 */
	protected PropertyUIComposite uiComposite_;
}
