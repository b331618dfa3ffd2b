/*
 * Holds 45 private fields (ints, booleans, Strings and two Integer lists). Each field has exactly
 * one getter and one setter that read or write it directly, with no checks, conversion or side
 * effects. Nothing ties the fields together, so setters may be called in any order. A field that
 * is never set keeps Java's default of 0, false or null, so a reading of 0 or false can't be told
 * apart from a value that was never supplied. Accessors are laid out alphabetically, while
 * toString follows declaration order. equals and hashCode are not overridden, so two instances
 * compare by identity.
 */
package com.sybelio.monitor.bean;

import java.util.List;

public class SocketBean {

    /**
     * Kept under its declared name; it stays null until setSn is called, and toString then prints
     * it as sn='null'.
     */
    private String sn;
    private int seq;
    private int temp;
    private int h_s;
    /**
     * One of six boolean fields; their getters use the is prefix (isTimer_conf, isRelay_on and so
     * on), so a caller looking for getTimer_conf will not find it.
     */
    private boolean timer_conf;
    private int key_P;
    private int E_stats;
    private boolean relay_on;
    private boolean k_close;
    private int std_type;
    /**
     * temp_min, temp_max and temp_avg are stored independently. Nothing checks that min <= avg <=
     * max or recomputes the average when one of them changes, so callers have to keep the three
     * consistent themselves.
     */
    private int temp_min;
    private int temp_max;
    private int temp_avg;
    private int time_min;
    private int version;
    private int type;
    private int subtype;
    private int next_time;
    private boolean is_smart_on;
    private boolean lan_pwd_enable;
    private int max_I;
    private int max_P;
    private int min_V;
    private int rssi;
    private int mode;
    private int ir_study;
    /**
     * Three String triples start here: this unprefixed one, then tv_ and stb_ versions with the
     * same lx_pp_yk, ir_lib_pp and ir_lib_xh suffixes. All nine are separate fields with their own
     * accessor pairs, so updating one triple leaves the other two untouched.
     */
    private String lx_pp_yk;
    private String ir_lib_pp;
    private String ir_lib_xh;
    private String tv_lx_pp_yk;
    private String tv_ir_lib_pp;
    private String tv_ir_lib_xh;
    private String stb_lx_pp_yk;
    private String stb_ir_lib_pp;
    private String stb_ir_lib_xh;
    private int shutdown;
    private int swing;
    private int stopswing;
    private boolean child_lock;
    private int ir_selfdef_study;
    private int ir_delay_shutdown;
    private int ir_dl_file_status;
    private int code;
    /**
     * Both lists are held by reference. setBg_cfg and setTemp_moni store the list passed in, and
     * the getters return that same object, so later changes a caller makes to it show up in this
     * bean. Each list stays null until it is set.
     */
    private List<Integer> bg_cfg;
    /**
     * Handled the same way as bg_cfg; nothing checks its length or contents.
     */
    private List<Integer> temp_moni;

    /**
     * Returns the stored list itself, or null if setBg_cfg was never called, so callers that
     * iterate it need a null check first.
     */
    public List<Integer> getBg_cfg() {
        return bg_cfg;
    }

    public int getCode() {
        return code;
    }

    public int getE_stats() {
        return E_stats;
    }

    public int getH_s() {
        return h_s;
    }

    public int getIr_delay_shutdown() {
        return ir_delay_shutdown;
    }

    public int getIr_dl_file_status() {
        return ir_dl_file_status;
    }

    public String getIr_lib_pp() {
        return ir_lib_pp;
    }

    public String getIr_lib_xh() {
        return ir_lib_xh;
    }

    public int getIr_selfdef_study() {
        return ir_selfdef_study;
    }

    public int getIr_study() {
        return ir_study;
    }

    public int getKey_P() {
        return key_P;
    }

    public String getLx_pp_yk() {
        return lx_pp_yk;
    }

    public int getMax_I() {
        return max_I;
    }

    public int getMax_P() {
        return max_P;
    }

    public int getMin_V() {
        return min_V;
    }

    public int getMode() {
        return mode;
    }

