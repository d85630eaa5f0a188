package com.solrenia.seach.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A found item that can be selected for recovery.
 */
public abstract class Bean extends BaseNode {
    public static final AtomicLong ids = new AtomicLong();

    public long date;
    // select states: 1 = selected, 2 = partly selected, 3 = not selected
    public int select = 3;

    public abstract long getId();

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
