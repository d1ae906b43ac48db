// Stand-in for an ad SDK type that the SDK piece mediation/f only holds: a type, nothing more.
package com.google.android.gms.ads;

public class i {
}
