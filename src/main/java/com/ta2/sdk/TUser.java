/*
 * Plain holder of one user's state: the id and token the TA2 sign-in returns, the channel's own id
 * and token, and the server and role the game last reported through submitData. Each member only
 * stores or returns a field, with no checks, so null strings and any int values are kept as given.
 */
package com.ta2.sdk;

/**
 * The signed-in user as the TA2 server issued it, and the role the game last reported.
 */
class TUser {
    private String userId;
    private String token;
    private String channelUserId;
    private String channelToken;
    /**
     * An int, though submitData takes the server id as a string; in SdkTest the report's "7" reads
     * back here as 7.
     */
    private int serverId;
    private String serverName;
    /**
     * Set from the TGameRole of a report: SdkTest's EnterServer role 1001, named Leonidas, reads
     * back here.
     */
    private int roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private int freeToken;
    private String guildName;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getChannelUserId() {
        return channelUserId;
    }
    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }
    public String getChannelToken() {
        return channelToken;
    }
    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }
    public int getServerId() {
        return serverId;
    }
    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
    public String getServerName() {
        return serverName;
    }
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public int getRoleId() {
        return roleId;
    }
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }
    public void setFreeToken(int freeToken) {
        this.freeToken = freeToken;
    }
    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }
}
