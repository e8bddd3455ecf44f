package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.NewProjectExtensionPointInfo;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * This class is used to create new wizards.
 */
public class NewProjectWizard extends Wizard implements INewWizard {
	/**
	 * Creates a new NewProjectWizard.
	 * <p>
	 * 
	 * @param extInfo
	 *            The extension point info.
	 */
	public NewProjectWizard(NewProjectExtensionPointInfo extInfo) {
		setForcePreviousAndNextButtons(true);
		extInfo_ = extInfo;
	}

	/**
	 * Add pages to this wizard.
	 * <p>
	 */
	public void addPages() {
		ProjectTypePage_ = new NewProjectWizard_ProjectTypePage(
				"com.ibm.propertygroup.ui.wizards.NewProjectWizard_ProjectTypePage");
		ProjectTypePage_.setProjectName(projectName_);
		addPage(ProjectTypePage_);
	}

	/**
	 * This method is called when the user clicks on the finish button.
	 * <p>
	 * 
	 * @return If <code>true</code> indicates to close the wizard dialog.
	 */
	public boolean performFinish() {
		IWizardNode wizardNode = ProjectTypePage_.getSelectedNode();
		if (wizardNode == null) {
			return true;
		}

		IWizard wizard = wizardNode.getWizard();
		if (wizard == null) {
			return true;
		}

		projectName_ = ProjectTypePage_.selectedProject_.getAccessor().getProject(wizard, getShell());

		return true;
	}

	/**
	 * Initializes the wizard's default page image and window title.
	 * <p>
	 * 
	 * @param desktop
	 *            The active <code>IWorkbench</code>.
	 * @param selection
	 *            The active <code>IStructuredSelection</code>.
	 */
	public void init(IWorkbench desktop, IStructuredSelection selection) {
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("icons/source_prjct_wiz.gif"));

		setWindowTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_NEW_SPROJECT);
	}

	/**
	 * Gets the created project name.
	 * <p>
	 * 
	 * @return The name of the created project or <code>null</code> if project was not created.
	 */
	public String getProjectName() {
		return projectName_;
	}

	/**
	 * Defines the project name.
	 * <p>
	 * 
	 * @param projectName
	 *            The name of the project being created.
	 */
	public void setProjectName(String projectName) {
		projectName_ = projectName;
	}

	/*
	 * The current Wizard page
	 */
	NewProjectWizard_ProjectTypePage ProjectTypePage_;

	/*
	 * The project name
	 */
	private String projectName_;

	/*
	 * The extension point info
	 */
	NewProjectExtensionPointInfo extInfo_;
}
