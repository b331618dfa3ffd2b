/*
 * Splits one Row download into DownloadWorker tasks, each given a ThreadInfo range, and counts CPU
 * cores to decide how many. A Row that is not visible gets one worker for its whole length;
 * otherwise the length is cut into taskCount equal parts. Each worker created adds one to the
 * Row's size.
 */
package com.quadalio;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

public class DownloadTaskSplitter {
	public Row request;
	public int taskCount = 4;

	public DownloadTaskSplitter() {
		this.taskCount = countCpuCores();
	}

	public List<DownloadWorker> createTasks() {
		List<DownloadWorker> workers = new LinkedList<>();
		if (this.request != null) {
			if (!this.request.visible) {
				ThreadInfo threadInfo = new ThreadInfo(0, this.request.text);
				threadInfo.end = this.request.length;
				DownloadWorker worker = new DownloadWorker(threadInfo, this.request);
				this.request.size += 1;
				workers.add(worker);
			} else {
				// Example: length 10 with 4 tasks gives parts of 2 and ranges 0-1, 2-3, 4-5 and
				// 6-10, the last one reaching length to take the remainder. A length below
				// taskCount makes the part 0, and the method returns an empty list.
				long _partSize = this.request.length / this.taskCount;
				if (_partSize > 0) {
					for (int i = 0; i < taskCount; i++) {
						ThreadInfo threadInfo = new ThreadInfo(i, this.request.text, i * _partSize, (i + 1) * _partSize - 1);
						if (i == taskCount - 1) {
							threadInfo.end = this.request.length;
						}
						DownloadWorker worker = new DownloadWorker(threadInfo, this.request);
						this.request.size += 1;
						workers.add(worker);
					}
				}
			}
		}
		return workers;
	}
	
	public static int countCpuCores() {
	    int cores;
	    try {
	        // Counts entries named cpu followed only by digits. listFiles returns null when the
	        // directory can't be listed, and the resulting NullPointerException falls back to 4,
	        // as does a SecurityException.
	        cores = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
	    } catch (SecurityException e) {
	        cores = 4;
	    } catch (NullPointerException e){
	        cores = 4;
	    }
	    return cores;
	}

	public static final FileFilter cpuDirFilter = new FileFilter() {
	    @Override
	    public boolean accept(File pathname) {
	        String path = pathname.getName();
	        if (path.startsWith("cpu")) {
	            for (int i = 3; i < path.length(); i++) {
	                if (path.charAt(i) < '0' || path.charAt(i) > '9') {
	                    return false;
	                }
	            }
	            return true;
	        }
	        return false;
	    }
	};

	public DownloadTaskSplitter setRequest(Row request) {
		this.request = request;
		return this;
	}
}
