package com.ibm.propertygroup.ui.internal.utilities;

import java.util.HashSet;
import java.util.LinkedHashSet;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IModuleDescription;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.WorkingCopyOwner;
import org.eclipse.jdt.core.search.IJavaSearchScope;

/**
 * A Java search scope that holds the data types of a property: the given types
 * and all their subtypes (classes that extend or implement them) in the projects
 * of the given resources. Used to browse for the implementation type of a
 * Java type property.
 */
public class PropertyUIJavaDataTypeHierarchyScope implements IJavaSearchScope {

	/**
	 * The given types and their subtypes in each project.
	 */
	protected HashSet<IJavaElement> types_ = new HashSet<IJavaElement>();

	/**
	 * The resource paths of these types as a search names them: the source or class file,
	 * or for a class in a jar, the jar, its module if any and the class file separated by '|'.
	 */
	protected HashSet<String> paths_ = new HashSet<String>();

	/**
	 * The projects and jars that hold these types.
	 */
	protected LinkedHashSet<IPath> projectsAndJars_ = new LinkedHashSet<IPath>();

	/**
	 * Creates the scope of the given types and their subtypes in the projects of the given resources.
	 * The type hierarchies are computed here, before any search: computed during a search, which holds
	 * the index, they would wait for the indexer, which waits to write that index.
	 * 
	 * @param types the types whose hierarchy makes the scope
	 * @param owner the owner of the working copies that take precedence over
	 *              their original compilation units, <code>null</code> for the primary working copies
	 * @param resources the resources whose projects are searched
	 * @throws JavaModelException if a type hierarchy cannot be computed
	 */
	public PropertyUIJavaDataTypeHierarchyScope(IType[] types, WorkingCopyOwner owner, IResource[] resources)
			throws JavaModelException {
		LinkedHashSet<IJavaProject> projects = new LinkedHashSet<IJavaProject>();
		for (int i = 0; i < resources.length; i++) {
			projects.add(JavaCore.create(resources[i].getProject()));
		}
		for (IJavaProject project : projects) {
			for (int i = 0; i < types.length; i++) {
				add(types[i]);
				IType[] subtypes = types[i].newTypeHierarchy(project, owner, null).getAllSubtypes(types[i]);
				for (int j = 0; j < subtypes.length; j++) {
					add(subtypes[j]);
				}
			}
		}
	}

	/**
	 * Adds the type, its resource path and its project or jar.
	 */
	protected void add(IType type) {
		types_.add(type);
		IPackageFragmentRoot root = (IPackageFragmentRoot) type.getAncestor(IJavaElement.PACKAGE_FRAGMENT_ROOT);
		if (root.isArchive()) {
			IModuleDescription module = root.getModuleDescription();
			paths_.add((root.isExternal() ? root.getPath().toOSString() : root.getPath().toString())
					+ JAR_FILE_ENTRY_SEPARATOR
					+ (module != null ? module.getElementName() + JAR_FILE_ENTRY_SEPARATOR : "") //$NON-NLS-1$
					+ type.getFullyQualifiedName().replace('.', '/') + ".class"); //$NON-NLS-1$
			projectsAndJars_.add(root.getPath());
		} else if (type.getResource() != null) {
			paths_.add(type.getResource().getFullPath().toString());
			projectsAndJars_.add(type.getJavaProject().getPath());
		}
	}

	/**
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#encloses(java.lang.String)
	 */
	public boolean encloses(String resourcePath) {
		return paths_.contains(resourcePath);
	}

	/**
	 * A type, or a member of a type, of the scope; for a working copy, its original.
	 * 
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#encloses(org.eclipse.jdt.core.IJavaElement)
	 */
	public boolean encloses(IJavaElement element) {
		if (element instanceof IMember && !(element instanceof IType)) {
			element = ((IMember) element).getDeclaringType();
		}
		return element != null && (types_.contains(element) || types_.contains(element.getPrimaryElement()));
	}

	/**
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#enclosingProjectsAndJars()
	 */
	public IPath[] enclosingProjectsAndJars() {
		return projectsAndJars_.toArray(new IPath[projectsAndJars_.size()]);
	}

	/**
	 * The scope includes binary types.
	 * 
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#includesBinaries()
	 * @deprecated
	 */
	public boolean includesBinaries() {
		return true;
	}

	/**
	 * The scope includes the classpaths of the projects.
	 * 
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#includesClasspaths()
	 * @deprecated
	 */
	public boolean includesClasspaths() {
		return true;
	}

	/**
	 * Does nothing: the scope always includes binary types.
	 * 
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#setIncludesBinaries(boolean)
	 * @deprecated
	 */
	public void setIncludesBinaries(boolean includesBinaries) {
	}

	/**
	 * Does nothing: the scope always includes the classpaths of the projects.
	 * 
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#setIncludesClasspaths(boolean)
	 * @deprecated
	 */
	public void setIncludesClasspaths(boolean includesClasspaths) {
	}
}
