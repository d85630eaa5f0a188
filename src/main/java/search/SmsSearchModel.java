/*
 * Scans the SMS provider on a background thread and groups its messages by address into sections
 * for a sectioned list. The scan thread fills two maps, sections by address and message lists by
 * section id, and reaches the screen only through its Handler. It posts a progress update for each
 * row, sends a what == 1 message carrying the address the first time that address appears, and
 * makes a final post that completes progress and refreshes the empty state. That address comes
 * back through handleResult, which adds the section on the main thread.
 */
package search;

import android.database.Cursor;
import android.os.Handler;
import android.provider.Telephony;

import com.solrenia.seach.App;
import com.solrenia.seach.model.AbstractSection;
import com.solrenia.seach.model.Bean;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.model.SMSection;

import common.SearchView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads the device's SMS, newest first, into one section per address. A section lists the
 * conversation's newest message; all of its messages are kept here by section id.
 */
public class SmsSearchModel extends SearchModel {
    /**
     * The column order fixes the cursor indexes read in scan: 0 id, 1 date, 2 address, 3 person, 4
     * type and 5 body.
     */
    private static final String[] PROJECTION = {
            Telephony.Sms._ID, Telephony.Sms.DATE, Telephony.Sms.ADDRESS,
            Telephony.Sms.PERSON, Telephony.Sms.TYPE, Telephony.Sms.BODY};

    public String keyword;
    // A synchronized HashMap, as a draft's address may be null.
    private final Map<String, SMSection> sectionsByAddress = Collections.synchronizedMap(new HashMap<>());
    /**
     * Each list is copy-on-write because the scan thread appends to it while the screen may read
     * it through getSectionBeans.
     */
    private final Map<Long, List<Bean>> messagesBySection = new ConcurrentHashMap<>();

    public SmsSearchModel(SearchView view) {
        super(view);
    }

    @Override
    public void initialize() {
        // initialize returns at once; the query and all filling of the maps run on this named
        // thread, not on the caller's.
        new Thread(this::scan, "sms-scan").start();
    }

    private void scan() {
        Handler handler = view.getHandler();
        int total = 0;
        // Rows come newest first, so the first row seen for an address is its newest message,
        // which becomes the section's listed message and date.
        try (Cursor cursor = App.getContext().getContentResolver()
                .query(Telephony.Sms.CONTENT_URI, PROJECTION, null, null, Telephony.Sms.DATE + " DESC")) {
            // A null cursor counts as zero rows: the loop never runs and the finally block still
            // reports an empty result.
            total = cursor == null ? 0 : cursor.getCount();
            int done = 0;
            while (cursor != null && cursor.moveToNext()) {
                SMSBean bean = new SMSBean(cursor.getInt(0), cursor.getLong(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(5));
                String address = bean.getAddress();
                SMSection section = sectionsByAddress.get(address);
                boolean isNew = section == null;
                // Only the first row for an address builds a section, seeded with that row as its
                // one listed message.
                if (isNew) {
                    List<SMSBean> newest = new ArrayList<>();
                    newest.add(bean);
                    section = new SMSection(view, address, bean.date, newest);
                    // The message list is registered before the section is published by address,
                    // so any code that finds the section also finds its list.
                    messagesBySection.put(section.id, new CopyOnWriteArrayList<>());
                    sectionsByAddress.put(address, section);
                }
                // Every row is appended, the one that created the section included, so the list
                // holds the whole conversation newest first.
                messagesBySection.get(section.id).add(bean);
                section.num.incrementAndGet();
                itemCount++;
                // Copied into effectively final locals for the lambda; with 40 rows the posts
                // report 1/40, 2/40 and so on up to 40/40.
                int progress = ++done;
                int max = total;
                handler.post(() -> view.updateScanProgress(progress, max));
                if (isNew) {
                    // Sent after the section and its list exist, so handleResult finds them by
                    // this address.
                    handler.obtainMessage(1, address).sendToTarget();
                }
            }
        } finally {
            // The finally post also runs after an exception and reports progress as complete with
            // the found count; with no rows that is (0, 0) and an empty view.
            int max = total;
            handler.post(() -> {
                view.updateScanProgress(max, max);
                view.updateEmptyView(itemCount == 0, itemCount);
                view.getAdapter().notifyDataSetChanged();
            });
        }
    }

    /**
     * Results arrive one section at a time through handleResult, so there is nothing to add here.
     */
    @Override
    public void bindAdapter(SectionedRecyclerViewAdapter adapter) {
    }

    @Override
    public void handleResult(SectionedRecyclerViewAdapter adapter, String address) {
        // Each address sends its message once, on its first row, so each section is added once.
        adapter.addSection(sectionsByAddress.get(address));
        adapter.notifyDataSetChanged();
    }

    /**
     * Every message of the section's conversation, newest first.
     */
    public List<Bean> getSectionBeans(AbstractSection section) {
        // Gives null for a section this model did not create.
        return messagesBySection.get(section.id);
    }

    public SMSection getSection(long sectionId) {
        // Iterating a view of a synchronized map needs the lock on the map itself, or the scan
        // thread's puts could interleave with the loop; the search is linear in the number of
        // addresses.
        synchronized (sectionsByAddress) {
            for (SMSection section : sectionsByAddress.values()) {
                if (section.id == sectionId) {
                    return section;
                }
            }
        }
        return null;
    }
}
