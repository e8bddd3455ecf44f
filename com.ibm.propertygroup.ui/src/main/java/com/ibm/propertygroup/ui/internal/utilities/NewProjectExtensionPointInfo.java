package com.ibm.propertygroup.ui.internal.utilities;

import java.util.ArrayList;

/**
 * Contains the help context ID and an array of all the contributed
 * projectWizard elements.
**/
public class NewProjectExtensionPointInfo {
	/**
	 * All the contributed ProjectWizardInfo(s).
	 **/
	private ArrayList<ProjectWizardInfo> projectsInfo_;

	/**
	 * The help context ID
	 **/
	private String helpContextID_;

	/**
	 * Returns the contributed help context ID.
	 * @return The help context ID
	 **/
	public String getHelpContextID() {
		return helpContextID_;
	}

	/**
	 * Sets the contributed help context ID.
	 * @param newValue The help context ID
	 **/
	public void setHelpContextID(String newValue) {
		helpContextID_ = newValue;
	}

	/**
	 * Returns an ArrayList of all the contributed ProjectWizardInfo(s).
	 * @return An ArrayList of all the ProjectWizardInfo(s)
	 **/
	public ArrayList<ProjectWizardInfo> getProjectsInfo() {
		return projectsInfo_;
	}

	/**
	 * Sets the ArrayList of all the contributed ProjectWizardInfo(s).
	 * @param newValue The ArrayList of all the ProjectWizardInfo(s)
	 **/
	public void setProjectsInfo(ArrayList<ProjectWizardInfo> newValue) {
		projectsInfo_ = newValue;
	}

}
