package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.api.IProjectWizardAccessor;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;

/**
 * holds the contents of extension points defined in the
 * com.ibm.propertygroup.ui plugin
 * 
 *
 */

public class PropertyUIExtensionRegistry {

	// singleton instance
	private static PropertyUIExtensionRegistry registry_;
	/**
	 * The Hashtables are filled lazily from the extension registry; the class-loader-sensitive
	 * maps hold runtime additions, where several extensions per id are told apart by class loader.
	 */
	private Hashtable<String, IPropertyGroupUIExtension> propertyGroupExtensions_;
	private Map<String, List<IPropertyGroupUIExtension>> classLoaderSensitivePropertyGroupExtensions_;
	private Map<String, List<IPropertyUIExtension>> classLoaderSensitivePropertyExtensions_;
	private Hashtable<String, IPropertyUIExtension> propertyExtensions_;
	private Hashtable<String, PropertyInputExtensionPointInfo> propertyInputExtensions_;
	private Hashtable<String, NewProjectExtensionPointInfo> newProjectExtensions_ = null;

	/**
	 * Initializes <code>PropertyUIExtensionRegistry</code>
	 */
	public PropertyUIExtensionRegistry() {
		// Synchronized maps; compound updates below also lock the map itself so that get-then-put
		// is atomic.
		classLoaderSensitivePropertyGroupExtensions_ = Collections
				.synchronizedMap(new Hashtable<String, List<IPropertyGroupUIExtension>>());
		classLoaderSensitivePropertyExtensions_ = Collections
				.synchronizedMap(new Hashtable<String, List<IPropertyUIExtension>>());
	}

	/**
	 * creates an instance of the PropertyUIExtensionRegistry
	 * 
	 * @return an singleton instance of the <code>PropertyUIExtensionRegistry</code>
	 */
	public static PropertyUIExtensionRegistry instance() {
		// The lookup methods read and write registry_'s tables rather than this object's, so they
		// rely on the singleton having been created.
		if (registry_ == null)
			registry_ = new PropertyUIExtensionRegistry();
		return registry_;
	}

	/**
	 * Uses the <code>IPropertyGroup</code>'s id to retrieve the
	 * <code>IPropertyGroupUIExtension</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyGroup</code>
	 * @return instance of <code>IPropertyGroupUIExtension</code>
	 */
	public IPropertyGroupUIExtension getPropertyGroupUIExtension(String id) {
		return getPropertyGroupUIExtension(id, (IPropertyGroup) null);
	}

	/**
	 * Uses the <code>IPropertyGroup</code>'s id to retrieve the
	 * <code>IPropertyGroupUIExtension</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyGroup</code>
	 * @return instance of <code>IPropertyGroupUIExtension</code>
	 */
	public IPropertyGroupUIExtension getPropertyGroupUIExtension(String id,
			IPropertyGroup group){
		
		IPropertyGroupUIExtension ext = null;
		// The registry is rescanned whenever the table is null or empty, so with no contributions
		// every call scans again.
		if (registry_.propertyGroupExtensions_ == null
				|| registry_.propertyGroupExtensions_.isEmpty()) {
			Hashtable<String, IPropertyGroupUIExtension> local = new Hashtable<String, IPropertyGroupUIExtension>();

			// extract the list of extensions registered to this extension point
			IConfigurationElement[] pgExts = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.ibm.propertygroup.ui.PropertyGroupUIContributor"); //$NON-NLS-1$
			// if the list exists and isn't empty, loop through it and store the
			// result in a hashtable keyed by the id (which is used to identify
			// tie the <code>IPropertyGroup</code> to it's
			// <code>IPropertyGroupUIExtension</code>
			if (pgExts != null) {
				IConfigurationElement ce;
				Object classObj = null;
				String attribute;
				for (int i = 0; i < pgExts.length; i++) {
					ce = pgExts[i];
					attribute = ce.getAttribute("propertygroupID").trim(); //$NON-NLS-1$
					try {
						// Each scan creates a fresh instance per contribution; a contribution that
						// fails to load is logged and skipped.
						classObj = ce.createExecutableExtension("className"); //$NON-NLS-1$
						// A later contribution with the same id replaces an earlier one.
						if (attribute != null && attribute.length() > 0
								&& classObj instanceof IPropertyGroupUIExtension)
							local.put(attribute,
									(IPropertyGroupUIExtension) classObj);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(e.getStatus());
					}
				}
				// The table is only kept when at least one contribution was valid.
				if (!local.isEmpty()) {
					ext = local.get(id);
					registry_.propertyGroupExtensions_ = local;
				}
			}
		} else {
			ext = registry_.propertyGroupExtensions_.get(id);
		}

		// Runtime-added extensions are consulted only when no declared one matched and a group was
		// given.
		if (ext == null && group != null) {

			List<IPropertyGroupUIExtension> list = classLoaderSensitivePropertyGroupExtensions_
					.get(id);

			if (list != null) {
				try {
					// Picks the extension loaded by the same class loader as the group's wrapped
					// object; any failure here, such as a missing method or a null wrapped group,
					// is swallowed and the result stays null.
					Method method = group.getClass().getMethod(
							"getWrappedPropertyGroup", (Class[]) null);
					if (method != null) {
						Object wrappedPG = method.invoke(group,
								(Object[]) null);
						ClassLoader groupLoader = wrappedPG.getClass()
								.getClassLoader();
						for (IPropertyGroupUIExtension extension : list) {
							if (extension.getClass().getClassLoader() == groupLoader) {
								ext = extension;
								break;
							}
						}
					}
				} catch (Throwable e) {
				}
			}
		}

		return ext;
	}

