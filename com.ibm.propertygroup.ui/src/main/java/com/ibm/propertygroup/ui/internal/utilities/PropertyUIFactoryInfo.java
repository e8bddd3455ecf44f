/*
 * Holds the settings used when generating property UI as public fields, and copyData overwrites
 * every field of this instance with those of another. The nested layout list is copied into a new
 * list, while the widget info object ends up shared by both instances.
 */
package com.ibm.propertygroup.ui.internal.utilities;

import com.ibm.propertygroup.ui.utilities.PropertyUINestedLayoutInfoWrapper;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Shell;

public class PropertyUIFactoryInfo {
	public boolean showAll_;
	public int style_;
	public int nestedGroupStyle_;
	public int indent_;
	public int modificationType_;
	public String helpContextIdPrefix_;
	public Shell shell_;
	public boolean needSeparatorForProperty_;
	public boolean generateRadioButton_;
	public int showingAdvancedStyle_;
	public int helpContextType_;
	public boolean isOrderSensitiveTable;
	public boolean genSeparatorForNoDNamePG_;
	public int rootGroupingStyle_;
	/**
	 * Starts as null, so calling copyData with a source whose list was never set throws a
	 * NullPointerException at addAll.
	 */
	public ArrayList<PropertyUINestedLayoutInfoWrapper> nestedLayoutInfo_;
	public PropertyUIWidgetInfo widgetInfo_ = new PropertyUIWidgetInfo();

	public void copyData (PropertyUIFactoryInfo newInfo){
		
		showAll_ = newInfo.showAll_;
		style_ = newInfo.style_;
		nestedGroupStyle_ = newInfo.nestedGroupStyle_;
		indent_ = newInfo.indent_;
		modificationType_ = newInfo.modificationType_;
		helpContextIdPrefix_ = newInfo.helpContextIdPrefix_;
		shell_ = newInfo.shell_;
		needSeparatorForProperty_ = newInfo.needSeparatorForProperty_;
		generateRadioButton_ = newInfo.generateRadioButton_;
		showingAdvancedStyle_ = newInfo.showingAdvancedStyle_;
		helpContextType_ = newInfo.helpContextType_;
		isOrderSensitiveTable = newInfo.isOrderSensitiveTable;
		genSeparatorForNoDNamePG_ = newInfo.genSeparatorForNoDNamePG_;
		rootGroupingStyle_ = newInfo.rootGroupingStyle_;
		// A fresh list means adding or removing entries on either instance leaves the other's list
		// unchanged, though both still hold the same wrapper objects.
		nestedLayoutInfo_ = new ArrayList<PropertyUINestedLayoutInfoWrapper>();
		nestedLayoutInfo_.addAll(newInfo.nestedLayoutInfo_);
		// Assigns the reference, not a copy, so changes through either instance's widget info show
		// in both.
		widgetInfo_ = newInfo.widgetInfo_;
	}
}
