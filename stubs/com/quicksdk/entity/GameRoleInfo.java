// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel, roleCreateTime, partyId,
            partyName, gameRolePower, gameBalance, gameRoleGender, partyRoleId, partyRoleName, professionId, profession,
            friendlist;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public void setGameUserLevel(String v) { gameUserLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setPartyId(String v) { partyId = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setGameRolePower(String v) { gameRolePower = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setGameRoleGender(String v) { gameRoleGender = v; }
    public void setPartyRoleId(String v) { partyRoleId = v; }
    public void setPartyRoleName(String v) { partyRoleName = v; }
    public void setProfessionId(String v) { professionId = v; }
    public void setProfession(String v) { profession = v; }
    public void setFriendlist(String v) { friendlist = v; }

    /** What the stand-in prints and shows for the role it is given. */
    @Override
    public String toString() {
        return "serverID:" + serverID + "\nserverName:" + serverName + "\ngameRoleName:" + gameRoleName
                + "\ngameRoleID:" + gameRoleID + "\ngameUserLevel:" + gameUserLevel + "\nvipLevel:" + vipLevel
                + "\nroleCreateTime:" + roleCreateTime + "\npartyId:" + partyId + "\npartyName:" + partyName
                + "\ngameRolePower:" + gameRolePower + "\ngameBalance:" + gameBalance + "\ngameRoleGender:" + gameRoleGender
                + "\npartyRoleId:" + partyRoleId + "\npartyRoleName:" + partyRoleName + "\nprofessionId:" + professionId
                + "\nprofession:" + profession + "\nfriendlist:" + friendlist;
    }
}
