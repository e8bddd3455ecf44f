package com.ibm.propertygroup.ui.utilities;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.IPropertyType;
import com.ibm.propertygroup.ISingleTypedProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.spi.common.CustomPropertyHelper;
import com.ibm.propertygroup.ui.api.IPropertyGroupUIExtension;
import com.ibm.propertygroup.ui.api.IPropertyUIExtension;
import com.ibm.propertygroup.ui.api.PropertyUIWidgetLabelAdapter;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFactoryInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIFlatWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUINormalWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetCheckBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetComboBox;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetLabel;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetList;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetRadioButton;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTable;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_BrowseType;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_Select;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetTree;
import com.ibm.propertygroup.ui.widgets.PropertyUIScrollableComposite;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The PropertyUIFactory creates user interface widgets from PropertyGroups.  This factory
 * can only be used for PropertyGroups that have widgets defined for them by associated
 * PropertyUIExtensions.  To determine if a PropertyGroup can be represented on a user
 * interface, use the PropertyUI helper class.
 * 
 */

public class PropertyUIFactory
{
	private static PropertyUIFactory factory_ = null;
	
	protected PropertyUIExtensionRegistry registry_;
	
	protected PropertyUINormalWidgetFactory normalUIFactory_;
	protected PropertyUIFlatWidgetFactory flatUIFactory_;
	
	/**
	 * Constant for a normal style factory.
	 */
	
	public final static int NORMAL_STYLE = 0;
	
	/**
	 * Constant for a flat style factory.
	 */
	
	public final static int FLAT_STYLE = 1;
	
	/**
	 * Constant for drawing nested PropertyGroups as a Group.
	 */
	
	public final static int NESTEDGROUPSTYLE_GROUP = 0;
	
	/**
	 * Constant for indenting nested PropertyGroups.
	 */
	
	public final static int NESTEDGROUPSTYLE_INDENT = 1;
	
	/**
	 * Constant for using a Composite as the primary root.
	 */
	
	public final static int MAINCOMPOSITETYPE_COMPOSITE = 0;
	
	/**
	 * Constant for using a Group as the primary root.
	 */
	
	public final static int MAINCOMPOSITETYPE_GROUP = 1;
	
	/**
	 * Constant for describing how widgets should fire ModifyEvents.  This constant means
	 * that events are fired using an internal timer.
	 */
	
	public final static int MODIFICATIONTYPE_TIMER = 0;
	
	/**
	 * Constant for describing how widgets should fire ModifyEvents. This constant means
	 * that events are fired whenever a widget loses focus.
	 */
	
	public final static int MODIFICATIONTYPE_FOCUS = 1;
	
	/**
	 * Constant that identifies PropertyGroup separators
	 */
	
	public static final String PROPERTYGROUP_SEPARATOR_WIDGET = "PropertyGroupSeparatorWidget";
	
	/**
	 * Constant that identifies nested layout widgets
	 */
	
	public static final String PROPERTYUI_NESTED_LAYOUT_WIDGET = "PropertyUINestedLayoutWidget";
	
	/**
	 * Style constant that specifies that advanced properties are shown and hidden with a button.
	 */
	
	public static final int SHOWINGADVANCEDSTYLE_BUTTON = 0;
	
	/**
	 * Style constant that specifies that advanced properties are shown and hidden
	 * with an expandable composite.
	 */
	
	public static final int SHOWINGADVANCEDSTYLE_EXPANDABLECOMPOSITE = 1;
	
	/**
	 * Style constant that specifies that top-level PropertyGroups are not placed
	 * in their own sections.
	 */
	
	public static final int ROOTGROUPINGSTYLE_NONE = 0;
	
	/**
	 * Style constant which specifies that top-level "advanced" PropertyGroups are placed
	 * in their own sections.
	 */
	
	public static final int ROOTGROUPINGSTYLE_ADVANCED_SECTION = 1;
	
	/**
	 * Style constant which specifies that all top-level PropertyGroups are placed in their
	 * own sections.
	 */
	
	public static final int ROOTGROUPINGSTYLE_ALL_SECTION = 2;
	
	/**
	 * Like ROOTGROUPINGSTYLE_ALL_SECTION, but the sections are created without a twistie.
	 */
	public static final int ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE = 3;
	
	/**
	 * Constant for giving individual help ids to all widgets
	 */
	
	public static final int HELPCONTEXTTYPE_INDIVIDUAL = 0;
	
	/**
	 * Constant for having all property widgets share the same help id
	 */
	
	public static final int HELPCONTEXTTYPE_SHARE = 1;
	
	/**
	 * The basic number of columns in a property
	 */
	
	public static final int BASECOLUMNNUMBER = 2;
	
	/**
	 * Properties with at least this number of valid values use a selection text widget
	 * instead of a combobox
	 */	

	public static final int MAX_NO_OF_VALID_VALUE = 20;
	
	/**
	 * A widget that is invisible
	 */
	
	public static final int UI_WIDGET_TYPE_HIDDEN = -1;
	
	/**
	 * A widget that has unknown type
	 */
	
	public static final int UI_WIDGET_TYPE_UNKNOWN = 0;
	
	/**
	 * A text widget
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT = 1;
	
	/**
	 * A combobox widget
	 */
	
	public static final int UI_WIDGET_TYPE_COMBOBOX = 2;
	
	/**
	 * A checkbox widget
	 */
	
	public static final int UI_WIDGET_TYPE_CHECKBOX = 3;
	
	/**
	 * A list widget
	 */
	
	public static final int UI_WIDGET_TYPE_LIST = 4;
	
	/**
	 * A radio button widget
	 */
	
	public static final int UI_WIDGET_TYPE_RADIOBUTTON = 5;
	
	/**
	 * A label widget
	 */
	
	public static final int UI_WIDGET_TYPE_LABEL = 6;
	
	/**
	 * A tree widget
	 */
	public static final int UI_WIDGET_TYPE_TREE = 7;
	
	/**
	 * A table widget
	 */
	public static final int UI_WIDGET_TYPE_TABLE = 8;
	
	/**
	 * A text widget with a button to invoke an input extension point
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_CUSTOM = 9;
	
	
	/**
	 * A text widget with project browse abilities
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_PROJECT = 10;
	
	
	/**
	 * A text widget with package browse/create abilities
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_PACKAGE = 11;
	
	/**
	 * A text widget with file browser abilities
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_FILE = 12;
	
	/**
	 * A text widget with folder browser abilities
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_FOLDER = 13;	
	
	/**
	 * A text widget with a selection dialog
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_SELECT = 14;
	
	/**
	 * A text widget with type browse abilities
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_TYPEBROWSE = 15;
	
	/**
	 * A text widget with multiple Custom Button
	 */
	
	public static final int UI_WIDGET_TYPE_TEXT_CUSTOM_MULTI = 16;
	
	// ========internal state=========//
	
	protected PropertyUIFactoryInfo uiInfo_;
	protected int mainCompositeType_;
	
	protected int level_;
	
	protected PropertyUIComposite uiComposite_;
	
	/**
	 * Passes true, so every call resets the shared factory to its default settings.
	 */
	public static PropertyUIFactory instance()
	{
		return instance(true);
	}
	
	/**
	 * This factory is a singleton, return the singleton instance.
	 * 
	 * @param needInitialize true if the factory needs to reinitialize its data.
	 * @return the PropertyUIFactory singleton.
	 */
	
	public static PropertyUIFactory instance(boolean needInitialize)
	{
		if (factory_ == null)
		{
			// The first creation runs initialize; when needInitialize is also true it runs again.
			// This is harmless because it only assigns defaults.
			factory_ = new PropertyUIFactory();
			factory_.doInit();
			factory_.initialize();
		}
		
		if (needInitialize)
		{
			factory_.initialize();
		}
		
		return factory_;
	}
	
	public static PropertyUIFactory newInstance(boolean needInitialize)
	{
		PropertyUIFactory factory = new PropertyUIFactory();
		factory.doInit();
		
		// Without reinitialising, settings are copied from the shared factory when it exists,
		// otherwise defaults are used.
		if (!needInitialize)
		{
			if (factory_ != null)
			{
				factory.setPropertyUIFactoryInfo(factory_.uiInfo_);
			}
			else
			{
				factory.initialize();
			}
		}
		else
		{
			factory.initialize();
		}
	
		return factory;
	}
	
	/**
	 * Creates a new instance of a PropertyUIFactory
	 *
	 * @param needInitialize if true the new factory initializes its defaults.
	 * @param existingFactory the factory from which to copy defaults.
	 * @return a new PropertyUIFactory.
	 */
	
	public static PropertyUIFactory newInstance(boolean needInitialize, PropertyUIFactory existingFactory)
	{
		PropertyUIFactory factory = new PropertyUIFactory();
		factory.doInit();
		
		if (!needInitialize)
		{
			// existingFactory takes precedence over the shared instance as the source of settings.
			if ((factory_ != null) || (existingFactory != null))
			{
				if (existingFactory != null)
				{
					factory.setPropertyUIFactoryInfo(existingFactory.uiInfo_);
				}
				else
				{
					factory.setPropertyUIFactoryInfo(factory_.uiInfo_);
				}
			}
			else
			{
				factory.initialize();
			}
		}
		else
		{
			factory.initialize();
		}
	
		return factory;
	}
	
	/**
	 * Builds the internal data and the extension registry.
	 */
	
	public void doInit()
	{
		// Must run before initialize, which writes into uiInfo_. Each factory gets its own info
		// object, while the registry is the shared instance.
		uiInfo_ = new PropertyUIFactoryInfo();
		
		registry_ = PropertyUIExtensionRegistry.instance();
	
	}
	
	/**
	 * Initialize the PropertyUIFactory back to its default settings.
	 */
	
