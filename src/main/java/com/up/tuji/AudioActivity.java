/*
 * Hosts an AudioFragment for one audio item, whose id comes from the "audio_id" extra.
 * navigateBack always stops the shared AudioPlayer before finishing, so playback does not continue
 * after the screen closes. It returns the id with RESULT_OK only when resultRequested is set, and
 * RESULT_CANCELED otherwise. Only activity results with request code 6709 are forwarded to the
 * fragment.
 */
package com.up.tuji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.up.tuji.fragment.AudioFragment;
import com.up.tuji.util.audio.AudioPlayer;

public class AudioActivity extends TActivity implements View.OnClickListener {

    AudioFragment audioFragment;
    /**
     * Stays -1 only when there is no intent. When the extras lack the key, getLong yields 0.
     */
    long audioId = -1;
    /**
     * Decides in navigateBack between returning the id with RESULT_OK and returning
     * RESULT_CANCELED.
     */
    boolean resultRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio);

        audioFragment = new AudioFragment();
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            audioId = bundle.getLong("audio_id");
        }
        audioFragment.setAudioId(audioId);

        replaceFragment(R.id.audio_fragment, audioFragment, "audio", false, TransitionType.NULL);

        // 设置监听器
        audioFragment.setListener(new TravelSelectCallback(AudioActivity.this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void navigateBack() {
        AudioPlayer.getInstance().stop();
        if(resultRequested) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The long is boxed and stored as a Serializable under the same key the activity was
            // started with.
            bundle.putSerializable("audio_id", audioId);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(audioFragment != null) {
            if(requestCode == 6709) {
                audioFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
