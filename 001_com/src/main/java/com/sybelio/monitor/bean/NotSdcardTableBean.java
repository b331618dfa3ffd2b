/*
 * Holds three row strings for one table entry, all fixed by the constructor. There are getters but
 * no setters.
 */
package com.sybelio.monitor.bean;

public class NotSdcardTableBean {

    //"报警推送","定时录像","状态改变推送"

    private String Row_1;

    private String Row_2;

    private String Row_3;

    public NotSdcardTableBean(String row_1, String row_2, String row_3) {
        Row_1 = row_1;
        Row_2 = row_2;
        Row_3 = row_3;
    }

    public String getRow_1() {
        return Row_1;
    }

    public String getRow_2() {
        return Row_2;
    }

    public String getRow_3() {
        return Row_3;
    }
}
