/*
 * Lets the user pick background audio for a travel from a list and stores the choice. The caller
 * hands over the travel, the listener or a starting audio id before the views are built, and
 * initViews then preselects the travel's current audio in the adapter. On confirm, the adapter's
 * selection is compared with the starting id. A local travel is saved to the database and the
 * listener told at once; a remote one goes through TravelCache with a callback; with no travel
 * only the id and the listener are updated.
 */
package com.up.tuji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.adapter.AudioListAdapter;
import com.up.tuji.util.ThemeConfig;
import com.up.tuji.util.TravelCache;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBTravel;

/**
 * 选择背景音乐
 */
public class AudioFragment extends TFragment implements View.OnClickListener {

    private ListView listView;
    /**
     * -1 means no audio; any id above 0 counts as a real earlier choice when deciding whether the
     * selection changed.
     */
    private long audioId = -1;
    private AudioListAdapter adapter;
    /**
     * Chooses the save path on confirm: true writes the travel to the database, false hands it to
     * TravelCache.
     */
    private boolean local = true;

    OnTravelSelectedListener listener;
    Travel travel;
    private ThemeConfig theme;

    Audio audio;

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setTravel(Travel travel) {
        this.travel = travel;
        // Only an isLocal value of exactly 1 counts as local; every other value takes the remote
        // path.
        if (travel.getIsLocal() == 1) {
            local = true;
        } else {
            local = false;
        }
    }

    public void setListener(OnTravelSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    protected void initViews() {
        findView(R.id.back).setOnClickListener(this);
        findView(R.id.audio_select).setOnClickListener(this);
        listView = (ListView) findView(R.id.content_list);

        if (travel != null) {
            audio = travel.getAudio();
        }
        // A travel's own audio overrides any id given through setAudioId; with no audio, the
        // earlier id (default -1) is what the adapter preselects.
        if (audio != null) {
            audioId = audio.getAudioId();
        }
        adapter = new AudioListAdapter(context, audioId,theme);
        listView.setAdapter(adapter);

        if(theme!=null){
            TextView titleView = (TextView) findView(R.id.title_view);
            titleView.setTextColor(theme.getTextColor());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.audio_select:
                Audio audio = adapter.getSelectedAudio();
                // A change means a different audio was picked, or the selection was cleared while
                // an audio had been set. With audioId 5, picking 5 again just goes back, while
                // picking 7 or clearing saves.
                if ((audio != null && audio.getAudioId() != audioId)
                        || (audio == null && audioId > 0)) {
                    if (travel != null) {
                        travel.setAudio(audio);
                        if (local) {
                            DBTravel dbTravel = new DBTravel(travel);
                            dbTravel.save();
                            if (listener != null) {
                                listener.onTravelSelected(travel);
                            }
                            goBack();
                            return;
                        }
                        // Remote travels do not go back here; what happens after the save is left
                        // to the callback object built from this fragment.
                        TravelCache.saveTravel(travel, getActivity(), new AudioFragmentListener(this));
                    } else {
                        // Without a travel, the new id is kept on the fragment, the listener gets
                        // null, and the screen stays open.
                        if (audio != null) {
                            audioId = audio.getAudioId();
                        } else {
                            audioId = -1;
                        }
                        if (listener != null) {
                            listener.onTravelSelected(null);
                        }
                    }
                } else {
                    goBack();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState, R.layout.fragment_edit_audio_list);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the adapter's selected view on leaving; onResume redraws the list from the
        // adapter's data.
        adapter.clearSelectedView();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerWithActivity();
        adapter.notifyDataSetChanged();
    }

}
