/*
 * Shows the signed-in account's name, integral and avatar, plus which score rules have already
 * paid out. History is first drawn from a HelpPrefs cache, then refreshed by a GET whose result
 * goes to ScoreResultCallback. showIntegralHistory parses a JSON array, keeps it as the new cache
 * only if it parses, and updates the rule labels. With no account, the screen finishes.
 */
package com.up.tuji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.bouns.IntegralHistory;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.util.AccountFormatter;
import com.up.tuji.util.AccountManager;
import com.up.tuji.util.JsonUtils;
import com.up.tuji.util.HelpPrefs;

public class ScoreActivity extends TActivity implements OnClickListener {

    /**
     * Each entry's rule number picks a label: 1001 through 1004 map to auth, upload, share and
     * friend. An entry changes its label only when its score is non-null and positive; 1001 shows
     * no amount. For example, rule 1003 with score 20 sets score_sns to the earned text followed
     * by 20. Other rule numbers are skipped, and labels are never reset. When one rule appears
     * twice, the last positive entry wins.
     */
    void showIntegralHistory(String cache) {
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        IntegralHistory[] integralHistoryArray = JsonUtils.fromJson(cache, IntegralHistory[].class);
        if (integralHistoryArray == null) {
            return;
        }
        // The cache is written only after parsing succeeds, so an unparseable response never
        // replaces a good cached history.
        HelpPrefs.getInstance().putString("score_history_cache", cache);
        for (int i = 0; i < integralHistoryArray.length; i++) {
            IntegralHistory integralHistory = integralHistoryArray[i];
            switch (integralHistory.getRuleNum()) {
                case 1001:
                    if (integralHistory.getScore() != null && integralHistory.getScore() > 0) {
                        TextView authText = (TextView) findViewById(R.id.score_auth);
                        authText.setText("已获得");
                    }
                    break;
                case 1002:
                    if (integralHistory.getScore() != null && integralHistory.getScore() > 0) {
                        TextView uploadText = (TextView) findViewById(R.id.score_auth2);
                        uploadText.setText("已获得" + integralHistory.getScore() + "分");
                    }
                    break;
                case 1003:
                    if (integralHistory.getScore() != null && integralHistory.getScore() > 0) {
                        TextView shareText = (TextView) findViewById(R.id.score_sns);
                        shareText.setText("已获得" + integralHistory.getScore() + "分");
                    }
                    break;
                case 1004:
                    if (integralHistory.getScore() != null && integralHistory.getScore() > 0) {
                        TextView sendText = (TextView) findViewById(R.id.score_friend);
                        sendText.setText("已获得" + integralHistory.getScore() + "分");
                    }
                    break;
            }
        }
    }

    /**
     * The cached history fills the labels immediately; the network result then updates them and
     * the cache through ScoreResultCallback.
     */
    private void loadIntegralHistory() {
        String cache = HelpPrefs.getInstance().getString("score_history_cache");
        if (!TextUtils.isEmpty(cache)) {
            showIntegralHistory(cache);
        }
        // A null listener is passed to the constructor; the result is delivered to the listener
        // set on the next line.
        ApiRequestTask requestTask = new ApiRequestTask(HttpMethod.GET, null, "/account/integralHistory/account", TujiApp.getInstance(), 0);
        requestTask.setListener(new ScoreResultCallback(this));
        requestTask.execute();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_layout);

        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            // The name is formatted through AccountFormatter. The avatar is requested only when
            // its URL is non-empty, using the app's shared photo options.
            String accountName = AccountFormatter.format(account);
            TextView accountNameText = (TextView) findViewById(R.id.score_account_name);
            accountNameText.setText(accountName);

            TextView scoreText = (TextView) findViewById(R.id.score_account_score);
            scoreText.setText(String.valueOf(account.getIntegral()));

            String avatar = account.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                ImageView avatarView = (ImageView) findViewById(R.id.score_account_avatar);
                imageLoader.displayImage(avatar, avatarView,
                        TujiApp.getInstance().getPhotoOptions());
            }
        } else {
            finish();
        }
        loadIntegralHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
