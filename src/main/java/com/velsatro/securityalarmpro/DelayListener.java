/*
 * Callback that receives the delay in seconds chosen in the dialog.
 */
package com.velsatro.securityalarmpro;

public interface DelayListener {
    void onDelaySelected(int seconds);
}
