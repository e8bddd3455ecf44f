package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

/**
 * This class is used to create a new file using the
 * <code>WizardNewFileCreationPage</code>.
 */
public class NewPlatformFileWizard extends Wizard implements INewWizard {

	/**
	 * Creates a new NewPlatformFileWizard
	 * <p>
	 * 
	 * @param path
	 *            A default path.
	 * @param exts
	 *            The file extensions to display.
	 */
	public NewPlatformFileWizard(String path, String[] exts) {
		filePath_ = path;
		exts_ = exts;
	}

	/**
	 * Adds pages to this wizard.
	 * <p>
	 */
	public void addPages() {
		newFilePage_ = new WizardNewFileCreationPage(
				"com.ibm.propertygroup.ui.internal.wizards.NewPlatformFileWizard", new StructuredSelection()) {
			// Runs on every change to the name or container field, so the checks below must stay
			// cheap and must not throw.
			protected boolean validatePage() {
				// checks to see if the file is valid
				String fileName = getFileName();
				IPath fullPath = getContainerFullPath();

				// With no container or name yet, the base page supplies its own message, so any
				// stale message set here is cleared first.
				if ((fullPath == null) || (fullPath.isEmpty()) || (fileName == null) || (fileName.length() <= 0)) {
					setErrorMessage(null);
					return super.validatePage();
				}

				if (fileName.lastIndexOf('.') != -1) {
					String ext = fileName.substring(fileName.lastIndexOf('.') + 1);

					// check to see if the extension exists valid
					if ((exts_ == null) || (exts_.length <= 0)) {
						// A null ext means the extension is accepted. With no extensions
						// configured, any extension passes, and a name ending in "." yields an
						// empty ext that only an empty entry could match.
						ext = null;
					} else {
						for (int i = 0; i < exts_.length; i++) {
							// Case is ignored, so "report.XML" passes when exts_ holds "xml".
							if (ext.equalsIgnoreCase(exts_[i])) {
								ext = null;
								break;
							}
						}
					}

					if (ext != null) {
						setErrorMessage(
								NLS.bind(PropertyUIMessages.ERROR_WIZARDS_INVALID_FILE_EXTENSIONS, PropertyUIHelper
										.instance().getDisplayString(new ArrayList(Arrays.asList(exts_)).toString())));
						return false;
					}
				} else {
					// add default file extension
					fileName = addDefaultExtension(fileName);
				}

				fullPath = fullPath.append(fileName);

				// checking against workspace resource
				if (ResourcesPlugin.getWorkspace().getRoot().getFile(fullPath).exists()) {
					setErrorMessage(NLS.bind(PropertyUIMessages.ERROR_WIZARDS_FILE_EXISTS,
							PropertyUIHelper.instance().getDisplayString(fullPath.toString())));
					return false;
				}

				// check to see if the resolved file already exists on disk
				URI uri = URI.createPlatformResourceURI(fullPath.toString());
				if (uri != null) {
					try {
						URL url = FileLocator.resolve(new URL(uri.toString()));
						if (url != null) {
							IPath path = new Path(url.getFile());
							if (path.toFile().exists()) {
								setErrorMessage(NLS.bind(PropertyUIMessages.ERROR_WIZARDS_FILE_EXISTS, 
										PropertyUIHelper.instance().getDisplayString(fullPath.toString())));
								return false;
							}
						}

					} catch (Exception e) {
						// do nothing if url resolve fails
					}
				}
				
				setErrorMessage(null);
				return super.validatePage();
			}
		};
		newFilePage_.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_NEW_FILE);
		newFilePage_.setDescription(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_NEW_FILE_DESC);

		// get the default container
		if ((filePath_ == null) || (filePath_.length() <= 0)) {
			// Without a default path, the container comes from the first element of the workbench
			// selection.
			IStructuredSelection selection = getCurrentSelection();
			if ((selection != null) && (!selection.isEmpty())) {
				// only the first selected element is considered
				Iterator it = selection.iterator();
				if (it.hasNext()) {
					Object object = it.next();
					IResource selectedResource = null;

					if (object instanceof IResource) {
						selectedResource = (IResource) object;
					} else if (object instanceof IAdaptable) {
						selectedResource = ((IAdaptable) object).getAdapter(IResource.class);
					}

					if (selectedResource != null) {
						// A selected file stands for its parent folder.
						if (selectedResource.getType() == IResource.FILE) {
							selectedResource = selectedResource.getParent();
						}

						// Inaccessible containers, such as closed projects, are skipped and leave
						// the container field empty.
						if (selectedResource.isAccessible()) {
							newFilePage_.setContainerFullPath(selectedResource.getFullPath());
						}
					}
				}
			}
		} else {
			IPath path = new Path(filePath_);
			IFile file = null;

			// A leading slash or backslash marks a workspace-relative path; anything else is taken
			// as a file-system location, which may map to no workspace file.
			if (filePath_.startsWith("/") || filePath_.startsWith("\\")) {
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			} else {
				file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			}

			if (file != null) {
				String fileName = file.getName();

				if (fileName.lastIndexOf('.') == -1) {
					fileName = addDefaultExtension(fileName);
				}

				newFilePage_.setFileName(fileName);
				newFilePage_.setContainerFullPath(file.getParent().getFullPath());
			}
		}

		addPage(newFilePage_);
	}

	/**
	 * This method is called when the user clicks on the finish button.
	 * <p>
	 * 
	 * @return If <code>true</code> indicates to close the wizard dialog.
	 */
	public boolean performFinish() {
		boolean performedOK = false;

		// The extension is appended here too, since validatePage only checks the extended name and
		// does not store it on the page.
		String fileName = newFilePage_.getFileName();
		if (fileName.lastIndexOf('.') == -1) {
			newFilePage_.setFileName(addDefaultExtension(fileName));
		}

		// creates the file
		file_ = newFilePage_.createNewFile();
		// A null file leaves the wizard open.
		if (file_ != null) {
			performedOK = true;
		}

		return performedOK;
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
		setDefaultPageImageDescriptor(Activator.getImageDescriptor("icons/newfile_wiz.gif"));

		setWindowTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_NEW_TITLE);
	}

	/**
	 * Grabs the currently selected resource.
	 * <p>
	 * 
	 * @return A <code>IStructuredSelection</code> containing the currently selected resource or
	 *         <code>null</code> if none.
	 */
	protected IStructuredSelection getCurrentSelection() {
		IStructuredSelection selection = null;

		IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			ISelection windowSelection = window.getSelectionService().getSelection();
			if (windowSelection instanceof IStructuredSelection) {
				selection = (IStructuredSelection) windowSelection;
			}
		}

		return selection;
	}

	/*
	 * Adds default extension
	 * 
	 * @param fileName	The filename
	 * 
	 * @return The filename with the default extension
	 */
	protected String addDefaultExtension(String fileName) {
		// The first configured extension is the default; with none configured the name is returned
		// unchanged.
		if ((exts_ != null) && (exts_.length > 0)) {
			StringBuffer name = new StringBuffer(fileName);
			name.append(".").append(exts_[0]);
			return name.toString();
		}

		return fileName;
	}

	/**
	 * Gets the file created from the wizard.
	 * <p>
	 * 
	 * @return The <code>IFile</code>.
	 */
	public IFile getFile() {
		return file_;
	}

	protected WizardNewFileCreationPage newFilePage_;
	protected String filePath_;
	protected String[] exts_;
	protected IFile file_;
}
