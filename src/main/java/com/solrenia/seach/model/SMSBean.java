/*
 * Models one SMS message, or a date header row, for a multi-type list. The full constructor maps
 * the Telephony message type to a received or sent row, and the date-only constructor builds a
 * header. The getters that take hasBuy return address and body through AdsUtils.maskText,
 * depending on whether access has been bought.
 */
package com.solrenia.seach.model;

import android.provider.Telephony;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.solrenia.seach.util.AdsUtils;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SMSBean extends Bean implements MultiItemEntity {

    public final static int RECEIVE = 0x1;
    public final static int SEND = 0x2;
    public final static int TIME = 0x3;
    /**
     * Taken from the shared Bean.ids counter, so each bean created in this process gets a distinct
     * id.
     */
    private long id = Bean.ids.incrementAndGet();
    private int messageId;
    private int type;
    private String person;
    private String address;
    private String body;
    private int itemType;


    public SMSBean(int messageId, long date, String address, String person, int type, String body) {
        this.messageId = messageId;
        this.date = date;
        this.address = address;
        this.person = person;
        this.type = type;
        this.body = body;
        // Only MESSAGE_TYPE_INBOX becomes RECEIVE; every other type, including sent, draft and
        // outbox, is shown as SEND.
        switch (type) {
            case Telephony.Sms.MESSAGE_TYPE_INBOX:
                itemType = RECEIVE;
                break;
            default:
                itemType = SEND;
        }
    }

    /**
     * Header row: only the date and the TIME item type are set, so address, body and person stay
     * null.
     */
    public SMSBean(long date) {
        this.date = date;
        this.itemType = TIME;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress(boolean hasBuy) {
        return AdsUtils.maskText(address, hasBuy,3);
    }

    public String getBody() {
        return body;
    }

    public String getBody(boolean hasBuy) {
        return AdsUtils.maskText(body, hasBuy,2);
    }

    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        // A null child list marks this node as a leaf.
        return null;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getPerson() {
        return person;
    }

    public int getType() {
        return type;
    }
}
