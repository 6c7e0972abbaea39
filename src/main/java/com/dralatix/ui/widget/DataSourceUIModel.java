/*
 * Describes one activity-feed data source in a multi-select list and saves the whole list per
 * event and attendee in shared preferences. Each model flattens to a delimited string through
 * toString and is rebuilt by the string constructor. persistDataSourceEnabledState joins those
 * strings into one preference value, and retrieveDataSourceEnabledState splits it back into
 * models. The nested comparator orders models by title.
 */
package com.dralatix.ui.widget;

import android.content.Context;

import com.dralatix.conference.core.user.QPUserManagerCore;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.utility.QMSharedPreferenceUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public class DataSourceUIModel implements MultiSpinnerUIModel {

	/**
	 * Separates the five fields written by toString and read back by the string constructor.
	 */
	private static String PERSISTANCE_DELIMETER = ",.,";
	/**
	 * Separates whole model strings inside the single stored preference value.
	 */
	private static final String DELIMETER_FOR_SETS = ":;";
	private static final String ACTIVITY_FEED_DATA_SOURCE_ENABLED_STATE = "activity_feed_data_source_enabled_state";

	private String name;
	private String title;
	private int icon;
	private boolean selected;
	private boolean displayInFilter;

	public DataSourceUIModel(String toStringRepresentation) {
		// constructor extracting fields from the public string method
		String[] modelItems = toStringRepresentation
				.split(PERSISTANCE_DELIMETER);
		// Fields are read by position, so a string with only three pieces sets name, title and
		// icon and leaves selected and displayInFilter false; a non-numeric third piece makes
		// Integer.parseInt throw NumberFormatException.
		if (modelItems.length > 0) {
			name = modelItems[0];
		}
		if (modelItems.length > 1) {
			title = modelItems[1];
		}
		if (modelItems.length > 2) {
			icon = Integer.parseInt(modelItems[2]);
		}
		if (modelItems.length > 3) {
			selected = Boolean.parseBoolean(modelItems[3]);
		}
		if (modelItems.length > 4) {
			displayInFilter = Boolean.parseBoolean(modelItems[4]);
		}
	}

	public DataSourceUIModel(String name, String title, int iconResourceId,
			boolean displayInFilter) {
		this.name = name;
		this.title = title;
		this.icon = iconResourceId;
		// Sources built from fields start out selected.
		this.selected = true;
		this.displayInFilter = displayInFilter;
	}

	/**
	 * @param iconResourceId
	 *            the icon to set
	 */
	public void setIcon(int iconResourceId) {
		this.icon = iconResourceId;
	}

	/**
	 * @return resource id of the icon
	 */
	public int getIconResourceId() {
		return icon;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getDisplayInFilter() {
		return displayInFilter;
	}

	@Override
	public String toString() {
		// dump out of object for persistance
		return new StringBuilder().append(name).append(PERSISTANCE_DELIMETER)
				.append(title).append(PERSISTANCE_DELIMETER).append(icon)
				.append(PERSISTANCE_DELIMETER).append(selected)
				.append(PERSISTANCE_DELIMETER).append(displayInFilter)
				.toString();
	}

	/**
	 * Saves every model passed in, selected or not, because each string carries its own selected
	 * flag; identical strings collapse into one entry in the HashSet.
	 */
	public static void persistDataSourceEnabledState(Context mContext,
			ArrayList<DataSourceUIModel> dataSourcesEnabledList) {
		HashSet<String> dataToSave = new HashSet<String>();
		for (DataSourceUIModel dataSourceModel : dataSourcesEnabledList) {
			dataToSave.add(dataSourceModel.toString());
		}
		QMSharedPreferenceUtility.putStringSharedPreferences(mContext,
				getDataSourceEnabledStateKey(), convertSetToString(dataToSave));
	}

	public static ArrayList<DataSourceUIModel> retrieveDataSourceEnabledState(
			Context mContext) {

		String unParsedString = QMSharedPreferenceUtility
				.getStringSharedPreferences(mContext,
						getDataSourceEnabledStateKey(), "");

		ArrayList<DataSourceUIModel> toReturn;

		// Returns null rather than an empty list when nothing is stored under the current key, so
		// callers have to handle null.
		if (TextUtility.isEmpty(unParsedString)) {
			toReturn = null;
		} else {
			// The set has no order, so the rebuilt list need not match the saved order;
			// DataSourceUIModelComparator can sort it by title.
			Set<String> retrievedDataItems = parseSetFromString(unParsedString);
			toReturn = new ArrayList<DataSourceUIModel>();
			for (String retrievedData : retrievedDataItems) {
				toReturn.add(new DataSourceUIModel(retrievedData));
			}
		}
		return toReturn;
	}

	/**
	 * Appends the current event id and attendee id so each event and user pair keeps its own saved
	 * state.
	 */
	private static String getDataSourceEnabledStateKey() {
		return ACTIVITY_FEED_DATA_SOURCE_ENABLED_STATE
				+ QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId()
				+ QPUserManagerCore.sharedUserManager().getUserAttendeeId();
	}

	private static String convertSetToString(Set<String> set) {
		String toReturn = "";
		for (String setItem : set) {
			// Each item is followed by the delimiter, so two items become item, delimiter, item,
			// delimiter; String.split later drops the empty piece after the last one.
			toReturn = toReturn + setItem + DELIMETER_FOR_SETS;
		}
		return toReturn;
	}

	private static Set<String> parseSetFromString(String string) {
		String[] splitString = string.split(DELIMETER_FOR_SETS);
		Set<String> set = new HashSet<String>();
		for (int i = 0; i < splitString.length; i++) {
			set.add(splitString[i]);
		}
		return set;
	}

	public static class DataSourceUIModelComparator implements
			Comparator<DataSourceUIModel> {

		@Override
		public int compare(DataSourceUIModel lhs, DataSourceUIModel rhs) {
			return lhs.getTitle().compareTo(rhs.getTitle());
		}

	}

}
