/*
 * The launcher screen. The alarm ring screen brings it forward with CLEAR_TOP|SINGLE_TOP and the
 * cast notification opens it. The ad gate attaches to it while it is in front, until it is destroyed.
 */
package com.selridex.algerie;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import unnamed.AdGateManager;

public class MainActivity extends ComponentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        title.setText(R.string.app_name);
        root.addView(title);
        setContentView(root);
    }

    /** The ad gate shows its consent form, prompts and ads over the screen in front. */
    @Override
    protected void onResume() {
        super.onResume();
        final AdGateManager manager = AdGateManager.instance;
        if (manager != null) {
            manager.setCurrentActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        final AdGateManager manager = AdGateManager.instance;
        if (manager != null && manager.getAttachedActivity() == this) {
            manager.setCurrentActivity(null);
        }
        super.onDestroy();
    }
}