	public void initialize()
	{
		uiInfo_.showAll_ = false;
		uiInfo_.style_ = NORMAL_STYLE;
		uiInfo_.nestedGroupStyle_ = NESTEDGROUPSTYLE_INDENT;
		uiInfo_.indent_ = 20;
		uiInfo_.modificationType_ = MODIFICATIONTYPE_TIMER;
		uiInfo_.helpContextIdPrefix_ = null;
		uiInfo_.needSeparatorForProperty_= true;
		uiInfo_.generateRadioButton_ = false;
		uiInfo_.shell_ = null;
		uiInfo_.showingAdvancedStyle_ = SHOWINGADVANCEDSTYLE_BUTTON;
		uiInfo_.helpContextType_ = HELPCONTEXTTYPE_INDIVIDUAL;
		uiInfo_.isOrderSensitiveTable = false;
		uiInfo_.genSeparatorForNoDNamePG_ = true;
		uiInfo_.rootGroupingStyle_ = ROOTGROUPINGSTYLE_NONE;
		
		// The existing list is reused and emptied, so a list previously returned by
		// getNestedLayoutInfo is emptied as well.
		if (uiInfo_.nestedLayoutInfo_ == null)
		{	
			uiInfo_.nestedLayoutInfo_ = new ArrayList<PropertyUINestedLayoutInfoWrapper>();
		}
		uiInfo_.nestedLayoutInfo_.clear();
		
		mainCompositeType_ = MAINCOMPOSITETYPE_COMPOSITE;
		
		// level_ counts nesting depth during generation. It is raised and lowered around each
		// nested group.
		level_ = 0;
	}
	
	/**
	 * @return the current widget factory based on
	 * different style setting.
	 */
	
	public IPropertyUIWidgetFactory getUIFactory()
	{
		// Widget factories are created on first use and cached per style. Changing the style
		// between generations switches which one is returned.
		if (uiInfo_.style_ == FLAT_STYLE)
		{
			if (flatUIFactory_ == null)
			{
				flatUIFactory_ = new PropertyUIFlatWidgetFactory();
			}
			
			return flatUIFactory_;
		}	
		
		if (normalUIFactory_ == null)
		{
			normalUIFactory_ = new PropertyUINormalWidgetFactory();
		}
			
		return normalUIFactory_;	
	}

	/**
	 * Disposes the current factory and if possible any
	 * sub-factories.
	 */
	
	public void dispose()
	{
		if (flatUIFactory_ != null)
		{
			flatUIFactory_.dispose();
			flatUIFactory_ = null;
		}
	}
	
	/**
	 * Sets the desired style for the factory. The style values correspond to the
	 * style constants in this factory.
	 * 
	 * @see #FLAT_STYLE
	 * @see #NORMAL_STYLE
	 * 
	 * @param newStyle the new style constant
	 */
	
	public void setStyle(int newStyle)
	{
		uiInfo_.style_ = newStyle;
	}

	/**
	 * Determines how the generateProperties method handles showing advanced properties.
	 * 
	 * @see #SHOWINGADVANCEDSTYLE_BUTTON
	 * @see #SHOWINGADVANCEDSTYLE_EXPANDABLECOMPOSITE
	 * 
	 * @param newStyle the new style value for how advanced properties should be shown
	 */
	
	public void setShowingAdvancedStyle(int newStyle)
	{
		uiInfo_.showingAdvancedStyle_ = newStyle;
	}

	/**
	 * Determines how the generateProperties method handles grouping top-level PropertyGroups.
	 * 
	 * @see #ROOTGROUPINGSTYLE_NONE
	 * @see #ROOTGROUPINGSTYLE_ADVANCED_SECTION
	 * 
	 * @param newStyle the new root grouping style
	 */
	
	public void setRootGroupingStyle(int newStyle)
	{
		uiInfo_.rootGroupingStyle_ = newStyle;
	}

	/**
	 * Sets the desired style for nested groups. The style values correspond to the
	 * style constants in this factory.
	 * 
	 * @see #NESTEDGROUPSTYLE_GROUP
	 * @see #NESTEDGROUPSTYLE_INDENT
	 * 
	 * @param newStyle the new style constant
	 */
	
	public void setNestedGroupStyle(int newStyle)
	{
		uiInfo_.nestedGroupStyle_ = newStyle;
	}
	
	/**
	 * Returns the style (preference) for nested groups.  The style values correspond to
	 * the style constants in this factory.
	 * 
	 * @see #NESTEDGROUPSTYLE_GROUP
	 * @see #NESTEDGROUPSTYLE_INDENT
	 * 
	 * @return the current style constant
	 */
	
	public int getNestedGroupStyle()
	{
		return uiInfo_.nestedGroupStyle_;
	}
	
	/**
	 * Sets the pixel indent value used when a PropertyGroup is nested.  This value is only
	 * used when a PropertyGroup is nested at least one level deep, or if the current indent
	 * value is greater than zero.
	 * 
	 * @param newValue the new indent value.
	 */
	
	public void setIndent(int newValue)
	{
		uiInfo_.indent_ = newValue;
	}
	
	/**
	 * @return the current indent value used when a PropertyGroup is nested.
	 */
	
	public int getIndent()
	{
		return uiInfo_.indent_;
	}
	
	/**
	 * Sets the type of the main root composite used when generating property interfaces.
	 * 
	 * @see #MAINCOMPOSITETYPE_COMPOSITE
	 * @see #MAINCOMPOSITETYPE_GROUP
	 * 
	 * @param newType the new type of the root composite.
	 */
	
	public void setMainCompositeType(int newType)
	{
		mainCompositeType_ = newType;
	}

	/**
	 * Sets the modification type.  This defines how ModifyEvents are fired.
	 * 
	 * @see #MODIFICATIONTYPE_TIMER
	 * @see #MODIFICATIONTYPE_FOCUS
	 * 
	 * @param newType the new modification type.
	 */
	
	public void setModificationType(int newType)
	{
		uiInfo_.modificationType_=newType;
	}

	/**
	 * @return the current modification type.  This defines how ModifyEvents are fired.
	 * 
	 * @see #MODIFICATIONTYPE_TIMER
	 * @see #MODIFICATIONTYPE_FOCUS
	 */
	
	public int getModificationType()
	{
		return uiInfo_.modificationType_;
	}
	
	/**
	 * Indicates if all properties, even advanced properties, are shown.
	 *
	 * @param showAll true if all properties are shown.
	 */
	
	public void isShowAll(boolean showAll)
	{
		uiInfo_.showAll_ = showAll;
	}

	/**
	 * Properties created by this factory are associated with help id values if
	 * the id prefix is set.
	 *
	 * @param newPrefix the new help id prefix.
	 */
	
	public void setHelpContextIdPrefix(String newPrefix)
	{
		uiInfo_.helpContextIdPrefix_ = newPrefix;
	}

	/**
	 * @return the current property widget help id prefix.
	 */
	
	public String getHelpContextIdPrefix()
	{
		return uiInfo_.helpContextIdPrefix_;
	}

	/**
	 * Sets how help ids are handled during the user interface creation.  See
	 * the HELPCONTEXTTYPE_* constants for available options.
	 */
	
	public void setHelpContextType (int newType)
	{
		uiInfo_.helpContextType_ = newType;
	}
	
	/**
	 * @return the help context type value.  See the HELPCONTEXTTYPE_* constants for allowed values.
	 */
	
	public int getHelpContextType()
	{
		return uiInfo_.helpContextType_;
	}

	/**
	 * SWT widgets need a shell upon which to draw their dialogs.  Widgets use this value instead
	 * of their parent's shell if a shell is provided here.
	 * 
	 * @param shell the new active window shell.
	 */
	
	public void setShell(Shell shell)
	{
		uiInfo_.shell_ = shell;
	}

	/**
	 * @return the shell set by this factory.
	 */
	
	public Shell getShell()
	{
		return uiInfo_.shell_;
	}
	
	/**
	 * @return the nested level of PropertyGroups.
	 */
	
	public int getNestedLevel()
	{
		return level_;
	}

	/**
	 * Sets the nested level of PropertyGroups.
	 * 
	 * @param newValue the new level of PropertyGroups.
	 */
	
	public void setNestedLevel(int newValue)
	{
		level_ = newValue;
	}

	/**
	 * Indicate if separators must be placed between properties.
	 * 
	 * @param need true if properties should be divided by separators.
	 */
	
	public void needSeparatorForProperty(boolean need)
	{
		uiInfo_.needSeparatorForProperty_ = need;
	}

	/**
	 * Indicate if all properties have separators between them.
	 * 
	 * @return true if all properties are separated.
	 */
	
	public boolean needSeparatorForProperty()
	{
		return uiInfo_.needSeparatorForProperty_;
	}

	/**
	 * Indicate if radio buttons should be drawn for valid values with two possible
	 * values.
	 * 
	 * @param gen true if two value properties use radio buttons, false otherwise.
	 */
	
	public void generateRadioButton(boolean gen)
	{
		uiInfo_.generateRadioButton_ = gen;
	}
	
	/**
	 * Used to identify whether orders are sensitive for table widget, for example,
	 * prettifiers and includes, the smaller the sequentially, the earlier it will be applied.
	 * 
	 * @return true if the order is sensitive.
	 */
	
	public boolean isOrderSensitiveTable()
	{
		return uiInfo_.isOrderSensitiveTable;
	}
	
	/**
	 * Used to identify whether orders are sensitive for table widget.
	 * 
	 * @param sensitive
	 */
	
	public void isOrderSensitiveTable(boolean sensitive)
	{
		uiInfo_.isOrderSensitiveTable = sensitive;
	}
	
	/**
	 * 
	 * @return true if the factory is drawing a separator in front of a PropertyGroup 
	 * with no display name.
	 */
	public boolean needSeparatorForNoDisplayNameProprtyGroup()
	{
		return uiInfo_.genSeparatorForNoDNamePG_;
	}
	
	/**
	 * Indicate if any separator will be drawn between property groups even if this group
	 * doesn't have a display name assigned.
	 * 
	 * @param sensitive
	 */
  
	public void needSeparatorForNoDisplayNameProprtyGroup(boolean sensitive)
	{
		uiInfo_.genSeparatorForNoDNamePG_ = sensitive;
	}
	
