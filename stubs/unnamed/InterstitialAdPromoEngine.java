/* Stand-in for an ad SDK's promo interstitial engine: its banner, session, trackers and volume. */
package unnamed;

public class InterstitialAdPromoEngine implements InterstitialEngine {
    public Object banner;
    public boolean playbackFailed;
    public boolean started;
    public boolean finished;
    public double volume = 1.0;
    public OmSession omSession;
    public ViewabilityTracker viewabilityTracker;
    public ProgressBatch progressEvents = new ProgressBatch(java.util.List.of());
    public EngineConfig config = new EngineConfig(new EngineSettings(null));
    public TrackingListener trackingListener;
    public EngineContainer container;

    public EngineContainer getContainer() {
        return container;
    }

    public void processBanner(Banner banner) {
        this.banner = banner;
    }

    public void applyVolume(double volume) {
        this.volume = volume;
    }

    public void complete() {
        finished = true;
    }

    @Override
    public void finish() {
        finished = true;
    }
}
