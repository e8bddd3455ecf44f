package com.ibm.propertygroup.ui.internal.utilities;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.WorkingCopyOwner;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;

/**
 * A Java search scope that holds the data types of a property: the given types
 * and all their subtypes (classes that extend or implement them) in the projects
 * of the given resources. Used to browse for the implementation type of a
 * Java type property.
 */
public class PropertyUIJavaDataTypeHierarchyScope implements IJavaSearchScope {

	/**
	 * The hierarchy scope of each type in each project.
	 */
	protected IJavaSearchScope[] scopes_;

	/**
	 * Creates the scope of the given types and their subtypes in the projects of the given resources.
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
		ArrayList<IJavaSearchScope> scopes = new ArrayList<IJavaSearchScope>();
		for (IJavaProject project : projects) {
			for (int i = 0; i < types.length; i++) {
				scopes.add(SearchEngine.createStrictHierarchyScope(project, types[i], true, true, owner));
			}
		}
		scopes_ = new IJavaSearchScope[scopes.size()];
		scopes.toArray(scopes_);
	}

	/**
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#encloses(java.lang.String)
	 */
	public boolean encloses(String resourcePath) {
		for (int i = 0; i < scopes_.length; i++) {
			if (scopes_[i].encloses(resourcePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#encloses(org.eclipse.jdt.core.IJavaElement)
	 */
	public boolean encloses(IJavaElement element) {
		for (int i = 0; i < scopes_.length; i++) {
			if (scopes_[i].encloses(element)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @see org.eclipse.jdt.core.search.IJavaSearchScope#enclosingProjectsAndJars()
	 */
	public IPath[] enclosingProjectsAndJars() {
		LinkedHashSet<IPath> paths = new LinkedHashSet<IPath>();
		for (int i = 0; i < scopes_.length; i++) {
			IPath[] scopePaths = scopes_[i].enclosingProjectsAndJars();
			for (int j = 0; j < scopePaths.length; j++) {
				paths.add(scopePaths[j]);
			}
		}
		return paths.toArray(new IPath[paths.size()]);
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
