/*
 * Preference fragment whose onCreatePreferences loads no resource and adds no preferences.
 */
package com.mivorio.dev660523.app700512;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat
{
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
    }
}
