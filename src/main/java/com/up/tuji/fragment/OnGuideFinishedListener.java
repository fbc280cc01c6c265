/*
 * Callback fired when the user selects the last guide page.
 */
package com.up.tuji.fragment;

public interface OnGuideFinishedListener
{
    public void onGuideFinished();
}
