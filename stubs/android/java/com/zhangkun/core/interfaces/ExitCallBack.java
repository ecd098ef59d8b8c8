// Stand-in for the channel's union SDK (com.zhangkun.core): the exit dialog's callback.
package com.zhangkun.core.interfaces;

public interface ExitCallBack {
    void onContinueGame();

    void onExitGame();
}
