/*
 * Abstract holder for a bitmap frame set read from a path. The constructor stores the context and
 * path, then calls the subclass's loadFrames, which is expected to fill frames.
 */
package com.quadalio;

import android.content.Context;
import android.graphics.Bitmap;

public  abstract  class AnimatedBitmapSource  {
    public String  path ="";
    public Context context =null;
    public int clickCount=0;
    public Bitmap[] frames =null;
    public AnimatedBitmapSource(Context ctx, String path){
      this.context =ctx;
      this.path =path;
        // This runs before any subclass field initializer or constructor body, so loadFrames can
        // rely only on context and path.
        loadFrames();
    }
    public abstract void loadFrames();

    public abstract int getSize();
    public abstract int getLength();
    public Bitmap[] getFrames(){
        return frames;
    }


    /**
     * Divides by 10 while the value is above 1000 and adds one to clickCount per division; for
     * example, 25000 becomes 2500, then 250, and clickCount grows by 2 and is never reset here.
     */
    public int reduceToLimit(int size){
        if(size>1000){
            clickCount++;
            return reduceToLimit(size/10);
        }
        else{
            return size;
        }
    }
}
