/*
 * Collects every subscription started through either subscribeAsync form in one shared
 * CompositeDisposable, so a single release call cancels them all and sets valid to false. The
 * extension form wraps its finally-callback with doFinally and hands off to the main form.
 * Subclasses check valid to refuse new work after release.
 */
package com.oblatix.adsdk.base

import com.oblatix.adsdk.ext.rxAsync
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

/**
 * 异步订阅任务的统一管理，release 后全部取消并置为无效
 */
abstract class BaseTaskManager {
    private val mCompositeSubscription: CompositeDisposable = CompositeDisposable()

    var valid = true
        protected set

    /**
     * Once disposed, a CompositeDisposable disposes anything added later, so subscribeAsync calls
     * made after release are cancelled at once.
     */
    open fun release() {
        mCompositeSubscription.dispose()
        valid = false
    }

    fun <T : Any> subscribeAsync(observable: Observable<T>,
                           onNext: (T) -> Unit = {},
                           onError: (Throwable) -> Unit = { it.printStackTrace() },
                           onComplete: () -> Unit = {}): Disposable {
        return observable.rxAsync(onNext, onError, onComplete)
            .addTo(mCompositeSubscription)
    }

    @JvmName("subscribeAsyncOn")
    fun <T : Any> Observable<T>.subscribeAsync(onSuccess: (T) -> Unit = {},
                                               onError: (Throwable) -> Unit = { it.printStackTrace() },
                                               onFinally: () -> Unit = {}): Disposable =
        subscribeAsync(doFinally(onFinally), onSuccess, onError)
}
