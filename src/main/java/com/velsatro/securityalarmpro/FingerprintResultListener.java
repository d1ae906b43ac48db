/*
 * Callback told whether a fingerprint unlocked the alarm.
 */
package com.velsatro.securityalarmpro;

public interface FingerprintResultListener {
    void onResult(boolean unlocked);
}
