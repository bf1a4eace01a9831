/*
 * Mutable bean describing a role: its ids, name, server, level and two time strings, plus an int
 * data type. Every field starts with a non-null default ("0", an empty string or 0), so a getter
 * returns null only after a setter was given null.
 */
package app.vsg3.com.vsgsdk.model;

public class VsgAchievementModel {
    private String roleId = "0";
    private String roleName = "";
    private String serverID = "0";
    private String serverName = "0";
    private int level = 0;
    private String openUID = "";
    /**
     * The creation and level-change times are kept as strings that default to "0", like the ids;
     * nothing here parses or checks them.
     */
    private String roleCTime = "0";
    private String roleLevelMTime = "0";
    /**
     * Only stored and returned here; no values are interpreted.
     */
    private int dataType = 0;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getOpenUID() {
        return openUID;
    }

    public void setOpenUID(String openUID) {
        this.openUID = openUID;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
