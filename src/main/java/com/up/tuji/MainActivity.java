/*
 * Hosts the three-tab main screen plus two slide-in menus that share one set of show and hide
 * animations. onCreate adds the local, selected and mine fragments to a FragmentTabHost and routes
 * clicks from the tab views and menu buttons into onClick. A shared Travel arriving in the launch
 * intent or through onNewIntent is handed to UploadManager for upload. While resumed, the activity
 * observes UploadManager and refreshes when a progress event reports status 1. The mine tab needs
 * an account; without one, LoginActivity opens with request code 1, and an OK result from it
 * switches to that tab.
 */
package com.up.tuji;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.fragment.LocalFragment;
import com.up.tuji.fragment.MineFragment;
import com.up.tuji.fragment.SelectedFragment;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.ActivityStack;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.ProgressEvent;
import com.up.tuji.util.UploadManager;
import com.xiaomi.market.sdk.b;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public class MainActivity extends TActivity implements OnClickListener, Observer {
    /**
     * Tab indexes 0, 1 and 2 are local, selected and mine, in the order onCreate adds them;
     * selectTab, onClick and onResume all rely on that order.
     */
    private FragmentTabHost tabHost;
    private ViewGroup localTab;
    private ViewGroup selectedTab;
    private ViewGroup mineTab;
    /**
     * Shown while HelpPrefs reports a new upload; opening the mine tab clears the flag and hides
     * the badge.
     */
    private View accountBadge;
    private View leftBackground;
    private View leftMenu;
    private View rightBackground;
    private View rightMenu;
    /**
     * This view and rightPanelHidden are switched as a pair, one visible and the other invisible,
     * by showRightMenu and resetRightPanel.
     */
    private View rightPanelVisible;
    private View rightPanelHidden;
    /**
     * Receives every click that onClick does not handle itself, after the left menu has been
     * hidden.
     */
    private OnClickListener defaultClickListener;
    /**
     * Receives clicks on travel_expanded_button_orig only.
     */
    private OnClickListener rightMenuClickListener;

    private static final String[] tabNames = {
            "本地", "精选", "我的"
    };

    private Animation leftBackgroundShowAnim;
    private Animation leftBackgroundHideAnim;
    private Animation leftMenuShowAnim;
    private Animation leftMenuHideAnim;
    /**
     * Starts at 0, so the first navigateBack always shows the toast, because the current time
     * minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;

    /**
     * Moves the tab host and marks exactly one of the three tab views as selected so the bar
     * matches the shown fragment. An index outside 0..2 returns before anything changes. For
     * example, selectTab(1) shows the selected fragment and leaves only selectedTab marked
     * selected.
     */
    private void selectTab(int index) {
        if (index < 0 || index > 2) {
            return;
        }
        tabHost.setCurrentTab(index);
        if (index == 0) {
            localTab.setSelected(true);
            mineTab.setSelected(false);
            selectedTab.setSelected(false);
        } else if (index == 1) {
            localTab.setSelected(false);
            mineTab.setSelected(false);
            selectedTab.setSelected(true);
        } else {
            localTab.setSelected(false);
            mineTab.setSelected(true);
            selectedTab.setSelected(false);
        }
    }

    /**
     * Starts an upload for a Travel passed under "share_travel". A null intent, missing extras or
     * a value that is not a Travel does nothing. local_id is read as 0 when it is absent and is
     * passed to the callback together with this activity.
     */
    private void handleShareIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Serializable serializable = bundle.getSerializable("share_travel");
        long localId = bundle.getLong("local_id");
        if (serializable != null && serializable instanceof Travel) {
            Travel travel = (Travel) serializable;
            // Falls back to share type 1003 when the intent carries none.
            int shareType = bundle.getInt("share_type", 1003);
            UploadManager.getInstance().uploadWithCallback(travel, shareType, new TravelDeleteCallback(this, localId));
        }
    }

    /**
     * Each view is hidden only if it is currently visible, so repeated calls don't replay the hide
     * animations.
     */
    final void hideLeftMenu() {
        if (leftMenu.getVisibility() == View.VISIBLE) {
            leftMenu.setVisibility(View.GONE);
            leftMenu.startAnimation(leftMenuHideAnim);
        }
        if (leftBackground.getVisibility() == View.VISIBLE) {
            leftBackground.startAnimation(leftBackgroundHideAnim);
            leftBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the right menu the same way, reusing the left menu's hide animations.
     */
    final void hideRightMenu() {
        if (rightMenu.getVisibility() == View.VISIBLE) {
            rightMenu.setVisibility(View.GONE);
            rightMenu.startAnimation(leftMenuHideAnim);
        }
        if (rightBackground.getVisibility() == View.VISIBLE) {
            rightBackground.startAnimation(leftBackgroundHideAnim);
            rightBackground.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it; ScoreTipDialogListener
     * handles the positive button. onCreate shows it at most once, guarded by the "score_tip"
     * flag.
     */
    private void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("同胞们！")
                .setMessage("增加积分奖励的新版本途迹发布了！累积积分可兑换丰富的奖品哦！")
                .setNegativeButton("我知道了", null)
                .setPositiveButton("查看详情", new ScoreTipDialogListener(this))
                .setCancelable(false)
                .show();
    }

    final void updateAccountBadge() {
        if (HelpPrefs.getInstance().getNewUploaded()) {
            accountBadge.setVisibility(View.VISIBLE);
        } else {
            accountBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1 is the value onActivityResult checks to detect a returning login.
     */
    private void gotoLogin() {
        Toast.makeText(context, context.getString(R.string.require_login), Toast.LENGTH_LONG).show();
        Intent localIntent = new Intent();
        localIntent.setClass(this, LoginActivity.class);
        startActivityForResult(localIntent, 1);
    }

    public void setDefaultClickListener(OnClickListener listener) {
        defaultClickListener = listener;
    }

    @Override
    public void navigateBack() {
        // A second back press within two seconds exits the app
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, "再次点击返回键退出程序", Toast.LENGTH_LONG).show();
        } else {
            ActivityStack.getInstance().finishAll();
        }
        // Stored on every press, including the one that exits, so each window is measured from the
        // latest press. A gap of exactly 2000 ms also exits because the test is strictly greater:
        // presses at 10000 and 12000 ms finish all activities.
        lastBackPressTime = now;
    }

    /**
     * Only a view that is not already visible is shown and animated, so calling this while the
     * menu is open has no effect.
     */
    public void showLeftMenu() {
        if (leftMenu.getVisibility() != View.VISIBLE) {
            leftMenu.setVisibility(View.VISIBLE);
            leftMenu.startAnimation(leftMenuShowAnim);
        }

        if (leftBackground.getVisibility() != View.VISIBLE) {
            leftBackground.setVisibility(View.VISIBLE);
            leftBackground.startAnimation(leftBackgroundShowAnim);
        }
    }

    public void setRightMenuClickListener(OnClickListener listener) {
        rightMenuClickListener = listener;
    }

    public void showRightMenu() {
        if (rightMenu.getVisibility() != View.VISIBLE) {
            rightMenu.setVisibility(View.VISIBLE);
            rightMenu.startAnimation(leftMenuShowAnim);
        }

        // The panel pair is reset only when the background was hidden, so calling this while the
        // menu is open keeps whatever state resetRightPanel left.
        if (rightBackground.getVisibility() != View.VISIBLE) {
            rightBackground.setVisibility(View.VISIBLE);
            rightBackground.startAnimation(leftBackgroundShowAnim);
            rightPanelVisible.setVisibility(View.VISIBLE);
            rightPanelHidden.setVisibility(View.INVISIBLE);
        }
    }

    public void resetRightPanel() {
        rightPanelVisible.setVisibility(View.INVISIBLE);
        rightPanelHidden.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login returns OK, the mine tab opens only if AccountManager now holds an account;
        // a cancelled login leaves the current tab unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Account account = AccountManager.getInstance().getAccount();
            if (account != null) {
                selectTab(2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first, the left one before the right; default handling runs
        // only when both are closed.
        if (leftMenu.getVisibility() == View.VISIBLE) {
            hideLeftMenu();
        } else if (rightMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_tab:
                // A click on the tab that is already current does nothing.
                if (tabHost.getCurrentTab() != 0) {
                    selectTab(0);
                }
                break;
            case R.id.selected_tab:
                if (tabHost.getCurrentTab() != 1) {
                    selectTab(1);
                }
                break;
            case R.id.mine_tab:
                if (tabHost.getCurrentTab() != 2) {
                    // Opening the mine tab consumes the new-upload flag before switching; without
                    // an account, the login screen opens instead.
                    Account account = AccountManager.getInstance().getAccount();
                    if (account != null) {
                        HelpPrefs.getInstance().setNewUploaded(false);
                        updateAccountBadge();
                        selectTab(2);
                    } else {
                        gotoLogin();
                    }
                }
                break;
            case R.id.travel_expanded_button_orig:
                if (rightMenuClickListener != null) {
                    rightMenuClickListener.onClick(view);
                }
                break;
            case R.id.menu_receive:
                hideRightMenu();
                break;
            // Share buttons, delete and the share manager land here: the left menu closes, then
            // the click is forwarded if a listener is set.
            default:
                hideLeftMenu();
                if (defaultClickListener != null) {
                    defaultClickListener.onClick(view);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_layout);
        // Only a fresh start handles the launch intent, so an activity recreated with saved state
        // does not upload the same travel a second time.
        if (savedInstanceState == null) {
            handleShareIntent(getIntent());
        }
        b.a(this);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.fragment_parent);

        // Each tab gets an empty indicator view; the visible tab bar is the separate local,
        // selected and mine views, which switch tabs through onClick.
        TabSpec localTabSpec = tabHost.newTabSpec("local").setIndicator(new View(context));
        tabHost.addTab(localTabSpec, LocalFragment.class, null);

        TabSpec selectedTabSpec = tabHost.newTabSpec("selected").setIndicator(new View(context));
        tabHost.addTab(selectedTabSpec, SelectedFragment.class, null);

        accountBadge = findViewById(R.id.account_badge);
        TabSpec mineTabSpec = tabHost.newTabSpec("mine").setIndicator(new View(context));
        tabHost.addTab(mineTabSpec, MineFragment.class, null);

        mineTab = (ViewGroup) findViewById(R.id.mine_tab);
        mineTab.setOnClickListener(this);
        selectedTab = (ViewGroup) findViewById(R.id.selected_tab);
        selectedTab.setOnClickListener(this);
        localTab = (ViewGroup) findViewById(R.id.local_tab);
        localTab.setOnClickListener(this);

        leftBackgroundShowAnim = AnimationUtils.loadAnimation(context, R.anim.left_bg_show_anim);
        leftBackgroundHideAnim = AnimationUtils.loadAnimation(context, R.anim.left_bg_hide_anim);
        leftMenuShowAnim = AnimationUtils.loadAnimation(context, R.anim.left_menu_show_anim);
        leftMenuHideAnim = AnimationUtils.loadAnimation(context, R.anim.left_menu_hide_anim);

        leftMenu = findViewById(R.id.layout_left_menu);
        // Both menus start GONE so that the first show call passes the visibility check and plays
        // its animation.
        leftMenu.setVisibility(View.GONE);
        leftMenu.setOnTouchListener(new OnLeftMenuTouchListener(this));

        leftBackground = findViewById(R.id.left_menu_background);
        leftBackground.setOnTouchListener(new OnLeftMenuBgTouchListener(this));
        rightMenu = findViewById(R.id.layout_right_menu);
        rightMenu.setVisibility(View.GONE);
        rightMenu.setOnTouchListener(new OnRightMenuTouchListener(this));

        rightBackground = findViewById(R.id.right_menu_background);
        rightBackground.setOnTouchListener(new OnRightMenuBgTouchListener(this));
        rightPanelVisible = findViewById(R.id.right_menu_panel_visible);
        rightPanelHidden = findViewById(R.id.right_menu_panel_hidden);

        findViewById(R.id.travel_expanded_share_weixin_button).setOnClickListener(this);
        findViewById(R.id.travel_expanded_share_wechat_button).setOnClickListener(this);
        findViewById(R.id.travel_expanded_share_weibo_button).setOnClickListener(this);
        findViewById(R.id.travel_expanded_share_facebook_button).setOnClickListener(this);
        findViewById(R.id.travel_expanded_share_twitter_button).setOnClickListener(this);
        findViewById(R.id.travel_expanded_button_delete).setOnClickListener(this);
        findViewById(R.id.menu_share_manager).setOnClickListener(this);

        findViewById(R.id.travel_expanded_button_orig).setOnClickListener(this);
        findViewById(R.id.menu_receive).setOnClickListener(this);

        // Selects the first tab explicitly so the tab views' selected state matches the tab host
        // from the start.
        selectTab(0);
        if (!HelpPrefs.getInstance().hasShown("score_tip")) {
            showUpdateDialog();
            HelpPrefs.getInstance().markShown("score_tip");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Share intents delivered to an already running instance are handled here, regardless of
        // saved state.
        handleShareIntent(intent);
    }

    @Override
    public void onPause() {
        // Removed here and added back in onResume, so update is only called while the activity is
        // in the foreground.
        UploadManager.getInstance().deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAccountBadge();
        UploadManager.getInstance().addObserver(this);
        Account account = AccountManager.getInstance().getAccount();
        // If the account disappeared while the mine tab was current, the screen falls back to the
        // local tab.
        if (account == null && tabHost.getCurrentTab() == 2) {
            selectTab(0);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Anything other than a ProgressEvent is ignored. Status 1 posts a refresh through
        // runOnUiThread because notifications come on whatever thread UploadManager notifies from.
        if (data == null || !(data instanceof ProgressEvent)) {
            return;
        }
        ProgressEvent event = (ProgressEvent) data;
        if (event.status == 1) {
            runOnUiThread(new MainRefreshRunnable(this));
        }
    }
}
