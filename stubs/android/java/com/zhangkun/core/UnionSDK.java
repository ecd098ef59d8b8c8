// Stand-in for the channel's union SDK (com.zhangkun.core), a sign-in and billing service that
// is not rebuilt here. Sign-in is a plain dialog with an account field; billing answers unpaid
// unless a test sets it to paid; exit is a plain continue/exit dialog.
package com.zhangkun.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zhangkun.core.common.bean.PayInfo;
import com.zhangkun.core.common.bean.UnionUserInfo;
import com.zhangkun.core.interfaces.ExitCallBack;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.login.LoginResponse;

import java.util.UUID;

public class UnionSDK {
    private static final UnionSDK instance = new UnionSDK();

    private UnionCallBack logoutCallBack;
    private UnionUserInfo loginUser;
    private boolean paid;

    public static UnionSDK getInstance() {
        return instance;
    }

    /**
     * For tests only: whether billing answers paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, UnionCallBack callBack) {
        callBack.onSuccess(null);
    }

    public void setLogoutCallBack(UnionCallBack callBack) {
        logoutCallBack = callBack;
    }

    public void login(Activity activity, final UnionCallBack<LoginResponse> callBack) {
        final EditText account = new EditText(activity);
        account.setHint("Account");
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            callBack.onFailure("Account is empty");
                        } else {
                            callBack.onSuccess(new LoginResponse(name, UUID.randomUUID().toString()));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailure("Sign-in cancelled");
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onLoginRsp(Activity activity, UnionUserInfo userInfo) {
        loginUser = userInfo;
    }

    public void logout(Activity activity) {
        UnionUserInfo user = loginUser;
        loginUser = null;
        if (logoutCallBack != null) {
            logoutCallBack.onSuccess(user);
        }
    }

    public void pay(Activity activity, PayInfo payInfo, UnionCallBack callBack) {
        if (paid) {
            callBack.onSuccess(payInfo.getOut_trade_no());
        } else {
            callBack.onFailure("Order " + payInfo.getOut_trade_no() + " of " + payInfo.getTotal_charge() + " is unpaid");
        }
    }

    public void exit(Activity activity, final ExitCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onExitGame();
                    }
                })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onContinueGame();
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
