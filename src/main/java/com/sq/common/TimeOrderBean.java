package com.sq.common;

/**
 * An order that is reported after a delay: post marks the order scheduled, originalTime and
 * checkTime (ms) measure the wait already done, delay is in minutes.
 */
public class TimeOrderBean extends OrderBean {
    private boolean post;
    private long originalTime;
    private long checkTime;
    private int delay;

    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public long getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(long originalTime) {
        this.originalTime = originalTime;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
