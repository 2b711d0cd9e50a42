/*
 * Base for entry points that start a search: on top of EntryPoint's region it holds an immutable
 * date filter and diner count, set once in the constructor.
 */
package com.fentabex.redo.deeplinking;

import com.fentabex.redo.model.RegionWithCountry;

public abstract class SearchableEntryPoint extends EntryPoint {
    private final DateFilter dateFilter;
    private final int diners;

    public SearchableEntryPoint(RegionWithCountry country, DateFilter dateFilter, int diners) {
        super(country);
        this.dateFilter = dateFilter;
        this.diners = diners;
    }

    public DateFilter getDateFilter() {
        return dateFilter;
    }

    public int getDiners() {
        return diners;
    }
}