	/**
	 * Uses the <code>IPropertyDescriptor</code>'s id to retrieve the
	 * <code>IPropertyUIExtension</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyDescriptor</code>
	 * @return instance of <code>IPropertyUIExtension</code>
	 */
	public IPropertyUIExtension getPropertyUIExtension(String id) {
		return getPropertyUIExtension(id, (IPropertyDescriptor) null);
	}

	/**
	 * Uses the <code>IPropertyDescriptor</code>'s id to retrieve the
	 * <code>IPropertyUIExtension</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyDescriptor</code>
	 * @return instance of <code>IPropertyUIExtension</code>
	 */

	public IPropertyUIExtension getPropertyUIExtension(String id,
			IPropertyDescriptor property) {

		IPropertyUIExtension ext = null;
		if (registry_.propertyExtensions_ == null || registry_.propertyExtensions_.isEmpty()) {
			Hashtable<String, IPropertyUIExtension> local = new Hashtable<String, IPropertyUIExtension>();

			// extract the list of extensions registered to this extension point
			IConfigurationElement[] pExts = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.ibm.propertygroup.ui.PropertyUIContributor"); //$NON-NLS-1$
			// if the list exists and isn't empty, loop through it and store the
			// result in a hashtable keyed by the id (which is used to identify
			// tie the <code>IPropertyDescriptor</code> to it's
			// <code>IPropertyUIExtension</code>
			if (pExts != null) {
				IConfigurationElement ce;
				Object classObj = null;
				String attribute;
				for (int i = 0; i < pExts.length; i++) {
					ce = pExts[i];
					attribute = ce.getAttribute("propertyID").trim(); //$NON-NLS-1$
					try {
						classObj = ce.createExecutableExtension("className"); //$NON-NLS-1$
						if (attribute != null && attribute.length() > 0
								&& classObj instanceof IPropertyUIExtension)
							local.put(attribute, (IPropertyUIExtension) classObj);
					} catch (CoreException e) {
						Activator.getDefault().getLog().log(e.getStatus());
					}
				}
				if (!local.isEmpty()) {
					ext = local.get(id);
					registry_.propertyExtensions_ = local;
				}
			}
		} else {
			ext = registry_.propertyExtensions_.get(id);
		}

		// Same class-loader fallback as for property groups, using getWrappedProperty.
		if (ext == null && property != null) {

			List<IPropertyUIExtension> list = classLoaderSensitivePropertyExtensions_
					.get(id);

			if (list != null) {
				try {
					Method method = property.getClass().getMethod(
							"getWrappedProperty", (Class[]) null);
					if (method != null) {
						Object wrappedProperty = method.invoke(property,
								(Object[]) null);
						ClassLoader propLoader = wrappedProperty.getClass()
								.getClassLoader();
						for (IPropertyUIExtension extension : list) {
							if (extension.getClass().getClassLoader() == propLoader) {
								ext = extension;
								break;
							}
						}
					}
				} catch (Throwable e) {
				}
			}
		}

		return ext;
	}

