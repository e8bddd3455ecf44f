/*
 * Supplies an Eclipse help context whose text is resolved lazily: on the first getText call it
 * looks up each context ID in the help system, takes the text of the first one found, then drops
 * the IDs so later calls return the stored text.
 */
package com.ibm.propertygroup.ui.utilities;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;

/**
 * Context used by help.
 */
public class PropertyUIHelpContext implements IContext 
{
	//
	// Fields
	//
	
	protected String text_ = null; 
	protected IHelpResource[] topics_ = null; 
	protected String[] contextIDs_ = null;
	
	//
	// Constructors
	//
	
	public PropertyUIHelpContext(String text, IHelpResource[] topics) 
	{
		this (null, text, topics);		
	}
	
	public PropertyUIHelpContext(String[] contextIDs, String text, IHelpResource[] topics) 
	{
		super();
		
		contextIDs_ = contextIDs;
		text_ = text;
		topics_ = topics;
	}
	
	//
	// Implemented Interface Methods
	//

	public IHelpResource[] getRelatedTopics() 
	{
		return topics_;
	}

	public String getText() 
	{
		// resolve the text from the first known help context, only once
		if (contextIDs_ != null && contextIDs_.length > 0) {
			for (String id : contextIDs_) {
				IContext context = HelpSystem.getContext(id);
				if (context != null) {
					text_ = context.getText();
					break;
				}
			}
			// Clearing the IDs even when no context was found keeps the constructor text and stops
			// repeated lookups.
			contextIDs_ = null;
		}

		return text_;
	}
}
