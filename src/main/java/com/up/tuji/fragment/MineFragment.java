/*
 * Shows the signed-in user's own travels in a pull-to-refresh list below a header with avatar,
 * name, points, travel count and a rotating photo backdrop. The list is shown from TravelCache
 * first. Paged GET requests then deliver results to onResponse, which either replaces the cache or
 * merges into it. Row and menu actions set selectedIndex and pendingType, which later steps
 * (sharing, contributing, deleting) read, including after a LoginActivity round trip. The fragment
 * observes TravelManager only between onResume and onPause, and each notification reloads the
 * cache.
 */
package com.up.tuji.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.up.tuji.ScoreActivity;
import com.up.tuji.StoryActivity;
import com.up.tuji.TujiApp;
import com.up.tuji.adapter.OnItemActionListener;
import com.up.tuji.adapter.TravelAdapter2;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.net.ResponseListener;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.FileUtils;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.UploadManager;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.TravelManager;
import com.up.tuji.util.ViewUtils;
import com.up.tuji.util.TravelCache;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.Image;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.model.DBImage;
import com.up.tuji.traveledit.EditActivity;
import com.up.tuji.view.AutoImageSwitcher;
import com.up.tuji.view.LoadingDialog;
import com.up.tuji.view.pulltorefresh.OnRefreshListener;
import com.up.tuji.view.pulltorefresh.PullToRefreshBase;
import com.up.tuji.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The fragment is its own listener for clicks, row actions, API responses, pull-to-refresh and
 * TravelManager notifications.
 */
