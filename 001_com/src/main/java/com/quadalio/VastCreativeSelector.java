/*
 * Decides whether a parsed VAST model has playable video. validateCreatives rejects models in
 * which no creative has media files. pickVideos then lets a VastPicker choose the preferred
 * creatives and companions, and copies each chosen media file's type, URL and size onto its
 * creative.
 */
package com.quadalio;

import android.text.TextUtils;

import com.quadalio.ad.view.video.vast.model.VASTCreative;
import com.quadalio.ad.view.video.vast.model.VASTMediaFile;
import com.quadalio.ad.view.video.vast.model.VASTModel;

import java.util.ArrayList;
import java.util.List;

public class VastCreativeSelector {
	public static boolean pickVideos(VASTModel model,VastPicker picker){
		// A model that fails validation is rejected before the picker is consulted.
		if(!validateCreatives(model)){//验证creatives
			return false;
		}
		//选择Creatives
		ArrayList<VASTCreative> pickCreatives=model.getCreativeList();
		int checkedCount=pickCreatives.size();
		int nullVideoCount=0;	
		if(picker!=null&&pickCreatives!=null&&!pickCreatives.isEmpty()){
//			第一步：设置Creatives
			ArrayList<VASTCreative> pickedCreatives=picker.pickCreative(pickCreatives);//首选项
//          第二步：设置CompanionAd
			picker.pickCompanion(model.getCompanionAdList());
			
			model.setAppropriateCreative(pickedCreatives);
//	        第三步：选择Videos
			if(pickedCreatives!=null&&!pickedCreatives.isEmpty()){
				// From here the comparison base is the picked creatives, not the whole list.
				// Without a picker the base stays the full creative count with zero empties, so
				// the result is true.
				checkedCount=pickedCreatives.size();
				for(int i=0;i<pickedCreatives.size();i++){
					ArrayList<VASTMediaFile> mediaFiles=pickedCreatives.get(i).getMediaFiles();
					VASTMediaFile mediaFile=picker.pickVideo(mediaFiles);
					// A null pickVideo result is not counted as empty. Such a creative therefore
					// pushes the result toward true: two picked creatives, one with a null pick
					// and one with an empty URL, give 1 != 2, true.
					if(mediaFile!=null){
						String url=mediaFile.getValue();
						if(!TextUtils.isEmpty(url)){//视频地址不为空
							pickedCreatives.get(i).setPickedVideoType(mediaFile.getType());
							pickedCreatives.get(i).setPickedVideoUrl(url);
							pickedCreatives.get(i).setPickedVideoWidth(mediaFile.getWidth().intValue());
							pickedCreatives.get(i).setPickedVideoHeight(mediaFile.getHeight().intValue());
						}else{
							nullVideoCount++;
						}
					}
				}
			}
		}
		return nullVideoCount!=checkedCount?true:false;
	}
	
    /**
     * Any creative with a null or empty media list flags the whole model invalid, yet the method
     * still returns true while at least one creative has media. Two creatives with one empty give
     * 1 != 2, true; an empty creative list gives 0 == 0, false.
     */
    public static boolean validateCreatives(VASTModel model){
    	int nullCreativeCount=0;
    	List<VASTCreative> creatives=model.getCreativeList();
    	for (int i = 0; i < creatives.size(); i++) {
			ArrayList<VASTMediaFile> list=creatives.get(i).getMediaFiles();
			boolean isValidateCreative=true;
			if(list==null||list.size()==0){
				isValidateCreative=false;
			}
			if(!isValidateCreative){
				model.setVaild(Boolean.FALSE);
				nullCreativeCount++;
			}
		}
    	return nullCreativeCount!=creatives.size()? true : false;//验证creatives
    }
}
