package com.elnedex.store.models;

/**
 * A navigation app offered by WeChatChooseNaviAdapter.
 */
public class NaviApp extends AppInfo {
    private int btnstatus;

    public int getBtnstatus() {
        return btnstatus;
    }

    public void setBtnstatus(int btnstatus) {
        this.btnstatus = btnstatus;
    }
}
