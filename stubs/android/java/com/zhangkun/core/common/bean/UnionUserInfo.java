// Stand-in for the channel's union SDK (com.zhangkun.core): the signed-in user it is handed.
package com.zhangkun.core.common.bean;

public class UnionUserInfo {
    private String access_token;
    private String union_user_id;
    private String union_user_account;
    private boolean vip;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUnion_user_id(String union_user_id) {
        this.union_user_id = union_user_id;
    }

    public void setUnion_user_account(String union_user_account) {
        this.union_user_account = union_user_account;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
