package search;

import common.SearchView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * A search screen's presenter: scans, then hands each result to the screen's list.
 */
public abstract class SearchModel {
    // Items found so far.
    public int itemCount;
    public int currentSelect;
    public final SearchView view;

    public SearchModel(SearchView view) {
        this.view = view;
    }

    /**
     * Starts the scan.
     */
    public abstract void initialize();

    public abstract void bindAdapter(SectionedRecyclerViewAdapter adapter);

    /**
     * Adds the result named by key, posted by the scan as a what == 1 message, to the list.
     */
    public abstract void handleResult(SectionedRecyclerViewAdapter adapter, String key);
}
