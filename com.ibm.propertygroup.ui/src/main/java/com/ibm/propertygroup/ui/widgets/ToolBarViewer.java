package com.ibm.propertygroup.ui.widgets;

import com.ibm.propertygroup.ui.internal.controls.ToolBarComposite;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * ToolBarViewer class that extends ToolBarComposite.
 * This class wraps any StructuredViewer with a toolbar.
 * 
 */
public class ToolBarViewer extends ToolBarComposite {

	protected StructuredViewer viewer_;
	

	/**
	 * Constructor.
	 * @param parent
	 * @param style
	 */
	public ToolBarViewer(Composite parent, int style) {
		super(parent, style);
	}
	
	/**
	 * Sets the viewer to be wrapped by the toolbar.
	 * @param viewer 
	 */
	public void setViewer(StructuredViewer viewer){
	    viewer_ = viewer;
	    super.setControl(viewer_.getControl());
	}
	
	/**
	 * @return the StructuredViewer.
	 */
	public StructuredViewer getViewer(){
		return viewer_;
	}


}
