/*
 * Builds a fixed list of audio choices from two parallel static arrays, marks the entry matching a
 * given audio id as selected, and renders each row as a title and a play icon. The selected row
 * uses the theme's text color and the selected icon, while other rows are white with the plain
 * icon. Every row's click goes to one shared AudioItemClickListener built with this adapter, and
 * selectedIndex and selectedView are package-visible so that listener can reach them.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.up.tuji.R;
import com.up.tuji.client.metadata.Audio;
import com.up.tuji.util.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends TujiBaseAdapter {
    /**
     * Ids and names are paired by index, so both arrays must stay the same length; index 0, with
     * id -1, is treated as no audio by getAudio and getSelectedAudio.
     */
    private static long[] audioIds = {
        -1, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109
    };
    private static String[] audioNames = {
        "无", "流动的城市-林海", "轻音乐", "Great Morning", "Everything-Simple Plan",
        "The Truth That You Leave-Pianoboy", "彩虹泡泡", "Valentine-A Little Story", 
        "Keren Ann-Right Now&Right Here", "Maroon5-Sugar", "Cool Kids"
    };
    List<Audio> audios;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays -1 when no entry has the given id; otherwise it is the index into audios.
     */
    int selectedIndex = -1;
    /**
     * Opaque white unless a theme is given, so with a null player the selected row looks like the
     * others apart from its icon.
     */
    int selectedColor = 0xffffffff;
    /**
     * The row view most recently rendered as selected; getView records it and clearSelectedView
     * drops it.
     */
    View selectedView = null;
    private OnClickListener clickListener = new AudioItemClickListener(this);
    private ThemeConfig player;
    
    public AudioListAdapter(Context context, long selectedAudioId, ThemeConfig player) {
        this.context = context;
        this.player = player;
        if (player != null) 
            this.selectedColor = player.getTextColor();
        this.inflater = LayoutInflater.from(this.context);
        audios = new ArrayList<Audio>();
        for (int i=0; i<audioIds.length; i++) {
            Audio audio = new Audio();
            audio.setAudioId(audioIds[i]);
            audio.setName(audioNames[i]);
            // The ids are distinct, so at most one index matches; for example, a selectedAudioId
            // of 103 gives a selectedIndex of 4.
            if (audioIds[i] == selectedAudioId)
                selectedIndex = i;
            audios.add(audio);
        }
    }
    public Audio getAudio(int position) {
        // Position 0 returns null, as do out-of-range positions, so the first entry reads as no
        // audio.
        if (position <= 0 || audios == null || position >= audios.size()) 
            return null;
        return audios.get(position);
    }
    public void clearSelectedView() {
        selectedView = null;
    }
    public Audio getSelectedAudio() {
        // Null both when nothing matched (-1) and when the first entry is selected.
        return selectedIndex > 0 ? getAudio(selectedIndex) : null;
    }
    @Override
    public int getCount() {
        return audios.size();
    }
    @Override
    public Object getItem(int position) {
        return getAudio(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AudioHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.audio_item, null);
            holder = new AudioHolder(this);
            holder.titleView = (TextView) view.findViewById(R.id.audioItemTitle);
            // This first color is overwritten on every bind below, so recycled rows are recolored
            // either way.
            holder.titleView.setTextColor(selectedColor);
            holder.playIcon = (ImageView) view.findViewById(R.id.audioItemPlayIcon);
            view.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            holder = (AudioHolder) view.getTag();
        }
        // Rewritten on every bind, because a recycled view still carries the holder of an earlier
        // row.
        holder.position = position;
        
        Audio audio = audios.get(position);
        holder.titleView.setText(audio.getName());
        if (selectedIndex == position) {
            selectedView = view;
            holder.playIcon.setImageResource(R.drawable.audio_item_play_icon_selected);
            holder.titleView.setTextColor(selectedColor);
        } else {
            holder.playIcon.setImageResource(R.drawable.audio_item_play_icon);
            holder.titleView.setTextColor(0xffffffff);
        }
        // The icon's tag also carries the row position, as an Integer.
        holder.playIcon.setTag(position);
        return view;
    }
}
