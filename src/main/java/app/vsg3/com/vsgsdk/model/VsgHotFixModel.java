/*
 * Plain holder of public string fields, all null until assigned; nothing here parses or checks
 * them.
 */
package app.vsg3.com.vsgsdk.model;

public class VsgHotFixModel {
    public String status;
    public String hd;
    public String hdt;
    public String version;
    public String now_version;
    public String renewal_plan_id;
    public String media;
    public String gameid;
    public String uuid;
    public String mac;
}
