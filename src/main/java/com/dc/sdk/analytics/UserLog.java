/*
 * Plain holder for one user event record, filled through setters and printed by toString; no
 * getters or serialisation are defined here.
 */
package com.dc.sdk.analytics;

public class UserLog {
	private String userId;
	private Integer appId;
	private Integer sdkId;
	private Integer channelId;
	private Integer subChannelId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String deviceId;
	private Integer opType;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public void setOpType(Integer opType) {
		this.opType = opType;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	/**
	 * The output is labelled "DCUserLog". sdkId and subChannelId have no setter in this class, so
	 * they print as null.
	 */
	@Override
	public String toString() {
		return "DCUserLog [userId=" + userId + ", appId=" + appId
				+ ", sdkId=" + sdkId + ", channelId=" + channelId
				+ ", subChannelId=" + subChannelId + ", serverId=" + serverId
				+ ", serverName=" + serverName + ", roleId=" + roleId
				+ ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", deviceId=" + deviceId + ", opType=" + opType + "]";
	}

}
