/*
 * Interface for objects that can hand out their video controller, typed Eu.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.Eu;

public interface m {
    Eu getVideoController();
}
