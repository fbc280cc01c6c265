/*
 * Backs the travel list. Each travel becomes a card showing its cover, title, duration, scene
 * counts, a new badge and an edit menu. Cards are listed newest first, after an optional spacer
 * header and an optional photo-summary row. setTravels and setHasHeader rebuild mItems, and
 * getItemViewType maps each position to the spacer, photo or travel row kind that getView
 * dispatches on. Ids given to setNewTravelIds get a pulse and are removed as their rows bind. At
 * most one card has an open edit menu, tracked by inEditMode and editingHolder, and that menu is
 * closed on every data change.
 */
package com.up.tuji.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.up.tuji.R;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.util.AddressCallback;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.HolidayTable;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelTextGenerator;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.view.AutoImageSwitcher;
import com.up.tuji.view.TravelSummaryView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TravelAdapter extends ArrayAdapter<Travel> {
    private Context context;
    /**
     * View type ids must stay between 0 and getViewTypeCount() - 1, because the list uses them to
     * choose a pool of recycled views.
     */
    private final static int VIEW_TYPE_TRAVEL = 1;

    private final static int VIEW_TYPE_PHOTOS = 2;
    /**
     * travels is reversed into mItems by rebuildList. photoTravels feeds only the photo-summary
     * row.
     */
    private List<Travel> travels;
    private List<Travel> photoTravels;
    protected OnItemActionListener listener;
    private LayoutInflater inflater;
    private int screenWidth;
    private int screenHeight;
    Animation popInAnimation;
    private Animation popOutAnimation;
    private boolean hasHeader = false;
    /**
     * Id of the travel whose card shows the edit tip the next time it is bound. It is reset to -1
     * once the tip has been handled.
     */
    private long selectedTravelId;

    boolean inEditMode = false;
    final public static int VIEW_TYPE_SPACER = 0;
    /**
     * Ids of travels to pulse. The last entry is also the one whose position setTravels returns.
     * updateEditState removes each id when its row binds.
     */
    private List<Long> newTravelIds = new ArrayList<Long>();
    private boolean hasFooter = false;

    public TravelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must be an Activity, because this cast reads the screen size. The card and
        // photo-row heights are derived from screenWidth.
        Display dis = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        dis.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        popInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.pop_in);
        popOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.pop_out);
    }

    /**
     * Spacer rows are bare ImageViews with no tag.
     */
    private View createSpacerView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ImageView img = new ImageView(context);
            convertView = img;
            img.setScaleType(ScaleType.CENTER_INSIDE);
            img.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            img.setImageResource(R.drawable.top_bar_space_bg);
            img.setPadding(0, DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f));
        }
        return convertView;
    }

    /**
     * The return value depends on which new ids are still pending. Rows that bind before this call
     * remove their ids, and those travels can then no longer be found.
     */
    public int setTravels(List<Travel> travels, List<Travel> lastTravels) {
        this.travels = travels;
        this.photoTravels = lastTravels;
        int ret = rebuildList();
        this.notifyDataSetChanged();
        return ret;
    }

    // Lists the travels newest first and returns the position of the most recent new travel
    private int rebuildList() {
        // Example: travels [A, B, C] with ids 1, 2, 3 and last new id 2. i = 0 adds C; i = 1 adds
        // B and sets ret to 1; i = 2 adds A. With a header, a blank Travel is inserted at 0 and
        // ret becomes 2.
        int ret = -1;
        long travelId = -1;
        if(newTravelIds.size()>0){
            travelId=newTravelIds.get(newTravelIds.size()-1);
        }
        mItems.clear();
        if (travels != null) {
            for (int i = 0; i < travels.size(); i++) {
                Travel t = travels.get(travels.size() - i - 1);
                mItems.add(t);
                if(t.getTravelId()==travelId){
                    ret=i;
                }
            }
        }
        if (hasHeader) {
            // The placeholder keeps mItems positions equal to list positions, so
            // getTravel(position) works for every row.
            mItems.add(0, new Travel());
            ret++;
        }
        return ret;
    }

    public Travel getTravel(int position) {
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setNewTravelIds(List<Long> newTravelIds, long selectedTravelId) {
        this.newTravelIds.clear();
        if (newTravelIds != null) {
            this.newTravelIds.addAll(newTravelIds);
        }
        this.selectedTravelId = selectedTravelId;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Travel getItem(int position) {
        return getTravel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds: spacer, travel card and photo summary.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the spacer and position 1 is the photo row when hasFooter
        // is set. Without a header, the photo row takes position 0. Every other position is a
        // travel card.
        if (hasHeader) {
            if (position == 0) {
                return VIEW_TYPE_SPACER;
            }
            if (hasFooter && position == 1) {
                return VIEW_TYPE_PHOTOS;
            }
        }
        else {
            if (hasFooter && position == 0) {
                return VIEW_TYPE_PHOTOS;
            }
        }
        return VIEW_TYPE_TRAVEL;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_SPACER:
                convertView = createSpacerView(position, convertView, parent);
                break;
            case VIEW_TYPE_TRAVEL:
                convertView = getTravelView(position, convertView, parent);
                break;
            case VIEW_TYPE_PHOTOS:
                convertView = getPhotoView(position, convertView, parent);
                break;

        }
        return convertView;

    }

    /**
     * Rebuilding at once adds or removes the placeholder at position 0.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        rebuildList();
        this.notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    /**
     * Builds or reuses the photo-summary row. Its cover cycles through every scene image of
     * photoTravels, and its badge marks travels that ended after the last tidy.
     */
    private View getPhotoView(int position, View convertView, ViewGroup parent) {
        TravelCoverViewHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.view_travel_summary, null);
            holder = new TravelCoverViewHolder(this);

            holder.imageSwitcher = (AutoImageSwitcher) convertView.findViewById(R.id.cover);
            holder.imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Animation animIn = new AlphaAnimation(0.0f, 1.0f);
            animIn.setDuration(1000);
            Animation animOut = new AlphaAnimation(1.0f, 0.0f);
            animOut.setDuration(1000);

            holder.imageSwitcher.setInAnimation(animIn);
            holder.imageSwitcher.setOutAnimation(animOut);
            holder.badgeView = convertView.findViewById(R.id.badge_view);
            holder.imageContainer = convertView.findViewById(R.id.image_container);
            // Usable width is the screen width minus the list's and the row's horizontal padding.
            // The image container gets 80 percent of it: 1000 px gives 800 px.
            int w = screenWidth - parent.getPaddingRight() - parent.getPaddingLeft()
                    - convertView.getPaddingLeft() - convertView.getPaddingRight();
            ViewUtils.setSize(holder.imageContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (w * 0.8));

            // A tap stores the current time as the last tidy time, which stops earlier-ended
            // travels from showing the badge on later binds. It then reports action code 3 with
            // data 0.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    holder.badgeView.setVisibility(View.GONE);
                    TravelManager.getInstance().setLastTidyTime(System.currentTimeMillis());
                    if (listener != null) {
                        listener.onItemClick(v, position, 3, 0);
                    }

                }
            });
            convertView.setTag(holder);
        }
        else {
            holder = (TravelCoverViewHolder) convertView.getTag();
        }
        // The badge is reset on each bind because the view may be recycled.
        holder.badgeView.setVisibility(View.GONE);
        if (photoTravels.size() > 0) {
            List<String> imageUrls = new ArrayList<>();
            for (Travel travel : photoTravels) {
                for (FootMark footMark : travel.getFootMarks()) {
                    for (Scene scene : footMark.getScenes()) {
                        imageUrls.add(FileUtils.toFileUrl(scene.getImage().getUrl()));
                    }
                }
            }
            holder.imageSwitcher.setImages(imageUrls);
            // The last element of photoTravels is the one tested for the badge.
            Travel lastTravel = photoTravels.get(photoTravels.size() - 1);
            long lastCheckTime = TravelManager.getInstance().getLastTidyTime();
            // A stored time of 0 means no tidy has been recorded, so no badge is shown. The end
            // time is shifted back by the default zone's raw offset before it is compared with the
            // stored millisecond time.
            if (lastCheckTime > 0  && lastTravel.getEndTime()
                    - TimeZone.getDefault().getRawOffset() > lastCheckTime) {
                holder.badgeView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private View getTravelView(final int position, View convertView, ViewGroup parent) {
        final TravelViewHolder2 holder;
        // A recycled view with no holder tag is replaced by a fresh inflate.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.view_travel, null);
            holder = new TravelViewHolder2(this);
            holder.cardView = (ImageView) convertView.findViewById(R.id.travel_card);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_name);
            holder.titleView.setTypeface(TujiApp.getInstance().getTitleTypeface());
            holder.startDateView = (TextView) convertView.findViewById(R.id.text_start);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share_button);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_edit);
            holder.photoContainer = convertView.findViewById(R.id.photo_container);
            holder.actionBar = convertView.findViewById(R.id.action_bar);
            holder.pulseTarget = convertView.findViewById(R.id.pulse_target);
            holder.pulseView = convertView.findViewById(R.id.pulse_view);
            holder.durationView = (TextView) convertView.findViewById(R.id.duration_view);
            holder.photoCountView = (TextView) convertView.findViewById(R.id.photo_count_view);
            holder.selectedCountView = (TextView) convertView.findViewById(R.id.selected_count_view);
            holder.editMenu = convertView.findViewById(R.id.travel_edit_menu);
            holder.moveEarlierView = convertView.findViewById(R.id.move_earlier);
            holder.moveLaterView = convertView.findViewById(R.id.move_later);
            holder.sceneMenuView = convertView.findViewById(R.id.scene_sett_menu);
            holder.moveControls = convertView.findViewById(R.id.move_controls);
            holder.newBadgeView = convertView.findViewById(R.id.badge_view);
            holder.sceneMenuView.setVisibility(View.VISIBLE);
            holder.tipView = convertView.findViewById(R.id.tips_container);
            holder.tipArrowView = convertView.findViewById(R.id.tip_arrow);

            ViewGroup summaryViewHolder = (ViewGroup) convertView
                    .findViewById(R.id.summary_view_holder);
            TravelSummaryView summaryView = new TravelSummaryView(context);
            summaryViewHolder.addView(summaryView);
            holder.summaryView = summaryView;
            // The card image is 60 percent of the usable width as tall: a width of 1000 px gives a
            // height of 600 px.
            int width = screenWidth - parent.getPaddingRight() - parent.getPaddingLeft()
                    - convertView.getPaddingLeft() - convertView.getPaddingRight();
            ViewUtils.setSize(holder.cardView, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (width * 0.6f));
            convertView.setTag(holder);
        }
        else {
            holder = (TravelViewHolder2) convertView.getTag();
        }
        // The edit menu and tip start hidden on each bind, because the view may be recycled from a
        // card that showed them.
        holder.editMenu.setVisibility(View.GONE);
        holder.tipView.setVisibility(View.GONE);
        holder.tipArrowView.setVisibility(View.GONE);
        // Listeners are reattached on every bind, so each reports the position now bound. The
        // action codes passed to onItemClick are 1 share, 0 delete, 2 card, 4 move earlier and 5
        // move later. Each of these taps also closes an open edit menu.
        holder.shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, 1, holder);
                }
                if (inEditMode) {
                    closeEditMenu();
                }
            }
        });
        holder.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, 0, holder);
                }
                if (inEditMode) {
                    closeEditMenu();
                }
            }
        });
        holder.cardView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening a card counts as a tidy: the badge is hidden and the time is stored, as
                // in the photo row.
                holder.newBadgeView.setVisibility(View.GONE);
                TravelManager.getInstance().setLastTidyTime(System.currentTimeMillis());
                if (listener != null) {
                    listener.onItemClick(v, position, 2, holder);
                }
                if (inEditMode) {
                    closeEditMenu();
                }
            }
        });
        holder.moveEarlierView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, 4, holder);
                }
                if (inEditMode) {
                    closeEditMenu();
                }

            }
        });
        holder.moveLaterView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, 5, holder);
                }
                if (inEditMode) {
                    closeEditMenu();
                }
            }
        });
        // The move controls are reset to visible on each bind, then hidden at the ends of the
        // list. The first card cannot move earlier, the last cannot move later, and a card at
        // either end hides the whole control group.
        holder.moveControls.setVisibility(View.VISIBLE);
        holder.moveEarlierView.setVisibility(View.VISIBLE);
        holder.moveLaterView.setVisibility(View.VISIBLE);
        boolean isFirstItem = isFirstItem(position);
        boolean isLastItem = isLastItem(position);
        holder.cardView.setLongClickable(true);

        if (isFirstItem) {
            holder.moveEarlierView.setVisibility(View.GONE);
            holder.moveControls.setVisibility(View.GONE);
        }
        if (isLastItem) {
            holder.moveLaterView.setVisibility(View.GONE);
            holder.moveControls.setVisibility(View.GONE);
        }
        // A card that is both first and last cannot move, so a long press opens no menu.
        if (isFirstItem && isLastItem) {
            holder.cardView.setOnLongClickListener(null);
        }
        else {

            holder.cardView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Closing any other menu first keeps at most one open. editingHolder lets
                    // closeEditMenu find this card later.
                    closeEditMenu();
                    inEditMode = true;
                    holder.editMenu.setVisibility(View.VISIBLE);
                    holder.editMenu.startAnimation(popInAnimation);
                    editingHolder = holder;
                    return true;
                }
            });
        }
        holder.editMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeEditMenu();

            }
        });

        Travel travel = getTravel(position);
        holder.summaryView.setTravel(travel);
        holder.position = position;

        // Days between the two times plus one, so a travel that starts and ends on the same day
        // shows 1 day. abs keeps the count positive whatever the sign daysBetween returns.
        long duration = Math.abs(HolidayTable.daysBetween(travel.getEndTime(),
                travel.getStartTime(), travel.getIsCheckTime())) + 1;

        holder.durationView.setText(duration + context.getString(R.string.day));
        List<FootMark> footMarks = travel.getFootMarks();
        // The first count is the number of footmarks. selectedCount totals the scenes whose
        // selected flag equals 1 across all footmarks.
        holder.photoCountView.setText(footMarks.size() + context.getString(R.string.scene_count_star));
        int selectedCount = 0;
        for (FootMark fm : footMarks) {
            for (Scene s : fm.getScenes()) {
                if (s.getSelected() == 1) {
                    selectedCount++;
                }
            }
        }
        holder.selectedCountView.setText(selectedCount + context.getString(R.string.scene_count));
        TravelManager.showCover(holder.cardView, travel);
        bindTitle(travel, holder, position);
        holder.startDateView.setText(HolidayTable.formatDate(travel.getStartTime()));
        long lastCheckTime = TravelManager.getInstance().getLastTidyTime();
        // Same badge rule as the photo row: the shifted end time must be after a recorded tidy
        // time.
        if (travel.getEndTime() - TimeZone.getDefault().getRawOffset() > lastCheckTime
                && lastCheckTime > 0) {
            holder.newBadgeView.setVisibility(View.VISIBLE);
        }
        else {
            holder.newBadgeView.setVisibility(View.GONE);
        }
        // Runs after the views are bound, since it may start the pulse and tip animations on this
        // holder.
        updateEditState(holder, travel);

        return convertView;
    }

    /**
     * The first position is shifted past the header, and isLastItem reserves one slot for the
     * footer. Example: with 5 items and a footer, position 3 gives 3 + 1 = 4 = 5 - 1, so it counts
     * as last.
     */
    private boolean isFirstItem(int position) {
        return (hasHeader() ? position - 1 : position) == 0;
    }

    private boolean isLastItem(int position) {
        return (hasFooter() ? position + 1 : position) == (getCount() - 1);
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    /**
     * Marks a card as new if its id is pending in newTravelIds. The id is removed, so the pulse
     * plays only on the first bind. The method also shows the edit tip on the selected travel's
     * card.
     */
    private void updateEditState(TravelViewHolder2 viewHolder, Travel travel) {
        boolean isNew = false;

        int pos = -1;
        for (int i = 0; i < newTravelIds.size(); i++) {
            Long travelId = newTravelIds.get(i);
            if (travelId != null && travelId == travel.getTravelId()) {
                isNew = true;
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            newTravelIds.remove(pos);
        }
        if (isNew) {
            viewHolder.pulseView.setVisibility(View.VISIBLE);
            playPulseAnimation(viewHolder);
        }
        else {
            viewHolder.pulseView.setVisibility(View.GONE);
        }
        // Clearing selectedTravelId limits the tip to one bind. The stored counter allows it only
        // while the count is 0, 1 or 2, so at most three times. The tip animates in after a 500 ms
        // offset and is hidden 3500 ms after binding.
        if (travel.getTravelId() == selectedTravelId) {
            selectedTravelId = -1;
            int num = HelpPrefs.getInstance().getInt("main_edit_tips");
            if (num < 3) {
                Animation a = AnimationUtils.loadAnimation(context, R.anim.pop_in);
                a.setStartOffset(500);
                viewHolder.tipView.setVisibility(View.VISIBLE);
                viewHolder.tipArrowView.setVisibility(View.VISIBLE);
                viewHolder.tipView.startAnimation(a);
                viewHolder.tipArrowView.startAnimation(a);
                // The Handler attaches to the looper of the thread running getView, so the hide
                // runs on that same thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        viewHolder.tipArrowView.setVisibility(View.GONE);
                        viewHolder.tipView.setVisibility(View.GONE);

                    }
                }, 3500);
                HelpPrefs.getInstance().putInt("main_edit_tips", num + 1);
            }

        }
    }

    private void bindTitle(Travel travel, TravelViewHolder2 holder, int position) {
        String title = travel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(holder, title);
        }
        else {
            resolveAddress(travel, holder, position);
        }
    }

    /**
     * Chooses the title in this order: an existing title; otherwise, with valid coordinates, text
     * built from the address, requested asynchronously when no address is known; otherwise generic
     * travel text. Each derived title is saved through setTravelTitle so later binds reuse it.
     */
    private void resolveAddress(final Travel travel, final TravelViewHolder2 holder,
            final int position) {
        String address = travel.getAddress();
        String title = travel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(holder, title);
        }
        else if (travel.getLocation() != null && travel.getLocation().isLatLongValid()) {
            if (!TextUtils.isEmpty(address)) {
                String text = TravelTextGenerator.getInstance().getAddressText(travel);
                setTitleText(holder, text);
                TravelManager.getInstance().setTravelTitle(travel.getTravelId(), text);
            }
            else {

                // Placeholder title shown while the address request is pending.
                setTitleText(holder, "奇异之旅");
                TravelManager.getInstance().requestTravelAddress(travel.getTravelId(),
                        new AddressCallback() {

                            @Override
                            public void onResult(String address, Object data) {
                                // The callback may arrive after the row is rebound, so the
                                // returned travel's id must match this travel before anything is
                                // changed.
                                if (data != null && data instanceof Travel
                                        && ((Travel) data).getTravelId() == travel.getTravelId()) {
                                    if (!TextUtils.isEmpty(address)) {
                                        travel.setAddress(address);
                                        String text = TravelTextGenerator.getInstance()
                                                .getAddressText(travel);
                                        travel.setTitle(text);
                                        // Only update the row if it still shows this travel
                                        if (position == holder.position) {
                                            setTitleText(holder, text);
                                        }
                                        TravelManager.getInstance().setTravelTitle(
                                                travel.getTravelId(), text);
                                    }
                                }

                            }
                        });
            }
        }
        else {

            String text = TravelTextGenerator.getInstance().getTravelText(travel);
            TravelManager.getInstance().setTravelTitle(travel.getTravelId(), text);
            setTitleText(holder, text);
        }
    }

    private void setTitleText(TravelViewHolder2 holder, String title) {
        if (title != null) {
            holder.titleView.setText(title);
        }
    }

    /**
     * Scales pulseTarget from 70 to 100 percent about its centre. Each run lasts 500 ms and
     * reverses, and 10 repeats make 11 runs, about 5.5 s in all. pulseView is hidden when the
     * animation ends.
     */
    private void playPulseAnimation(final TravelViewHolder2 holder) {
        Animation a = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        a.setDuration(500);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(10);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        holder.pulseTarget.startAnimation(a);
        a.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                holder.pulseView.setVisibility(View.GONE);

            }
        });

    }

    @Override
    public void notifyDataSetChanged() {
        // Every data change closes the open edit menu, since editingHolder may be rebound to
        // another travel.
        super.notifyDataSetChanged();
        closeEditMenu();
    }

    /**
     * Hides the menu, starts the pop-out animation on it and drops editingHolder. The method does
     * nothing unless inEditMode is set.
     */
    public void closeEditMenu() {
        if (inEditMode) {
            inEditMode = false;
            if (editingHolder != null) {
                editingHolder.editMenu.setVisibility(View.GONE);
                editingHolder.editMenu.startAnimation(popOutAnimation);
                editingHolder = null;
            }
        }

    }

    public boolean isEditMode() {
        return inEditMode;
    }

    /**
     * Changes only the flag: an open menu stays visible, unlike with closeEditMenu.
     */
    public void setEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    TravelViewHolder2 editingHolder = null;

}
