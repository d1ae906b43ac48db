// Stand-in for the ad SDK's marker annotation on its classes.
package com.google.android.gms.internal;

public @interface DB {
}
