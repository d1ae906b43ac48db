/*
 * Plain holder for mediation ad state: two views, an object of type i, three flags and a Bundle of
 * extras, with empty view hooks and g() that subclasses may override. The boolean setters cross
 * over: a(boolean) writes field b, which c() reads back, and b(boolean) writes field a, which d()
 * reads back.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.DB;

@DB
public class f {
    protected View d;
    private View e;
    private com.google.android.gms.ads.i f_3;
    private boolean g;
    protected boolean a = false;
    protected boolean b = false;
    /**
     * Created once per instance and returned by b() itself, so callers add extras to this one
     * shared Bundle.
     */
    protected Bundle c = new Bundle();

    public View a() {
        return this.d;
    }

    public void a(View view) {
    }

    public final void a(com.google.android.gms.ads.i value) {
        this.f_3 = value;
    }

    public final void a(boolean value) {
        this.b = value;
    }

    public final Bundle b() {
        return this.c;
    }

    public void b(View view) {
    }

    public final void b(boolean value) {
        this.a = value;
    }

    public void c(View view) {
    }

    public final boolean c() {
        return this.b;
    }

    public final boolean d() {
        return this.a;
    }

    public final com.google.android.gms.ads.i e() {
        return this.f_3;
    }

    public boolean f() {
        return this.g;
    }

    public void g() {
    }

    public final View h() {
        return this.e;
    }
}
