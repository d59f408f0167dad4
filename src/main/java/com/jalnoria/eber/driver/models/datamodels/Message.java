package com.jalnoria.eber.driver.models.datamodels;

/**
 * One chat message read from the Realtime Database; its properties are "is_read", "type" and
 * "message".
 */
public class Message {
    private boolean is_read;
    private int type;
    private String message;

    /**
     * Firebase needs this public no-argument constructor to build the object before calling the
     * setters.
     */
    public Message() {
    }

    /**
     * Firebase drops the "is" of a boolean getter, so this getter and its setter map to the
     * "is_read" property.
     */
    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
