package com.ibm.propertygroup.ui.internal.widgets;

import com.ibm.propertygroup.ICustomProperty;
import com.ibm.propertygroup.IProperty;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.spi.common.CustomPropertyHelper;
import com.ibm.propertygroup.spi.common.FileProperty;
import com.ibm.propertygroup.spi.common.JavaPackageProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.internal.utilities.IPropertyUIWidgetFactory;
import com.ibm.propertygroup.ui.internal.utilities.NewProjectExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyInputExtensionPointInfo;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIExtensionRegistry;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIHelper;
import com.ibm.propertygroup.ui.internal.utilities.PropertyUIWidgetInfo;
import com.ibm.propertygroup.ui.utilities.PropertyUIFactory;

import java.util.ArrayList;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/**
 * Text field property UI widget
 */
public class PropertyUIWidgetText extends PropertyUIWidgetText_Base
{

	/**
	 * button action type: launch customized dialog
	 */
	public static final int BUTTON_CUSTOMIZED = 0;
	/**
	 * button action type: launch file selection dialog
	 */
	public static final int BUTTON_BROWSE_FILE = 1;
	
	/**
	 * button action type: launch folder selection dialog 
	 */
	public static final int BUTTON_BROWSE_FOLDER = 2;
	
	/**
	 * button action type: launch open project dialog
	 */
	public static final int BUTTON_BROWSE_PROJECT = 3;
	
	/**
	 * button action type: launch open Java package dialog
	 */
	public static final int BUTTON_BROWSE_PACKAGE = 4;
	
	/**
	 * button action type: launch platform specific file location selection dialog
	 */
	public static final int BUTTON_BROWSE_FILE_PLATFORM = 5;
	
	/**
	 * button action type: launch New Project wizard
	 */
	public static final int BUTTON2_CREATE_PROJECT = 1;
	
	/**
	 * button action type: launch package creation dialog
	 */
	public static final int BUTTON2_CREATE_PACKAGE = 2;

	/**
	 * button action type: launch platform specific file location creation dialog
	 */
	public static final int BUTTON2_CREATE_PLATFORM_FILE = 3;
	
	protected Button button_;
	protected Button button2_;
	
	/**
	 * Both type fields default to 0, which is BUTTON_CUSTOMIZED. The BUTTON2_ values overlap
	 * numerically with the BUTTON_ values and are read only by the second button's switch.
	 */
	protected int buttonType_;
	protected int button2Type_;
	protected String buttonLabel_ = null;
	protected String button2Label_ = null;
	/**
	 * Shared by both buttons. Both look it up with the same property ID.
	 */
	protected PropertyInputExtensionPointInfo piExtInfo_;
	
	protected NewProjectExtensionPointInfo extInfo_;
	
	/**
	 * Constructor
	 */
	public PropertyUIWidgetText(IProperty property, IPropertyUIWidgetFactory factory)
	{
		super(property, factory);
	}
	
	/**
	 * Constructor
	 */
	public PropertyUIWidgetText(
	   IProperty property,
	   IPropertyUIWidgetFactory factory,
	   int columnNo)
	{
		super(property, factory, columnNo);
	}
	
	/**
	 * Constructor
	 */
	public PropertyUIWidgetText(
		   IProperty property,
		   IPropertyUIWidgetFactory factory,
		   int columnNo,
		   PropertyUIWidgetInfo info)
	{
		super(property, factory, columnNo, info);
	}
	
	/**
	 * Buttons are created after the label and text so that they take the next grid cells in the
	 * row. Labels and types must be set before createControl, because buttons exist only if
	 * created here.
	 */
	protected void createUIControls(Composite parent)
	{
		super.createUIControls(parent);
		createUIButtons(parent);
	}
	
