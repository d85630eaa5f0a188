package com.solrenia.seach.model;

import common.SearchView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One group of found items in a search screen's list.
 */
public abstract class AbstractSection<T extends Bean> extends Section {
    public static final AtomicLong ids = new AtomicLong();

    public long id;
    public List<T> list;
    public SearchView context;
    public long date;
    public AtomicInteger num;
    // select states: 1 = selected, 2 = partly selected, 3 = not selected
    public int select = 3;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public AbstractSection(SectionParameters sectionParameters) {
        super(sectionParameters);
    }

    /**
     * Full contents are shown to a weekly subscriber or an in-app buyer.
     */
    public boolean hasBuy() {
        return ControllerModel.isSubsWeekly() || ControllerModel.isInAppData();
    }

    public abstract void doUpdate(SectionedRecyclerViewAdapter adapter, int select, boolean hasBuy);
}
