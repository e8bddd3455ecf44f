package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ISingleTypedProperty;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIChangeEventSender;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetDecorator;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;

import java.util.ArrayList;
import java.util.EventListener;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class serves as the interface between the user interface components and
 * the properties themselves. Default implementation of a bunch of required methods
 * are also included.
 *
 */
public abstract class PropertyUIWidget implements Listener, IPropertyChangeListener, FocusListener {

	/**
	 * The property descriptor whose value will be represented in the user interface.
	 */
	protected IPropertyDescriptor property_;
	
	/**
	 * The type (if any) associated with the property.
	 */
	protected IPropertyType propertyType_ = null;
	
	/**
	 * The UI widget factory.
	 */
	protected IPropertyUIWidgetFactory factory_;
	
	/**
	 * The current error message of the widget.
	 */
	protected String errorMessage_ = null;
	
	/**
	 * Shows if the object is disposed or not.
	 */
	protected boolean disposed_ = false;
	
	/**
	 * The current status of the widget.
	 */
	protected int status_ = IStatus.OK;
	
	/**
	 * The event sender that is used to fire property UI change events.
	 */
	protected PropertyUIChangeEventSender eventSender_;
	
	/**
	 * The shell under which the UI is created.
	 */
	protected Shell shell_;
	
	/**
	 * The style of the widget.
	 */
	protected int widgetStyle_;
	
	/**
	 * The indentation of the widget.
	 */
	protected int widgetIndent_;
	
	/**
	 * The type of the registered modify event listeners.
	 * This is set up in the subclasses.
	 */
	protected int listenerType_;

	/**
	 * The decorator of the widget. It's underlying
	 * Widget is one of the help controls. 
	 */
	protected PropertyUIWidgetDecorator decorator_;
	
	/**
	 * The information related with the widget.
	 */
	protected PropertyUIWidgetInfo widgetInfo_;
	
	
	/**
	 * The timer. Used for delayed event firing.
	 */
	private DelayedEvent delayedTask_;
	 	
	
	/**
	 * Creates a new PropertyUIWidget instance. <code>widgetStyle_</code> is initialized to -1.
	 * 
	 * @param pro Property descriptor
	 * @param factory UI factory
	 */
	public PropertyUIWidget(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory) {
		// -1 is passed through as the style unchanged.
		this(pro, factory, -1);
	}
	
	/**
	 * Creates a new PropertyUIWidget instance.
	 * 
	 * @param pro Property descriptor
	 * @param factory UI factory
	 * @param style UI widget style
	 */
	public PropertyUIWidget(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory, int style) {
		this(pro, factory, style, null);
	}
	
	/**
	 * Creates a new PropertyUIWidget instance.
	 * 
	 * @param pro Property descriptor
	 * @param factory UI factory
	 * @param style UI widget style
	 * @param info Information related with the widget
	 */
	public PropertyUIWidget(IPropertyDescriptor pro, IPropertyUIWidgetFactory factory, int style, PropertyUIWidgetInfo info) {
		property_ = pro;
		// The widget listens to the property from construction on. The listener is removed by
		// setProperty and by dispose.
		property_.addPropertyChangeListener(this);
		
		// instantiate the event sender
		eventSender_ = new PropertyUIChangeEventSender(this);
		
		// initialize the property type, if any
		if (PropertyHelper.isSingleTypedProperty(property_)) {
			// propertyType_ stays null for properties that are not single typed.
			propertyType_ = ((ISingleTypedProperty)property_).getPropertyType();
		}
		
		// initialize the shell
		Display currentDisplay = Display.getCurrent();
		// getCurrent returns null off the UI thread, so the constructor must run on the UI thread.
		// The active shell may be null; setShell can replace it.
		shell_ = currentDisplay.getActiveShell();
		
		widgetStyle_ = style;
		
		factory_ = factory;
		// A null factory falls back to the factory held by PropertyUIFactory.
		if (factory_ == null) {
			factory_ = PropertyUIFactory.instance(false).getUIFactory();
		}
		
		widgetInfo_ = info;
		
	}
	
	
	
