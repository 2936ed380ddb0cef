/*
 * Reads the bundled country table once, splits each "|"-separated line into a five-field record,
 * and groups consecutive records that share an upper-cased first letter. The grouped list is
 * cached in a static field, and every later call returns that same list instead of reading the
 * asset again.
 */
package com.ixretra.aircondition.view;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The country table shipped in assets/countries.txt ("name|dial code|ISO abbreviation" a line,
 * sorted by name), grouped by initial.
 */
public class CountryUtils {
    private static List<List<String[]>> groupedCountries;

    /** Each record is {name, dial code, lower-case name, initial, ISO abbreviation}. */
    public static synchronized List<List<String[]>> getGroupedCountryList(Context context) {
        // Loading happens lazily under the class lock, so two first callers on different threads
        // (a worker started by SearchEngine.prepare and a screen, for example) read the asset only
        // once.
        if (groupedCountries == null) {
            List<List<String[]>> groups = new ArrayList<List<String[]>>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("countries.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\\|");
                    String initial = f[0].substring(0, 1).toUpperCase();
                    // A group opens whenever the initial differs from the last group's, so this
                    // relies on the file's order: an out-of-place line would open a second group
                    // for a letter already seen.
                    if (groups.isEmpty() || !groups.get(groups.size() - 1).get(0)[3].equals(initial)) {
                        groups.add(new ArrayList<String[]>());
                    }
                    groups.get(groups.size() - 1).add(new String[]{f[0], f[1], f[0].toLowerCase(), initial, f[2]});
                }
            } catch (IOException e) {
                // A read failure becomes unchecked and groupedCountries stays null, so the next
                // call tries to load again.
                throw new IllegalStateException(e);
            }
            groupedCountries = groups;
        }
        return groupedCountries;
    }
}
