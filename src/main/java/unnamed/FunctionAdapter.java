/*
 * Dispatches one-argument calls to unrelated operations on a bound receiver, with the branch fixed
 * by the kind byte given at construction. Each branch casts the receiver and the argument to the
 * types it expects, so pairing a kind with the wrong receiver fails with ClassCastException when
 * invoked. Branches with nothing to give back return Unit.INSTANCE. Kinds 3 and 27 and every value
 * outside 0 to 28 go to RequestManager.resolve.
 */
package unnamed;

import android.app.job.JobScheduler;
import android.widget.FrameLayout;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import timber.log.Timber;

public final class FunctionAdapter extends FunctionReferenceImpl implements Function1 {
   public final byte kind;

   public FunctionAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
      super(arity, receiver, owner, name, signature, flags);
      this.kind = kind;
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> T sneakyThrow(Throwable throwable) throws T {
      throw (T)throwable;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
      case 0: {
         boolean active = (Boolean)arg;
         Cache cache = (Cache)this.receiver;
         gk7 tasks = cache.tasks;
         // An active signal only calls onActive; all remaining work happens when activity stops.
         if (active) {
            cache.onActive();
         } else {
            // Tasks are only handed on when a connection exists. In either case tasks.a() runs and
            // pendingTask is nulled afterwards, so the launches must come first to capture them.
            if (cache.connection != null) {
               Object[] elements = tasks.c;
               long[] metadata = tasks.a;
               int lastGroup = metadata.length - 2;
               if (lastGroup >= 0) {
                  int group = 0;

                  // Walk the occupied slots of the set, eight per metadata word.
                  while(true) {
                     long slots = metadata[group];
                     // A word is skipped only when each of its eight bytes has the high bit set
                     // and the low bit clear; the negative literal equals 0x8080808080808080.
                     if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                        // Every word but the last yields 8 slots. For the last, group - lastGroup
                        // is 0 and ~0 >>> 31 is 1, so only 7 are read and the walk ends there.
                        int count = 8 - (~(group - lastGroup) >>> 31);

                        for(int slot = 0; slot < count; ++slot) {
                           // A byte below 128, with the high bit clear, marks an occupied slot
                           // whose element sits at group * 8 + slot.
                           if ((0xffL & slots) < 128L) {
                              Task task = (Task)elements[(group << 3) + slot];
                              Coroutines.launch(cache.getScope(), null, null, new TaskAction(cache, task, null, (byte)0), 3, null);
                           }

                           slots >>= 8;
                        }

                        if (count != 8) {
                           break;
                        }
                     }

                     if (group == lastGroup) {
                        break;
                     }

                     ++group;
                  }
               }

               // The pending task is handed on separately with flag 1, after all stored tasks.
               Task pending = cache.pendingTask;
               if (pending != null) {
                  Coroutines.launch(cache.getScope(), null, null, new TaskAction(cache, pending, null, (byte)1), 3, null);
               }
            }

            tasks.a();
            cache.pendingTask = null;
            cache.onInactive();
         }

         return Unit.INSTANCE;
      }
      case 1: {
         Continuation continuation = (Continuation)arg;
         AdGateManager manager = (AdGateManager)this.receiver;
         continuation.getClass();
         Object result = manager.fetchRemoteConfig(continuation);
         // The coroutine-suspended marker is passed through so the caller suspends; any other
         // result becomes Unit.INSTANCE.
         return result != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : result;
      }
      case 2: {
         String url = (String)arg;
         url.getClass();
         ((UrlParser)this.receiver).getClass();
         return UrlParser.parse(url);
      }
      case 3:
         return (Value)((RequestManager)this.receiver).resolve(arg);
      case 4: {
         String key = (String)arg;
         key.getClass();
         return ((Repository)this.receiver).find(key);
      }
      case 5: {
         Request request = (Request)arg;
         request.getClass();
         return ((Cache2)this.receiver).execute(request);
      }
      case 6: {
         Response response = (Response)arg;
         response.getClass();
         return new Wrapper((Cache2)this.receiver, response);
      }
      case 7: {
         int threshold = ((Number)arg).intValue();
         AdPreferences preferences = (AdPreferences)this.receiver;
         // Preference 10023 holds a number as a string, written by kind 8. An absent value reads
         // as "0", so any positive threshold gives true, and a non-numeric stored string throws
         // NumberFormatException.
         return Integer.parseInt(preferences.get(10023, "0")) < threshold;
      }
      case 8: {
         int value = ((Number)arg).intValue();
         AdPreferences preferences = (AdPreferences)this.receiver;
         preferences.getClass();
         preferences.put(10023, String.valueOf(value));
         return Unit.INSTANCE;
      }
      case 9: {
         HttpRequest request = (HttpRequest)arg;
         request.getClass();
         HttpCallHelper helper = (HttpCallHelper)this.receiver;
         HttpResponse response;
         try {
            response = FirebasePerfOkHttpClient.execute(HttpCallHelper.newCall(request, true));
         } catch (IOException e) {
            // The IOException from execute propagates unchanged through the generic cast, though
            // invoke declares no checked exception.
            throw FunctionAdapter.<RuntimeException>sneakyThrow(e);
         }

         ResponseData result;
         try {
            result = HttpCallHelper.read(response);
         } catch (Throwable e) {
            try {
               throw e;
            } finally {
               // A parse failure passes the response and the error to closeFinally before rethrowing;
               // only the success path reaches response.close().
               CloseableUtils.closeFinally(response, e);
            }
         }

         response.close();
         return result;
      }
      case 10: {
         ((Set)arg).getClass();
         Registry registry = (Registry)this.receiver;
         ReentrantLock lock = registry.lock;
         lock.lock();
         List observers;
         try {
            // The observers are copied while the lock is held and iterated only after it is
            // released.
            observers = ArrayHelpers.toList((Iterable)registry.observers.values());
         } finally {
            lock.unlock();
         }

         Iterator iterator = ((Iterable)observers).iterator();
         if (iterator.hasNext()) {
            ((Observer)iterator.next()).getClass();
            throw null;
         }

         return Unit.INSTANCE;
      }
      case 11: {
         Throwable error = (Throwable)arg;
         ((ErrorHandler)this.receiver).handle(error);
         return Unit.INSTANCE;
      }
      case 12: {
         Query query = (Query)arg;
         query.getClass();
         return ((Repo)this.receiver).load(query);
      }
      case 13: {
         Request request = (Request)arg;
         request.getClass();
         return ((Store)this.receiver).query(request);
      }
      case 14: {
         Request request = (Request)arg;
         request.getClass();
         return ((Store)this.receiver).update(request);
      }
      case 15: {
         int jobId = ((Number)arg).intValue();
         ((JobScheduler)this.receiver).cancel(jobId);
         return Unit.INSTANCE;
      }
      case 16: {
         Event event = (Event)arg;
         event.getClass();
         ((Tracker)this.receiver).getClass();
         Timber.Tree tree = Timber.Forest;
         tree.tag("MATOMO:Cache");
         // Locale.ROOT keeps the lowercased operation name independent of the device locale, for
         // example avoiding a Turkish dotless i.
         String operation = event.operation.name().toLowerCase(Locale.ROOT);
         operation.getClass();
         String message = "Matomo cache " + operation + " failed (" + event.error + ")";
         tree.e(new IOException(message));
         return Unit.INSTANCE;
      }
      case 17: {
         int count = ((Number)arg).intValue();
         FileCache fileCache = ((CacheHolder)this.receiver).fileCache;
         synchronized(fileCache.state) {
            if (count < 0) {
               throw new IllegalArgumentException("Failed requirement.");
            }

            int remaining = count;
            // count units are taken from the front segments in order. With 10 requested and
            // segments holding 4 and 20 unread, the first is consumed fully and removed, and the
            // second advances its offset by 6.
            while (remaining > 0 && !fileCache.segments.isEmpty()) {
               Segment segment = (Segment)fileCache.segments.getFirst();
               int consumed = Math.min(remaining, segment.data.length - segment.offset);
               int position = segment.offset += consumed;
               remaining -= consumed;
               boolean complete = position == segment.data.length;

               Reference reference = (WeakReference)fileCache.state.owners.get(segment.file);
               // File bookkeeping happens only when the segment's file is registered to this
               // cache's owner. A cleared or foreign reference leaves the file alone, though a
               // completed segment is still removed below.
               if ((reference != null ? reference.get() : null) == fileCache.owner) {
                  if (complete) {
                     // A finished segment's file goes to commit. If that fails, its offset is
                     // pinned to Integer.MAX_VALUE, and the ownership entry is dropped either way.
                     if (!fileCache.commit(segment.file)) {
                        fileCache.state.offsets.put(segment.file, Integer.MAX_VALUE);
                     }

                     fileCache.state.owners.remove(segment.file);
                  } else {
                     // A partly consumed segment passes its last consumed element to split. A
                     // returned file takes over the ownership entry; otherwise that element is
                     // stored as the file's offset.
                     int last = segment.data[segment.offset - 1];
                     File file = fileCache.split(segment.file, last);
                     CacheState state = fileCache.state;
                     if (file != null) {
                        state.owners.remove(segment.file);
                        segment.file = file;
                        Map owners = fileCache.state.owners;
                        Object owner = fileCache.owner;
                        owners.put(file, new WeakReference<>(owner));
                     } else {
                        state.offsets.put(segment.file, last);
                     }
                  }
               }

               if (complete) {
                  fileCache.segments.removeFirst();
               }
            }

            // Once a positive request drains every segment, idle is recomputed. It is true only
            // when listFiles returns a list with no pending file, so an empty list counts as idle,
            // while a null list or a listing error leaves it false.
            if (count > 0 && fileCache.segments.isEmpty()) {
               CacheState state = fileCache.state;
               boolean idle = false;
               try {
                  List files = fileCache.listFiles();
                  if (files != null) {
                     Iterable iterable = (Iterable)files;
                     boolean pending = false;
                     if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                        Iterator iterator = iterable.iterator();
                        while (iterator.hasNext()) {
                           if (FileCache.isPending((File)iterator.next())) {
                              pending = true;
                              break;
                           }
                        }
                     }

                     idle = !pending;
                  }
               } catch (Exception e) {
                  fileCache.onError(CacheOp.LIST, e);
               }

               state.idle = idle;
            }
         }

