package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SectionedRecyclerViewAdapter: one list made of the sections' items in the order
 * the sections were added. The view type of an item is its section's index.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
    }

    public SectionAdapter getAdapterForSection(Section section) {
        return new SectionAdapter(this, section);
    }

    /**
     * Counts only earlier sections' items; the library also counts headers and footers and skips
     * hidden sections.
     */
    int getSectionOffset(Section section) {
        int offset = 0;
        for (Section s : sections) {
            if (s == section) {
                return offset;
            }
            offset += s.getContentItemsTotal();
        }
        throw new IllegalArgumentException("Section not in this adapter");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getContentItemsTotal();
        }
        return count;
    }

    /**
     * The view type is just the section index, whereas the library reserves several view types per
     * section.
     */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int total = sections.get(i).getContentItemsTotal();
            if (position < total) {
                return i;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(section.itemResourceId, parent, false);
        return section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Section section = sections.get(getItemViewType(position));
        section.onBindItemViewHolder(holder, position - getSectionOffset(section));
    }
}
