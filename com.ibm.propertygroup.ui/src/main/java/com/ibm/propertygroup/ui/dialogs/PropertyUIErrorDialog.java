/*
 * Shows a modal, resizable error dialog with an error icon, the message and an optional reason,
 * plus a button that can expand or collapse a details text area. The static openError chooses the
 * button labels, shortens long reasons, picks the default and detail buttons, and sets the reason
 * fields before open() builds the widgets. open() creates the shell early so it can focus the
 * default button. buttonPressed sends the detail button to toggleDetailsArea, which adds or
 * disposes the text and grows or shrinks the shell by the change in content height.
 */
package com.ibm.propertygroup.ui.dialogs;

import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PropertyUIErrorDialog
  extends MessageDialog {
  protected static final String[] LABELS_OK = {
    IDialogConstants.OK_LABEL };
  /**
   * Show Details sits at index 1, which openError relies on when it passes 1 as both the default
   * button and the detail button.
   */
  protected static final String[] LABELS_OK_DETAILS = {
    IDialogConstants.OK_LABEL,
    IDialogConstants.SHOW_DETAILS_LABEL };
  private Throwable detail_;
  /**
   * The value -1 matches no button index, so until setDetailButton is called every button closes
   * the dialog.
   */
  private int detailButtonID_ = -1;
  private Text text_;
  /**
   * When non-null, this text fills the details area in place of a stack trace.
   */
  private String detailMessage_;
  /**
   * Read by createDialogArea, so it must be set before open() creates the widgets.
   */
  private String reason_;
  private int defaultButtonIndex_ = 0;
  private static final int TEXT_LINE_COUNT = 15;

  public PropertyUIErrorDialog(
    Shell parent,
    String title,
    String message,
    Throwable detail,
    String[] buttons,
    int defaultButtonIndex) {
    // A null image is passed because createDialogArea draws its own error icon.
    super(parent, title, null, message, MessageDialog.ERROR, buttons, defaultButtonIndex);
    defaultButtonIndex_ = defaultButtonIndex;
    detail_ = detail;
    setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
  }

  /**
   * @see org.eclipse.jface.window.Window#open()
   */
  public int open() {
    // The widgets are built here, before super.open(), so the default button exists and can take
    // focus. The index must be valid for the labels array, or getButton returns no button.
    create();
    Button b = getButton(defaultButtonIndex_);
    b.setFocus();
    b.getShell().setDefaultButton(b);
    return super.open();
  }

  /**
   * @param index the 0-based position of the button that when pressed will result
   * in the expansion of the dialog area to display the details
   */
  public void setDetailButton(int index) {
    detailButtonID_ = index;
  }

  /**
   * @see org.eclipse.jface.dialogs.MessageDialog#buttonPressed(int)
   */
  protected void buttonPressed(int buttonId) {
    // The detail button only toggles the details area; any other button stores its index as the
    // return code and closes the dialog.
    if (buttonId == detailButtonID_)
      toggleDetailsArea();
    else {
      setReturnCode(buttonId);
      close();
    }
  }

  private void toggleDetailsArea() {
    // Sizes are measured before and after the change so that the shell's width is kept and only
    // its height changes, by the delta. For example, if the text adds 240 pixels of preferred
    // height, the shell grows by 240.
    Point windowSize = getShell().getSize();
    Point oldSize = getContents().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // A non-null text_ means the details are showing, so this press hides them.
    if (text_ != null) {
      text_.dispose();
      text_ = null;
      getButton(detailButtonID_).setText(IDialogConstants.SHOW_DETAILS_LABEL);
    } else {
      createDropDownText((Composite) getContents());
      getButton(detailButtonID_).setText(IDialogConstants.HIDE_DETAILS_LABEL);
    }
    Point newSize = getContents().computeSize(SWT.DEFAULT, SWT.DEFAULT);
    getShell().setSize(new Point(windowSize.x, windowSize.y + (newSize.y - oldSize.y)));
  }

  protected void createDropDownText(Composite parent) {
    text_ = new Text(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

    // A stored detail message takes precedence. Otherwise detail_ must be non-null, which
    // openError ensures whenever it sets a detail button.
    if (detailMessage_ != null)
      text_.setText(detailMessage_);
    else {
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);

        // The stack trace is written into an in-memory buffer instead of standard error.
        detail_.printStackTrace(ps);
        // Now append the stack trace for the SWTError
        if (detail_ instanceof SWTError) {
          // The SWT error wraps another throwable, so its trace is appended after a separator
          // line.
          if (((SWTError) detail_).throwable != null) {
            ps.println("\n*** Stack trace of contained exception ***"); //$NON-NLS-1$
            ((SWTError) detail_).throwable.printStackTrace(ps);
          }
        }
        else if (detail_ instanceof SWTException) {
          if (((SWTException) detail_).throwable != null) {
            ps.println("\n*** Stack trace of contained exception ***"); //$NON-NLS-1$
            ((SWTException) detail_).throwable.printStackTrace(ps);
          }
        }
        ps.flush();
        baos.flush();

        text_.setText(baos.toString());
      } catch (IOException ex) {
      } // Ignore
    }

    GridData data = new GridData(GridData.FILL_BOTH);
    // The height hint fixes the visible area at 15 lines, and the scroll bars handle longer
    // traces.
    data.heightHint = text_.getLineHeight() * TEXT_LINE_COUNT;
    text_.setLayoutData(data);
  }

  /**
   * Convenience method to open a simple, modal error dialog.
   * @param parent the parent shell of the dialog, or null if none
   * @param title the dialog title
   * @param message the message
   * @param reason the reason text; long text is shortened and shown in full in the details area
   * @param detail the error whose stack trace is shown in the details area, or null if none
   * @return returns true if the user pressed the OK button, false otherwise
   */
  public static boolean openError(Shell parent, String title, String message, String reason, Throwable detail) {
    String detailMsg = null;
    String msg = reason;
    String[] labels;
    if (detail == null) {
      // A reason longer than 268 characters gets a details button. For a 300-character reason, the
      // label shows the first 268 characters plus " ..." (272 characters), and the details show
      // all 300.
      if (reason != null && reason.length() > 268) {
        labels = LABELS_OK_DETAILS;
        detailMsg = reason;
        StringBuffer msgBuffer = new StringBuffer(reason);
        msgBuffer.setLength(268);
        msgBuffer.append(" ..."); //$NON-NLS-1$
        msg = msgBuffer.toString();
      } else
        labels = LABELS_OK;
    } else
      labels = LABELS_OK_DETAILS;
      
    PropertyUIErrorDialog dialog;
      // Only with no throwable and a short reason is there no details area, so OK at index 0 is
      // the default.
      if (detail == null && detailMsg == null) {
      dialog = 
        new PropertyUIErrorDialog(parent, title, message, detail, labels, 0);
    }
    else {
      dialog =
        new PropertyUIErrorDialog(parent, title, message, detail, labels, 1);
      dialog.setDetailButton(1);
    }
    // These fields are assigned directly because the constructor does not take them, and they must
    // be in place before open().
    dialog.reason_ = msg;
    dialog.detailMessage_ = detailMsg;
    // Returns true only when the return code is 0, the OK button.
    if (dialog.open() == 0) { return true; }
    return false;
  }
  protected Control createDialogArea(Composite parent) {
    // create composite
    Composite composite = new Composite(parent, SWT.NULL);
    // create layout for this composite
    GridLayout layout = new GridLayout();
    layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
    layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
    layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
    layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
    composite.setLayout(layout);
    // set layout data for this composite
    GridData data = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(data);
    // set font for this composite
    composite.setFont(parent.getFont());
    // create image
    ((GridLayout) composite.getLayout()).numColumns = 2;
    // The icon spans three rows, covering the message, the reason heading and the reason text.
    Image image = parent.getDisplay().getSystemImage(SWT.ICON_ERROR);
    if (image != null) {
      Label label = new Label(composite, SWT.NULL);
      image.setBackground(label.getBackground());
      label.setImage(image);
      GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
      gdata.verticalSpan = 3;
      label.setLayoutData(gdata);
    }
    // create message
    if (message != null) {
      Label label = new Label(composite, SWT.WRAP);
      label.setText(message);
      GridData gdata = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_CENTER);
      gdata.widthHint = convertHorizontalDLUsToPixels(IDialogConstants.MINIMUM_MESSAGE_AREA_WIDTH);
      label.setLayoutData(gdata);
      label.setFont(parent.getFont());
    }
    // create REASON label
    if (reason_ != null) {
      Label label = new Label(composite, SWT.NULL);
      label.setText(PropertyUIMessages.PROPERTY_UI_DIALOG_LABEL_REASON);
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      label.setLayoutData(gd);
      // create reason text
      label = new Label(composite, SWT.WRAP);
      label.setText(reason_);
      GridData gdata = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_CENTER);
      gdata.horizontalIndent = 20;
      // A fixed width hint makes the wrapped reason label break lines instead of widening the
      // dialog.
      gdata.widthHint = convertHorizontalDLUsToPixels(300);
      label.setLayoutData(gdata);
      label.setFont(parent.getFont());
    }
    return composite;
  }
}
