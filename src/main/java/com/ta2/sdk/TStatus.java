/*
 * Holds package-level constants as static fields and has no behavior. They include Chinese text
 * strings, one for each interface call such as init, login, pay or data submission. There are also
 * result codes, numbered data-submission types, a log tag and the JSON key names for role, server
 * and order fields.
 */
package com.ta2.sdk;

class TStatus {
    /**
     * These are readable Chinese messages, each confirming a successful call to one interface; the
     * last five name the specific data-submission kinds.
     */
    static final String Calling_Destroy = "成功调用了销毁接口";
    static final String Calling_Exit = "成功调用了退出接口";
    static final String Calling_HideFloatView = "成功调用了隐藏悬浮窗接口";
    static final String Calling_Init = "成功调用了初始化接口";
    static final String Calling_Login = "成功调用了登录接口";
    static final String Calling_Logout = "成功调用了注销接口";
    static final String Calling_Pay = "成功调用了支付接口";
    static final String Calling_ShowFloatView = "成功调用了显示悬浮窗接口";
    static final String Calling_SubmitData = "成功调用了数据上报接口";
    static final String Calling_SubmitDataCC = "成功调用了创建角色数据上报接口";
    static final String Calling_SubmitDataEG = "成功调用了退出游戏数据上报接口";
    static final String Calling_SubmitDataES = "成功调用了进入服务器数据上报接口";
    static final String Calling_SubmitDataLU = "成功调用了角色升级数据上报接口";
    static final String Calling_SubmitDataRC = "成功调用了角色更名数据上报接口";
    static final String Calling_SwitchUser = "成功调用了切换用户接口";
    /**
     * The result codes are Error -1, Success 0 and Failed 1. These match the Status_Error,
     * Status_Success and Status_Failed values in TUnity3DStub.U3D.
     */
    static final int Error = -1;
    static final int Failed = 1;
    /**
     * The data-submission kinds are numbered from 0 (enter server) to 5 (other style), so each
     * kind has its own number.
     */
    static final int SubmitDataType_CharacterLevelUp = 2;
    static final int SubmitDataType_CreateCharacter = 1;
    static final int SubmitDataType_EnterServer = 0;
    static final int SubmitDataType_ExitGame = 4;
    static final int SubmitDataType_OtherStyle = 5;
    static final int SubmitDataType_RenameCharacter = 3;
    static final int Success = 0;
    /**
     * Tag string for debug log output.
     */
    static final String TAG = "tsdk_client_debug_log";
    /**
     * These are the lowercase snake_case keys for the order, product, role, server and VIP fields
     * in JSON payloads.
     */
    static final String tagJson_CPExtData = "cp_ext_data";
    static final String tagJson_CPOrderId = "cp_order_id";
    static final String tagJson_FreeToken = "free_token";
    static final String tagJson_PartyName = "party_name";
    static final String tagJson_ProductId = "product_id";
    static final String tagJson_ProductNum = "product_num";
    static final String tagJson_RoleCreateTime = "role_create_time";
    static final String tagJson_RoleId = "role_id";
    static final String tagJson_RoleLevel = "role_level";
    static final String tagJson_RoleLevelUpTime = "role_levelup_time";
    static final String tagJson_RoleName = "role_name";
    static final String tagJson_ServerId = "server_id";
    static final String tagJson_ServerName = "server_name";
    static final String tagJson_VipLevel = "vip_level";

    /**
     * The constructor is package-private and empty; all members are static.
     */
    TStatus() {
    }
}
