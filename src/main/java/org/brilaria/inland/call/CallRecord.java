/*
 * Mutable holder for one call's contact details, filled by ContactMatcher during a lookup and then
 * handed to CallInfoHolder or checked by CallBlockChecker.
 */
package org.brilaria.inland.call;

import android.graphics.Bitmap;

/**
 * The display name defaults to empty. The other fields stay at their Java defaults until set.
 */
public class CallRecord {
    /**
     * 联系人头像
     */
    public Bitmap avatar;
    /**
     * 通话号码
     */
    public String phoneNumber;
    /**
     * 联系人名称
     */
    public String displayName="";

    /**
     * Set through setKnownContact. In no-contact mode, CallBlockChecker blocks a number exactly
     * when this stays false.
     */
    public boolean isKnownContact;

    /**
     * 通话时间
     */
    public long timestamp;

    /**
     * 联系人 ID
     */
    public String contactId;


    /**
     * startLookup stamps this with the time the record is created, before the contact lookup runs.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setKnownContact(boolean knownContact) {
        isKnownContact = knownContact;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public boolean isKnownContact() {
        return isKnownContact;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Bitmap getAvatar() {
        return avatar;
    }
}