	/**
	 * Uses the <code>IPropertyDescriptor</code>'s id to retrieve the
	 * <code>PropertyInputExtensionPointInfo</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyDescriptor</code>
	 * @return instance of <code>PropertyInputExtensionPointInfo</code>
	 */
	public PropertyInputExtensionPointInfo getPropertyInputExtension(String id) {
		PropertyInputExtensionPointInfo ext = null;

		if (registry_.propertyInputExtensions_ == null
				|| registry_.propertyInputExtensions_.isEmpty()) {
			Hashtable<String, PropertyInputExtensionPointInfo> local = new Hashtable<String, PropertyInputExtensionPointInfo>();

			// extract the list of extensions registered to this extension point
			IConfigurationElement[] piExts = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.ibm.propertygroup.ui.PropertyInputContributor"); //$NON-NLS-1$

			// if the list exists and isn't empty, loop through it and store the
			// result in a hashtable keyed by the id (which is used to identify
			// classes)
			if (piExts != null) {
				IConfigurationElement ce;
				String attribute, label, tooltip, className;
				for (int i = 0; i < piExts.length; i++) {
					ce = piExts[i];
					// Input contributions are not instantiated here; only the class name and
					// configuration element are kept for later creation.
					attribute = ce.getAttribute("propertyID").trim(); //$NON-NLS-1$
					label = ce.getAttribute("buttonLabel"); //$NON-NLS-1$
					tooltip = ce.getAttribute("buttonToolTip"); //$NON-NLS-1$
					className = ce.getAttribute("className").trim(); //$NON-NLS-1$

					if (attribute != null && attribute.length() > 0
							&& className != null && className.length() > 0) {
						PropertyInputExtensionPointInfo info = new PropertyInputExtensionPointInfo();
						// Label and tooltip are optional and may stay null.
						if (label != null)
							label = label.trim();
						info.setButtonLabel(label);
						if (tooltip != null)
							tooltip = tooltip.trim();
						info.setButtonToolTip(tooltip);
						info.setInputClass(className);
						info.setConfigurationElement(ce);
						local.put(attribute, info);
					}
				}
				if (!local.isEmpty()) {
					ext = local.get(id);
					registry_.propertyInputExtensions_ = local;
				}
			}
		} else {
			ext = registry_.propertyInputExtensions_.get(id);
		}

		return ext;
	}

	/**
	 * allows plugins, dynamically at run time, to register a new
	 * <code>PropertyInputExtensionPointInfo</code> for the corresponding
	 * <code>IPropertyDescriptor</code>
	 * 
	 * @param id
	 *            the id of a property
	 * @param extInfo
	 *            the extension info for a property input
	 */
	public void setPropertyInputExtension(String id,
			PropertyInputExtensionPointInfo extInfo) {
		// An existing entry for the id, declared or set earlier, is never replaced. Once the table
		// holds any entry, later lookups stop rescanning the extension registry.
		if (getPropertyInputExtension(id) == null) {
			// no contributions were found, so the table may not exist yet
			if (registry_.propertyInputExtensions_ == null)
				registry_.propertyInputExtensions_ = new Hashtable<String, PropertyInputExtensionPointInfo>();
			registry_.propertyInputExtensions_.put(id, extInfo);
		}
	}

