/*
 * Payload for the online-record request: the game ID and the user's UID.
 */
package app.vsg3.com.vsgsdk.bean;

public class VsgOnLine {
    public String game_id;
    public String uid;
}
