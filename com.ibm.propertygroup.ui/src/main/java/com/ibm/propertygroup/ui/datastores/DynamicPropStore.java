package com.ibm.propertygroup.ui.datastores;

import com.ibm.propertygroup.IPropertyDescriptor;
import com.ibm.propertygroup.IPropertyGroup;
import com.ibm.propertygroup.PropertyHelper;
import com.ibm.propertygroup.ui.internal.widgets.PropertyUIWidgetText_Base;
import com.ibm.propertygroup.ui.utilities.PropertyUtil;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Keeps the values the user entered for the properties of a property group in
 * the dialog settings of a plug-in, and offers them back as suggestions on the
 * text widgets the next time the property group is shown.
 * 
 * The values are kept in a section of the plug-in's dialog settings (one per
 * dialog or wizard page), under the path of the property
 * ({@link PropertyUtil#getPropertyPath(IPropertyDescriptor)}), the most recent
 * value first. Values of sensitive properties are never kept nor offered back.
 */
public class DynamicPropStore extends PStore {

	// the plug-in whose dialog settings hold the store
	protected AbstractUIPlugin plugin_;

	/**
	 * Constructor
	 * 
	 * @param plugin the plug-in whose dialog settings hold the store
	 */
	public DynamicPropStore(AbstractUIPlugin plugin) {
		plugin_ = plugin;
	}

	/**
	 * Stores the values of the properties of a property group, to be offered
	 * back as suggestions.
	 * 
	 * @param sectionRootName name of the section, e.g. the dialog or wizard page name
	 * @param properties the property group
	 */
	public void storePropertyValues(String sectionRootName, IPropertyGroup properties) {
		storePropertyGroups(sectionRootName, "", "", properties); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Stores the values of the single-valued properties of a property group and
	 * of its nested property groups, each under the path of the property.
	 * Sensitive properties are skipped.
	 * 
	 * @param sectionRootName name of the section
	 * @param subSectionName name of a child section of that section to store into,
	 *            empty to store into the section itself
	 * @param keyPrefix prefix put before each key, empty for none
	 * @param properties the property group
	 */
	public void storePropertyGroups(String sectionRootName, String subSectionName,
			String keyPrefix, IPropertyGroup properties) {
		if (properties == null)
			return;

		IDialogSettings section = addSection(getDialogSettings(plugin_), sectionRootName);
		if (subSectionName.length() > 0)
			section = addSection(section, subSectionName);

		IPropertyDescriptor[] ipds = properties.getProperties();
		for (int i = 0; i < ipds.length; i++) {
			IPropertyDescriptor ipd = ipds[i];
			if (PropertyHelper.isPropertyGroup(ipd)) {
				storePropertyGroups(sectionRootName, subSectionName, keyPrefix, (IPropertyGroup) ipd);
			}
			// sensitive values are never kept
			else if (PropertyHelper.isSingleValuedProperty(ipd) && !PropertyUtil.isSensitive(ipd)) {
				addSuggestion(section, 
						keyPrefix + PropertyUtil.getPropertyPath(ipd).toPortableString(), 
						PropertyUtil.getValueAsString(ipd));
			}
		}
	}

	/**
	 * Adds a value to the suggestions kept under a key, as the most recent one.
	 * 
	 * @param sectionName name of the section
	 * @param key the key
	 * @param value the value, ignored when <code>null</code> or empty
	 */
	public void persistForSuggestion(String sectionName, String key, String value) {
		addSuggestion(addSection(getDialogSettings(plugin_), sectionName), key, value);
	}

	// returns the child section of that name, added when missing
	private IDialogSettings addSection(IDialogSettings parent, String name) {
		IDialogSettings section = getDialogSettings(parent, name);
		if (section == null)
			section = setDialogSettings(parent, name);
		return section;
	}

	// puts the value first in the values kept under the key, without duplicates
	private void addSuggestion(IDialogSettings section, String key, String value) {
		if (section == null || value == null || value.length() == 0)
			return;

		ArrayList values = convertToArrayList(getArray(section, key));
		values.remove(value);
		values.add(0, value);
		put(section, key, (String[]) values.toArray(new String[values.size()]));
	}

	/**
	 * Offers the kept values back as suggestions on the text widgets.
	 * Sensitive properties get no suggestions.
	 * 
	 * @param sectionRootName name of the section the values were stored in
	 * @param widgets the property UI widgets
	 */
	public void restoreSuggestionsOnWidgets(String sectionRootName, ArrayList widgets) {
		if (widgets == null || widgets.isEmpty())
			return;

		IDialogSettings rootSection = getDialogSettings(plugin_, sectionRootName);
		if (rootSection == null)
			return;

		for (int i = 0; i < widgets.size(); i++) {
			if (!(widgets.get(i) instanceof PropertyUIWidgetText_Base))
				continue;

			PropertyUIWidgetText_Base widget = (PropertyUIWidgetText_Base) widgets.get(i);
			IPropertyDescriptor prop = widget.getProperty();
			// sensitive values are never offered as suggestions
			if (prop == null || PropertyUtil.isSensitive(prop))
				continue;

			ArrayList values = restoreSuggestions(rootSection, 
					PropertyUtil.getPropertyPath(prop).toPortableString());
			if (!values.isEmpty())
				widget.setSuggestions(values);
		}
	}

	/**
	 * Returns the values kept for a property of a property group.
	 * 
	 * @param sectionRootName name of the section the values were stored in
	 * @param properties the property group
	 * @param key name of the property
	 * @return the values, most recent first; empty when none
	 */
	public ArrayList restoreSuggestions(String sectionRootName, IPropertyGroup properties, String key) {
		IPropertyDescriptor prop = PropertyUtil.getProperty(properties, key);
		// sensitive values are never offered as suggestions
		if (prop == null || PropertyUtil.isSensitive(prop))
			return new ArrayList();

		return restoreSuggestions(getDialogSettings(plugin_, sectionRootName), 
				PropertyUtil.getPropertyPath(prop).toPortableString());
	}

	/**
	 * Returns the values kept under a key of a section.
	 * 
	 * @param section the section, may be <code>null</code>
	 * @param key the key
	 * @return the values, most recent first; empty when none
	 */
	public ArrayList restoreSuggestions(IDialogSettings section, String key) {
		return convertToArrayList(getArray(section, key));
	}
}
