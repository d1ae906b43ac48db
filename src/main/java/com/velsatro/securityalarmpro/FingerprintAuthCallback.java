/*
 * Starts fingerprint authentication through FingerprintManager and receives the system's
 * callbacks. Error, failure, help and success each go to handleResult with a message and a success
 * flag. Only a success is passed on, as onResult(true) on a new FingerprintDetectionService.
 */
package com.velsatro.securityalarmpro;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    private Context context;

    public FingerprintAuthCallback(Context context) {
        this.context = context;
    }

    public void startListening(FingerprintManager fm, FingerprintManager.CryptoObject cryptoObject) {
        // A new signal is created on each call.
        CancellationSignal cancellationSignal = new CancellationSignal();

        // Without the USE_FINGERPRINT grant this returns quietly, so no scan starts and no
        // callback arrives.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags are 0, and a null handler makes the framework deliver callbacks on the main
        // looper.
        fm.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void handleResult(String result, Boolean success) {
        Log.d("FingerPrint", "In FIngerPrint");
        // Error, failure and help calls pass false and stop here; the message string is not shown
        // or logged.
        if (success) {
            new FingerprintDetectionService().onResult(success);
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        handleResult("Fingerprint Authentication error\n" + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        // The framework calls this for an unrecognized finger, and the sensor keeps listening for
        // another try.
        handleResult("Fingerprint Authentication failed.", false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        handleResult("Fingerprint Authentication help\n" + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        handleResult("Fingerprint Authentication succeeded.", true);
    }
}
