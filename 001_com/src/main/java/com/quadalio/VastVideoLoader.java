/*
 * Loads VAST video ads and relays their lifecycle to a VideoAdListener2. parseVastUrl resolves
 * wrappers on a worker thread and stores vastModels and wrapperModels. downloadVideos then fetches
 * the first creative's picked video through VideoDownloader; DownloadCallbackImpl records paths,
 * falls through to later creatives on failure and keeps the video cache under 200 MiB. Playback
 * runs in a separate activity that gets the models as intent extras and reports back by local
 * broadcasts, which VastActionReceiver maps onto the listener.
 */
package com.quadalio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadalio.ad.view.video.vast.model.VASTModel;
import com.quadalio.utils.AdViewUtils;
import com.quadalio.utils.ConstantValues;
import com.quadalio.utils.DefaultMediaPicker;
import com.quadalio.utils.LocalBroadcastManager;
import com.quadalio.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class VastVideoLoader implements Serializable{
	/**
	 * Replaced wholesale by the parse thread on success; download callbacks index into it by model
	 * and creative position.
	 */
	public ArrayList<VASTModel> vastModels=new ArrayList<VASTModel>();
	public ArrayList<VASTModel> wrapperModels=new ArrayList<VASTModel>();
	/**
	 * Every notify method calls this without a null check, so it must be set before parsing,
	 * launching or downloading.
	 */
	public VideoAdListener2 listener;
	/**
	 * context
	 */
	public Context context;
	/**
	 * Holds only the receiver from the latest registerReceiver call; launchVideoActivity's failure
	 * path unregisters this one.
	 */
	public VastActionReceiver receiver;//vast事件广播receiver
    /**
     * Copied into each intent built for the video activity, alongside both model lists.
     */
    public Bundle extras;
    /**
     * Turns the activity's local broadcasts into listener callbacks. Dismiss, download-cancel and
     * error end the session and unregister this receiver. Any exception, such as one from an
     * intent without extras, is printed rather than rethrown.
     */
    public class VastActionReceiver extends BroadcastReceiver{
    	public VastVideoLoader loader;
    	public VastActionReceiver(VastVideoLoader loader){
    		this.loader=loader;
    	}
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(intent.getAction().equals("action_vastclick")){
					getListener(loader).onVideoClicked(null);
				}else if(intent.getAction().equals("action_vastcomplete")){
					getListener(loader).onVideoPlayFinished(null);
				}else if(intent.getAction().equals("action_vast_skipped")){
					getListener(loader).onVideoPlaySkipped(null);
				}else if(intent.getAction().equals("action_vaststart")){
					getListener(loader).onVideoPlayStarted(null);
				}else if(intent.getAction().equals("action_vastdismiss")){
					getListener(loader).onCloseBtnClicked();
					try {
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else if(intent.getAction().equals("action_downloadcancel")){
					getListener(loader).onDownloadCancel();
					try {
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else if(intent.getAction().equals("action_vastdownloadready")){
					getListener(loader).onReady(null, false);
				}else if(intent.getAction().equals("action_vasterror")){
					// The int extra "error" becomes the message string, e.g. 5 becomes "5".
					getListener(loader).onError(""+intent.getExtras().getInt("error"));
					try {
						LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else if(intent.getAction().equals("action_vastparsedone")){
					getListener(loader).onVideoReceived(null);
					// Parse completion also starts the download, so the listener sees
					// onVideoReceived before any download callback.
					VastVideoLoader.this.downloadVideos();
				}else if(intent.getAction().equals("action_vastvideoerror")){
					getListener(loader).onError("{play_error}");
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
    	
    }
    /**
     * The filter lists exactly the ten actions onReceive handles; each call makes and registers a
     * new receiver.
     */
    public final void registerReceiver() {
    	IntentFilter filter=new IntentFilter();
    	filter.addAction("action_vastdismiss");
    	filter.addAction("action_vasterror");
    	filter.addAction("action_vaststart");
    	filter.addAction("action_vast_skipped");
    	filter.addAction("action_vastcomplete");
    	filter.addAction("action_vastdownloadready");
    	filter.addAction("action_vastclick");
    	filter.addAction("action_vastparsedone");
    	filter.addAction("action_downloadcancel");
    	filter.addAction("action_vastvideoerror");
    	receiver=new VastActionReceiver(this);
    	LocalBroadcastManager.getInstance(context).registerReceiver(receiver,filter);
	}
    /**
     * 构造函数
     * @param context 
     */
    public VastVideoLoader(Context context,Bundle extras){
    	this.context=context;
    	this.extras=extras;
    }
    
    /**
     * Does nothing when vastModels is null; without a network the listener gets code 1
     * (ERROR_NO_NETWORK) instead.
     */
    public void downloadVideos() {
    	if(vastModels!=null){
			if(AdViewUtils.isConnectInternet(context)){
				downloadCreative(context, vastModels, new DownloadCallbackImpl());
			}else{
				notifyError(1);
				return;
			}
    	}
	}
    /**
     * Builds the message from the code and its name, e.g. 6 gives "error code=6,error
     * msg=ERROR_EXCEEDED_WRAPPER_LIMIT".
     */
    public final void notifyError(int errorCode){
    	listener.onError("error code="+errorCode+",error msg="+errorMessage(errorCode));
    }
    public final void notifyVastParseDone(){
		listener.onVastParseDone();
	}
    /**
     * The network check runs on the caller's thread. Parsing, and the listener call that follows
     * it on success or error, run on a new thread.
     */
    public void parseVastUrl(final String url){
		if(AdViewUtils.isConnectInternet(context)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					DefaultMediaPicker parser= new DefaultMediaPicker(context);
					VastWrapperParser wrapParser=new VastWrapperParser(parser);
					// Zero means success; any other code is passed straight to notifyError.
					int code=wrapParser.parse(url);
					if(code==0){
						vastModels=wrapParser.getVastModels();
						wrapperModels=wrapParser.getWrapperModels();
						notifyVastParseDone();
					}else{
						notifyError(code);
					}
				}
			}).start();
		}else{
			notifyError(1);
			return;
		}
	}
    public void launchVideoActivity(Context context){
    	try{
    		if(AdViewUtils.isConnectInternet(context)){
    			// Confirms the activity class exists; if it does not, the catch below reports code
    			// 8 (ERROR_VIDEO_CLASSNOTFOUND).
    			Class.forName("com.quadalio.AdViewVideoActivity");
    			Intent intent=new Intent();
    			intent.setComponent(new ComponentName(context.getPackageName(), "com.quadalio.AdViewVideoActivity"));
    			intent.putExtras(extras);
    			intent.putExtra("wrapperModels", this.wrapperModels);
    			intent.putExtra("vastModels", this.vastModels);
    			// Registered before startActivity so broadcasts sent as the activity starts are
    			// not missed; the catch unregisters it if starting fails.
    			registerReceiver();
    			context.startActivity(intent);
    		}else{
    			notifyError(1);
    			return;
    		}
    	}catch(Throwable t){
    		t.printStackTrace();
    		try {
    			LocalBroadcastManager.getInstance(context).unregisterReceiver(this.receiver);	
			} catch (Throwable e) {}
    		notifyError(8);
    	}
    }
    /**
     * Prepares the same payload as launchVideoActivity but without a target component, and also
     * registers the receiver. Returns null if either step throws.
     */
    public Intent buildResultIntent(){
    	try {
	    	Intent intent=new Intent();
			intent.putExtras(extras);
			intent.putExtra("wrapperModels", this.wrapperModels);
			intent.putExtra("vastModels", this.vastModels);
			registerReceiver();
			return intent;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
    
    }
    public final void notifyDownloadExist() {
		listener.onDownloadExist();
	}
	/**
	 * Only the first creative of the first model is tried here; later ones are reached only
	 * through the failure fallback in DownloadCallbackImpl.
	 */
	public void downloadCreative(final Context context,
			final ArrayList<VASTModel> vastModels,final AdEventCallback callbackImpl) {
		String url=vastModels.get(0).getCreativeList().get(0).getPickedVideoUrl();
		String path=vastModels.get(0).getCreativeList().get(0).getPickedVideoPath();
		// An already downloaded file skips the download and reports onDownloadExist. When no
		// cached file exists and the URL is empty, nothing starts and the listener hears nothing.
		if(!TextUtils.isEmpty(path)&&new File(path).exists()){
			vastModels.get(0).getCreativeList().get(0).setReady(true);
			notifyDownloadExist();
		}else if(!TextUtils.isEmpty(url)){
			// The last Row argument flags HTML content: "text/html" and "text/HTML" match but
			// "video/mp4" does not, since (?i) only makes the trailing html case-insensitive.
			Row row=new Row(0, 0, url, callbackImpl,vastModels.get(0).getCreativeList().get(0).getPickedVideoType().matches("text/.*(?i)(html)"));
			VideoDownloader.getInstance(context).download(row);
		}
	}
	
	public final void notifyDownloadReady() {
		
		listener.onDownloadReady();
	}

	/**
	 * Receives VideoDownloader events for a Row, where age is the model index and count the
	 * creative index in vastModels. The callback names do not describe what each body does, so
	 * read the bodies.
	 */
	public class DownloadCallbackImpl implements AdEventCallback {

		@Override
		public void onSizeChanged(int age, int count) {	
			// Only announces that the download has started.
			triggerDownloadStart(VastVideoLoader.this);
		}

		@Override
		public void onEventReported(int age, int count, String path) {
			// Stores the cached file's path and marks the creative ready, then reports
			// onDownloadExist. onStatusChanged below does the same but reports onDownloadReady.
			vastModels.get(age).getCreativeList().get(count).setPickedVideoPath(path);
			vastModels.get(age).getCreativeList().get(count).setReady(true);
			triggerDownloadExist(VastVideoLoader.this);
		}

		@Override
		public void onStatusChanged(int age, int count, String path) {
			vastModels.get(age).getCreativeList().get(count).setPickedVideoPath(path);
			vastModels.get(age).getCreativeList().get(count).setReady(true);
			triggerDownloadReady(VastVideoLoader.this);
		}

		@Override
		public void onDownloadProgress(int age, int count, int errorCode) {
			// On failure the creative is marked failed and the next candidate is tried: the next
			// creative of the same model, otherwise the first creative of the next model. With
			// model 0 holding two creatives, a failure at (0,1) moves to (1,0).
			vastModels.get(age).getCreativeList().get(count).setReady(false);
			vastModels.get(age).getCreativeList().get(count).setFailed(true);
			int nextCount=0;
			int next=count+1;
			try {
				//取同一model的下一个creative，否则取下一个model的第一个creative
				int nextAge;
				if (next<vastModels.get(age).getCreativeList().size()) {
					nextCount=next;
					nextAge=age;
				}else{
					nextAge=age+1;
				}
				if(nextAge<vastModels.size()){
					String url = vastModels.get(nextAge).getCreativeList().get(nextCount).getPickedVideoUrl();
					String type=vastModels.get(nextAge).getCreativeList().get(nextCount).getPickedVideoType();
					VideoDownloader.getInstance(getContext(VastVideoLoader.this)).download(new Row(nextAge, nextCount, url, this,type.matches("text/.*(?i)(html)")));
				}else{
					// errorCode reaches the listener only when no model is left, or when any
					// lookup throws.
					reportError(VastVideoLoader.this,errorCode);
				}
			} catch (Throwable e) {
				reportError(VastVideoLoader.this,errorCode);
				e.printStackTrace();
			}
		}

		@Override
		public int recordEvent(String url, String value, long length) {
			// The second argument names both the cached file and its preference entry in
			// checkLocalCache.
			return checkLocalCache(context, url,value,length);
		}

		@Override
		public boolean checkTimeout(long length) {
			// Returns whether the cache can take a file of this length.
			return ensureCacheSpace(context,length);
		}

		@Override
		public boolean shouldOpenUrl(String url, String resp) {
			// Creates the download directory if it is missing and reports whether it exists
			// afterwards.
			File file=new File(ConstantValues.DOWNLOAD_VIDEO_PATH);
			if(!file.exists()){
				return file.mkdirs();
			}
			return true;
		}
	}
	public final void notifyDownloadStart() {
		listener.onDownloadStart();
	}
	
	
	/**
	 * Returns 0 to download anew, 1 for a complete cached file, 2 for a partial file to keep, and
	 * -1 when a deletion fails or anything throws. The preference value is split on "_": field 0
	 * is a record time in milliseconds, and a field 2 of 2 keeps partial files.
	 */
	public static int checkLocalCache(Context context, String key,String url,long contentLength) {
		try {
			File file=new File(ConstantValues.DOWNLOAD_VIDEO_PATH+url);
			String downValue=SharedPreferencesUtils.getSharedPreferenceValue(context, "local_dw_video", url);
			// With no record, the file is treated as absent even if it exists on disk.
			if(downValue==null){
				return 0;
			}
			String[] split = downValue.split("_");
			if(file.exists()&&file.length()==contentLength){//在本地且大小一致
				if(split!=null&&!TextUtils.isEmpty(split[0])){
					long currentTime=System.currentTimeMillis();
					long recordTime=Long.valueOf(split[0]);
					long value=currentTime-recordTime;
					// 1800000 ms is 30 minutes: a file recorded at time 1000 and checked at
					// 1800002 is 1800001 ms old, so it is deleted and must be downloaded again.
					if(value>1800000L){
						file.delete();
						SharedPreferencesUtils.deleteSharedPreferencesValue(context,"local_dw_video",url);
						return 0;
					}
				}
				return 1;
			}else if(file.exists()&&file.length()!=contentLength){//下载大小不一致
				if(split!=null&&!TextUtils.isEmpty(split[2])&&Integer.valueOf(split[2])==2){
					return 2;//不需要重新下载
				}
				if(file.delete()){//重新下载
					SharedPreferencesUtils.deleteSharedPreferencesValue(context,"local_dw_video",url);
					// The discarded file's expected length is also subtracted from the running
					// "total_size" preference.
					SharedPreferencesUtils.minusSharedPreferencesValue(context, "local_dw_video","total_size",contentLength);
					return 0;
				}else{
					return -1;
				}
			}else{//不存
				return 0;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return -1;
	}
	/**
	 * Size comes from FileInputStream.available(); a missing file gives 0, and any error is
	 * rethrown unchecked.
	 */
	public static long getFileSize(File file){    
		//获得文件大小
		long size=0;
	    try {    
	        if (file.exists()) {    
	            FileInputStream fis = null;    
	            fis = new FileInputStream(file);    
	            try {
	            size = fis.available();    
	            } finally {
	            fis.close();
	            }
	            }    
	        } catch (Throwable e) {    
	            throw rethrow(e);
	        }    
    return size;    
	}
	/**
	 * 获得文件夹的大小
	 * @param dir
	 * @return
	 */
	public static long getDirectorySize(File dir) {
			try {
				long dirSize=0;
				// Sums file sizes recursively. listFiles returns null for a missing or unreadable
				// directory, and the resulting exception is rethrown unchecked.
				File[] chirdrens=dir.listFiles();
				for (int i = 0; i <chirdrens.length ; i++) {
					if(chirdrens[i].isDirectory()){
						dirSize+=getDirectorySize(chirdrens[i]);
					}else{
						dirSize+=getFileSize(chirdrens[i]);
					}
				}
				return dirSize;
				} catch (Throwable e) {
					throw rethrow(e);}
	}
	
	/**
	 * Makes room for a new file of updateSize bytes in a 200 MiB (209715200-byte) cache by
	 * deleting the oldest files.
	 */
	public static boolean ensureCacheSpace(Context context,long updateSize){
		int arrangeCount=0;
		File downloadDir=new File(ConstantValues.DOWNLOAD_VIDEO_PATH);
		try {
			long downloadSize=getDirectorySize(downloadDir);//原已经下载的空间
			// A single file of 200 MiB or more is refused outright.
			if(updateSize>=209715200L){
				return false;
			}
			// Up to 51 passes (arrangeCount 0 to 50) each delete one file and re-measure. For
			// example, 190 MiB cached plus a 20 MiB update is 210 MiB, so the oldest file goes and
			// the loop checks again.
			while ((downloadSize+updateSize)>209715200L&&arrangeCount<=50) {
				File[] downloadFiles=downloadDir.listFiles();
				if(downloadFiles==null||downloadFiles.length==0){
					break;
				}
				// A swap sort puts the least recently modified file first.
				for (int i = 0; i < downloadFiles.length; i++) {
					for (int j = i+1; j < downloadFiles.length; j++) {
						if (downloadFiles[i].lastModified()>downloadFiles[j].lastModified()) {
							File temp=downloadFiles[i];
							downloadFiles[i]=downloadFiles[j];
							downloadFiles[j]=temp;
						}
					}
				}
				try {
					downloadFiles[0].getAbsolutePath();
					boolean canDeleteFile=downloadFiles[0].delete();
					int j=0;
					// If the oldest entry cannot be deleted, such as a non-empty subdirectory, the
					// next oldest is tried.
					while(!canDeleteFile&&downloadFiles.length>j){
						j++;
						canDeleteFile=downloadFiles[j].delete();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				arrangeCount++;
				downloadSize=getDirectorySize(downloadDir);
			
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// A failure while measuring is treated as enough space.
			return true;
		}
		
		// False only when the pass limit ran out with the cache still over 200 MiB.
		return arrangeCount<=50?true:false;
	}
	
	/**
	 * These static forwarders let the inner callback classes reach the loader's listener and
	 * context.
	 */
	public static void reportError(VastVideoLoader loader, int code){
			loader.notifyError(code);
	}
	
	public static Context getContext(VastVideoLoader loader){
		return loader.context;
	}
	
	/**
	 * Codes without a case, such as 4 or 7, map to "UNKNOWN".
	 */
	public final String errorMessage(int code){
		switch (code) {
		case 1:
			return "ERROR_NO_NETWORK";
		case 2:
			return "ERROR_XML_OPEN_OR_READ";
		case 3:
			return "ERROR_XML_PARSE";
		case 5:
			return "ERROR_POST_VALIDATION";
		case 6:
			return "ERROR_EXCEEDED_WRAPPER_LIMIT";
		case 8:
			return "ERROR_VIDEO_CLASSNOTFOUND";
		default:
			return "UNKNOWN";
		}
	}
	public void setListener(VideoAdListener2 listener){
		this.listener=listener;
	}

	public static VideoAdListener2 getListener(VastVideoLoader loader){
		return loader.listener;
	}
	public static void triggerVastParseDone(VastVideoLoader loader) {
		loader.notifyVastParseDone();
	}

	public static void triggerDownloadStart(VastVideoLoader loader) {
		loader.notifyDownloadStart();
	}
	public static void triggerDownloadExist(VastVideoLoader loader) {
		loader.notifyDownloadExist();
		
	}

	public static void triggerDownloadReady(VastVideoLoader loader) {
	
		loader.notifyDownloadReady();
	}
	
	/**
	 * Replaces a model list on the given loader and returns the list that was passed in.
	 */
	public static ArrayList<VASTModel>  setVastModels(VastVideoLoader loader,ArrayList<VASTModel> vastModels) {
		loader.vastModels=vastModels;
		return vastModels;
	}

	public static ArrayList<VASTModel>  setWrapperModels(VastVideoLoader loader,ArrayList<VASTModel>wrapperModels) {
		loader.wrapperModels=wrapperModels;
		return wrapperModels;
	}

	public static ArrayList<VASTModel> getVastModels(VastVideoLoader loader) {
		return loader.vastModels;
	}

	/**
	 * Pushes the play position to every model that has an extension bean; models without one are
	 * skipped, and any exception is printed.
	 */
	public void setPlayIndex(int pos) {
		try {
			for(VASTModel vm:vastModels){
				if(vm.getExtensionBean()!=null){
					vm.getExtensionBean().setPlayIndex(pos);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Throws any Throwable, checked or not, without declaring it. T is inferred as
	 * RuntimeException at call sites and the erased cast leaves the object unchanged, while the
	 * return type lets callers write throw rethrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
