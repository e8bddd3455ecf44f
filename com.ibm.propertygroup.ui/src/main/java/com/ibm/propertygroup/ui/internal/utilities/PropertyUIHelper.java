package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ISingleTypedProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.ITreeProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.api.IAbstractPropertyInputExtension;
import com.ibm.propertygroup.ui.api.IPropertyInputExtension;
import com.ibm.propertygroup.ui.api.IPropertyValueContributor;
import com.ibm.propertygroup.ui.dialogs.XSDTypeSearchDialog;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.wizards.NewPlatformFileWizard;
import com.ibm.propertygroup.ui.internal.wizards.NewProjectWizard;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.internal.ui.wizards.NewPackageCreationWizard;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaElementSorter;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jdt.ui.StandardJavaElementContentProvider;
import org.eclipse.jdt.ui.wizards.NewPackageWizardPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A Helper for the IBM Property Group UI Editor.
 * 
 */
public class PropertyUIHelper {
    /**
     * There is one shared instance, created on the first call to instance(). The default folder
     * location is therefore shared by every caller that uses it.
     */
    private static PropertyUIHelper helper_ = null;
    private String defaultFolderLocation_;
    
    public static PropertyUIHelper instance() {
        if (helper_ == null) {
            helper_ = new PropertyUIHelper();
        }
        return helper_;
    }
    
    /**
     * Get the file extensions for use in a FileDialog filter.
     * 
     * @param exts the file extensions
     * 
     * @return the file extensions for use in a FileDialog filter.
     */
    public String[] getFileExtensions(String[] exts) {
        String[] extensions = null;
        // A null or empty input returns null. Otherwise all patterns go into one entry so that a
        // single filter matches every extension: {"xml", "xsd"} gives {"*.xml;*.xsd"}.
        if (exts != null && exts.length > 0) {
            extensions = new String[1];
            StringBuffer tmp = new StringBuffer("*." + exts[0]); //$NON-NLS-1$
            
            for (int i = 1; i < exts.length; i++) {
                tmp.append(";*."); //$NON-NLS-1$
                tmp.append(exts[i]);
            }
            extensions[0] = tmp.toString();
        }
        return extensions;
    }
    
