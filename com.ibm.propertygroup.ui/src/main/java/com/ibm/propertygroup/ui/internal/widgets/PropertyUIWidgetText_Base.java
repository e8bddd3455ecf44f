package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Base Text Widget class.
 * 
 * NOTE: This is for "internal use" only. See PropertyUIWidgetComposite.
 * 
 */
public class PropertyUIWidgetText_Base extends PropertyUIWidgetProperty
		implements PaintListener {

	/**
	 * Number of grid columns the text spans. Subclasses subtract one for each button.
	 */
	protected int columnNo_ = 1;

	protected Control label_;

	protected PropertyUIWidgetTextContentAssist textContentAssist_;

	protected Text text_;

	/**
	 * True while an event is being handled, so focusLost does not commit the value in between.
	 */
	protected boolean editingProperty_ = false;

	// ctor
	public PropertyUIWidgetText_Base(IProperty property,
			IPropertyUIWidgetFactory factory) {
		super(property, factory);
	}

	// ctor
	public PropertyUIWidgetText_Base(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo) {
		this(property, factory, columnNo, null);
	}

	// ctor
	public PropertyUIWidgetText_Base(IProperty property,
			IPropertyUIWidgetFactory factory, int columnNo,
			PropertyUIWidgetInfo info) {
		super(property, factory, info);
		columnNo_ = columnNo;
	}

	@Override
	public void createControl(Composite parent) {
		// Creation must come first: initUIControls uses label_ and text_, and the span depends on
		// buttons that subclasses create in createUIControls.
		createUIControls(parent);
		initUIControls(parent);
	}

	protected void createUIControls(Composite parent) {
		createLabel(parent);
		createText(parent);
	}

	protected void initUIControls(Composite parent) {
		if (isRequired()) {
			addPaintListener(this);
		}

		// Add filler if column number is greater than 1
		int colNo = getTextHorizontalSpan();
		// The filler takes the columns the text does not use. For example, a span of 3 adds a
		// filler of 2.
		if (colNo > 1) {
			addFillers(parent, colNo - 1);
		}

		// Set default value
		initDefaultValue();

		// Disable if UI control is configured as read only
		if (isReadOnly() || !isEnabled()) {
			setEnabled(false);
		}
	}

	protected void createLabel(Composite parent) {
		// Create label first
		label_ = createWidgetLabel(parent);
		GridData gd = new GridData();
		if (widgetIndent_ > 0) {
			gd.horizontalIndent = widgetIndent_;
		}
		label_.setLayoutData(gd);
		if (isRequired()) {
			// For required fields the label width grows by the width of "*", leaving room for the
			// painted marker. label_ must be a Label or a Hyperlink, or the cast fails.
			GC gc = new GC(label_);
			if (label_ instanceof Label) {
				gd.widthHint = gc.stringExtent(((Label) label_).getText()).x
						+ gc.stringExtent("*").x;
			} else {
				gd.widthHint = gc.stringExtent(((Hyperlink) label_).getText()).x
						+ gc.stringExtent("*").x;
			}

			gc.dispose();
		}
	}

	protected void createText(Composite parent) {
		// Create text field based on Property Group rule, this assumes that
		// for a text widget user wants to get a single line of text

		// For extensibility reason, allow derivied class to create additional
		// UI controls such as a browse button for setting the location of a
		// file name
		if (widgetStyle_ == -1) {
			textContentAssist_ = factory_.createTextWithContentAssist(parent,
					factory_.getBorderStyle(), null);
		} else {
			textContentAssist_ = factory_.createTextWithContentAssist(parent,
					widgetStyle_, null);
		}

		text_ = textContentAssist_.getTextField();

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// A small width hint keeps the text's preferred width from following its content;
		// FILL_HORIZONTAL still stretches it.
		gd.widthHint = 10;
		text_.setLayoutData(gd);

		// Add hover manager for help text support
		// Use getDescription here so that we get the pure description w/o
		// any annotating suffixes
		addHoverManager(text_, property_.getDescription());

		if (isSensitive()) {
			text_.setEchoChar('*');
		}
	}

	@Override
	public void initDefaultValue() {

		// First disable control so that important controls are not processed
		// and not cause any error while setting default value
		removeModificationListner(text_, SWT.Modify);
		text_.setText("");

		// Check if current value is not null of if a default value has been
		// set up, if yes, assign default value to control
		Object defaultValue = getDefaultValue();
		Object value = getValue();
		if (value != null) {
			setStringToSWTControl(getValueAsString());
		} else if (defaultValue != null) {
			if (isRequired()) {
				// For required field, we will set value and then call
				// getValue to return the actual value set
				setValue(defaultValue.toString());
				value = getValue();
				if (value != null) {
					setStringToSWTControl(getValueAsString());
					// ensure no error message is left over
				} else if (status_ != IStatus.OK) {
					errorMessage_ = null;
					status_ = IStatus.OK;
				}
			} else {
				setStringToSWTControl(defaultValue.toString());
			}
		}

		// Add modify listener last, we would not let changes done
		// in initDefaultValue affect modification state
		addModificationListner();
	}

	protected void addModificationListner() {
		addModificationListner(text_, SWT.Modify);
	}

	@Override
	public void focusLost(FocusEvent e) {
		// This is an hack to avoid lost focus if user uses
		// keyboard accelerator for other similar controls,
		// such as a combo field.
		if (editingProperty_) {
			return;
		}
		if (!e.widget.equals(text_) && text_.isFocusControl()) {
			return; // Do not lose focus for text
		}
		super.focusLost(e);
	}

	@Override
	public void handleEvent(Event event) {
		// Set flag to protect against lost focus
		editingProperty_ = true;

		if (event.widget == text_) {
			super.handleEvent(event);
		}

		editingProperty_ = false;
	}

	@Override
	public String getWidgetValue() {
		return text_.getText();
	}

	@Override
	public void setWidgetValue(String newValue) {
		setStringToSWTControl(newValue);
	}

	@Override
	public void setWidgetValue(String newValue, boolean applyToProperty) {
		// Without the listener the text changes but the property is not set.
		// addModificationListner then re-adds it, including any button listeners in subclasses.
		if (applyToProperty == false) {
			removeModificationListner(text_, SWT.Modify);
		}
		setStringToSWTControl(newValue);
		if (applyToProperty == false) {
			addModificationListner();
		}
	}

	@Override
	public void update() {
		update(0);
	}

	@Override
	public void update(int propertyChangeType) {
		// Type 0 is a value change and refreshes the text only when it is out of sync. Types 1 and
		// 2 refresh the enabled state. Other values are ignored.
		switch (propertyChangeType) {
		case 1:
		case 2:
			// If read-only, make it disabled
			if (isReadOnly() || !isEnabled()) {
				setEnabled(false);
			} else {
				setEnabled(true);
			}
			break;
		case 0:
			if (isValueSyn() == false) {
				handlePropertyValueChanged();
			}
			break;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The parent is redrawn because paintControl draws the "*" only while enabled.
		label_.getParent().redraw();
	}

	/**
	 * Call back after property value had changed
	 */
	protected void handlePropertyValueChanged() {
		String newValue = getValueAsString();
		removeModificationListner(text_, SWT.Modify);
		if (newValue == null) {
			text_.setText("");
		} else {
			setStringToSWTControl(newValue);
		}

		// Need to ensure cursor at the end of the text, as update
		// normally means a change from affected property, it is good
		// idea to ensure the insertion point is at the end of text
		if (text_.isFocusControl()) {
			int stringLength = text_.getText().length();
			text_.setSelection(stringLength, stringLength);
		}

		// Turn on listener after all change completed.
		addModificationListner(text_, SWT.Modify);
	}

	public Text getText() {
		return text_;
	}

	public void setColumnNo(int newValue) {
		columnNo_ = newValue;
	}

	@Override
	public void setValue(String newValue) {
		// Return immediately if UI is disabled.
		if (!isEnabled()) {
			return;
		}

		try {
			// Set property's value
			if (newValue == null || newValue.length() < 1) {
				if (PropertyHelper.isSingleValuedProperty(property_)) {
					((ISingleValuedProperty) property_).setValue(null);
				} else {
					property_.unSet();
				}
			} else {
				((ISingleValuedProperty) property_).setValueAsString(newValue);
			}

			// Set status to OK after we had set new value successfully
			errorMessage_ = null;
			status_ = IStatus.OK;
		} catch (CoreException ie) {
			// A CoreException keeps its own severity; any other exception becomes ERROR.
			IStatus status = ie.getStatus();
			errorMessage_ = status.getMessage();
			status_ = status.getSeverity();
		} catch (Exception e) {
			errorMessage_ = e.getMessage();
			if (errorMessage_ == null || errorMessage_.length() < 1) {
				errorMessage_ = e.toString();
			}

			status_ = IStatus.ERROR;
		}
	}

	/**
	 * Convenience method so that user of this object will not have to cast it
	 * back to a base class in order to access context assist method
	 * 
	 * @param suggestion
	 */
	public void addSuggestion(String suggestion) {
		if (suggestion != null && suggestion.length() > 0) {
			textContentAssist_.addSuggestion(suggestion);
		}
	}

	/**
	 * Convenience method so that user of this object will not have to cast it
	 * back to a base class in order to access context assist method
	 * 
	 * @param suggestions
	 */
	public void setSuggestions(List<String> suggestions) {
		textContentAssist_.setSuggestions(suggestions);
	}

	/**
	 * Convenience method so that user of this object will not have to cast it
	 * back to a base class in order to access context assist method
	 */
	public void sortSuggestions() {
		textContentAssist_.sortSuggestions();
	}

	protected ArrayList<Control> getUIControlList() {
		ArrayList<Control> controls = new ArrayList<Control>(3);
		controls.add(label_);
		controls.add(text_);
		if (filler_ != null) {
			controls.add(filler_);
		}

		return controls;
	}

	@Override
	public Control[] getUIControls() {
		ArrayList<Control> controls = getUIControlList();
		Control[] newArray = new Control[controls.size()];
		controls.toArray(newArray);

		return newArray;
	}

	@Override
	public Control getDefaultFocusControl() {
		return text_;
	}

	@Override
	public void changeColumnNumber(int newNumber) {
		if (newNumber - 1 != columnNo_) {
			columnNo_ = newNumber - 1;

			// Reset filler number if column number is greater than 1
			int colNo = getTextHorizontalSpan();
			if (colNo > 1) {
				if (filler_ != null) {
					GridData gd = (GridData) filler_.getLayoutData();
					gd.horizontalSpan = columnNo_ - 1;
				} else {
					addFillers(text_.getParent(), colNo - 1);
					filler_.moveBelow(text_);
				}
			} else {
				// If there are fillers, remove them
				if (filler_ != null) {
					filler_.dispose();
					filler_ = null;
				}
			}
		}
	}

	protected int getTextHorizontalSpan() {
		return columnNo_;
	}

	/**
	 * Both the label and its parent paint the marker, because the "*" may lie outside the label's
	 * bounds.
	 */
	public void addPaintListener(PaintListener listener) {
		// Add listener to label and its parent
		label_.addPaintListener(this);
		label_.getParent().addPaintListener(this);
	}

	public void paintControl(PaintEvent e) {
		if (isRequired() && isEnabled() && label_ != null
				&& !label_.isDisposed() && !e.widget.isDisposed()) {
			String requiredLabel = "*";
			Rectangle lBounds = label_.getBounds();
			// x is the text's left edge minus the spacing and the "*" width, relative to the
			// label. For example, text at 120, label at 10, spacing 5 and "*" width 6 give 99.
			// Converting through display coordinates puts it at the same spot whichever widget is
			// painting.
			Point tLoc = text_.getLocation();
			// Assume parent of label uses GridLayout
			GridLayout layout = (GridLayout) label_.getParent().getLayout();
			// Used when the parent has no layout. Any layout other than GridLayout fails the cast.
			int hSpace = 5;
			if (layout != null) {
				hSpace = layout.horizontalSpacing;
			}
			// Compute appropriate point to draw in display coordinates
			Point global = label_.toDisplay(tLoc.x - lBounds.x - hSpace
					- e.gc.stringExtent(requiredLabel).x, 2);
			// Convert to local coordinates of widget being painted.
			Point local = ((Control) e.widget).toControl(global);
			e.gc.drawString(requiredLabel, local.x, local.y, true);
		}
	}

	/**
	 * Update SWT control to reflect new value for property associated with this
	 * UI widget. This should be derived by classes that extend this class when
	 * they use other SWT controls to represent the way a property is presented
	 * in the UI
	 * 
	 * @param str
	 */
	protected void setStringToSWTControl(String str) {
		text_.setText(processText(str));
	}
}
