/*
 * Hosts three tab screens in one container and switches them from a RadioGroup. Each tab's
 * fragment is made on its first pick, tagged with the tab's view id, and afterwards only hidden or
 * shown. The first switch runs in onCreate for whichever button the layout checks.
 */
package com.xt.wangc.xtnew.views.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.xt.wangc.xtnew.R;
import com.xt.wangc.xtnew.views.fragment.OtherFragment;
import com.xt.wangc.xtnew.views.fragment.PolicyFragment;
import com.xt.wangc.xtnew.views.fragment.ReformFragment;

/**
 * Tabs hide a screen rather than destroy it, so its rows and banner stay.
 */
public class MainActivity extends FragmentActivity {

    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                show(checkedId);
            }
        });
        // If the layout checks no button this passes -1, which falls to the ReformFragment default
        // under the tag -1.
        show(tabs.getCheckedRadioButtonId());
    }

    private void show(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        // The tag lookup is how a fragment added by an earlier call is found again; current only
        // remembers the last one shown.
        Fragment fragment = manager.findFragmentByTag(String.valueOf(tabId));
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment == null) {
            // Any id other than the policy and other tabs gets a ReformFragment.
            fragment = new ReformFragment();
            if (tabId == R.id.tab_policy) {
                fragment = new PolicyFragment();
            } else if (tabId == R.id.tab_other) {
                fragment = new OtherFragment();
            }
            transaction.add(R.id.main_content, fragment, String.valueOf(tabId));
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Set at once even though the commit runs later, so the next switch hides this fragment in
        // its own transaction.
        current = fragment;
    }
}
