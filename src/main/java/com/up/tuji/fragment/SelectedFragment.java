/*
 * Shows travels from the selected endpoint, paged by review time, and stores them in
 * DBSelectedTravel so the list survives a restart. loadData reads the database only when the
 * in-memory list is empty, and it may post SelectedRefreshTask to start a pull-down. onResponse
 * replaces or extends both the memory list and the table. Opening a row keeps its view holder, so
 * like and view counts can be copied back from the database when StoryActivity returns. On resume
 * a change of account uid discards the list and reloads it.
 */
package com.up.tuji.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.up.tuji.adapter.TravelListAdapter;
import com.up.tuji.adapter.TravelViewHolder;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.UploadManager;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.TravelCache;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.db.model.DBSelectedTravel;
import com.up.tuji.view.AutoImageSwitcher;
import com.up.tuji.view.pulltorefresh.OnRefreshListener;
import com.up.tuji.view.pulltorefresh.PullToRefreshBase;
import com.up.tuji.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SelectedFragment extends TFragment implements View.OnClickListener,
        OnItemActionListener, ResponseListener,
        OnRefreshListener<ListView>, Observer {
    PullToRefreshListView pullToRefresh;

    private ListView listView;
    public AutoImageSwitcher imageSwitcher;
    private View emptyView;

    /**
     * Inner data adapter; SelectedScrollRemover and SelectedDataCallback change it directly, while
     * the ListView draws through wrapperAdapter.
     */
    TravelListAdapter adapter;
    /**
     * Kept across calls; a non-empty list stops loadData from reading the database again.
     */
    List<Travel> travels;

    private int pendingType;
    /**
     * Package-private because SelectedDataCallback reads it to find the travel to remove.
     */
    int selectedIndex = 0;
    /**
     * Holder of the row last opened with type 0; onActivityResult updates its counts when request
     * 103 returns.
     */
    private TravelViewHolder selectedHolder;

    private AnimateDismissAdapter wrapperAdapter;
    /**
     * Stays -1 until the first onResume compares it with the account uid.
     */
    private long lastUserId = -1;

    private void setTravels(List<Travel> travels) {
        adapter.setTravels(travels);
    }

    /**
     * The database is read only when the in-memory list is empty. As in MineFragment, an empty
     * list or autoLoad posts SelectedRefreshTask to run 500 ms later.
     */
    private void loadData(boolean autoLoad) {
        if (travels == null || travels.size() == 0) {
            travels = DBSelectedTravel.getAll();
        }
        if (travels == null || travels.size() == 0 || autoLoad) {
            new Handler().postDelayed(new SelectedRefreshTask(this), 500);
        }
        setTravels(travels);
    }

    private void requestTravels(int mode) {
        ApiRequestTask task = new ApiRequestTask(HttpMethod.GET, this,
                "/travel/v4/travels/selected", TujiApp.getInstance(), mode);

        long param = 0;
        // Mode 2 pages from the reviewTime of the last item: a last reviewTime of 900 sends
        // startTime 900 and count 10. Otherwise startTime is 0.
        if (mode == 2 && travels != null && travels.size() > 0) {
            param = travels.get(travels.size() - 1).getReviewTime();
        }

        task.addParam("startTime", param);
        task.addParam("count", 10);
        task.execute();
    }

    /**
     * Saves each travel as a DBSelectedTravel row in one transaction, setting isLocal to 0 first.
     * The transaction is marked successful only after the last save. An exception skips that mark
     * and is printed, and endTransaction runs either way.
     */
    private void saveTravelsToDb(List<Travel> travels) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < travels.size(); i++) {
                Travel travel = travels.get(i);
                travel.setIsLocal(0);
                DBSelectedTravel dbTravel = new DBSelectedTravel(travel);
                dbTravel.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    private void requestAction(int type) {
        // Stored before the account check so submitAction can read it.
        pendingType = type;
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            submitAction();
        } else {
            Toast.makeText(context, context.getString(R.string.toast_share_login_tips), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    private void loadCachedTravels() {
        loadData(false);
    }

    private void loadFirstPage() {
        requestTravels(1);
    }

    private void submitAction() {
        // The upload uses the travel at selectedIndex and the stored pendingType;
        // SelectedRequestCallback receives the outcome.
        Travel travel = (Travel) adapter.get(selectedIndex);
        UploadManager.getInstance().uploadWithCallback(travel, pendingType,
                new SelectedRequestCallback(this));
    }

    private void showConfirmDialog() {
        // Cancel only closes the dialog. OK goes to SelectedConfirmListener, which calls
        // openTravelDetail after a 100 ms delay.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.cloud_travel_delete_title))
                .setMessage(getString(R.string.cloud_travel_delete_msg))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.ok),
                        new SelectedConfirmListener(this)).show();
    }

    /**
     * Deletes the selected travel through TravelCache. SelectedDataCallback then removes it from
     * this list.
     */
    final void openTravelDetail() {
        Travel travel = adapter.getTravel(selectedIndex);
        TravelCache
                .deleteTravel(travel, getActivity(), new SelectedDataCallback(this));
    }

    @Override
    public void onItemClick(View convertView, int position, int type, Object data) {
        // Set for every type, but only type 0 does anything.
        selectedIndex = position;
        switch (type) {
            case 0:
                Travel travel = adapter.getTravel(position);
                if (travel != null) {
                    // data is cast to TravelViewHolder, so callers must pass the row's holder for
                    // type 0.
                    selectedHolder = (TravelViewHolder) data;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // StoryActivity receives the travelId, isOthers set to true and the travel
                    // itself as thumb_travel.
                    bundle.putSerializable("id", travel.getTravelId());
                    bundle.putBoolean("isLocal", false);
                    bundle.putBoolean("isOthers", true);
                    bundle.putSerializable("thumb_travel", travel);
                    intent.putExtras(bundle);
                    intent.setClass(context, StoryActivity.class);
                    startActivityForResult(intent, 103);
                }
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------
    // pull to refresh callback
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down only asks for the first page; unlike MineFragment, no account fetch runs
        // here.
        loadFirstPage();
    }

    @Override
    public void onResponse(Object hint, int code, Object data, Object details) {
        // The refresh indicator ends before parsing, so it also stops for failed responses;
        // exceptions are caught and printed.
        pullToRefresh.onRefreshComplete();
        listView.scrollBy(0, -1);

        try {
            if ("success".equals(hint.toString())) {
                Travel[] travelsResult = (Travel[]) JsonUtils.fromJson(
                        data.toString(), Travel[].class);
                if (travelsResult != null) {
                    List<Travel> extra = new ArrayList<Travel>();
                    for (int i = 0; i < travelsResult.length; i++) {
                        extra.add(travelsResult[i]);
                    }
                    for (Travel travel : extra) {
                        travel.setIsLocal(0);
                    }
                    // A details value of 2 appends the page in memory. Any other value clears the
                    // table and replaces the list. Only this page is saved afterwards, so after a
                    // pull-down of 10 and one load-more of 10 the table holds 20 rows.
                    if (((Integer) details).intValue() == 2) {
                        travels.addAll(extra);
                    } else {
                        DBSelectedTravel.deleteAll();
                        travels = extra;
                    }
                    saveTravelsToDb(extra);
                    setTravels(travels);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
        requestTravels(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 103 with a kept holder is handled, and the result code is not checked. Like
        // count, viewed count and like state are reread by travelId and copied into the holder's
        // travel, then the row is rebound. If the row is missing from the database, nothing
        // changes.
        if (requestCode == 103 && selectedHolder != null) {
            DBSelectedTravel dbTravel
                    = DBSelectedTravel.load(selectedHolder.travel.getTravelId());
            if (dbTravel != null) {
                Travel travel = dbTravel.asTravel();
                selectedHolder.travel.setLikeCount(travel.getLikeCount());
                selectedHolder.travel.setViewedCount(travel.getViewedCount());
                selectedHolder.travel.setTravelLike(travel.getTravelLike());
                adapter.bindLikeState(selectedHolder);
                selectedHolder.viewCountView.setText(String.valueOf(
                        travel.getViewedCount()));
            }
        }
    }

    @Override
    protected void initViews() {
        emptyView = findView(R.id.empty_view);
        pullToRefresh = (PullToRefreshListView) findView(R.id.mine_listview_pull_to_refresh);
        pullToRefresh.setOnRefreshListener(this);
        listView = (ListView) pullToRefresh.getRefreshableView();
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // Same adapter chain as MineFragment, with SelectedScrollRemover receiving the dismissed
        // positions.
        adapter = new TravelListAdapter(context);
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
        animAdapter.setAbsListView(listView);
        animAdapter.setInitialDelayMillis(500L);
        wrapperAdapter = new AnimateDismissAdapter(animAdapter,
                new SelectedScrollRemover(this));
        wrapperAdapter.setAbsListView(listView);
        listView.setAdapter(wrapperAdapter);

        adapter.setListener(this);
        imageSwitcher = (AutoImageSwitcher) findView(R.id.mine_header_view_images);
        imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageSwitcher.setFilterType(2000);
        Animation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(2000);
        Animation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(2000);
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);
        imageSwitcher.setFlipInterval(10000);//10 seconds
        List<String> imagePaths = new ArrayList<String>();
        for (Image image : DBImage.getAll()) {
            if (image.getStatus() == 2) {
                continue;
            }
            imagePaths.add(FileUtils.toFileUrl(image.getUrl()));
        }
        imageSwitcher.setImages(imagePaths);

        // On first creation travels is null, so loadData(true) reads the database and posts the
        // delayed refresh.
        if (travels == null || travels.size() == 0) {
            loadData(true);
        } else {
            loadCachedTravels();
        }
    }

    // ---------------------------------------------------
    // button click callback
    @Override
    public void onClick(View v) {
        // Only share and delete buttons are handled; this fragment has no contribute or score
        // entries.
        switch (v.getId()) {
            case R.id.travel_expanded_share_weixin_button:
                requestAction(1002);
                break;
            case R.id.travel_expanded_share_wechat_button:
                requestAction(1003);
                break;
            case R.id.travel_expanded_share_weibo_button:
                requestAction(1005);
                break;
            case R.id.travel_expanded_share_facebook_button:
                requestAction(1001);
                break;
            case R.id.travel_expanded_share_twitter_button:
                requestAction(1004);
                break;
            case R.id.travel_expanded_button_delete:
                showConfirmDialog();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.createView(inflater, container, savedInstanceState,
                R.layout.layout_selected_fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        pullToRefresh.onRefreshComplete();
        TravelManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so update runs only while the fragment is
        // resumed.
        TravelManager.getInstance().addObserver(this);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDefaultClickListener(this);
        }
        // lastUserId starts at -1, so the first resume reloads unless getUid returns -1; after
        // that, only a uid change reloads. travels is cleared first so that loadData rereads the
        // database and, because autoLoad is true, posts a pull-down.
        if (lastUserId != AccountManager.getInstance().getUid()) {
            travels = null;
            loadData(true);
            lastUserId = AccountManager.getInstance().getUid();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A TravelManager change reloads the list; because travels is usually non-empty, the
        // database is not reread.
        loadCachedTravels();
    }
}
