package com.dc.sdk;

/**
 * A server-sent tip text, keyed by its code (e.g. "DYXXZF") in DCSDK.getTipTemplateMap().
 */
public class TipTemplate {
    private String tipMessage;

    public TipTemplate(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    public String getTipMessage() { return tipMessage; }
}
