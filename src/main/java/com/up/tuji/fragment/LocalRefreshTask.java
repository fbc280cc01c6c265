/*
 * Runnable posted by LocalDialogClickListener that reaches through it to call the fragment's
 * hideTravel.
 */
package com.up.tuji.fragment;

class LocalRefreshTask implements Runnable
{
    final LocalDialogClickListener owner;

    LocalRefreshTask(LocalDialogClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.owner.hideTravel();
    }
}