	void setPropertyUIFactoryInfo(PropertyUIFactoryInfo newInfo)
	{
		uiInfo_.copyData(newInfo);
	}
	
	/**
	 * @return the property extension registry for this factory
	 */
	
	public PropertyUIExtensionRegistry getExtensionRegistry()
	{
		return registry_;
	}
	
	/**
	 * The WidgetInfo provides information about how PropertyUIWidgets can 
	 * re-use information from previously generated PropertyUIWidgets.  This
	 * is useful in providing performance for sequential property interfaces.
	 * 
	 * @return the WidgetInfo associated with this property factory
	 */
	
	public PropertyUIWidgetInfo getPropertyUIWidgetInfo()
	{
		return uiInfo_.widgetInfo_;
	}
	
	/**
	 * Sets the PropertyUIWidgetLabelAdapter associated with this factory.
	 * 
	 * @param newAdapter the new label adapter
	 */
	
	public void setPropertyUIWidgetLabelAdapter(PropertyUIWidgetLabelAdapter newAdapter)
	{
		uiInfo_.widgetInfo_.labelAdapter_ = newAdapter;
	}
	
	/**
	 * Set the amount of time, in milliseconds, between detecting a modify event and broadcasting
	 * this information to its informers.  Widgets wait until the timer has expired before firing
	 * the event if there has been no new change to the widget.
	 * 
	 * @param milliseconds the time widgets wait before firing modify events.
	 */
	
	public void setPropertyUIWidgetDelayedTimer(int milliseconds)
	{
		uiInfo_.widgetInfo_.delayedTimer_ = milliseconds;
	}
	
	/**
	 * The factory maintains a list of nested layout information.  This nested information is
	 * associated with a PropertyGroup.  When the pane information is encountered, its creation
	 * information is followed.  This method adds a PropertyUINestedLayoutInfoWrapper to the
	 * factory's current list.
	 * 
	 * @param wrapper the PropertyUINestedLayoutInfoWrapper associated with an individual PropertyGroup.
	 */
	
	public void addNestedLayoutInfo(PropertyUINestedLayoutInfoWrapper wrapper)
	{
		if (uiInfo_.nestedLayoutInfo_ == null)
		{
			uiInfo_.nestedLayoutInfo_ = new ArrayList<PropertyUINestedLayoutInfoWrapper>();
		}
		// The wrapper is listed only once (by equals). It is still forwarded to the last generated
		// composite every time.
		if (uiInfo_.nestedLayoutInfo_.indexOf(wrapper) == -1)
		{
			uiInfo_.nestedLayoutInfo_.add(wrapper);
		}
		if (uiComposite_ != null)
		{
			uiComposite_.addNestedLayoutInfo(wrapper);
		}
	}
	
	/**
	 * @return the list of nested layout information of this factory
	 */
	
	public ArrayList<PropertyUINestedLayoutInfoWrapper> getNestedLayoutInfo()
	{
		return uiInfo_.nestedLayoutInfo_;
	}
	
	/**
	 * Generates a property interface, attached to the supplied parent, using the supplied 
	 * properties.  The parent should use a GridLayout and the factory assumes the layout has
	 * been prepared for displaying property widgets.  This method automatically adds the new
	 * property display information to the supplied parent.
	 * 
	 * This method should only be supplied with a PropertyGroup that is createable using the
	 * PropertyUI Helper class.
	 * 
	 * @param parent the composite upon which the new UI will be drawn.
	 * @param properties the list of properties to be presented by the UI.
	 * @return a PropertyUIComposite wrapper that contains the properties, the layout, and the generated
	 * widgets describing the property UI.
	 */
	
	public PropertyUIComposite generatePropertyUI(Composite parent, IPropertyGroup properties)
	{
		// Create a new PropertyUIComposite
		PropertyUIComposite uiInfo = new PropertyUIComposite(properties);
		// Kept so getPropertyUIComposite and addNestedLayoutInfo reach it; the next call replaces
		// it.
		uiComposite_ = uiInfo;
		// Get the UI factory, the base layout column number and the show all setting.
		IPropertyUIWidgetFactory factory = getUIFactory();
		ArrayList<PropertyUIWidget> widgets = null;
		PropertyUIHelper helper = PropertyUIHelper.instance();
		// A parent without a GridLayout is treated as a single column.
		int parentColumnNumber = 1;
		boolean isShowAll = uiInfo_.showAll_;
		Layout layout = parent.getLayout();
		if ((layout != null) && layout instanceof GridLayout)
		{
			parentColumnNumber = ((GridLayout)parent.getLayout()).numColumns;
		}
		// Create the main container and its layout
		Composite main = null;
		if (mainCompositeType_ == MAINCOMPOSITETYPE_GROUP)
		{
			main = factory.createGroup(parent, SWT.NONE);
		}
		else
		{
			main = factory.createComposite(parent, SWT.NONE);			
		}

		Composite primary = null;		
		// Check the expert status to see if we need to leave off
		// the advanced button.
		
		boolean[] status = helper.checkExpertInPropertyGroup(properties, false);
		
		if (!status[0])
		{
			isShowAll = true;
		}
		
		// With showAll_ set, main itself is the primary composite. The value 6 requests both the
		// PRIMARY and ADVANCED bits (2 and 4, per the bit comment in generateWidgets), matching
		// the widgets generated below.
		if (uiInfo_.showAll_)
		{
			primary = main;
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = calculateMaxRowLength(properties, 6, true, false);
			primary.setLayout(gridLayout);
			inheritLayoutData (null, primary);
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = parentColumnNumber;
			primary.setLayoutData(gd);
		}
		else
		{
			// main gets a single-column layout so the primary composite and the advanced handler
			// created later stack vertically.
			GridLayout gridLayout = new GridLayout();
			main.setLayout(gridLayout);
			inheritLayoutData (null, main);
			GridData gd = new GridData(GridData.FILL_BOTH);
			gd.horizontalSpan = parentColumnNumber;
			main.setLayoutData(gd);
			primary = factory.createComposite(main, SWT.NONE);
			gridLayout = new GridLayout();
			gridLayout.marginHeight = 3;
			gridLayout.marginWidth = 3;
			// The value 2 asks for columns of primary (non-expert) properties only.
			gridLayout.numColumns = calculateMaxRowLength(properties, 2, true, false);
			primary.setLayout(gridLayout);
			inheritLayoutData (null, primary);
		
			// The primary composite fills only horizontally when an advanced handler follows and
			// nothing expandable is inside, leaving vertical space to the handler. Otherwise it
			// fills both ways.
			if (!isShowAll && !PropertyUIHelper.instance().containsExpandableProperties(properties,(uiInfo_.rootGroupingStyle_ != ROOTGROUPINGSTYLE_ALL_SECTION) && (uiInfo_.rootGroupingStyle_ != ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)))
			{
				gd = new GridData(GridData.FILL_HORIZONTAL);
			}
			else
			{
				gd = new GridData(GridData.FILL_BOTH);
			}
	
			primary.setLayoutData(gd);
		}
		
		if (isShowAll)
		{
			widgets = generateWidgets(primary, null, properties, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);
		}
		else
		{		
			widgets = generateWidgets(primary, null, properties, IPropertyGroupUIExtension.PRIMARY);
			// The handler is created after the primary widgets so it sits below them in main. The
			// casts depend on the element order returned by
			// createShowingAdvancedPropertiesHandler.
			Control[] handlers = createShowingAdvancedPropertiesHandler(factory, main);
			if (uiInfo_.showingAdvancedStyle_ == SHOWINGADVANCEDSTYLE_BUTTON)
			{
				uiInfo.setAdvancedButton((Button)handlers[0]);
				uiInfo.setAdvancedButtonLabel((Label)handlers[1]);
			}
			else
			{
				uiInfo.setExpandableComposite((ExpandableComposite)handlers[0]);
			}
		}
		// A separate primary composite only exists when showAll_ is off.
		if (!uiInfo_.showAll_)
		{
			uiInfo.setPrimaryComposite(primary);
		}
		uiInfo.setPropertyUIFactory(this);
		uiInfo.setPropertyFactoryUIInfo(uiInfo_);
		// status[1] comes from the same expert check made at the start of this method.
		uiInfo.needToUpdatePrimaryComposite(status[1]);
		uiInfo.setComposite(main);
		uiInfo.setUIWidgets(widgets);
		return uiInfo;
	}
	
	/**
	 * Creates a container composite for the widgets of the supplied group.
	 * 
	 * @param properties the property group to generate the container.
	 * @param parent the composite upon which the widgets will be drawn.
	 * @param isSubGroup true if this container will contain a sub-group.
	 */
	
	protected Composite createWidgetContainer(IPropertyGroup properties, Composite parent, boolean isSubGroup)
	{
		IPropertyUIWidgetFactory factory = getUIFactory();
		// Sized for primary and advanced properties together, since the container may hold both.
		int maxRowLength = calculateMaxRowLength(properties, IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED);		
		Composite composite;
		if (isSubGroup && (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_GROUP))
		{
			composite = factory.createGroup(parent, SWT.NONE);
		}
		else
		{
			composite = factory.createComposite(parent, SWT.NONE);
		}
		
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = maxRowLength;
		composite.setLayout(gridLayout);
		inheritLayoutData (null, composite);
		return composite;
	}
	
	/**
	 * Generates widgets on the supplied parent for each
	 * property in the group.
	 * @param parent the composite for the widgets
	 * @param properties the PropertyGroup describing the widgets
	 * @param isSubGroup if the Property Group is a subgroup.
	 * @param style the property UI style to use
	 * @return a list of PropertyUIWidgets
	 */	
	
