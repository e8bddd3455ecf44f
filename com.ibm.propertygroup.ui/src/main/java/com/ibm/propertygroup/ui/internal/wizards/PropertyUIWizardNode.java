/*
 * Lazily builds the wizard that a ProjectWizardInfo supplies, for use as a node in a JFace wizard
 * selection list. getWizard creates the wizard on its first successful call, gives workbench
 * wizards an empty selection, and caches the result. If creation throws, the error is shown in a
 * dialog on the stored shell. isContentCreated reports true only once a cached wizard has pages.
 */
package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.ProjectWizardInfo;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardNode;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;

public class PropertyUIWizardNode
    implements IWizardNode
{
  private IWizard wizard_;
  private ProjectWizardInfo projectInfo_;
  private Shell shell_;

  public PropertyUIWizardNode(Shell shell, ProjectWizardInfo info)
  {
    projectInfo_ = info;
    shell_ = shell;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardNode#dispose()
   */
  public void dispose()
  {
    // No implementation needed
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardNode#getExtent()
   */
  public Point getExtent()
  {
    // JFace reads a (-1, -1) extent as "size not known".
    return new Point(-1, -1);
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardNode#getWizard()
   */
  public IWizard getWizard()
  {
    // A failed creation leaves wizard_ null, so a later call tries again and may show the error
    // dialog again.
    if (wizard_ == null)
    {
      try
      {
        wizard_ = projectInfo_.getWizard();
      } catch (Exception e)
      {
        String msg = e.getMessage();
        // Falls back to toString so that an exception with no message still gives the dialog
        // readable text.
        if (msg == null || msg.length() < 1)
          msg = e.toString();
        MessageDialog.openError(shell_,
                               PropertyUIMessages.ERROR_WIZARDS_NEW_WIZARD,
                               msg);
        return null;
      }
      if (wizard_ instanceof IWorkbenchWizard)
      {
        // Workbench wizards must be initialised before use; no selection is available here, so an
        // empty one is passed.
        IStructuredSelection selection = new StructuredSelection();
        ((IWorkbenchWizard) wizard_).init(PlatformUI.getWorkbench(), selection);
      }
    }
    return wizard_;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardNode#isContentCreated()
   */
  public boolean isContentCreated()
  {
    // Stays false until getWizard has cached a wizard that has at least one page.
    if (wizard_ != null && wizard_.getPageCount() > 0 )
      return true;
    return false;
  }

}
