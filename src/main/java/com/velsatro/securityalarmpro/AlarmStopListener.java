package com.velsatro.securityalarmpro;

/**
 * Implemented by AlarmService, whose stopAlarm halts playback and marks the alarm stopped.
 */
public interface AlarmStopListener {

    void stopAlarm(boolean stopService);
}
