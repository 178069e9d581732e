/*
 * The launcher screen. The alarm ring screen brings it forward with CLEAR_TOP|SINGLE_TOP and the
 * cast notification opens it. The ad gate attaches to it while it is in front, until it is destroyed.
 * Below the title it shows the compose blocks: the what's-new banner until it is closed, the
 * recently-listened titles while their panel is open, and the rate prompt while the gate's second
 * prompt is due; answering it marks the prompt answered (10003).
 */
package com.selridex.algerie;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import unnamed.AdGateManager;
import unnamed.BannerScope;
import unnamed.ComposeBlock;
import unnamed.Composer;
import unnamed.Constraints;
import unnamed.MutableFlow;
import unnamed.NouveauteContent;
import unnamed.PaddingValues;
import unnamed.PanelState;
import unnamed.ProvidedValue;
import unnamed.StringResources;
import unnamed.UiViews;
import unnamed.u75;

public class MainActivity extends ComponentActivity {
    private final Composer composer = new Composer();
    public final MutableFlow recentTitles = new MutableFlow(new ArrayList<String>());
    private final PanelState recentPanel = new PanelState();
    private boolean bannerClosed;
    private LinearLayout blocks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        title.setText(R.string.app_name);
        root.addView(title);
        blocks = new LinearLayout(this);
        blocks.setOrientation(LinearLayout.VERTICAL);
        root.addView(blocks);
        setContentView(root);
        recentPanel.show();
        showBlocks();
    }

    public void showBlocks() {
        composer.compose(() -> {
            composer.provide(new ProvidedValue[]{StringResources.LOCAL_CONTEXT.provides(this)}, () -> {
                final BannerScope window = new BannerScope(Constraints.b(0, 360, 0, 640, 0), 360f);
                if (!bannerClosed) {
                    new NouveauteContent(() -> bannerClosed = true, (byte) 1).invoke(window, composer, 0);
                }
                if (recentPanel.valueFlow().getValue()) {
                    new ComposeBlock(new u75(recentTitles), recentTitles, recentPanel, (byte) 1).invoke(new PaddingValues(0f, 0f), composer, 0);
                }
                final AdGateManager gate = AdGateManager.instance;
                if (gate != null && gate.shouldShowSecondPrompt()) {
                    final Function0<Unit> rate = () -> {
                        gate.getPreferences().put(10003, "1");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        return Unit.INSTANCE;
                    };
                    final Function0<Unit> later = () -> {
                        gate.getPreferences().put(10003, "1");
                        return Unit.INSTANCE;
                    };
                    new ComposeBlock(List.of(), rate, later, (byte) 7).invoke(window, composer, 0);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        UiViews.render(composer.root, blocks, this::showBlocks);
    }

    /** The ad gate shows its consent form, prompts and ads over the screen in front. */
    @Override
    protected void onResume() {
        super.onResume();
        final AdGateManager manager = AdGateManager.instance;
        if (manager != null) {
            manager.setCurrentActivity(this);
        }
        showBlocks();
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
