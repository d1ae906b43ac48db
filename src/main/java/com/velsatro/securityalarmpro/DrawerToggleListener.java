/*
 * Click handler that closes the start-edge navigation drawer when it is open. It does nothing when
 * the drawer is closed, so it never opens the drawer.
 */
package com.velsatro.securityalarmpro;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

class DrawerToggleListener implements View.OnClickListener {
    final StartActivity activity;

    DrawerToggleListener(StartActivity startActivity) {
        activity = startActivity;
    }

    @Override
    public void onClick(View view) {
        // Looks up the drawer on every click instead of keeping a reference to it.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // closes the start drawer when it is open
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
