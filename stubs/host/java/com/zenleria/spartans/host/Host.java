// Host-side helpers for runs under Robolectric, Android's stand-in here: they do what the
// device and its user would do (install with a certificate, type into a dialog, press a button,
// let the main thread run).
package com.zenleria.spartans.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

public class Host {
    public static final byte[] CERTIFICATE = "spartans development certificate".getBytes(StandardCharsets.UTF_8);

    /** Starts the TA2 server stand-in and gives the app's package its signing certificate. */
    public static void install() throws Exception {
        Ta2Server.start();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(CERTIFICATE)};
    }

    /** Types the account into the channel's sign-in dialog and presses sign in. */
    public static void signIn(String account) {
        runMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runMainLooper();
    }

    /** Presses a button of the latest dialog: its positive one, or else its negative one. */
    public static void press(boolean positive) {
        runMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        runMainLooper();
    }

    public static void runMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while background requests answer; 10 s at most. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            runMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
