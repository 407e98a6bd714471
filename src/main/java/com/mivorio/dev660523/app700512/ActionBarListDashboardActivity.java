/*
 * Abstract dashboard activity that also handles item clicks in adapter-backed lists.
 */
package com.mivorio.dev660523.app700512;

import android.widget.AdapterView;

public abstract class ActionBarListDashboardActivity extends DashboardActivity implements AdapterView.OnItemClickListener
{
}