    /**
     * Gets the Project Selection Dialog so a user can pick a Java Project.
     *
     * @param shell The Shell to attach the dialog to.
     * @param rootResource The root resource to get projects from, if <code>null</code>
     *               projects from the entire workspace will be used.
     * 
     * @return an Java Project selection dialog.
     */
    public ElementTreeSelectionDialog getProjectSelectionDialog(Shell shell, IResource rootResource) {
        
        StandardJavaElementContentProvider provider = new StandardJavaElementContentProvider();
        ILabelProvider labelProvider = new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT);
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell, labelProvider,
                provider);
        dialog.setSorter(new JavaElementSorter());
        dialog.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_PROJECT_FSELECTION);
        dialog.setMessage(PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_SPROJECT);
        // Only Java projects pass the filter, so the tree shows projects and nothing below them.
        dialog.addFilter(new ViewerFilter() {
            public boolean select(Viewer viewer, Object parent, Object element) {
                if (element instanceof IJavaProject) {
                    return true;
                }
                return false;
            }
        });
        
        // A null root shows the Java model of the whole workspace.
        if (rootResource == null) {
            dialog.setInput(JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()));
        } else {
            dialog.setInput(JavaCore.create(rootResource));
        }
        
        return dialog;
    }
    
    public SelectionDialog getPackageSelectionDialog(Shell shell, IPackageFragmentRoot pkgRoot) {
        
        IJavaElement[] packages = null;
        // A missing root or a model error gives an empty list, but the dialog is still returned.
        try {
            if (pkgRoot != null)
                packages = pkgRoot.getChildren();
        } catch (JavaModelException e) {
        }
        if (packages == null) {
            packages = new IJavaElement[0];
        }
        
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell,
                new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
        // Package names are matched case-sensitively.
        dialog.setIgnoreCase(false);
        dialog.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_PSELECTION);
        dialog.setMessage(PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_STPACKAGE);
        dialog.setEmptyListMessage(""); //$NON-NLS-1$
        dialog.setElements(packages);
        
        return dialog;
    }
    
    /**
     * Get the package fragment root from the given source folder.
     * 
     * @param sourceFolder the source folder represented as a String.
     * 
     * @return the package fragment root.
     */
    public IPackageFragmentRoot getPackageRootFromString(String sourceFolder) {
        IResource resource = null;
        Path sourceFolderPath = new Path(sourceFolder);
        Object project = null;
        
        // A single segment is taken as a project name and anything longer as a folder path. For
        // example "MyProj" gives the project and "/MyProj/src" gives the folder. The returned root
        // may be null.
        if (sourceFolderPath.segmentCount() == 1) {
            project = ResourcesPlugin.getWorkspace().getRoot().getProject(sourceFolder);
        } else {
            project = ResourcesPlugin.getWorkspace().getRoot().getFolder(sourceFolderPath);
        }
        
        Object[] containerInfo = getContainerInfo(project);
        
        return (IPackageFragmentRoot) containerInfo[0];
    }
    
    /**
     * Get container information from the given object.
     * 
     * @param sel the object to get container information.
     * 
     * @return an Object[] containing:
     *            <p>
     *            index 0: <code>IPackageFragmentRoot</code>
     *            <p>
     *            index 1: source folder as a <code>String</code>
     *            <p>
     *            index 2: package as a <code>String</code>
     * 
     */
    public Object[] getContainerInfo(Object sel) {
        // The result always has three entries, each null when it cannot be resolved. A structured
        // selection always gives three nulls, because its element lookup returns null. Objects
        // that are neither a selection nor a resource give the same.
        Object[] result = new Object[3];
        // init with values from selection
        IJavaElement elem = null;
        
        if (sel instanceof IStructuredSelection)
            elem = getInitialJavaElement((IStructuredSelection) sel);
        else if (sel instanceof IResource)
            elem = getInitialJavaElement((IResource) sel);
        
        IPackageFragmentRoot initRoot = null;
        IPackageFragment initPackage = null;
        
        if (elem != null) {
            initRoot = (IPackageFragmentRoot) elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
            
            // An archive root cannot serve as a source folder, so the first source root of the
            // project is used instead.
            if (initRoot == null || initRoot.isArchive()) {
                IJavaProject jproject = elem.getJavaProject();
                try {
                    // This is reset so that an archive root found above is not kept when the
                    // project has no source root or the model lookup fails.
                    initRoot = null;
                    IPackageFragmentRoot[] roots = jproject.getPackageFragmentRoots();
                    for (int i = 0; i < roots.length; i++) {
                        if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE) {
                            initRoot = roots[i];
                            break;
                        }
                    }
                } catch (JavaModelException e) {
                    // do nothing if we fail set initial root to null
                }
                if (initRoot == null)
                    initRoot = jproject.getPackageFragmentRoot(""); //$NON-NLS-1$
            }
            
            // The package comes from elem's own ancestry, independently of the root chosen above.
            initPackage = (IPackageFragment) elem.getAncestor(IJavaElement.PACKAGE_FRAGMENT);
        }
        result[0] = initRoot;
        
        // set source folder text
        if (initRoot != null) {
            // This is the absolute workspace path, for example "/MyProj/src".
            result[1] = initRoot.getPath().makeAbsolute().toString();
        } else {
            result[1] = null;
        }
        // set package text
        if (initPackage != null) {
            result[2] = initPackage.getElementName();
        } else {
            result[2] = null;
        }
        
        return result;
    }
    
    /**
     * Selections are not resolved to java elements; always returns <code>null</code>.
     * 
     * @param selection the current selection
     * 
     * @return <code>null</code>
     */
    protected IJavaElement getInitialJavaElement(IStructuredSelection selection) {
        IJavaElement jelem = null;
        return jelem;
    }
    
    /**
     * Return the selected element as a java element, if appropriate.
     * 
     * @param resource the current selection
     * 
     * @return the selection as an java element
     */
    protected IJavaElement getInitialJavaElement(IResource resource) {
        // The fallbacks are tried in order: the resource or its nearest Java ancestor, then the
        // active editor's input, then the only project if the workspace has exactly one. With none
        // or several projects the result stays null.
        IJavaElement javaElementFromResource = getJavaElementFromResource(resource);
        if (javaElementFromResource == null) {
            IEditorInput input = getEditorInputBasedOnActiveWorkbenchPart();
            if (input != null) {
                IResource res = input.getAdapter(IResource.class);
                if (res != null) {
                    javaElementFromResource = getJavaElementFromResource(res);
                }
            }
        }
        
        if (javaElementFromResource == null) {
            IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
            if (projects.length == 1) {
                javaElementFromResource = JavaCore.create(projects[0]);
            }
        }
        
        return javaElementFromResource;
    }
    
    /**
     * Returns the java element of the resource itself or, if it has none, of
     * the first of its parents that adapts to a java element, up to the project.
     * 
     * @param resource the resource element
     * 
     * @return a Java Element
     */
    protected IJavaElement getJavaElementFromResource(IResource resource) {
        IJavaElement jelem = null;
        if (resource != null) {
            int elementType = resource.getType();
            
            // The workspace root never yields an element. Other resources walk up through their
            // parents until one adapts or a project is reached.
            if (elementType != IResource.ROOT) {
                
                jelem = resource.getAdapter(IJavaElement.class);
                while (jelem == null && (resource.getType() != IResource.PROJECT)) {
                    resource = resource.getParent();
                    if (resource != null) {
                        jelem = resource.getAdapter(IJavaElement.class);
                    }
                }
                
                // If no ancestor adapts, the last resource reached, normally the project, is
                // turned into a Java element directly.
                if (jelem == null) {
                    jelem = JavaCore.create(resource);
                }
            }
        }
        return jelem;
    }
    
    /**
     * This always returns null here, so the editor-input fallback only has an effect in an
     * overriding subclass.
     */
    protected IEditorInput getEditorInputBasedOnActiveWorkbenchPart() {
        IEditorInput input = null;
        
        return input;
    }
    
    /**
     * Get Total Number of Properties.
     * 
     * input: 
     *      1) a property group
     *      2) expert flag, that distinguishes between all and visible properties
     *      3) starting no of properties
     * output: 
     *      4) complete no of properties as int
     */
    public int getNumberOfProperties(IPropertyGroup properties, boolean showExpert, int no) {
        // no is a starting count that the group's total is added to; pass 0 for a plain count.
        IPropertyDescriptor[] props = properties.getProperties();
        no = no + getNumberOfProperties(props, showExpert);
        return no;
    }
    
    /**
     * Counts the UI supported, non hidden properties of the descriptor; expert
     * properties are only counted if showExpert is set.
     */
    public int getNumberOfProperties(IPropertyDescriptor ipd, boolean showExpert) {
        // A group counts its contents, never itself. A leaf counts 1 only if it is UI supported
        // and not hidden, and also either showExpert is set or it is not expert. Example: four
        // visible properties, one of them expert, give 4 with showExpert and 3 without.
        if (PropertyHelper.isPropertyGroup(ipd)) {
            return getNumberOfProperties((IPropertyGroup) ipd, showExpert, 0);
        } else if (PropertyUIFactory.instance(false).isUISupportedProperty(ipd)
                && !PropertyUtil.isHidden(ipd)) {
            if (showExpert) {
                return 1;
            } else {
                if (!PropertyUtil.isExpert(ipd))
                    return 1;
            }
        }
        return 0;
    }
    
    
    /**
     * Sums up the number of properties of all given descriptors.
     */
    public int getNumberOfProperties(IPropertyDescriptor[] ipds, boolean showExpert) {
        int no = 0;
        for (int i = 0; i < ipds.length; i++) {
            no = no + getNumberOfProperties(ipds[i], showExpert);
        }
        
        return no;
    }
    
    /**
     * A property group is treated as nested if number of non hidden
     * and non expert properties is > 0, otherwise
     * all properties of the group will be defined as expert.
     * @param propertyGroup
     * @param isSubGroup
     * 
     * @return a boolean array:
     *         boolean[0]: true if the group contains expert properties, otherwise false
     *         boolean[1]: true if a sub group mixes expert and non-expert properties
     */
    public boolean[] checkExpertInPropertyGroup(IPropertyGroup propertyGroup, boolean isSubGroup) {
        // Nested layout groups, empty groups and groups that count no properties even with experts
        // included are skipped. A group whose counted properties are all expert (no == 0, size >
        // 0) only sets status[0]. A group where some but not all are expert, for example size 4
        // and no 1, is checked recursively.
        boolean[] status = new boolean[2];
        IPropertyDescriptor[] properties = propertyGroup.getProperties();
        
        for (int i = 0; i < properties.length; i++) {
            IPropertyDescriptor ipd = properties[i];
            if (PropertyHelper.isSingleTypedProperty(ipd)) {
                // For single typed properties the expert flag is read from the property type, not
                // through PropertyUtil.
                if (((ISingleTypedProperty) ipd).getPropertyType().isExpert()) {
                    status[0] = true;
                }
            } else if (PropertyHelper.isTreeProperty(ipd)) {
                if (((ITreeProperty) ipd).isExpert()) {
                    status[0] = true;
                }
            } else if (PropertyHelper.isTableProperty(ipd)) {
                if (((ITableProperty) ipd).isExpert()) {
                    status[0] = true;
                }
            } else if (PropertyHelper.isPropertyGroup(ipd)) {
                IPropertyGroup bpg = (IPropertyGroup) ipd;
                // ignore groups that are nested layouts
                if ("com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(bpg.getID())) { //$NON-NLS-1$
                    continue;
                }
                if (bpg.getProperties() == null || bpg.getProperties().length < 1) {
                    // ignore empty groups
                    continue;
                }
                int size = getNumberOfProperties(bpg, true, 0);
                if (size == 0) {
                    // ignore groups that only contain hidden properties
                    continue;
                }
                
                int no = getNumberOfProperties(bpg, false, 0);
                if (no < 1) {
                    status[0] = true;
                } else if (no != size) {
                    boolean[] subStatus = checkExpertInPropertyGroup(bpg, true);
                    if (subStatus[0]) {
                        status[1] = true;
                        status[0] = true;
                        // Stopping here loses nothing: both flags are already true and the loop
                        // can only ever set flags, never clear them.
                        break;
                    }
                }
            }
        }
        
        return status;
    }
    
    
    /**
     * Browse for a File
     * 
     * @param shell The shell that the dialog should be attached to
     * @param exts the file extensions to be filtered on
     * @param mustExist true if the file selected must exist
     * 
     * @return the selected file
     */
    public String browseFile(Shell shell, String[] exts, boolean mustExist) {
        int style = SWT.PRIMARY_MODAL | SWT.SINGLE;
        // OPEN is used when the file must exist and SAVE when a new name may be typed. open()
        // returns null on cancel.
        if (mustExist) {
            style = style | SWT.OPEN;
        } else {
            style = style | SWT.SAVE;
        }
        FileDialog fDialog = new FileDialog(shell, style);
        
        if (exts != null && exts.length > 0) {
            fDialog.setFilterExtensions(getFileExtensions(exts));
        }
        String res = fDialog.open();
        
        return res;
    }
    
    /**
     * Browse for a File in the Platform
     * 
     * @param shell The shell that the dialog should be attached to
     * @param defaultPath the default path
     * @param exts the file extensions to be filtered on
     * 
     * @return the selected file
     */
    public IFile browsePlatformFile(Shell shell, String defaultPath, final String[] exts) {
        ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,
                new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());
        dialog.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_FILE_SELECTION);
        dialog.setMessage(PropertyUIMessages.PROPERTY_UI_WIZARDS_DESC_SELECT_FILE);
        
        if (defaultPath != null && defaultPath.length() > 0) {
            // The handle is only used as an initial selection; the file need not exist.
            IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(defaultPath));
            if (file != null) {
                dialog.setInitialSelection(file);
            }
        }
        dialog.setAllowMultiple(false);
        // Folders and projects are always shown so the tree can be expanded. A file is shown only
        // if its extension equals one of exts, ignoring case. A file without an extension is never
        // shown. exts must not be null, and an empty array hides every file.
        dialog.addFilter(new ViewerFilter() {
            public boolean select(Viewer viewer, Object parent, Object element) {
                if (element instanceof IFile) {
                    IFile file = (IFile) element;
                    for (int i = 0; i < exts.length; i++) {
                        if (exts[i].equalsIgnoreCase(file.getFileExtension())) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
        });
        dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
        // Only a selected file is returned; cancelling or choosing a container gives null.
        if (dialog.open() == ElementTreeSelectionDialog.OK) {
            Object result = dialog.getFirstResult();
            if (result instanceof IFile) {
                return (IFile) result;
            }
        }
        
        return null;
    }
    
    /**
     * Browse for a File in the Platform
     * 
     * @param shell The shell that the dialog should be attached to
     * @param defaultPath the default path
     * @param exts the file extensions to be filtered on
     * 
     * @return the selected file
     */
    public String browsePlatformFileAsString(Shell shell, String defaultPath, final String[] exts) {
        
        IFile file = browsePlatformFile(shell, defaultPath, exts);
        
        if (file != null) {
            return file.getFullPath().toString();
        } else {
            return null;
        }
        
    }
    
    /**
     * Browse for a folder
     * 
     * @param shell The Shell that the dialog should be attached to
     * @param lastSelection The last set selected item
     * @param desc The suggested description
     * 
     * @return The selected folder
     */
    public String browseFolder(Shell shell, String lastSelection, String desc) {
        String value = null;
        
        DirectoryDialog dialog = new DirectoryDialog(shell);
        dialog.setMessage(desc);
        
        if (lastSelection != null && lastSelection.length() > 0) {
            dialog.setFilterPath(lastSelection);
        }
        
        String selectedDirectory = dialog.open();
        
        // An empty path from the dialog is treated like a cancel and gives null.
        if (selectedDirectory != null && selectedDirectory.length() > 0) {
            value = selectedDirectory;
        }
        return value;
    }
    
    /**
     * Browse for a Java Project.
     * 
     * @param shell The shell to attach the dialog to
     * 
     * @return the name of the selected a Java Project
     */
    public String browseProject(Shell shell) {
        String value = null;
        ElementTreeSelectionDialog dialog = getProjectSelectionDialog(shell, null);
        
        if (dialog != null && dialog.open() == ElementTreeSelectionDialog.OK) {
            Object element = dialog.getFirstResult();
            if (element instanceof IJavaProject) {
                IJavaProject jproject = (IJavaProject) element;
                // The root is taken on the project resource itself, so the value is the project
                // path, for example "/MyProj".
                IPackageFragmentRoot root = jproject.getPackageFragmentRoot(jproject.getProject());
                value = root.getPath().toString();
            } else if (element instanceof IPackageFragmentRoot) {
                value = ((IPackageFragmentRoot) element).getPath().toString();
            }
        }
        
        return value;
    }
    
    /**
     * Browse for a Java Package.
     * 
     * @param shell The Shell to attach the dialog to
     * @param sourceFolder The source folder to search under
     * 
     * @return the selected Java package
     */
    public String browsePackage(Shell shell, String sourceFolder) {
        String value = null;
        
        IPackageFragmentRoot root = getPackageRootFromString(sourceFolder);
        
        SelectionDialog dialog = getPackageSelectionDialog(shell, root);
        if (dialog.open() == SelectionDialog.OK) {
            Object[] result = dialog.getResult();
            // A confirmed dialog with no selection returns null, the same as a cancel.
            if (result == null || result.length == 0) {
                return null;
            }
            IPackageFragment pkg = (IPackageFragment) result[0];
            // This returns the dotted package name only, without the source folder.
            value = pkg.getElementName();
        }
        
        return value;
    }
    
    /**
     * Browse for a Schema type.
     * @param shell the shell that the dialog should be attached to
     * 
     * @return the list of schema types selected
     */
    public QName[] browseSchemaType(Shell shell, boolean multiSelect) {
        // This returns null on cancel.
        XSDTypeSearchDialog dialog = new XSDTypeSearchDialog(shell, multiSelect);
        if (dialog.open() == Dialog.OK) {
            return dialog.getXSDTypeQNames();
        }
        
        return null;
    }
    
    /**
     * Browse for a Schema type.
     * @param shell the shell that the dialog should be attached to
     * 
     * @return the list of schema types selected
     */
    public String[] browseSchemaTypeAsString(Shell shell, boolean multiSelect) {
        XSDTypeSearchDialog dialog = new XSDTypeSearchDialog(shell, multiSelect);
        if (dialog.open() == Dialog.OK) {
            return dialog.getXSDTypeQNamesAsStrings();
        } else {
            return null;
        }
    }
    
    
    /**
     * Browse for a Java type in an IJavaProject.
     * @param types the list of types to restrict the search by
     * @param parentShell the parents shell
     * @param title the title for the dialog
     * @param message the description for the dialog
     * @param multipleSelection if multiple types can be selected
     * 
     * @return the selected java type
     */
    public IType[] browseJavaType(String[] types, Shell parentShell, String title, String message,
            boolean multipleSelection) {
        // The search covers every project in the workspace.
        return browseJavaType(types, ResourcesPlugin.getWorkspace().getRoot().getProjects(),
                parentShell, title, message, multipleSelection);
        
    }
    
    
    /**
     * Browse for a Java type in an IJavaProject.
     * @param types the list of types to restrict the search by
     * @param parentShell the parents shell
     * @param title the title for the dialog
     * @param message the description for the dialog
     * @param multipleSelection if multiple types can be selected
     * 
     * @return the selected java type as a string
     */
    public String[] browseJavaTypeAsString(String[] types, Shell parentShell, String title,
            String message, boolean multipleSelection) {
        String[] results = null;
        
        IType[] javaTypes = browseJavaType(types, ResourcesPlugin.getWorkspace().getRoot()
                .getProjects(), parentShell, title, message, multipleSelection);
        
        // Unlike browseJavaType, this returns null rather than an empty array when no type was
        // selected.
        if (javaTypes != null && javaTypes.length > 0) {
            results = new String[javaTypes.length];
            for (int i = 0; i < javaTypes.length; i++) {
                results[i] = javaTypes[i].getFullyQualifiedName();
            }
            return results;
        }
        
        return results;
    }
    
    
    /**
     * Browse for a Java type in an IJavaProject.
     * @param types the list of types to restrict the search by
     * @param resources the resources to search in
     * @param parentShell the parents shell
     * @param title the title for the dialog
     * @param message the description for the dialog
     * @param multipleSelection if multiple types can be selected
     * 
     * @return the selected java type
     */
    public IType[] browseJavaType(String[] types, IResource[] resources, Shell parentShell,
            String title, String message, boolean multipleSelection) {
        // Only resources that are Java projects are searched for the given type names. A project
        // is added to the scope list each time one of the names resolves in it, so it can appear
        // more than once.
        ArrayList<IType> searchTypes = new ArrayList<IType>();
        ArrayList<IResource> resourceList = new ArrayList<IResource>(resources.length);
        IType type = null;
        for (int i = 0; i < resources.length; i++) {
            IJavaElement javaElement = JavaCore.create(resources[i]);
            if (javaElement != null) {
                for (int j = 0; j < types.length; j++) {
                    if (javaElement instanceof IJavaProject) {
                        try {
                            type = ((IJavaProject) javaElement).findType(types[j]);
                        } catch (JavaModelException e) {
                            type = null;
                        }
                        
                    }
                    if (type != null) {
                        resourceList.add(resources[i]);
                        // indexOf uses equals, so a type found through several projects is listed
                        // once.
                        if (searchTypes.indexOf(type) == -1) {
                            searchTypes.add(type);
                        }
                    }
                }
            }
        }
        
        IType[] itypes = new IType[searchTypes.size()];
        searchTypes.toArray(itypes);
        
        IResource[] newResources = new IResource[resourceList.size()];
        resourceList.toArray(newResources);
        
        return browseJavaTypeDialog(itypes, newResources, parentShell, title, message,
                multipleSelection);
        
        
    }
    
    
    /**
     * Browse for a java type in an IJavaProject
     */
    public IType[] browseJavaTypeDialog(IType[] searchTypes, IResource[] resources,
            Shell parentShell, String title, String message, boolean multipleSelection) {
        ArrayList<IType> types = new ArrayList<IType>();
        
        try {
            IJavaSearchScope scope = new PropertyUIJavaDataTypeHierarchyScope(searchTypes, null,
                    resources);
            
            SelectionDialog dialog = JavaUI.createTypeDialog(parentShell, new ProgressMonitorDialog(
                    parentShell), scope, IJavaElementSearchConstants.CONSIDER_CLASSES,
                    multipleSelection);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            
            // The result is read whatever open() returned, and entries that are not ITypes are
            // dropped. The method never returns null: the array is empty when nothing was chosen
            // or the search scope failed with a JavaModelException.
            dialog.open();
            
            Object[] results = dialog.getResult();
            if (results != null && results.length > 0) {
                for (int i = 0; i < results.length; i++) {
                    if (results[i] instanceof IType) {
                        types.add((IType) results[i]);
                    }
                }
            }
        } catch (JavaModelException e) {
            // do nothing
        }
        
        IType[] returnTypes = new IType[types.size()];
        types.toArray(returnTypes);
        
        return returnTypes;
        
    }
    
    
    /**
     * Creates a New Project with the given id and defaultName. If
     * a project was cancelled <code>null</code> will be returned.
     * 
     * @param shell the Shell to attach the dialog to.
     * @param defaultName the default name for the project.
     * @param id the id of the new project extension
     * 
     * @return the name of the created project.
     */
    public String createProject(Shell shell, String defaultName, String id) {
        // This returns null when no new-project extension is registered for id.
        NewProjectExtensionPointInfo info = PropertyUIExtensionRegistry.instance()
                .getNewProjectExtension(id);
        if (info != null) {
            return createProject(shell, defaultName, info);
        }
        return null;
    }
    
    public String createProject(Shell shell, String defaultName, NewProjectExtensionPointInfo info) {
        NewProjectWizard newProjectWizard = new NewProjectWizard(info);
        newProjectWizard.setProjectName(defaultName);
        IStructuredSelection selection = new StructuredSelection();
        newProjectWizard.init(PlatformUI.getWorkbench(), selection);
        WizardDialog dialog = new WizardDialog(shell, newProjectWizard);
        dialog.create();
        
        // This returns null on cancel, or if the wizard was finished without a project name.
        if (dialog.open() == WizardDialog.OK && newProjectWizard.getProjectName() != null) {
            return newProjectWizard.getProjectName();
        }
        return null;
    }
    
    public String createPackage(Shell shell, IJavaProject project, String defaultName) {
        IWorkbenchWizard packageCreationWizard = new NewPackageCreationWizard();
        packageCreationWizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
        WizardDialog dialog = new WizardDialog(shell, packageCreationWizard);
        dialog.create();
        
        // The wizard has no pages until dialog.create() has run, because creating the dialog makes
        // the wizard add them. If the first page is not a NewPackageWizardPage, the dialog is
        // never opened and null is returned.
        IWizardPage[] pages = packageCreationWizard.getPages();
        if (pages.length > 0 && pages[0] instanceof NewPackageWizardPage) {
            NewPackageWizardPage page = (NewPackageWizardPage) pages[0];
            page.setPackageText(defaultName, true);
            
            // Setting the page's own root again with canBeModified false locks the source folder
            // field to the root derived from the project selection. Only the package name stays
            // editable.
            page.setPackageFragmentRoot(page.getPackageFragmentRoot(), false);
            
            if (dialog.open() == WizardDialog.OK) {
                return page.getPackageText();
            }
        }
        return null;
    }
    
    public IFile createPlatformFile(Shell shell, String defaultPath, String[] exts) {
        NewPlatformFileWizard wizard = new NewPlatformFileWizard(defaultPath, exts);
        wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
        WizardDialog dialog = new WizardDialog(shell, wizard);
        dialog.create();
        if (dialog.open() == WizardDialog.OK) {
            return wizard.getFile();
        }
        return null;
    }
    
    public String createPlatformFileString(Shell shell, String defaultPath, String[] exts) {
        IFile file = createPlatformFile(shell, defaultPath, exts);
        if (file != null) {
            return file.getFullPath().toString();
        }
        return null;
    }
    
    /**
     * Gets the Property Extension Points value as a string by executing the associated
     * executable extension point.
     * 
     * @param control the parent Control to use if any.
     * @param piExtInfo the property input extension point info to invoke.
     * @param ipd the IPropertyDescriptor that this is being invoked upon.
     * 
     * @return the value
     * 
     * @throws CoreException if the executable extensions can't be created
     */
    public String getPropertyInputValue(final Control control,
            PropertyInputExtensionPointInfo piExtInfo, IPropertyDescriptor ipd)
            throws CoreException {
        // Index 0 invokes the first executable extension.
        return getPropertyInputValue(control, piExtInfo, ipd, 0);
    }
    
    /**
     * Gets the Property Extension Points value as a string by executing the associated
     * executable extension point.
     * 
     * @param control the parent Control to use if any.
     * @param piExtInfo the property input extension point info to invoke.
     * @param ipd the IPropertyDescriptor that this is being invoked upon.
     * @param index the index of the executable extension to invoke.
     * 
     * @return the value
     * 
     * @throws CoreException if the executable extensions can't be created
     */
    public String getPropertyInputValue(final Control control,
            PropertyInputExtensionPointInfo piExtInfo, final IPropertyDescriptor ipd, int index)
            throws CoreException {
        // Since these launch the dialog value needs to be final so that the dialog result
        // can be embedded within a runnable when invoking some of the plugin api's
        final String[] value = new String[1];
        if (piExtInfo != null) {
            Object ee = piExtInfo.getExecutableExtension(index);
            if (ee instanceof IAbstractPropertyInputExtension) {
                final IAbstractPropertyInputExtension apie = (IAbstractPropertyInputExtension) ee;
                // BusyIndicator.showWhile runs the runnable synchronously on the calling thread,
                // so value[0] and the extension's state are set before the next line reads them. A
                // null display makes SWT use the current thread's display, so this must be called
                // on the UI thread.
                BusyIndicator.showWhile(null, new Runnable() {
                    public void run() {
                        apie.initialize(control, ipd);
                        apie.run();
                    }
                });
                
                value[0] = apie.getValueAsString();
            } else if (ee instanceof IPropertyValueContributor) {
                final IPropertyValueContributor ipvc = (IPropertyValueContributor) ee;
                BusyIndicator.showWhile(null, new Runnable() {
                    public void run() {
                        ipvc.initialize(control, ipd);
                        // Only the first contributed value is kept; a null or empty array leaves
                        // the result null.
                        String[] values = ipvc.performAddValue();
                        if (values != null && values.length > 0) {
                            value[0] = values[0];
                        }
                    }
                });
            } else if (ee instanceof IPropertyInputExtension) {
                // This kind of extension is itself the wizard shown in the dialog, so it has to be
                // initialized with the descriptor before the dialog is created. control must not
                // be null here: a Shell is used directly, any other control supplies its shell.
                IPropertyInputExtension pie = (IPropertyInputExtension) ee;
                pie.initialize(ipd);
                Shell shell = (control instanceof Shell) ? (Shell) control : control.getShell();
                WizardDialog dialog = new WizardDialog(shell, pie);
                dialog.create();
                
                if (dialog.open() == WizardDialog.OK) {
                    value[0] = pie.getValueAsString();
                } else {
                    // On cancel the value is still null, so a cancelled wizard returns null rather
                    // than the extension's current value.
                    return value[0];
                }
            }
        }
        return value[0];
    }
    
    /**
     * Validate a required property.  If the required property is empty,
     * but it has a default value then ok.
     * 
     * @param ipd the property to be validated.
     * 
     * @return false if the property is enabled and has neither a value nor a default value.
     */
    public boolean validateRequiredProperty(IPropertyDescriptor ipd) {
        Object value = PropertyUtil.getValue(ipd);
        // An empty array counts as no value.
        if (value instanceof Object[] && ((Object[]) value).length < 1) {
            value = null;
        }
        boolean ok = true;
        if (value == null) {
            // A disabled property always passes. An enabled one fails only when it has neither a
            // value nor a default value.
            if (PropertyUtil.isEnabled(ipd) && PropertyUtil.getDefaultValue(ipd) == null) {
                ok = false;
            }
        }
        return ok;
    }
    
    public String getDefaultFolderLocation() {
        return this.defaultFolderLocation_;
    }
    
    /**
     * This has no initial value, so getDefaultFolderLocation returns null until it is set.
     */
    public void setDefaultFolderLocation(String newLocation) {
        this.defaultFolderLocation_ = newLocation;
    }
    
    /**
     * Get the message without any accelerators & ':' so it can be used for dialog messageBox title
     * 
     * @param msg the message to process.
     * 
     * @return the array of display strings with one entry.
     */
    public String[] getDisplayString(String msg) {
        String[] rv = new String[1];
        // msg must not be null. Only the first '&' is removed, so "&&" leaves one '&', and only
        // one trailing ':' is dropped. Example: " &File name: " gives "'File name'".
        StringBuffer str = new StringBuffer(msg.trim());
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '&') {
                str.deleteCharAt(i);
                break;
            }
        }
        if (str.length() > 0 && str.charAt(str.length() - 1) == ':') {
            str.deleteCharAt(str.length() - 1);
        }
        StringBuffer quoted = new StringBuffer("'"); //$NON-NLS-1$
        quoted.append(str);
        quoted.append("'"); //$NON-NLS-1$
        rv[0] = quoted.toString();
        return rv;
    }
    
    /**
     * Get the regular predecessors of a property, returns an three-valued
     * ipd array indexed like :
     * <ul>
     * <li>index 0 : predecessor property descriptor, may be null</li>
     * <li>index 1 : successor property descriptor, may be null</li>
     * <li>index 2 : parent property group. If this element is null, the third
     * entry is empty</li>
     * </ul>
     * 
     * 
     * @param pg - the property group, that the given ipd is part of.
     * @param ipd - the property descriptor, that the neighbours should be
     *            found for.
     */
    public IPropertyDescriptor[] getPropertyDescriptorNeighbours(IPropertyGroup pg,
            IPropertyDescriptor ipd) {
        // This is a depth-first search that matches with equals. When ipd sits inside a nested
        // group, each enclosing level fills a still-missing predecessor or successor with its own
        // siblings. Example: ipd is the first entry of group G, and G is at index 2 of pg; the
        // predecessor becomes pg's entry 1. If ipd is not found, all three entries are null.
        IPropertyDescriptor[] neighbours = new IPropertyDescriptor[3]; //predecessor, successor, pg
        IPropertyDescriptor[] properties = pg.getProperties();
        for (int i = 0; i < properties.length; i++) {
            if (ipd.equals(properties[i])) {
                if (i > 0)
                    neighbours[0] = properties[i - 1];
                
                if (i < properties.length - 1)
                    neighbours[1] = properties[i + 1];
                
                neighbours[2] = pg;
                return neighbours;
            } else {
                if (PropertyHelper.isPropertyGroup(properties[i])) {
                    // The recursive call replaces the array. When nothing is found below, its
                    // entries are all null, so the next iteration starts from an empty result.
                    neighbours = getPropertyDescriptorNeighbours((IPropertyGroup) properties[i], ipd);
                    // we found the parent property group
                    if (neighbours[2] != null) {
                        // fill in missing neighbours from this level
                        if (neighbours[0] == null && i > 0)
                            neighbours[0] = properties[i - 1];
                        
                        if (neighbours[1] == null && i < properties.length - 1)
                            neighbours[1] = properties[i + 1];
                        
                        return neighbours;
                    }
                }
            }
        }
        return neighbours;
    }
    
    /**
     * find the nested level of a property descriptor in a hierarchical
     * structure of properties. top level will be defined as level 0.
     * 
     * @param ipds - the root level node, starting point of hierarchy
     * @param ipdt - the property descriptor, for which the nesting level shall
     *            be returned
     * @param defaultLevel - the level of the root node
     * @return the nesting level of ipdt, or -1 if it is not found
     */
    public int getPropertyNestedLevel(IPropertyDescriptor ipds, IPropertyDescriptor ipdt,
            int defaultLevel) {
        
        // The search is depth-first and the first match wins, with each group level adding one.
        // Example: a property inside a group that is a child of the root, with defaultLevel 0,
        // gives 2.
        int level = defaultLevel;
        
        if (ipds.equals(ipdt))
            return level;
        
        if (PropertyHelper.isPropertyGroup(ipds)) {
            IPropertyDescriptor[] properties = ((IPropertyGroup) ipds).getProperties();
            
            for (int i = 0; i < properties.length; i++) {
                level = getPropertyNestedLevel(properties[i], ipdt, defaultLevel + 1);
                if (level > -1)
                    return level;
            }
            return -1;
        } else {
            return -1;
        }
        
    }
    
    /**
     * Checks whether the group contains non-expert tree, table or multi-valued properties.
     */
    public boolean containsExpandableProperties(IPropertyGroup pg, boolean checkSubGroup) {
        IPropertyDescriptor[] ipds = pg.getProperties();
        
        for (int i = 0; i < ipds.length; i++) {
            // Unlike the expert variant, every sub group is searched here, including nested
            // layouts and all-expert groups. Hidden properties are not excluded.
            if (checkSubGroup && PropertyHelper.isPropertyGroup(ipds[i])) {
                if (containsExpandableProperties((IPropertyGroup) ipds[i], checkSubGroup))
                    return true;
            } else if (PropertyHelper.isTreeProperty(ipds[i])
                    && !((ITreeProperty) ipds[i]).isExpert()) {
                return true;
            } else if (PropertyHelper.isTableProperty(ipds[i])
                    && !((ITableProperty) ipds[i]).isExpert()) {
                return true;
            } else if (PropertyHelper.isMultiValuedProperty(ipds[i])
                    && !PropertyUtil.isExpert(ipds[i])) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Checks whether the group contains expert tree, table or multi-valued properties.
     */
    public boolean containsExpandableExpertProperties(IPropertyGroup pg, boolean checkSubGroup) {
        IPropertyDescriptor[] ipds = pg.getProperties();
        
        for (int i = 0; i < ipds.length; i++) {
            if (checkSubGroup && PropertyHelper.isPropertyGroup(ipds[i])) {
                IPropertyGroup bpg = (IPropertyGroup) ipds[i];
                // ignore groups that are nested layouts
                if ("com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(bpg.getID())) { //$NON-NLS-1$
                    continue;
                }
                if (bpg.getProperties() == null || bpg.getProperties().length < 1) {
                    // ignore empty groups
                    continue;
                }
                // only descend into groups without visible non-expert properties
                if (getNumberOfProperties(bpg, false, 0) > 0) {
                    continue;
                }
                
                if (containsExpandableExpertProperties(bpg, checkSubGroup))
                    return true;
            } else if (PropertyHelper.isTreeProperty(ipds[i])
                    && ((ITreeProperty) ipds[i]).isExpert()) {
                return true;
            } else if (PropertyHelper.isTableProperty(ipds[i])
                    && ((ITableProperty) ipds[i]).isExpert()) {
                return true;
            } else if (PropertyHelper.isMultiValuedProperty(ipds[i])
                    && PropertyUtil.isExpert(ipds[i])) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Detaches the content of the page's scrolled composite after cleaning it.
     * 
     * @param page
     */
    public void cleanScrollableAreaFromWizardPage(IWizardPage page) {
        Control pageControl = page.getControl();
        if (pageControl instanceof ScrolledComposite) {
            // The content is detached with setContent(null), not disposed; nested scrolled areas
            // are cleaned before the outer one is detached. Content that is already disposed is
            // still detached but not walked.
            Control content = ((ScrolledComposite) pageControl).getContent();
            if (content != null) {
                if (content instanceof Composite && !content.isDisposed()) {
                    cleanScrolledCompositeContent((Composite) content);
                }
                ((ScrolledComposite) pageControl).setContent(null);
            }
        }
    }
    
    /**
     * Recursively detaches the content of all nested scrolled composites.
     */
    public void cleanScrolledCompositeContent(Composite container) {
        Control[] children = container.getChildren();
        if (children != null) {
            for (Control child : children) {
                if (child != null && !child.isDisposed()) {
                    // For a scrolled composite only its content is walked; other composites are
                    // walked through all their children. Disposed children are skipped.
                    if (child instanceof ScrolledComposite) {
                        Control content = ((ScrolledComposite) child).getContent();
                        if (content != null) {
                            if (content instanceof Composite && !content.isDisposed()) {
                                cleanScrolledCompositeContent((Composite) content);
                            }
                            ((ScrolledComposite) child).setContent(null);
                        }
                    } else if (child instanceof Composite && !child.isDisposed()) {
                        cleanScrolledCompositeContent((Composite) child);
                    }
                }
            }
        }
    }
    
}