	/**
	 * Returns the property descriptor that this UI widget class
	 * is associated with.
	 * 
	 * @return Property descriptor
	 */
	public IPropertyDescriptor getProperty() {
		return property_;
	}
	
	
	/**
	 * Sets the property of a UI widget class. The property change listener
	 * is removed from the old property and attached to the new property.
	 * 
	 * @param pro New property descriptor that takes over the old descriptor's position.
	 */
	public void	setProperty(IPropertyDescriptor pro) {
		// The listener must be removed from the old property before the field is replaced, or the
		// old property keeps notifying this widget.
		property_.removePropertyChangeListener(this);
		property_	= pro;
		property_.addPropertyChangeListener(this);
		
		// A new property starts with no error and OK status.
		errorMessage_ = null;
		status_ = IStatus.OK;
		
		// The type is cleared first, so a property that is not single typed doesn't keep the
		// previous property's type.
		propertyType_ = null;
		
		if(PropertyHelper.isSingleTypedProperty(property_)) {
			propertyType_	= ((ISingleTypedProperty)property_).getPropertyType();
		}		
	}

	/**
	 * Adds the specified property ui listener to receive property
	 * UI events.
	 * 
	 * @param type Event type
	 * @param listener Listener
	 */
	public void addPropertyUIListener(String type, EventListener listener) {
		eventSender_.addPropertyUIListener(type, listener);
	}
	
	/**
	 * Removes the specified property ui listener from receiving property
	 * UI events.
	 * 
	 * @param type Event type
	 * @param listener Listener
	 */	
	public void removePropertyUIListener(String type, EventListener listener) {
		eventSender_.removePropertyUIListener(type, listener);
	}

	/**
	 * Adds a property ui listener to receive property UI events.
	 * 
	 * @param type Event type
	 * @param listener Listener
	 */
	public void addPropertyUIListener(String type, IPropertyUIListener listener) {
		eventSender_.addPropertyUIListener(type, listener);
	}
	
	/**
	 * Removes a property ui listener from receiving property UI events.
	 * 
	 * @param type Event type
	 * @param listener Listener
	 */	
	public void removePropertyUIListener(String type, IPropertyUIListener listener) {
		eventSender_.removePropertyUIListener(type, listener);
	}
	
	
    /**
     * Adds the specified property ui change listener to receive property ui change
     * events.
     * 
     * @param listener Property UI change listener
     */
	public void addPropertyUIChangeListener(IPropertyUIChangeListener listener) {
		eventSender_.addPropertyUIChangeListener(listener);
	}
	
	/**
	 * Removes the specified property ui change listener
     * from receiving property ui change events.
	 * 
	 * @param listener Property UI change listener
	 */
	public void removePropertyUIChangeListener(IPropertyUIChangeListener listener) {
		eventSender_.removePropertyUIChangeListener(listener);
	}
	
