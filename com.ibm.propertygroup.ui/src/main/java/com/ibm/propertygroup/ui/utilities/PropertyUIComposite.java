/*
 * Builds and maintains an SWT form for a property group, keeping a flat list of property widgets
 * in step with later changes to that group. The composite listens on the group and on every nested
 * group, recording each group's nesting level. On each change it either rebuilds the primary and
 * advanced areas through redrawComposite or patches the child controls and widgets_ in place, then
 * lays out the enclosing composites and scrolled containers again. A toggle button or an
 * expandable composite shows and hides expert properties, both through handleAdvanced. Listeners
 * are kept per type so newly generated widgets get them, and a parent composite's widget list is
 * resynced after each change.
 */
package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.IPropertyChangeListener;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.PropertyChangeEvent;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFactoryInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetPropertyGroup;
import com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIListener;
import com.ibm.propertygroup.ui.listener.IPropertyUIStatusChangedListener;
import com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

/**
 * This class is for internal use only, Don't use it in your plugin directly.
 */
public class PropertyUIComposite implements IPropertyUIChangeListener,
		IPropertyChangeListener {

	/**
	 * Flat list of all property widgets in display order; UIPositionInfo indices point into it. It
	 * stays null until setUIWidgets, and the public listener methods do nothing while it is null.
	 */
	private ArrayList<PropertyUIWidget> widgets_;
	private Composite composite_;
	private IPropertyGroup properties_;
	private Button advancedButton_ = null;
	private Label advancedButtonLabel_ = null;
	private ExpandableComposite expandableComposite_;
	/**
	 * Listeners registered on this composite, keyed by type string, so addListeners can give them
	 * to widgets generated later. The initial capacity is 3.
	 */
	private Hashtable<String, ArrayList<EventListener>> listeners_ = new Hashtable<String, ArrayList<EventListener>>(
			3);
	/**
	 * Holds the primary property widgets and is the parent for sections added for new root-level
	 * groups.
	 */
	private Composite primaryComposite_;
	/**
	 * Holds expert widgets once they are shown. It can be null, disposed, or the same object as
	 * primaryComposite_, and handlePropertyChange treats all three cases as "advanced area not
	 * built".
	 */
	private Composite advancedComposite_;
	/**
	 * Placeholder client given to the expandable composite after the advanced area is disposed; it
	 * is reused while it is still alive.
	 */
	private Composite blankComposite_;
	/**
	 * Dirty flags read by redrawComposite to decide which areas to dispose and regenerate. Callers
	 * set them before each redraw.
	 */
	private boolean needToUpdatePrimaryComposite_ = false;
	private boolean needToUpdateAdvancedComposite_ = false;
	private PropertyUIFactoryInfo uiInfo_ = new PropertyUIFactoryInfo();
	/**
	 * Reentrancy guard: a redraw triggered while one is running returns at once.
	 */
	private boolean redrawingComposite_ = false;
	/**
	 * Advanced visibility state for the button style; isShowingAll returns it whenever a button
	 * exists.
	 */
	private boolean showingAdvanced_ = false;
	private PropertyUIFactory factory_;
	/**
	 * Nesting level of each group this composite listens on. An entry's presence also marks that
	 * the listener is already attached, so addListenerToPropertyGroups never attaches it twice.
	 */
	private Hashtable<IPropertyGroup, Integer> propertyGroupLevelMapping_ = new Hashtable<IPropertyGroup, Integer>();
	/**
	 * Italic label font, created lazily by changeWidgetLabelFont, shared by all expert labels and
	 * disposed in dispose.
	 */
	private Font italicFont_;
	/**
	 * Composite whose widget list mirrors this one's; updateParentWidgetList and
	 * removeWidgetFromList push changes up to it.
	 */
	private PropertyUIComposite parentUIComposite_;
	private boolean isDisposed_ = false;

	/**
	 * Constructor
	 * 
	 * @param properties
	 *            the property group
	 */
	public PropertyUIComposite(IPropertyGroup properties) {
		properties_ = properties;
	}

	/**
	 * Get the property UI widgets.
	 * 
	 * @return the property UI widgets.
	 */
	public ArrayList<PropertyUIWidget> getUIWidgets() {
		return widgets_;
	}

	/**
	 * Get the UI widget for the given property descriptor.
	 * 
	 * @param ipd
	 *            the property descriptor
	 * @return The UI widget for the given property descriptor, if no such
	 *         widget, return {@code null}.
	 */
	public PropertyUIWidget getUIWidget(IPropertyDescriptor ipd) {
		// Linear scan comparing with equals. The first matching widget wins, even one that is
		// already disposed.
		if (widgets_ == null || ipd == null) {
			return null;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			if (ipd.equals(widget.getProperty())) {
				return widget;
			}
		}
		return null;
	}

	/**
	 * Get the UI widget for the property having the given property name.
	 * 
	 * @param propertyName
	 *            the property name
	 * @return The UI widget for the property having the given name, if there is
	 *         no such widget, return {@code null}
	 */
	public PropertyUIWidget getUIWidget(String propertyName) {
		if (properties_ == null || propertyName == null) {
			return null;
		}
		// Resolves the name within the current group through PropertyUtil, then does the
		// descriptor lookup.
		IPropertyDescriptor property = PropertyUtil.getProperty(properties_,
				propertyName);
		if (property != null) {
			return getUIWidget(property);
		}
		return null;
	}

	/**
	 * Get the UI composite.
	 * 
	 * @return the UI composite
	 */
	public Composite getComposite() {
		return composite_;
	}

	/**
	 * Get the property group for which this composite is created.
	 * 
	 * @return the property group
	 */
	public IPropertyGroup getPropertyGroup() {
		return properties_;
	}

	/**
	 * Dispose the composite.
	 */
	public void dispose() {
		// A second call returns at once, so each widget and the font are disposed at most once.
		if (isDisposed_) {
			return;
		}
		// After clearing, the parent's list is resynced: entries belonging to this group are
		// removed and nothing is put back.
		if (widgets_ != null) {
			for (int i = 0; i < widgets_.size(); i++) {
				widgets_.get(i).dispose();
			}
			widgets_.clear();
			updateParentWidgetList();
		}
		// Detaches from the whole group tree before properties_ is cleared below. Disposing
		// composite_ then disposes all controls under it.
		removeListenerFromPropertyGroups(properties_);
		composite_.dispose();
		if (italicFont_ != null) {
			italicFont_.dispose();
		}
		// Nested layout wrappers have their own resources and are disposed separately from the
		// controls.
		if (uiInfo_.nestedLayoutInfo_ != null
				&& !uiInfo_.nestedLayoutInfo_.isEmpty()) {
			for (int i = 0; i < uiInfo_.nestedLayoutInfo_.size(); i++) {
				uiInfo_.nestedLayoutInfo_.get(i).dispose();
			}
		}
		properties_ = null;
		isDisposed_ = true;
	}

	/**
	 * Set a property group.
	 * 
	 * @param newPropertyGroup
	 *            the property group
	 * @return {@code true} if handled successfully, otherwise {@code false}.
	 */
	public boolean setPropertyGroup(IPropertyGroup newPropertyGroup) {
		// Rebinding needs the same number of top-level properties. Example: an old group of three
		// and a new group of four returns false before any widget is touched.
		if (newPropertyGroup == null
				|| newPropertyGroup.getProperties().length != properties_
						.getProperties().length) {
			return false;
		}
		// An equal group needs no rewiring, so listeners stay as they are.
		if (newPropertyGroup.equals(properties_)) {
			return true;
		}
		// First pass only collects the matching descriptors, so a missing name returns false with
		// no widget changed. Example: widgets for a, b, c and a new group holding a, b, d fails at
		// c.
		ArrayList<IPropertyDescriptor> props = new ArrayList<IPropertyDescriptor>();
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			String name = widget.getProperty().getName();
			IPropertyDescriptor prop = PropertyUtil.getProperty(
					newPropertyGroup, name);
			if (prop == null) {
				return false;
			}
			props.add(prop);
		}

		// set the properties
		for (int i = 0; i < widgets_.size(); i++) {
			widgets_.get(i).setProperty(props.get(i));
		}

		// Listeners and level entries of the old tree are dropped, then rebuilt from level 0 for
		// the new tree.
		removeListenerFromPropertyGroups(properties_);
		properties_ = newPropertyGroup;
		addListenerToPropertyGroups(properties_, 0);
		return true;
	}

	/**
	 * Add a listerner for the property UI change of the given UI change type of
	 * all the property UI widgets in this composite.
	 * 
	 * @param type
	 *            The UI change type.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addPropertyUIListener(String type,
			IPropertyUIListener listener) {
		// With no widget list the listener is not reserved either, so widgets created later will
		// not get it.
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.addPropertyUIListener(type, listener);
		}
		// Reserved so that widgets generated by later property changes receive it through
		// addListeners.
		reserveListener(type, listener);
	}

	/**
	 * Remove a listerner for the property UI change of the given UI change type
	 * of all the property UI widgets in this composite.
	 * 
	 * @param type
	 *            The UI change type.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removePropertyUIListener(String type,
			IPropertyUIListener listener) {
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.removePropertyUIListener(type, listener);
		}
		removeListener(type, listener);
	}

	/**
	 * Add a property UI change listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addPropertyUIChangeListener(IPropertyUIChangeListener listener) {
		if (widgets_ == null) {
			return;
		}
		// The status reservation happens once, inside the loop. It is skipped entirely when
		// widgets_ is empty, even for a status listener.
		boolean listenerReserved = false;
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.addPropertyUIChangeListener(listener);
			if (listener instanceof IPropertyUIStatusChangedListener) {
				widget
						.addPropertyUIStatusChangedListener((IPropertyUIStatusChangedListener) listener);
				if (!listenerReserved) {
					reserveListener(
							"PROPERTY_UI_STATUS_CHANGE_LISTENER",
							listener);
					listenerReserved = true;
				}
			}
		}
		// Always reserved under the change key, whatever the widget count.
		reserveListener("PROPERTY_UI_CHANGE_LISTENER",
				listener);
	}

	/**
	 * Remove a property UI change listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removePropertyUIChangeListener(
			IPropertyUIChangeListener listener) {
		// Mirrors addPropertyUIChangeListener: a listener that is also a status listener is
		// removed from both roles and from both reserved lists.
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.removePropertyUIChangeListener(listener);
			if (listener instanceof IPropertyUIStatusChangedListener) {
				widget
						.removePropertyUIStatusChangedListener((IPropertyUIStatusChangedListener) listener);
			}
		}
		if (listener instanceof IPropertyUIStatusChangedListener) {
			removeListener("PROPERTY_UI_STATUS_CHANGE_LISTENER", listener);
		}
		removeListener("PROPERTY_UI_CHANGE_LISTENER",
				listener);
	}

	/**
	 * Add a property UI status changed listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addPropertyUIStatusChangedListener(
			IPropertyUIStatusChangedListener listener) {
		// Registers on every current widget and reserves the listener under the status key for
		// widgets created later.
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.addPropertyUIStatusChangedListener(listener);
		}
		reserveListener(
				"PROPERTY_UI_STATUS_CHANGE_LISTENER",
				listener);
	}

	/**
	 * Remove a property UI status changed listener.
	 * 
	 * @param listener
	 *            the listener
	 */
	public void removePropertyUIStatusChangedListener(
			IPropertyUIStatusChangedListener listener) {
		// Removes from every current widget and from the reserved status list.
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.removePropertyUIStatusChangedListener(listener);
		}
		removeListener(
				"PROPERTY_UI_STATUS_CHANGE_LISTENER",
				listener);
	}

	/**
	 * Get the advanced button which is used to hide/show the expert property
	 * widgets.
	 * 
	 * @return the advanced button.
	 */
	public Button getAdvancedButton() {
		return advancedButton_;
	}

	/**
	 * Get the expandable composite which is used to hide/show the expert
	 * property widgets.
	 * 
	 * @return the expandable composite
	 */
	public ExpandableComposite getExpandableComposite() {
		return expandableComposite_;
	}

	/**
	 * Hide/Show the advanced properties.
	 * 
	 * @param showAdvanced
	 *            whether we need to show the advanced properties.
	 */
	public void showAdvancedProperties(boolean showAdvanced) {
		// Example for the button style: showAdvanced true stores false, so isShowingAll returns
		// false inside handleAdvanced, showAll becomes true and the advanced area is shown.
		if (advancedButton_ != null) {
			// handleAdvanced toggles the stored state, as a press of the button does
			showingAdvanced_ = !showAdvanced;
		} else if (expandableComposite_ != null) {
			// For the expandable style, handleAdvanced reads the new expanded state directly, so
			// the flag is set first.
			expandableComposite_.setExpanded(showAdvanced);
		} else {
			// Without a button or an expandable composite there is nothing to toggle and no
			// redraw.
			return;
		}
		handleAdvanced();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.propertygroup.ui.listener.IPropertyUIChangeListener#propertyUIChange(com.ibm.propertygroup.ui.listener.PropertyUIChangeEvent)
	 */
	public void propertyUIChange(PropertyUIChangeEvent evt) {
		// When a widget reaches a non-error state, other widgets not in OK state are revalidated
		// by setting their displayed text again, so errors that depended on the changed widget can
		// clear. The scan stops at the first revalidated widget that is still in error.
		if (evt.getSource() instanceof PropertyUIWidget) {
			PropertyUIWidget widget = (PropertyUIWidget) evt.getSource();
			int status = widget.getStatus();
			if (status != IStatus.ERROR) {
				for (int i = 0; i < widgets_.size(); i++) {
					PropertyUIWidget uiWidget = widgets_.get(i);
					if (uiWidget.getStatus() == IStatus.OK) {
						continue;
					}
					if (widgets_.get(i) == widget) {
						continue;
					}
					// A widget with no text of its own has nothing to reapply.
					String widgetValue = uiWidget.getWidgetValue();
					if (widgetValue == null) {
						continue;
					}
					String value = uiWidget.getValueAsString();
					// Empty text with no stored value is left alone, so blank optional fields are
					// not turned into empty values.
					if (widgetValue.length() < 1 && value == null) {
						continue;
					}
					// Disabled widgets are skipped, so their values are not written back.
					if (uiWidget.isEnabled()) {
						uiWidget.setValue(widgetValue);
						if (uiWidget.getStatus() == IStatus.ERROR) {
							// if anyone has an error, ignore and return
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.propertygroup.IPropertyChangeListener#propertyChange(com.ibm.propertygroup.PropertyChangeEvent)
	 */
	public void propertyChange(final PropertyChangeEvent evt) {
		// Only events whose source is a property group descriptor are handled; other sources are
		// ignored.
		Object source = evt.getSource();
		if (!(source instanceof IPropertyDescriptor)
				|| !PropertyHelper.isPropertyGroup((IPropertyDescriptor) source)) {
			return;
		}

		// SWT controls may only be touched on the UI thread. A thread with a current Display
		// handles the event at once; any other thread posts it asynchronously to the default
		// display.
		if (Display.getCurrent() != null) {
			handlePropertyChange(evt);
		} else {
			Display.getDefault().asyncExec(new Runnable() {

				public void run() {
					handlePropertyChange(evt);
				}
			});
		}

	}

	/**
	 * Applies one group change to the UI. Widget work happens inside a busy indicator; status
	 * listeners are then told through a temporary group widget. The group must already be in
	 * propertyGroupLevelMapping_, since its level is unboxed without a check.
	 */
	protected void handlePropertyChange(final PropertyChangeEvent evt) {
		final IPropertyGroup properties = (IPropertyGroup) evt.getSource();
		final int propertyChangeType = evt.getPropertyChangeType();
		final Object newValue = evt.getNewValue();
		final Object oldValue = evt.getOldValue();
		final int level = propertyGroupLevelMapping_.get(properties)
				.intValue();

		// BusyIndicator.showWhile runs the runnable synchronously with a busy cursor; the null
		// display means the current one.
		BusyIndicator.showWhile(null, new Runnable() {

			public void run() {
				// A change with no counted properties needs no controls, but listener bookkeeping
				// must still run so added nested groups are watched and removed ones released.
				if (!needUpdateComposite(propertyChangeType, newValue, oldValue)) {
					updateListener(newValue, oldValue, level);
					return;
				}

				Composite uiContainer = null;
				PropertyUIFactory factory = getPropertyUIFactory();
				boolean needToLayout = false;
				boolean redrawComposite = false;
				boolean[] status = null;
				// Show/hide handlers exist only when not everything is shown. status[0] decides
				// whether a handler is needed, and status[1] becomes the primary-area update flag.
				if (!uiInfo_.showAll_) {
					status = PropertyUIHelper.instance()
							.checkExpertInPropertyGroup(properties_, false);
					if (status[0]) {
						needToUpdatePrimaryComposite(status[1]);
						if (uiInfo_.showingAdvancedStyle_ == PropertyUIFactory.SHOWINGADVANCEDSTYLE_BUTTON) {
							// The button and its label are created lazily when the group first has
							// expert properties. The primary area then stops grabbing vertical
							// space so the handler sits below it.
							if (advancedButton_ == null) {
								IPropertyUIWidgetFactory uiFactory = factory
										.getUIFactory();
								Control[] handlers = factory
										.createShowingAdvancedPropertiesHandler(
												uiFactory, composite_);
								// The handler array holds the button first and the label second
								// for the button style.
								setAdvancedButton((Button) handlers[0]);
								setAdvancedButtonLabel((Label) handlers[1]);
								((GridData) primaryComposite_.getLayoutData()).grabExcessVerticalSpace = false;
							}
						} else {
							if (expandableComposite_ == null) {
								IPropertyUIWidgetFactory uiFactory = factory
								.getUIFactory();
								Control[] handler = factory
								.createShowingAdvancedPropertiesHandler(uiFactory, composite_);
								// For the expandable style the handler array holds only the
								// expandable composite.
								setExpandableComposite((ExpandableComposite) handler[0]);
								((GridData) primaryComposite_.getLayoutData()).grabExcessVerticalSpace = false;
							}
						}
					} else {
						// No expert properties remain: the button's parent composite is disposed
						// and the primary area again fills the vertical space.
						if (advancedButton_ != null) {
							advancedButton_.getParent().dispose();
							advancedButton_ = null;
							needToUpdatePrimaryComposite(false);
							needToLayout = true;

							((GridData) primaryComposite_.getLayoutData()).verticalAlignment = GridData.FILL;
							((GridData) primaryComposite_.getLayoutData()).grabExcessVerticalSpace = true;
						} else if (expandableComposite_ != null) {
							expandableComposite_.dispose();
							expandableComposite_ = null;
							needToUpdatePrimaryComposite(false);
							// Drops widgets whose controls went away with the expandable
							// composite.
							cleanWidgets(widgets_);
							needToLayout = true;

							((GridData) primaryComposite_.getLayoutData()).verticalAlignment = GridData.FILL;
							((GridData) primaryComposite_.getLayoutData()).grabExcessVerticalSpace = true;
						}
					}
				}

				// A full redraw runs when the grouping style needs one or when the group goes
				// between empty and non-empty. When showAll_ is true, checkRedrawStyle is not
				// evaluated and redrawComposite stays false, which also skips the level fix at the
				// end.
				if ((!uiInfo_.showAll_ && (redrawComposite = checkRedrawStyle(
						properties, propertyChangeType, newValue, oldValue)))
						|| needRedrawForEmptyPropertyGroup(properties,
								propertyChangeType, newValue, oldValue)) {
					// Both areas are marked dirty so redrawComposite regenerates every widget.
					needToUpdatePrimaryComposite(true);
					needToUpdateAdvancedComposite_ = true;
					redrawComposite(isShowingAll());
				} else {
					UIPositionInfo info = null;
					switch (propertyChangeType) {
					// Type 6: newValue is a single descriptor to place into the UI.
					case 6:
						IPropertyDescriptor newProperty = (IPropertyDescriptor) newValue;
						IPropertyDescriptor[] props = new IPropertyDescriptor[1];
						props[0] = newProperty;

						// An advanced property added while advanced ones are hidden gets no
						// widgets now; it appears when the advanced area is next rebuilt.
						if (PropertyUtil
								.isAdvancedPropertyDescriptor(newProperty)
								&& !isShowingAll()) {
							composite_.layout();
							break;
						}

						// A direct child of the root gets a container chosen here. A nested one
						// goes next to its group's existing controls, found by
						// getPropertyDescriptorUIPosition.
						if (properties.equals(properties_)) {
							info = new UIPositionInfo();
							boolean isPropertyGroup = PropertyHelper
									.isPropertyGroup(newProperty);
							if (PropertyUtil
									.isAdvancedPropertyDescriptor(newProperty)) {
								// The advanced area has no separate composite yet, so the new
								// advanced property goes into the primary area.
								if (primaryComposite_
										.equals(advancedComposite_)
										|| advancedComposite_ == null
										|| advancedComposite_
												.isDisposed()) {
									// The advanced properties have not been
									// shown, but the property to be added
									// is an advanced property.
									if (isPropertyGroup
											&& (uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
													|| uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
										// In the all-section styles a group gets its own section,
										// and its children are generated instead of the group
										// itself.
										info.container_ = (Composite) factory
												.createPropertyGroupSection(
														primaryComposite_,
														newProperty
																.getDisplayName(),
														newProperty
																.getName(),
														factory
																.calculateMaxRowLength(
																		(IPropertyGroup) newProperty,
																		2),
														true).getClient();
										props = ((IPropertyGroup) newProperty)
												.getProperties();
									} else {
										info.container_ = primaryComposite_;
									}
								} else if (uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_NONE) {
									info.container_ = advancedComposite_;
								} else {
									// A plain advanced property joins the shared advanced section,
									// found as the expandable child with no data, and that section
									// is created if it is missing.
									if (!isPropertyGroup) {
										Control[] children = advancedComposite_
												.getChildren();
										for (int i = 0; i < children.length; i++) {
											if (children[i] instanceof ExpandableComposite
													&& children[i]
															.getData() == null) {
												info.container_ = (Composite) ((ExpandableComposite) children[i])
														.getClient();
												break;
											}
										}
										if (info.container_ == null) {
											info.container_ = (Composite) factory
													.createPropertyGroupSection(
															advancedComposite_,
															PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_ADVANCED_PROPERTIES,
															null,
															factory
																	.calculateMaxRowLength(
																			properties,
																			4,
																			true,
																			true),
															false)
													.getClient();
										}
									} else {
										// An advanced group gets its own section inside the
										// advanced composite, and its children are generated
										// there.
										info.container_ = (Composite) factory
												.createPropertyGroupSection(
														advancedComposite_,
														newProperty
																.getDisplayName(),
														newProperty
																.getName(),
														factory
																.calculateMaxRowLength(
																		(IPropertyGroup) newProperty,
																		4),
														false).getClient();
										props = ((IPropertyGroup) newProperty)
												.getProperties();
									}
								}
							} else {
								// the new property to be added is a normal
								// property.
								if (isPropertyGroup
										&& (uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
												|| uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
									info.container_ = (Composite) factory
											.createPropertyGroupSection(
													primaryComposite_,
													newProperty
															.getDisplayName(),
													newProperty.getName(),
													factory
															.calculateMaxRowLength(
																	(IPropertyGroup) newProperty,
																	2),
													true).getClient();
									props = ((IPropertyGroup) newProperty)
											.getProperties();
								} else {
									info.container_ = primaryComposite_;
								}
							}
							// Appending at the end: the last child and the last widget become the
							// insertion base, and new items go after them. An empty container
							// gives -1, so no base control is used.
							info.endUIPosition_ = info.container_
									.getChildren().length - 1;
							info.endWidgetIndex_ = widgets_.size() - 1;
						} else {
							// For a nested group, the span of that group's existing controls and
							// widgets is used as the insertion point.
							info = getPropertyDescriptorUIPosition(
									properties, 0);
						}

						// A null container means the group has no visible widgets to anchor on, so
						// nothing is generated.
						if (info.container_ != null) {
							uiContainer = info.container_;
							int type = getShowingStyle();
							GridLayout layout = (GridLayout) uiContainer
									.getLayout();
							// The column count only grows. Example: a two-column layout and a
							// property needing four gives 4; a property needing one keeps 2.
							int colNo = layout.numColumns;
							int newColNo = colNo;
							if (PropertyHelper
									.isPropertyGroup(newProperty)) {
								newColNo = factory
										.calculateMaxRowLength(
												(IPropertyGroup) newProperty,
												type);
							} else {
								newColNo = factory
										.calculateMaxRowLength(newProperty,
												type);
							}
							if (newColNo > colNo) {
								colNo = newColNo;
							}

							// Sets the indentation level used by the factory for the widgets
							// generated next.
							factory.setNestedLevel(level);

							// New controls are moved below the last control of the span, and new
							// widgets are inserted after endWidgetIndex_.
							if (info.endUIPosition_ > -1) {
								Control baseControl = uiContainer
										.getChildren()[info.endUIPosition_];
								generatePropertiesUI(factory, uiContainer,
										info.endWidgetIndex_, baseControl,
										false, colNo, props);
							} else {
								generatePropertiesUI(factory, uiContainer,
										info.endWidgetIndex_, null, false,
										colNo, props);
							}
						}
						break;
					// Type 7: oldValue is a single descriptor to remove.
					case 7:
						IPropertyDescriptor oldProperty = (IPropertyDescriptor) oldValue;
						if (!PropertyHelper.isPropertyGroup(oldProperty)) {
							// Finds the removed property's controls. A null container means it had
							// no visible widget, so nothing is removed.
							UIPositionInfo pInfo = getPropertyDescriptorUIPosition(
									oldProperty, 0);
							if (pInfo.container_ == null) {
								break;
							}
							// gInfo is the enclosing group's span, widened to cover the removed
							// property's span.
							UIPositionInfo gInfo = getPropertyDescriptorUIPosition(
									properties, 0);
							gInfo.startUIPosition_ = Math.min(
									gInfo.startUIPosition_,
									pInfo.startUIPosition_);
							gInfo.endUIPosition_ = Math.max(
									gInfo.endUIPosition_,
									pInfo.endUIPosition_);
							gInfo.startWidgetIndex_ = Math.min(
									gInfo.startWidgetIndex_,
									pInfo.startWidgetIndex_);
							gInfo.endWidgetIndex_ = Math.max(
									gInfo.endWidgetIndex_,
									pInfo.endWidgetIndex_);

							int startIndex = pInfo.startUIPosition_;
							int endIndex = pInfo.endUIPosition_;
							if (PropertyHelper.isPropertyGroup(oldProperty)) {
								getPropertyGroupSeparators(pInfo,
										gInfo.endUIPosition_, level);
								startIndex = pInfo.startUIPosition_;
								endIndex = pInfo.endUIPosition_;
							}

							uiContainer = pInfo.container_;
							Control[] removingControls = uiContainer
									.getChildren();
							// Disposes the removed property's controls, both ends included.
							for (int i = startIndex; i <= endIndex; i++) {
								removingControls[i].dispose();
							}

							startIndex = pInfo.startWidgetIndex_;
							endIndex = pInfo.endWidgetIndex_;
							// i and endIndex both move back each step, so the same index is
							// removed each time while later widgets shift down. Example: start 3,
							// end 5 removes the widgets originally at 3, 4 and 5.
							for (int i = startIndex; i <= endIndex; i++, endIndex--, i--) {
								(widgets_.get(i)).dispose();
								widgets_.remove(i);
							}
						} else {
							// A nested layout group is removed through its wrapper, which owns its
							// area, rather than widget by widget.
							PropertyUINestedLayoutInfoWrapper wrapper = getNestedLayoutInfoWrapper((IPropertyGroup) oldValue);
							if (wrapper != null) {
								uiContainer = wrapper.getLayoutContainer();
								wrapper.removeNestedLayoutArea();
								uiInfo_.nestedLayoutInfo_.remove(wrapper);
								break;
							}

							// A normal group loses all its children's controls and widgets,
							// together with the surrounding group separators.
							info = propertyArrayRemoveProperties(
									((IPropertyGroup) oldValue)
											.getProperties(), true, level);
							uiContainer = info.container_;
						}
						break;
					// Type 8: the old array is removed without the outer separators, then the new
					// array is generated at the same position.
					case 8:
						info = propertyArrayRemoveProperties(
								(IPropertyDescriptor[]) oldValue, false,
								level);
						uiContainer = info.container_;
						propertyGroupGenerateProperties(uiContainer, info,
								(IPropertyDescriptor[]) newValue,
								properties);
						break;
					// Type 9: the old array is removed together with its separators.
					case 9:
						info = propertyArrayRemoveProperties(
								(IPropertyDescriptor[]) oldValue, true,
								level);
						uiContainer = info.container_;
						break;
					}

					// widgets_ has changed, so the parent's mirrored list is resynced.
					updateParentWidgetList();

					Composite parent = uiContainer;
					if (parent != null) {
						// dispose the containers left empty
						while (parent != null) {
							Control[] children = parent.getChildren();
							if (children.length < 1
									&& !uiContainer
											.equals(primaryComposite_)) {
								parent = parent.getParent();
								uiContainer.dispose();
								uiContainer = parent;
								if (parent instanceof Section) {
									parent = parent.getParent();
									uiContainer.dispose();
									uiContainer = parent;
								}
							} else {
								break;
							}
						}
						// Lays out again from the surviving container upward, recomputing its
						// column count from its widgets.
						relayoutParents(parent, true);
					} else if (needToLayout) {
						relayoutParents(composite_, false);
					}
					// With a handler present, the primary area grabs vertical space only while it
					// still holds expandable properties.
					if (!uiInfo_.showAll_ && status != null && status[0]
							&& primaryComposite_ != null) {
						GridData gd = (GridData) primaryComposite_
								.getLayoutData();
						PropertyUIHelper instance = PropertyUIHelper
								.instance();
						if (instance
								.containsExpandableProperties(
										properties_,
										uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
												&& uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
							gd.grabExcessVerticalSpace = true;
						} else {
							gd.grabExcessVerticalSpace = false;
						}
					}
				}
				// Runs after the UI work: added nested groups get listeners at level + 1, and
				// removed groups are detached with their mapping entries.
				updateListener(newValue, oldValue, level);
				// Finds the ancestor of the changed group that is a direct child of the root, then
				// checks its recorded level. It should be 0 for an advanced group or the
				// all-section styles, otherwise 1. Example: stored 1 under an all-section style
				// gives 0, and that subtree is renumbered 0, 1, 2 downward.
				if (uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_NONE
						&& redrawComposite) {
					IPropertyGroup pg = properties;
					IPropertyGroup parent = null;
					while (pg != null) {
						IPropertyDescriptor ipd = pg.getParent();
						if (properties_.equals(ipd)) {
							parent = pg;
							break;
						}
						if (ipd != null && PropertyHelper.isPropertyGroup(ipd)) {
							pg = (IPropertyGroup) ipd;
						} else {
							pg = null;
						}
					}

					if (parent != null) {
						Integer value = propertyGroupLevelMapping_
								.get(parent);
						if (value != null) {
							int parentLevel = value.intValue();
							int newLevel = 1;
							if (PropertyUtil.isAdvancedPropertyGroup(parent)
									|| uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
									|| uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE) {
								newLevel = 0;
							}
							if (parentLevel != newLevel) {
								updateProeprtyGroupLevel(parent, newLevel);
							}
						}
					}
				}
			}
		});

		// Send events for UI change to the related widget
		ArrayList<EventListener> uiChangeListeners = listeners_
				.get("PROPERTY_UI_STATUS_CHANGE_LISTENER");
		// Status listeners receive a group-level UI change from a throwaway widget: each is added,
		// the event is fired with the old and new values, and each is removed before disposal.
		// This also runs when the UI was not touched.
		if (uiChangeListeners != null && !uiChangeListeners.isEmpty()) {
			PropertyUIWidgetPG pgWidget = new PropertyUIWidgetPG(properties,
					getPropertyUIFactory().getUIFactory());
			for (int i = 0; i < uiChangeListeners.size(); i++) {
				pgWidget.addPropertyUIChangeListener((IPropertyUIChangeListener) uiChangeListeners
						.get(i));
			}
			pgWidget.firePropertyGroupUIChange(oldValue, newValue);
			for (int i = 0; i < uiChangeListeners.size(); i++) {
				pgWidget
						.removePropertyUIChangeListener((IPropertyUIChangeListener) uiChangeListeners
								.get(i));
			}
			pgWidget.dispose();
		}
	}

	/**
	 * Renumbers a subtree: pg gets level and each nested group gets its parent's level plus one.
	 * Listeners are not changed here.
	 */
	protected void updateProeprtyGroupLevel(IPropertyGroup pg, int level) {
		propertyGroupLevelMapping_.put(pg, new Integer(level));
		IPropertyDescriptor[] propList = pg.getProperties();
		for (int i = 0; i < propList.length; i++) {
			IPropertyDescriptor ipd = propList[i];
			if (PropertyHelper.isPropertyGroup(ipd)) {
				updateProeprtyGroupLevel((IPropertyGroup) ipd, level + 1);
			}
		}
	}

	/**
	 * Get the UI composite for the primary properties.
	 * 
	 * @return the UI composite for the primary properties
	 */
	public Composite getPrimaryArea() {
		return primaryComposite_;
	}

	/**
	 * Get the UI composite for the advanced properties.
	 * 
	 * @return the UI composite for the advanced properties
	 */
	public Composite getAdvancedArea() {
		return advancedComposite_;
	}

	/**
	 * Whether we are showing all properties or not.
	 * <ul>
	 * <li>If the composite has an advanced button, then we are showing all
	 * properties or not depends on the selection of the button, if the button
	 * is selected, then we are showing all properties, otherwise we are not
	 * showing all properties.</li>
	 * <li>If the composite has an expanded composite, then we are showing all
	 * properties or not depends on the expanded state of the composite, if the
	 * composite is expanded, then we are showing all properties, otherwise we
	 * are not showing all properties.</li>
	 * </ul>
	 * 
	 * @return {@code true} if we are showing all properties, otherwise
	 *         {@code false}.
	 */
	public boolean isShowingAll() {
		// Without a handler, everything that was generated is on screen, so all counts as shown.
		if (uiInfo_.showingAdvancedStyle_ == PropertyUIFactory.SHOWINGADVANCEDSTYLE_BUTTON) {
			if (advancedButton_ != null) {
				return showingAdvanced_;
			}
			return true;
		}

		if (expandableComposite_ != null) {
			return expandableComposite_.isExpanded();
		}
		return true;
	}

	/**
	 * Get the root grouping style of the property UI composite.
	 * 
	 * @return the root grouping style of the property UI composite.
	 */
	public int getRootGroupingStyle() {
		return uiInfo_.rootGroupingStyle_;
	}

	/**
	 * Get the nested layout info.
	 * 
	 * @return the nested layout info.
	 */
	public ArrayList<PropertyUINestedLayoutInfoWrapper> getNestedLayoutInfo() {
		return uiInfo_.nestedLayoutInfo_;
	}

	/**
	 * Set the parent UI composite for this composite.
	 * 
	 * @param parent
	 *            the parent UI composite.
	 */
	public void setParentUIComposite(PropertyUIComposite parent) {
		parentUIComposite_ = parent;
	}

	/**
	 * Add a nested layout info wrapper.
	 * 
	 * @param wrapper
	 *            the nested layout info wrapper
	 */
	public void addNestedLayoutInfo(PropertyUINestedLayoutInfoWrapper wrapper) {
		// The list is created lazily. A wrapper already present (by equals) is not added twice.
		if (uiInfo_.nestedLayoutInfo_ == null) {
			uiInfo_.nestedLayoutInfo_ = new ArrayList<PropertyUINestedLayoutInfoWrapper>();
		}

		if (uiInfo_.nestedLayoutInfo_.indexOf(wrapper) == -1) {
			uiInfo_.nestedLayoutInfo_.add(wrapper);
		}
	}

	/**
	 * Set the property UI widgets.
	 * 
	 * @param newWidgets
	 *            the property Ui widget array
	 */
	void setUIWidgets(ArrayList<PropertyUIWidget> newWidgets) {
		// The composite registers itself on every widget so propertyUIChange can revalidate
		// siblings, and reserves itself for later widgets. It then attaches to the group tree from
		// level 0, so properties_ must already be set.
		widgets_ = newWidgets;
		if (widgets_ == null) {
			return;
		}
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			widget.addPropertyUIChangeListener(this);
		}
		reserveListener("PROPERTY_UI_CHANGE_LISTENER", this);
		addListenerToPropertyGroups(properties_, 0);
	}

	/**
	 * Set the composite.
	 * 
	 * @param newComposite
	 *            the composite
	 */
	void setComposite(Composite newComposite) {
		composite_ = newComposite;
	}

	/**
	 * Set the PropertyUIFactoryInfo instance.
	 * 
	 * @param newInfo
	 *            the instance of PropertyUIFactoryInfo
	 */
	void setPropertyFactoryUIInfo(PropertyUIFactoryInfo newInfo) {
		// Copies into the composite's own info object, which getPropertyUIFactory hands to the
		// factory on each use.
		uiInfo_.copyData(newInfo);
	}

	/**
	 * Set the PropertyUIFactory for the composite
	 * 
	 * 
	 * @param factory
	 *            the PropertyUIFactory
	 */
	void setPropertyUIFactory(PropertyUIFactory factory) {
		factory_ = factory;
	}

	/**
	 * Set the advanced button.
	 * 
	 * @param button
	 *            the button
	 */
	void setAdvancedButton(Button button) {
		// A null button is ignored. A replaced button is disposed, and the state resets to
		// advanced hidden.
		if (button == null) {
			return;
		}
		if (advancedButton_ != null) {
			advancedButton_.dispose();
		}

		advancedButton_ = button;
		showingAdvanced_ = false;
		advancedButton_.addSelectionListener(new SelectionListener() {

			// Each press toggles through handleAdvanced under a busy cursor, since a toggle can
			// regenerate many widgets.
			public void widgetSelected(SelectionEvent e) {
				BusyIndicator.showWhile(null, new Runnable() {
					public void run() {
						handleAdvanced();
					}
				});
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	/**
	 * Set the expandable composite.
	 * 
	 * @param expandableComposite
	 *            the expandable composite
	 */
	void setExpandableComposite(ExpandableComposite expandableComposite) {
		if (expandableComposite == null) {
			return;
		}
		// The old expandable composite is disposed unless it is already gone. Expansion changes go
		// straight to handleAdvanced.
		if (expandableComposite_ != null && !expandableComposite_.isDisposed()) {
			expandableComposite_.dispose();
		}

		expandableComposite_ = expandableComposite;
		expandableComposite_.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				handleAdvanced();
			}
        });
	}

	/**
	 * Set the advanced button label.
	 * 
	 * @param label
	 *            the label
	 */
	void setAdvancedButtonLabel(Label label) {
		advancedButtonLabel_ = label;
	}

	/**
	 * Set the primary composite for the UI composite.
	 * 
	 * @param newComp
	 *            the composite
	 */
	void setPrimaryComposite(Composite newComp) {
		primaryComposite_ = newComp;
	}

	/**
	 * Set the advanced composite for the UI composite.
	 * 
	 * @param newComp
	 *            the composite
	 */
	void setAdvancedComposite(Composite newComp) {
		advancedComposite_ = newComp;
	}

	/**
	 * Set whether we need to update the primary composite or not.
	 * 
	 * @param newValue
	 *            whether we need to update the primary composite or not
	 */
	void needToUpdatePrimaryComposite(boolean newValue) {
		needToUpdatePrimaryComposite_ = newValue;
	}

	/**
	 * Works out the new show state and refuses to hide while an expert widget is in error, then
	 * redraws. With the button style the new state is the inverse of isShowingAll; with the
	 * expandable style it is the expanded state.
	 */
	private void handleAdvanced() {
		boolean showAll;
		if (advancedButton_ != null) {
			// Example: showingAdvanced_ false makes isShowingAll false, so showAll is true and the
			// button text switches to the hide wording.
			showAll = !isShowingAll();
			if (showAll) {
				advancedButton_
						.setText(new StringBuffer(
								PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_HIDE)
								.append(
										" ")
								.append(
										PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADVANCED)
								.toString());
			} else {
				int status = checkExpertWidgets();
				// Hiding is refused while an expert widget has an error: the warning label is
				// shown, the button is reselected, and the stored state is left unchanged.
				if (status == IStatus.ERROR) {
					advancedButtonLabel_.setVisible(true);
					advancedButton_.setSelection(true);
					return;
				}
				advancedButtonLabel_.setVisible(false);
				advancedButton_
						.setText(new StringBuffer(
								PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADVANCED)
								.append(
										" ")
								.append(
										PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SHOW)
								.toString());
			}
			// Every button toggle rebuilds the advanced area.
			needToUpdateAdvancedComposite_ = true;
		} else {
			if (expandableComposite_ == null) {
				return;
			}
			showAll = expandableComposite_.isExpanded();

			if (showAll) {
				expandableComposite_
						.setText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_HIDE_ADVANCED);
				// The existing advanced composite is reused when it is still the expandable's
				// client and has children; otherwise it is rebuilt.
				if (advancedComposite_ != null && !advancedComposite_.isDisposed() && advancedComposite_.getChildren().length >= 1
						&& advancedComposite_.equals(expandableComposite_.getClient())) {
					needToUpdateAdvancedComposite_ = false;
				} else {
					needToUpdateAdvancedComposite_ = true;
				}
			} else {
				Label textClient = (Label) expandableComposite_
						.getTextClient();
				int status = checkExpertWidgets();
				// As with the button, an expert error blocks collapsing: the section is expanded
				// again and the warning text client is shown.
				if (status == IStatus.ERROR) {
					expandableComposite_.setExpanded(true);
					textClient.setVisible(true);
					return;
				}
				textClient.setVisible(false);
				expandableComposite_
						.setText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED);
				needToUpdateAdvancedComposite_ = true;
			}
		}
		// The state is stored before redrawing, because getShowingStyle and isShowingAll read it
		// during generation.
		showingAdvanced_ = showAll;
		redrawComposite(showAll);
	}

	/**
	 * Disposes and regenerates the areas marked dirty by the two flags, rebuilds widgets_, drops
	 * dead widgets, then resizes up to the nearest scrolled container. The nested level is reset
	 * to 0 because root-level generation starts at the top.
	 */
	private void redrawComposite(boolean showAll) {
		if (redrawingComposite_) {
			return;
		}
		redrawingComposite_ = true;
		PropertyUIFactory factory = getPropertyUIFactory();
		// factory_ is non-null here because getPropertyUIFactory has just set it if needed.
		factory_.setNestedLevel(0);
		IPropertyUIWidgetFactory uiFactory = factory.getUIFactory();
		if (showAll) {
			if (primaryComposite_ != null) {
				if (needToUpdatePrimaryComposite_) {
					Control[] widgets = primaryComposite_.getChildren();
					for (int i = 0; i < widgets.length; i++) {
						widgets[i].dispose();
					}
				}
				if (needToUpdateAdvancedComposite_) {
					disposeAdvancedArea(showAll);
					// A column count of 0 means no advanced properties, so no advanced composite
					// is created and advancedComposite_ stays null after disposeAdvancedArea.
					int colNo = factory.calculateMaxRowLength(properties_, IPropertyGroupUIExtension.ADVANCED);
					if (colNo != 0) {
						// The button style puts the advanced area under composite_; the expandable
						// style makes it the expandable's client, with the parent's font.
						if (uiInfo_.showingAdvancedStyle_ == PropertyUIFactory.SHOWINGADVANCEDSTYLE_BUTTON) {
							advancedComposite_ = uiFactory.createComposite(
								composite_, SWT.NONE);
						} else {
							advancedComposite_ = uiFactory.createComposite(
								expandableComposite_, SWT.NONE);
							advancedComposite_.setFont(expandableComposite_
									.getParent().getFont());
							expandableComposite_
							.setClient(advancedComposite_);
						}
						// With root grouping, advanced content sits in full-width sections, so one
						// column is enough.
						if (uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_NONE) {
							colNo = 1;
						}
						GridLayout layout = new GridLayout();
						layout.marginHeight = 3;
						layout.marginWidth = 3;
						layout.numColumns = colNo;
						advancedComposite_.setLayout(layout);
						factory.inheritLayoutData(primaryComposite_, advancedComposite_);
						GridData gd = new GridData(GridData.FILL_HORIZONTAL);
						if (PropertyUIHelper.instance()
								.containsExpandableExpertProperties(properties_, uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ADVANCED_SECTION
									&& uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
									&& uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
							gd = new GridData(GridData.FILL_BOTH);
						}
						advancedComposite_.setLayoutData(gd);
					}
				}
				// When both areas are dirty, every widget is replaced by a single generation pass
				// over primary and advanced. When only the primary is dirty, new primary widgets
				// are appended, and the old entries whose controls were disposed are pruned by
				// cleanWidgets below.
				if (needToUpdatePrimaryComposite_) {
					// generate the UI widgets, regenerate property widgets
					GridLayout layout = (GridLayout) primaryComposite_.getLayout();
					ArrayList<PropertyUIWidget> widgets;
					if (needToUpdateAdvancedComposite_) {
						for (int i = 0; i < widgets_.size(); i++) {
							(widgets_.get(i)).dispose();
						}
						widgets_.clear();
						layout.numColumns = calculateMaxRowLength(factory, properties_);
						widgets_.addAll(factory.generateWidgets(
								primaryComposite_, advancedComposite_,
								properties_, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED));
						widgets = widgets_;
					} else {
						layout.numColumns = factory.calculateMaxRowLength(properties_, IPropertyGroupUIExtension.PRIMARY);
						widgets = factory.generateWidgets(
								primaryComposite_, null,
								properties_, IPropertyGroupUIExtension.PRIMARY);
						widgets_.addAll(widgets);
					}
					addListeners(widgets);
					for (int i = 0; i < widgets.size(); i++) {
						changeWidgetLabelFont(widgets
								.get(i));
					}
				} else if (needToUpdateAdvancedComposite_) {
					if (advancedComposite_ != null) {
						ArrayList<PropertyUIWidget> widgets = factory
								.generateWidgets(null, advancedComposite_,
										properties_,
										4);
						addListeners(widgets);
						for (int i = 0; i < widgets.size(); i++) {
							widgets_.add(widgets.get(i));
						}
					}
				}
			}
		} else if (primaryComposite_ != null) {
			// Hiding: the advanced area is dropped when dirty. The primary area is regenerated
			// when its flag is set, and the old widgets are cleared only if the advanced flag was
			// also set.
			if (advancedComposite_ != null && needToUpdateAdvancedComposite_) {
				disposeAdvancedArea(showAll);
			}

			if (needToUpdatePrimaryComposite_) {
				Control[] children = primaryComposite_.getChildren();
				for (int i = 0; i < children.length; i++) {
					children[i].dispose();
				}
				GridLayout layout = (GridLayout) primaryComposite_
						.getLayout();
				layout.numColumns = factory.calculateMaxRowLength(properties_, IPropertyGroupUIExtension.PRIMARY);
				ArrayList<PropertyUIWidget> widgets = factory
						.generateWidgets(primaryComposite_, null,
								properties_,
								2);
				addListeners(widgets);
				if (needToUpdateAdvancedComposite_) {
					for (int i = 0; i < widgets_.size(); i++) {
						(widgets_.get(i)).dispose();
					}
					widgets_.clear();
				}

				for (int i = 0; i < widgets.size(); i++) {
					widgets_.add(widgets.get(i));
				}
			}
		}
		
		// drop the widgets whose controls have been disposed
		cleanWidgets(widgets_);

		// The primary area grabs vertical space only when it holds expandable properties that will
		// not be in sections.
		if (primaryComposite_ != null && needToUpdatePrimaryComposite_) {
			GridData gd = (GridData) primaryComposite_.getLayoutData();
			PropertyUIHelper instance = PropertyUIHelper.instance();
			if (instance.containsExpandableProperties(properties_,
					uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION
						&& uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
				gd.grabExcessVerticalSpace = true;
			} else {
				gd.grabExcessVerticalSpace = false;
			}
			primaryComposite_.layout();
		}

		// Walks up from composite_, laying out and resizing each container until its parent is a
		// ScrolledComposite. That scroller is reflowed, or given a new minimum size, only when
		// this container is its content; the walk stops there either way.
		if (composite_ != null) {
			Composite container = composite_;
			while (container != null) {
				container.layout();
				Point p = container.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				container.setSize(p.x, p.y);
				Composite parent = container.getParent();
				if (parent != null && parent instanceof ScrolledComposite) {
					if (((ScrolledComposite) parent).getContent().equals(
							container)) {
						if (parent instanceof SharedScrolledComposite) {
							((SharedScrolledComposite) parent).reflow(true);
						} else {
							((ScrolledComposite) parent).setMinSize(p);
						}
					}
					break;
				}
				container = parent;
			}
		}

		// update the parent's widget list
		updateParentWidgetList();
		redrawingComposite_ = false;
	}

	/**
	 * Wraps the primary composite in a twistie area placed where it was, or unwraps it back under
	 * composite_ and disposes the wrapper. Unwrapping expects the primary composite's current
	 * parent to be that wrapper.
	 */
	protected void updatePrimaryArea(boolean showAdvanced) {
		if (showAdvanced) {
			ExpandableComposite container = getPropertyUIFactory()
					.createExpandableArea(
							composite_,
							"Primary properties",
							ExpandableComposite.TWISTIE,
							true);
			container.moveAbove(primaryComposite_);
			primaryComposite_.setParent(container);
			container.setClient(primaryComposite_);
		} else {
			Composite container = primaryComposite_.getParent();
			primaryComposite_.setParent(composite_);
			primaryComposite_.moveAbove(container);
			primaryComposite_.setVisible(true);
			container.dispose();
		}
	}

	/**
	 * The parent's list mirrors all widgets. Entries whose property parent is this group, and
	 * disposed entries, are removed; this composite's widgets are reinserted at the first removed
	 * index, or at the end. Example: parent [x, a1, a2, y] and own [a1, a3] gives [x, a1, a3, y],
	 * and a3 receives the parent's listeners. Nothing happens while the parent list is empty.
	 */
	protected void updateParentWidgetList() {
		if (parentUIComposite_ != null) {
			ArrayList<PropertyUIWidget> globalWidgets = parentUIComposite_
					.getUIWidgets();
			if (!globalWidgets.isEmpty()) {
				ArrayList<PropertyUIWidget> newWidgets = new ArrayList<PropertyUIWidget>();
				for (int i = 0; i < widgets_.size(); i++) {
					PropertyUIWidget widget = widgets_.get(i);
					if (globalWidgets.indexOf(widget) == -1) {
						newWidgets.add(widget);
					}
				}

				int index = -1;
				for (int i = 0; i < globalWidgets.size(); i++) {
					PropertyUIWidget widget = globalWidgets
							.get(i);
					IPropertyDescriptor parentPD = widget.getProperty()
							.getParent();
					if (parentPD != null && parentPD.equals(properties_)) {
						if (index == -1) {
							index = i;
						}
						globalWidgets.remove(i--);
					} else if (widget.isDisposed()) {
						globalWidgets.remove(i--);
					}
				}
				if (index == -1) {
					index = globalWidgets.size();
				}
				for (int i = 0; i < widgets_.size(); i++) {
					globalWidgets.add(index++, widgets_.get(i));
				}

				if (!newWidgets.isEmpty()) {
					parentUIComposite_.addListeners(newWidgets);
				}
				// Recurses so every ancestor composite mirrors the change.
				parentUIComposite_.updateParentWidgetList();
			}
		}
	}

	/**
	 * Removes from this list and from every ancestor's list.
	 */
	protected void removeWidgetFromList(PropertyUIWidget widget) {
		widgets_.remove(widget);
		if (parentUIComposite_ != null) {
			parentUIComposite_.removeWidgetFromList(widget);
		}
	}

	protected void removeWidgetsFromList(ArrayList<PropertyUIWidget> widgets) {
		widgets_.removeAll(widgets);
		if (parentUIComposite_ != null) {
			parentUIComposite_.removeWidgetsFromList(widgets);
		}
	}

	/**
	 * Number of grid columns needed for the group's top-level children, or 0 when it has no
	 * counted properties. Each child's row length is taken, and the maximum wins. A nested layout
	 * group counts as 1. In indent style a group uses its own row length if it has properties.
	 * Otherwise a group uses its row length when the factory peels the enclosing group, else 1.
	 */
	int calculateMaxRowLength(PropertyUIFactory factory,
			IPropertyGroup properties) {
		PropertyUIHelper helper = PropertyUIHelper.instance();
		int no = helper.getNumberOfProperties(properties, false, 0);

		if (no < 1) {
			return 0;
		}

		int maxLength = 0;
		IPropertyDescriptor[] children = properties.getProperties();
		for (int i = 0; i < children.length; i++) {
			IPropertyDescriptor ipd = children[i];
			int curRowLength = 0;
			if (PropertyHelper.isPropertyGroup(ipd)) {
				if ("com.ibm.propertygroup.ui.PropertyUINestedLayoutID"
						.equals(ipd.getID())) {
					curRowLength = 1;
				} else if (uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_INDENT) {
					no = helper.getNumberOfProperties((IPropertyGroup) ipd,
							false, 0);
					if (no > 0) {
						curRowLength = factory.calculateMaxRowLength(
								(IPropertyGroup) ipd,
								6);
					}
				} else {
					// check if the new property group can be peeled
					if (factory.needToPeelPropertyGroup(properties)) {
						curRowLength = factory.calculateMaxRowLength(
								(IPropertyGroup) ipd,
								6);
					} else {
						curRowLength = 1;
					}
				}
			} else {
				curRowLength = factory.calculateMaxRowLength(ipd, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
			}
			maxLength = Math.max(maxLength, curRowLength);
		}
		return maxLength;
	}

	/**
	 * The list for a type is created on first use. A listener already in it (by equals) is not
	 * added again.
	 */
	private void reserveListener(String type, EventListener listener) {

		ArrayList<EventListener> list = listeners_.get(type);
		if (list == null) {
			list = new ArrayList<EventListener>(3);
			listeners_.put(type, list);
		}

		if (list.indexOf(listener) == -1) {
			list.add(listener);
		}
	}

	/**
	 * Removes by equals. The possibly empty list stays under its key.
	 */
	private void removeListener(String type, EventListener listener) {
		ArrayList<EventListener> list = listeners_.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * Gives every widget each reserved listener of every type, passing the type key through to the
	 * widget.
	 */
	protected void addListeners(ArrayList<PropertyUIWidget> widgets) {
		if (widgets == null) {
			return;
		}

		for (int i = 0; i < widgets.size(); i++) {
			PropertyUIWidget widget = widgets.get(i);
			Enumeration<String> enumeration = listeners_.keys();
			while (enumeration.hasMoreElements()) {
				String type = enumeration.nextElement();
				ArrayList<EventListener> list = listeners_.get(type);
				for (int j = 0; j < list.size(); j++) {
					widget.addPropertyUIListener(type, list.get(j));
				}
			}
		}
	}

	protected void addListeners(PropertyUIWidget widget) {
		if (widget == null) {
			return;
		}

		Enumeration<String> enumeration = listeners_.keys();
		while (enumeration.hasMoreElements()) {
			String type = enumeration.nextElement();
			ArrayList<EventListener> list = listeners_.get(type);
			for (int j = 0; j < list.size(); j++) {
				widget.addPropertyUIListener(type, list.get(j));
			}
		}
	}

	/**
	 * A widget is dropped when any of its controls is disposed; i-- keeps the scan from skipping
	 * the element that shifts into place.
	 */
	private void cleanWidgets(ArrayList<PropertyUIWidget> widgets) {
		if (widgets == null) {
			return;
		}
		for (int i = 0; i < widgets.size(); i++) {
			PropertyUIWidget widget = widgets.get(i);
			Control[] controls = widget.getUIControls();
			for (int j = 0; j < controls.length; j++) {
				if (controls[j].isDisposed()) {
					widget.dispose();
					widgets.remove(i--);
					break;
				}
			}
		}
	}

	/**
	 * Attaches this composite to a group and its nested groups, recording levels. A root with a
	 * single child that the factory peels starts at -1, so the peeled child sits at 0. Nested
	 * layout groups are not descended into.
	 */
	private void addListenerToPropertyGroups(IPropertyGroup properties,
			int level) {
		IPropertyDescriptor[] propList = properties.getProperties();
		if (properties == properties_ && level == 0 && propList.length == 1) {
			PropertyUIFactory factory = getPropertyUIFactory();
			if (factory.needToPeelPropertyGroup(properties)) {
				level--;
			}
		}
		if (propertyGroupLevelMapping_.get(properties) == null) {
			properties.addPropertyChangeListener(this);
			propertyGroupLevelMapping_.put(properties, new Integer(level));
		}
		for (int i = 0; i < propList.length; i++) {
			IPropertyDescriptor ipd = propList[i];
			if (PropertyHelper.isPropertyGroup(ipd)
					&& !"com.ibm.propertygroup.ui.PropertyUINestedLayoutID"
							.equals(ipd.getID())) {
				// At level 0, a child shown as a root section (an advanced group, or any group in
				// the all-section styles) lowers level by one before recursing. Example: level 0
				// with such a child registers the child at 0.
				if (level == 0
						&& uiInfo_.rootGroupingStyle_ != PropertyUIFactory.ROOTGROUPINGSTYLE_NONE
						&& (PropertyUtil
								.isAdvancedPropertyGroup((IPropertyGroup) ipd)
								|| uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION || uiInfo_.rootGroupingStyle_ == PropertyUIFactory.ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)) {
					level--;
				}
				addListenerToPropertyGroups((IPropertyGroup) ipd, level + 1);
			}
		}
	}

	/**
	 * Detaches from the group and every nested group, dropping their level entries, so the tree
	 * can be attached again from scratch.
	 */
	private void removeListenerFromPropertyGroups(IPropertyGroup properties) {
		IPropertyDescriptor[] propList = properties.getProperties();
		properties.removePropertyChangeListener(this);
		propertyGroupLevelMapping_.remove(properties);
		for (int i = 0; i < propList.length; i++) {
			IPropertyDescriptor ipd = propList[i];
			if (PropertyHelper.isPropertyGroup(ipd)) {
				removeListenerFromPropertyGroups((IPropertyGroup) ipd);
			}
		}
	}

	/**
	 * Optionally recomputes the starting composite's columns, then lays out and climbs. A
	 * PropertyUIScrollableComposite parent is reflowed; a plain ScrolledComposite gets the new
	 * size and minimum size; any other parent is laid out again recursively without changing
	 * columns.
	 */
	private void relayoutParents(Composite comp, boolean changeColumnNo) {
		if (comp == null || comp.isDisposed()) {
			return;
		}
		if (changeColumnNo) {
			changeColumnNumber(comp);
		}
		comp.layout();
		Composite parent = comp.getParent();
		if (parent != null) {
			if (parent instanceof PropertyUIScrollableComposite) {
				((PropertyUIScrollableComposite) parent).reflow(true);
			} else if (parent instanceof ScrolledComposite) {
				Point p = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				comp.setSize(p.x, p.y);
				((ScrolledComposite) parent).setMinSize(p);
				parent.layout();
			} else {
				relayoutParents(parent, false);
			}
		}
	}

	/**
	 * Removes the controls and widgets of an array of descriptors and returns their span. Nested
	 * layout groups are handled by their wrappers first, and null means nothing is left. The span
	 * is widened once for the separators of the first shown descriptor and that span is saved,
	 * then widened again, bounded by endUIPosition_ + 2. removeSeparators keeps the second
	 * widening; otherwise the saved span is restored.
	 */
	private UIPositionInfo propertyArrayRemoveProperties(
			IPropertyDescriptor[] properties, boolean removeSeparators,
			int level) {
		properties = removeNestedLayoutProperties(properties);
		if (properties != null) {
			UIPositionInfo info = getPropertyDescriptorUIPosition(properties, 0);
			Composite container = info.container_;
			if (container != null) {
				Control[] removingControls = container.getChildren();
				getPropertyGroupSeparators(info,
						getShowingPropertyDescriptor(properties));

				int startIndex = info.startUIPosition_;
				int endIndex = info.endUIPosition_;
				getPropertyGroupSeparators(info, info.endUIPosition_ + 2,
						level);

				if (removeSeparators) {
					startIndex = info.startUIPosition_;
					endIndex = info.endUIPosition_;
				} else {
					info.startUIPosition_ = startIndex;
					info.endUIPosition_ = endIndex;
				}

				for (int i = info.startUIPosition_; i <= info.endUIPosition_; i++) {
					removingControls[i].dispose();
				}

				endIndex = info.endWidgetIndex_;
				// Same fixed-index removal as in handlePropertyChange: the widget at
				// startWidgetIndex_ is removed repeatedly until the span is gone.
				for (int i = info.startWidgetIndex_; i <= endIndex; i++, endIndex--, i--) {
					(widgets_.get(i)).dispose();
					widgets_.remove(i);
				}
				return info;
			}
			return info;
		}

		return new UIPositionInfo();
	}

	/**
	 * Applies only when wrappers exist. Property groups are left out of the returned array, and
	 * the nested layout ones also lose their area and wrapper. Returns null when only groups were
	 * given; with no wrappers the array is returned unchanged.
	 */
	private IPropertyDescriptor[] removeNestedLayoutProperties(
			IPropertyDescriptor[] properties) {
		if (uiInfo_.nestedLayoutInfo_ != null
				&& !uiInfo_.nestedLayoutInfo_.isEmpty()) {
			ArrayList<IPropertyDescriptor> newList = new ArrayList<IPropertyDescriptor>();
			for (int i = 0; i < properties.length; i++) {
				if (PropertyHelper.isPropertyGroup(properties[i])) {
					PropertyUINestedLayoutInfoWrapper found = getNestedLayoutInfoWrapper((IPropertyGroup) properties[i]);
					if (found != null) {
						found.removeNestedLayoutArea();
						uiInfo_.nestedLayoutInfo_.remove(found);
					}
				} else {
					newList.add(properties[i]);
				}
			}
			if (!newList.isEmpty()) {
				IPropertyDescriptor[] ipds = new IPropertyDescriptor[newList
						.size()];
				newList.toArray(ipds);
				return ipds;
			}
			return null;
		}
		return properties;
	}

	/**
	 * Only groups carrying the nested layout ID can have a wrapper; a match is decided by
	 * samePropertyGroup.
	 */
	private PropertyUINestedLayoutInfoWrapper getNestedLayoutInfoWrapper(
			IPropertyGroup pg) {
		if (!"com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(pg
				.getID())) {
			return null;
		}
		if (uiInfo_.nestedLayoutInfo_ != null
				&& !uiInfo_.nestedLayoutInfo_.isEmpty()) {
			for (int j = 0; j < uiInfo_.nestedLayoutInfo_.size(); j++) {
				PropertyUINestedLayoutInfoWrapper wrapper = uiInfo_.nestedLayoutInfo_
						.get(j);
				if (wrapper.samePropertyGroup(pg)) {
					return wrapper;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Generates new descriptors above the control at the span start. The column count may only
	 * grow and is applied only while the parent is empty. The group must be in the level map,
	 * since its level is unboxed directly.
	 */
	private void propertyGroupGenerateProperties(Composite parent,
			UIPositionInfo info, IPropertyDescriptor[] properties,
			IPropertyGroup group) {
		if (parent == null || properties == null || properties.length < 1) {
			return;
		}
		PropertyUIFactory factory = getPropertyUIFactory();
		GridLayout layout = ((GridLayout) parent.getLayout());
		int colNo = layout.numColumns;
		int type = getShowingStyle();
		int newColNo;
		if (uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_GROUP) {
			newColNo = 1;
		} else {
			newColNo = factory.calculateMaxRowLength(group, type);
		}
		if (newColNo > colNo) {
			colNo = newColNo;
		}
		if (parent.getChildren().length < 1) {
			layout.numColumns = colNo;
		}

		int position = info.startWidgetIndex_;
		Control baseControl = null;
		Control[] controls = parent.getChildren();
		if (info.startUIPosition_ < controls.length) {
			baseControl = controls[info.startUIPosition_];
		}

		factory.setNestedLevel((propertyGroupLevelMapping_.get(group))
				.intValue());

		generatePropertiesUI(factory, parent, position, baseControl, true,
				colNo, properties);
	}

	/**
	 * Extends info's start backward over up to level separator composites that are direct children
	 * of the container. The walk stops at the first composite that is not a separator, giving back
	 * one step if it was not the first. Example: level 2 with a separator then a plain composite
	 * moves the start back one and then forward one, so it stays put. Controls that are not
	 * composites are passed over.
	 */
	private void getPropertyGroupSeparators(UIPositionInfo info,
			IPropertyDescriptor property) {
		int level = checkNestedPropertyGroupLevel(property);
		if (level > 0 && info.startUIPosition_ > 0) {
			Composite container = info.container_;
			Control[] removingControls = container.getChildren();
			int startIndex = info.startUIPosition_;
			for (int i = 0; i < level; i++) {
				startIndex--;
				Control control = removingControls[startIndex];
				if (control instanceof Composite) {
					Object data = control.getData();
					if (data != null
							&& data
									.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
							&& control.getParent().equals(container)) {
						info.startUIPosition_--;
					} else {
						if (i != 0) {
							info.startUIPosition_++;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Counts the groups along the chain of first shown children. Example: group G whose first
	 * shown child is group H, whose first shown child is a plain property, gives 1 for H and 2 for
	 * G; a plain property gives 0.
	 */
	private int checkNestedPropertyGroupLevel(IPropertyDescriptor property) {
		int level = 0;
		if (PropertyHelper.isPropertyGroup(property)) {
			IPropertyDescriptor ipd = getShowingPropertyDescriptor(((IPropertyGroup) property)
					.getProperties());
			if (ipd != null && PropertyHelper.isPropertyGroup(ipd)) {
				level = checkNestedPropertyGroupLevel(ipd);
			}
			level++;
		}
		return level;
	}

	/**
	 * Returns the first descriptor that is not hidden, and not advanced unless all are shown; null
	 * if none qualifies.
	 */
	private IPropertyDescriptor getShowingPropertyDescriptor(
			IPropertyDescriptor[] properties) {
		for (int i = 0; i < properties.length; i++) {
			if (!PropertyUtil
					.isHiddenPropertyDescriptor(properties[i])
					&& (isShowingAll() || !PropertyUtil
							.isAdvancedPropertyDescriptor(properties[i]))) {
				return properties[i];
			}
		}
		return null;
	}

	/**
	 * Recomputes a container's columns from the widely needed row length of its own non-group
	 * widgets. When it changes and is positive, the widgets reflow and separators, nested layout
	 * widgets and sections are stretched to span all columns. Separators grab horizontal space
	 * only when the count is at most BASECOLUMNNUMBER.
	 */
	private void changeColumnNumber(Composite parent) {
		ArrayList<PropertyUIWidget> uiWidgets = new ArrayList<PropertyUIWidget>(
				6);
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			Composite container = widget.getWidgetContainer();
			if (container.equals(parent)) {
				uiWidgets.add(widget);
			}
		}

		// calculate the longest row length
		int maxLength = 0;
		for (int i = 0; i < uiWidgets.size(); i++) {
			IPropertyDescriptor ipd = uiWidgets.get(i)
					.getProperty();
			int curRowLength = 0;
			if (!PropertyHelper.isPropertyGroup(ipd)) {
				curRowLength = getPropertyUIFactory()
						.calculateMaxRowLength(
								ipd,
								6);
			}
			maxLength = Math.max(maxLength, curRowLength);
		}
		GridLayout layout = (GridLayout) parent.getLayout();
		if (maxLength != layout.numColumns && maxLength > 0) {
			layout.numColumns = maxLength;
			for (int i = 0; i < uiWidgets.size(); i++) {
				PropertyUIWidget widget = uiWidgets.get(i);
				widget.changeColumnNumber(maxLength);
			}

			Control[] controls = parent.getChildren();
			for (int i = 0; i < controls.length; i++) {
				Object data = controls[i].getData();
				if (data != null) {
					GridData gd = (GridData) controls[i].getLayoutData();
					if (data
							.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)) {
						gd.horizontalSpan = maxLength;
						if (maxLength <= PropertyUIFactory.BASECOLUMNNUMBER) {
							gd.grabExcessHorizontalSpace = true;
						} else {
							gd.grabExcessHorizontalSpace = false;
						}
					} else if (data
							.equals(PropertyUIFactory.PROPERTYUI_NESTED_LAYOUT_WIDGET)) {
						gd.horizontalSpan = maxLength;
					} else if (controls[i] instanceof Section) {
						gd.horizontalSpan = maxLength;
					}
				}
			}
		}
	}

	/**
	 * The factory is created lazily, and this composite's info is applied on every call, so the
	 * factory always works with these settings.
	 */
	private PropertyUIFactory getPropertyUIFactory() {
		if (factory_ == null) {
			factory_ = PropertyUIFactory.instance();
		}
		factory_.setPropertyUIFactoryInfo(uiInfo_);
		return factory_;
	}

	/**
	 * Generates widgets for each descriptor, inserts them into widgets_ at position (moveAbove) or
	 * just after it, and moves the newly created child controls next to the base. Example:
	 * position 4, moveAbove false and two widgets puts them at 5 and 6. Listeners are attached to
	 * all generated widgets at the end.
	 */
	private void generatePropertiesUI(PropertyUIFactory factory,
			Composite parent, int position, Control baseControl,
			boolean moveAbove, int colNo, IPropertyDescriptor[] properties) {
		ArrayList<PropertyUIWidget> generatedWidgets = new ArrayList<PropertyUIWidget>();
		Object baseWidget = null;
		if (baseControl != null) {
			baseWidget = baseControl;
		} else if (position > -1 && position < widgets_.size()) {
			baseWidget = widgets_.get(position);
		}
		int style = getShowingStyle();

		ArrayList<Object> movingWidgets = new ArrayList<Object>(6);

		// The group flag for the first plain descriptor is true when its parent is not the root
		// and the widget at position lies deeper under that same parent. After each descriptor the
		// flag becomes whether that descriptor was a group.
		boolean isPropertyGroup = false;
		if (!PropertyHelper.isPropertyGroup(properties[0])
				&& (position > -1 && position < widgets_.size())) {
			IPropertyDescriptor cParent = properties[0].getParent();
			if (!cParent.equals(properties_)) {
				IPropertyDescriptor pParent = widgets_
						.get(position).getProperty().getParent();
				int level = 0;
				while (pParent != null && !pParent.equals(cParent)) {
					level++;
					pParent = pParent.getParent();
				}

				if (level != 0 && cParent.equals(pParent)) {
					isPropertyGroup = true;
				}
			}
		}

		for (int i = 0; i < properties.length; i++) {
			// Child count before generation, so the controls created for this descriptor can be
			// picked out afterward and moved.
			int beforeGenerating = parent.getChildren().length;

			ArrayList<PropertyUIWidget> widgets = factory
					.generatePropertyDescriptorUI(parent, properties[i],
							colNo, true, style, isPropertyGroup);

			if (widgets == null || widgets.size() < 1) {
				continue;
			}

			isPropertyGroup = PropertyHelper.isPropertyGroup(properties[i]);

			if (moveAbove) {
				boolean addListener = true;
				for (int j = 0; j < widgets.size(); j++) {
					PropertyUIWidget widget = widgets.get(j);
					if (widget == null) {
						continue;
					}
					widgets_.add(position, widget);
					position++;
					if (addListener) {
						generatedWidgets.add(widget);
					}
					changeWidgetLabelFont(widget);
				}
			} else {
				boolean addListener = true;
				for (int j = 0; j < widgets.size(); j++) {
					PropertyUIWidget widget = widgets.get(j);
					if (widget == null) {
						continue;
					}
					widgets_.add(position + 1, widget);
					position++;
					if (addListener) {
						generatedWidgets.add(widget);
					}
					changeWidgetLabelFont(widget);
				}
			}

			movingWidgets.clear();
			Control[] controls = parent.getChildren();
			for (int j = beforeGenerating; j < controls.length; j++) {
				movingWidgets.add(controls[j]);
			}
			moveUIWidgets(movingWidgets, baseWidget, moveAbove);
		}
		addListeners(generatedWidgets);
	}

	/**
	 * Gives an italic label font to expert widgets whose controls sit inside the primary
	 * composite, so they stand out there. The font is derived once from the first label's font and
	 * shared. Non-empty check box text gets a trailing space for each label.
	 */
	protected void changeWidgetLabelFont(PropertyUIWidget widget) {
		if (!PropertyUtil.isExpert(widget.getProperty())) {
			return;
		}
		Control[] controls = widget.getUIControls();
		if (controls == null || controls.length <= 0) {
			return;
		}
		Composite container = controls[0].getParent();
		boolean onPrimary = false;
		while (container != null && !onPrimary) {
			if (container.equals(primaryComposite_)) {
				onPrimary = true;
			}
			container = container.getParent();
		}
		if (onPrimary) {
			// reset the primary property widget lable's font
			Control[] labels = widget.getWidgetLabelControls();
			if (labels == null) {
				return;
			}
			for (int i = 0; i < labels.length; i++) {
				if (italicFont_ == null) {
					italicFont_ = labels[i].getFont();
					FontData newFontData = italicFont_.getFontData()[0];
					// italic style
					newFontData.setStyle(SWT.ITALIC);
					italicFont_ = new Font(labels[i].getDisplay(), newFontData);
				}
				labels[i].setFont(italicFont_);
				if (widget instanceof PropertyUIWidgetCheckBox) {
					Button button = ((PropertyUIWidgetCheckBox) widget)
							.getCheckBox();
					String text = button.getText();
					if (text != null && text.length() > 0) {
						button.setText(new StringBuffer(button.getText())
								.append(" ").toString());
					}
				}
			}
		}
	}

	/**
	 * Moves controls or widgets next to a base: a widget base uses its first first-level control
	 * when moving above, its last when moving below. Moving below goes in reverse so the order is
	 * kept. Example: [a, b, c] below X gives X c, then X b c, then X a b c.
	 */
	void moveUIWidgets(ArrayList<Object> uiObjects, Object baseObject,
			boolean moveAbove) {
		if (uiObjects == null || uiObjects.size() < 1 || baseObject == null) {
			return;
		}
		Control baseControl = null;
		if (baseObject instanceof PropertyUIWidget) {
			Control[] controls = ((PropertyUIWidget) baseObject)
					.getUIFirstLevelControls();
			if (controls != null && controls.length > 0) {
				if (moveAbove) {
					baseControl = controls[0];
				} else {
					baseControl = controls[controls.length - 1];
				}
			}
		} else if (baseObject instanceof Control) {
			baseControl = (Control) baseObject;
		}

		if (baseControl == null) {
			return;
		} else {
			if (moveAbove) {
				for (int i = 0; i < uiObjects.size(); i++) {
					Object uiObject = uiObjects.get(i);
					if (uiObject instanceof PropertyUIWidget) {
						((PropertyUIWidget) uiObject).moveWidget(baseControl,
								moveAbove);
					} else if (uiObject instanceof Control) {
						((Control) uiObject).moveAbove(baseControl);
					}
				}
			} else {
				for (int i = uiObjects.size() - 1; i >= 0; i--) {
					Object uiObject = uiObjects.get(i);
					if (uiObject instanceof PropertyUIWidget) {
						((PropertyUIWidget) uiObject).moveWidget(baseControl,
								moveAbove);
					} else if (uiObject instanceof Control) {
						((Control) uiObject).moveBelow(baseControl);
					}
				}
			}
		}
	}

	/**
	 * Returns the [start, end] widget indices. A plain property maps to its first widget that is
	 * not disposed, and a group maps to the span of its leaf widgets; [-1, -1] means none.
	 */
	private int[] getPropertyDescriptorUIWidgetIndex(IPropertyDescriptor property) {
		int[] index = { -1, -1 };
		if (PropertyHelper.isPropertyGroup(property)) {
			return getPropertyArrayUIWidgetIndex(((IPropertyGroup) property)
					.getProperties());
		} else {
			for (int i = 0; i < widgets_.size(); i++) {
				PropertyUIWidget widget = widgets_.get(i);
				if (property.equals(widget.getProperty())
						&& !widget.disposed_) {
					index[1] = i;
					index[0] = i;
					return index;
				}
			}
		}
		return index;
	}

	/**
	 * Start is the first index found in descriptor order and end is the largest found. Example:
	 * children at 5 and 7 with a third child absent give [5, 7].
	 */
	private int[] getPropertyArrayUIWidgetIndex(
			IPropertyDescriptor[] properties) {
		int[] index = { -1, -1 };
		for (int i = 0; i < properties.length; i++) {
			int[] idx;
			IPropertyDescriptor ipd = properties[i];
			if (PropertyHelper.isPropertyGroup(ipd)) {
				idx = getPropertyArrayUIWidgetIndex(((IPropertyGroup) ipd)
						.getProperties());
			} else {
				idx = getPropertyDescriptorUIWidgetIndex(ipd);
			}
			if (index[0] == -1 && idx[0] != -1) {
				index[0] = idx[0];
			}
			if (idx[1] != -1 && idx[1] > index[1]) {
				index[1] = idx[1];
			}
		}
		return index;
	}

	/**
	 * Get UI position info of an instance of IPropertyDescriptor or
	 * IPropertyDescriptor[].
	 * 
	 * @param descriptor
	 *            the property descriptor or property descriptor array instance
	 * @param start
	 *            the start searching position
	 * @return UI position info of the property descriptor
	 */
	private UIPositionInfo getPropertyDescriptorUIPosition(Object descriptor,
			int start) {
		// Finds the widget index span, then the common container of the two end widgets; the
		// grouped style climbs by nesting level first. Only the first and last widgets' controls
		// on that container are searched from start to give the child span. With no widget, every
		// index stays -1 and the container is null.
		UIPositionInfo info = new UIPositionInfo();
		int[] position = { -1, -1 };
		Composite container = null;
		IPropertyDescriptor[] properties = null;
		if (descriptor instanceof IPropertyDescriptor) {
			position = getPropertyDescriptorUIWidgetIndex((IPropertyDescriptor) descriptor);
			if (PropertyHelper.isPropertyGroup((IPropertyDescriptor) descriptor)) {
				properties = ((IPropertyGroup) descriptor).getProperties();
			} else {
				properties = new IPropertyDescriptor[] { (IPropertyDescriptor) descriptor };
			}
		} else if (descriptor instanceof IPropertyDescriptor[]) {
			position = getPropertyArrayUIWidgetIndex((IPropertyDescriptor[]) descriptor);
			properties = (IPropertyDescriptor[]) descriptor;
		}

		info.startWidgetIndex_ = position[0];
		info.endWidgetIndex_ = position[1];

		if (position[0] != -1) {
			Composite cs;
			Composite ce;
			if (uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_GROUP) {
				cs = getPropertyContainer(widgets_
						.get(position[0]), properties);
				ce = getPropertyContainer(widgets_
						.get(position[1]), properties);
			} else {
				cs = widgets_.get(position[0])
						.getWidgetContainer();
				ce = widgets_.get(position[1])
						.getWidgetContainer();
			}

			container = getPropertyGroupContainer(cs, ce);
			ArrayList<Control> uiControls = new ArrayList<Control>(6);
			Control[] controls = container.getChildren();
			Control[] generatedControls = widgets_
					.get(position[0]).getUIControlsOnComposite(container);
			uiControls.addAll(Arrays.asList(generatedControls));
			if (position[0] != position[1]) {
				generatedControls = widgets_
						.get(position[1]).getUIControlsOnComposite(container);
				uiControls.addAll(Arrays.asList(generatedControls));
			}
			// Reused to collect child positions within the container instead of widget indices.
			position[1] = -1;
			position[0] = -1;

			for (int i = start; i < controls.length && uiControls.size() > 0; i++) {
				int index = uiControls.indexOf(controls[i]);
				if (index != -1) {
					if (position[0] == -1) {
						position[1] = i;
						position[0] = i;
					} else {
						position[0] = Math.min(position[0], i);
						position[1] = Math.max(position[1], i);
					}
					uiControls.remove(index);
				}
			}
		}
		info.startUIPosition_ = position[0];
		info.endUIPosition_ = position[1];
		info.container_ = container;

		return info;
	}

	/**
	 * Nearest common ancestor by identity. When none is found, the end container is returned.
	 */
	private Composite getPropertyGroupContainer(
			Composite startPositionContainer, Composite endPositionContainer) {
		if (startPositionContainer == endPositionContainer) {
			return endPositionContainer;
		}

		Composite sParent = startPositionContainer;
		while (sParent != null) {
			Composite eParent = endPositionContainer;
			while (eParent != null) {
				if (sParent == eParent) {
					return eParent;
				}
				eParent = eParent.getParent();
			}
			sParent = sParent.getParent();
		}

		return endPositionContainer;
	}

	/**
	 * Climbs from the widget's container by how deeply its property lies within the first
	 * descriptor that contains it. A level of -1 or 0 returns the widget's own container.
	 */
	private Composite getPropertyContainer(PropertyUIWidget widget,
			IPropertyDescriptor[] properties) {
		Composite composite = widget.getWidgetContainer();
		IPropertyDescriptor ipd = widget.getProperty();
		int level;
		int i;
		for (i = 0, level = -1; i < properties.length; i++) {
			level = PropertyUIHelper.instance().getPropertyNestedLevel(
					properties[i], ipd, 0);
			if (level > -1) {
				break;
			}
		}

		for (; level > 0 && composite != null; level--) {
			composite = composite.getParent();
		}

		return composite;
	}

	/**
	 * Widens the span to take in a group's separators. A separator composite just before the start
	 * is included and its indent recorded. Without one, indent style (with
	 * genSeparatorForNoDNamePG_ false and level at least 0) expects indent_ * (level - 1);
	 * example: indent_ 10 and level 3 give 20. A separator label just after the end with that
	 * indent is then included, if it lies below maxPosition and within the children.
	 */
	private void getPropertyGroupSeparators(UIPositionInfo info,
			int maxPosition, int level) {
		Composite container = info.container_;
		Control[] removingControls = container.getChildren();
		int startIndex = info.startUIPosition_;
		int indentValue = -1;

		if (startIndex > 0) {
			Control control = removingControls[startIndex - 1];
			if (control instanceof Composite) {
				Object data = control.getData();
				if (data != null
						&& data
								.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
						&& control.getParent().equals(container)) {
					indentValue = ((GridData) control.getLayoutData()).horizontalIndent;
					info.startUIPosition_--;
				}
			}
		}
		if (indentValue == -1
				&& uiInfo_.nestedGroupStyle_ == PropertyUIFactory.NESTEDGROUPSTYLE_INDENT
				&& !uiInfo_.genSeparatorForNoDNamePG_ && level > -1) {
			indentValue = uiInfo_.indent_ * (level - 1);
		}

		int endIndex = info.endUIPosition_ + 1;
		if (indentValue != -1 && endIndex < maxPosition
				&& endIndex < removingControls.length) {
			Control control = removingControls[endIndex];
			if (control instanceof Label) {
				Object data = control.getData();
				int indentTemp = ((GridData) control.getLayoutData()).horizontalIndent;
				if (data != null
						&& data
								.equals(PropertyUIFactory.PROPERTYGROUP_SEPARATOR_WIDGET)
						&& indentValue == indentTemp) {
					info.endUIPosition_++;
				}
			}
		}
	}

	/**
	 * Without a handler, showAll_ decides whether advanced properties are generated; with one, the
	 * current visible state decides.
	 */
	private int getShowingStyle() {
		if (advancedButton_ == null && expandableComposite_ == null) {
			if (uiInfo_.showAll_) {
				return IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
			} else {
                return IPropertyGroupUIExtension.PRIMARY;
            }
		} else if (!isShowingAll()) {
			return IPropertyGroupUIExtension.PRIMARY;
		} else {
			return IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
		}
	}

	/**
	 * Decides whether a change alters which root sections exist, so that a full redraw is needed.
	 * Type 6: the added descriptor holds every counted property of the group. Type 7: the group
	 * has no counted property left, and either the removed one had some or the group is empty even
	 * under the other counting flag. Type 8: the counts switch between zero and non-zero. Type 9:
	 * the group's own non-root parent group is left empty while the removed array had properties.
	 */
	private boolean checkRedrawStyle(IPropertyGroup properties,
			int propertyChangeType, Object newValue, Object oldValue) {
		switch (propertyChangeType) {
		case 6:
			int gno = PropertyUIHelper.instance().getNumberOfProperties(
					properties, false, 0);
			int pno = PropertyUIHelper.instance().getNumberOfProperties(
					(IPropertyDescriptor) newValue, false);

			if (gno == pno && pno != 0) {
				// the added property holds all the shown properties of the
				// group, should redraw the composite
				return true;
			}
			break;
		case 7:
			gno = PropertyUIHelper.instance().getNumberOfProperties(properties,
					false, 0);
			pno = PropertyUIHelper.instance().getNumberOfProperties(
					(IPropertyDescriptor) oldValue, false);
			if (gno == 0
					&& (pno != 0 || PropertyUIHelper.instance()
							.getNumberOfProperties(properties, true, 0) < 1)) {
				return true;
			}
			break;
		case 8:
			int nno = PropertyUIHelper.instance().getNumberOfProperties(
					(IPropertyDescriptor[]) newValue, false);
			int ono = PropertyUIHelper.instance().getNumberOfProperties(
					(IPropertyDescriptor[]) oldValue, false);
			if (!((nno == 0 && ono == 0) || (nno != 0 && ono != 0))) {
				return true;
			}
			break;
		case 9:
			IPropertyDescriptor parent = properties.getParent();
			if (parent != null && !parent.equals(properties_)
					&& PropertyHelper.isPropertyGroup(parent)) {
				gno = PropertyUIHelper.instance().getNumberOfProperties(
						(IPropertyGroup) parent, false, 0);
				pno = PropertyUIHelper.instance()
						.getNumberOfProperties(
								(IPropertyDescriptor[]) oldValue, false);
				if (gno == 0 && pno != 0) {
					return true;
				}
			}
			break;
		default:
			return false;
		}
		return false;
	}

	/**
	 * True when the group went from showing nothing to showing something. Type 6 with an array
	 * needs equal counts and every entry of the group to be non-hidden and found in newValue. Type
	 * 6 with one descriptor needs it to be the group's only counted property. Type 8 needs an
	 * empty or null old value and a non-empty new one.
	 */
	private boolean needRedrawForEmptyPropertyGroup(IPropertyGroup pg,
			int pcType, Object newValue, Object oldValue) {

		PropertyUIHelper helper = PropertyUIHelper.instance();
		switch (pcType) {
		case 6:
			if (newValue instanceof IPropertyDescriptor[]) {
				IPropertyDescriptor[] properties = pg.getProperties();
				IPropertyDescriptor[] newProperties = (IPropertyDescriptor[]) newValue;
				int no = 0;
				if (helper.getNumberOfProperties(properties, true) == helper
						.getNumberOfProperties(newProperties, true)) {
					for (int i = 0; i < properties.length; i++) {
						if (PropertyUtil.isHidden(properties[i])) {
							continue;
						}
						for (int j = 0; j < newProperties.length; j++) {
							if (!PropertyUtil
									.isHidden(newProperties[j])
									&& newProperties[j].equals(properties[i])) {
								no++;
								break;
							}
						}
					}
					if (no == properties.length) {
						return true;
					}
				}
			} else if (newValue instanceof IPropertyDescriptor) {
				IPropertyDescriptor[] properties = pg.getProperties();
				if (helper.getNumberOfProperties(properties, true) == 1) {
					for (int i = 0; i < properties.length; i++) {
						if (PropertyUtil.isHidden(properties[i])) {
							continue;
						}
						if (properties[i].equals(newValue)) {
							return true;
						}
					}
				}
			}
			break;
		case 8:
			if ((oldValue == null || (oldValue instanceof IPropertyDescriptor[] && helper
					.getNumberOfProperties((IPropertyDescriptor[]) oldValue,
							true) < 1))
					&& (newValue != null && (!(newValue instanceof IPropertyDescriptor[]) || helper
							.getNumberOfProperties(
									(IPropertyDescriptor[]) newValue, true) >= 1))) {
				return true;
			}
			break;
		default:
			return false;
		}

		return false;
	}

	/**
	 * Returns false when the descriptors in the change contain no counted properties. Type 8 is
	 * skipped only if both sides are empty, and any other type is always processed.
	 */
	private boolean needUpdateComposite(int pcType, Object newValue,
			Object oldValue) {
		PropertyUIHelper helper = PropertyUIHelper.instance();
		switch (pcType) {
		case 6:
			if (helper.getNumberOfProperties((IPropertyDescriptor) newValue,
					true) < 1) {
				return false;
			}
			break;
		case 7:
			if (helper.getNumberOfProperties((IPropertyDescriptor) oldValue,
					true) < 1) {
				return false;
			}
			break;
		case 8:
			if (helper.getNumberOfProperties((IPropertyDescriptor[]) newValue,
					true) < 1
					&& helper.getNumberOfProperties(
							(IPropertyDescriptor[]) oldValue, true) < 1) {
				return false;
			}
			break;
		case 9:
			if (helper.getNumberOfProperties((IPropertyDescriptor[]) oldValue,
					true) < 1) {
				return false;
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Keeps listener coverage matching the tree: added groups other than nested layout ones are
	 * attached one level deeper, and removed groups of any kind are detached.
	 */
	private void updateListener(Object newValue, Object oldValue, int level) {
		if (newValue != null) {
			if (newValue instanceof IPropertyDescriptor) {
				if (PropertyHelper.isPropertyGroup((IPropertyDescriptor) newValue)
						&& !"com.ibm.propertygroup.ui.PropertyUINestedLayoutID"
								.equals(((IPropertyDescriptor) newValue)
										.getID())) {
					addListenerToPropertyGroups((IPropertyGroup) newValue,
							level + 1);
				}
			} else if (newValue instanceof IPropertyDescriptor[]) {
				IPropertyDescriptor[] properties = (IPropertyDescriptor[]) newValue;
				for (int i = 0; i < properties.length; i++) {
					if (PropertyHelper.isPropertyGroup(properties[i])
							&& !"com.ibm.propertygroup.ui.PropertyUINestedLayoutID"
									.equals(properties[i].getID())) {
						addListenerToPropertyGroups(
								(IPropertyGroup) properties[i], level + 1);
					}
				}
			}
		}

		if (oldValue != null) {
			if (oldValue instanceof IPropertyDescriptor) {
				if (PropertyHelper.isPropertyGroup((IPropertyDescriptor) oldValue)) {
					removeListenerFromPropertyGroups((IPropertyGroup) oldValue);
				}
			} else if (oldValue instanceof IPropertyDescriptor[]) {
				IPropertyDescriptor[] properties = (IPropertyDescriptor[]) oldValue;
				for (int i = 0; i < properties.length; i++) {
					if (PropertyHelper.isPropertyGroup(properties[i])) {
						removeListenerFromPropertyGroups((IPropertyGroup) properties[i]);
					}
				}
			}
		}
	}

	/**
	 * ERROR as soon as any expert widget reports ERROR, otherwise OK; used to refuse hiding the
	 * advanced area.
	 */
	private int checkExpertWidgets() {
		int status = IStatus.OK;
		for (int i = 0; i < widgets_.size(); i++) {
			PropertyUIWidget widget = widgets_.get(i);
			if (PropertyUtil.isExpert(widget.getProperty())
					&& widget.getStatus() == IStatus.ERROR) {
				status = IStatus.ERROR;
				break;
			}
		}
		return status;
	}

	/**
	 * Drops the advanced composite. For the expandable style with a client set, the placeholder
	 * takes its place as the client.
	 */
	private void disposeAdvancedArea(boolean showAll) {
		if (advancedComposite_ != null) {
			advancedComposite_.dispose();
			advancedComposite_ = null;
		}
		if (uiInfo_.showingAdvancedStyle_ == PropertyUIFactory.SHOWINGADVANCEDSTYLE_EXPANDABLECOMPOSITE
				&& expandableComposite_ != null) {
			if (expandableComposite_.getClient() != null) {
				if (blankComposite_ == null || blankComposite_.isDisposed()) {
					blankComposite_ = factory_.getUIFactory().createComposite(
							expandableComposite_, SWT.NONE);
				}
				expandableComposite_
						.setClient(blankComposite_);
			}
		}
	}

	/**
	 * Span of a descriptor in widgets_ and among the children of container_, both ends included;
	 * -1 means not found.
	 */
	private class UIPositionInfo {
		int startWidgetIndex_ = -1;
		int endWidgetIndex_ = -1;
		int startUIPosition_ = -1;
		int endUIPosition_ = -1;
		Composite container_ = null;
	}

	/**
	 * This class is used to send event for the UI change of a property group
	 * including the UI changes of its sub-elements. It always works together
	 * with the IPropertyUIChangeListener interface.
	 */
	public class PropertyUIWidgetPG extends PropertyUIWidgetPropertyGroup {

		/**
		 * Constructor
		 * 
		 * @param propertyGroup
		 *            the property group
		 * 
		 * @param factory
		 *            the IPropertyUIWidgetFactory instance
		 */
		public PropertyUIWidgetPG(IPropertyGroup propertyGroup, IPropertyUIWidgetFactory factory) {
			super(propertyGroup, factory);
		}

		/**
		 * Change the column number to 'newNumber'.
		 * 
		 * @param newNumber
		 *            the number
		 */
		public void changeColumnNumber(final int newNumber) {
		}

		/**
		 * Create the control that displays the value of this property widget.
		 * 
		 * @param parent
		 *            the parent composite for the widget
		 */
		public void createControl(final Composite parent) {
		}

		/**
		 * Get the default focused control of the property UI widget.
		 * 
		 * @return the default focused control of the property UI widget.
		 */
		public Control getDefaultFocusControl() {
			// The event widget owns no controls, so it has no focus target.
			return null;
		}

		/**
		 * Get the the array of UI controls.
		 * 
		 * @return the UI control array of the property widget.
		 */
		public Control[] getUIControls() {
			// Returns null since no controls exist. handlePropertyChange never adds this widget to
			// widgets_, so cleanWidgets never reads it.
			return null;
		}

		/**
		 * Get the value of this property widget.
		 * 
		 * @return the current value as a string
		 */
		public String getWidgetValue() {
			return null;
		}

		/**
		 * Set the value of this property widget as a string value.
		 * 
		 * @param newValue
		 *            the new value as a string
		 */
		public void setWidgetValue(String newValue) {
		}

		/**
		 * Update the property UI widget.
		 */
		public void update() {
		}

		/**
		 * Update the property UI widget for the given property change type.
		 * 
		 * @param propertyChangeType
		 *            the property change type
		 */
		public void update(int propertyChangeType) {
		}

		/**
		 * Fires the group-level change through the inherited eventSender_ to the listeners
		 * registered on this widget.
		 */
		public void  firePropertyGroupUIChange(Object oldValue, Object newValue) {
			eventSender_.firePropertyUIChange(oldValue, newValue);
		}
	}
}
