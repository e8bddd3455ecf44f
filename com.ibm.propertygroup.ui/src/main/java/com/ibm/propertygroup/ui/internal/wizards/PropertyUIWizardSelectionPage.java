/*
 * Builds a wizard selection page whose contents sit inside a scrollable area. createControl gets
 * the shared widget factory, creates a scrolled composite with both scroll bars and sets their
 * step sizes. It then asks the subclass, through createContents, for the inner composite, sizes it
 * to its preferred size and installs it as the scroller's content. Subclasses supply only
 * createContents, which receives the factory and the scroller as parent.
 */
package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import org.eclipse.jface.wizard.WizardSelectionPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class PropertyUIWizardSelectionPage
    extends WizardSelectionPage
{
  /**
   * Line step for scrolling; the page steps are four times these, so 40.
   */
  final static int HBAR_INCREMENT=10;
  final static int VBAR_INCREMENT=10;
  final static int HPAGE_INCREMENT=HBAR_INCREMENT * 4;
  final static int VPAGE_INCREMENT=VBAR_INCREMENT * 4;

  public PropertyUIWizardSelectionPage(String name)
  {
    super(name);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
   */
  public void createControl(Composite parent)
  {
    IPropertyUIWidgetFactory factory =  PropertyUIFactory.instance().getUIFactory();
    ScrolledComposite scroller = factory.createScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
    GridLayout layout = new GridLayout();
    scroller.setLayout(layout);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    scroller.setLayoutData(gd);
    ScrollBar hbar = scroller.getHorizontalBar();
    // A scroll bar getter can return null, so each bar is set only when it exists.
    if (hbar != null)
    {
      hbar.setIncrement(HBAR_INCREMENT);
      hbar.setPageIncrement(HPAGE_INCREMENT);
    }
    ScrollBar vbar = scroller.getVerticalBar();
    if (vbar != null)
    {
      vbar.setIncrement(VBAR_INCREMENT);
      vbar.setPageIncrement(VPAGE_INCREMENT);
    }
    // The subclass must build its composite as a child of the scroller, since setContent needs the
    // scroller to be its parent.
    Composite composite = createContents(factory, scroller);
    scroller.setExpandHorizontal(true);
    scroller.setExpandVertical(true);
    if (composite != null)
    {
      // The preferred size, say 300x500, becomes the minimum size: a smaller window shows scroll
      // bars, and a larger one lets the content expand to fill it.
      Point p = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      composite.setSize(p.x, p.y);
      scroller.setMinSize(p);
      scroller.setContent(composite);
    }
    // Registers the scroller as the page's control, even when createContents returned null and the
    // scroller has no content.
    setControl(scroller);
  }

  /**
   * Called once from createControl; a null return leaves the scroller empty.
   */
  public abstract Composite createContents(IPropertyUIWidgetFactory factory,Composite parent) ;
}
