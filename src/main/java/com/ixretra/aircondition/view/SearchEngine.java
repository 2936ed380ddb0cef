package com.ixretra.aircondition.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the country table off the main thread and matches queries against it.
 */
public class SearchEngine {

    /** Loads the table on a worker thread, then runs onReady there. */
    public static void prepare(final Context context, final Runnable onReady) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CountryUtils.getGroupedCountryList(context.getApplicationContext());
                onReady.run();
            }
        }).start();
    }

    /**
     * The groups with only the countries whose name contains the lower-case query or whose dial
     * code starts with it (a leading "+" ignored); groups left empty are dropped.
     */
    static List<List<String[]>> match(List<List<String[]>> groups, String query) {
        String code = query.startsWith("+") ? query.substring(1) : query;
        List<List<String[]>> result = new ArrayList<List<String[]>>();
        for (List<String[]> group : groups) {
            List<String[]> found = new ArrayList<String[]>();
            for (String[] country : group) {
                if (country[2].contains(query) || country[1].startsWith(code)) {
                    found.add(country);
                }
            }
            if (!found.isEmpty()) {
                result.add(found);
            }
        }
        return result;
    }
}
