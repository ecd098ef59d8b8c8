// Stand-in for the channel's union SDK (com.zhangkun.core), a sign-in and billing service that
// is not rebuilt here: the application base class.
package com.zhangkun.core;

import android.app.Application;

public class UnionApplication extends Application {
}
