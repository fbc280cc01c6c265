/*
 * Lists the selectable themes, four built-in ones followed by any supplied list, and shows on each
 * row whether its theme is in use, installed or must be downloaded. The selection is held twice:
 * selectedPosition indexes themes, and selectedView is the action button of the row now drawn as
 * selected. getView keeps selectedView in step as rows are recycled, and ThemeClickListener reads
 * and updates both fields when a button is tapped. The adapter is also the download listener
 * handed to ThemeManager, so it redraws every row when a download ends.
 */
package com.up.tuji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.R;
import com.up.tuji.client.metadata.Theme;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.ThemeDownloadListener;
import com.up.tuji.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends TujiBaseAdapter implements ThemeDownloadListener {
    /**
     * Parallel arrays indexed by built-in position. Entry i of themeNums, themeNames and
     * themeIcons describe the same theme, so the three arrays must keep equal lengths.
     */
    private static int[] themeNums = new int[] { 0, 1, 2, 3 };
    private static String[] themeNames = new String[] { "经典", "春天的孩子", "黄金时刻", "冬日" };
    private static int[] themeIcons = new int[] { R.drawable.theme_cover_1, R.drawable.theme_cover_2,
            R.drawable.theme_cover_3, R.drawable.theme_cover_4 };
    private Context context;
    private LayoutInflater inflater;
    private List<Theme> themes = new ArrayList<Theme>();

    /**
     * Index into themes of the theme in use. It starts at 0, the first built-in theme, and keeps
     * its value when setThemes finds no matching number.
     */
    int selectedPosition = 0;
    /**
     * Action button of the row currently drawn as selected, or null when no bound row shows the
     * selection. ThemeClickListener compares taps against it.
     */
    View selectedView = null;

    public ThemeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public Theme getTheme(int position) {
        return (position >= 0 && position < themes.size()) ? themes.get(position) : null;
    }

    public void setThemes(List<Theme> themes) {
        // Passes the number of the currently selected theme to match. Before any list is set,
        // built-in position i holds theme number i.
        Theme selected = getSelectedTheme();
        setThemes(themes, selected != null ? selected.getNum() : selectedPosition);
    }

    // Built-in themes come first, followed by the given ones
    public void setThemes(List<Theme> themes, long selectedThemeNum) {
        this.themes.clear();
        for (int i = 0; i < themeNums.length; i++) {
            // Selection is matched by theme number, and a later match overwrites an earlier one,
            // so a supplied theme wins over a built-in theme with the same number. Example: for
            // selectedThemeNum 2, a supplied theme numbered 2 at list index 1 gives 4 + 2 - 1 = 5.
            if (themeNums[i] == selectedThemeNum) {
                selectedPosition = i;
            }
            Theme theme = new Theme();
            theme.setNum(themeNums[i]);
            theme.setVersionNum(0);
            theme.setName(themeNames[i]);
            this.themes.add(theme);
        }
        if (themes != null) {
            for (Theme theme : themes) {
                this.themes.add(theme);
                if (theme.getNum() == selectedThemeNum) {
                    selectedPosition = this.themes.size() - 1;
                }

            }
        }
        notifyDataSetChanged();
    }

    public Theme getSelectedTheme() {
        return getTheme(selectedPosition);
    }

    @Override
    public int getCount() {
        return this.themes.size();
    }

    @Override
    public Object getItem(int position) {
        return getTheme(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ThemeViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_setting_item, null);
            holder = new ThemeViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
            holder.cover = (ImageView) convertView.findViewById(R.id.icon_cover);
            holder.actionButton = (TextView) convertView.findViewById(R.id.btn_use);
            holder.actionButton.setOnClickListener(useClickListener);
            holder.actionButton.setTag(holder);
            convertView.setTag(holder);
        }
        else {
            holder = (ThemeViewHolder) convertView.getTag();
        }

        // A recycled row may hold the selected button from another position. Clearing it first
        // means selectedView only points at a button bound to selectedPosition.
        if (selectedView == holder.actionButton) {
            selectedView = null;
        }
        holder.position = position;

        Theme theme = getTheme(position);

        if (selectedPosition == position) {
            selectedView = holder.actionButton;
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.actionButton.setText("使用中");
        }
        else {
            holder.checkIcon.setVisibility(View.GONE);
            if (ThemeManager.getInstance().ensureThemeInstalled(theme)) {
                holder.actionButton.setText("使用");
            }
            else {
                holder.actionButton.setText("下载");
            }
        }

        holder.checkIcon.setTag(position);
        // The first four positions are the built-in themes and use bundled drawables. Later
        // positions load their cover from a local file path through ImageLoader.
        if (position < 4) {
            holder.cover.setImageResource(themeIcons[position]);

        }
        else {
            ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(theme.getCoverImage()),
                    holder.cover);
        }
        holder.nameText.setText(theme.getName());
        // The listener is set anew on every bind, so the tap reports the position and theme this
        // row now shows, with action code 0.
        holder.cover.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.cover, position, 0, theme);
                }
            }
        });
        return convertView;
    }

    /**
     * One shared instance serves every row's action button. It finds the row through the
     * ThemeViewHolder stored as that button's tag.
     */
    private OnClickListener useClickListener = new ThemeClickListener(this);

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(long downloadedByteCount) {

    }

    /**
     * Redrawing makes getView ask ThemeManager again, which replaces the downloading label that
     * ThemeClickListener set.
     */
    @Override
    public void onDownloadFailed() {
        notifyDataSetChanged();
    }

    @Override
    public void onDownloadSucceeded(String themeFilepath, long themeNum) {
        notifyDataSetChanged();

    }
}
