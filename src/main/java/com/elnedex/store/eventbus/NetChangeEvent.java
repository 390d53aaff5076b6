/*
 * Event object carrying a single boolean flag, isConnect, exposed through a getter and setter.
 */
package com.elnedex.store.eventbus;

public class NetChangeEvent {
    boolean isConnect;

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}