	/**
	 * Uses the <code>IPropertyDescriptor</code>'s id to retrieve the
	 * <code>NewProjectExtensionPointInfo</code>
	 * 
	 * @param id
	 *            the id of the <code>IPropertyDescriptor</code>
	 * @return instance of <code>NewProjectExtensionPointInfo</code>
	 */
	public NewProjectExtensionPointInfo getNewProjectExtension(String id) {

		NewProjectExtensionPointInfo ext = null;

		if (registry_.newProjectExtensions_ == null || registry_.newProjectExtensions_.isEmpty()) {
			Hashtable<String, NewProjectExtensionPointInfo> local = new Hashtable<String, NewProjectExtensionPointInfo>();

			// extract the list of extensions registered to this extension point
			IConfigurationElement[] projectExts = Platform
					.getExtensionRegistry()
					.getConfigurationElementsFor(
							"com.ibm.propertygroup.ui.NewProjectContributor"); //$NON-NLS-1$
			// if the list exists and isn't empty, loop through it and store the
			// result in a hashtable keyed by the id (which is used to identify
			// tie the <code>IPropertyDescriptor</code> to it's
			// <code>NewProjectExtensionPointInfo</code>
			if (projectExts != null) {
				IConfigurationElement ce;
				IConfigurationElement[] children;
				IConfigurationElement child;
				String attribute;
				String helpID;

				for (int i = 0; i < projectExts.length; i++) {
					ce = projectExts[i];

					ArrayList<ProjectWizardInfo> projects = null;
					NewProjectExtensionPointInfo extInfo = null;

					attribute = ce.getAttribute("propertyID").trim(); //$NON-NLS-1$
					helpID = ce.getAttribute("InfoPopContextHelpID"); //$NON-NLS-1$
					if (attribute != null && attribute.length() > 0) {
						// Contributions sharing a propertyID are merged, with their wizards added
						// to the first entry's list.
						extInfo = local.get(attribute);
						if (extInfo != null)
							projects = extInfo.getProjectsInfo();
					}

					children = ce.getChildren("ProjectWizardConfiguration"); //$NON-NLS-1$
					// A list is created only when this contribution has wizard children and no
					// earlier entry supplied one.
					if (children.length > 0 && projects == null)
						projects = new ArrayList<ProjectWizardInfo>(6);
					for (int j = 0; j < children.length; j++) {
						child = children[j];
						ProjectWizardInfo info = null;
						String className;

						String displayName = child.getAttribute("displayName") //$NON-NLS-1$
								.trim();
						className = child.getAttribute("className").trim(); //$NON-NLS-1$
						Object wizard;
						Object accessor;
						try {
							wizard = child.createExecutableExtension("className"); //$NON-NLS-1$
							// Both the wizard and its accessor are instantiated during the scan; a
							// child is skipped if its display name is empty or either object has
							// the wrong type.
							accessor = child.createExecutableExtension("accessorClass"); //$NON-NLS-1$
							if (displayName != null && displayName.length() > 0
									&& wizard != null
									&& wizard instanceof IWizard
									&& accessor != null
									&& accessor instanceof IProjectWizardAccessor) {
								info = new ProjectWizardInfo();
								info.setDisplayName(displayName);
								info.setWizardClass(className);
								info.setAccessor((IProjectWizardAccessor) accessor);
								info.setConfigurationElement(child);
							}
						} catch (CoreException e) {
							Activator.getDefault().getLog().log(e.getStatus());
						}

						if (info != null)
							projects.add(info);
					}

					if (projects != null && projects.size() > 0
							&& attribute != null && attribute.length() > 0) {
						// Only the first contribution for an id creates the entry and sets its
						// help id; help ids from later contributions are ignored.
						if (extInfo == null) {
							extInfo = new NewProjectExtensionPointInfo();
							if (extInfo.getHelpContextID() == null
									&& helpID != null)
								extInfo.setHelpContextID(helpID.trim());
							extInfo.setProjectsInfo(projects);
							local.put(attribute, extInfo);
						}
					}
				}
				if (!local.isEmpty()) {
					ext = local.get(id);
					registry_.newProjectExtensions_ = local;
				}
			}
		} else {
			ext = registry_.newProjectExtensions_.get(id);
		}
		return ext;
	}

