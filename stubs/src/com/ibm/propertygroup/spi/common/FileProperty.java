/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.spi.BaseSingleValuedProperty;

import java.io.File;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding the path of a file (or, if marked as a folder property, of a folder), for which the
 * UI offers a browse button filtered by the file extensions.
 */
public class FileProperty extends BaseSingleValuedProperty implements ICustomProperty {

	private String[] fileExtensions;
	private boolean mustExist = true;
	private boolean folder;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public FileProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** Extensions offered as filters of the file dialog (for example "xml"), or null. */
	public String[] getFileExtensions() {
		return fileExtensions;
	}

	/** Sets the extensions offered as filters. */
	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}

	/** True (the default) if the file must exist already. */
	public boolean isMustExist() {
		return mustExist;
	}

	/** Sets whether the file must exist already. */
	public void setMustExist(boolean mustExist) {
		this.mustExist = mustExist;
	}

	/**
	 * Refuses the path of a file or folder that does not exist while it must exist.
	 * @throws CoreException if it does not exist, or as BaseSingleValuedProperty does
	 */
	public void setValue(Object newValue) throws CoreException {
		if (mustExist && newValue instanceof String && !new File((String) newValue).exists())
			throw error("'" + newValue + "' does not exist."); //$NON-NLS-1$ //$NON-NLS-2$
		super.setValue(newValue);
	}

	/** True if the path is that of a folder, not of a file. */
	public boolean isFolder() {
		return folder;
	}

	/** Marks the path as that of a folder. */
	public void setFolder(boolean folder) {
		this.folder = folder;
	}
}
