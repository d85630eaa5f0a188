package common;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

/**
 * The view side of a search screen, as its presenter and sections see it.
 */
public interface SearchView {
    SectionedRecyclerViewAdapter getAdapter();

    Handler getHandler();

    RecyclerView getRecyclerView();

    long getStartTime();

    void updateScanProgress(int currentValue, int max);

    void updateEmptyView(boolean b, int size);

    void setCurrentSelect(int currSelect);

    void setRecoverEnabled(boolean isSelected);

    default String getViewKey() {
        return getClass().getName();
    }
}
