// Stand-in for an ad SDK type that the SDK piece mediation/m returns: a type, nothing more.
package com.google.android.gms.internal;

public class Eu {
}
