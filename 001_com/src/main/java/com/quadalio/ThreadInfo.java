/*
 * Holds one download thread's id and URL together with the start and end bounds of the part it
 * handles.
 */
package com.quadalio;

/**
 * 功能：多线程下载广告数据类
 */
public class ThreadInfo {
	
    public long id;
    public String url;
    public long start;
    public long end;

    public ThreadInfo(long id, String url, long start, long end) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
    }

    /**
     * Start and end are left at 0 by this constructor.
     */
    public ThreadInfo(int i, String url) {
    	this.id = i;
    	this.url = url;
	}

	@Override
    public String toString() {
        return "ThreadInfo{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
