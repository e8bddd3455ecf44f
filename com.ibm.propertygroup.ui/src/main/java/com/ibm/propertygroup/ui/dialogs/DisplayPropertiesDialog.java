/*
 * Opens a modal, resizable window that shows a generated editor UI for one property group inside a
 * scrolling area. The constructor only stores the title and the group; createContents builds the
 * UI when the window opens. close disposes that generated UI after the window itself has closed.
 * Because block-on-open is set, open() returns only after the user closes the window.
 */
package com.ibm.propertygroup.ui.dialogs;

import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DisplayPropertiesDialog extends Window {

	protected IPropertyGroup displayProperties_ = null;
     
	protected String            pageTitle_;
	protected PropertyUIComposite uiComposite_;
	
	protected ScrolledComposite mainScroller_;
	protected int minX_ = 360;
	protected int margin_ = 36;
 
	public DisplayPropertiesDialog(Shell parentShell, String pageTitle, IPropertyGroup pg)
	{
		super(parentShell); 
		setBlockOnOpen(true);

		pageTitle_ = pageTitle;		
		displayProperties_ = pg;
	}
 
	protected Control createContents(Composite parent) {
 		getShell().setText(pageTitle_);
			
		

		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		parent.setLayout(layout);
	
		//Add in the scrolling region for the generated property UI
	    PropertyUIFactory uiFactory = PropertyUIFactory.newInstance(true);
	    IPropertyUIWidgetFactory widgetFactory = uiFactory.getUIFactory();
		// The scroller fills the whole window because the parent's margins and spacing are zero;
		// the 36-pixel margin_ applies only inside it, around the generated UI.
		mainScroller_ = widgetFactory.createScrolledComposite(parent,
					SWT.H_SCROLL | SWT.V_SCROLL);
	   
	  
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = gridLayout.marginWidth = margin_;
		mainScroller_.setLayout(gridLayout);
		GridData gd = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
		mainScroller_.setLayoutData(gd);
 
 		uiFactory.setRootGroupingStyle(PropertyUIFactory.ROOTGROUPINGSTYLE_ADVANCED_SECTION);
        uiComposite_ =  uiFactory.generatePropertyUI(mainScroller_, displayProperties_ );
 		 
        Composite main = uiComposite_.getComposite();

        mainScroller_.setContent(main);
		// The size is computed only after the content is set: the preferred width is raised to at
		// least minX_ and 10 pixels are added to the height, so a 300x200 composite becomes
		// 360x210. That size is fixed on the content and passed to setMinSize.
		Point p = main.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			if (p.x < minX_) p.x = minX_;
		p.y += 10;
		main.setSize(p.x, p.y);
		mainScroller_.setMinSize(p);

	return mainScroller_;
	}
        
    protected int getShellStyle() 
    {
		int newShellStyle = SWT.RESIZE | SWT.APPLICATION_MODAL | SWT.CLOSE;  
		return newShellStyle;
	}
    
     /**
      * The generated composite is disposed after super.close() whatever that call returns, and the
      * window's own result is passed back unchanged.
      */
     public boolean close() {
        boolean ret = super.close();
        if (uiComposite_ != null) {
            uiComposite_.dispose();
        }
        return ret;
    }
	
};