	public ArrayList<PropertyUIWidget> generateWidgets(Composite parent, IPropertyGroup properties, boolean isSubGroup, int style)
	{
		ArrayList<PropertyUIWidget> aList = new ArrayList<PropertyUIWidget>();
		IPropertyDescriptor[] propList = properties.getProperties();		
		// The parent must already use a GridLayout, or this cast fails.
		int colNo = ((GridLayout)(parent.getLayout())).numColumns;
		boolean isPropertyGroup = false;

		// style bit 2 selects non-expert properties, style bit 4 selects expert properties
		for (int i=0; i<propList.length; i++)
		{
			IPropertyDescriptor ipd = propList[i];
			String id = ipd.getID();
			if (PropertyHelper.isPropertyGroup(ipd))
			{
				IPropertyGroup bpg = (IPropertyGroup) ipd;
				// Groups with no properties, or none that the helper counts as shown, produce no
				// widgets.
				if (bpg.getProperties() == null || bpg.getProperties().length < 1)
				{
					continue;
				}
				if (PropertyUIHelper.instance().getNumberOfProperties(bpg, true, 0) < 1)
				{
					continue;
				}
				int no = 0;
				int type;
				if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
				{
					// Property group must contain non-expert properties				
					no = 0;	
					if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
					{
						continue;
					}
					type = IPropertyGroupUIExtension.PRIMARY;
				}
				else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0)
				{				
					// Property group must not contain any non-expert properties
					no = 0;
					if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) > 0)
					{
						continue;
					}
					type = IPropertyGroupUIExtension.ADVANCED;
				}
				else // type must be both
				{
					type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
				}
				
