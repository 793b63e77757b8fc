/*
 * Holds a guid string and a long timestamp with plain accessors; the guid starts null and the
 * timestamp 0 until set.
 */
package com.ralvotor.whitelabel.entity;

public class UserActivities {

    private String guid;
    private long timestamp;

    public String getGuid() {
        return guid;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setTimeStamp(long timeStamp) {
        this.timestamp = timeStamp;
    }
}
