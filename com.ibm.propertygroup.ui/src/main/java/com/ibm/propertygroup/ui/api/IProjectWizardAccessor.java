package com.ibm.propertygroup.ui.api;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.widgets.Shell;

/**
 * Gets and sets the project of a wizard.
 *
 */
public interface IProjectWizardAccessor {

	public String getProject(IWizard wizard, Shell shell);

	public void setProject(IWizard wizard, Shell shell, String selection);

}
