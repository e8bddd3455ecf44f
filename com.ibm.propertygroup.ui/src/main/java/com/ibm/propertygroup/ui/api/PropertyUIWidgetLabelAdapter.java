package com.ibm.propertygroup.ui.api;

import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;

/**
 * Contributor of this class is expected to extend this abstract class to provide a 
 * behavior for a label of a property widget.
 */
public abstract class PropertyUIWidgetLabelAdapter {
	
	/**
	 * This method is called by property widget in order to determine the need for the hyperlink label. 
	 * 
	 * @param prop Property widget to be represented as a label.
	 * @return Whether the label must indicate the generation of hyperlink behavior using 
	 * a hyperlink color and underscore.
	 */
	public boolean generateHyperlinkLabel(PropertyUIWidget prop) { return true; };
	
	/**
	 * The method is called to generate a hover help for a hyperlink label.
	 *  
	 * @param propertyUIWidget Property widget to be represented as a label.
	 * @return A text to provide details of a hyperlink label
	 */
	public String getHoverHelp(PropertyUIWidget propertyUIWidget) { return null; };
	
	/**
	 * The action of this method is called when a label of a widget is clicked.
	 *
	 * @param propertyUIWidget Property widget to be represented as a label.
	 */
	public void performClick(PropertyUIWidget propertyUIWidget) { return; };		
	
}
