/*
 * Groups one Keypoint with a frequency count and an array of Keypoint objects called path. The
 * class only stores and returns these values, keeping the arrays as given.
 */
package com.obnonia.cakestudy.common.data;

public class KeypointDetail extends BaseData {
    private int frequency;
    private Keypoint keypoint;
    private Keypoint[] path;

    public int getFrequency() {
        return frequency;
    }

    public Keypoint getKeypoint() {
        return keypoint;
    }

    public Keypoint[] getPath() {
        return path;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setKeypoint(Keypoint keypoint) {
        this.keypoint = keypoint;
    }

    public void setPath(Keypoint[] path) {
        this.path = path;
    }
}
