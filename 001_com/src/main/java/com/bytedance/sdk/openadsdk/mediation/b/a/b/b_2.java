/*
 * Adapts an IMediationInterstitialFullAdListener to the Bridge and Function interfaces, so a
 * generic call carrying an integer event code becomes one listener callback. call gathers the
 * arguments into a SparseArray, adds the event code and the requested return type under fixed
 * keys, and hands the array to a; apply reaches a directly with a prepared SparseArray. a reads
 * the code back, invokes the matching listener method, and returns null for every code.
 */
package com.bytedance.sdk.openadsdk.mediation.b.a.b;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;

import java.util.function.Function;

public class b_2 implements Bridge, Function {
    /**
     * May be null; then call and a do nothing and return null, so no event reaches any listener.
     */
    private final IMediationInterstitialFullAdListener listener;

    private ValueSet values;

    @Override
    public Object apply(Object input) {
        return a((SparseArray) input);
    }

    public b_2(IMediationInterstitialFullAdListener listener) {
        this.listener = listener;
        // values() hands back this same object for the life of the instance.
        values = com.bykv.a.a.a.a.b_2.a;
    }

    @Override
    public <T> T call(int type, ValueSet args, Class<T> returnType) {
        if (listener == null) {
            return null;
        }
        SparseArray objectSpArr;
        if (args != null) {
            objectSpArr = args.sparseArray();
        } else {
            // A null args still gets an empty array, so the event code and return type can be
            // added before dispatch.
            objectSpArr = new SparseArray();
        }

        // keys for the event type and the expected return type
        objectSpArr.put(-99999987, type);
        objectSpArr.put(-99999985, returnType);

        Object result = a(objectSpArr);
        if(result != null){
            return (T) result;
        }
        return null;
    }

    public Object a(SparseArray<Object> sparseArray) {
        if (listener == null) {
            return null;
        }
        // The event code is read back from the key written in call; any code not listed below
        // falls to default and calls nothing.
        ValueSet valueSet = com.bykv.a.a.a.a.b_2.a(sparseArray).b();
        int type = valueSet.intValue(-99999987);
        switch (type) {
            default:
                break;
            case 131101:
                listener.onAdShow();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            case 131106:
                // The failure callback takes its error code from key 0 and its message from key 1
                // of the same value set.
                listener.onInterstitialFullShowFail(valueSet.intValue(0), valueSet.stringValue(1));
                break;
            case 131107:
                listener.onVideoError();
                break;
            case 131108:
                listener.onAdOpened();
                break;
            case 131109:
                listener.onAdLeftApplication();
                break;
            case 131110:
                // The reward callback takes its Bundle from key 0; a missing entry reaches the
                // listener as whatever objectValue returns.
                Bundle bundle = valueSet.objectValue(0, Bundle.class);
                listener.onRewardVerify(bundle);
                break;
        }
        return null;
    }

    @Override
    public ValueSet values() {
        return values;
    }
}
