package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for SectionedRecyclerViewAdapter's SectionAdapter: notifies changes by position within
 * one section.
 */
public class SectionAdapter {
    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    public void notifyItemChanged(int itemPosition) {
        adapter.notifyItemChanged(adapter.getSectionOffset(section) + itemPosition);
    }
}