    public int getNext_time() {
        return next_time;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSeq() {
        return seq;
    }

    public int getShutdown() {
        return shutdown;
    }

    public String getSn() {
        return sn;
    }

    public String getStb_ir_lib_pp() {
        return stb_ir_lib_pp;
    }

    public String getStb_ir_lib_xh() {
        return stb_ir_lib_xh;
    }

    public String getStb_lx_pp_yk() {
        return stb_lx_pp_yk;
    }

    public int getStd_type() {
        return std_type;
    }

    public int getStopswing() {
        return stopswing;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getSwing() {
        return swing;
    }

    public int getTemp() {
        return temp;
    }

    public int getTemp_avg() {
        return temp_avg;
    }

    public int getTemp_max() {
        return temp_max;
    }

    public int getTemp_min() {
        return temp_min;
    }

    public List<Integer> getTemp_moni() {
        return temp_moni;
    }

    public int getTime_min() {
        return time_min;
    }

    public String getTv_ir_lib_pp() {
        return tv_ir_lib_pp;
    }

    public String getTv_ir_lib_xh() {
        return tv_ir_lib_xh;
    }

    public String getTv_lx_pp_yk() {
        return tv_lx_pp_yk;
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public boolean isChild_lock() {
        return child_lock;
    }

    /**
     * The doubled "is" comes from the field already being named is_smart_on, with the boolean
     * getter prefix added in front of it.
     */
    public boolean isIs_smart_on() {
        return is_smart_on;
    }

    public boolean isK_close() {
        return k_close;
    }

    public boolean isLan_pwd_enable() {
        return lan_pwd_enable;
    }

    public boolean isRelay_on() {
        return relay_on;
    }

    public boolean isTimer_conf() {
        return timer_conf;
    }

    public void setBg_cfg(List<Integer> bg_cfg) {
        this.bg_cfg = bg_cfg;
    }

    public void setChild_lock(boolean child_lock) {
        this.child_lock = child_lock;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The parameter is e_stats in lower case, so the bare name E_stats refers to the field and no
     * this. prefix is needed. A parameter also spelled E_stats would make this a self-assignment
     * that leaves the field unchanged.
     */
    public void setE_stats(int e_stats) {
        E_stats = e_stats;
    }

    public void setH_s(int h_s) {
        this.h_s = h_s;
    }

    public void setIr_delay_shutdown(int ir_delay_shutdown) {
        this.ir_delay_shutdown = ir_delay_shutdown;
    }

    public void setIr_dl_file_status(int ir_dl_file_status) {
        this.ir_dl_file_status = ir_dl_file_status;
    }

    public void setIr_lib_pp(String ir_lib_pp) {
        this.ir_lib_pp = ir_lib_pp;
    }

    public void setIr_lib_xh(String ir_lib_xh) {
        this.ir_lib_xh = ir_lib_xh;
    }

    public void setIr_selfdef_study(int ir_selfdef_study) {
        this.ir_selfdef_study = ir_selfdef_study;
    }

    public void setIr_study(int ir_study) {
        this.ir_study = ir_study;
    }

    public void setIs_smart_on(boolean is_smart_on) {
        this.is_smart_on = is_smart_on;
    }

    public void setK_close(boolean k_close) {
        this.k_close = k_close;
    }

    public void setKey_P(int key_P) {
        this.key_P = key_P;
    }

    public void setLan_pwd_enable(boolean lan_pwd_enable) {
        this.lan_pwd_enable = lan_pwd_enable;
    }

    public void setLx_pp_yk(String lx_pp_yk) {
        this.lx_pp_yk = lx_pp_yk;
    }

    public void setMax_I(int max_I) {
        this.max_I = max_I;
    }

    public void setMax_P(int max_P) {
        this.max_P = max_P;
    }

    public void setMin_V(int min_V) {
        this.min_V = min_V;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setNext_time(int next_time) {
        this.next_time = next_time;
    }

    public void setRelay_on(boolean relay_on) {
        this.relay_on = relay_on;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setShutdown(int shutdown) {
        this.shutdown = shutdown;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStb_ir_lib_pp(String stb_ir_lib_pp) {
        this.stb_ir_lib_pp = stb_ir_lib_pp;
    }

    public void setStb_ir_lib_xh(String stb_ir_lib_xh) {
        this.stb_ir_lib_xh = stb_ir_lib_xh;
    }

    public void setStb_lx_pp_yk(String stb_lx_pp_yk) {
        this.stb_lx_pp_yk = stb_lx_pp_yk;
    }

    public void setStd_type(int std_type) {
        this.std_type = std_type;
    }

    public void setStopswing(int stopswing) {
        this.stopswing = stopswing;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setSwing(int swing) {
        this.swing = swing;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTemp_avg(int temp_avg) {
        this.temp_avg = temp_avg;
    }

    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    /**
     * Stores the caller's list without copying it; passing null clears the field, and toString
     * then prints temp_moni=null.
     */
    public void setTemp_moni(List<Integer> temp_moni) {
        this.temp_moni = temp_moni;
    }

    public void setTime_min(int time_min) {
        this.time_min = time_min;
    }

    public void setTimer_conf(boolean timer_conf) {
        this.timer_conf = timer_conf;
    }

    public void setTv_ir_lib_pp(String tv_ir_lib_pp) {
        this.tv_ir_lib_pp = tv_ir_lib_pp;
    }

    public void setTv_ir_lib_xh(String tv_ir_lib_xh) {
        this.tv_ir_lib_xh = tv_ir_lib_xh;
    }

    public void setTv_lx_pp_yk(String tv_lx_pp_yk) {
        this.tv_lx_pp_yk = tv_lx_pp_yk;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Builds a single line with every field in declaration order. String fields are wrapped in
        // single quotes, and the lists are rendered by their own toString, for example [1, 2] for
        // an ArrayList. A fresh instance starts as SocketBean{sn='null', seq=0, temp=0, ...
        return "SocketBean{" +
                "sn='" + sn + '\'' +
                ", seq=" + seq +
                ", temp=" + temp +
                ", h_s=" + h_s +
                ", timer_conf=" + timer_conf +
                ", key_P=" + key_P +
                ", E_stats=" + E_stats +
                ", relay_on=" + relay_on +
                ", k_close=" + k_close +
                ", std_type=" + std_type +
                ", temp_min=" + temp_min +
                ", temp_max=" + temp_max +
                ", temp_avg=" + temp_avg +
                ", time_min=" + time_min +
                ", version=" + version +
                ", type=" + type +
                ", subtype=" + subtype +
                ", next_time=" + next_time +
                ", is_smart_on=" + is_smart_on +
                ", lan_pwd_enable=" + lan_pwd_enable +
                ", max_I=" + max_I +
                ", max_P=" + max_P +
                ", min_V=" + min_V +
                ", rssi=" + rssi +
                ", mode=" + mode +
                ", ir_study=" + ir_study +
                ", lx_pp_yk='" + lx_pp_yk + '\'' +
                ", ir_lib_pp='" + ir_lib_pp + '\'' +
                ", ir_lib_xh='" + ir_lib_xh + '\'' +
                ", tv_lx_pp_yk='" + tv_lx_pp_yk + '\'' +
                ", tv_ir_lib_pp='" + tv_ir_lib_pp + '\'' +
                ", tv_ir_lib_xh='" + tv_ir_lib_xh + '\'' +
                ", stb_lx_pp_yk='" + stb_lx_pp_yk + '\'' +
                ", stb_ir_lib_pp='" + stb_ir_lib_pp + '\'' +
                ", stb_ir_lib_xh='" + stb_ir_lib_xh + '\'' +
                ", shutdown=" + shutdown +
                ", swing=" + swing +
                ", stopswing=" + stopswing +
                ", child_lock=" + child_lock +
                ", ir_selfdef_study=" + ir_selfdef_study +
                ", ir_delay_shutdown=" + ir_delay_shutdown +
                ", ir_dl_file_status=" + ir_dl_file_status +
                ", code=" + code +
                ", bg_cfg=" + bg_cfg +
                ", temp_moni=" + temp_moni +
                '}';
    }
}
