package com.velsatro.securityalarmpro;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are appended in pairs, so one index addresses both; positions outside 0 to
 * getCount()-1 throw IndexOutOfBoundsException.
 */
public class FragmentTabAdapter extends android.support.v4.app.D {
    private final List<android.support.v4.app.l> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTabAdapter(android.support.v4.app.s fm) {
        super(fm);
    }

    public void addFragment(android.support.v4.app.l fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public android.support.v4.app.l getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
