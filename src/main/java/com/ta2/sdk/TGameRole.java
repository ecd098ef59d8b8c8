/*
 * Mutable value object for the player's current game role, which TBridge.submitData reads field by
 * field into the JSON it reports to the channel. The constructors take growing prefixes of one
 * argument list, so party name, creation time and level-up time can be left out; omitted ints stay
 * 0 and omitted strings stay null. Setters fill in or update fields after construction.
 */
package com.ta2.sdk;

@SuppressWarnings("unused")
public class TGameRole {

    /**
     * Every numeric field, including the two times, is an int, so only values within the int range
     * fit; a time in seconds since the epoch fits, one in milliseconds does not.
     */
    private int roleId;
    private int roleLevel;
    private int roleFreeToken;
    private int roleVipLevel;
    /**
     * Null until set; submitData then sends no role_name key, because JSONObject.put drops null
     * values.
     */
    private String roleName;
    private String rolePartyName;
    private int roleCreateTime;
    private int roleLevelUpTime;

    /**
     * Leaves every field at its default; set the fields before passing the role to submitData.
     */
    public TGameRole() {
    }
    public TGameRole(int roleId, int roleLevel, int roleFreeToken, int roleVipLevel, String roleName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleFreeToken = roleFreeToken;
        this.roleVipLevel = roleVipLevel;
        this.roleName = roleName;
    }
    public TGameRole(int roleId, int roleLevel, int roleFreeToken, int roleVipLevel, String roleName, String rolePartyName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleFreeToken = roleFreeToken;
        this.roleVipLevel = roleVipLevel;
        this.roleName = roleName;
        this.rolePartyName = rolePartyName;
    }
    public TGameRole(int roleId, int roleLevel, int roleFreeToken, int roleVipLevel, String roleName, String rolePartyName, int roleCreateTime) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleFreeToken = roleFreeToken;
        this.roleVipLevel = roleVipLevel;
        this.roleName = roleName;
        this.rolePartyName = rolePartyName;
        this.roleCreateTime = roleCreateTime;
    }
    /**
     * The only constructor that sets every field.
     */
    public TGameRole(int roleId, int roleLevel, int roleFreeToken, int roleVipLevel, String roleName, String rolePartyName, int roleCreateTime, int roleLevelUpTime) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleFreeToken = roleFreeToken;
        this.roleVipLevel = roleVipLevel;
        this.roleName = roleName;
        this.rolePartyName = rolePartyName;
        this.roleCreateTime = roleCreateTime;
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getRoleId() {
        return roleId;
    }
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
    public int getRoleLevel() {
        return roleLevel;
    }
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
    public int getRoleFreeToken() {
        return roleFreeToken;
    }
    public void setRoleFreeToken(int roleFreeToken) {
        this.roleFreeToken = roleFreeToken;
    }
    public int getRoleVipLevel() {
        return roleVipLevel;
    }
    public void setRoleVipLevel(int roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
    public String getRolePartyName() {
        return rolePartyName;
    }
    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }
    public int getRoleCreateTime() {
        return roleCreateTime;
    }
    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }
    public int getRoleLevelUpTime() {
        return roleLevelUpTime;
    }
    public void setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

}
