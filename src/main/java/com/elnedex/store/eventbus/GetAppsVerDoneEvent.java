/*
 * Event object carrying one boolean flag, isGet, read and written through its accessors.
 */
package com.elnedex.store.eventbus;

public class GetAppsVerDoneEvent {
    boolean isGet;

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }
}
