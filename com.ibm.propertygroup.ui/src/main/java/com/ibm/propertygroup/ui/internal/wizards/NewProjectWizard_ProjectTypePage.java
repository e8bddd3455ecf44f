package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.ProjectWizardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This wizard page lets the user choose the type of project to create.
 */
public class NewProjectWizard_ProjectTypePage extends PropertyUIWizardSelectionPage {
	
	/**
	 * Creates a new NewProjectWizard_ProjectTypePage.
	 * <p>
	 * 
	 * @param name
	 *            The name of the page.
	 */
	public NewProjectWizard_ProjectTypePage(String name) {
		super(name);

		setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_NEW_SPROJECT);
		setDescription(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_NEW_SPROJECT_DESC);

		// Nodes are cached by wizard class name, so choosing a project again reuses the same node,
		// and with it the wizard and its pages, instead of building new ones.
		nodes_ = new HashMap();
	}

	/**
	 * This method will create the page controls.
	 * <p>
	 * 
	 * @param factory
	 *            The widget factory.
	 * @param parent
	 *            The parent composite.
	 * @return The created control.
	 */
	public Composite createContents(IPropertyUIWidgetFactory factory, Composite parent) {
		Composite composite = factory.createComposite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 8;

		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The array keeps the list order, so an index in the list widget below equals an index
		// into projectInfo_.
		ArrayList projects = ((NewProjectWizard) getWizard()).extInfo_.getProjectsInfo();
		projectInfo_ = new ProjectWizardInfo[projects.size()];
		projects.toArray(projectInfo_);

		// if the number projects is less than a 7, use radio buttons
		if (projects.size() < 7) {
			for (int i = 0; i < projectInfo_.length; i++) {
				final ProjectWizardInfo info = projectInfo_[i];

				Button button = factory.createButton(composite, SWT.RADIO);
				button.setText(info.getDisplayName());
				button.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent evt) {
						selectedProject_ = info;
						selectWizard(selectedProject_);
					}
				});

				// The first project is preselected so that a node exists before the user clicks
				// anything. With no projects nothing is selected, and getNextPage returns null.
				if (i == 0) {
					button.setSelection(true);
					selectedProject_ = info;
					selectWizard(selectedProject_);
				}
			}
		}

		// use a list widget
		else {
			factory.createLabel(composite, PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_PROJECTS, SWT.WRAP);

			final List list = factory.createList(composite, SWT.SINGLE | factory.getBorderStyle() | SWT.H_SCROLL | SWT.V_SCROLL);
			GridData gd = new GridData(GridData.FILL_BOTH);
			list.setLayoutData(gd);

			for (int i = 0; i < projectInfo_.length; i++) {
				list.add(projectInfo_[i].getDisplayName());

				if (i == 0) {
					list.select(i);
					selectedProject_ = projectInfo_[i];
					selectWizard(selectedProject_);
				}
			}

			list.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The list items were added in projectInfo_ order, so the selection index maps
					// straight into the array.
					selectedProject_ = projectInfo_[list.getSelectionIndex()];
					selectWizard(selectedProject_);
				}
			});
		}
		
		// set the help contextId
        NewProjectWizard wizard = (NewProjectWizard)getWizard(); 
        // The same help context ID goes on both the page composite and its parent.
        if (wizard.extInfo_ != null) {
	        String infoPopHelpContextid = wizard.extInfo_.getHelpContextID();
	        IWorkbenchHelpSystem whs = PlatformUI.getWorkbench().getHelpSystem();
	        whs.setHelp(composite, infoPopHelpContextid);
			whs.setHelp(parent, infoPopHelpContextid);
        }

		return composite;
	}

	/*
	 * Selects the wizard node for the specified project, creating it if needed.
	 * <p>
	 * 
	 * @param projectInfo
	 *            The project extension point info.
	 */
	private void selectWizard(ProjectWizardInfo projectInfo) {
		// Two projects with the same wizard class share one node, and that node keeps the
		// ProjectWizardInfo of whichever was selected first.
		String name = projectInfo.getWizardClass();

		IWizardNode node = (IWizardNode) nodes_.get(name);
		if (node == null) {
			node = new PropertyUIWizardNode(getShell(), projectInfo);
			nodes_.put(name, node);
		}

		setSelectedNode(node);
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

	/**
	 * This method will determine the wizard pages being added to the current page.
	 * <p>
	 * 
	 * @return The next wizard page or <code>null</code> if there is no
	 *         next page.
	 */
	public IWizardPage getNextPage() {
		IWizardNode selectedNode = getSelectedNode();
		if (selectedNode == null) {
			return null;
		}

		// Once the node's wizard has pages, isContentCreated is true, so addPages below runs at
		// most once for each node.
		boolean isCreated = selectedNode.isContentCreated();
		IWizard wizard = selectedNode.getWizard();
		// if no wizard has been selected, there is no next page to return
		if (wizard == null) {
			// The node is left in nodes_ with no wizard, so selecting the project again retries
			// creating the wizard.
			setSelectedNode(null);
			return null;
		}

		if (!isCreated) {
			wizard.addPages();
		}

		return wizard.getStartingPage();
	}

	/**
	 * Sets the visibility state of this page.
	 * <p>
	 * 
	 * @param visible
	 *            If <code>true</code> then the page will become visible.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);

		// When the user leaves this page, the selected wizard gets a project name that does not
		// yet exist in the workspace.
		if (!visible) {
			IWizardNode selectedNode = getSelectedNode();
			if (selectedNode != null) {
				if ((this.projectName_ != null) && (projectName_.length() > 0)) {
					IWizard wizard = selectedNode.getWizard();
					int suffix = 1;
					IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
					IProject project = root.getProject(projectName_);
					StringBuffer newProjectName = new StringBuffer(projectName_);
					// The suffix is always appended to the base name, not to the last try. For
					// example, if "proj" and "proj1" exist, the name becomes "proj2".
					while (project.exists()) {
						newProjectName = new StringBuffer(projectName_);
						newProjectName.append(suffix);
						suffix++;
						project = root.getProject(newProjectName.toString());
					}
					selectedProject_.getAccessor().setProject(wizard, getShell(), newProjectName.toString());
				}
			}
		}
	}

	/*
	 * holds the different nodes for the wizard
	 */
	private HashMap nodes_;

	/*
	 * The project name defined by the new project wizard
	 */
	private String projectName_;

	/*
	 * The project information
	 */
	ProjectWizardInfo[] projectInfo_;
	
	/*
	 * The selected project
	 */
	ProjectWizardInfo selectedProject_;
}
