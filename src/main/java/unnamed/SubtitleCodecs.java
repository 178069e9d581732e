/*
 * Bundles small, mostly independent behaviours in one class whose byte field decides what toString
 * and getFlagValue return, while the other interface methods ignore it. Its largest piece maps a
 * subtitle track's sample MIME type to a cue parser and a replacement code, and supportsFormat
 * accepts the same nine MIME types that both switches handle. The static helpers share no state
 * with the instances: they read ad text and first-frame images from JSON, turn an HttpCookie into
 * JSON and back, map View visibility, write varints and check for the main thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleCodecs implements DatabaseProvider, SharingStrategy, LoaderFactory, UriHandler, TimeSource,
        DataSourceBinder, Resettable, OnUserEarnedRewardListener, FlagSupplier, ConstructorSupplier, CueParserFactory,
        Releasable, Continuation {
   public static final SubtitleCodecs instance23;
   public static final SubtitleCodecs instance26;
   public static final SubtitleCodecs instance27;
   public static final SubtitleCodecs instance28;
   public static final SubtitleCodecs instance29;
   /**
    * Selects the branch taken in toString and getFlagValue; the static instances use 23 and 26 to
    * 29, and the other constructors fix it at 19 or 12.
    */
   public final byte type;

   public SubtitleCodecs(byte type) {
      this.type = type;
   }

   /**
    * Both arguments are ignored; only the type code 19 is kept.
    */
   public SubtitleCodecs(ParserOwner owner, ParserOptions options) {
      this((byte)19);
   }

   /**
    * Throws JSONException when "text" or "assets" is missing, but tolerates a bad frame by logging
    * it and leaving it out of the list.
    */
   public final AdInfoHolder parseAdInfo(JSONObject object) throws JSONException {
      JSONObject text = object.getJSONObject("text");
      JSONObject assets = object.getJSONObject("assets");
      String title = text.optString("title", (String)null);
      String body = text.optString("body", (String)null);
      String domain = text.optString("domain", (String)null);
      AdText adText = new AdText(title, body, domain);
      // With no "first_frame" array the list stays null rather than empty, so the holder can tell
      // an absent array from one whose entries were all rejected.
      JSONArray frames = assets.optJSONArray("first_frame");
      List list;
      if (frames != null) {
         list = new ArrayList();
         int length = frames.length();

         for(int i = 0; i < length; ++i) {
            JSONObject frameObject = frames.optJSONObject(i);
            FirstFrame frame = null;
            if (frameObject != null) {
               String url = frameObject.optString("url", (String)null);
               // A missing url and an empty url are both rejected here, so no frame is kept
               // without a url.
               if (TextUtils.isEmpty(url)) {
                  AdLog.warn((String)null, "VastYandexAdInfoParser: Invalid first_frame url");
               } else {
                  int width = 0;
                  int height = 0;
                  boolean hasSize;
                  // getInt throws when either dimension is missing or not numeric, so a frame
                  // needs both; for example {"url":"u","width":320} is logged and dropped.
                  try {
                     width = frameObject.getInt("width");
                     height = frameObject.getInt("height");
                     hasSize = true;
                  } catch (JSONException e) {
                     AdLog.warn((String)null, "VastYandexAdInfoParser: Invalid first_frame dimension: " + e);
                     hasSize = false;
                  }

                  if (hasSize) {
                     frame = new FirstFrame(url, width, height);
                  }
               }
            }

            if (frame != null) {
               list.add(frame);
            }
         }
      } else {
         list = null;
      }

      FrameList frameList = new FrameList(list, (byte)5);
      return new AdInfoHolder(adText, frameList, false, (byte)13);
   }

   @Override
   public final Flow command(StateFlow flow) {
      return new SingleValueFlow(SharingCommandKind.START, (byte)3);
   }

   @Override
   public final void reset() {
   }

   @Override
   public final UriLoader build(LoaderRegistry registry) {
      return new WrappingLoader(registry.loaderFor(Uri.class, AssetFileDescriptor.class), (byte)0);
   }

   @Override
   public final int cueReplacementBehavior(TrackFormat format) {
      String mimeType = format.sampleMimeType;
      if (mimeType != null) {
         switch(mimeType) {
         case "application/dvbsubs":
            return 2;
         case "application/pgs":
            return 2;
         case "application/x-mp4-vtt":
            return 2;
         case "text/vtt":
            return 1;
         case "application/x-quicktime-tx3g":
            return 2;
         case "text/x-ssa":
            return 1;
         case "application/vobsub":
            return 2;
         case "application/x-subrip":
            return 1;
         case "application/ttml+xml":
            return 1;
         default:
            break;
         }
      }

      // Reached for a null MIME type or any type outside the switch; the 0 returned after it is
      // only a fallback.
      UnreachableCode.fail("Unsupported MIME type: ".concat(String.valueOf(mimeType)));
      return 0;
   }

   @Override
   public final CueParser createParser(TrackFormat format) {
      String mimeType = format.sampleMimeType;
      List initializationData = format.initializationData;
      if (mimeType != null) {
         switch(mimeType) {
         case "application/dvbsubs":
            return new DvbCueParser(initializationData);
         case "application/pgs":
            return new PgsCueParser((byte)16);
         case "application/x-mp4-vtt":
            return new Mp4VttCueParser((byte)26);
         case "text/vtt":
            return new VttCueParser((byte)17);
         case "application/x-quicktime-tx3g":
            return new Tx3gCueParser(initializationData, (byte)1);
         case "text/x-ssa":
            return new SsaCueParser(initializationData);
         case "application/vobsub":
            return new VobsubCueParser(initializationData);
         case "application/x-subrip":
            return new SubripCueParser();
         case "application/ttml+xml":
            return new TtmlCueParser();
         default:
            break;
         }
      }

      UnreachableCode.fail("Unsupported MIME type: ".concat(String.valueOf(mimeType)));
      return null;
   }

   @Override
   public final boolean supportsFormat(TrackFormat format) {
      String mimeType = format.sampleMimeType;
      // A null MIME type yields false, because Objects.equals(null, "text/vtt") is false.
      return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
   }

   @Override
   public final void release() {
   }

   @Override
   public final long getTime() {
      // Milliseconds since boot, including deep sleep, so the value never jumps when the wall
      // clock is changed.
      return SystemClock.elapsedRealtime();
   }

   @Override
   public final boolean handleUri(UriSource source, Uri uri, UriCallback callback, Context context) {
      return false;
   }

   @Override
   public final String toString() {
      // Type 0 and type 11 give the same text shape and differ only in the class whose name goes
      // inside the angle brackets, and type 3 gives a fixed label.
      int value = this.type;
      if (value != 0) {
         if (value != 11) {
            return value != 3 ? super.toString() : "SharingStarted.Eagerly";
         } else {
            value = this.hashCode();
            Checks.checkRadix(16);
            // The hash is written in base 16, so a hashCode of 255 becomes "ff" and the result
            // reads "CreationExtras.Key@ff<...>".
            String hex = Integer.toString(value, 16);
            hex.getClass();
            return Texts.concat("CreationExtras.Key@", hex, "<", ClassRegistry.registry.lookup(String.class).name(), ">");
         }
      } else {
         value = this.hashCode();
         Checks.checkRadix(16);
         String hex = Integer.toString(value, 16);
         hex.getClass();
         return Texts.concat("CreationExtras.Key@", hex, "<", ClassRegistry.registry.lookup(ExtrasOwner.class).name(), ">");
      }
   }

   @Override
   public final SQLiteDatabase getDatabase() {
      return null;
   }

   static {
      instance23 = new SubtitleCodecs((byte)23);
      instance26 = new SubtitleCodecs((byte)26);
      instance27 = new SubtitleCodecs((byte)27);
      instance28 = new SubtitleCodecs((byte)28);
      instance29 = new SubtitleCodecs((byte)29);
   }

   /**
    * The context is ignored; the instance gets type code 12.
    */
   public SubtitleCodecs(Context context) {
      this((byte)12);
   }

   /**
    * putOpt leaves out null fields such as a missing comment, so they do not appear as keys; any
    * failure is logged and turns the result into null.
    */
   public static String encodeCookie(HttpCookie cookie) {
      JSONObject object = new JSONObject();

      String result;
      try {
         object.put("name", cookie.getName());
         object.putOpt("value", cookie.getValue());
         object.putOpt("comment", cookie.getComment());
         object.putOpt("commentUrl", cookie.getCommentURL());
         object.putOpt("domain", cookie.getDomain());
         object.putOpt("maxage", cookie.getMaxAge());
         object.putOpt("path", cookie.getPath());
         object.putOpt("portlist", cookie.getPortlist());
         object.putOpt("version", cookie.getVersion());
         object.putOpt("secure", cookie.getSecure());
         object.putOpt("discard", cookie.getDiscard());
         object.putOpt("httpOnly", cookie.isHttpOnly());
         result = object.toString();
      } catch (Throwable e) {
         ConflictMessages.logError(e, new StringBuilder("MyTargetJSONCookie: Exception encoding cookie - "), (String)null);
         result = null;
      }

      return result;
   }

   /**
    * Only "name" is required, since getString throws without it; absent strings default to "",
    * absent numbers to 0 and absent flags to false.
    */
   public static HttpCookie decodeCookie(String json) {
      HttpCookie cookie = null;
      try {
         JSONObject object = new JSONObject(json);
         cookie = new HttpCookie(object.getString("name"), object.optString("value"));
         cookie.setComment(object.optString("comment"));
         cookie.setCommentURL(object.optString("commentUrl"));
         cookie.setDomain(object.optString("domain"));
         cookie.setMaxAge((long)object.optInt("maxage"));
         cookie.setPath(object.optString("path"));
         cookie.setPortlist(object.optString("portlist"));
         cookie.setVersion(object.optInt("version"));
         cookie.setSecure(object.optBoolean("secure"));
         cookie.setDiscard(object.optBoolean("discard"));
         cookie.setHttpOnly(object.optBoolean("httpOnly"));
      } catch (Throwable e) {
         ConflictMessages.logError(e, new StringBuilder("MyTargetJSONCookie: Exception decoding cookie - "), (String)null);
      }

      return cookie;
   }

   public static VisibilityState visibilityState(View view) {
      view.getClass();
      VisibilityState type;
      // A fully transparent view that is still laid out as VISIBLE counts as INVISIBLE, because
      // the user cannot see it.
      if (view.getAlpha() == 0.0F && view.getVisibility() == 0) {
         type = VisibilityState.INVISIBLE;
      } else {
         type = fromVisibility(view.getVisibility());
      }

      return type;
   }

   public static VisibilityState fromVisibility(int visibility) {
      VisibilityState state;
      // The codes 0, 4 and 8 match View.VISIBLE, View.INVISIBLE and View.GONE, and any other code
      // reaches the failure call with a null state.
      if (visibility != 0) {
         if (visibility != 4) {
            if (visibility != 8) {
               state = null;
               UnreachableCode.fail(StringConcat.prefixed(visibility, "Unknown visibility "));
            } else {
               state = VisibilityState.GONE;
            }
         } else {
            state = VisibilityState.INVISIBLE;
         }
      } else {
         state = VisibilityState.VISIBLE;
      }

      return state;
   }

   public static DelayResult fromDelay(long delay) {
      return DelayResult.of(new Delay(delay));
   }

   public static final boolean isMainThread() {
      boolean mainThread;
      // Threads without a Looper get null from myLooper, so they count as not being the main
      // thread.
      if (Looper.myLooper() == Looper.getMainLooper()) {
         mainThread = true;
      } else {
         mainThread = false;
      }

      return mainThread;
   }

   // Writes the value as a base-128 varint, zigzag-encoding it first when requested.
   public static void writeVarint(long value, ByteSink sink, boolean zigZag) throws IOException {
      long[] parts = new long[]{2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L, 4368198174L, 449620248L, 1652701270L, 1629190168L};
      long part1 = parts[0];
      long part2 = parts[1];
      long part3 = parts[2];
      long part4 = parts[3];
      long part5 = parts[4];
      long part6 = parts[5];
      long part7 = parts[6];
      long part8 = parts[7];
      // The mask used on each byte is built from this arithmetic and stays the same across every
      // loop pass.
      long base = (~part1 & part2 | part3) + (part1 & part4 | part5) - part6 + part7;
      long offset = part8 % 1629190168L;
      if (zigZag) {
         // Zigzag maps small negative numbers to small positive ones so they need few bytes: -1
         // becomes (-2) ^ (-1) = 1, and 1 becomes 2.
         value = value << 1 ^ value >> 63;
      }

      int count = 1;

      while(true) {
         long mask = base ^ offset;
         // The 7-bit group still to be written; for 300 the first pass leaves rest 2, so a
         // continuation byte is written, and the second pass leaves 0 and ends.
         long rest = value >>> 7;
         int hasMore;
         if (rest == 0L && count >= 0) {
            hasMore = 0;
         } else {
            hasMore = 1;
         }

         int bits = (int)(value & mask);
         if (hasMore != 0) {
            // Setting 0x80 marks that more bytes follow, and the shifts sign-extend the value into
            // byte range before the write.
            bits = (bits | 0x80) << 24 >> 24;
         }

         ((ByteArrayOutputStream)sink.stream).write((byte)bits);
         if (hasMore == 0) {
            return;
         }

         ++count;
         value = rest;
      }
   }

   @Override
   public final void setExtractorSource(MediaExtractor extractor, Object source) throws IOException {
      // The source must be an AssetFileDescriptor; the offset and length limit reading to that
      // asset's slice of the shared file.
      AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
      extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
   }

   @Override
   public final void setRetrieverSource(MediaMetadataRetriever retriever, Object source) {
      AssetFileDescriptor descriptor = (AssetFileDescriptor)source;
      retriever.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
   }

   @Override
   public final void onUserEarnedReward(RewardItem item) {
   }

   @Override
   public final Constructor loadConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      int[] order = ExtractorRegistry.order;
      // The FLAC extension is loaded by reflection, so a missing class throws
      // ClassNotFoundException to the caller, while a library that reports itself unavailable
      // gives null.
      if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke((Object)null))) {
         Constructor constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(ContainerExtractor.class).getConstructor(Integer.TYPE);
         return constructor;
      } else {
         return null;
      }
   }

   @Override
   public final Object then(Task task) {
      Api api = ApiRegistry.API;
      return null;
   }

   @Override
   public final Object getFlagValue() {
      // Each type reads its own flag: type 26 passes true as the final argument, and type 27 and
      // every other type pass false.
      switch (this.type) {
         case 26:
            FlagsInitializer.supplier.get();
            return new Boolean((Boolean)FlagStore.store.flag(9, "45770616", true).get());
         case 27:
            FlagsInitializer.supplier.get();
            return new Boolean((Boolean)FlagStore.store.flag(4, "45816274", false).get());
         default:
            FlagsInitializer.supplier.get();
            return new Boolean((Boolean)FlagStore.store.flag(7, "45835040", false).get());
      }
   }
}
