/*
 * Holds the role details the game submits; UDAgent copies each field into an analytics event.
 */
package com.ly.sdk;

/**
 * The game's role, as the game hands it to the SDK. dataType 2 is a new role, 4 a level-up.
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Kept as text here, while StatisticsTools.onGameUpgradeRole takes the level as an int.
     */
    private String roleLevel;
    /**
     * An int, unlike the text role id; UDAgent reports it as a number under server_id.
     */
    private int serverID;
    private String serverName;
    /**
     * Text, reported unchanged under vip.
     */
    private String vip;

    public int getDataType() {
        return dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
