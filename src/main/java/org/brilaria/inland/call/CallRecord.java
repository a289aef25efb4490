package org.brilaria.inland.call;

import android.graphics.Bitmap;

/**
 * The tag defaults to empty. The other fields stay at their Java defaults until set.
 */
public class CallRecord {
    /**
     * 联系人头像
     */
    public Bitmap avatar;
    /**
     * 联系人名称
     */
    public String contactName;
    /**
     * 标签
     */
    public String tag="";

    /**
     * Set by the contact fill and read when deciding whether to block.
     */
    public boolean isBlocked;

    /**
     * 通话时间
     */
    public long timestamp;

    /**
     * 通话号码
     */
    public String number;


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public String getContactName() {
        return contactName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public String getTag() {
        return tag;
    }

    public Bitmap getAvatar() {
        return avatar;
    }
}
