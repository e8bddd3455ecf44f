/*
 * Wraps an Eclipse plug-in's dialog settings in static helpers that read and write string,
 * string-array and int values, either in the root store or in a named section. Helpers that take a
 * section name look it up with getSection, so a missing section makes reads return null and writes
 * do nothing; sections are created only through setDialogSettings. Many of the lookups catch any
 * exception and return null, so callers must check for null. The one instance method,
 * convertToArrayList, cleans up arrays read back from the store.
 */
package com.ibm.propertygroup.ui.datastores;

import com.ibm.propertygroup.ui.plugin.PropertyUIPluginConstants;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

 public class PStore {

     // convenience per plug-in

     static public IDialogSettings getDialogSettings(AbstractUIPlugin plugin) {
         try {
             return plugin.getDialogSettings();
         } catch (Exception exc) {
             return null;
         }
     }

     static public IDialogSettings getDialogSettings(AbstractUIPlugin plugin,
             String sectionName) {
         try {
             return plugin.getDialogSettings().getSection(sectionName);
         } catch (Exception exc) {
             return null;
         }
     }
     
     /**
      * Creates a new child section under the plug-in's root settings, returning null on failure;
      * the put overloads that take a section name never create one, so this must run first.
      */
     static public IDialogSettings setDialogSettings(AbstractUIPlugin plugin, String sectionName) { 
    	 try {
             return plugin.getDialogSettings().addNewSection(sectionName);
         } catch (Exception exc) {
             return null;
         }
     }
       
     static public IDialogSettings setDialogSettings(IDialogSettings parent, String sectionName) { 
    	 try {
             return parent.addNewSection(sectionName);
         } catch (Exception exc) {
             return null;
         }
     }
     
     static public IDialogSettings getDialogSettings(IDialogSettings parent, String sectionName) {
         try {
             return parent.getSection(sectionName);
         } catch (Exception exc) {
             return null;
         }
     }

     static public void put(AbstractUIPlugin plugin, String key,
             String[] value) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             store.put(key, value);
     }

     /**
      * Writes only if the named section already exists; otherwise the value is silently dropped.
      */
     static public void put(AbstractUIPlugin plugin, String key,
             String[] value, String name) {
         IDialogSettings store = plugin.getDialogSettings().getSection(name);
         if (store != null) {
             store.put(key, value);
         }
     }

     static public String[] getArray(AbstractUIPlugin plugin, String key) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             return store.getArray(key);

         return null;
     }

     static public IDialogSettings getSectionDialogSettings(IDialogSettings setting, String name) {
    	 try {
             return setting.getSection(name);
         } catch (Exception exc) {
             return null;
         }
      }   
     
     /**
      * A null section is not checked up front: any exception, including one from a null argument,
      * is logged as "exception" and turned into null.
      */
     static public String get(IDialogSettings sectionsetting, String key) {
          try {
    	    return sectionsetting.get(key);
         } catch (Exception exc) {
               PropertyUIPluginConstants.debug("exception");
               return null;
         }  
      }
    
     /**
      * A null section and any failure both yield null, so null here cannot tell a missing key from
      * a missing section.
      */
     static public String[] getArray(IDialogSettings sectionsetting, String key) {
    	 if (sectionsetting == null)
    		 return null;
    	 try {
    		  return sectionsetting.getArray(key);
    	 } catch (Exception exc) {	 
    		 exc.printStackTrace();
    	 }
    
    	 return null;
    	
     } 
     
     static public String[] getArray(AbstractUIPlugin plugin, String key, String name) {
         IDialogSettings store = plugin.getDialogSettings().getSection(
                 name);
         if (store != null)
             return store.getArray(key);

         return null;

     }

     static public void put(AbstractUIPlugin plugin, String key,
             String value, String name) {
         IDialogSettings store = plugin.getDialogSettings().getSection(name);
         if (store != null)
             store.put(key, value);
     }

     // per dialog settings store

     static public void put(IDialogSettings store, String key, String value) {
         if (store != null)
             store.put(key, value);
     }

     static public void put(IDialogSettings store, String key, String[] value) {
         if (store != null)
             store.put(key, value);
     }

     // per plugin general store

     static public void put(AbstractUIPlugin plugin, String key, String value) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             store.put(key, value);
     }

     static public String get(AbstractUIPlugin plugin, String key) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             return store.get(key);

         return null;
     }

     static public String get(AbstractUIPlugin plugin, String key, String name) {
    	 IDialogSettings store = plugin.getDialogSettings().getSection(name);
    	 if (store != null)
    		 return store.get(key);

    	 return null;
     }
    
     static public void put(AbstractUIPlugin plugin, String key, int value) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             store.put(key, value);
     }

     static public void put(IDialogSettings store, String key, int value) {
         if (store != null)
             store.put(key, value);
     }

     /**
      * An int has no null to return, so a missing store is reported as NumberFormatException, the
      * same exception IDialogSettings.getInt throws for an absent or non-numeric key; callers
      * should catch it and supply a default.
      */
     static public int getInt(AbstractUIPlugin plugin, String key) {
         IDialogSettings store = plugin.getDialogSettings();
         if (store != null)
             return store.getInt(key);

         throw new NumberFormatException();
     }

     static public int getInt(IDialogSettings store, String key) {
         if (store != null)
             return store.getInt(key);

         throw new NumberFormatException();
     }
     
     /**
      * Returns null rather than an empty array if the store is null or the lookup fails.
      */
     static public IDialogSettings[] getChildSections(IDialogSettings store) {
    	 try {
    	     return store.getSections();
    	 } catch (Exception exc) {
    	      return null;
        } 
     } 

     static public void dump(String s) {
         PropertyUIPluginConstants.debug(" " + s);
     }
     
     
    /**
     * Builds a list of the entries that are non-null, non-empty and not the "CoreUInull" marker,
     * keeping first occurrences in input order and dropping duplicates; for example {"a", "", "b",
     * "a", null} gives [a, b]. Null or empty input gives an empty list, never null.
     */
    public  ArrayList convertToArrayList(String[] items) {


         int i = 0;
    
         ArrayList result = new ArrayList();

         if ((items == null) || (items.length <= 0)) {
            return result; 
         }
 
         // A single entry skips the duplicate check, which cannot apply to one item, but is
         // filtered by the same three rules.
         if (items.length == 1) {
             if ((items[0] == null) || (items[0].equals("")) || (items[0].equals("CoreUInull")))
                 return result;
             else {
                 result.add(items[0]);
                 return result;
             }
         }  

         // j always equals result.size(), so add(j, ...) appends at the end and input order is
         // kept.
         int j = 0;
         
         for (i = 0; i < items.length; i++) {
             
        	 if ((items[i] != null) && 
        	     (! items[i].equals("")) && 
        	     (! items[i].equals("CoreUInull")) &&
        	     (! result.contains(items[i]))) {
		        	  result.add(j, items[i]);
		              j++;
              }
         }

         return result;
    }
    
}
