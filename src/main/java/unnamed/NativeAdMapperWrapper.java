package unnamed;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.internal.client.zzea;
import com.google.android.gms.ads.mediation.NativeAdMapper;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdMapperWrapper extends NativeAdBase {
    public final NativeAdMapper mapper;

    public NativeAdMapperWrapper(NativeAdMapper mapper) {
        this.mapper = mapper;
    }

    @Override
    public final void handleClick(ObjectWrapper objectWrapper) {
        View view = (View) ObjectWrapperImpl.unwrap(objectWrapper);
        this.mapper.handleClick(view);
    }

    @Override
    public final void trackViews(ObjectWrapper objectWrapper, ObjectWrapper clickableViewsWrapper, ObjectWrapper nonClickableViewsWrapper) {
        HashMap clickableViews = (HashMap) ObjectWrapperImpl.unwrap(clickableViewsWrapper);
        HashMap nonClickableViews = (HashMap) ObjectWrapperImpl.unwrap(nonClickableViewsWrapper);
        View view = (View) ObjectWrapperImpl.unwrap(objectWrapper);
        this.mapper.trackViews(view, clickableViews, nonClickableViews);
    }

    @Override
    public final void untrackView(ObjectWrapper objectWrapper) {
        View view = (View) ObjectWrapperImpl.unwrap(objectWrapper);
        this.mapper.untrackView(view);
    }

    @Override
    public final float getDuration() {
        return this.mapper.getDuration();
    }

    @Override
    public final float getCurrentTime() {
        return this.mapper.getCurrentTime();
    }

    @Override
    public final float getMediaContentAspectRatio() {
        return this.mapper.getMediaContentAspectRatio();
    }

    @Override
    public final void destroy() {
        this.mapper.destroy();
    }

    @Override
    public final String getHeadline() {
        return this.mapper.getHeadline();
    }

    @Override
    public final List getImages() {
        List<NativeAd.Image> images = this.mapper.getImages();
        ArrayList arrayList = new ArrayList();
        if (images != null) {
            for (NativeAd.Image image : images) {
                arrayList.add(new NativeImageAdapter(image.getDrawable(), image.getUri(), image.getScale(), image.zza(), image.zzb(), null));
            }
        }
        return arrayList;
    }

    @Override
    public final String getBody() {
        return this.mapper.getBody();
    }

    @Override
    public final NativeImage getIcon() {
        NativeAd.Image icon = this.mapper.getIcon();
        if (icon != null) {
            return new NativeImageAdapter(icon.getDrawable(), icon.getUri(), icon.getScale(), icon.zza(), icon.zzb(), null);
        }
        return null;
    }

    @Override
    public final String getCallToAction() {
        return this.mapper.getCallToAction();
    }

    @Override
    public final String getAdvertiser() {
        return this.mapper.getAdvertiser();
    }

    @Override
    public final double getStarRating() {
        if (this.mapper.getStarRating() != null) {
            return this.mapper.getStarRating().doubleValue();
        }
        return -1.0d;
    }

    @Override
    public final String getStore() {
        return this.mapper.getStore();
    }

    @Override
    public final String getPrice() {
        return this.mapper.getPrice();
    }

    @Override
    public final zzea getVideoController() {
        return null;
    }

    @Override
    public final MediaContent getMediaContent() {
        return null;
    }

    @Override
    public final ObjectWrapper getAdChoicesContent() {
        View adChoicesContent = this.mapper.getAdChoicesContent();
        if (adChoicesContent == null) {
            return null;
        }
        return new ObjectWrapperImpl(adChoicesContent);
    }

    @Override
    public final ObjectWrapper getMediaView() {
        View view = this.mapper.zza();
        if (view == null) {
            return null;
        }
        return new ObjectWrapperImpl(view);
    }

    @Override
    public final ObjectWrapper getAdChoicesView() {
        return null;
    }

    @Override
    public final Bundle getExtras() {
        return this.mapper.getExtras();
    }

    @Override
    public final boolean getOverrideClickHandling() {
        return this.mapper.getOverrideClickHandling();
    }

    @Override
    public final boolean getOverrideImpressionRecording() {
        return this.mapper.getOverrideImpressionRecording();
    }

    @Override
    public final void recordImpression() {
        this.mapper.recordImpression();
    }
}
