// Stand-in for the channel's union SDK (com.zhangkun.core): a result callback.
package com.zhangkun.core.interfaces;

public interface UnionCallBack<T> {
    void onSuccess(T response);

    void onFailure(String reason);
}