				IPropertyGroupUIExtension ext = null;
				if (id != null)
				{
					ext = registry_.getPropertyGroupUIExtension(id, bpg);
				}
				// level_ is raised around nested generation so indents computed as indent_ *
				// level_ grow with depth.
				level_++;
				ArrayList<PropertyUIWidget> subList = null;
				if (ext == null)
				{
					Composite subComp = createSubGroupContainer(bpg, parent);
					GridLayout layout = (GridLayout)subComp.getLayout();
					// In INDENT style createSubGroupContainer returns the parent itself rather
					// than a new container, so the column count is only overwritten when a
					// separate sub-container was actually created.
					if ( uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
						layout.numColumns = calculateMaxRowLength(bpg, type);
					subList = generateWidgets(subComp, bpg, true, style);
				}
				else
				{
					subList = ext.generateWidgets(this, parent, bpg, true, style);
				}
				level_--;
				// Widgets of nested groups are flattened into one list in drawing order.
				for (int j = 0; j<subList.size(); j++)
				{
					aList.add(subList.get(j));
				}
				isPropertyGroup = true;
			}
			else if (isUISupportedProperty(ipd))
			{
				boolean isExpert = PropertyUtil.isExpert(ipd);
				if ((((style & IPropertyGroupUIExtension.PRIMARY) == 0) && !isExpert))
				{
					// ignore property.				
				}
				else if ((((style & IPropertyGroupUIExtension.ADVANCED) == 0) && isExpert))
				{
					// ignore property.				
				}
				else
				{
					IPropertyUIExtension ext = null;
					if (id != null)
					{
						ext = registry_.getPropertyUIExtension(id, ipd);
					}
					
					// A separator is drawn before the first property that follows a nested group
					// in INDENT style, where no container boundary divides them.
					if (isPropertyGroup && uiInfo_.needSeparatorForProperty_ && (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT))
						generatePropertyGroupSeparator(parent, colNo);
					
					PropertyUIWidget widget = null;
					if (ext == null)
					{
						widget = baseProperty2Widget(parent, ipd, colNo, isSubGroup);
					}
					else
					{
						widget = ext.property2Widget(this, parent, ipd, colNo, isSubGroup);
					}
					if (widget != null)
					{
						aList.add(widget);
					}
					isPropertyGroup = false;
				}
			}
			else
			{
				isPropertyGroup = false;
			}
		}

		return aList;
	}
	
	/**
	 * 
	 * Generates widgets on the supplied parent for each
	 * property in the group.
	 * @param primary the primary composite for the widgets
	 * @param advanced the advanced composite for the widgets
	 * @param properties the PropertyGroup describing the widgets
	 * @param style the property UI style to use
	 * @return a list of PropertyUIWidgets
	 */
	
	ArrayList<PropertyUIWidget> generateWidgets(Composite primary, Composite advanced, IPropertyGroup properties, int style)
	{
		ArrayList<PropertyUIWidget> aList = new ArrayList<PropertyUIWidget>();
		
		String pgID = properties.getID();
		IPropertyGroupUIExtension pgExt = null;
		
		// Groups with the nested-layout ID or the default identifier are never looked up in the
		// registry. When an extension is registered for the group, the group itself becomes the
		// only entry, so the group branch below hands the whole group to that extension.
		if((pgID != null) && !"com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(pgID) && !"DEFAULT_PROPERTY_IDENTIFIER".equals(pgID))
			pgExt = registry_.getPropertyGroupUIExtension(pgID, properties);
		
		IPropertyDescriptor[] propList = null;
		
		if (pgExt == null)
		{
			propList = properties.getProperties();
		}
		else
		{
			propList = new IPropertyDescriptor[1];
			propList[0] = properties;
		}

		Composite main;
		
		boolean isPropertyGroup = false;
		boolean peelPropertyGroup = needToPeelPropertyGroup(properties);
		Composite propertyGroupComposite = null;
		ExpandableComposite rootPropertiesContainer = null, expandArea = null;
		int numOfAdvancedPG = 0;
		
		for (int i=0; i<propList.length; i++)
		{
			IPropertyDescriptor ipd = propList[i];
			// primary is used when present, otherwise advanced. At least one of the two must be
			// non-null, or the layout lookup below fails.
			main = primary;
			if (main == null)
				main = advanced;
			
			// Recomputed for every descriptor because main can be redirected to the advanced
			// composite or to a section client.
			int colNo = ((GridLayout)(main.getLayout())).numColumns;
			
			String id = ipd.getID();

			if (PropertyHelper.isSingleTypedProperty(ipd) || PropertyHelper.isTreeProperty(ipd) || PropertyHelper.isTableProperty(ipd))
			{	
				// Expert properties are dropped when ADVANCED is not requested. With an advanced
				// composite they go either straight into it or, when root grouping is on, into a
				// single shared Advanced Properties section. That section is created on the first
				// expert property and counted in numOfAdvancedPG.
				if (PropertyUtil.isExpert(ipd))
				{
					if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)					
						continue;
					if (advanced != null)
					{
						if (uiInfo_.rootGroupingStyle_ == ROOTGROUPINGSTYLE_NONE)
						{
							main = advanced;
						}
						else
						{
							if (rootPropertiesContainer== null)
							{
								rootPropertiesContainer = createPropertyGroupSection(advanced, PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_ADVANCED_PROPERTIES, null, calculateMaxRowLength(properties, 4 , true, true), false);
								expandArea = rootPropertiesContainer;
								numOfAdvancedPG++;
							}
							main = (Composite)rootPropertiesContainer.getClient();
						}
						colNo = ((GridLayout)(main.getLayout())).numColumns;
					}
				}
				else if ((style & IPropertyGroupUIExtension.PRIMARY) ==0)
				{
					continue;
				}
				else if(primary == null)
				{
					continue;
				}
				IPropertyUIExtension ext = null;
				if (id != null)
				{
					ext = registry_.getPropertyUIExtension(id, ipd);
				}
				// A separator goes between a preceding nested group and this property only in
				// INDENT style without root sections. It is only drawn when both ended up in the
				// same composite.
				if (isPropertyGroup && uiInfo_.needSeparatorForProperty_ && (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT) && (uiInfo_.rootGroupingStyle_ == ROOTGROUPINGSTYLE_NONE))
				{
					if (main == propertyGroupComposite)
					{
						generatePropertyGroupSeparator(main, colNo);
						isPropertyGroup = false;										
					}
				}
				else
				{
					isPropertyGroup = false;
				}
				PropertyUIWidget widget = null;
				if (ext == null)
				{
					widget = baseProperty2Widget(main, ipd, colNo , false);
				}
				else
				{
					widget = ext.property2Widget(this, main, ipd, colNo , false);
				}
				if (widget != null)
				{
					aList.add(widget);
				}
			}
			else if (PropertyHelper.isPropertyGroup(ipd))
			{
				IPropertyGroup bpg = (IPropertyGroup) ipd;
				if (bpg.getProperties() == null || bpg.getProperties().length < 1)
				{
					continue;
				}
				if (PropertyUIHelper.instance().getNumberOfProperties(bpg, true, 0) < 1)
				{
					continue;
				}
				int no = 0;
				int type;
				if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
				{
					// Property group must contain non-expert properties				
					no = 0;
					if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
					{
						continue;
					}
					type = IPropertyGroupUIExtension.PRIMARY;
				}
				else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0)
				{				
					// Property group must not contain any non-expert properties
					no = 0;
					if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) > 0)
					{
						continue;
					}
					else if (advanced != null)
						main = advanced;
					type = IPropertyGroupUIExtension.ADVANCED;
				}
				else // type must be both
				{
					// When both kinds are requested, a group made only of expert properties still
					// goes to the advanced composite.
					if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
					{
						if (advanced != null)
							main = advanced;						
					}
					type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
				}
				ExpandableComposite eC = null;
				// advanced may be null, in which case equals is false. Groups placed in the
				// advanced composite get a collapsed section whenever root grouping is on. Groups
				// in the primary composite get an expanded section only in the two ALL_SECTION
				// styles.
				if (main.equals(advanced) && (uiInfo_.rootGroupingStyle_ != ROOTGROUPINGSTYLE_NONE))
				{
					eC = createPropertyGroupSection(main, bpg.getDisplayName(), bpg.getName(), calculateMaxRowLength(bpg, type), false);
					main = (Composite) eC.getClient();
					expandArea = eC;
					numOfAdvancedPG++;
				}
				else if (main.equals(primary) && ((uiInfo_.rootGroupingStyle_ == ROOTGROUPINGSTYLE_ALL_SECTION) || (uiInfo_.rootGroupingStyle_ == ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE)))
				{
					eC = createPropertyGroupSection(main, bpg.getDisplayName(), bpg.getName(), calculateMaxRowLength(bpg, type), true);
					main = (Composite) eC.getClient();
					expandArea = eC;
				}
				IPropertyGroupUIExtension ext = null;
				if (id != null)
				{
					ext = registry_.getPropertyGroupUIExtension(id, bpg);
				}
				level_++;
				ArrayList<PropertyUIWidget> subList = null;
				if (ext == null)
				{
					// A peeled wrapper group, or a group that has just been given its own section,
					// is drawn straight into main. level_ is lowered for the recursive call so
					// this extra wrapper level does not add an indent step.
					if (peelPropertyGroup || (eC != null))
					{
						level_--;
						subList = generateWidgets(main, bpg, true, style);
						level_++;
					}
					else
					{
						Composite subComp = createSubGroupContainer(bpg, main);
						GridLayout layout = (GridLayout)subComp.getLayout();
						if (uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
						{
							layout.numColumns = calculateMaxRowLength(bpg, type);
						}
						subList = generateWidgets(subComp, bpg, true, style);
					}
				}
				else
				{
					subList = ext.generateWidgets(this, main, bpg, true, style);
				}
				level_--;
				aList.addAll(subList);
				// Remembers which composite the group was drawn into. The separator at 1262 and
				// 1398 is then only drawn when the next property lands in that same composite.
				propertyGroupComposite = main;
				isPropertyGroup = true;
			}
			else if(isUISupportedProperty(ipd))
			{
				boolean isExpert = PropertyUtil.isExpert(ipd);
				if ((((style & IPropertyGroupUIExtension.PRIMARY) == 0) && !isExpert))
				{
					// ignore property.				
				}
				else if ((((style & IPropertyGroupUIExtension.ADVANCED) == 0) && isExpert))
				{
					// ignore property.				
				}
				else
				{
					IPropertyUIExtension ext = null;
					if (id != null)
					{
						ext = registry_.getPropertyUIExtension(id, ipd);
					}
					
					if (isPropertyGroup && uiInfo_.needSeparatorForProperty_ && (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT) && (main == propertyGroupComposite))
					{
						generatePropertyGroupSeparator(main, colNo);
					}
					isPropertyGroup = false;
					PropertyUIWidget widget = null;
					if (ext == null)
					{
						widget = baseProperty2Widget(main, ipd, colNo, false);
					}
					else
					{
						widget = ext.property2Widget(this, main, ipd, colNo, false);
					}
					if (widget != null)
					{
						aList.add(widget);
					}
				}
			}
			else
			{
				isPropertyGroup = false;
			}
		}
		// expandArea is the most recently created section. It is expanded only when exactly one
		// advanced section was created; with several, they stay collapsed.
		if ((numOfAdvancedPG == 1) && (expandArea != null))
		{
			expandArea.setExpanded(true);
		}
		
		return aList;
	}
	
	protected void changeWidgetLabelFont1(PropertyUIWidget widget)
	{
		Control[] controls = widget.getUIControls();
		if (controls == null || controls.length <=0)
			return;
		
		for (int i=0; i < controls.length; i++)
		{
			if (controls[i] instanceof Label)
			{
				// Only the first font data entry is used, and only the first Label found is
				// changed.
				Font font = controls[i].getFont();
				FontData newFontData = font.getFontData()[0];
				newFontData.setStyle(SWT.ITALIC);
				final Font italicFont = new Font(controls[i].getDisplay(), newFontData);
				controls[i].setFont(italicFont);
				// A Font created here must be released explicitly, so it is disposed together with
				// its label.
				controls[i].addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						italicFont.dispose();
					}
				});
				return;
			}
		}
		
		return;
	}
	
	public ExpandableComposite createPropertyGroupSection(Composite parent, String label, String pgName, int columnNum, boolean expanded)
	{
		int expansionStyle;
		// FIXSTYLE sections have no twistie and cannot be collapsed by the user.
		if (uiInfo_.rootGroupingStyle_==ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE){
			expansionStyle = ExpandableComposite.CLIENT_INDENT;
		} else{
			expansionStyle = ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT;
		}
		ExpandableComposite ec = createExpandableArea(parent, label, expansionStyle, expanded);
		Composite comp = getUIFactory().createComposite(ec, SWT.NONE);
		GridLayout layout = new GridLayout();
		
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		layout.numColumns = columnNum;
		comp.setLayout(layout);
		// The outer parent is passed explicitly because comp's real parent is the section, whose
		// layout is not the GridLayout to copy spacing from.
		inheritLayoutData (parent, comp);
		
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));
		comp.setFont(parent.getFont());
		
		ec.setClient(comp);
		if (pgName!=null)
		{
			// The section is tagged with the group name when one is given.
			ec.setData(pgName);
		}
		
		return ec;
	}
	
	protected ExpandableComposite createExpandableArea(Composite parent, String label, int expansionStyle, boolean expanded)
	{		
		// TITLE_BAR is always added to the caller's expansion style.
		ExpandableComposite area = getUIFactory().createSection(parent, expansionStyle | ExpandableComposite.TITLE_BAR);
		area.setText(label);
		if (expanded)
		{
			area.setExpanded(expanded);
		}
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// The section spans every column of the parent, which must use a GridLayout.
		gd.horizontalSpan = ((GridLayout)parent.getLayout()).numColumns;		
		area.setLayoutData(gd);
		
		if (uiInfo_.style_ != FLAT_STYLE)
		{
			area.setToggleColor(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
			((Section) area).setTitleBarBorderColor(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		}
		// Expanding or collapsing changes the section's size, so every ancestor up to the nearest
		// scrolling container must be laid out again.
		area.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{	
				relayoutParents((ExpandableComposite)e.getSource());
			}
		});		
		return area;
	}
	
	/**
	 * Walks up the parent chain, laying out each level, until a scrolling composite is reached or
	 * the top is hit. It returns quietly for null or disposed composites.
	 */
	protected void relayoutParents(Composite comp ) 
	{
		if ((comp == null) || comp.isDisposed())
			return;
		comp.layout();
		Composite parent = comp.getParent();
		if (parent != null)
		{
			if(parent instanceof PropertyUIScrollableComposite)
			{
				((PropertyUIScrollableComposite)parent).reflow(true);
			}else if(parent instanceof ScrolledComposite)
			{
					// The content is resized to its preferred size and set as the minimum size so
					// the scroll bars match the new extent.
					Point p = comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
					comp.setSize(p.x, p.y);
					((ScrolledComposite)parent).setMinSize(p);
					parent.layout();
			}
			else
			{
				relayoutParents(parent);
			}
		}
		return;
    }
	
	/**
	 * Generates a container for the subgroup.  The group
	 * properties are used for naming and layout purposes.
	 * 
	 * @param properties the group properties for the group
	 * @param parent the composite into which the container
	 * is written.
	 * @return the subgroup composite
	 */
	
	public Composite createSubGroupContainer(IPropertyGroup properties, Composite parent)
	{
		Composite subComp;
		int colNo = ((GridLayout)parent.getLayout()).numColumns;
				
		if (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
		{
			IPropertyUIWidgetFactory uiFactory = getUIFactory();
			String displayName = properties.getDisplayName();
			// The header row is drawn when the group has a non-empty display name, or, when it has
			// none, if genSeparatorForNoDNamePG_ is set.
			if ((displayName!=null && displayName.length()>0) || uiInfo_.genSeparatorForNoDNamePG_)
			{
				Composite composite = uiFactory.createComposite(parent, SWT.NONE);
				GridLayout layout = new GridLayout();
				if (displayName!=null && displayName.length()>0)
				{
					// The layout has two columns only when a label precedes the separator;
					// otherwise the default single column holds just the separator.
					layout.numColumns = 2;
				}				
				layout.marginHeight = 0;
				layout.marginWidth = 0;
				composite.setLayout(layout);
				GridData gd = new GridData();
				gd.horizontalAlignment = SWT.FILL;
				// The group header sits one indent step left of its own properties, which
				// baseProperty2Widget indents by indent_ * level_. For example, with indent 20 at
				// level 2 the header is indented 20 pixels and its properties 40; at level 1 the
				// header gets no indent.
				if (uiInfo_.indent_ * (level_ - 1) > 0)
					gd.horizontalIndent = uiInfo_.indent_ * (level_ - 1);
				// Only narrow grids of at most BASECOLUMNNUMBER columns let the row grab extra
				// width.
				if (colNo <= BASECOLUMNNUMBER) 
					gd.grabExcessHorizontalSpace = true;
				gd.horizontalSpan = colNo;
				composite.setLayoutData(gd);
				// The tag lets this header row be recognised as a separator among the parent's
				// children.
				composite.setData(PROPERTYGROUP_SEPARATOR_WIDGET);
				
				if (displayName!=null && displayName.length()>0)
					uiFactory.createLabel(composite, properties.getDisplayName(), SWT.NONE);
							
				Label label = uiFactory.createSeparator(composite, SWT.HORIZONTAL);
				gd = new GridData(GridData.FILL_HORIZONTAL);
				label.setLayoutData(gd);
			}
			// In INDENT style no container is created. The header row is added to the parent and
			// the parent is returned, so the group's properties share the parent's grid.
			subComp = parent;
		}
		else
		{	
			// In other nested styles a real container is created. In GROUP style it is a Group,
			// which makes the cast below hold.
			subComp = createWidgetContainer(properties, parent, true);
			
			GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalSpan = colNo;
			if (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT && uiInfo_.indent_ > 0)
			{
				gd.horizontalIndent = uiInfo_.indent_;
			}
			else if (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_GROUP && properties.getDisplayName() != null)
			{
				((Group)subComp).setText(properties.getDisplayName());
			}
			subComp.setLayoutData(gd);
			// The tag marks this composite as a nested layout container.
			subComp.setData(PROPERTYUI_NESTED_LAYOUT_WIDGET);
			GridLayout gl = (GridLayout)subComp.getLayout();
			// Vertical spacing is copied from the parent so rows inside the container line up with
			// the surrounding rows.
			gl.verticalSpacing = ((GridLayout)parent.getLayout()).verticalSpacing;
		}
		
		return subComp;	
	}
	

	/**
	 * Converts a property to a widget, sets its listener type and shell,
	 * and adds help to the widget.
	 * 
	 * @param parent the parent composite
	 * @param property the property
	 * @param colNo the number of columns for the property
	 * @param isSubGroup indicates if the property is inside a subgroup
	 * @return the PropertyUIWidget representing the property
	 */
	
	public PropertyUIWidget baseProperty2Widget(Composite parent, IPropertyDescriptor property, int colNo, boolean isSubGroup)
	{
		Object[] ret = createPropertyUIWidgetInstance(property, colNo);
		// ret[1] is null for hidden properties and for widget types with no builder, so no widget
		// is created.
		if (ret[1]==null) return null;
		PropertyUIWidget widget = (PropertyUIWidget) ret[1];
		widget.setListenerType(uiInfo_.modificationType_);
		// The configured shell is used only while it is still alive; otherwise the parent's shell
		// is used.
		if (uiInfo_.shell_ !=null && !uiInfo_.shell_.isDisposed())
		{
			widget.setShell(uiInfo_.shell_);
		}
		else
		{
			widget.setShell(parent.getShell());
		}
		
		// The indent applies only to properties inside subgroups in INDENT style. It grows with
		// depth: with indent 20 at level 2 it is 40 pixels. Listener type, shell and indent are
		// all set before createControl builds the controls.
		if ((uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT) && (uiInfo_.indent_ > 0) && isSubGroup)
		{
			widget.setWidgetIndent(uiInfo_.indent_ * level_);
		}
		widget.createControl(parent);
		
		// Help is attached after createControl so the controls exist.
		PropertyUIHelpRegistry.instance().addF1HelpToWidget(widget, property, this);
		return widget;
	}
	
	protected Object[] createPropertyUIWidgetInstance(IPropertyDescriptor property, int colNo)
	{
		// ret[0] holds the widget type and ret[1] the widget. Both stay null for hidden properties
		// and for unmatched types such as UI_WIDGET_TYPE_UNKNOWN.
		Object[] ret = new Object[2];
		IPropertyType propertyType = null;
		if (PropertyHelper.isSingleTypedProperty(property))
		{
			propertyType = ((ISingleTypedProperty)property).getPropertyType();
		}
		
		int widgetType = this.getPropertyUIWidgetType(property, propertyType);
		
		if (widgetType == UI_WIDGET_TYPE_HIDDEN) return ret;
		
		IPropertyUIWidgetFactory factory = getUIFactory();	
		PropertyUIWidget widget = null;
		
		switch(widgetType)
		{
			case UI_WIDGET_TYPE_TEXT:
				widget = createPropertyUITextWidget(factory, property, colNo, null, -1, null, -1);
				break;
				
			case UI_WIDGET_TYPE_COMBOBOX:
				widget = createPropertyUIComboBoxWidget(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_CHECKBOX:
				widget = createPropertyUICheckBoxWidget(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_LIST:
				widget = createPropertyUIListWidget(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_RADIOBUTTON:
				// getPropertyUIWidgetType only returns RADIOBUTTON for non-custom single-valued
				// properties with a property type, so propertyType is set here.
				widget = createPropertyUIRadioButtonWidget(factory, property, colNo,
						propertyType.getValidValues().length, true);
				break;
			case UI_WIDGET_TYPE_LABEL:
				widget = createPropertyUILabelWidget(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_TREE:
				widget = createPropertyUITreeWidget(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_TABLE:
				widget = createPropertyUITableWidget(factory, property, colNo, isOrderSensitiveTable());
				break;
				
			case UI_WIDGET_TYPE_TEXT_CUSTOM:
				// getPropertyUIWidgetType only returns TEXT_CUSTOM or TEXT_CUSTOM_MULTI when this
				// same lookup gave a non-null result.
				PropertyInputExtensionPointInfo extInfo = registry_.getPropertyInputExtension(property.getID());
				widget = createPropertyUITextWidget(factory, property, colNo, extInfo.getButtonLabel(), PropertyUIWidgetText.BUTTON_CUSTOMIZED
						,null, -1);
				break;

			case UI_WIDGET_TYPE_TEXT_CUSTOM_MULTI:
				extInfo = registry_.getPropertyInputExtension(property.getID());
				widget = createPropertyUITextWidget(factory, property, colNo, extInfo.getButtonLabel(0), PropertyUIWidgetText.BUTTON_CUSTOMIZED
						,extInfo.getButtonLabel(1), PropertyUIWidgetText.BUTTON_CUSTOMIZED);
				break;
				
			case UI_WIDGET_TYPE_TEXT_PROJECT:
				widget = createPropertyUITextWidget(factory, property, colNo,
						PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE, PropertyUIWidgetText.BUTTON_BROWSE_PROJECT
						,PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_NEW, PropertyUIWidgetText.BUTTON2_CREATE_PROJECT);
				break;
				
			case UI_WIDGET_TYPE_TEXT_PACKAGE:
				widget = createPropertyUITextWidget(factory, property, colNo,
						PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE, PropertyUIWidgetText.BUTTON_BROWSE_PACKAGE
						,PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_NEW, PropertyUIWidgetText.BUTTON2_CREATE_PACKAGE);
				break;
				
			case UI_WIDGET_TYPE_TEXT_FILE:
				widget = createPropertyUITextWidget(factory, property, colNo,
						PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE, PropertyUIWidgetText.BUTTON_BROWSE_FILE
						,null, -1);
				break;
				
			case UI_WIDGET_TYPE_TEXT_FOLDER:
				widget = createPropertyUITextWidget(factory, property, colNo,
						PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_BROWSE, PropertyUIWidgetText.BUTTON_BROWSE_FOLDER
						,null, -1);
				break;
				
			case UI_WIDGET_TYPE_TEXT_SELECT:
				widget = createPropertyUITextWidget_Select(factory, property, colNo);
				break;
				
			case UI_WIDGET_TYPE_TEXT_TYPEBROWSE:
				widget = createPropertyUITextWidget_TypeBrowse(factory, property, colNo);
				break;
		}	
		if (widget != null)
		{
			ret[0]=new Integer(widgetType);
			ret[1]=widget;
		}
		return ret;
	}
	
	public PropertyUIWidget createPropertyUILabelWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		// Label, text, combo, select and type-browse widgets receive colNo - (BASECOLUMNNUMBER -
		// 1), that is colNo - 1; for example, 4 columns become 3. Checkbox, radio, list, tree and
		// table widgets receive colNo unchanged.
		return new PropertyUIWidgetLabel((IProperty)property, factory, colNo-(BASECOLUMNNUMBER-1), uiInfo_.widgetInfo_);
	}

	public PropertyUIWidget createPropertyUITextWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo,
			String label1, int type1, String label2, int type2)
	{
		PropertyUIWidgetText text = new PropertyUIWidgetText((IProperty)property, factory, colNo-(BASECOLUMNNUMBER-1), uiInfo_.widgetInfo_);
		
		// A null or empty label, or a type of zero or less, leaves that button unconfigured.
		// Callers pass null and -1 for no button.
		if (label1 != null && label1.length() > 0)
			text.setButtonLabel(label1);
		if (type1 > 0)
			text.setButtonType(type1);
		if (label2 != null && label2.length() > 0)
			text.setButton2Label(label2);
		if (type2 > 0)
			text.setButton2Type(type2);
		return text;
	}

	public PropertyUIWidget createPropertyUITextWidget_Select(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		PropertyUIWidgetText_Select ret = new PropertyUIWidgetText_Select((IProperty)property, factory, colNo-(BASECOLUMNNUMBER-1), uiInfo_.widgetInfo_);
		return ret;
	}
	
	public PropertyUIWidget createPropertyUITextWidget_TypeBrowse(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		PropertyUIWidgetText_BrowseType ret = new PropertyUIWidgetText_BrowseType((IProperty)property, factory, colNo-(BASECOLUMNNUMBER-1), uiInfo_.widgetInfo_);
		return ret;
	}
	
	public PropertyUIWidget createPropertyUICheckBoxWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		PropertyUIWidgetCheckBox widget = new PropertyUIWidgetCheckBox((IProperty)property, factory, colNo, uiInfo_.widgetInfo_);
		return widget;
	}
	
	public PropertyUIWidget createPropertyUIRadioButtonWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo,
			int length, boolean isEqualWidth)
	{
		PropertyUIWidgetRadioButton widget = new PropertyUIWidgetRadioButton((IProperty)property, factory, colNo, length, isEqualWidth, uiInfo_.widgetInfo_);	
		return widget;
	}
	
	public PropertyUIWidget createPropertyUIComboBoxWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		return new PropertyUIWidgetComboBox((IProperty)property, factory, colNo-(BASECOLUMNNUMBER-1), uiInfo_.widgetInfo_);
	}
	
	public PropertyUIWidget createPropertyUIListWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		return new PropertyUIWidgetList((IProperty)property, factory, colNo, uiInfo_.widgetInfo_);
	}
	
	public PropertyUIWidget createPropertyUITreeWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo)
	{
		return new PropertyUIWidgetTree(property, factory, colNo, uiInfo_.widgetInfo_);
	}
	
	public PropertyUIWidget createPropertyUITableWidget(IPropertyUIWidgetFactory factory, IPropertyDescriptor property, int colNo, boolean moveable)
	{
		PropertyUIWidgetTable table = new PropertyUIWidgetTable(property, factory, colNo, uiInfo_.widgetInfo_);
		// Row moving follows the factory's order-sensitive table setting.
		table.isRowMovable(moveable);
		return table;
	}

	
	/**
	 * This is the single-descriptor form of generateWidgets. The caller decides whether a
	 * separator precedes the property, instead of the method tracking a preceding group. Skipped
	 * descriptors yield an empty list.
	 */
	ArrayList<PropertyUIWidget> generatePropertyDescriptorUI(Composite parent, IPropertyDescriptor property, int colNo, boolean isSubGroup, int style,
			boolean genSeparator)
	{
		ArrayList<PropertyUIWidget> aList = new ArrayList<PropertyUIWidget>();
		String id = property.getID();
		
		if (PropertyHelper.isPropertyGroup(property))
		{
			IPropertyGroup bpg = (IPropertyGroup)property;
			if (bpg.getProperties() == null || bpg.getProperties().length < 1)
			{
				return aList;
			}
			if (PropertyUIHelper.instance().getNumberOfProperties(bpg, true, 0) < 1)
			{
				return aList;
			}
			int no = 0;
			int type;
			if ((style & IPropertyGroupUIExtension.ADVANCED) == 0)
			{
				// Property group must contain non-expert properties				
				no = 0;
				if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) < 1)
				{
					return aList;
				}
				type = IPropertyGroupUIExtension.PRIMARY;
			}
			else if ((style & IPropertyGroupUIExtension.PRIMARY) == 0)
			{				
				// Property group must not contain any non-expert properties
				no = 0;
				if (PropertyUIHelper.instance().getNumberOfProperties(bpg, false, no) > 0)
				{
					return aList;
				}
				type = IPropertyGroupUIExtension.ADVANCED;
			}
			else // type must be both
			{
				type = IPropertyGroupUIExtension.PRIMARY | IPropertyGroupUIExtension.ADVANCED;
			}
			
			IPropertyGroupUIExtension ext = null;
			if (id != null)
			{
				ext = registry_.getPropertyGroupUIExtension(id, bpg);
			}
			level_++;
			ArrayList<PropertyUIWidget> subList = null;
			if (ext == null)
			{
				Composite subComp = createSubGroupContainer(bpg, parent);
				GridLayout layout = (GridLayout)subComp.getLayout();
				if ( uiInfo_.nestedGroupStyle_ != NESTEDGROUPSTYLE_INDENT)
					layout.numColumns = calculateMaxRowLength(bpg, type);
				subList = generateWidgets(subComp, bpg, true, style);
			}
			else
			{
				subList = ext.generateWidgets(this, parent, bpg, true, style);
			}
			level_--;
			for (int j = 0; j<subList.size(); j++)
			{
				aList.add(subList.get(j));
			}
		}
		else if (isUISupportedProperty(property))
		{
			boolean isExpert = PropertyUtil.isExpert(property);
			if ((((style & IPropertyGroupUIExtension.PRIMARY) == 0) && !isExpert))
			{
				// ignore property.				
			}
			else if ((((style & IPropertyGroupUIExtension.ADVANCED) == 0) && isExpert))
			{
				// ignore property.				
			}
			else
			{
				IPropertyUIExtension ext = null;
				if (id != null)
				{
					ext = registry_.getPropertyUIExtension(id, property);
				}
				
				if (genSeparator && uiInfo_.needSeparatorForProperty_ && (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT))
					generatePropertyGroupSeparator(parent, colNo);
				
				PropertyUIWidget widget = null;
				if (ext == null)
				{
					widget = baseProperty2Widget(parent, property, colNo, isSubGroup);
				}
				else
				{
					widget = ext.property2Widget(this, parent, property, colNo, isSubGroup);
				}
				if (widget != null)
				{
					aList.add(widget);
				}
			}			
		}
		
		return aList;
	}
	
	/**
	 * Calculates the maximum number of grid layout columns needed by the current
	 * property group.
	 * 
	 * @param properties the properties being drawn
	 * @param type the property to check
	 * @return the maximum row length required by the property
	 */
	
	public int calculateMaxRowLength(IPropertyGroup properties, int type)
	{
		int maxLength = 0;
		IPropertyDescriptor[] children = properties.getProperties();
		
		for (int i = 0; i < children.length; i++)
		{
			IPropertyDescriptor ipd = children[i];
			
			int curRowLength = 0;
			
			if (PropertyHelper.isPropertyGroup(ipd))
			{
				// When only advanced columns are wanted, groups containing any non-expert property
				// are skipped, mirroring the filter in generateWidgets.
				if (((type & IPropertyGroupUIExtension.PRIMARY) == 0) && (PropertyUIHelper.instance().getNumberOfProperties((IPropertyGroup)ipd, false, 0) > 0))
				{
					continue;
				}
				
				// A nested-layout group occupies a single cell.
				if ("com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(ipd.getID()))
				{
					curRowLength = 1;
				}
				else 
				{
					// In INDENT style a nested group shares its parent's grid, so its children's
					// widths count. In other styles the group is one cell holding its own
					// container.
					if (uiInfo_.nestedGroupStyle_ ==NESTEDGROUPSTYLE_INDENT)
					{
						curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
					}
					else
					{
						curRowLength = 1;
					}
				}
			}
			else
			{
				curRowLength = calculateMaxRowLength(ipd, type);
			}
			
			maxLength = Math.max(maxLength, curRowLength);
		}
		
		return maxLength;
	}
	
	/**
	 * Calculates maximum number of grid layout columns needed by the current
	 * property
	 * 
	 * @param property the properties being drawn
	 * @param type the type of property to check, since only one property is checked, all
	 * must be supplied by the property argument.
	 * @return the maximum row length required by the property
	 */
	
	public int calculateMaxRowLength(IPropertyDescriptor property, int type)
	{
		if (!isUISupportedProperty(property)) return 0;
		
		if (PropertyUtil.isHidden(property)) return 0;
		
		boolean isExpert = PropertyUtil.isExpert(property);
		if ((((type & IPropertyGroupUIExtension.ADVANCED) == 0) && isExpert) || (((type & IPropertyGroupUIExtension.PRIMARY) == 0) && !isExpert))
		{
			return 0;
		}
		
		String id = property.getID();
		
		IPropertyUIExtension ext = null;
		if (id != null)
		{
			ext = registry_.getPropertyUIExtension(id, property);
		}
		
		if (ext == null)
		{
			// null makes getPropertyUIWidgetType fetch the property type itself.
			int widgetType = this.getPropertyUIWidgetType(property, null);
			switch(widgetType)
			{	
				case UI_WIDGET_TYPE_HIDDEN:
					return 0;
				
				case UI_WIDGET_TYPE_TEXT:
				case UI_WIDGET_TYPE_LABEL:
				case UI_WIDGET_TYPE_COMBOBOX:
					return BASECOLUMNNUMBER;
				
				case UI_WIDGET_TYPE_CHECKBOX:	
				case UI_WIDGET_TYPE_RADIOBUTTON:
				case UI_WIDGET_TYPE_TREE:	
					return 1;
					
				case UI_WIDGET_TYPE_LIST:
				case UI_WIDGET_TYPE_TABLE:
				case UI_WIDGET_TYPE_TEXT_CUSTOM:	
				case UI_WIDGET_TYPE_TEXT_FILE:
				case UI_WIDGET_TYPE_TEXT_FOLDER:	
				case UI_WIDGET_TYPE_TEXT_SELECT:
				case UI_WIDGET_TYPE_TEXT_TYPEBROWSE:
					return 3;
					
				case UI_WIDGET_TYPE_TEXT_PROJECT:	
				case UI_WIDGET_TYPE_TEXT_PACKAGE:
					return 4;
					
				case UI_WIDGET_TYPE_TEXT_CUSTOM_MULTI:
					PropertyInputExtensionPointInfo extInfo = registry_.getPropertyInputExtension(id);
					// Two base columns plus one per contributor; for example, 2 contributors give
					// 4 columns.
					return BASECOLUMNNUMBER + extInfo.getNumberOfContributor();
			}
		}
		else
		{
			// A registered extension decides its own column count.
			return ext.numberOfColumn(property);
		}
		
		// Unknown widget types need no columns.
		return 0;	
	}
	
	/**
	 * Like this.calculateMaxRowLength(IpropertyGroup, int), but with an extra argument
	 * for indicating if groups with no name ( which were introduced for layout purposes ) should
	 * be treated differently.
	 * 
	 * @param properties the properties being drawn
	 * @param type the type of property to check: basic or advanced.
	 * @param checkNoNameGroup setting true will cause groups with no display name to get special treatment.
	 * @param ignorePG check whether the row length should come from the property group or not.
	 * @return the maximum row length required by the property
	 */
	
	int calculateMaxRowLength(IPropertyGroup properties, int type, boolean checkNoNameGroup, boolean ignorePG)
	{
		int maxLength = 0;
		IPropertyDescriptor[] children = properties.getProperties();
		
		for (int i = 0; i < children.length; i++)
		{
			IPropertyDescriptor ipd = children[i];
			
			int curRowLength = 0;
			if (PropertyHelper.isPropertyGroup(ipd))
			{
				// With ignorePG, nested groups contribute 0 columns, so only direct properties
				// size the grid. This is used for the shared Advanced Properties section.
				if (!ignorePG)
				{
				if (((type & IPropertyGroupUIExtension.PRIMARY) == 0) && (PropertyUIHelper.instance().getNumberOfProperties((IPropertyGroup)ipd, false, 0) > 0))
				{
					continue;
				}
				
				if ("com.ibm.propertygroup.ui.PropertyUINestedLayoutID".equals(ipd.getID()))
				{
					curRowLength = 1;
				}
				else if (uiInfo_.nestedGroupStyle_ == NESTEDGROUPSTYLE_INDENT)
				{
					// With root grouping, advanced groups, and every group under the ALL_SECTION
					// styles, get their own section and grid, so they count as one cell here.
					if (uiInfo_.rootGroupingStyle_ == ROOTGROUPINGSTYLE_NONE)
					{
						curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
					}
					else if (!PropertyUtil.isAdvancedPropertyGroup((IPropertyGroup) ipd) && (uiInfo_.rootGroupingStyle_ != ROOTGROUPINGSTYLE_ALL_SECTION) && (uiInfo_.rootGroupingStyle_ != ROOTGROUPINGSTYLE_ALL_SECTION_FIXSTYLE))
					{
						curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
					}
					else
					{
						curRowLength = 1;
					}
				}
				else 
				{	
					// A peeled wrapper group is drawn straight into this grid, so its children's
					// widths count.
					if (checkNoNameGroup && needToPeelPropertyGroup(properties))
					{
						curRowLength = calculateMaxRowLength((IPropertyGroup) ipd, type);
					}
					else 
					{
						curRowLength = 1;
					}
				}
			   }
			}
			else
			{
				curRowLength = calculateMaxRowLength(ipd, type);
			}
			maxLength = Math.max(maxLength, curRowLength);
		}
		
		return maxLength;
	}
	
	/**
	 * True only when the group holds exactly one child, and that child is a group with an empty or
	 * null name, display name and description. Such a wrapper is drawn without a container or
	 * header of its own.
	 */
	boolean needToPeelPropertyGroup(IPropertyGroup ipg)
	{
		if (ipg == null) return false;
		
		IPropertyDescriptor[] properties = ipg.getProperties();
		if (properties.length == 1 && PropertyHelper.isPropertyGroup(properties[0]))
		{
			IPropertyGroup group = (IPropertyGroup) properties[0];
			String name = group.getName();
			String dName = group.getDisplayName();
			String desc = group.getDescription();
			
			if ((name == null || name.length()<1) && (dName == null || dName.length()<1) && (desc == null || desc.length() < 1))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Generates a new horizontal separator on the supplied parent.
	 * 
	 * @param parent the parent for the separator
	 * @param colNo the number of horizontal columns the separator spans.
	 */
	
	public void generatePropertyGroupSeparator(Composite parent, int colNo)
	{
		Label label = getUIFactory().createSeparator(parent, SWT.HORIZONTAL);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		// The separator is indented by indent_ * level_, the same as properties at this depth.
		if (uiInfo_.indent_ * level_ > 0)
			gd.horizontalIndent = uiInfo_.indent_ * level_;
		if (colNo <= BASECOLUMNNUMBER) 
			gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = colNo;
		label.setLayoutData(gd);
		// The tag lets separators be told apart from property controls among the parent's
		// children.
		label.setData(PROPERTYGROUP_SEPARATOR_WIDGET);
	}
	
	/**
	 * Indicates if the property can be drawn, either by this factory or by a
	 * registered property UI extension.
	 */
    
	public boolean isUISupportedProperty(IPropertyDescriptor ipd)
    {
		// Single-typed, group, tree and table descriptors are always drawable. Anything else needs
		// a registered property UI extension.
		if (PropertyHelper.isSingleTypedProperty(ipd) || PropertyHelper.isPropertyGroup(ipd) || PropertyHelper.isTreeProperty(ipd) || PropertyHelper.isTableProperty(ipd))
		{
			return true;
		}
		else
		{
			String id = ipd.getID();
			IPropertyUIExtension ext = registry_.getPropertyUIExtension(id, ipd);
			if (ext != null)
				return true;
			else
				return false;
		}
    }

	/**
	 * Creates the controls for showing and hiding advanced properties.
	 *
	 * @param factory the IPropertyUIWidgetFactory for building the controls
	 * @param parent the composite that holds the controls
	 * @return the button and its label, or the expandable composite.
	 */
	
	Control[] createShowingAdvancedPropertiesHandler(IPropertyUIWidgetFactory factory, Composite parent)
	{
		if (uiInfo_.showingAdvancedStyle_ == SHOWINGADVANCEDSTYLE_BUTTON)
		{
			Composite container = factory.createComposite(parent, SWT.NONE);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginHeight = 0;
			gridLayout.marginWidth = 0;
			gridLayout.numColumns = 2;
			container.setLayout(gridLayout);
	
			// The button text joins the Advanced and Show messages with a space. The label next to
			// it starts hidden.
			Button advancedButton = factory.createButton(
					container, new StringBuffer(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_ADVANCED)
					        .append(" ")
					        .append(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SHOW)
					        .toString(), SWT.PUSH);
			Label label = factory.createLabel(
					container, PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_CANNOT_HIDE_PROPERTIES, SWT.NONE);
			label.setVisible(false);
			
			// The button comes first and the label second; generatePropertyUI casts by this order.
			return new Control[]{advancedButton, label};
		}
		else
		{
			ExpandableComposite eComposite = factory.createExpandableComposite(parent, ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
			eComposite.setLayout(new GridLayout());
			eComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// The layout is set before inheritLayoutData, which only copies spacing when the
			// target already has a GridLayout.
			inheritLayoutData(null, eComposite);
			Label label = factory.createLabel(eComposite, PropertyUIMessages.PROPERTY_UI_WIZARDS_LABEL_CANNOT_HIDE_PROPERTIES, SWT.NONE);
			label.setVisible(false);
			label.setFont(parent.getFont());
			eComposite.setTextClient(label);
			// The advanced area starts collapsed. The hidden label serves as its text client.
			eComposite.setExpanded(false);
			eComposite.setText(PropertyUIMessages.PROPERTY_UI_WIDGETS_BUTTON_SHOW_ADVANCED);
			
			return new Control[]{eComposite};
		}
	}
	
	protected int getPropertyUIWidgetType(IPropertyDescriptor property, IPropertyType propertyType)
	{
		if (propertyType == null && PropertyHelper.isSingleTypedProperty(property))
		{
			propertyType = ((ISingleTypedProperty)property).getPropertyType();
		}
		
		// Hidden is checked before read-only, so a hidden read-only property gets no widget at
		// all. Any read-only single-typed property becomes a label, whatever its kind.
		if (propertyType != null && propertyType.isHidden())
		{
			return UI_WIDGET_TYPE_HIDDEN;
		}
		
		if (propertyType != null && propertyType.isReadOnly())
		{
			return UI_WIDGET_TYPE_LABEL;
		}
		if(PropertyHelper.isSingleValuedProperty(property))
		{
		
			String id = property.getID();
        
			PropertyInputExtensionPointInfo extInfo = null;
			if (id != null)
			{
				extInfo = registry_.getPropertyInputExtension(id);
			}
			
			// A registered input extension overrides the type-based choice. More than one
			// contributor gives the multi-button text widget.
			if (extInfo != null)
			{
				if (extInfo.getNumberOfContributor() > 1)
				{
					return UI_WIDGET_TYPE_TEXT_CUSTOM_MULTI;				
				}
				else
				{
					return UI_WIDGET_TYPE_TEXT_CUSTOM;
				}
			}
		
			if (!PropertyHelper.isCustomProperty(property))
			{
				// The type's class name is compared case-insensitively with the Boolean class
				// name.
				if (propertyType.getType().getName().equalsIgnoreCase("java.lang.Boolean"))
					return UI_WIDGET_TYPE_CHECKBOX;
				
				Object[] values = propertyType.getValidValues();
				// With no valid values the property is free text. Exactly two values give radio
				// buttons only when generateRadioButton_ is set. At MAX_NO_OF_VALID_VALUE or more
				// a selection text is used, otherwise a combo box. For example, 20 values give a
				// selection text and 19 give a combo box.
				if (values == null || values.length < 1)
					return UI_WIDGET_TYPE_TEXT;
				if (values.length == 2 && uiInfo_.generateRadioButton_)
					return UI_WIDGET_TYPE_RADIOBUTTON;
				else
					if (values.length >= MAX_NO_OF_VALID_VALUE)
						return UI_WIDGET_TYPE_TEXT_SELECT;
					else
						return UI_WIDGET_TYPE_COMBOBOX;
			}
			
			ICustomProperty cProperty = (ICustomProperty)property;
		
			// Custom kinds are tested in this order and the first match wins. A Java class name
			// property is plain text, and a custom property matching none of these falls through
			// to UNKNOWN.
			if (CustomPropertyHelper.isJavaProjectProperty(cProperty))
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_PROJECT;
				
			if (CustomPropertyHelper.isJavaPackageNameProperty(cProperty))
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_PACKAGE;
				
			if (CustomPropertyHelper.isJavaClassNameProperty(cProperty))
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT;
				
			if (CustomPropertyHelper.isSingleFileProperty(cProperty))
			{
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_FILE;
			}
		
			if (CustomPropertyHelper.isSingleFolderProperty(cProperty))
			{
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_FOLDER;
			}
		
			if (CustomPropertyHelper.isSingleJavaTypeProperty(cProperty))
			{
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_TYPEBROWSE;
			}
			
			if (CustomPropertyHelper.isSingleSchemaTypeProperty(cProperty))
			{
				return PropertyUIFactory.UI_WIDGET_TYPE_TEXT_TYPEBROWSE;
			}
		}
		else
		{
			// Properties that are not single-valued map to a list when multi-valued, otherwise to
			// a tree or a table; anything else is UNKNOWN.
			if(PropertyHelper.isMultiValuedProperty(property))
				return PropertyUIFactory.UI_WIDGET_TYPE_LIST;
			else
			{
				if(PropertyHelper.isTreeProperty(property))
					return PropertyUIFactory.UI_WIDGET_TYPE_TREE;
				else if(PropertyHelper.isTableProperty(property))
					return PropertyUIFactory.UI_WIDGET_TYPE_TABLE;
			}
				}
			
	
		return UI_WIDGET_TYPE_UNKNOWN;
	}
	
	/**
	 * @return the PropertyUIComposite created by the last call to generatePropertyUI.
	 */
	
	public PropertyUIComposite getPropertyUIComposite()
	{
		return uiComposite_;
	}
	
	protected void inheritLayoutData (Composite source, Composite target)
	{
		// With no source, the target's own parent supplies the spacing.
		if (source == null)
			source =  target.getParent();
		Layout layoutS = source.getLayout();
		Layout layoutT = target.getLayout();
		// Only spacing is copied, and only when both composites already use GridLayouts; otherwise
		// nothing changes. Callers therefore set the target layout first.
		if (layoutS != null && layoutS instanceof GridLayout && layoutT !=null && layoutT instanceof GridLayout)
		{
			((GridLayout)layoutT).horizontalSpacing = ((GridLayout)layoutS).horizontalSpacing;
			((GridLayout)layoutT).verticalSpacing = ((GridLayout)layoutS).verticalSpacing;
		}
	}
}
