package app.report;

import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.vo.ReportClickVo;
import com.em.ads.model.vo.ReportShowVo;

import app.net.request.RequestUtil;

/**
 * Sends the SDK's report lines (CSV, one per POST to {server}/em/report): start-up, requests,
 * exposures and clicks. A report that cannot be sent is dropped.
 */
public class ReportNetUtil {

    private static void send(String line) {
        RequestUtil.post(RequestUtil.server() + "/em/report", line, null);
    }

    public static void reportStartUp(boolean success, String msg) {
        send(RequestUtil.buildReportHeader(7001, 0) + "," + GlobalConst.appid + "," + (success ? 1 : 0) + "," + msg);
    }

    public static void reportRequest(String line) {
        send(line);
    }

    public static void reportClick(ReportClickVo clickVo) {
        send(clickVo.toDataStr());
    }

    public static void reportShow(ReportShowVo showVo) {
        send(showVo.toDataStr());
    }
}
