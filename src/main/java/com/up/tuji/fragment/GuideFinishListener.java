package com.up.tuji.fragment;

/**
 * Told once the guide has been gone through.
 */
public interface GuideFinishListener
{
    public void onFinished();
}
