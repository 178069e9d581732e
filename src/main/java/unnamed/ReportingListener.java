/*
 * Turns each EventSink callback into an event object and passes it to notifyListeners, inherited
 * from BaseEventSource, which receives its listener set through the constructor.
 */
package unnamed;

import java.util.Set;

public final class ReportingListener extends BaseEventSource implements EventSink {
    @Override
    public final void onError(String error) {
        notifyListeners(new ErrorEvent((byte) 15));
    }

    @Override
    public final void onEvent(String eventName, String eventData) {
        notifyListeners(new CustomEvent(eventName, eventData));
    }

    @Override
    public final void onAdLoaded(String adData) {
        notifyListeners(new AdLoadedEvent(adData, (byte) 6));
    }

    @Override
    public final void onAdFailed(String adId) {
        notifyListeners(new AdFailedEvent(adId, (byte) 7));
    }

    @Override
    public final void onClose() {
        // Close and complete reuse shared singleton events instead of creating new ones.
        notifyListeners(CloseEvent.INSTANCE);
    }

    @Override
    public final void onComplete() {
        notifyListeners(CompleteEvent.INSTANCE);
    }

    public ReportingListener(Set set) {
        super(set);
    }
}
