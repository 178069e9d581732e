/*
 * Ad view that plays video. On the first bindAd it builds a VideoContentView around a new surface
 * view and player and adds it as the container's first child, and later binds reuse that content.
 * Each bind hands the content, player and view to the options object, registers options as their
 * listener, binds it, then shows any preview image. The three getters throw NullPointerException
 * until a bind has filled their fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Objects;

public final class VideoAdView extends CreativeAdView implements VideoContentProvider {
    public VideoContentView videoContent;
    public VideoPlayer videoPlayer;
    public VideoSurfaceView videoView;

    @Override
    public final void bindAd(AdLoadParams adLoadParams) {
        VideoAdOptions options = this.options;
        VideoAdState adState = new VideoAdState(options);
        if (videoContent == null) {
            // These locals shadow the fields of the same names; the fields are filled from the
            // content view further down.
            VideoSurfaceView videoView = new VideoSurfaceView(getContext());
            VideoPlayer videoPlayer = VideoPlayerFactory.create(videoView.getContext(), true);
            videoContent = new VideoContentView(videoPlayer, videoView, getContext(), adState);
            container.setBackground(createBackground(new BackgroundSpec(getContext())));
            container.setClipToOutline(true);
            container.addView(videoContent, 0);
            // One listener instance serves both the video button and the sound button.
            ControlClickListener listener = new ControlClickListener(this, adState, (byte) 11);
            videoContent.getVideoControlView().getVideoControlButton().setOnClickListener(listener);
            videoContent.getVideoControlView().getSoundControlButton().setOnClickListener(listener);
        }
        if (videoPlayer == null) {
            videoPlayer = videoContent.getVideoPlayer();
        }
        if (videoView == null) {
            videoView = videoContent.getVideoView();
        }
        VideoContentView content = videoContent;
        options.player = content.getVideoPlayer();
        options.videoView = content.getVideoView();
        options.content = content;
        // Player, view and content are stored on options before options is registered as their
        // listener and bound.
        options.player.setListener(options);
        options.videoView.setAdVideoViewListener(options);
        options.bind(adLoadParams, this);
        clickArea.setOnClickListener(this);
        AdMetadata metadata = adLoadParams.ad.metadata;
        if (metadata != null) {
            PreviewData preview = metadata.preview;
            if (preview != null) {
                // The preview's image is cast to Bitmap, so any other type throws
                // ClassCastException.
                videoContent.getPreviewView().setImageBitmap((Bitmap) preview.image);
                container.post(new PreviewPostTask(this, preview, (byte) 0));
            }
        }
    }

    @Override
    public VideoContentView getVideoContent() {
        return Objects.requireNonNull(videoContent);
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return Objects.requireNonNull(videoPlayer);
    }

    @Override
    public VideoSurfaceView getVideoView() {
        return Objects.requireNonNull(videoView);
    }

    public VideoAdView(Context context, VideoAdOptions options) {
        super(context, options);
    }
}