         return Unit.INSTANCE;
      }
      case 18: {
         Entry entry = (Entry)arg;
         entry.getClass();
         CacheHolder holder = (CacheHolder)this.receiver;
         holder.getClass();
         long maxAge = holder.maxAge;
         // A non-positive maxAge accepts every entry. Otherwise, with maxAge 60000 and a clock at
         // 1000000, an entry passes when its timestamp is at least 940000.
         return maxAge <= 0L || entry.timestamp >= System.currentTimeMillis() - maxAge;
      }
      case 19: {
         FrameLayout layout = (FrameLayout)arg;
         layout.getClass();
         Holder holder = (Holder)this.receiver;
         holder.getClass();
         // Reference equality: only the layout the holder currently keeps causes a release, so a
         // call for any other layout does nothing.
         if (holder.container == layout) {
            holder.release();
         }

         return Unit.INSTANCE;
      }
      case 20: {
         int position = ((Number)arg).intValue();
         ((PlaybackService)this.receiver).setPosition(position);
         return Unit.INSTANCE;
      }
      case 21: {
         FieldRef ref = (FieldRef)this.receiver;
         ValueMapping mapping = ref.mapping;
         int value = ((Number)mapping.getter.apply(arg)).intValue();
         List names = ref.names;
         // A one-based mapping shifts the value down, so 3 looks up position 2 in names. A null
         // lookup yields an explanatory message instead of a name.
         String name = (String)CollectionUtils.getOrNull(value - (mapping.oneBased ? 1 : 0), names);
         return name == null
               ? "The value " + value + " of " + mapping.name + " does not have a corresponding string representation"
               : name;
      }
      case 22: {
         Continuation continuation = (Continuation)arg;
         return ((Awaiter)this.receiver).await(continuation);
      }
      case 23:
         return ((RequestManager)this.receiver).entries.get(arg);
      case 24:
         return ((Predicate)this.receiver).test(arg);
      case 25:
         ((Job2)this.receiver).getClass();
         return Boolean.TRUE;
      case 26: {
         float delta = ((Number)arg).floatValue();
         Animator animator = (Animator)this.receiver;
         MutableFloatState offset = animator.offset;
         MutableFloatState limit = animator.limit;
         boolean locked = animator.isLocked();
         float consumed = 0.0F;
         // While locked nothing moves and 0 is returned. Otherwise target is the offset plus delta
         // floored at 0, and the return is target minus the offset. For example, with the offset
         // at 20 and delta -50, target is 0 and -20 is returned.
         if (!locked) {
            float target = offset.getFloatValue() + delta;
            if (target < 0.0F) {
               target = 0.0F;
            }

            float applied = target - offset.getFloatValue();
            animator.offset.setFloatValue(target);
            float display;
            if (animator.currentOffset() <= limit.getFloatValue()) {
               display = animator.currentOffset();
            } else {
               // Past the limit the movement is damped.
               float overshoot = Math.abs(animator.currentOffset() / limit.getFloatValue()) - 1.0F;
               float ratio = 0.0F;
               if (!(overshoot < 0.0F)) {
                  ratio = overshoot;
               }

               if (ratio > 2.0F) {
                  ratio = 2.0F;
               }

               float damped = ratio - (float)Math.pow(ratio, 2.0) / 4.0F;
               display = limit.getFloatValue() * damped + limit.getFloatValue();
            }

            animator.displayOffset.setFloatValue(display);
            consumed = applied;
         }

         return consumed;
      }
      case 27:
         return (Integer)((RequestManager)this.receiver).resolve(arg);
      case 28: {
         Integer index = (Integer)arg;
         ((Listener)this.receiver).getClass();
         float scale = Listener2.scale;
         // Nothing happens for a null index or -1. Otherwise the app instance must exist; if it is
         // missing, the error goes to Logger.error and null is returned instead of Unit.INSTANCE.
         if (index != null && index.intValue() != -1) {
            AdGateManager app = AdGateManager.instance;
            if (app == null) {
               Logger.error("MyGestionApp must be initialized.");
               return null;
            }

            AppSession session = app.currentSession();
            if (session != null) {
               session.refresh();
            }
         }

         return Unit.INSTANCE;
      }
      default:
         return (Integer)((RequestManager)this.receiver).resolve(arg);
      }
   }
}
