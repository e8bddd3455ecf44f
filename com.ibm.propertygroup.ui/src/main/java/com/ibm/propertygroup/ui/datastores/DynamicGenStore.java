package com.ibm.propertygroup.ui.datastores;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.ISingleTypedProperty;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_Base;
import com.ibm.propertygroup.ui.utilities.PropertyUIWidget;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DynamicGenStore extends DynamicPropStore {

	public String  		sectionRootName 	= ""; 
	 
	public DynamicGenStore(AbstractUIPlugin plugin, String aName)
	{
		super(plugin);	
		sectionRootName = aName;
	} 
	
	public DynamicGenStore(AbstractUIPlugin plugin)
	{
		super(plugin);	
		sectionRootName = "section";
	}	  
	public void saveToStore(String pSectionRootName, String key, String value) { 
     persistForSuggestion(pSectionRootName, key, value);
    } 

	public void saveToStore(String key, String value) { 
     saveToStore(sectionRootName, key, value);
    } 
	
    public void saveToStore(IPropertyGroup properties) {
        saveToStore(sectionRootName, properties);
     }
     
    public void saveToStore(String pSectionRootName, IPropertyGroup properties) {
        storePropertyGroups(pSectionRootName, "", "", properties);
     }
     
    public void restoreFromStore(ArrayList Widgets, IPropertyGroup properties) {
           restoreFromStore(sectionRootName, Widgets, properties);
    }
    
    public void restoreFromStore(String pSectionRootName, ArrayList Widgets, IPropertyGroup properties) {
        int i = 0;        
        if ((Widgets == null) || (Widgets.size() == 0)) {
             return;
         }
        else {
            for (i = 0; i < Widgets.size(); i++) {
               PropertyUIWidget aWidget =  (PropertyUIWidget)Widgets.get(i);
               if (!(aWidget instanceof PropertyUIWidgetText_Base)) 
                   continue;

               PropertyUIWidgetText_Base widget = (PropertyUIWidgetText_Base)aWidget;
               IPropertyDescriptor prop = widget.getProperty();
                     
               if (prop != null) {
                if (prop instanceof ISingleTypedProperty) {
                  ISingleTypedProperty sprop = (ISingleTypedProperty)prop;
                // sensitive values are never offered as suggestions
                  if (sprop.getPropertyType().isSensitive()) continue;
               
                IPath path = PropertyUtil.getPropertyPath(prop);
                String propPath = path.toPortableString();

                 IDialogSettings J2CSection = getDialogSettings(plugin_);
                  
                 if (J2CSection != null) {
                     IDialogSettings rootSection = getDialogSettings(J2CSection, pSectionRootName);
                 
                     if (rootSection != null) {
                         ArrayList values = restoreSuggestions(rootSection, propPath);
                 
                          if ((values != null) && (values.size() > 0))
                         	widget.setSuggestions(values);
                      }
                  }  
              
             }
            }  
        }
      }      
    }   
    
    public ArrayList mpojprojects = null;
    public ArrayList mpojpackages = null;
    public ArrayList mpojclasses = null;
   
   public ArrayList getAllFromMPOCOBOLImportResult(String pSectionRootName, String key) {
   		
	   ArrayList aList = new ArrayList();
	   IDialogSettings J2CSection = null;
	   IDialogSettings rootSection = null;
	   IDialogSettings COBOLMPOToJavaResourceWriter_section = null;
	   String[] list = null;
	   String filePatternName = key;
	   
	   J2CSection = getDialogSettings(plugin_);
				  
	  if (J2CSection == null) 
		 	return aList; 
	  
	  rootSection = getDialogSettings(J2CSection, pSectionRootName);
	  
	  if (rootSection == null) 
			 return aList; 
		  
          COBOLMPOToJavaResourceWriter_section = getDialogSettings(rootSection, "COBOLMPOToJavaResourceWriter");
           if (COBOLMPOToJavaResourceWriter_section != null) { 
               
               list = COBOLMPOToJavaResourceWriter_section.getArray(filePatternName);
               
               if (list != null) {
               	for (int j=0; j<list.length;j++) {
               		if (! aList.contains(list[j].toString()))
						aList.add(list[j].toString());
               	}
               }
               
               IDialogSettings [] cobolimportresults = COBOLMPOToJavaResourceWriter_section.getSections();
               for (int ict = 0; ict<cobolimportresults.length;ict++) {
              			
              	list = cobolimportresults[ict].getArray(filePatternName);
                if (list != null) {
                	for (int j=0; j<list.length;j++) {
                		if (! aList.contains(list[j].toString()))
							aList.add(list[j].toString());
                	}
               }
              }
           }
           
           if (key.equals("Java Class Name")) 
           	mpojclasses = aList;
           else if (key.equals("Java Project Name")) 
           	mpojprojects = aList; 
           else if (key.equals("Java Package Name"))
           	mpojpackages = aList;
    	
           return aList;
   }
   
    public void restoreFromStoreMPO(String sectionRootName, ArrayList Widgets, IPropertyGroup properties) {
        int i = 0;
        if (!sectionRootName.equals("com.ibm.j2c.ui.wizards.LanguageImportWizard_SavingPage"))
        	return;
     
        
        if ((Widgets == null) || (Widgets.size() == 0)) {
             return;
         }
        else {
           
        	for (i = 0; i < Widgets.size(); i++) {
        	if (Widgets.get(i) instanceof PropertyUIWidgetText_Base) {
                    
                    IPropertyDescriptor prop = ((PropertyUIWidget) Widgets.get(i)).getProperty();
                   
                    if (prop != null) {
 						String key = prop.getName();
 						ArrayList values = null; 
 						
 						if ((key.equals("Java Class Name")) || (key.equals("Java Project Name")) || (key.equals("Java Package Name"))) {
 		
 								if (key.equals("Java Class Name"))
									values = mpojclasses;
 								else if (key.equals("Java Package Name"))
 									values = mpojpackages;
 								else
 						   			values = mpojprojects;	
 	                   }
 	                   else {
 	                   		values = restoreSuggestions(sectionRootName, properties, key);
 	                   }
				 	 		    
						if ((values != null) && (values.size() > 0)) {
							if (Widgets.get(i) instanceof PropertyUIWidgetText_Base)
                                ((PropertyUIWidgetText_Base) Widgets.get(i)).setSuggestions(values);
                        }
						
                    }
                }
            }
            
    	}

       }

}
