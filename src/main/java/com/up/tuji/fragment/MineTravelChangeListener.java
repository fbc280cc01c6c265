/*
 * When a travel change succeeds, reloads the fragment's travel list from the cache, gives it to
 * the adapter and refreshes user info. Failures are ignored.
 */
package com.up.tuji.fragment;

import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.TravelCache;
import com.up.tuji.util.TravelCallback;

class MineTravelChangeListener implements TravelCallback
{
    final MineFragment owner;

    MineTravelChangeListener(MineFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Travel travel)
    {
        // The Travel argument is unused; the whole list is taken again from TravelCache.
        owner.travels = TravelCache.getInstance().getTravels();
        owner.adapter.setTravels(owner.travels);
        owner.updateUserInfo();
    }

    @Override
    public void onFailure()
    {
        //@@ Do nothing.
    }
}