	/*
	 * Create Button UI widgets
	 */
	protected void createUIButtons(Composite parent)
	{
		// A null or empty label creates no button. The text span then stays wider and no focus
		// listener is added for it.
		if (buttonLabel_ != null && buttonLabel_.length() > 0)
		{
			//Create the first button
			button_ = factory_.createButton(parent, buttonLabel_, SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			button_.setLayoutData(gd);
			button_.addListener(SWT.Selection, this);
			
			if (buttonType_ == BUTTON_CUSTOMIZED)
			{
				//Check customized info for the first button's extension point
				String id = property_.getID();
				// With a null ID the button stays enabled but piExtInfo_ stays null, so
				// handleEvent ignores presses.
				if (id != null)
				{
					piExtInfo_ = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(id);
					if (piExtInfo_ == null)
					{
						button_.setEnabled(false);
					}
					else
					{
						this.addHoverManager(button_, piExtInfo_.getButtonToolTip());
					}
				}
			}
		}
		if (button2Label_ != null && button2Label_.length() > 0)
		{
			//Create the second button
			button2_ = factory_.createButton(parent, button2Label_, SWT.PUSH);
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.FILL;
			button2_.setLayoutData(gd);
			button2_.addListener(SWT.Selection, this);
			
			if (button2Type_ == BUTTON2_CREATE_PROJECT)
			{
				//Check New Project info for the second button's extension point
				String id = property_.getID();
				// A null or empty ID falls back to a fixed key for the New Project lookup, so this
				// lookup always runs.
				if (id == null || id.length() < 1)
				{
					id = "DEFAULT_PROPERTY_IDENTIFIER";
				}
				extInfo_ = PropertyUIExtensionRegistry.instance().getNewProjectExtension(id);
				if (extInfo_ == null)
				{
					button2_.setEnabled(false);
				}
			}
			else if (button2Type_ == BUTTON_CUSTOMIZED)
			{
				//Check customized info for the second button's extension point
				String id = property_.getID();
				if (id != null)
				{
					piExtInfo_ = PropertyUIExtensionRegistry.instance().getPropertyInputExtension(id);
					// The second customized button needs exactly two contributors; tooltip index 1
					// belongs to the second one.
					if (piExtInfo_ == null || piExtInfo_.getNumberOfContributor() != 2)
					{
						button2_.setEnabled(false);
					}
					else
					{
						this.addHoverManager(button2_, piExtInfo_.getButtonToolTip(1));
					}
				}
			}
		}
	}
	
	protected void addModificationListner()
	{
		super.addModificationListner();
		// Buttons get focus listeners only in focus mode, so focusLost can see that focus moved to
		// a button.
		if (listenerType_ == PropertyUIFactory.MODIFICATIONTYPE_FOCUS)
		{
			if (button_ != null)
			{
				button_.addFocusListener(this);
			}
			if (button2_	 != null)
			{
				button2_.addFocusListener(this);
			}
		}
	}
	
	/*
	 * Ignore focus loss while editing or while focus moves to one of the buttons
	 */
	public void focusLost(FocusEvent e)
	{
		if (editingProperty_)
		{
			return;
		}
		// Focus moving from the text onto a button must not commit the value. Only the button that
		// is itself losing focus is allowed through.
		if (button_ != null)
		{
			if (!e.widget.equals(button_) && button_.isFocusControl())
			{
				return;
			}
		}
		if (button2_ != null)
		{
			if (!e.widget.equals(button2_) && button2_.isFocusControl())
			{
				return;
			}
		}
		super.focusLost(e);
	}
	
	/*
	 * Handle events from the SWT UI widgets
	 */
	public void handleEvent(Event event)
	{
		
		// Text events go to the base class, which sets and clears editingProperty_ itself. For
		// buttons the flag is held here while a dialog runs, so focusLost ignores the focus that
		// dialog takes.
		if (event.widget == text_)
		{
			super.handleEvent(event);
		}
		else
		{
			//Avoid re-entry (if any) when in editing
			editingProperty_ = true;
			
			if (event.widget == button_)
			{
				switch(buttonType_)
				{
					case BUTTON_CUSTOMIZED:
						// piExtInfo_ is null when the property has no ID or no extension. Such a
						// press does nothing.
						if (piExtInfo_ != null)
						{
							performPressCustomizedButton(0);
						}
						break;
					case BUTTON_BROWSE_FILE:
						performBrowseFile();
						break;
					case BUTTON_BROWSE_FOLDER:
						performBrowseFolder();
						break;
					case BUTTON_BROWSE_PROJECT:
						performBrowseProject();
						break;
					case BUTTON_BROWSE_PACKAGE:
						performBrowsePackage();
						break;
					case BUTTON_BROWSE_FILE_PLATFORM:
 						performBrowsePlatformFile();
 						break;
					// Type values not listed above go to the overridable hook. The same applies to
					// the second button below.
					default:
						performPressButton1();
						break;
				}
			}
			else if (event.widget == button2_)
			{
				switch(button2Type_)
				{
					case BUTTON_CUSTOMIZED:
						if (piExtInfo_ != null)
						{
							performPressCustomizedButton(1);
						}
						break;
					case BUTTON2_CREATE_PROJECT:
						if (extInfo_ != null)
						{
							performCreateProject();
						}
						break;
					case BUTTON2_CREATE_PACKAGE:
						performCreatePackage();
						break;
					case BUTTON2_CREATE_PLATFORM_FILE:
						performCreatePlatformFile();
						break;
					default:
						performPressButton2();
						break;
				}
			}
			
			//Done event processing
			editingProperty_ = false;
		}
	}
	
	/*
	 * Perform the customized button press operation
	 */
	protected void performPressCustomizedButton()
	{
		performPressCustomizedButton(0);
	}
	
	/*
	 * Perform the customized button press operation
	 */
	protected void performPressCustomizedButton(int index)
	{
		try
		{
			// Only a non-null result replaces the text; null leaves the field unchanged.
			String value = PropertyUIHelper.instance().getPropertyInputValue(text_, piExtInfo_, property_, index);
			if (value != null)
			{
				setStringToSWTControl(value);
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			// Falls back to toString when the exception has no message, so the dialog never shows
			// an empty error.
			if (msg == null || msg.length() < 1)
			{
				msg = ex.toString();
			}
			MessageDialog.openError(shell_, PropertyUIMessages.ERROR_WIZARDS_NEW_WIZARD, msg);
			(index == 1 ? button2_ : button_).setEnabled(false);
		}
	}
	
	/*
	 * Perform the Browse File button press operation
	 */
	protected void performBrowseFile()
	{
		String[] exts = null;
		boolean mustExist = true;
		// The extension filter and mustExist come only from single-file custom properties.
		// Otherwise there is no filter and the file must exist.
		if (PropertyHelper.isCustomProperty(property_) &&
			CustomPropertyHelper.isSingleFileProperty((ICustomProperty) property_))
		{
			exts = ((FileProperty) property_).getFileExtensions();
			mustExist = ((FileProperty) property_).isMustExist();
		}
		String value = PropertyUIHelper.instance().browseFile(
		   shell_,
		   exts,
		   mustExist);
		if (value != null && value.length() > 0)
		{
			setStringToSWTControl(value);
		}
	}
	
	/*
	 * Perform the Browse Platform file button press operation
	 */
	protected void performBrowsePlatformFile()
	{
		String[] exts = null;
		if (PropertyHelper.isCustomProperty(property_) &&
			CustomPropertyHelper.isSingleFileProperty((ICustomProperty) property_))
		{
			exts = ((FileProperty) property_).getFileExtensions();
		}
		// The current trimmed text is passed as the starting location. The create-project,
		// create-package and create-file actions do the same.
		String value = PropertyUIHelper.instance().browsePlatformFileAsString(shell_, text_.getText().trim(), exts);
		if (value != null && value.length() > 0)
		{
			setStringToSWTControl(value);
		}
	}
	
	/*
	 * Perform the Browse Folder button press operation
	 */
	protected void performBrowseFolder()
	{
		PropertyUIHelper helper = PropertyUIHelper.instance();
		// The remembered folder is held by the shared helper. It is updated only when a non-empty
		// folder is chosen.
		String rememberedLocation = helper.getDefaultFolderLocation();
		
		String value = helper.browseFolder(
		   shell_,
		   rememberedLocation,
			property_.getDescription()
			);
		
		if (value != null && value.length() > 0)
		{
			helper.setDefaultFolderLocation(value);
			setStringToSWTControl(value);
		}
	}
	
	/*
	 * Perform the Browse Project button press operation
	 */
	protected void performBrowseProject()
	{
		String value = PropertyUIHelper.instance().browseProject(shell_);
		if (value != null && value.length() > 0)
		{
			setStringToSWTControl(value);
		}
	}
	
	/*
	 * Perform the Browse Package button press operation
	 */
	protected void performBrowsePackage()
	{
		String sourceFolder = null;
		// No dialog opens unless the property is a Java package property whose Java project
		// exists. The source folder is the package fragment root of the project itself.
		if (PropertyHelper.isCustomProperty(property_) &&
			CustomPropertyHelper.isJavaPackageNameProperty((ICustomProperty) property_))
		{
			IJavaProject jproject = ((JavaPackageProperty) property_).getJavaProject();
			if (jproject != null && jproject.exists())
			{
				sourceFolder = jproject.getPackageFragmentRoot(jproject.getProject()).getPath().toString();
			}
		}
		if (sourceFolder != null)
		{
			String value = PropertyUIHelper.instance().browsePackage(shell_, sourceFolder);
			if (value != null && value.length() > 0)
			{
				setStringToSWTControl(value);
			}
		}
	}
	
	/*
	 * Perform the first button (general) press operation
	 */
	protected void performPressButton1()
	{
		//To be overridden
	}
	
	/*
	 * Perform the Create Project button press operation
	 */
	protected void performCreateProject()
	{
		String name = PropertyUIHelper.instance().createProject(shell_, text_.getText().trim(), extInfo_);
		if (name != null && name.length() > 0)
		{
			setStringToSWTControl(name);
		}
	}
	
	/*
	 * Perform the Create Package button press operation
	 */
	protected void performCreatePackage()
	{
		// This cast requires a JavaPackageProperty; any other property type throws
		// ClassCastException. With no Java project, nothing happens.
		JavaPackageProperty jpp = (JavaPackageProperty) property_;
		IJavaProject project = jpp.getJavaProject();
		if (project != null)
		{
			String name =
				PropertyUIHelper.instance().createPackage(shell_, project,text_.getText().trim());
			if (name != null && name.length() > 0)
			{
				setStringToSWTControl(name);
			}
		}
	}
	
	/*
	 * Perform the Create Platform File button press operation
	 */
	protected void performCreatePlatformFile()
	{
		String[] exts = null;
		if (PropertyHelper.isCustomProperty(property_) &&
			CustomPropertyHelper.isSingleFileProperty((ICustomProperty) property_))
		{
			exts = ((FileProperty) property_).getFileExtensions();
		}
		String name = PropertyUIHelper.instance().createPlatformFileString(shell_, text_.getText().trim(), exts);
		if (name != null && name.length() > 0)
		{
			setStringToSWTControl(name);
		}
	}
	
	/*
	 * Perform the second button (general) press operation
	 */
	protected void performPressButton2()
	{
		//To be overridden
	}
	
	/**
	 * @return the button widget
	 */
	public Button getButton()
	{
		return button_;
	}
	
	/**
	 * Redefine the type of action for this button
	 * @param newValue the type (default 0)
	 */
	public void setButtonType(int newValue)
	{
		buttonType_ = newValue;
	}
	
	/**
	 * Redefine the type of action for the second button
	 * @param newValue the type (default 0)
	 */
	public void setButton2Type(int newValue)
	{
		button2Type_ = newValue;
	}
	
	/**
	 * Redefine the button's label
	 * @param newValue the label to set
	 */
	public void setButtonLabel(String newValue)
	{
		buttonLabel_ = newValue;
	}
	
	/**
	 * Redefine the second button's label
	 * @param newValue the label to set
	 */
	public void setButton2Label(String newValue)
	{
		button2Label_ = newValue;
	}
	
	/**
	 * @return the list of SWT Controls mapped to the property
	 */
	protected ArrayList<Control> getUIControlList()
	{
		ArrayList<Control> controls = super.getUIControlList();
		if (button_ != null)
		{
			controls.add(button_);
		}
		if (button2_ != null)
		{
			controls.add(button2_);
		}
		return controls;
	}
	
	public void changeColumnNumber(int newNumber)
	{
		// newNumber is stored minus one. Example: changeColumnNumber(6) with both buttons gives
		// columnNo_ 5, span 3, and a filler spanning 2. changeColumnNumber(4) gives span 1, so the
		// filler is disposed.
		if (newNumber-1 != columnNo_)
		{
			columnNo_ = newNumber-1;
			int colNo = this.getTextHorizontalSpan();
			if (colNo > 1)
			{
				if (filler_ != null)
				{
					// just change the span of the filler
					GridData gd = (GridData) filler_.getLayoutData();
					gd.horizontalSpan = colNo - 1;
				}
				else
				{
					// create a new filler
					addFillers(text_.getParent(), colNo -1);
					// position it correctly
					Control control = text_;
					if (button2_ != null)
					{
						control = button2_;
					}
					else if (button_ != null)
					{
						control = button_;
					}
					// The filler goes after the last button so that it fills the trailing cells of
					// this row.
					filler_.moveBelow(control);
				}
			}
			else
			{
				if (filler_ != null)
				{
					filler_.dispose();
					// no need for the filler
					filler_ = null;
				}
			}
		}
	}
	
	/**
	 * @return horizontal span size for text field
	 */
	protected int getTextHorizontalSpan()
	{
		// Each button takes one grid column from the text. Example: columnNo_ 4 with two buttons
		// leaves a span of 2.
		int span = super.getTextHorizontalSpan();
		if (button_ != null)
		{
			span--;
		}
		if (button2_ != null)
		{
			span--;
		}
		return span;
	}
}
