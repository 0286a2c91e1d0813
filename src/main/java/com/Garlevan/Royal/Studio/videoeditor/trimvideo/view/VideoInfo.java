/*
 * Holds per-video data as six separate growing lists: command input paths, input paths, heights,
 * widths, and max and min values. The set methods append to their list. The add methods insert at
 * a given position. The getters hand out the live lists, so a caller's edits change this object
 * directly. Each list grows on its own, so entries only line up by index when callers add to every
 * list in the same order.
 */
package com.Garlevan.Royal.Studio.videoeditor.trimvideo.view;

import java.util.ArrayList;

public class VideoInfo {
    private ArrayList<String> cmdinputpath = new ArrayList<>();
    private ArrayList<Integer> videoHeight = new ArrayList<>();
    private ArrayList<Integer> videoWidth = new ArrayList<>();
    private ArrayList<String> videoinputpath = new ArrayList<>();
    private ArrayList<Integer> videomaxvalue = new ArrayList<>();
    private ArrayList<Integer> videominvalue = new ArrayList<>();

    /**
     * ArrayList.add(index, value) shifts the entry at that index and all later ones one place
     * right. The index must lie between 0 and size() inclusive, or an IndexOutOfBoundsException is
     * thrown.
     */
    public void addVideomaxvalue(int index, int value) {
        this.videomaxvalue.add(index, Integer.valueOf(value));
    }

    public void addVideominvalue(int index, int value) {
        this.videominvalue.add(index, Integer.valueOf(value));
    }

    public void clearCmdinputpath() {
        this.cmdinputpath.clear();
    }

    public void clearVideoHeight() {
        this.videoHeight.clear();
    }

    public void clearVideoWidth() {
        this.videoWidth.clear();
    }

    public void clearVideoinputpath() {
        this.videoinputpath.clear();
    }

    public void clearVideomaxvalue() {
        this.videomaxvalue.clear();
    }

    public void clearVideominvalue() {
        this.videominvalue.clear();
    }

    /**
     * Returns the stored list itself, not a copy, so clearing or adding through it affects this
     * object.
     */
    public ArrayList<String> getCmdinputpath() {
        return this.cmdinputpath;
    }

    public ArrayList<Integer> getVideoHeight() {
        return this.videoHeight;
    }

    public ArrayList<Integer> getVideoWidth() {
        return this.videoWidth;
    }

    public ArrayList<String> getVideoinputpath() {
        return this.videoinputpath;
    }

    public ArrayList<Integer> getVideomaxvalue() {
        return this.videomaxvalue;
    }

    public ArrayList<Integer> getVideominvalue() {
        return this.videominvalue;
    }

    /**
     * Because index is a primitive int, Java picks remove(int index), so this removes by position
     * rather than the first entry equal to that number.
     */
    public void removeVideomaxvalue(int index) {
        this.videomaxvalue.remove(index);
    }

    public void removeVideominvalue(int index) {
        this.videominvalue.remove(index);
    }

    /**
     * Despite the name, each call appends, so calling it twice leaves two entries rather than
     * replacing the first.
     */
    public void setCmdinputpath(String cmdinputpath) {
        this.cmdinputpath.add(cmdinputpath);
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight.add(Integer.valueOf(videoHeight));
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth.add(Integer.valueOf(videoWidth));
    }

    public void setVideoinputpath(String videoinputpath) {
        this.videoinputpath.add(videoinputpath);
    }

    public void setVideomaxvalue(int videomaxvalue) {
        this.videomaxvalue.add(Integer.valueOf(videomaxvalue));
    }

    public void setVideominvalue(int videominvalue) {
        this.videominvalue.add(Integer.valueOf(videominvalue));
    }
}
