/*
 * Stand-in for a video ad SDK's view parts (an ad service, not rebuilt), with the members the
 * project's video ad view calls: the ad view base with its container and click area, the options
 * that bind player, surface and content, the content view with its play and sound buttons and
 * preview, and a player that keeps its play and mute state. Nothing is decoded or drawn.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

class PreviewData(@JvmField val image: Any?)

class AdMetadata(@JvmField val preview: PreviewData?)

class LoadedAd(@JvmField val metadata: AdMetadata?)

class AdLoadParams(@JvmField val ad: LoadedAd)

class BackgroundSpec(@JvmField val context: Context)

interface VideoContentProvider {
    fun getVideoContent(): VideoContentView
    fun getVideoPlayer(): VideoPlayer
    fun getVideoView(): VideoSurfaceView
}

/** Keeps whether the video plays, where it is and whether its sound is on. */
class VideoPlayer(@JvmField val context: Context, @JvmField var muted: Boolean) {
    @JvmField var playing = false
    @JvmField var position = 0L
    @JvmField var listener: Any? = null

    fun isPlaying() = playing

    fun getPosition() = position

    fun isMuted() = muted

    fun toggleMute() {
        muted = !muted
    }

    fun setListener(listener: Any?) {
        this.listener = listener
    }
}

object VideoPlayerFactory {
    @JvmStatic
    fun create(context: Context, muted: Boolean) = VideoPlayer(context, muted)
}

class VideoSurfaceView(context: Context) : View(context) {
    @JvmField
    var listener: Any? = null

    fun setAdVideoViewListener(listener: Any?) {
        this.listener = listener
    }
}

class VideoControlView(context: Context) : LinearLayout(context) {
    private val videoControlButton = Button(context).apply { text = "Play" }
    private val soundControlButton = Button(context).apply { text = "Sound" }

    init {
        addView(videoControlButton)
        addView(soundControlButton)
    }

    fun getVideoControlButton() = videoControlButton

    fun getSoundControlButton() = soundControlButton
}

/** The player's surface with its preview image on top and the control buttons. */
class VideoContentView(private val player: VideoPlayer, private val videoView: VideoSurfaceView, context: Context, @JvmField val state: VideoAdState) :
    FrameLayout(context) {
    private val previewView = ImageView(context)
    private val videoControlView = VideoControlView(context)

    init {
        addView(videoView)
        addView(previewView)
        addView(videoControlView)
    }

    fun getVideoPlayer() = player

    fun getVideoView() = videoView

    fun getPreviewView() = previewView

    fun getVideoControlView() = videoControlView
}

/** What the view shows; options bind it to the loaded ad. */
class VideoAdOptions {
    @JvmField var player: VideoPlayer? = null
    @JvmField var videoView: VideoSurfaceView? = null
    @JvmField var content: VideoContentView? = null
    @JvmField var bound: AdLoadParams? = null

    fun bind(params: AdLoadParams, view: CreativeAdView) {
        bound = params
    }
}

class VideoAdState(@JvmField val options: VideoAdOptions)

/** The play and sound buttons: each click switches the player's state. */
class ControlClickListener(private val view: CreativeAdView, private val state: VideoAdState, private val kind: Byte) : View.OnClickListener {
    override fun onClick(clicked: View) {
        val content = state.options.content ?: return
        val player = state.options.player ?: return
        if (clicked === content.getVideoControlView().getVideoControlButton()) player.playing = !player.playing else player.muted = !player.muted
    }
}

/** Hides the preview once the view is laid out with the video behind it. */
class PreviewPostTask(private val view: CreativeAdView, private val preview: PreviewData, private val kind: Byte) : Runnable {
    override fun run() {
        (view as VideoContentProvider).getVideoContent().getPreviewView().visibility = if (preview.image == null) View.GONE else View.VISIBLE
    }
}

/** An ad view: a container for the creative and a click area over it. */
abstract class CreativeAdView(context: Context, @JvmField val options: VideoAdOptions) : FrameLayout(context), View.OnClickListener {
    @JvmField val container = FrameLayout(context)
    @JvmField val clickArea = View(context)
    @JvmField var clicks = 0

    init {
        addView(container)
        addView(clickArea)
    }

    abstract fun bindAd(adLoadParams: AdLoadParams)

    fun createBackground(spec: BackgroundSpec): Drawable = ColorDrawable(0xFF202020.toInt())

    override fun onClick(view: View) {
        clicks++
    }
}
