/*
 * Edits one row of a table property by working on clones of the row's single-valued properties.
 * The clones are held in a wrapper property group, and the properties page renders that group.
 * Each widget change on the page reaches propertyIsModified, which keeps the latest status,
 * message and value for each clone descriptor. When the page is marked modified, performFinish
 * copies each changed clone's value back into the original property with the same name and records
 * the old value. It then captures the wrapper's group context, which callers read through
 * getPropertyChangedInfo and getPgContext.
 */
package com.ibm.propertygroup.ui.internal.wizards;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.ISingleValuedProperty;
import com.ibm.propertygroup.ITableProperty;
import com.ibm.propertygroup.spi.BasePropertyGroup;
import com.ibm.propertygroup.spi.common.SchemaTypeProperty;
import com.ibm.propertygroup.ui.internal.messages.PropertyUIMessages;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 *  TablePropertyInputWizard
 */
public class TablePropertyInputWizard extends Wizard implements INewWizard
{
  protected TablePropertyInputWizard_PropertiesPage  propertiesPage_;
  protected ISingleValuedProperty[]                  properties_;
  //Wrapper of propertiesPage's properties
  protected BasePropertyGroup                             propertiesWrapper_;
  /**
   * Keys are the wrapper's clones, because the page's widgets are built from propertiesWrapper_;
   * performFinish looks them up with the clone it finds by name.
   */
  protected Map                                      propertyChangedInfo_; //key: IPropertyDescriptor; value: PropertyChangedInfo
  protected int                                      type_ = 0;
  protected int 									modificationType_ = 0;
  //Output the modified PropertyGroup context
  protected Object[]                                 pgContext_ = null;

  /**
   * columns must have at least as many entries as properties, or the loop throws
   * ArrayIndexOutOfBoundsException. A failing clone propagates to the caller. In this constructor
   * pgContext_ stays null unless performFinish runs on a modified page.
   */
  public TablePropertyInputWizard(ISingleValuedProperty[] properties, ITableProperty.ColumnDescriptor[] columns, Object[] context) throws CoreException, CloneNotSupportedException
  {
    setNeedsProgressMonitor(true);
    //set properties_ to the current data
    properties_ = properties;
    propertiesWrapper_ = new BasePropertyGroup("PropertiesWrapper", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    propertiesWrapper_.setPropertyGroupContext(context);
    //cloning the current data to configure the tool
    for (int i = 0; i < properties.length; i++)
    {
      ISingleValuedProperty isvp = (ISingleValuedProperty)properties[i].clone();
      //special workaround
      String id = isvp.getID();
      String columnID = columns[i].getID();
      // A clone whose ID is null, empty or the default placeholder takes the column's ID, provided
      // that ID is real. For example, a clone with ID "" in a column with ID "PORT" becomes
      // "PORT"; if both are the placeholder, the ID is left as it is.
      if ((id == null || id.length() < 1 || id.equals("DEFAULT_PROPERTY_IDENTIFIER")) //$NON-NLS-1$
          && (columnID!=null && columnID.length()>0 && !columnID.equals("DEFAULT_PROPERTY_IDENTIFIER"))) //$NON-NLS-1$
        isvp.assignID(columns[i].getID());
      propertiesWrapper_.addProperty(isvp);
    }
    // The map starts empty; entries are added only through propertyIsModified.
    propertyChangedInfo_ = new HashMap(3);
  }

  /**
   * Works like the other constructor, but also records the showing type and keeps context in
   * pgContext_. getPgContext therefore returns it even when finish makes no change.
   */
  public TablePropertyInputWizard(ISingleValuedProperty[] properties, ITableProperty.ColumnDescriptor[] columns, int type,Object[] context) throws CoreException, CloneNotSupportedException
  {
    setNeedsProgressMonitor(true);
    setShowingType(type);
    //set properties_ to the current data
    properties_ = properties;
    propertiesWrapper_ = new BasePropertyGroup("PropertiesWrapper", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    propertiesWrapper_.setPropertyGroupContext(context);
    pgContext_ = context;
    //cloning the current data to configure the tool
    for (int i = 0; i < properties.length; i++)
    {
      ISingleValuedProperty isvp = null;
      isvp = (ISingleValuedProperty)properties[i].clone();
      //special workaround
      String id = isvp.getID();
      String columnID = columns[i].getID();
      if ((id == null || id.length() < 1 || id.equals("DEFAULT_PROPERTY_IDENTIFIER")) //$NON-NLS-1$
          && (columnID!=null && columnID.length()>0 && !columnID.equals("DEFAULT_PROPERTY_IDENTIFIER"))) //$NON-NLS-1$
        isvp.assignID(columns[i].getID());
      propertiesWrapper_.addProperty(isvp);
    }
    propertyChangedInfo_ = new HashMap(3);
  }

  //  use TablePropertyInputWizard_PropertiesPage for showing the changable properties' values
  public void addPages()
  {
    propertiesPage_ = new TablePropertyInputWizard_PropertiesPage("com.ibm.propertygroup.ui.wizards.TablePropertyModificationWizard_PropertiesPage"); //$NON-NLS-1$
    propertiesPage_.setTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_TABLEPROPERTYMODIFICATION);
    propertiesPage_.setDescription(PropertyUIMessages.PROPERTY_UI_WIZARDS_TITLE_TABLEPROPERTYMODIFICATION_DESC);
    addPage(propertiesPage_);
  }

  public boolean performFinish()
  {
    // An unmodified page finishes without touching the original properties or pgContext_.
    if (propertiesPage_.isModified())
    {
      for (int i = 0; i < properties_.length; i++)
      {
        String name = properties_[i].getName();
        // Clones are matched to originals by name, so a clone that cannot be found by the
        // original's name is skipped.
        ISingleValuedProperty ipd = (ISingleValuedProperty)PropertyUtil.getProperty(propertiesWrapper_, name);
        if (ipd != null)
        {
          boolean needSetValue = false;
          PropertyChangedInfo info = (PropertyChangedInfo)propertyChangedInfo_.get(ipd);
          // Only properties that the page reported as changed are written back.
          if (info != null)
            needSetValue = true;
          if (needSetValue)
          {
            try
            {
              // Before the overwrite, the record is pointed at the original property and the value
              // being replaced is saved, so callers can compare old and new. From here on ipd_ no
              // longer refers to the clone.
              if(info!=null){ info.ipd_ = properties_[i];info.oldValue_ = properties_[i].getValue();}
              properties_[i].setValue(ipd.getValue());
              // Schema type properties also carry a location and a type flag, which are copied
              // alongside the value.
              if (ipd instanceof SchemaTypeProperty)
              {
                ((SchemaTypeProperty)properties_[i]).setLocation(((SchemaTypeProperty)ipd).getLocation());
                ((SchemaTypeProperty)properties_[i]).setType(((SchemaTypeProperty)ipd).isType());
              }
            } catch (Exception e)
            {
              // We should never reach this point
            }
          }
        }
      }
      //Keep the change to property group context
      pgContext_ = propertiesWrapper_.getPropertyGroupContext();
      // Stored so callers can retrieve the context after the wizard closes.
      return true;
    }
    else
      return true;
  }

  /**
  * Sets the window title; the selection is not used.
  * @see IWorkbenchWizard#init(IWorkbench, IStructuredSelection)
  */
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    setWindowTitle(PropertyUIMessages.PROPERTY_UI_WIZARDS_WIN_TITLE_TABLEPROPERTYMODIFICATION);
  }

