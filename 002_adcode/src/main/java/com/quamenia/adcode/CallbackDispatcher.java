/*
 * Routes download events to each task's own listener, choosing per task whether that listener runs
 * on the calling thread or on the Android main thread. The constructor builds one Handler on the
 * main Looper and hands it to MainThreadDispatcher, which is exposed as the dispatcher field. Each
 * dispatch method checks task.callbackOnMainThread and either posts a Runnable to that Handler or
 * calls task.listener directly. dispatchProgress also stamps task.lastCallbackTime before
 * forwarding.
 */
package com.quamenia.adcode;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;

public class CallbackDispatcher
{
   /**
    * Sending events through this field, rather than straight to task.listener, is what applies
    * each task's callbackOnMainThread choice.
    */
   public final DownloadListener dispatcher;
   /**
    * Bound to the main Looper, so anything posted here runs on the UI thread in the order it was
    * posted; the same Handler is shared with the dispatcher.
    */
   public final Handler mainHandler ;

   public CallbackDispatcher()
   {
       // Must exist before the dispatcher on the next line, which receives it; getMainLooper works
       // from any thread, so this constructor need not run on the main thread.
       this.mainHandler = new Handler(Looper.getMainLooper()) ;
       this.dispatcher = new MainThreadDispatcher(mainHandler) ;
   }


   /**
    * Every override has the same shape: when task.callbackOnMainThread is true the call is wrapped
    * in a Runnable and posted, otherwise it runs synchronously on the current thread.
    * task.listener is dereferenced without a null check, so a task reaching here needs a non-null
    * listener, or a NullPointerException is thrown, either on the caller's thread or later on the
    * main thread when posted.
    */
   public static class MainThreadDispatcher implements DownloadListener
   {
        public final Handler handler;

        public MainThreadDispatcher(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void dispatchTaskStart(final DownloadTask task)
        {
            // Parameters are final so the anonymous Runnable can capture them; a posted call runs
            // later, after this method has already returned.
            if (task.callbackOnMainThread)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run() {
                        task.listener.dispatchTaskStart(task);
                    }
                });
            } else {
                task.listener.dispatchTaskStart(task);
            }
        }

        @Override
        public void dispatchTaskError(final DownloadTask task, final EndCause cause, final Exception exception)
        {
            // The cause and exception objects are captured by reference and delivered unchanged
            // when the posted Runnable runs.
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchTaskError(task, cause, exception);
                    }
                });
            } else {
                task.listener.dispatchTaskError(task, cause, exception);
            }

        }

        @Override
        public void dispatchBlockEnd(final DownloadTask task, final DownloadInfo state, final RetryCause info)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchBlockEnd(task, state, info);
                    }
                });
            } else {
                task.listener.dispatchBlockEnd(task, state, info);
            }

        }

        @Override
        public void dispatchConnect(final DownloadTask task, final int blockIndex, final int responseCode, final Map<String, List<String>> headers)
        {
            // The headers map is captured by reference, not copied, so a posted listener sees
            // whatever the map holds when the Runnable executes.
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchConnect(task, blockIndex, responseCode, headers);
                    }
                });
            } else {
                task.listener.dispatchConnect(task, blockIndex, responseCode, headers);
            }
        }

        @Override
        public void dispatchProgress(final DownloadTask task, final int blockIndex, final long offset)
        {
            // remember when progress was last reported if the task throttles callbacks
            if (task.minCallbackInterval > 0) {
                // uptimeMillis is a monotonic clock that excludes deep sleep; the stamp records
                // when the event was dispatched, which can be earlier than when a posted delivery
                // actually runs.
                long thisMoment = SystemClock.uptimeMillis();
                task.lastCallbackTime.set(thisMoment);
            }

            // Forwarding happens whatever the interval check above decided; this method drops no
            // events, it only records the time.
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchProgress(task, blockIndex, offset);
                    }
                });
            } else {
                task.listener.dispatchProgress(task, blockIndex, offset);
            }

        }

        @Override
        public void dispatchBlockStart(final DownloadTask task, final int blockIndex, final Map<String, List<String>> headers)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchBlockStart(task, blockIndex, headers);
                    }
                });
            } else {
                task.listener.dispatchBlockStart(task, blockIndex, headers);
            }

        }

        /**
         * noCallbackIncreaseBytes is forwarded exactly as given; nothing here accumulates or
         * resets it.
         */
        @Override
        public void dispatchBlockProgress(final DownloadTask task, final int blockIndex, final long noCallbackIncreaseBytes)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchBlockProgress(task, blockIndex, noCallbackIncreaseBytes);
                    }
                });
            } else {
                task.listener.dispatchBlockProgress(task, blockIndex, noCallbackIncreaseBytes);
            }
        }

        @Override
        public void dispatchTaskHeaders(final DownloadTask task, final Map<String, List<String>> responseHeaders)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchTaskHeaders(task, responseHeaders);
                    }
                });
            } else {
                task.listener.dispatchTaskHeaders(task, responseHeaders);
            }
        }

        @Override
        public void dispatchBlockStarted(final DownloadTask task, final DownloadInfo state)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchBlockStarted(task, state);
                    }
                });
            } else {
                task.listener.dispatchBlockStarted(task, state);
            }
        }

        /**
         * lengthCount and spanSize pass straight through to the listener unchanged.
         */
        @Override
        public void dispatchTaskProgress(final DownloadTask task, final int lengthCount, final long spanSize) {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchTaskProgress(task, lengthCount, spanSize);
                    }
                });
            } else {
                task.listener.dispatchTaskProgress(task, lengthCount, spanSize);
            }
        }

        @Override
        public void dispatchBlockHeaders(final DownloadTask task, final int blockIndex, final Map<String, List<String>> headers)
        {
            if (task.callbackOnMainThread) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        task.listener.dispatchBlockHeaders(task, blockIndex, headers);
                    }
                });
            } else {
                task.listener.dispatchBlockHeaders(task, blockIndex, headers);
            }
        }
    }
}
