/*
 * Stand-in for PagingRequestHelper, the paging sample's helper class that no artifact serves, in
 * the app's modified form: Request.Callback.recordSuccess takes the number of items loaded and
 * StatusReport carries it as count.
 * Runs at most one request per RequestType at a time, remembers failed ones for retryAllFailed,
 * and tells listeners the state after every change.
 */
package androidx.paging;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PagingRequestHelper {
    public enum RequestType { INITIAL, BEFORE, AFTER }

    public interface Request {
        void run(Callback callback);

        final class Callback {
            private final AtomicBoolean called = new AtomicBoolean();
            private final PagingRequestHelper helper;
            private final RequestType type;
            private final Request request;

            Callback(PagingRequestHelper helper, RequestType type, Request request) {
                this.helper = helper;
                this.type = type;
                this.request = request;
            }

            public void recordSuccess(int count) {
                if (!called.compareAndSet(false, true)) throw new IllegalStateException("already called");
                helper.finish(type, null, null, count);
            }

            public void recordFailure(Throwable throwable) {
                if (throwable == null) throw new IllegalArgumentException("throwable cannot be null");
                if (!called.compareAndSet(false, true)) throw new IllegalStateException("already called");
                helper.finish(type, request, throwable, 0);
            }
        }
    }

    public interface Listener {
        void onStatusChange(StatusReport report);
    }

    /**
     * Holds only running flags and errors. The sample's StatusReport also exposes initial, before
     * and after as Status values, which this one lacks.
     */
    public static final class StatusReport {
        private final boolean[] running;
        private final Throwable[] errors;
        private final int count;

        StatusReport(boolean[] running, Throwable[] errors, int count) {
            this.running = running;
            this.errors = errors;
            this.count = count;
        }

        public boolean hasRunning() {
            for (boolean r : running) if (r) return true;
            return false;
        }

        public boolean hasError() {
            for (Throwable e : errors) if (e != null) return true;
            return false;
        }

        public Throwable getErrorFor(RequestType type) {
            return errors[type.ordinal()];
        }

        /** Items loaded by the request that finished last. */
        public int getCount() {
            return count;
        }
    }

    private final Executor retryService;
    private final boolean[] running = new boolean[RequestType.values().length];
    private final Throwable[] errors = new Throwable[RequestType.values().length];
    private final Request[] failed = new Request[RequestType.values().length];
    private int count;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public PagingRequestHelper(Executor retryService) {
        this.retryService = retryService;
    }

    /**
     * There is no removeListener, unlike in the sample helper, so an added listener stays for the
     * helper's whole life.
     */
    public boolean addListener(Listener listener) {
        return listeners.add(listener);
    }

    /** Runs the request unless one of this type is running; returns whether it ran. */
    public boolean runIfNotRunning(RequestType type, Request request) {
        StatusReport report;
        synchronized (this) {
            int i = type.ordinal();
            if (running[i]) return false;
            running[i] = true;
            errors[i] = null;
            failed[i] = null;
            report = report();
        }
        dispatch(report);
        request.run(new Request.Callback(this, type, request));
        return true;
    }

    /** Runs every failed request again on the executor; returns whether there was any. */
    public boolean retryAllFailed() {
        final Request[] toRetry = new Request[failed.length];
        boolean any = false;
        synchronized (this) {
            for (int i = 0; i < failed.length; i++) {
                toRetry[i] = failed[i];
                failed[i] = null;
                any |= toRetry[i] != null;
            }
        }
        for (int i = 0; i < toRetry.length; i++) {
            if (toRetry[i] == null) continue;
            final RequestType type = RequestType.values()[i];
            final Request request = toRetry[i];
            retryService.execute(() -> runIfNotRunning(type, request));
        }
        return any;
    }

    private void finish(RequestType type, Request failedRequest, Throwable error, int count) {
        StatusReport report;
        synchronized (this) {
            int i = type.ordinal();
            running[i] = false;
            errors[i] = error;
            failed[i] = failedRequest;
            this.count = count;
            report = report();
        }
        dispatch(report);
    }

    private StatusReport report() {
        return new StatusReport(running.clone(), errors.clone(), count);
    }

    private void dispatch(StatusReport report) {
        for (Listener listener : listeners) listener.onStatusChange(report);
    }
}
