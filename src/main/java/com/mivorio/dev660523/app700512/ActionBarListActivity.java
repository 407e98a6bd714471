/*
 * Abstract base for activities that also handle item clicks in adapter-backed lists.
 */
package com.mivorio.dev660523.app700512;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements
        AdapterView.OnItemClickListener
{
}
