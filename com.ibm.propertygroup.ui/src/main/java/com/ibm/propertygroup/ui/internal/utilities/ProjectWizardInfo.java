package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.wizard.IWizard;

/**
 * Contains information that was contributed for a projectWizard 
 * extension.
 **/
public class ProjectWizardInfo {
	/**
	 * The IProjectWizardAccessor.
	 **/
	private IProjectWizardAccessor  accessor_;
	/**
	 * The IConfigurationElement associated with this contribution.
	 **/
	private IConfigurationElement configElement_;
	/**
	 * The displayName.
	 **/
	private String displayName_;
	/**
	 * The contributed wizard class name.
	 **/
	private String wizardClass_;

	/**
	 * Returns the IProjectWizardAccessor associated with this contribution.
	 * @return The IProjectWizardAccessor associated with this contribution.
	 **/
	public IProjectWizardAccessor getAccessor() {
		return accessor_;
	}

	/**
	 * Returns the IConfigurationElement associated with this contribution.
	 * @return The IConfigurationElement associated with this contribution.
	 **/
	public IConfigurationElement getConfigurationElement() {
		return configElement_;
	}

	/**
	 * Returns the displayName contributed.
	 * @return the displayName contributed.
	 **/
	public String getDisplayName() {
		return displayName_;
	}

	/**
	 * Returns the IWizard.
	 * @return The IWizard.
	 * @throws CoreException
	**/
	public IWizard getWizard() throws CoreException {
		return (IWizard) configElement_.createExecutableExtension("className");
	}

	/**
	 * Returns the contributed classname.
	 * @return The contributed classname.
	**/
	public String getWizardClass() {
		return wizardClass_;
	}

	/**
	 * Sets the IProjectWizardAccessor for this contribution.
	 * @param newValue The IProjectWizardAccessor for this contribution.
	**/
	public void setAccessor(IProjectWizardAccessor newValue) {
		accessor_ = newValue;
	}

	/**
	 * Sets the IConfigurationElement associated with this contribution.
	 * @param newValue The IConfigurationElement associated with this
	 * contribution.
	**/
	public void setConfigurationElement(IConfigurationElement newValue) {
		configElement_ = newValue;
	}

	/**
	 * Sets the displayName contributed
	 * @param newValue the displayName contributed.
	**/
	public void setDisplayName(String newValue) {
		displayName_ = newValue;
	}

	/**
	 * Sets the contributed classname.
	 * @param newValue The contributed classname.
	**/
	public void setWizardClass(String newValue) {
		wizardClass_ = newValue;
	}

}
