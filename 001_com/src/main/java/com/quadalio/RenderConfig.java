/*
 * Holds mutable render settings as public fields with plain getters and setters: a width/height
 * array, a Size, a mode, an active flag, an optional parent config, a RainController.RainListener,
 * a list of int-array entries, and state, duration and count numbers. Nothing is validated, so
 * writing a field directly and calling its setter have the same effect.
 */
package com.quadalio;

import android.util.Size;

import java.util.LinkedList;
import java.util.List;

public class RenderConfig {
    /**
     * Always length 2 from the constructor; setDimensions writes width to index 0 and height to
     * index 1.
     */
    public int[] dimensions;
    public Size size;
    public Boolean active;
    public RenderConfig parent;
    public RainController.RainListener listener;

    public List<int[]> entries;
    public int state;
    public int duration;
    public int mode;
    public int count;


    /**
     * Starts inactive with duration 3, dimensions 0 by 0 and an empty entry list; parent,
     * listener, state and count keep their defaults of null or 0.
     */
    public RenderConfig(Size size, int mode) {
        this.active = false;
        this.dimensions = new int[2];
        this.duration = 3;
        this.size = size;
        this.mode = mode;
        this.entries = new LinkedList<>();
    }

    public void addEntry(int[] entry){
        this.entries.add(entry);
    }

    /**
     * Takes a raw List, so element types are not checked here; a non-int[] element only fails when
     * it is later read back as int[].
     */
    public void addAllEntries(List entries){
        this.entries.addAll(entries);
    }

    public void setDimensions(int width, int height) {
        this.dimensions[0] = width;
        this.dimensions[1] = height;
    }

    public int getMode(){
        return this.mode;
    }

    public Size getSize() {
        return this.size;
    }

    public RenderConfig getParent() {
        return this.parent;
    }

    public RainController.RainListener getListener() {
        return this.listener;
    }

    /**
     * Returns the boxed Boolean, so after setActive(null) this gives null and unboxing it in a
     * condition throws.
     */
    public Boolean isActive() {
        return this.active;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setParent(RenderConfig optConfig) {
        this.parent = optConfig;
    }

    public void setListener(RainController.RainListener listener) {
        this.listener = listener;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public int getState() {
        return this.state;
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public int getDuration(){
        return this.duration;
    }

    public void setCount(int count){
        this.count = count;
    }

    public int getCount(){
        return this.count;
    }
}
