package com.ixretra.aircondition.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Country picker list: the countries grouped by initial, each row "name +code", filtered by
 * onSearch. Group and child positions refer to the list as currently filtered.
 */
public class CountryListView extends GroupListView {
    private List<List<String[]>> allGroups;
    private List<List<String[]>> groups;

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, List<List<String[]>> groupedCountries) {
        allGroups = groupedCountries;
        onSearch("");
    }

    /** The record {name, dial code, search key, initial, ISO abbreviation} of a shown row. */
    public String[] getCountry(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    /** Shows the countries matching the lower-case query; an empty query shows them all. */
    public void onSearch(String query) {
        groups = SearchEngine.match(allGroups, query);
        List<String> titles = new ArrayList<String>();
        List<List<String>> children = new ArrayList<List<String>>();
        for (List<String[]> group : groups) {
            titles.add(group.get(0)[3]);
            List<String> rows = new ArrayList<String>();
            for (String[] country : group) {
                rows.add(country[0] + "  +" + country[1]);
            }
            children.add(rows);
        }
        setGroups(titles, children);
    }
}
