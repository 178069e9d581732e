/*
 * Gathers unrelated callbacks for ads, media loading, flags and Play services calls in one class,
 * each instance choosing its behavior through its byte kind. Five shared instances carry kinds 24,
 * 25, 26, 27 and 29, and the constructor that takes a load session gives kind 0. Most methods
 * stand alone: load callbacks are no-ops or return a fixed action, commands are checked for
 * required parameters, media sources come from parcel file descriptors, and expired bid tokens are
 * torn down. The only shared state is the static time baseline that load fills once under two
 * locks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.bidmachine.BidToken;
import io.bidmachine.ExpirationListener;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class AdBridgeHandler implements LoaderCallback, Loadable, ComponentSource, CommandValidator, UrlMatcher, MediaSourceBinder, AnalyticsLogger, OnUserEarnedRewardListener, ExpirationListener, ResultFactory, RemoteCall, FlagSupplier {
    public static AdBridgeHandler instance;
    /**
     * Kinds 24, 25 and 29 reach the default branch of getFlagValue, while 26 and 27 each have
     * their own branch.
     */
    public static final AdBridgeHandler typeOne = new AdBridgeHandler((byte) 24);
    public static final AdBridgeHandler typeTwo = new AdBridgeHandler((byte) 25);
    public static final AdBridgeHandler typeThree = new AdBridgeHandler((byte) 26);
    public static final AdBridgeHandler typeFour = new AdBridgeHandler((byte) 27);
    public static final AdBridgeHandler typeFive = new AdBridgeHandler((byte) 29);
    /**
     * Set only by the constructors; it picks the getFlagValue branch and the toString text.
     */
    public final byte kind;

    /**
     * Copies the rectangle's pixels row by row into a packed array whose stride equals the
     * rectangle width, so a 4 by 3 rectangle yields 12 ints with row r starting at index 4r.
     */
    public static int[] readPixels(Bitmap bitmap, Rect rect) {
        // Throws NullPointerException on a null bitmap before any array is allocated.
        bitmap.getClass();
        int width = rect.width();
        int[] outPixels = new int[(rect.height() * width)];
        bitmap.getPixels(outPixels, 0, rect.width(), rect.left, rect.top, rect.width(), rect.height());
        return outPixels;
    }

    @Override
    public final LoadErrorAction onLoadError(LoadTask task, long time, long duration, IOException error, int errorCount) {
        PendingLoadTask loadTask = (PendingLoadTask) task;
        return LoadErrorActions.defaultAction;
    }

    @Override
    public final GmsResult newEmptyResult() {
        // Builds a new EmptyResult on every call.
        return new EmptyResult();
    }

    @Override
    public final Set getEmptySet() {
        // Returns the shared immutable empty set, so callers cannot add to it.
        return Collections.EMPTY_SET;
    }

    // Checks that a command carries the parameters it needs; unknown commands pass.
    @Override
    public final boolean hasRequiredParams(String command, Map params) {
        // The hash only narrows the choice and equals confirms it, so a different command with a
        // colliding hash falls back to true. For example, "open" without "url" gives false, "open"
        // with "url" gives true, and "close" gives true.
        switch (command.hashCode()) {
            case -1886160473:
                return !command.equals("playVideo") ? true : params.containsKey("url");
            case -1700226527:
                return !command.equals("openPrivacySheet") ? true : params.containsKey("data");
            case -733616544:
                return !command.equals("createCalendarEvent") ? true : params.containsKey("eventJSON");
            case 3417674:
                return !command.equals("open") ? true : params.containsKey("url");
            case 133423073:
                // Both orientation keys must be present.
                return !command.equals("setOrientationProperties") || (params.containsKey("allowOrientationChange") && params.containsKey("forceOrientation"));
            case 459238621:
                return !command.equals("storePicture") ? true : params.containsKey("url");
            case 624734601:
                // All six resize keys must be present; if any one is missing the result is false.
                return !command.equals("setResizeProperties") || (params.containsKey("width") && params.containsKey("height") && params.containsKey("offsetX") && params.containsKey("offsetY") && params.containsKey("customClosePosition") && params.containsKey("allowOffscreen"));
            case 1614272768:
                return !command.equals("useCustomClose") ? true : params.containsKey("useCustomClose");
            default:
                return true;
        }
    }

    @Override
    public final void accept(Object client, Object completion) {
        // The client's context supplies the metadata that is written into the parcel, and
        // transaction code 1 sends it to the service.
        RemoteClient apiClient = (RemoteClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completion;
        ApiFeature feature = ApiFeatures.metadataFeature;
        ServiceProxy service = (ServiceProxy) apiClient.getService();
        ApiMetadata apiMetadata = ApiMetadataFactory.create(apiClient.getContext());
        Parcel parcel = service.obtainParcel();
        ParcelWriter.writeParcelable(parcel, apiMetadata);
        service.transact(1, parcel);
        // The task is completed with null only after transact returns; trySetResult does nothing
        // if the task is already complete.
        taskCompletionSource.trySetResult(null);
    }

    @Override
    public final boolean isInAllowlist(String value) {
        return ArrayHelpers.contains(Allowlist.entries, value);
    }

    @Override
    public final String stripPrefix(String value) {
        // Drops the first eight characters, so an 11-character value leaves its last three; values
        // shorter than eight throw StringIndexOutOfBoundsException.
        return value.substring(8);
    }

    @Override
    public final void setExtractorSource(MediaExtractor mediaExtractor, Object source) throws IOException {
        // The source must be a ParcelFileDescriptor; the descriptor is not closed here.
        mediaExtractor.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    @Override
    public final void logSkippedEvent(Bundle bundle) {
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is on for this tag;
        // the bundle is ignored.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public final void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object source) {
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) source).getFileDescriptor());
    }

    @Override
    public final void onExpired(Object expired) {
        // Logs the expiry and passes the token id on before the ad request is destroyed.
        BidToken bidToken = (BidToken) expired;
        DebugLog.log("BidTokenManager", new BidTokenLogMessage(bidToken, (byte) 1));
        io.bidmachine.p.c(bidToken.getId());
        bidToken.destroyAdRequest();
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
    }

    @Override
    public final String toString() {
        // Kind 5 yields a fixed label, and any other kind gives the default Object string.
        if (this.kind != 5) {
            return super.toString();
        }
        return "ReusedSlotId";
    }

    // Each kind reads its own feature flag.
    @Override
    public final Object getFlagValue() {
        // For example, typeThree reads the current toggle, typeFour builds flag 6, and typeOne
        // falls to flag 10; the Boolean is unboxed, so a null value throws NullPointerException.
        switch (this.kind) {
            case 26: {
                FeatureToggle toggle = (FeatureToggle) ToggleRegistry.instance.holder.toggle;
                return (boolean) (Boolean) FeatureToggle.current.get();
            }
            case 27:
                FlagRegistry.supplier.get();
                return (boolean) (Boolean) Flags.factory.create(6, "45784434", false).get();
            default:
                FlagRegistry.supplier.get();
                return (boolean) (Boolean) Flags.factory.create(10, "45771837", false).get();
        }
    }

    @Override
    public final void onBytesUpdate(long bytes) {
    }

    @Override
    public final void onTimeUpdate(long time) {
    }

    public AdBridgeHandler(byte kind) {
        this.kind = kind;
    }

    public AdBridgeHandler(LoadSession session) {
        // The session is ignored, so this instance takes the default branches of toString and
        // getFlagValue.
        this.kind = (byte) 0;
    }

    @Override
    public final void onChunkStarted(String name, String type, long start, long duration, ChunkFormat format, boolean flag) {
    }

    @Override
    public final void cancelLoad() {
    }

    @Override
    public final void onLoadProgress(LoadTask task, long time, long duration) {
        PendingLoadTask loadTask = (PendingLoadTask) task;
    }

    // Records the baseline time once; later calls return early.
    @Override
    public final void load() {
        // The outer lock lets only one thread read the time, while the state lock guards the check
        // and publishes baseline and initialized together; a second caller that waited on the
        // outer lock sees initialized and returns.
        synchronized (TimeBaseline.outerLock) {
            synchronized (TimeBaseline.stateLock) {
                if (TimeBaseline.initialized) {
                    return;
                }
            }
            long time = TimeBaseline.readTime();
            synchronized (TimeBaseline.stateLock) {
                SystemClock.elapsedRealtime();
                TimeBaseline.baseline = time;
                TimeBaseline.initialized = true;
            }
        }
    }

    @Override
    public final void onLoadCompleted(LoadTask task, long time, long duration, boolean flag) {
        PendingLoadTask loadTask = (PendingLoadTask) task;
    }
}
