package app.base.core.listener;

import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.EnsureUtil;

/**
 * A channel SDK init listener whose result is handled on the main thread, whatever thread the
 * SDK answered on.
 */
public abstract class MainThreadInitListener implements OnSdkInitListener {

    public abstract void successOnMain();

    public abstract void failOnMain(Exception e);

    @Override
    public void onSuccess() {
        EnsureUtil.ensure(new BaseEnsureListener() {
            @Override
            public void ensure() {
                successOnMain();
            }
        });
    }

    @Override
    public void onFailed(final Exception e) {
        EnsureUtil.ensure(new BaseEnsureListener() {
            @Override
            public void ensure() {
                failOnMain(e);
            }
        });
    }
}
