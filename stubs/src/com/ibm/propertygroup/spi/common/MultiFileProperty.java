/*
 * Stand-in for the outside property-group model library, which no registry serves.
 * Written from the calls that the plug-in com.ibm.propertygroup.ui makes; only what it uses.
 */
package com.ibm.propertygroup.spi.common;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.spi.BaseMultiValuedProperty;

import org.eclipse.core.runtime.CoreException;

/**
 * A property holding a list of file paths (or, if marked as a folder property, folder paths).
 */
public class MultiFileProperty extends BaseMultiValuedProperty implements ICustomProperty {

	private String[] fileExtensions;
	private boolean folder;

	/**
	 * @param name programmatic name
	 * @param displayName name shown to the user
	 * @param description hover help
	 * @param type type of the value (a String type if null)
	 * @throws CoreException if the name is empty
	 */
	public MultiFileProperty(String name, String displayName, String description, IPropertyType type)
			throws CoreException {
		super(name, displayName, description, type);
	}

	/** Extensions offered as filters of the file dialog, or null. */
	public String[] getFileExtensions() {
		return fileExtensions;
	}

	/** Sets the extensions offered as filters. */
	public void setFileExtensions(String[] fileExtensions) {
		this.fileExtensions = fileExtensions;
	}

	/** True if the paths are those of folders. */
	public boolean isFolder() {
		return folder;
	}

	/** Marks the paths as those of folders. */
	public void setFolder(boolean folder) {
		this.folder = folder;
	}
}
