package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Base of every screen. onCreate sets the screen's layout through setContentLayout; the screen
 * then calls initialiseActivity for its title, its toolbar (hasToolbar) and, where the layout has
 * a drawer_layout, the navigation drawer (isDrawerEnabled) that lists getActivityClasses.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * The ad check: ads stay on unless the named ad-free product was bought. No store is part of
     * this build, so no product counts as bought.
     */
    static class LicenseChecker {
        boolean check(Activity activity, String productId) {
            return true;
        }
    }

    DrawerToggle drawerToggle;

    protected void setContentLayout() {
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected boolean isDrawerEnabled() {
        return true;
    }

    protected boolean shouldShowAds() {
        return true;
    }

    /** The screens in the drawer, as class names relative to the package. */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected void initialiseActivity() {
        Toolbar toolbar = null;
        if (hasToolbar()) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        setTitle(getActivityTitle());

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout == null) {
            return;
        }
        if (getSupportActionBar() != null) {
            // Shows the navigation button: the drawer's, or the up arrow where the drawer is off.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar);
        // Without the drawer, ToolbarNavigationClickListener handles the up arrow of a toolbar.
        drawerToggle.setDrawerIndicatorEnabled(isDrawerEnabled());
        drawerToggle.setToolbarNavigationClickListener(new ToolbarNavigationClickListener(this));
        drawerLayout.addDrawerListener(drawerToggle);
        if (isDrawerEnabled()) {
            final String[] classes = getActivityClasses();
            String[] labels = new String[classes.length];
            for (int i = 0; i < classes.length; i++) {
                labels[i] = activityLabel(classes[i]);
            }
            ListView drawerList = findViewById(R.id.drawer_list);
            drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    drawerLayout.closeDrawers();
                    Intent intent = new Intent().setClassName(MivorioActivity.this, getPackageName() + "." + classes[position]);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AccessChecker.launch(MivorioActivity.this, intent);
                }
            });
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        drawerToggle.syncState();
    }

    /** The screen's label from the manifest, or its class name when it has none. */
    private String activityLabel(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            ComponentName component = new ComponentName(getPackageName(), getPackageName() + "." + className);
            return packageManager.getActivityInfo(component, 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return className;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return ActivityHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
