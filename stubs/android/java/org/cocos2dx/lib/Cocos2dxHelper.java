// Stand-in for the Cocos2d-x engine's helper, which is not rebuilt here: its native call goes to
// the game's native library (under Robolectric, the shadow in stubs/host).
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static native void nativeNotifyConnectState(int state);
}