	/**
	 * allows adding more <code>IPropertyUIExtension</code>, dynamically at run time,
	 * 
	 * @param instanceClass
	 *            class bundle for the <code>IPropertyUIExtension</code>
	 *            that corresponds to a <code>IPropertyDescriptor</code>'s id
	 */
	public void addPropertyUIExtension(String id,
			IPropertyUIExtension instanceClass) {
		// Locks the synchronized map so that creating and storing a new list is atomic.
		synchronized (classLoaderSensitivePropertyExtensions_) {
			List<IPropertyUIExtension> list = classLoaderSensitivePropertyExtensions_
					.get(id);
			if (list == null) {
				list = new ArrayList<IPropertyUIExtension>();
				classLoaderSensitivePropertyExtensions_.put(id, list);
			}

			// Duplicates are allowed; lookup returns the first entry whose class loader matches.
			list.add(instanceClass);
		}
	}

	/**
	 * allows removing an <code>IPropertyUIExtension</code>, dynamically at
	 * run time, loaded by the same class loader as the given instance
	 * 
	 * @param instanceClass
	 *            class bundle for the <code>IPropertyUIExtension</code>
	 *            that corresponds to a <code>IPropertyDescriptor</code>'s id
	 */
	public void removePropertyUIExtension(String id,
			IPropertyUIExtension instanceClass) {
		synchronized (classLoaderSensitivePropertyExtensions_) {

			List<IPropertyUIExtension> list = classLoaderSensitivePropertyExtensions_
					.get(id);
			if (list != null) {
				// Removal matches by class loader, not identity, so it removes the first entry
				// from the same loader as instanceClass, which may be a different instance.
				ClassLoader loader = instanceClass.getClass().getClassLoader();
				IPropertyUIExtension extToRemove = null;
				for (IPropertyUIExtension ext : list) {
					if (ext.getClass().getClassLoader() == loader) {
						extToRemove = ext;
						break;
					}
				}
				if (extToRemove != null) {
					list.remove(extToRemove);
					// Empty lists are dropped so that ids with no extensions leave the map.
					if (list.isEmpty()) {
						classLoaderSensitivePropertyExtensions_.remove(id);
					}
				}
			}

		}
	}

	/**
	 * allows adding more <code>IPropertyGroupUIExtension</code>, dynamically at run time,
	 * 
	 * @param instanceClass
	 *            class bundle for the <code>IPropertyGroupUIExtension</code>
	 *            that corresponds to a <code>IPropertyGroup</code>'s id
	 */
	public void addPropertyGroupUIExtension(String id,
			IPropertyGroupUIExtension instanceClass) {

		// Same locking and duplicate rules as for property extensions.
		synchronized (classLoaderSensitivePropertyGroupExtensions_) {
			List<IPropertyGroupUIExtension> list = classLoaderSensitivePropertyGroupExtensions_
					.get(id);
			if (list == null) {
				list = new ArrayList<IPropertyGroupUIExtension>();
				classLoaderSensitivePropertyGroupExtensions_.put(id, list);
			}

			list.add(instanceClass);
		}
	}

	/**
	 * allows removing an <code>IPropertyGroupUIExtension</code>, dynamically
	 * at run time, loaded by the same class loader as the given instance
	 * 
	 * @param instanceClass
	 *            class bundle for the <code>IPropertyGroupUIExtension</code>
	 *            that corresponds to a <code>IPropertyGroup</code>'s id
	 */
	public void removePropertyGroupUIExtension(String id,
			IPropertyGroupUIExtension instanceClass) {

		synchronized (classLoaderSensitivePropertyGroupExtensions_) {

			List<IPropertyGroupUIExtension> list = classLoaderSensitivePropertyGroupExtensions_
					.get(id);
			if (list != null) {
				// Same class-loader matching as removePropertyUIExtension; an emptied list also
				// drops its id.
				ClassLoader loader = instanceClass.getClass().getClassLoader();
				IPropertyGroupUIExtension extToRemove = null;
				for (IPropertyGroupUIExtension ext : list) {
					if (ext.getClass().getClassLoader() == loader) {
						extToRemove = ext;
						break;
					}
				}
				if (extToRemove != null) {
					list.remove(extToRemove);
					if (list.isEmpty()) {
						classLoaderSensitivePropertyGroupExtensions_
								.remove(id);
					}
				}
			}
		}
	}

}
