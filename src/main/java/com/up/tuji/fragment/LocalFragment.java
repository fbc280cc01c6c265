/*
 * Lists the user's stored travels under a pull-to-zoom header that cross-fades through saved
 * photos, and routes list actions to other screens. reloadTravels rebuilds the visible and hidden
 * lists from TravelManager. It runs on resume, on TravelManager notifications while resumed, and
 * after the story, create and edit screens return. Item callbacks set selectedPosition and
 * storyTravelId, which later sharing, hiding and reloading read. Sharing needs login, so the
 * request type is held until the login screen returns.
 */
package com.up.tuji.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.itemmanipulation.AnimateDismissAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.up.tuji.LoginActivity;
import com.up.tuji.MainActivity;
import com.up.tuji.R;
import com.up.tuji.StoryActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.adapter.TravelAdapter;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.FootMarkStartTimeComparator;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.UploadManager;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.db.model.DBTravel;
import com.up.tuji.travelcreate.CreateActivity;
import com.up.tuji.traveledit.EditActivity;
import com.up.tuji.view.AutoImageSwitcher;
import com.up.tuji.view.pulltozoom.PullToZoomListViewEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LocalFragment extends TFragment implements View.OnClickListener, OnItemActionListener, Observer {

    private PullToZoomListViewEx pullToZoomView;
    private ListView listView;
    TravelAdapter travelAdapter;
    AnimateDismissAdapter wrapperAdapter;
    /**
     * Index of the item whose left menu was last opened; sharing and hiding both act on this
     * position.
     */
    private int selectedPosition = 0;
    /**
     * Ids returned by the create screen, handed to the adapter on the next reload and then
     * cleared.
     */
    private List<Long> newTravelIds = new ArrayList<Long>();
    private SharedPreferences preferences;
    private List<Travel> travels;
    private List<Travel> hiddenTravels;
    /**
     * Upload type remembered across the login screen so requestAction can run it once an account
     * exists.
     */
    private int pendingRequestType;
    /**
     * Id of the travel whose story was last opened, passed to the adapter on every reload.
     */
    private long storyTravelId;
    /**
     * Set false just before the edit screen opens so the next onResume skips its reload; onResume
     * then sets it back to true.
     */
    private boolean needsRefresh = true;

    /**
     * Merges the travel at position1 into the one at position. Nothing happens unless both exist
     * with an id above 0. Merge-with-next passes position+1 and merge-with-previous passes
     * position-1.
     */
    private void mergeTravel(int position, int position1) {

        Travel travel = travelAdapter.getTravel(position);
        Travel travel1 = travelAdapter.getTravel(position1);
        if (travel == null || travel.getTravelId() <= 0) {
            return;
        }
        if (travel1 == null || travel1.getTravelId() <= 0) {
            return;
        }
        long targetTravelId = travel.getTravelId();
        List<FootMark> targetFootMarks = travel.getFootMarks();
        List<FootMark> sourceFootMarks = travel1.getFootMarks();
        // Each moved footmark gets the target's id and is saved inside one transaction, so the
        // rows commit together. If a save throws, the exception is printed, the transaction ends
        // unmarked, and the steps after it still run.
        ActiveAndroid.beginTransaction();
        try {
            for (FootMark footMark : sourceFootMarks) {
                footMark.setTravelId(targetTravelId);
                targetFootMarks.add(footMark);
                DBFootMark dbFootMark = new DBFootMark(footMark);
                dbFootMark.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Moved footmarks are appended at the end, so sorting by start time restores chronological
        // order before the target is refreshed and saved.
        Collections.sort(targetFootMarks, new FootMarkStartTimeComparator());
        TravelManager.getInstance().deleteTravel(travel1);
        TravelManager.getInstance().refreshTravel(travel);
        DBTravel dbTravel = new DBTravel(travel);
        dbTravel.save();
        // The source row is animated out of the list, and its travel is also dropped from the
        // visible list kept here.
        wrapperAdapter.animateDismiss(position1);
        travels.remove(travel1);
    }

    @Override
    protected void initViews() {
        // Forces a reload on the first onResume after the views are built.
        needsRefresh = true;
        preferences = context.getSharedPreferences("com.up.tuji.system", Context.MODE_PRIVATE);
        pullToZoomView = (PullToZoomListViewEx) findView(R.id.list_view);

        View zoomView = new View(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        zoomView.setBackgroundColor(Color.RED);
        zoomView.setLayoutParams(layoutParams);

        pullToZoomView.setZoomView(createZoomView());
        pullToZoomView.setZoomEnabled(true);
        pullToZoomView.setParallax(false);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int i = localDisplayMetrics.widthPixels;

        // The header is three quarters of the screen width tall; a 1080-pixel-wide screen gives an
        // 810-pixel header.
        int headerHeight = (int) (3 * ((float) i / 4));

        pullToZoomView.setHeaderLayoutParams(new AbsListView.LayoutParams(i, headerHeight));

        // Adapters are stacked: TravelAdapter supplies rows, the alpha wrapper fades them in after
        // a 500 ms initial delay, and the dismiss wrapper animates removals and reports them to
        // LocalDeleteListener.
        listView = (ListView) pullToZoomView.getRootView();
        travelAdapter = new TravelAdapter(context);
        AlphaInAnimationAdapter animateRetainAdapter = new AlphaInAnimationAdapter(travelAdapter);
        animateRetainAdapter.setAbsListView(listView);
        animateRetainAdapter.setInitialDelayMillis(500L);
        wrapperAdapter = new AnimateDismissAdapter(animateRetainAdapter, new LocalDeleteListener(this));
        wrapperAdapter.setAbsListView(listView);
        listView.setAdapter(wrapperAdapter);
        travelAdapter.setListener(this);

        // Image loading pauses while the list scrolls or flings; scroll events are also passed on
        // to the fragment's own scroll listener.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new LocalScrollListener(this)));

    }

    /**
     * Builds the zoomable header: a title in the app's title typeface over an image switcher that
     * cross-fades, one second each way, through the stored images. The header's content layout
     * starts hidden, and a click on the header goes to LocalCreateClickListener with the holder.
     */
    private View createZoomView() {
        View mZoomView = LayoutInflater.from(context).inflate(R.layout.layout_zoomview, null);
        TextView titleView = (TextView) mZoomView.findViewById(R.id.title_name);
        titleView.setTypeface(TujiApp.getInstance().getTitleTypeface());
        LocalItemHolder holder = new LocalItemHolder(this);
        holder.imageSwitcher = (AutoImageSwitcher) mZoomView.findViewById(R.id.scene_images);
        holder.imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Animation animation_in = new AlphaAnimation(0.0f, 1.0f);
        animation_in.setDuration(1000);
        Animation animation_out = new AlphaAnimation(1.0f, 0.0f);
        animation_out.setDuration(1000);
        holder.imageSwitcher.setInAnimation(animation_in);
        holder.imageSwitcher.setOutAnimation(animation_out);
        holder.itemView = mZoomView.findViewById(R.id.content_layout);
        mZoomView.setOnClickListener(new LocalCreateClickListener(this,holder));
        mZoomView.setTag(holder);

        holder.itemView.setVisibility(View.GONE);

        List<String> images = new ArrayList<String>();
        List<Image> imageList = DBImage.getAll();
        for (Image image : imageList) {
            // status 2 marks a deleted image
            if (image.getStatus() != 2) {
                images.add(FileUtils.toFileUrl(image.getUrl()));
            }
        }
        holder.imageSwitcher.setImages(images);

        return mZoomView;
    }

    @Override
    public void goBack() {
        // While the adapter's edit menu is open, back only closes it; otherwise normal back
        // handling runs.
        if (travelAdapter.isEditMode()) {
            travelAdapter.closeEditMenu();
        } else {
            super.goBack();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The story screen (103) triggers a reload whatever its result code. The others act only
        // on RESULT_OK: 100 is login, 101 create, 102 edit.
        if (requestCode == 103) {
            reloadTravels();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The pending upload runs only if an account now exists; otherwise it is
                    // dropped.
                    if (AccountManager.getInstance().getAccount() != null) {
                        requestAction();
                    }
                    break;
                case 101:
                    if (data != null) {
                        // The create screen returns new travel ids as a serializable array.
                        // Entries that are not Long are skipped, and the list is reloaded only
                        // when the array is present.
                        Object[] value = (Object[]) data.getExtras().getSerializable("newIds");
                        if (value != null) {
                            for (Object temp : value) {
                                if (temp != null && temp instanceof Long) {
                                    newTravelIds.add((Long) temp);
                                }
                            }
                            reloadTravels();
                        }
                    }
                    break;
                case 102:
                    reloadTravels();
                    break;
            }
        }
    }

    /**
     * Stores the type first so requestAction can use it either now or when the login screen
     * returns with request code 100.
     */
    private void requestWithLogin(int type) {
        pendingRequestType = type;
        if (AccountManager.getInstance().getAccount() != null) {
            requestAction();
        } else {
            Toast.makeText(context, context.getString(R.string.login_required), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    private void reloadTravels() {
        boolean hasHeader = false;
        travels = new ArrayList<Travel>();
        hiddenTravels = new ArrayList<Travel>();

        TravelManager.getInstance().partitionTravels(travels, hiddenTravels);
        // The -1 default makes the first check pass, since now minus -1 exceeds a week. Example:
        // with the last check eight days ago and the latest trip begun 100 days ago, the header
        // shows; a trip begun 30 days ago suppresses it.
        long last_check = preferences.getLong("last_travel_check", -1);
        long now = System.currentTimeMillis();
        // show the header at most once a week, and only without a travel from the last 90 days
        if (now - last_check > 604800000L) {
            Travel travel = TravelManager.getInstance().findLatestTripTravel();
            if (travel != null && (now - travel.getStartTime()) <= 7776000000L) {

            } else {
                hasHeader = true;
            }
        }
        // The check time is written on every reload, header or not, so the week-long wait restarts
        // from now.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_travel_check", now);
        editor.apply();

        travelAdapter.setHasHeader(hasHeader);

        // New ids and the last opened story must reach the adapter before setTravels, which
        // returns the row to scroll to, or a negative value for none.
        travelAdapter.setNewTravelIds(newTravelIds, storyTravelId);
        int selection = travelAdapter.setTravels(travels, hiddenTravels);

        // Clearing here means each created id is passed to the adapter for only one reload.
        newTravelIds.clear();
        if (selection >= 0) {
            listView.setSelection(selection);
        }
    }

    @Override
    public void onClick(View v) {
        // the numbers are the upload request types
        switch (v.getId()) {
            case R.id.travel_expanded_share_weixin_button:
                requestWithLogin(1002);
                break;
            case R.id.travel_expanded_share_wechat_button:
                requestWithLogin(1003);
                break;
            case R.id.travel_expanded_share_weibo_button:
                requestWithLogin(1005);
                break;
            case R.id.travel_expanded_share_facebook_button:
                requestWithLogin(1001);
                break;
            case R.id.travel_expanded_share_twitter_button:
                requestWithLogin(1004);
                break;
            case R.id.travel_expanded_button_delete:
                showConfirmDialog();
                break;
        }
    }

    private void requestAction() {
        // Uploads the row last chosen through the left menu; the cast expects get to return a
        // Travel at that position.
        UploadManager.getInstance().upload(pendingRequestType, (Travel) travelAdapter.get(selectedPosition));
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_content))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.login_donot), new LocalDialogClickListener(this))
                .show();
    }

    /**
     * Marks the selected travel hidden, animates its row out, saves it and shows a notice. It then
     * moves the travel from the visible list to the hidden list before redrawing.
     */
    final void hideTravel() {
        Travel travel = travelAdapter.getTravel(selectedPosition);
        travel.setStatus(Travel.STATUS_HIDE);
        wrapperAdapter.animateDismiss(selectedPosition);
        DBTravel dbTravel = new DBTravel(travel);
        dbTravel.save();
        Toast.makeText(context, context.getString(R.string.relation_story), Toast.LENGTH_LONG).show();
        travels.remove(travel);
        hiddenTravels.add(travel);
        travelAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createView(inflater, container, null, R.layout.layout_local_fragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is skipped only right after the edit screen; its RESULT_OK result already
        // reloads in onActivityResult.
        if (needsRefresh) {
            reloadTravels();
        }
        needsRefresh = true;
        // Registering here and removing in onPause limits TravelManager notifications to the time
        // the fragment is resumed.
        TravelManager.getInstance().addObserver(this);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDefaultClickListener(this);
        }
    }

    @Override
    public void onPause() {
        TravelManager.getInstance().deleteObserver(this);
        if (travelAdapter != null) {
            // Closes any open edit menu so it is not still open when the fragment comes back.
            travelAdapter.closeEditMenu();
        }
        super.onPause();
    }

    @Override
    public void update(Observable observable, Object data) {
        reloadTravels();
    }

    @Override
    public void onItemClick(View view, int position, int id, Object value) {
        Intent intent = null;
        Bundle bundle = null;
        switch (id) {
            case 2: // open story
                Travel travel = travelAdapter.getTravel(position);
                if (travel != null) {
                    // Remembered so later reloads can tell the adapter which story was last
                    // opened.
                    storyTravelId = travel.getTravelId();
                    intent = new Intent();
                    bundle = new Bundle();
                    bundle.putLong("id", travel.getTravelId());
                    intent.putExtras(bundle);
                    intent.setClass(context, StoryActivity.class);
                    startActivityForResult(intent, 103);
                }
                break;
            case 1: // choose an action from the left menu
                // The position is stored before the menu opens, because the share and delete
                // actions chosen there read selectedPosition.
                selectedPosition = position;
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showLeftMenu();
                }
                break;
            case 3: // create
                intent = new Intent();
                intent.setClass(context, CreateActivity.class);
                startActivityForResult(intent, 101);
                break;
            case 0: // edit
                intent = new Intent();
                bundle = new Bundle();
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The edit screen gets the item's vertical screen position minus the status bar; a
                // row at y 400 with a 60-pixel status bar sends 340.
                int startOffset = location[1];
                bundle.putLong("id", travelAdapter.getTravel(position).getTravelId());
                bundle.putInt("start_offset", startOffset - ViewUtils.getStatusBarHeight());
                intent.putExtras(bundle);
                intent.setClass(context, EditActivity.class);
                needsRefresh = false;
                startActivityForResult(intent, 102);
                break;
            case 5: // merge with the next travel
                mergeTravel(position, position + 1);
                break;
            case 4: // merge with the previous travel
                mergeTravel(position, position - 1);
                break;
        }
    }
}
