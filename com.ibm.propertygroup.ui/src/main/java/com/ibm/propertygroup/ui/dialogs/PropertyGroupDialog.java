/*
 * A modal, resizable title-area dialog that turns an IPropertyGroup into generated property
 * widgets inside a scrollable area and keeps the OK button in step with those widgets' validation
 * status. createDialogArea builds the UI through PropertyUIFactory and registers the dialog as
 * change and status listener. It then restores earlier suggestions from a DynamicPropStore keyed
 * by dialogName_. Values are written back through saveToStore from close() and again after the
 * blocking open() returns. Change events revalidate every widget, while status events from a
 * widget tree grow the shell. Expanding the advanced section restores suggestions again and
 * enlarges the shell once, up to maxHeight_.
 */
package com.ibm.propertygroup.ui.dialogs;

import com.ibm.j2c.ui.base.Activator;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ui.datastores.DynamicPropStore;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.listener.PropertyUIStatusChangedEvent;
import com.ibm.propertygroup.ui.utilities.PropertyUIComposite;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIHelpRegistry;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * A dialog for displaying a Property Group.
 */
public class PropertyGroupDialog
  extends TitleAreaDialog
  implements IPropertyUIChangeListener, IPropertyUIStatusChangedListener {
  protected IPropertyGroup propertyGroup_ = null;
  /**
   * Persists property values and restores suggestions, both under the key dialogName_.
   */
  protected DynamicPropStore iStore_;
  // String used for persistance
  protected String dialogName_ = null;
  // dialog title image
  protected Image titleImage_ = null;
  protected String windowTitle_;
  protected String pageTitle_;
  protected String pageDescription_;
  protected PropertyUIComposite uiComposite_;
  /**
   * Preferred content size measured right after the first reflow; it is the baseline that
   * showAdvancedSection subtracts from the enlarged content size.
   */
  protected Point defaultContentSize_;
  /**
   * Stays null until the first advanced expansion; once it is set, later expansions no longer
   * resize the shell.
   */
  protected Point defaultShellSize_;
  protected PropertyUIScrollableComposite scroller_;
  /**
   * Upper bound in pixels for the shell height chosen when the advanced section is shown.
   */
  protected int maxHeight_ = 680;
  //dialog contents
  protected Composite composite = null;
  protected String helpContextID_ = null;
  
  public PropertyGroupDialog(
    AbstractUIPlugin plugin,
    Shell shell,
    String dialogName,
    String windowTitle,
    String pageTitle,
    String pageDescription,
    ImageDescriptor imageDescriptor,
    IPropertyGroup pg) {
    super(shell);
    this.setBlockOnOpen(true);
    this.setShellStyle(
      SWT.RESIZE
        | SWT.DIALOG_TRIM
        | SWT.APPLICATION_MODAL);
    dialogName_ = dialogName;
    windowTitle_ = windowTitle;
    pageTitle_ = pageTitle;
    pageDescription_ = pageDescription;
    propertyGroup_ = pg;
    ImageDescriptor iDescriptor;
    // A null descriptor falls back to the plugin's default wizard banner, so a title image is
    // always created.
    if (imageDescriptor == null)
      iDescriptor =
        Activator.getImageDescriptor("icons/wizban/default_wiz.gif");
    else
      iDescriptor = imageDescriptor;
    // The image created here belongs to the dialog and is disposed in close().
    titleImage_ = iDescriptor.createImage();
    // Initialize the store.
    iStore_ = new DynamicPropStore(plugin);
  }

  public PropertyGroupDialog(
    AbstractUIPlugin plugin,
    Shell shell,
    String dialogName,
    String windowTitle,
    String pageTitle,
    String pageDescription,
    ImageDescriptor imageDescriptor,
    IPropertyGroup pg,
    String helpContextID) {
    this(
      plugin,
      shell,
      dialogName,
      windowTitle,
      pageTitle,
      pageDescription,
      imageDescriptor,
      pg);
    // Used in createDialogArea to attach the help context and switch off dynamic F1 IDs; close()
    // switches them back on.
    helpContextID_ = helpContextID;
  }

  /**
   * Empty here; subclasses may override it.
   */
  protected void initStore() {
    // hook for subclasses
  }

  /**
   * An ERROR on the changed widget shows that widget's message and disables OK immediately. Any
   * other status clears the error and revalidates all widgets, so an error still present on
   * another widget keeps OK disabled. That pass may also replace the description with the first
   * info or warning message.
   */
  public void propertyUIChange(PropertyUIChangeEvent evt) {
    if (evt.getSource() instanceof PropertyUIWidget) {
      PropertyUIWidget iw = (PropertyUIWidget) evt.getSource();
      int status = iw.getStatus();
      if (status != IStatus.ERROR) {
        setErrorMessage(null);
        setMessage(pageDescription_);
        if (validateWidgets(this.uiComposite_.getUIWidgets(), true))
          getButton(IDialogConstants.OK_ID).setEnabled(true);
        else
          getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
      else {
        setErrorMessage(iw.getErrorMessage());
        getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
    }
  }
  
  public void propertyUIStatusChanged(PropertyUIStatusChangedEvent evt) {
    // Only tree widgets trigger a resize, since expanding their nodes can change how much room the
    // content needs.
    if (evt.getSource() instanceof PropertyUIWidgetTree) {
      updateSize();
    }
  }

  public boolean validateWidgets(boolean setMessage) {
    return validateWidgets(this.uiComposite_.getUIWidgets(), setMessage);
  }

  /**
   * A null list counts as valid. Only the first INFO or WARNING sets the message, and the first
   * ERROR stops the scan and returns false. For example, statuses [WARNING, INFO, ERROR] show the
   * warning, then the error message, and return false. Lists holding only info or warning statuses
   * return true.
   */
  public boolean validateWidgets(ArrayList widgets, boolean setMessage) {
    if (widgets == null)
      return true;
    boolean hasWarning = false;
    for (int i = 0; i < widgets.size(); i++) {
      PropertyUIWidget iw = (PropertyUIWidget) widgets.get(i);
      int status = iw.getStatus();
      switch (status) {
        case IStatus.INFO :
          if (!hasWarning) {
            if (setMessage)
              setMessage(iw.getErrorMessage(), IMessageProvider.INFORMATION);
            hasWarning = true;
          }
          break;
        case IStatus.WARNING :
          if (!hasWarning) {
            if (setMessage)
              setMessage(iw.getErrorMessage(), IMessageProvider.WARNING);
            hasWarning = true;
          }
          break;
        case IStatus.ERROR :
          // a validation error, return false
          if (setMessage)
            setErrorMessage(iw.getErrorMessage());
          return false;
        default:
          break;
      }
    }
    return true;
  }

  protected Control createDialogArea(Composite parent) {
    PropertyUIFactory uiEngine = PropertyUIFactory.newInstance(true);
    
    IPropertyUIWidgetFactory factory = uiEngine.getUIFactory();
    composite = factory.createComposite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL |
    		GridData.VERTICAL_ALIGN_FILL |
    		GridData.GRAB_HORIZONTAL |
    		GridData.GRAB_VERTICAL);
    composite.setLayoutData(gd);
    
    if (helpContextID_ != null) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(
        composite,
        helpContextID_);
      // With a fixed help context, dynamic F1 IDs are disabled before the widgets are generated
      // below.
      PropertyUIHelpRegistry.instance().setGenerateDynamicF1IDs(false);
    }

    scroller_ = factory.createPropertyUIScrollableComposite(composite, SWT.V_SCROLL | SWT.H_SCROLL);
    scroller_.setLayout(new GridLayout());
    scroller_.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL |
    		GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
    
    // The grouping style must be set before generatePropertyUI, which reads it while building the
    // widgets.
    uiEngine.setRootGroupingStyle(PropertyUIFactory.ROOTGROUPINGSTYLE_ADVANCED_SECTION);
    uiComposite_ = uiEngine.generatePropertyUI(scroller_, propertyGroup_);
    uiComposite_.addPropertyUIChangeListener(this);
    uiComposite_.addPropertyUIStatusChangedListener(this);
    scroller_.setContent(uiComposite_.getComposite());
    scroller_.reflow(true);
    
    // Store initial content size for later comparison
    defaultContentSize_ = scroller_.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    
    // The button is null when the generated UI has no advanced section, so there is nothing to
    // hook.
    Button advancedButton =  uiComposite_.getAdvancedButton();
    if (advancedButton != null)
    	advancedButton.addSelectionListener(new SelectionAdapter() {
    		public void widgetSelected(SelectionEvent e) {
    			showAdvancedSection(propertyGroup_);
    		}});
    
    getShell().setText(windowTitle_);
    setTitle(pageTitle_);
    if (titleImage_ != null)
      setTitleImage(titleImage_);
    setMessage(pageDescription_);
    // 	Restore the suggestions from the store
    loadDefaultValues();
    return composite;
  }
  
  public void showAdvancedSection(IPropertyGroup properties) {
  	// Acts only when the toggle has just revealed all widgets. Restoring suggestions then fills
  	// the newly shown ones.
  	if (uiComposite_.isShowingAll()) {
  		restoreFromStore(uiComposite_.getUIWidgets(), properties);
  		if (defaultShellSize_ == null) {
	  		// Calculate new size
	  		Shell shell = getShell();
	  		defaultShellSize_ = shell.getSize();
	  		Point shellLocation =  shell.getLocation();
	  		if ( defaultShellSize_.y < maxHeight_) {
	  			Point newSize = scroller_.getContent().computeSize(SWT.DEFAULT, SWT.DEFAULT);
					// Grows the shell by however much the content grew. For example, baseline
					// content 400x300, shell 500x450 and new content 420x600 give newX = 520 and
					// newY = min(750, 680) = 680.
					int newX = newSize.x - defaultContentSize_.x + defaultShellSize_.x;
					int newY = Math.min(newSize.y - defaultContentSize_.y + defaultShellSize_.y, maxHeight_);
					if (newX > 0 && newY > 0)
						shell.setBounds(getConstrainedShellBounds(new Rectangle(
								shellLocation.x, shellLocation.y, newX,
								newY)));
	  		}
  		}
  	}
  }

  protected Control createContents(Composite parent) {
    Control aControl = super.createContents(parent);
    // Validate the field contents.
    if (validateWidgets(this.uiComposite_.getUIWidgets(), false)) {
      getButton(IDialogConstants.OK_ID).setEnabled(true);
    }
    else
      getButton(IDialogConstants.OK_ID).setEnabled(false);
    // Focus goes to the first widget whose setFocus succeeds.
    setFocusToWidget();
    return aControl;
  }
  
  public void setFocusToWidget() {
    ArrayList widgets = this.uiComposite_.getUIWidgets();
    if (widgets != null) {
    	Iterator iter = widgets.iterator();
    	PropertyUIWidget iw = null;
    	while(iter.hasNext()) {
    		iw = (PropertyUIWidget)iter.next();
    		if (iw.setFocus())
    			return;
    	}
    }
  }
  
  /**
   * Because the dialog blocks on open, super.open returns only after the dialog has closed, so
   * this save happens after close() has already saved.
   */
  public int open() {
    int rc = super.open();
    saveToStore();
    return rc;
  }

  protected void initializeBounds() {
    super.initializeBounds();
    // keep the dialog within the size of the parent shell
    Shell parent = getParentShell();
    if (parent == null)
      return;
    Rectangle r1 =
      getShell().getBounds();
    Rectangle r2 =
      parent.getBounds();
    // Clamps the dialog to the parent's size. For example, a shell 800 wide over a 600-wide parent
    // gets width 600 and moves right by 100 to stay centred. Height is clipped without moving y.
    if (r1.width > r2.width) {
      int diff = r1.width - r2.width;
      r1.width = r2.width;
      r1.x = r1.x + diff / 2;
    }
    if (r1.height > r2.height) {
      r1.height = r2.height;
    }
    getShell().setBounds(r1);
  }

  public void saveToStore() {
    iStore_.storePropertyValues(
      dialogName_,
      propertyGroup_);
  }

  public void loadDefaultValues() {
      restoreFromStore(this.uiComposite_.getUIWidgets(), propertyGroup_);
  }


  /**
   * Suggestions are looked up by dialogName_ and applied to the given widgets. A null or empty
   * list skips the store.
   */
  public void restoreFromStore(ArrayList widgets, IPropertyGroup properties) {
    if (widgets != null && !widgets.isEmpty()) {
      iStore_.restoreSuggestionsOnWidgets(
        dialogName_,
        widgets);
    }
  }

  /**
   * Empty; the title image and the generated composite are released in close() instead.
   */
  public void dispose() {
  }

  public boolean close() {
    // Values are saved before super.close disposes the widgets they are read from.
    saveToStore();
    if (helpContextID_ != null) {
      PropertyUIHelpRegistry.instance().setGenerateDynamicF1IDs(true);
    }
    boolean ret = super.close();
    // The image is disposed only after the shell that displays it has closed.
    if (titleImage_ != null && !titleImage_.isDisposed()) {
      titleImage_.dispose();
    }
    if (uiComposite_ != null)
     uiComposite_.dispose();
    return ret;
  }
  
  public void updateSize(){
      // The shell is grown first, so the re-layout and reflow that follow work with the new client
      // area.
      updateSizeForPage();
      composite.layout(true);
      scroller_.reflow(true);
  }

  /**
 * Enlarges the shell if the dialog contents need more room.
 */
  private void updateSizeForPage() {
    Point delta = calculatePageSizeDelta();
    // The shell only ever grows here; a negative difference is clamped to zero and causes no
    // shrink.
    if (delta.x > 0 || delta.y > 0) {
      Shell shell = getShell();
      Point shellSize = shell.getSize();
      setShellSize(shellSize.x + delta.x, shellSize.y + delta.y);
      constrainShellSize();
    }
  }
  
  /**
   * Calculates the difference between the size required by the dialog
   * contents and the current client area size. The difference
   * is <code>0</code> if no additional space is required.
   * 
   * @return the size difference as a delta
   */
  private Point calculatePageSizeDelta() {
	  // Before createDialogArea runs there is no content to measure, so the result is a zero
	  // delta.
	  if (composite == null)
		  return new Point(0,0);
    // Passing true flushes cached layout data so the measurement reflects newly shown widgets.
    Point contentSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    Rectangle rect = getClientArea(composite);
    Point containerSize = new Point(rect.width, rect.height);
    return new Point(
      Math.max(0, contentSize.x - containerSize.x),
      Math.max(0, contentSize.y - containerSize.y));
  }
  
  public Rectangle getClientArea(Composite c) {
    // Assumes the composite uses a GridLayout. The margins are removed from both sides, so a
    // client area 300 wide with marginWidth 5 becomes x + 5 and width 290.
    GridLayout gl = (GridLayout) c.getLayout();
    Rectangle rect = c.getClientArea();
    rect.x += gl.marginWidth;
    rect.y += gl.marginHeight;
    rect.width -= 2 * gl.marginWidth;
    rect.height -= 2 * gl.marginHeight;
    return rect;
  }

  /**
 * Sets the shell size and ensures that the whole shell is visible
 * on the screen.
 * 
 * @param width the shell width
 * @param height the shell height
 */
  private void setShellSize(int width, int height) {
    Rectangle size = getShell().getBounds();
    size.height = height;
    size.width = width;
    // The constrained bounds keep the resized shell on the display.
    getShell().setBounds(getConstrainedShellBounds(size));
  }

  public PropertyUIComposite getUIComposite() {
    return uiComposite_;
  }

}
