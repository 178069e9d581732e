/*
 * Lazily produces a value chosen by the id byte each time invoke is called. The values include
 * protobuf native-asset builders, a parsed version, fixed log messages, fresh registries, queues
 * and task managers, Unit, the wrapped app context, and new converter or parser instances. The
 * static constants cover ids 0 to 18, so ids from 19 upward are reached only through the
 * constructors. Every case except the fixed strings and Unit builds a new object on each call
 * rather than reusing one.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.explorestack.protobuf.adcom.NativeDataAssetType;
import com.explorestack.protobuf.adcom.Placement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ObjectFactory extends LambdaBase implements Function0 {
   public static final ObjectFactory ASSET_BUILDER_102 = new ObjectFactory((byte)0, 0);
   public static final ObjectFactory BROKEN_CREATIVE_DETECTOR = new ObjectFactory((byte)10, 0);
   public static final ObjectFactory DESTROYED_JS_LOG = new ObjectFactory((byte)5, 0);
   public static final ObjectFactory EMPTY_JS_LOG = new ObjectFactory((byte)6, 0);
   public static final ObjectFactory EVALUATE_COMPLETE_LOG = new ObjectFactory((byte)7, 0);
   public static final ObjectFactory APP_CONTEXT = new ObjectFactory((byte)14, 0);
   public static final ObjectFactory TASK_REGISTRY;
   public static final ObjectFactory TASK_REGISTRY_ALT;
   public static final ObjectFactory WEB_MESSAGE_REGISTRY;
   public static final ObjectFactory PLACEMENT_CACHE;
   public static final ObjectFactory EVENT_QUEUE;
   public static final ObjectFactory RATING_ASSET;
   public static final ObjectFactory SIGNAL_COLLECTOR;
   public static final ObjectFactory TITLE_ASSET;
   public static final ObjectFactory UNIT_VALUE;
   public static final ObjectFactory UNIT_VALUE_ALT;
   public static final ObjectFactory URL_LOADING_LOG;
   public static final ObjectFactory VERSION_PARSER;
   public static final ObjectFactory WEB_MESSAGE_LISTENER_LOG;
   public final byte id;

   static {
      RATING_ASSET = new ObjectFactory((byte)1, 0);
      TITLE_ASSET = new ObjectFactory((byte)2, 0);
      VERSION_PARSER = new ObjectFactory((byte)3, 0);
      WEB_MESSAGE_LISTENER_LOG = new ObjectFactory((byte)4, 0);
      URL_LOADING_LOG = new ObjectFactory((byte)8, 0);
      WEB_MESSAGE_REGISTRY = new ObjectFactory((byte)9, 0);
      TASK_REGISTRY = new ObjectFactory((byte)11, 0);
      UNIT_VALUE = new ObjectFactory((byte)12, 0);
      UNIT_VALUE_ALT = new ObjectFactory((byte)13, 0);
      EVENT_QUEUE = new ObjectFactory((byte)15, 0);
      TASK_REGISTRY_ALT = new ObjectFactory((byte)16, 0);
      PLACEMENT_CACHE = new ObjectFactory((byte)17, 0);
      SIGNAL_COLLECTOR = new ObjectFactory((byte)18, 0);
   }

   /**
    * The components argument is not stored; only the id matters, and the arity passed to the base
    * is 0.
    */
   public ObjectFactory(DivComponents components, byte id) {
      super(0);
      this.id = id;
   }

   public ObjectFactory(byte id, int arity) {
      super(arity);
      this.id = id;
   }

   @Override
   public final Object invoke() {
      // Any id above 28, or any negative byte, falls to the default case.
      switch(this.id) {
      case 0:
         // This asset sets id 102 and is not required; no title, data or other content is
         // attached.
         return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(102).setReq(false);
      case 1:
         return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(7).setReq(false).setData(Placement.DisplayPlacement.NativeFormat.AssetFormat.DataAssetFormat.newBuilder().setType(NativeDataAssetType.NATIVE_DATA_ASSET_TYPE_RATING).build());
      case 2:
         // This title asset is required, with id 123 and a maximum title length of 104.
         return Placement.DisplayPlacement.NativeFormat.AssetFormat.newBuilder().setId(123).setReq(true).setTitle(Placement.DisplayPlacement.NativeFormat.AssetFormat.TitleAssetFormat.newBuilder().setLen(104).build());
      case 3:
         // If the constant string fails to parse, an error is logged and 0.0.0 is returned, so
         // callers never receive null from this case.
         SemanticVersion version = VersionParser.parse("3.8.0");
         if (version == null) {
            Logs.logger.error("Unexpected version parsing error: 3.8.0");
            version = new SemanticVersion(0, 0, 0);
         }

         return version;
      case 4:
         return "WEB_MESSAGE_LISTENER not supported, skipping";
      case 5:
         return "can't evaluate js: WebView is destroyed";
      case 6:
         return "can't evaluate js: js is empty";
      case 7:
         return "evaluate js complete";
      case 8:
         return "loading url via javascript:";
      case 9:
         return new WebMessageRegistry();
      case 10:
         // Each call starts a new HandlerThread, and the manager's Handler posts onto that
         // thread's looper.
         HandlerThread thread = new HandlerThread("BrokenCreativeDetectorTaskManager");
         thread.start();
         return new BrokenCreativeDetectorTaskManager(new Handler(thread.getLooper()));
      case 11:
         // Ids 11 and 16 both return a new, separate TaskRegistry on every call.
         return new TaskRegistry();
      case 12:
         return Unit.INSTANCE;
      case 13:
         return Unit.INSTANCE;
      case 14:
         AppContextHolder holder = SdkState.contextHolder;
         // Returns null while SdkState has no context holder; otherwise it returns the holder's
         // context wrapped by ContextUtils.
         return holder != null ? ContextUtils.wrap(holder.context) : null;
      case 15:
         return new EventQueue();
      case 16:
         return new TaskRegistry();
      case 17:
         return new PlacementCache();
      case 18:
         return new SignalCollector();
      case 19:
         return new ArrayJsonConverter();
      case 20:
         return new ArrayTemplateParser();
      case 21:
         return new ArrayTemplateResolver();
      case 22:
         return new ArrayVariableParser();
      case 23:
         return new ArrayVariableTemplateParser();
      case 24:
         return new ArrayVariableTemplateResolver();
      case 25:
         return new BooleanJsonConverter();
      case 26:
         return new BooleanTemplateParser();
      case 27:
         return new BooleanTemplateResolver();
      case 28:
         return new BooleanVariableParser();
      default:
         return new BooleanVariableTemplateParser();
      }
   }
}
