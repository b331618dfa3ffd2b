package app.report;

import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.AdType;
import com.em.ads.utils.Logger2;

import app.net.request.RequestUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * The record of one ad request, one per ad type at a time: what each channel slot answered
 * (filled with its price, failed, timed out, or held back by the traffic rate) and which one won.
 * flush sends it once, and only the first flush of a request counts; the waterfall's overall
 * limit marks it timed out (scheduleFlush) so the rule stops waiting.
 */
public class RequestReport {
    private static final String TAG = "RequestReport";
    private static final Map<AdType, RequestReport> REPORTS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "em-request-timer");
        t.setDaemon(true);
        return t;
    });

    private final AdType adType;
    private final String reqId;
    private final List<String> items = new ArrayList<>();
    private volatile SdkSupplier supplier;
    private volatile boolean flushed;
    private volatile boolean timeout;
    private volatile int timeoutMs;

    private RequestReport(AdType adType, String reqId) {
        this.adType = adType;
        this.reqId = reqId;
    }

    public static RequestReport create(AdType adType, String reqId) {
        RequestReport report = new RequestReport(adType, reqId);
        if (adType != null) REPORTS.put(adType, report);
        return report;
    }

    public static RequestReport findByType(AdType adType) {
        return adType == null ? null : REPORTS.get(adType);
    }

    public static RequestReport findBySupplier(SdkSupplier supplier) {
        if (supplier == null || supplier.getEmAdType() == null) return null;
        for (AdType type : AdType.values()) {
            if (type.getValue() == supplier.getEmAdType()) return REPORTS.get(type);
        }
        return null;
    }

    /** Ends the request of this ad type: sends it if it was not sent yet and forgets it. */
    public static void reportByType(AdType adType) {
        if (adType == null) return;
        RequestReport report = REPORTS.remove(adType);
        if (report != null) report.flush();
    }

    public void setSupplier(SdkSupplier supplier) {
        this.supplier = supplier;
    }

    public SdkSupplier getSupplier() {
        return supplier;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** After the timeout set by setTimeout, marks the request timed out and runs onTimeout. */
    public void scheduleFlush(final Consumer<SdkSupplier> onTimeout) {
        if (timeoutMs <= 0) return;
        TIMER.schedule(() -> {
            if (flushed) return;
            timeout = true;
            Logger2.debug(TAG, "#scheduleFlush：request " + reqId + " timed out after " + timeoutMs + " ms");
            try {
                if (onTimeout != null) onTimeout.accept(supplier);
            } catch (Throwable e) {
                Logger2.error(TAG, "#scheduleFlush：timeout callback error", e);
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);
    }

    private void add(String status, SdkSupplier s, Integer ecpm) {
        if (s == null) return;
        synchronized (items) {
            items.add(s.getChannel() + ":" + s.getAdspotId() + ":" + status + (ecpm == null ? "" : ":" + ecpm));
        }
    }

    public void addItem(SdkSupplier s) {
        add("fail", s, null);
    }

    public void addItemWithSlot(SdkSupplier s, Integer ecpm) {
        add("fill", s, ecpm);
    }

    public void addRequestItem(SdkSupplier s) {
        add("timeout", s, null);
    }

    public void addLimitItem(SdkSupplier s) {
        add("limit", s, null);
    }

    /** Sends the request once; false when it was already sent. */
    public boolean flush() {
        synchronized (this) {
            if (flushed) return false;
            flushed = true;
        }
        int slotId = supplier != null && supplier.getEmSlotId() != null ? supplier.getEmSlotId() : 0;
        String line;
        synchronized (items) {
            line = RequestUtil.buildReportHeader(7002, slotId) + "," + GlobalConst.appid + "," + adType.getValue()
                    + "," + reqId + "," + (supplier == null ? "" : supplier.getChannel()) + "," + String.join(";", items);
        }
        ReportNetUtil.reportRequest(line);
        return true;
    }
}
