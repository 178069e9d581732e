/* Stand-in for an ad SDK's image interstitial engine: its banner, trackers and volume. */
package unnamed;

public class InterstitialAdImagineEngine implements InterstitialEngine {
    public Object banner;
    public boolean playbackFailed;
    public boolean started;
    public boolean finished;
    public double volume = 1.0;
    public ViewabilityTracker viewabilityTracker;
    public EngineConfig config = new EngineConfig(new EngineSettings(null));
    public TrackingListener trackingListener;

    public void processBanner(Banner banner) {
        this.banner = banner;
    }

    public void applyVolume(double volume) {
        this.volume = volume;
    }

    @Override
    public void finish() {
        finished = true;
    }
}