    /**
     * Adds a listener to receive property status change events.
     * 
     * @param listener Property UI status changed listener
     */
	public void addPropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
		eventSender_.addPropertyUIStatusChangedListener(listener);
	}
	
	/**
	 * Removes a listener from receiving property status change events.
	 * 
	 * @param listener Property UI status changed listener
	 */
	public void removePropertyUIStatusChangedListener(IPropertyUIStatusChangedListener listener) {
		eventSender_.removePropertyUIStatusChangedListener(listener);
	}
	
	
	/**
	 * Sets the shell that this UI widget uses.
	 * 
	 * @param shell
	 */
	public void setShell(Shell shell) {
		shell_ = shell;
	}
	
	/**
	 * Gets the shell that this UI widget uses.
	 * 
	 * @return the shell hosting this UI widget
	 */
	public Shell getShell() {
		return shell_;
	}
	
	/**
	 * Creates a new UI widget with the specified parent.
	 * 
	 * @param parent The parent container
	 */
	public abstract void createControl(Composite parent);
	
	
	/**
	 * Returns the display value of the widget. This <em> does not </em>
	 * include the name of the property associated with the widget.
	 * 
	 * @return Display value of the widget
	 */
	public abstract String getWidgetValue();
	
	/**
	 * Changes the display value of the widget.
	 * 
	 * @param newValue
	 */
	public abstract void setWidgetValue(String newValue);
	
	
	/**
	 * Sets the display value of the widget. Does nothing by default;
	 * subclasses may override it.
	 * 
	 * @param newValue The display value of the widget
	 * @param applyToProperty Flag that indicates if the property value
	 *         should be updated
	 */
	public void setWidgetValue(String newValue, boolean applyToProperty) {		
	}
	
	
	/**
	 * Updates the widget's enabled state, error messages if property 
	 * change type is ERROR, and the status of the widget.
	 */
	public abstract void update();
	
    /**
     * Updates the wiget according to the change type of the property.
     * 
     * @param propertyChangeType Change type of the property
     */
	public abstract void update(int propertyChangeType);
	
	
	/**
	 * Returns the widgets representing this property UI instance.
	 * 
	 * @return A list of widgets used by this property ui class.
	 */
	public abstract Control[] getUIControls();
	
	/**
	 * Returns the widget representing this property UI instance
     * that should get the default focus.
     * 
	 * @return A separate instance of a widget used in this property ui class.
	 */
	public abstract Control getDefaultFocusControl();
	
	
	/**
	 * Changes the number of columns used by the widget.
	 * 
	 * @param columnNumber The new number of columns
	 */    
	public abstract void changeColumnNumber(int columnNumber);
	
	

	/**
	 * Fires the PropertyUIStatusChangedEvent with the specified status.
	 * 
	 * @param status The new status of the widget
	 */
	protected void sendPropertyUIStatusChangedEvent(IStatus status) {
		eventSender_.firePropertyUIStatusChanged(status);
	}
	
	
	/**
	 * Sets the presentation style of the widget.
	 * However, some subclasses won't care about this method because 
	 * the style is set by their own parameters. 
	 * 
	 * @param newStyle the new widget style
	 */
	public void setWidgetStyle(int newStyle) {
		widgetStyle_ = newStyle;
	}
	
	
	/**
	 * Sets the indentation on the widget. Default is 0. 
	 * However, some subclasses won't care about this value
	 * because the indentation is set by their own parameters.
	 * 
	 * @param indent the number of pixels in indentation
	 */
	public void setWidgetIndent(int indent){
		widgetIndent_ = indent;
	}
	
	
	/**
	 * Returns the current label of this widget, without leading
	 * and trailing whitespace.
	 * 
	 * @return The current label of this widget
	 */
	public String getWidgetLabel() {
		return getWidgetLabel(false);
	}
	
	
	/**
     * Returns the current label of this widget, without leading
     * and trailing whitespace.
     * 
	 * @param isForRequired True if it is for required field
	 *                      False otherwise
	 * @return The current label of this widget
	 */
	protected String getWidgetLabel(boolean isForRequired) {
		return getWidgetLabel(property_, isForRequired);
	}
	
	
    /**
     * Returns the display name of the specified property descriptor,
     * without leading and trailing whitespace.
     * 
     * @param ipd Property descriptor
     * @param isForRequired True if it is for required field
     *                      False otherwise
     * @return The current label of this widget
     */
	protected String getWidgetLabel(IPropertyDescriptor ipd, boolean isForRequired) {
		
		// The display name must not be null. isForRequired has no effect in this implementation.
		return ipd.getDisplayName().trim();

	}
		
	
	/**
	 * Returns the widget container for this property ui widget instance.
	 * This container includes all the ui components contained by this
	 * ui widget.
	 * 
	 * @return The ui component container
	 */
	public Composite getWidgetContainer() {
	
		// get the main UI control
		Control[] controls = getUIControls();
		// A widget without controls has no container, and its callers get null.
		if(controls == null || controls.length < 1){
			return null;
		}
		
		// get its parent composite
		Composite parent = controls[0].getParent();
		
		// looking for the first parent that is not an inner composite
		while(parent != null && (parent.getData("com.ibm.propertygroup.ui.inner_composite") != null)){
			parent = parent.getParent();
		}
		
		return parent;
	}	
	


	/**
	 * Implemented so that this property ui instance can listen
	 * to the events triggered by the ui components it contains.
	 * 
	 * @param event The event triggered by the ui components
	 */
	public void handleEvent(Event event) {		
		
		// events from text controls modify the property after a delay
		if(event.widget instanceof Text) {
			
			// Text controls don't change the property on every keystroke. The change is applied
			// after a pause, which defaults to 400 milliseconds when no widget info is set.
			int timer = widgetInfo_ != null ? widgetInfo_.delayedTimer_ : 400;
			
			// One runnable is kept and reused. SWT's timerExec restarts the timer when the same
			// runnable is already scheduled, so a burst of typing causes a single modifyProperty
			// call once the pause has passed.
			if (delayedTask_ == null) {
				delayedTask_ = new DelayedEvent();
			}
			// This runs on the UI thread, which delivered the event, so the timer belongs to the
			// same display.
			Display.getDefault().timerExec(timer, delayedTask_);
			
		} else {
			// perform the property modification
			modifyProperty();
		}
		
		
	}
	
	
    /**
     * No action is required when a focus is gained.
     * 
     * @see org.eclipse.swt.events.FocusListener#focusGained(org.eclipse.swt.events.FocusEvent)
     */
	public void focusGained(FocusEvent e) {
		

	}
	
    /**
     * Performs the property modification when a lost focus occurs.
     * 
     * @see org.eclipse.swt.events.FocusListener#focusLost(org.eclipse.swt.events.FocusEvent)
     */
	public void focusLost(FocusEvent e) {
		modifyProperty();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.propertygroup.IPropertyChangeListener#propertyChange(com.ibm.propertygroup.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		
		if (disposed_) {
			return;
		}
		
		// getCurrent is non-null only on the UI thread. Calls from other threads are posted to the
		// default display, and the widget is updated later from the final event.
		if (Display.getCurrent() != null) {
			updateWidget(evt.getPropertyChangeType());
		} else {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					updateWidget(evt.getPropertyChangeType());
				}				
			});
		}
		
	}
	
	
	/**
	 * This method is called when the underlying property changes
	 * its state, and it is used to update the widget's state (depending 
	 * on the old and new states). 
	 * 
	 * @param propertyChangeType The type of property change event
	 */
	protected void updateWidget(int propertyChangeType) {
		// An event was received from the property descriptor, but the widget's ui components
		// have been disposed. This situation can occur in the case where the UI is
		// being disposed while a resource is deleted
		// the proper thing is to do here is to dispose of this ui widget
		Control[] controls = getUIControls();
		// getUIControls must not return null here. If any control is already disposed, this widget
		// disposes itself instead of updating.
		for (int i = 0; i < controls.length; i++) {
			if(controls[i].isDisposed()){
				dispose();
				return;
			}
		}
		
		// perform the update
		update(propertyChangeType);
		
		// The error state is cleared after update has run, so a value change always leaves the
		// widget in OK status with no error message.
		if(propertyChangeType == PropertyChangeEvent.VALUE_CHANGE) {
			// Perhaps the changed property is a parent of this property
			// So we must reset the widget's valid status
			errorMessage_ = null;
			status_ = IStatus.OK;
		}
		
	}
	
	/**
	 * Returns the error message of the widget.
	 * 
	 * @return Error message
	 */
	public String getErrorMessage() {
		// The message is the label, with surrounding whitespace and its first '&' removed, then a
		// space, then the error text. For example, a label of " &Name " and an error of "bad"
		// gives "Name bad". With no error text, the result still ends with the space.
		StringBuffer err = new StringBuffer(getDisplayString(getWidgetLabel(false)));
		err.append(" ");
		String errMsg = errorMessage_;
		
		// if the widget is not in error status and the property is considered as not valid
		if ((status_ != IStatus.ERROR) && PropertyHelper.isProperty(property_) && !((IProperty)property_).isValid()) {
			
			// we check if there is a validation message. If this is the case
			// we use it as the error message of this UI widget
			String validationMsg = ((IProperty)property_).getValidationMessage();		
			// The validation message replaces errorMessage_ only when the widget is not in ERROR
			// status and the property reports itself invalid. Null or empty messages are ignored.
			if ((validationMsg != null) && (!"".equals(validationMsg))) {
				errMsg = validationMsg;
			}
			
		}
		
		if (errMsg != null) {
			err.append(errMsg);
		}
		return err.toString();
	}
	
	/**
	 * Returns the status of the widget.
	 * 
	 * @return Status
	 */
	public int getStatus() {
		return status_;
	}
	
	
	/**
	 * Sets the focus to the default focus control.  Returns
	 * a boolean indicating whether the focus could be set.
	 * 
	 * @return Focus is set or not
	 */
	public boolean setFocus() {
		Control control = getDefaultFocusControl();
		// This returns false only when there is no default focus control.
		if (control == null) {
			return false;
		}
		control.setFocus();
		return true;		
	}
	
	
	/**
	 * Set the enabled/disabled flag on all controls that this property UI is responsibility for
	 * 
	 * @param enabled enabled flag
	 */
	public void setEnabled(boolean enabled) {
		Control[] controls = getUIControls();
		// Null controls are tolerated here, but updateWidget and getUIFirstLevelControls require
		// an array.
		if(controls == null){
			return;
		}
		for (int i = 0; i < controls.length; i++) {
			controls[i].setEnabled(enabled);
			// Only Label controls get an explicit redraw after their enabled state changes.
			if(controls[i] instanceof Label){
				controls[i].redraw();
			}
		}
	}
	
	/**
	 * Disposes of the resources associated with this ui widget.
	 */
	public void dispose() {
		// Repeated calls do nothing. Only the property listener and the decorator are released
		// here; the SWT controls are not disposed.
		if (!disposed_) {
			property_.removePropertyChangeListener(this);
			if (decorator_ != null) {
				decorator_.dispose();
			}
			disposed_ = true;
		}
	}
	
	
	/**
	 * Returns the property type associated with this property.
	 * 
	 * @return Property type
	 */
	public IPropertyType getPropertyType() {
		return propertyType_;
	}
	
	/**
	 * Returns null. If it is a single valued property, this method should be
	 * overwritten in subclasses.
	 * 
	 * @return Value of the property. Type needs to be checked in subclasses
	 *         that are instantiated with this method. For example, if
	 *         the value is supposed to be an integer for a specific widget,
	 *         an integer instance should be returned. Else, null is returned.
	 */
	public Object getValue() {
		 return null;
	}
	
	/**
	 * Returns null. If it is a single valued property, this method should be
	 * overwritten in subclasses.
	 * 
	 * @return Value as a string of the property
	 */
	public String getValueAsString() {
		return null;
	}
	
	/**
	 * Returns null. If it is a multi-valued property, this method should
	 * be overwritten in subclasses. 
	 * 
	 * @return Values of the property. Type needs to be checked in subclasses that,
	 *          are instantiated with this method. For example, if the value is supposed
	 *          to be an integer for a specific widget, an integer instance should
	 *          be returned. Else, null is returned. 
	 */
	public Object[] getValues() {
		return null;
	}
	
	/**
	 * Does nothing. If it is a single valued property, this method should be overwritten 
	 * in subclasses.
	 * @param newValue Value to be set to the property
	 */
	public void setValue(Object newValue) {
	}
	
	/**
	 * Does nothing. If it is a single valued property, this method should be overwritten 
	 * in subclasses. This method is called inside of the modifyProperty method when a 
	 * modification event occurs in its subclasses, and it sets the new value of the property.
	 * @param newValue String value to be set to the property
	 */
	public void setValue(String newValue){	
	}
	
	/**
	 * Set the type of listeners if the widget can be associated
	 * with listeners with different type of events.
	 * 
	 * @param newType The type of event listener to set
	 */
	public void setListenerType(int newType) {
		listenerType_ = newType;
	}

	/**
	 * Does nothing. If it is a multi-valued property, this method should be 
	 * overwritten in subclasses. 
	 * 
	 * @param newValues Values to be set to the property
	 */
	public void setValues(ArrayList<Object> newValues) {
	}
	
	
	/**
	 * Returns a boolean value that indicates whether the property is currently
	 * editable or not. Calls the method isEnabled of the 
	 * underlying property.
	 * 
	 * @return Returns true if this ui widget is associated with an
	 *         editable property, otherwise false.
	 */
	protected boolean isEnabled() {
		return property_.isEnabled();
	}
	
	
	/**
	 * This method is called on a modification or focus lost event. If
	 * the widget value is modified, this method sets the value to the 
	 * associated model object, and fires an UI property change event. 
	 */
	private void modifyProperty() {
		
		if (disposed_) {
			return;
		}		
		
		String newValue = getWidgetValue();	// get the new value
		String oldValue = getValueAsString();	// get the old value

		// determine if we should broadcast a modification event
		if(
				(!newValue.equals(oldValue) &&
				(
					// old value only null if it had not been set yet
					oldValue != null || 
					newValue.length() >=1)) || status_ == IStatus.ERROR) { 
			// The property is updated before listeners are notified, so they see the new value.
			setValue(newValue);
		// send the firePropertyChange event	
			eventSender_.firePropertyUIChange(oldValue, newValue);
		}
	}
	
	
	/**
	 * Adds the modification listener to the specified widget. 
	 * If the listener type of this widget is the focus listener type,
	 * then a focus listener is added. Otherwise it is an SWT listener.
	 * 
	 * @param widget The UI component associated with the event listener
	 * @param listenerType The type of event
	 */
	protected void addModificationListner(Control widget, int listenerType) {
		
		// The choice between a focus listener and an SWT listener depends on the field
		// listenerType_, not the parameter. The parameter is used only as the SWT event type.
		if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS) {
			widget.addFocusListener(this);
		} else {
			widget.addListener(listenerType, this);
		}
		
	}
	
	
	/**
	 * Moves ui control to the above or below the specified ui component.
	 * It also moves other generated ui components to the same position.
	 * 
	 * @param obj UI component or ui widget
	 * @param moveAbove True if move above and False otherwise
	 */
	protected void moveWidget(Object obj, boolean moveAbove) {
		
		// get the corresponding label to the description
		if(obj == null){
			return;
		}
		Control control = null;
		if(obj instanceof PropertyUIWidget){
			// When the anchor is another widget, its first control is used for moving above and
			// its last for moving below. This keeps this widget's controls from being inserted
			// between that widget's controls.
			Control[] controls = ((PropertyUIWidget)obj).getUIFirstLevelControls();
			// get the last children of the label
			if(controls != null && controls.length > 0){
				if(moveAbove){
					control = controls[0];
				}
				else{
					control = controls[controls.length -1];
				}
			}
		}
		else if(obj instanceof Control){
			control = (Control)obj;
		}
		
		if(control != null){
			// get the controls to be moved
			Control[] controls = getUIFirstLevelControls();
			
			if(moveAbove){
				// move the ui components in the order so the order is preserved
				for(int i = 0; i < controls.length; i++){
					// Each moveAbove places the control directly above the anchor, so walking
					// forward keeps the order. Controls A and B moved above T end as A, B, T.
					controls[i].moveAbove(control);
				}
			}
			else{
				// move the ui components in the inverse order so the order is preserved
				for(int i = controls.length -1; i >= 0; i--){
					// Each moveBelow places the control directly below the anchor, so the walk
					// goes backwards. Moving B and then A below T gives T, A, B.
					controls[i].moveBelow(control);
				}
			}			
		}
	}
	
	
	/**
	 * Returns the first level controls which contains all the ui
	 * controls of the widget. Under this array, there can another levels of 
	 * ui components that come from the same factory.
	 * 
	 * @return Array of first level ui container
	 */
	protected Control[] getUIFirstLevelControls() {
		Control[] controls = getUIControls();
		ArrayList<Control> list = new ArrayList<Control>(controls.length);
		Composite container = getWidgetContainer();
		
		for(int i = 0; i < controls.length; i++){
			Control control = controls[i];
			
			// find the first ancestor of the ui component that is direct 
			// child of container
			Composite parent = control.getParent();
			// This climbs to the ancestor that is a direct child of the container. If the
			// container is not an ancestor, the climb ends at the topmost control. indexOf keeps
			// only the first occurrence, so order follows getUIControls.
			while(parent != null && (!parent.equals(container))){
				control = parent;
				parent = parent.getParent();
			}
			
			// add the ui component if not contained in array
			if(control != null && list.indexOf(control) == -1){
				list.add(control);
			}
		}
		
		// generate the array
		controls = new Control[list.size()];
		list.toArray(controls);
		
		return controls;		
	}
	
	
	/**
	 * Returns the array of controls of this ui widget 
	 * that are direct or nested children of the specified
	 * composite. If the specified composite is <code>null</code>, then
	 * the containing composite is used.
	 * 
	 * @param container Specified composite
	 * @return Array of ui controls
	 */
	protected Control[] getUIControlsOnComposite(Composite container){		
		// A null container means the widget's own container, as found by getWidgetContainer.
		if(container == null){
			return getUIFirstLevelControls();
		}
		
		Control[] controls = getUIControls();
		ArrayList<Control> list = new ArrayList<Control>(controls.length);
		
		for(int i = 0; i < controls.length; i++){
			Control control = controls[i];
			
			// find the first ancestor of the ui component that is direct 
			// child of container
			Composite parent = control.getParent();
			// This is the same climb as in getUIFirstLevelControls, but toward the given
			// composite.
			while(parent != null && (!parent.equals(container))){
				control = parent;
				parent = parent.getParent();
			}
			
			// add the ui component if not contained in array
			if(control != null && list.indexOf(control) == -1){
				list.add(control);
			}
		}
		
		// generate the array
		controls = new Control[list.size()];
		list.toArray(controls);
		
		return controls;		
	}
	
	
	/**
	 * Removes the supported modification listener from the specified
	 * UI component.
	 * 
	 * @param widget UI component
	 * @param listenerType Type of the listener
	 */
	protected void removeModificationListner(Control widget, int listenerType) {
		
		// This must see the same listenerType_ value as when the listener was added, or the
		// matching listener is not removed.
		if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS) {
			widget.removeFocusListener(this);
		} else {
			widget.removeListener(listenerType, this);
		}
		
	}
	
	
	
	/**
	 * Task object that is used to deliver delayed events
	 * 
	 */
	private class DelayedEvent implements Runnable {
		boolean cancelEvent = false;
		public void run() {
			if (!cancelEvent) {
				
				modifyProperty();
				
				// The field is cleared only when it still refers to this task. The next Text event
				// then creates a fresh runnable.
				if (delayedTask_ == this) {
					delayedTask_ = null;
					
				}
			}
		}
		
		public void setCancel(boolean cancel) {
			cancelEvent = cancel;
		}
	}	
	
	
	
	/**
	 * Registers hover manager on the specified UIControl. This hover manager
	 * gets activated when the UI component has focus, and displays a tool tip
	 * box with the specified message.
	 * 
	 * @param control UI component
	 * @param msg Tool Tip of the UI component
	 */
	protected void addHoverManager(Control control, String msg) {
		PropertyGroupUIHelper.getDefault().addToolTipToControl(control, msg);
	}
	
	
	

	/**
	 * Method that calculates the display string for the specified message.
	 * It removes the first occurence of the & character that 
	 * is used to associate a letter to a shortcut key.
	 * 
	 * @param msg Message to process
	 * @return The display string for the specified message
	 */
	protected String getDisplayString(String msg) {
		
		// The message must not be null. Only the first '&' is removed, so "  &File " becomes
		// "File" and "&&Save" becomes "&Save".
		StringBuffer str = new StringBuffer(msg.trim());
		for(int i = 0; i < str.length(); i++){
			if(str.charAt(i) == '&'){
				str.deleteCharAt(i);
				break;
			}
		}
				
		return str.toString();
	}
	
	
	/**
	 * Preprocesses text value of the UI component if it is an enumeration
	 * type.
	 * 
	 * @param text Text value to process
	 * @return Processed value
	 */
	protected String processText(String text){
		return text;
	}
	
	
	/**
	 * Preprocesses text value of the UI component if it is an enumeration
	 * type.
	 * 
	 * @param clazz Class of the enum
	 * @param text Text value to process
	 * @return Processed value
	 */
	protected String processText(Class<?> clazz, String text){
		return text;
	}
	
	
	/**
	 * Preprocesses text value of the UI component if it is an enumeration
	 * type.
	 * 
	 * @param text Text value to process
	 * @return Processed value
	 */
	protected String[] processText(String[] text){
		return text;
	}
	
	
	/**
	 * Preprocesses text value of the UI component if it is an enumeration
	 * type.
	 * 
	 * @param clazz Class of the enum
	 * @param text Text value to process
	 * @return Processed value
	 */
	protected String[] processText(Class<?> clazz, String[] text){
		return text;
	}

	
	/**
	 * Returns the control(s) that needs to be decorated by the
	 * UIWidgetDecorator. It returns the default focus control by
	 * default.
	 *  
	 * @return The help control(s)
	 */
	public Control[] getHelpControls(){
		// defaults to the first focus control for decoration
		return new Control[]{getDefaultFocusControl()};
	}
	
	
	/**
	 * Returns the label control(s) of the ui widget. The label for this
	 * can represented with one or more ui components.
	 * 
	 * @return Label ui components
	 */
	public Control[] getWidgetLabelControls(){
		Control[] controls = getUIControls();
		// get the first label
		for(int i = 0; i < controls.length; i++){
			if(controls[i] instanceof Label){
				// Only the first Label is returned. The result is null, not an empty array, when
				// there is no Label.
				return new Control[]{controls[i]};
			}
		}
		
		return null;
	}
	
	
	/**
	 * Decorates the first help control of this UI widget with
	 * the specified image, using the specified hover help as the tool tip.
	 * 
	 * @param image Hover image
     * @param position Position for decoration. 
     *                 It can be <code>SWT.TOP</code> or <code>SWT.BOTTOM</code>.
	 * @param hoverHelp Shows a hover help on the image.
	 * @param action Action to run
	 */    
	public void decorateUIWidget(Image image, int position, String hoverHelp, Runnable action) {
		if(decorator_ == null){
			// create a decorator for this widget
			Control[] controls = getHelpControls();
			if(controls != null && controls.length > 0){
				// The decorator is created once, on the first help control. Later calls reuse it
				// even if getHelpControls would return different controls.
				decorator_ = new PropertyUIWidgetDecorator(getHelpControls()[0]);	
			}
		}
		
		if (decorator_ != null) {
			// This does nothing when there is no help control to decorate.
			decorator_.decorateUIWidget(image, position, hoverHelp, true, action);
		}		
	}
	
	/**
	 * Returns the disposed flag.
	 *
	 * @return <code>true</code> if this UI widget is disposed.
	 */
	public boolean isDisposed() {
		return disposed_;
	}


	/**
	 * Gets the information related with the widget.
	 *
	 * @return the info
	 */
	public PropertyUIWidgetInfo getWidgetInfo() {
		return widgetInfo_;
	}


	/**
	 * Sets the information related with the widget.
	 *
	 * @param widgetInfo_ the info to set
	 */
	public void setWidgetInfo(PropertyUIWidgetInfo widgetInfo_) {
		this.widgetInfo_ = widgetInfo_;
	}

}
