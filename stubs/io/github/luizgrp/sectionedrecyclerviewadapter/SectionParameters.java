package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * Stand-in for SectionedRecyclerViewAdapter's SectionParameters: the layout of a section's items.
 */
public final class SectionParameters {
    final int itemResourceId;

    private SectionParameters(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        /**
         * Item layout only; the library also takes header and footer layouts.
         */
        public SectionParameters build() {
            return new SectionParameters(itemResourceId);
        }
    }
}
