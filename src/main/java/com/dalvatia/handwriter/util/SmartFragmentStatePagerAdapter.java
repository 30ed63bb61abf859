/*
 * Pager adapter base that keeps a live map from page position to the fragment the pager currently
 * holds there. Entries are added when a page is instantiated and dropped when it is destroyed, so
 * getRegisteredFragment returns the current fragment or null for pages that are not in memory.
 * Subclasses still supply the pages and count.
 */
package com.dalvatia.handwriter.util;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    // Sparse array to keep track of registered fragments in memory
    private final SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

    protected SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        // This behavior leaves only the visible page in the resumed state; the pages next to it
        // stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT );
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // A later instantiation at the same position overwrites the earlier entry.
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing before the superclass call means no lookup can return a fragment that is being
        // torn down.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return mRegisteredFragments.get(position);
    }
}
