// Stand-in for the channel's union SDK (com.zhangkun.core): the channel's sign-in answer.
package com.zhangkun.core.server.login;

public class LoginResponse {
    private final String unionUserAccount;
    private final String authorizeCode;

    public LoginResponse(String unionUserAccount, String authorizeCode) {
        this.unionUserAccount = unionUserAccount;
        this.authorizeCode = authorizeCode;
    }

    public String getUnionUserAccount() {
        return unionUserAccount;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }
}
