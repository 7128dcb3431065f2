/*
 * Holds a stop record's numeric type, time text and message, set once in the constructor and read
 * back only through getters.
 */
package com.galrobex.match.dbhelper;

public class StopInfo {

    private long type;
    private String time;
    private String message;

    public StopInfo(long type, String time, String message) {
        this.type = type;
        this.time = time;
        this.message = message;
    }

    public long getType() {
        return type;
    }
    public String getTime() { return time; }
    public String getMessage() { return message; }
}
