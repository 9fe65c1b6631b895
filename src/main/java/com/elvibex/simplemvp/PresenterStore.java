/*
 * Each store looks up its fragment by tag and takes that fragment's map, so put and get work
 * straight on a map that lives as long as the fragment. A new fragment is committed at once, so a
 * later lookup by the same tag finds it.
 */
package com.elvibex.simplemvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters across configuration changes in a retained, view-less fragment that the
 * fragment manager finds again by its tag.
 */
public class PresenterStore {
    private final Map<String, Presenter> presenters;

    public PresenterStore(FragmentManager fragmentManager, String tag) {
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        StoreFragment store;
        if (existing instanceof StoreFragment) {
            store = (StoreFragment) existing;
        } else {
            store = new StoreFragment();
            fragmentManager.beginTransaction().add(store, tag).commitNowAllowingStateLoss();
        }
        // The map is shared by reference, so clear empties it for every store on the same
        // fragment.
        presenters = store.presenters;
    }

    public boolean hasSavedPresenters() {
        return !presenters.isEmpty();
    }

    public void put(String tag, Presenter presenter) {
        presenters.put(tag, presenter);
    }

    public Presenter get(String tag) {
        return presenters.get(tag);
    }

    public void clear() {
        presenters.clear();
    }

    public static class StoreFragment extends Fragment {
        final Map<String, Presenter> presenters = new HashMap<>();

        @Override
        @SuppressWarnings("deprecation")
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance keeps this fragment, and so the presenter map, alive across
            // the activity's recreation.
            setRetainInstance(true);
        }
    }
}
