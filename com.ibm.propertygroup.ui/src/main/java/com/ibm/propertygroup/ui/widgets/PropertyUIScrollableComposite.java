/*
 * A scrolled container built on the Eclipse Forms SharedScrolledComposite that adds only
 * constructors, so all scrolling behaviour comes from the superclass.
 */
package com.ibm.propertygroup.ui.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

/**
 * <p>To manage scrollable UI area within the property sheet</p> 
 */
public class PropertyUIScrollableComposite extends SharedScrolledComposite {
    
    public PropertyUIScrollableComposite(Composite parent) {
        // Defaults to both horizontal and vertical scroll bars by delegating to the style
        // constructor.
        this(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    }
    
    /**
     * The style bits go to the superclass unchanged.
     */
    public PropertyUIScrollableComposite(Composite parent, int style) {
        super(parent, style);
    }
}