public class MineFragment extends TFragment implements View.OnClickListener,
        OnItemActionListener, ResponseListener,
        OnRefreshListener<ListView>, Observer {
    PullToRefreshListView pullToRefresh;

    private ListView listView;
    private View emptyView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView travelCountView;
    private TextView integralView;
    public AutoImageSwitcher imageSwitcher;

    /**
     * Inner data adapter. The ListView is given wrapperAdapter, which wraps this one twice, so
     * data changes go through adapter while drawing goes through the wrappers.
     */
    TravelAdapter2 adapter;
    /**
     * Mirrors what was last passed to setTravels; requestTravels reads its last element to build
     * the next page request.
     */
    List<Travel> travels;

    /**
     * Share code chosen in onClick, kept so submitAction can reuse it after the login round trip
     * of request 100.
     */
    private int pendingType;
    /**
     * Row position of the last item action; contribute, submitAction and the delete path all read
     * the travel at this index.
     */
    private int selectedIndex = 0;

    private AnimateDismissAdapter wrapperAdapter;
    LoadingDialog loadingDialog;

    /**
     * Pushes the list to the adapter and shows emptyView when the list is null or has no items.
     */
    private void setTravels(List<Travel> travels) {
        adapter.setTravels(travels);
        if (travels == null || travels.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cached travels at once. When the cache is empty or autoLoad is true, it also posts
     * MineRefreshTask to run on this thread's looper 500 ms later. The header is refreshed from
     * the account on every call.
     */
    private void loadData(boolean autoLoad) {
        travels = TravelCache.getInstance().getTravels();
        if (travels == null || travels.size() == 0 || autoLoad) {
            new Handler().postDelayed(new MineRefreshTask(this), 500);
        }
        setTravels(travels);
        updateUserInfo();
    }

    // ---------------------------------------------------
    // api request
    private void requestTravels(int mode) {
        // mode is also handed to the task. onResponse treats a details value of 2 as a page to
        // merge and any other value as a full replacement.
        ApiRequestTask task = new ApiRequestTask(HttpMethod.GET, this,
                "/travel/v4/travels/client", TujiApp.getInstance(), mode);

        // Mode 2 pages from the createTime of the last shown travel: a last item with createTime
        // 1400 sends startTime 1400 and count 10. Any other mode, or an empty list, sends
        // startTime 0.
        long param = 0;
        if (mode == 2 && travels != null && travels.size() > 0) {
            param = travels.get(travels.size() - 1).getCreateTime();
        }

        task.addParam("startTime", param);
        task.addParam("count", 10);
        task.execute();
    }

    private void requestAction(int type) {
        // Stored before the account check so the login path in onActivityResult can submit the
        // same action.
        pendingType = type;
        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            submitAction();
        } else {
            Toast.makeText(context, context.getString(R.string.toast_share_login_tips), Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            // Request code 100 comes back to onActivityResult, which calls submitAction only if an
            // account exists after login.
            startActivityForResult(intent, 100);
        }
    }

    private View createHeaderView() {
        // Inflated without a parent because the view is attached later through addHeaderView.
        View view = LayoutInflater.from(context).inflate(
                R.layout.list_mine_header, null);
        avatarView = (ImageView) view
                .findViewById(R.id.list_mine_header_image_avatar);
        nameView = (TextView) view.findViewById(R.id.list_mine_header_text_name);
        travelCountView = (TextView) view
                .findViewById(R.id.list_mine_header_text_travel_count);
        integralView = (TextView) view
                .findViewById(R.id.list_mine_header_text_integral);
        travelCountView.setTypeface(TujiApp.getInstance()
                .getTitleTypeface());
        view.findViewById(R.id.mine_header_button_setting)
                .setOnClickListener(new SettingsClickListener(this));
        // The header area is sized to the screen width at a 4:3 ratio; for example, a width of
        // 1080 gives a height of (int)(3 * 270.0) = 810.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = (int) (3.0f * (width / 4.0f));

        ViewUtils.resize(view.findViewById(R.id.mine_header_view_layout),
                width, height);
        // The level button and the avatar both go to onClick, which opens ScoreActivity for either
        // of them.
        view.findViewById(R.id.list_mine_header_button_level).setOnClickListener(
                this);
        avatarView.setOnClickListener(this);
        return view;
    }

    final void updateUserInfo() {
        Account account = AccountManager.getInstance().getAccount();
        // With no account the header keeps what it showed before. The avatar is fetched only when
        // its URL is non-empty, so an empty URL leaves the previous image in place.
        if (account != null) {
            String username = AccountFormatter.getDisplayName(account);
            nameView.setText(username);
            integralView.setText(String.valueOf(account.getIntegral()));
            String avatorUrl = account.getAvatar();
            if (!TextUtils.isEmpty(avatorUrl)) {
                ImageLoader.getInstance().displayImage(avatorUrl, avatarView,
                        TujiApp.getInstance().getPhotoOptions());
            }
            // The count is followed by a resource suffix, e.g. 5 plus the text of
            // mine_story_count.
            String travelCount = account.getTravelCount() + getString(R.string.mine_story_count);
            travelCountView.setText(travelCount);
        }
    }

    private void loadCachedTravels() {
        loadData(false);
    }

    private void loadFirstPage() {
        requestTravels(1);
    }

    private void contribute() {
        // The request is built with no listener, and TravelReviewCallback is attached afterwards
        // together with the travel it concerns. The loading dialog is non-cancelable (see
        // initViews), so the user cannot close it while the request runs.
        Travel travel = (Travel) adapter.get(selectedIndex);
        ApiRequestTask task = new ApiRequestTask(HttpMethod.POST, null,
                "/travel/v4/contribute", TujiApp.getInstance(), null);
        loadingDialog.show();
        task.setListener(new TravelReviewCallback(this, travel));
        task.addParam("travelId", travel.getTravelId());
        task.execute();
    }

    private void submitAction() {
        Travel travel = (Travel) adapter.get(selectedIndex);
        // Uploads with the pendingType set by requestAction; MineSyncListener receives the
        // outcome.
        UploadManager.getInstance().uploadWithCallback(travel, pendingType,
                new MineSyncListener(this));
    }

    private void showConfirmDialog() {
        // Cancel has no listener and only closes the dialog; OK hands off to
        // MineDialogClickListener.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.cloud_travel_delete_title))
                .setMessage(getString(R.string.cloud_travel_delete_msg))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.ok),
                        new MineDialogClickListener(this)).show();
    }

    /**
     * Deletes the travel at selectedIndex through TravelCache.deleteTravel, with
     * MineTravelChangeListener receiving the result.
     */
    final void openTravelDetail() {
        Travel travel = adapter.getTravel(selectedIndex);
        TravelCache
                .deleteTravel(travel, getActivity(), new MineTravelChangeListener(this));
    }

    private void loadAccount() {
        // Fetches the account with AccountSyncCallback as the listener; it runs alongside
        // loadFirstPage on each pull-down.
        ApiRequestTask task = new ApiRequestTask(HttpMethod.GET,
                new AccountSyncCallback(this), "/account/account", TujiApp.getInstance(), null);
        task.execute();
    }

    // ---------------------------------------------------
    // button click callback
    @Override
    public void onItemClick(View convertView, int position, int type, Object data) {
        // selectedIndex is set before the switch so that later actions started from this row work
        // on this position.
        Travel travel = adapter.getTravel(position);
        selectedIndex = position;
        switch (type) {
            case 0:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                int[] location = new int[2];
                convertView.getLocationOnScreen(location);
                // start_offset is the row's screen y minus the status bar and title bar heights,
                // e.g. 500 - 50 - 96 = 354.
                int y = location[1];
                bundle.putSerializable("id", adapter.getTravel(position).getUid());
                bundle.putSerializable("isLocal", false);
                y -= ViewUtils.getStatusBarHeight();
                y -= context.getResources().getDimension(
                        R.dimen.title_bar_height);
                bundle.putInt("start_offset", (int) y);
                intent.putExtras(bundle);
                intent.setClass(context, EditActivity.class);
                // When EditActivity returns RESULT_OK, code 102 makes onActivityResult reload the
                // cache.
                startActivityForResult(intent, 102);
                break;
            case 1:
                // Types 1 and 3 open the host's left or right menu and do nothing when the host is
                // not MainActivity.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showLeftMenu();
                }
                break;
            case 2:
                // Type 2 opens StoryActivity for this travel. Code 103 reloads the cache on return
                // whatever the result code.
                if (travel != null) {
                    Intent intentTag = new Intent();
                    Bundle bundleTag = new Bundle();
                    bundleTag.putSerializable("id", travel.getUid());
                    bundleTag.putBoolean("isLocal", false);
                    intentTag.putExtras(bundleTag);
                    intentTag.setClass(context, StoryActivity.class);
                    startActivityForResult(intentTag, 103);
                }
                break;
            case 3:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showRightMenu();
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
        // A pull-down asks for the first page and refreshes the account together.
        loadFirstPage();
        loadAccount();
    }

    @Override
    public void onResponse(Object hint, int code, Object data, Object details) {
        // The refresh indicator ends before parsing, so it also stops for failed responses.
        pullToRefresh.onRefreshComplete();
        listView.scrollBy(0, -1);

        try {
            // Only a hint of "success" is parsed. Any exception is caught and printed, for example
            // from a null hint or data, or from a details value that is not an Integer.
            if ("success".equals(hint.toString())) {
                Travel[] travelsResult = (Travel[]) JsonUtils.fromJson(
                        data.toString(), Travel[].class);
                if (travelsResult != null) {
                    List<Travel> extra = new ArrayList<Travel>();
                    for (int i = 0; i < travelsResult.length; i++) {
                        extra.add(travelsResult[i]);
                    }
                    // Every parsed travel gets isLocal 0 before it reaches the cache or the
                    // adapter.
                    for (Travel travel : extra) {
                        travel.setIsLocal(0);
                    }
                    // A details value of 2 merges the page into TravelCache and rereads travels
                    // from the cache. Any other value replaces the cache, so a pull-down that
                    // returns 10 travels leaves exactly those 10.
                    if (((Integer) details).intValue() == 2) {
                        TravelCache.getInstance().mergeTravels(extra);
                        travels = TravelCache.getInstance().getTravels();
                    } else {
                        TravelCache.getInstance().setTravels(extra);
                        travels = extra;
                    }
                    setTravels(travels);
                    // The header is refreshed too, since the account may have changed through
                    // loadAccount.
                    updateUserInfo();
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
        // Code 103 reloads regardless of resultCode, while codes 100 and 102 need RESULT_OK.
        if (requestCode == 103) {
            loadCachedTravels();
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Account account = AccountManager.getInstance()
                            .getAccount();
                    // After a successful login, the pending action resumes with the stored
                    // selectedIndex and pendingType.
                    if (account != null) {
                        submitAction();
                    }
                    break;
                case 102:
                    loadCachedTravels();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        // Non-cancelable, so neither the back key nor a touch outside closes it while contribute
        // is running.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        emptyView = findView(R.id.empty_view);
        pullToRefresh = (PullToRefreshListView) findView(R.id.mine_listview_pull_to_refresh);
        pullToRefresh.setOnRefreshListener(this);

        listView = (ListView) pullToRefresh.getRefreshableView();
        // The header is added before setAdapter, the order that older Android versions require for
        // list headers.
        listView.addHeaderView(createHeaderView());
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        // Adapter chain: TravelAdapter2 holds the data, AlphaInAnimationAdapter fades rows in
        // after a 500 ms initial delay, and AnimateDismissAdapter animates removals and reports
        // them to MineDeleteListener. The ListView gets the outermost adapter.
        adapter = new TravelAdapter2(context);
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
        animAdapter.setAbsListView(listView);
        animAdapter.setInitialDelayMillis(500L);
        wrapperAdapter = new AnimateDismissAdapter(animAdapter,
                new MineDeleteListener(this));
        wrapperAdapter.setAbsListView(listView);
        listView.setAdapter(wrapperAdapter);

        // Row actions come back through onItemClick.
        adapter.setListener(this);
        imageSwitcher = (AutoImageSwitcher) findView(R.id.mine_header_view_images);
        imageSwitcher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageSwitcher.setFilterType(2000);
        // Cross-fades take 2000 ms each way, and the switcher changes images every 10 s.
        Animation inAnimation = new AlphaAnimation(0, 1);
        inAnimation.setDuration(2000);
        Animation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(2000);
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);
        imageSwitcher.setFlipInterval(10000);//10 seconds
        List<String> imagePaths = new ArrayList<String>();
        // Every stored image except those with status 2 becomes a file URL for the backdrop.
        for (Image image : DBImage.getAll()) {
            if (image.getStatus() == 2) {
                continue;
            }
            imagePaths.add(FileUtils.toFileUrl(image.getUrl()));
        }
        imageSwitcher.setImages(imagePaths);

        // On first creation travels is null, so loadData(true) shows the cache and posts the
        // delayed refresh. A non-empty list only reloads the cache.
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
        // Share buttons map to fixed codes that are handed to requestAction; the level button and
        // the avatar fall through to the same ScoreActivity branch.
        switch (v.getId()) {
            case R.id.travel_expanded_button_orig:
                //上传原创
                contribute();
                break;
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
            case R.id.list_mine_header_button_level:
            case R.id.list_mine_header_image_avatar:
                //跳转到积分中心
                Intent intent = new Intent();
                intent.setClass(context, ScoreActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // TFragment.createView inflates this layout and calls initViews before returning.
        return super.createView(inflater, container, savedInstanceState,
                R.layout.layout_mine_fragment);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The indicator is reset and the observer removed, so TravelManager notifications stop
        // while the fragment is paused.
        pullToRefresh.onRefreshComplete();
        TravelManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        // Registered here and removed in onPause, so update runs only while the fragment is
        // resumed.
        TravelManager.getInstance().addObserver(this);
        // When the host is MainActivity, its default and right-menu clicks are routed to onClick.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setDefaultClickListener(this);
            ((MainActivity) getActivity()).setRightMenuClickListener(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A TravelManager change rereads the cache; a refresh is posted only if the cache is
        // empty.
        loadCachedTravels();
    }
}
