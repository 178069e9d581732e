/*
 * The launcher screen. The alarm ring screen brings it forward with CLEAR_TOP|SINGLE_TOP and the
 * cast notification opens it. The ad gate attaches to it while it is in front, until it is destroyed.
 * Below the title it shows the compose blocks: the what's-new banner until it is closed, the
 * recently-listened titles while their panel is open, the rate prompt while the gate's second
 * prompt is due (answering it marks the prompt answered, 10003) and the paywall while its third
 * prompt, the purchase offer, is due.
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

import com.android.billingclient.api.ProductDetails;

import kotlinx.coroutines.Job;

import unnamed.AdGateManager;
import unnamed.AdGateTypesKt;
import unnamed.InAppPurchaseManager;
import unnamed.BannerScope;
import unnamed.ComposeBlock;
import unnamed.Composer;
import unnamed.Constraints;
import unnamed.MutableFlow;
import unnamed.NouveauteContent;
import unnamed.PaddingValues;
import unnamed.PanelState;
import unnamed.PaywallScreens;
import unnamed.ProvidedValue;
import unnamed.StringResources;
import unnamed.SubscriptionLocals;
import unnamed.UiViews;
import unnamed.RecentTitles;

public class MainActivity extends ComponentActivity {
    private final Composer composer = new Composer();
    public final MutableFlow recentTitles = new MutableFlow(new ArrayList<String>());
    private final PanelState recentPanel = new PanelState();
    private boolean bannerClosed;
    private String paywallPlan = InAppPurchaseManager.yearSubSku;
    private Job promptWatch;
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
                    new ComposeBlock(new RecentTitles(recentTitles), recentTitles, recentPanel, (byte) 1).invoke(new PaddingValues(0f, 0f), composer, 0);
                }
                final AdGateManager gate = AdGateManager.instance;
                if (gate != null && gate.getOfferDialogVisible().getValue()) {
                    final Function0<Unit> later = () -> {
                        gate.getPreferences().put(10003, "1");
                        gate.dismissOffer();
                        return Unit.INSTANCE;
                    };
                    final Function0<Unit> rate = () -> {
                        later.invoke();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        return Unit.INSTANCE;
                    };
                    new ComposeBlock(List.of(), rate, later, (byte) 7).invoke(window, composer, 0);
                }
                if (gate != null && gate.getThirdDialogVisible().getValue()) {
                    showPaywall(gate);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        UiViews.render(composer.root, blocks, this::showBlocks);
    }

    /**
     * The purchase offer: the paywall with the store's plans. Continue buys the plan last tapped
     * (the annual one, which the paywall selects first, until another is tapped), and close stores
     * the third prompt's answer (10019).
     */
    private void showPaywall(AdGateManager gate) {
        final InAppPurchaseManager billing = gate.getController();
        final Function0<Unit> close = () -> {
            gate.getPreferences().put(10019, "1");
            gate.getThirdDialogVisible().setValue(false);
            return Unit.INSTANCE;
        };
        final Function0<Unit> buy = () -> {
            for (ProductDetails details : billing == null ? List.<ProductDetails>of() : billing.productDetailsList) {
                if (details.getProductId().equals(paywallPlan)) {
                    final ProductDetails.SubscriptionOfferDetails offer = InAppPurchaseManager.findSubscriptionOffer(details);
                    InAppPurchaseManager.launchSubscriptionPurchase(billing, code -> { }, details,
                            offer != null ? offer.getOfferToken() : InAppPurchaseManager.findOneTimeOffer(details).getOfferToken());
                }
            }
            return Unit.INSTANCE;
        };
        final Function0<Unit> restore = () -> {
            if (billing != null) {
                billing.showRestoreResult = true;
                billing.restorePurchases();
            }
            return Unit.INSTANCE;
        };
        composer.provide(new ProvidedValue[]{SubscriptionLocals.IS_SUBSCRIBED.provides(gate.getPurchased().getValue())}, () -> {
            PaywallScreens.PaywallContent(false, close, buy, restore, plan -> {
                paywallPlan = (String) plan;
                return Unit.INSTANCE;
            }, composer, 0);
            return Unit.INSTANCE;
        });
    }

    /** The ad gate shows its consent form, prompts and ads over the screen in front; the screen follows its prompts. */
    @Override
    protected void onResume() {
        super.onResume();
        final AdGateManager manager = AdGateManager.instance;
        if (manager != null) {
            manager.setCurrentActivity(this);
            promptWatch = AdGateTypesKt.watchPrompts(manager, this::showBlocks);
        }
        showBlocks();
    }

    @Override
    protected void onPause() {
        if (promptWatch != null) {
            promptWatch.cancel(null);
        }
        super.onPause();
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
