package com.dc.sdk;

/**
 * A login/logout record for the channel: the game's session id (si) and the user's behaviour
 * type (bt).
 */
public class CollectionLoginoutBean {
    private String si;
    private String bt;

    public CollectionLoginoutBean(String si, String bt) {
        this.si = si;
        this.bt = bt;
    }

    public String getSi() {
        return si;
    }

    public String getBt() {
        return bt;
    }
}
