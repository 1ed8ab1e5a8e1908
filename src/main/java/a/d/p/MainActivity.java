/*
 * Runs the app's main screen: a tabbed pager of four fragments, a looping banner slider fed by
 * App.bannerConfig, a side drawer, and the ad, sound and rating hooks that other classes reach
 * through the static mainActivity reference. onCreate sets up AdMob and Unity monetization, builds
 * the tabs, allocates the shared static drawing bitmaps and loads the sound players. Every reward
 * path uses one pending callback and position: showReward stores them, and whichever path grants
 * the reward (an AdMob reward, an AdMob interstitial shown by showFullAds, or a completed Unity
 * placement) calls the callback once and clears it. onResume also handles deep links by opening a
 * BonusDialog with the link's query string.
 */
package a.d.p;

import a.d.c.Contants;
import a.d.p.a.BonusDialog;
import a.d.p.a.BonusFragment;
import a.d.p.a.CategoryFragment;
import a.d.p.a.FBSingleBonusFragment;
import a.d.p.a.MyWorkFragment;
import a.d.p.a.PrivacyDialog;
import a.d.p.a.SlideImageAdapter;
import a.d.p.a.ViewPagerAdapter;
import a.d.r.o.RewardInterface;

import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rd.PageIndicatorView;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import dev.ixnonia.animepro.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity
        implements RewardedVideoAdListener,
        NavigationView.OnNavigationItemSelectedListener, IUnityMonetizationListener, IShowAdListener {
    /**
     * Set in onCreate to the newest instance, so fragments and other classes can call the ad,
     * sound and refresh methods without holding their own reference.
     */
    public static MainActivity mainActivity;
    /**
     * Shared bitmaps allocated in onCreate: three 1536x1536 ARGB layers, a 512x512 gif frame and
     * the decoded background. Each ARGB_8888 layer takes 1536*1536*4 = 9,437,184 bytes.
     */
    public static Bitmap colorLayer, lineLayer, stokeLayer, bg, createGif;
    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Holds 1 until onCreate replaces it with the display width in pixels.
     */
    public static int SCREEN_WIDTH = 1;
    /**
     * Pending reward target shared by the AdMob rewarded, AdMob interstitial and Unity paths. Null
     * means there is nothing to grant, and each grant clears it so it fires at most once.
     */
    private RewardInterface callback = null;
    private ViewPager viewPager = null;
    private LoopingViewPager viewPagerImage = null;
    private MediaPlayer rewardPlayer, donePlayer, doneColor;
    private RelativeLayout groupSlide = null;
    /**
     * Position handed back to callback when the reward is granted; showReward sets it together
     * with callback.
     */
    private int posReward = 0;
    /**
     * Wall-clock millis when the user pressed the positive button in the rate dialog. 0 means it
     * was not pressed, and onResume checks for that before measuring time away.
     */
    long startTimeRate = 0;
    /**
     * Counts interstitial misses in showFullAds. Misses one to five raise it from 0 to
     * POP_UNITY_MAX (5); the sixth miss resets it to 0 and tries a Unity interstitial instead.
     */
    private int popUnityCounter = 0;
    private final int POP_UNITY_MAX = 5;
    private int rate_counter = Contants.RATE_MAX;
    /**
     * Kept so updateMyWork and finishDownloadPackUpdate can refresh these lists; initViewPager
     * fills them.
     */
    private MyWorkFragment myWorkFragment = null;
    private BonusFragment bonusFragment = null;
    private FBSingleBonusFragment bonusFBFragment = null;
    private ViewPagerAdapter adapterAllListFragments = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both ad SDKs are set up before any ad object is built further down. This activity is the
        // Unity listener, and the false argument is Unity's test-mode flag.
        MobileAds.initialize(this, new String(Contants.ADMOB_APP_ID));
        UnityMonetization.initialize(this, Contants.UNITY_APP_ID, this, false);

        MainActivity.mainActivity = this;
        // requestFeature has to run before setContentView below, because the window rejects
        // feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The light status bar flag needs API 23 (M), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.main_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The volume item flips the mute flag held by App and swaps the icon to match. Returning
        // false reports the click as not consumed.
        toolbar.setOnMenuItemClickListener(
                item -> {
                    if (item.getItemId() == R.id.volume) {
                        if (((App) getApplication()).getMute()) {
                            item.setIcon(R.drawable.round_volume_up_black_48);
                            ((App) getApplication()).setMute(false);
                        } else {
                            item.setIcon(R.drawable.round_volume_off_black_48);
                            ((App) getApplication()).setMute(true);
                        }
                    }
                    return false;
                });

        // The title comes from App, and a non-empty name from the downloaded banner config
        // overrides it.
        TextView txt = findViewById(R.id.toolbar_title);
        txt.setText(((App) getApplication()).getAppTitle());

        if(App.bannerConfig != null) {
            if(!App.bannerConfig.getName().isEmpty()) {
                txt.setText(App.bannerConfig.getName());
            }
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        initViewPager();

        // Reads the default display's width in pixels and stores it statically for other classes.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MainActivity.SCREEN_WIDTH = dm.widthPixels;

        // Prepare Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(new String(Contants.POPUP_ID));
        // The first interstitial is requested right away. The listener set below requests another
        // after each close, so showFullAds usually finds one ready.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Interstitial ad Listener handle in different phasess
        mInterstitialAd.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Load the next interstitial.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    // Load failures are ignored here; showFullAds requests a new ad on its next
                    // miss.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                });

        // Prepare Reward Ad
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // This activity receives every rewarded-video event, and the first video is requested at
        // once.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        MainActivity.colorLayer = Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888);
        MainActivity.lineLayer = Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888);
        MainActivity.stokeLayer = Bitmap.createBitmap(1536, 1536, Bitmap.Config.ARGB_8888);
        MainActivity.createGif = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false keeps the drawable at its pixel size instead of scaling it for screen
        // density.
        options.inScaled = false;
        options.inJustDecodeBounds = false;
        MainActivity.bg = BitmapFactory.decodeResource(getResources(), R.drawable.a, options);

        // The players are created once, replayed by playReward, playDone and doneColor, and
        // released in onDestroy.
        this.rewardPlayer = MediaPlayer.create(this, R.raw.reward);
        this.donePlayer = MediaPlayer.create(this, R.raw.done);
        this.doneColor = MediaPlayer.create(this, R.raw.donecolor);

        //  banner setup
        this.viewPagerImage = findViewById(R.id.imagePager);
        this.groupSlide = findViewById(R.id.groupSlide);
        // Auto-scroll stays paused until onResume resumes it.
        viewPagerImage.pauseAutoScroll();

        // The slider shows only when the banner config has at least one ad; otherwise the whole
        // slider group is hidden.
        if (App.bannerConfig != null && App.bannerConfig.ads != null && App.bannerConfig.ads.length > 0) {
            SlideImageAdapter adapter = new SlideImageAdapter(this, Arrays.asList(App.bannerConfig.ads), true);
            viewPagerImage.setAdapter(adapter);
            final PageIndicatorView indicatorView = findViewById(R.id.pageIndicatorView);
            indicatorView.setCount(App.bannerConfig.ads.length);
            indicatorView.setRadius(4);
            viewPagerImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageSelected(int position) {
                    // LoopingViewPager positions are treated as 1..length for the real slides.
                    // With 3 ads, pages 1, 2 and 3 map to dots 0, 1 and 2, page 4 wraps to dot 0
                    // and page 0 to dot 2.
                    indicatorView.setSelection(position > App.bannerConfig.ads.length ? 0
                            : position == 0 ? App.bannerConfig.ads.length - 1 : (position-1));

                }

            });

        } else {
            groupSlide.setVisibility(View.GONE);
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);

        // The starting icon follows the saved mute flag, using the same two icons the toolbar
        // listener swaps between.
        MenuItem item = menu.findItem(R.id.volume);
        if (((App) getApplication()).getMute()) {
            item.setIcon(R.drawable.round_volume_off_black_48);
        } else {
            item.setIcon(R.drawable.round_volume_up_black_48);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Select side menu item

        if (id == R.id.nav_rateus) {

            showDownloadLink();

        } else if (id == R.id.nav_privacy) {
            // PrivacyDialog goes through the framework fragment manager, while BonusDialog in
            // onResume uses the support manager.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            PrivacyDialog dialog = new PrivacyDialog();
            dialog.show(ft, "privacy");
        }

        return true;
    }

    /**
     * The order the tabs are added fixes the positions that finishDownloadPackUpdate depends on: 0
     * category, 1 bonus, 2 FB bonus, 3 gallery.
     */
    private void initViewPager() {
        this.adapterAllListFragments = new ViewPagerAdapter(getSupportFragmentManager());
        this.myWorkFragment =  new MyWorkFragment();
        this.bonusFragment = new BonusFragment();
        this.bonusFBFragment = new FBSingleBonusFragment();
        adapterAllListFragments.addFragment(new CategoryFragment(), getResources().getString(R.string.fg_category));
        adapterAllListFragments.addFragment(this.bonusFragment, getResources().getString(R.string.fg_bonus));
        adapterAllListFragments.addFragment(this.bonusFBFragment, getResources().getString(R.string.fg_fbbonus));
        adapterAllListFragments.addFragment(this.myWorkFragment, getResources().getString(R.string.fg_gallery));
        viewPager = findViewById(R.id.main_layout);
        viewPager.setAdapter(adapterAllListFragments);
        // With four tabs, a limit of 3 keeps every page alive whichever tab is selected.
        viewPager.setOffscreenPageLimit(3);
        // Bind the tabs to the ViewPager
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
    }

    public void updateMyWork() {
        // Skips the refresh when the tabs have not been built yet.
        if(this.myWorkFragment != null) {
            this.myWorkFragment.updateList();
        }
    }

    public void showFullAds() {
        // A ready interstitial is shown and any pending reward is granted at once, without waiting
        // for the ad to close.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            if (this.callback != null) {
                this.callback.reward(this.posReward);
                this.callback = null;
            }
        } else {
            // Ad not ready yet: request a new one, and fall back to Unity every few misses
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            if(popUnityCounter < POP_UNITY_MAX)
                popUnityCounter ++;
            else {
                popUnityCounter = 0;
                // If the Unity interstitial is not ready either, showUnityAds drops the pending
                // callback.
                showUnityAds(Contants.interstitialPlacementId);
            }

        }
    }

    public void showReward(int pos, RewardInterface callback) {
        // The target is stored first so that whichever ad completes can grant it. The AdMob video
        // is used when it is loaded; otherwise a new one is requested and the Unity rewarded
        // placement is tried.
        this.callback = callback;
        this.posReward = pos;
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // Pre load reward video
            loadRewardedVideoAd();
            // If Unity is not ready either, showUnityAds falls back to showFullAds, which may
            // grant the reward through an interstitial.
            showUnityAds(Contants.rewardedPlacementId);
        }
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(
                new String(Contants.REWARD_ID), new AdRequest.Builder().build());
    }

    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
        // check rate app
        if (this.startTimeRate != 0) {
            // Example: leaving at 100000 ms and returning at 109500 ms gives 9500, which is over
            // 8000, so the app is marked rated. A return after 5000 ms leaves it unrated.
            long milisDiff = System.currentTimeMillis() - this.startTimeRate;

            // Treat the app as rated if the user was away for more than 8s
            if (milisDiff > (1000 * 8)) ((App) getApplicationContext()).setRated(true);
        }
        if (this.viewPagerImage != null) {
            this.viewPagerImage.resumeAutoScroll();
        }

        // check is deeplink.
        Intent intent = getIntent();
        // A deep link's URI stays on the intent, so setIntent(null) below clears it. Without that,
        // every later resume would open the dialog again; the null check covers the cleared
        // intent.
        Uri data = intent == null ? null : intent.getData();
        if(data != null) {
            // The whole query string is passed as bonusID, not one named parameter. It is null
            // when the URI has no query.
            String id = data.getQuery();
            Bundle args = new Bundle();
            args.putString("bonusID", id);

            setIntent(null);

            BonusDialog bonusDialog = new BonusDialog();
            bonusDialog.setArguments(args);
            bonusDialog.show(getSupportFragmentManager(), "bonusDialog");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the onResume that follows sees its deep link; without this,
        // getIntent would still return the earlier intent.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        // Pauses the rewarded ad and the banner auto-scroll together; onResume restarts both.
        mRewardedVideoAd.pause(this);
        super.onPause();
        if (this.viewPagerImage != null) {
            this.viewPagerImage.pauseAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        // The sound players made in onCreate go with this activity.
        for (MediaPlayer player : new MediaPlayer[]{this.rewardPlayer, this.donePlayer, this.doneColor}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Pre load the next reward
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // AdMob grants the reward here, once, then clears the target so no other path can grant it
        // again.
        if (this.callback != null) {
            this.callback.reward(this.posReward);
            this.callback = null;
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // error code is 2 when out of internet
        if (errorCode == 2)
            Toast.makeText(getBaseContext(), "Check your network connection!", Toast.LENGTH_SHORT)
                    .show();
    }

    @Override
    public void onRewardedVideoCompleted() {}
    /**
     * Unity Ads
     */
    @Override
    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
                                              UnityMonetization.PlacementContentState oldState,
                                              UnityMonetization.PlacementContentState newState) {
    }
    @Override
    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
    }
    @Override
    public void onAdStarted(String adUrl) {
    }

    /**
     *  Rate
     */
    public void checkToShowRate() {
        // rate_counter starts at RATE_MAX (3), so the first call reaches 4 and may show the dialog.
        // After it shows, the counter resets to 0, so the next dialog needs three more calls.
        rate_counter ++;
        // The counter is raised on the calling thread, while the check, the reset and the dialog
        // run on the UI thread.
        runOnUiThread(
                () -> {
                    boolean isRated = ((App) getApplicationContext()).getRated();
                    if (!isRated && rate_counter>=Contants.RATE_MAX) {
                        rate_counter = 0;
                        // Install, launch and reminder thresholds are all zero, so the library's
                        // own timing conditions do not hold the dialog back. Only this counter and
                        // the rated flag decide when it appears.
                        AppRate.with(MainActivity.this)
                                .setInstallDays(0)
                                .setLaunchTimes(0)
                                .setRemindInterval(0)
                                .setShowLaterButton(true)
                                .setShowNeverButton(false)
                                .setDebug(false)
                                .setOnClickButtonListener(
                                        new OnClickButtonListener() { // callback listener.
                                            @Override
                                            public void onClickButton(int which) {
                                                // The time is recorded so onResume can measure how
                                                // long the user stayed away.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    startTimeRate = System.currentTimeMillis();
                                                }
                                            }
                                        })
                                .monitor();

                        // Show a dialog if meets conditions
                        AppRate.with(MainActivity.this).clearAgreeShowDialog();
                        // clearAgreeShowDialog runs just before the show call, so a choice the
                        // library stored earlier does not block the dialog.
                        AppRate.showRateDialogIfMeetsConditions(MainActivity.this);
                    }
                });
    }
    /**
     * Tries the market scheme first, which a store app handles. When no activity can take it,
     * ActivityNotFoundException switches to the web URL, and request codes 1 and 2 tell the two
     * paths apart.
     */
    private void showDownloadLink() {
        String packageName = getPackageName();
        try {
            Intent intent =
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivityForResult(intent, 1);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent =
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onAdFinished(String s, UnityAds.FinishState finishState) {
        // Only a COMPLETED finish of either placement grants the pending reward; a skipped or
        // failed finish leaves the callback set for a later ad.
        if(finishState == UnityAds.FinishState.COMPLETED) {
            if(s.equals(Contants.rewardedPlacementId)) {
                if (this.callback != null) {
                    this.callback.reward(this.posReward);
                    this.callback = null;
                }
            } else if(s.equals(Contants.interstitialPlacementId)) {
                if (this.callback != null) {
                    this.callback.reward(this.posReward);
                    this.callback = null;
                }
            }
        }
    }

    @Override
    public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String s) {

    }

    private void showUnityAds(String placementId) {
        // Shows only content whose type is SHOW_AD, with this activity as the listener that
        // receives onAdFinished.
        if (UnityMonetization.isReady(placementId)) {
            final PlacementContent placementContent = UnityMonetization.getPlacementContent(placementId);
            // Verify type of ad is SHOW_AD
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                ((ShowAdPlacementContent) placementContent).show(this, this);
            }
        } else {
            // When Unity is not ready, a rewarded request falls back to an AdMob interstitial and
            // an interstitial request drops the pending reward. This ends the chain, because
            // showFullAds calls back into Unity only on its sixth miss.
            if(placementId.equals(Contants.rewardedPlacementId)) {
                showFullAds();
            } else if(placementId.equals(Contants.interstitialPlacementId)) {
                this.callback = null;
            }
        }
    }

    public void playReward() {
        // Each sound plays only when App reports that sound is not muted.
        if(!((App) getApplication()).getMute())
            this.rewardPlayer.start();
    }

    public void playDone() {
        if(!((App) getApplication()).getMute())
            this.donePlayer.start();
    }

    public void doneColor() {
        if(!((App) getApplication()).getMute())
            this.doneColor.start();
    }

    public void finishDownloadPackUpdate(int pos) {

        // Jumps to the tab without animation, then refreshes its list. Only positions 1 and 2, the
        // bonus and FB bonus tabs from initViewPager, have a refresh.
        viewPager.setCurrentItem(pos, false);
        switch (pos) {
            case 1:
                bonusFragment.updateList();
                break;
            case 2:
                bonusFBFragment.updateList();
                break;
        }

    }

    public void resumeBanner() {
        // Lets other screens resume and pause the slider's auto-scroll.
        viewPagerImage.resumeAutoScroll();
    }

    public void pauseBanner() {
        viewPagerImage.pauseAutoScroll();
    }

}