  public PropertyChangedInfo[] getPropertyChangedInfo()
  {
    // Array order follows HashMap iteration, not the order of the row's properties.
    PropertyChangedInfo[] info = new PropertyChangedInfo[propertyChangedInfo_.size()];
    propertyChangedInfo_.values().toArray(info);
    return info;
  }

  public void setShowingType(int newType){type_ = newType;}

  // Indicate that a property has been changed in the UI
  protected void propertyIsModified(IPropertyDescriptor ipd, int status, String message, Object value)
  {
    // Repeated changes to one descriptor overwrite the earlier status, message and value, so only
    // the latest change is kept.
    PropertyChangedInfo info = (PropertyChangedInfo)propertyChangedInfo_.get(ipd);
    if (info != null)
    {
      info.status_ = status;
      info.message_ = message;
      info.value_ = value;
    } else
    {
      propertyChangedInfo_.put(ipd, new PropertyChangedInfo(ipd, status, message, value));
    }
  }

  /**
   * Null-safe equality check. Two nulls give true; otherwise the result is true if either value
   * equals the other. For example, "a" against null gives false.
   */
  protected boolean checkSameValues(Object oldValue, Object newValue)
  {
    if (oldValue == null && newValue == null)
      return true;
    if (oldValue != null)
    {
      if (oldValue.equals(newValue))
        return true;
    }
    if (newValue != null)
    {
      if (newValue.equals(oldValue))
        return true;
    }
    return false;
  }

  // Used to store info on properties that have been changed in the UI
  public class PropertyChangedInfo
  {
    public IPropertyDescriptor ipd_;
    public int status_;
    public String message_;
    public Object value_;
    public Object oldValue_;

    /**
     * oldValue_ stays null until performFinish fills it in.
     */
    public PropertyChangedInfo(IPropertyDescriptor ipd, int status, String message, Object value)
    {
      ipd_ = ipd;
      message_ = message;
      status_ = status;
      value_ = value;
    }
  }

  /**
   * The properties page passes this value to PropertyUIFactory before it generates the widgets.
   */
  public void setModificationType(int newType){modificationType_ = newType;}
  public int getModificationType(){return modificationType_;}
  public Object[] getPgContext(){return pgContext_;}
}
