/*
 * Holds one local notification's title, text, show time and two integer ids as a serializable
 * bean, so it can travel as an Intent extra. Either the full constructor or the empty one plus the
 * setters fills the same five fields.
 */
package com.jalrivo.EliminateCandy5;

import java.io.Serializable;

/**
 * One local notification: passed to NotificationService under SER_KEY; mark is the time in
 * milliseconds after which it is shown.
 */
public class NotificationMessage implements Serializable {
    /**
     * A fixed version number lets Java serialization keep reading messages written by this class
     * after it is recompiled, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String messageTitle;
    private String message;
    private long mark;
    private int id;
    private int keyId;

    public NotificationMessage() {
    }

    public NotificationMessage(String messageTitle, String message, long mark, int id, int keyId) {
        this.messageTitle = messageTitle;
        this.message = message;
        this.mark = mark;
        this.id = id;
        this.keyId = keyId;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getMark() {
        return mark;
    }

    public void setMark(long mark) {
        this.mark = mark;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }
}
