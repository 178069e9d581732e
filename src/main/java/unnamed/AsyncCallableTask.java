package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AsyncCallableTask implements AsyncCallable {
    // Selects which task variant runAsync() and getStage() perform.
    public final byte kind;
    public final ListeningExecutor executor;
    public final Object input;
    public final Object scheduler;

    public AsyncCallableTask(FutureInput input, ScheduledExecutorService scheduledExecutorService, ListeningExecutor listeningExecutor) {
        this.kind = (byte) 3;
        this.input = input;
        this.scheduler = scheduledExecutorService;
        this.executor = listeningExecutor;
    }

    @Override // unnamed.AsyncCallable
    public final int getStage() {
        switch (this.kind) {
            case 0:
                return 6;
            case 1:
                return 9;
            case 2:
                return 34;
            default:
                return 43;
        }
    }

    public AsyncCallableTask(Object input, ListeningExecutor listeningExecutor, Object scheduler, byte kind) {
        this.kind = kind;
        this.input = input;
        this.executor = listeningExecutor;
        this.scheduler = scheduler;
    }

    public AsyncCallableTask(ListeningExecutor listeningExecutor, DataSource dataSource, ProviderInput providerInput) {
        this.kind = (byte) 1;
        this.executor = listeningExecutor;
        this.input = dataSource;
        this.scheduler = providerInput;
    }

    @Override // unnamed.AsyncCallable
    public final ListenableFuture runAsync() {
        switch (this.kind) {
            case 0:
                ListenableFuture future = FuturesHelper.transform((ListenableFuture) this.input, FutureCallbacks.INPUT_TRANSFORM, this.executor);
                ConfigFlag configKeys = ConfigKeys.INPUT_TIMEOUT_MS;
                if (((Integer) zzba.zzc().a(configKeys)).intValue() > 0) {
                    future = FuturesHelper.withTimeout(future, ((Integer) zzba.zzc().a(configKeys)).intValue(), TimeUnit.MILLISECONDS, (ScheduledExecutorService) this.scheduler);
                }
                return FuturesHelper.catching(future, Throwable.class, FutureCallbacks.THROWABLE_FALLBACK, this.executor);
            case 1:
                return this.executor.submit(new FutureRunnable(this, (byte) 13));
            case 2:
                return this.executor.submit(new FutureRunnable(this, (byte) 26));
            default:
                ConfigFlag configKeys2 = ConfigKeys.SIGNAL_ENABLED;
                if (!((Boolean) zzba.zzc().a(configKeys2)).booleanValue()) {
                    return FuturesHelper.immediateFuture(new FailedResult(null, (byte) 2, -1));
                }
                ConfigFlag configKeys3 = ConfigKeys.SIGNAL_COLLECTION_ENABLED;
                if (!((Boolean) zzba.zzc().a(configKeys3)).booleanValue()) {
                    return FuturesHelper.immediateFuture(new FailedResult(null, (byte) 2, -1));
                }
                ListenableFuture taskFuture = TaskWrapper.fromTask(Tasks.forResult(null));
                ListenableFuture signalFuture = FuturesHelper.transform(taskFuture, FutureCallbacks.TASK_RESULT_TRANSFORM, this.executor);
                if (((Boolean) DynamicFlags.TIMEOUT_ENABLED.getValue()).booleanValue()) {
                    signalFuture = FuturesHelper.withTimeout(signalFuture, ((Long) DynamicFlags.TIMEOUT_MILLIS.getValue()).longValue(), TimeUnit.MILLISECONDS, (ScheduledExecutorService) this.scheduler);
                }
                return FuturesHelper.catchingAsync(signalFuture, Exception.class, new ExceptionHandler(this, (byte) 6), this.executor);
        }
    }
}
