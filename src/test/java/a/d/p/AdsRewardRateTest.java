package a.d.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.d.p.a.PlayScreen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import dev.ixnonia.animepro.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Ads, rewards, the rate prompt and sounds through the ad stand-ins. Where a stand-in cannot be in
 * the state a rule needs (an ad with no fill, a count of shows), a double of it takes the ad's
 * place in MainActivity's private field.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsRewardRateTest {
    private static final String LOCKED = "design1/3.svg";
    private MainActivity main;
    private App app;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Promotion tiles left by an earlier Splash would shift the level grid.
        App.configs = null;
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.players.add(player));
        this.main = Host.startMain();
        this.app = (App) this.main.getApplication();
    }

    /** 3.svg of design1: No leaves it locked; Yes plays the rewarded ad, whose reward opens it. */
    @Test
    public void lockedLevelOpensAfterTheRewardedAd() {
        RecyclerView levels = Host.openFirstCategory(this.main);
        View tile = levels.findViewHolderForAdapterPosition(2).itemView;
        tile.findViewById(R.id.cv).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(this.main.getSupportFragmentManager().findFragmentByTag("play"));
        assertNull(this.app.getSvgData(LOCKED));

        tile.findViewById(R.id.cv).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        PlayScreen play = (PlayScreen) this.main.getSupportFragmentManager().findFragmentByTag("play");
        assertEquals(LOCKED, play.getArguments().getString("path"));
        assertNotNull(this.app.getSvgData(LOCKED));
        play.dismiss();
        assertTrue(Host.idleUntil(() -> levels.findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.icAds).getVisibility() == View.GONE, 10000));
    }

    /** A rewarded ad with no fill: Unity's "rewardedVideo" pays the pending reward. */
    @Test
    public void unityPaysWhenTheRewardedAdHasNoFill() throws Exception {
        set("mRewardedVideoAd", new RewardedVideoAd() {
            @Override
            public void loadAd(String adUnitId, AdRequest adRequest) {
            }
        });
        int[] shows = interstitial(true);
        List<Integer> paid = new ArrayList<>();
        this.main.showReward(4, paid::add);
        assertEquals(Collections.singletonList(4), paid);
        assertEquals(0, shows[0]);
    }

    /**
     * A rewarded ad closed before its end leaves the reward pending. With no interstitial fill,
     * misses 1 to 5 only count; the 6th tries Unity "video", which pays it.
     */
    @Test
    public void everySixthInterstitialMissTriesUnityVideo() throws Exception {
        set("mRewardedVideoAd", new RewardedVideoAd() {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                main.onRewardedVideoAdClosed();
            }
        });
        interstitial(false);
        List<Integer> paid = new ArrayList<>();
        this.main.showReward(4, paid::add);
        for (int miss = 1; miss <= 5; miss++) {
            this.main.showFullAds();
            assertTrue(paid.isEmpty());
        }
        this.main.showFullAds();
        assertEquals(Collections.singletonList(4), paid);
    }

    @Test
    public void interstitialShowsWhenPlayScreenOpensAndCloses() throws Exception {
        int[] shows = interstitial(true);
        Host.openFirstCategory(this.main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv).performClick();
        Host.idle();
        assertEquals(1, shows[0]);
        ((PlayScreen) this.main.getSupportFragmentManager().findFragmentByTag("txn_tag")).dismiss();
        Host.idle();
        assertEquals(2, shows[0]);
    }

    /** The loaded banner goes into adViewPlay; after a failed load Unity's banner joins it. */
    @Test
    public void bannerAndItsUnityFallbackReachTheAdContainer() throws Exception {
        Bundle args = new Bundle();
        args.putString("path", "design1/1.svg");
        PlayScreen play = new PlayScreen();
        play.setArguments(args);
        play.show(this.main.getSupportFragmentManager(), "play");
        Host.idle();
        LinearLayout box = play.getView().findViewById(R.id.adViewPlay);
        assertEquals(1, box.getChildCount());
        Field listener = AdView.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(box.getChildAt(0))).onAdFailedToLoad(3);
        assertEquals(2, box.getChildCount());
        assertFalse(box.getChildAt(1) instanceof AdView);
    }

    /**
     * rate_counter starts at 3: the 1st call prompts, the 2nd and 3rd do not, the 4th does. After
     * its positive button, a return within 8 s changes nothing, one after 9 s marks the app rated,
     * and the prompt stays away.
     */
    @Test
    // Instrumented, MainActivity reads the time from Robolectric's clock, which the test advances.
    @Config(instrumentedPackages = "a.d.p")
    public void rateDialogFollowsItsCounterUntilRated() {
        this.main.checkToShowRate();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        this.main.checkToShowRate();
        this.main.checkToShowRate();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        this.main.checkToShowRate();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);

        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(this.main);
        assertFalse(this.app.getRated());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(this.main);
        assertTrue(this.app.getRated());
        for (int i = 0; i < 3; i++) {
            this.main.checkToShowRate();
        }
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Muted by the volume item, reward, done and done-colour stay silent; unmuted, each plays. */
    @Test
    public void soundsPlayOnlyWhenNotMuted() {
        Menu menu = ((Toolbar) this.main.findViewById(R.id.toolbar)).getMenu();
        Runnable[] sounds = {this.main::playReward, this.main::playDone, this.main::doneColor};
        int[] raws = {R.raw.reward, R.raw.done, R.raw.donecolor};
        menu.performIdentifierAction(R.id.volume, 0);
        for (Runnable sound : sounds) {
            sound.run();
        }
        for (MediaPlayer player : this.players) {
            assertFalse(player.isPlaying());
        }
        menu.performIdentifierAction(R.id.volume, 0);
        for (int i = 0; i < sounds.length; i++) {
            sounds[i].run();
            assertEquals(raws[i], shadowOf(this.players.get(i)).getSourceResId());
            assertTrue(this.players.get(i).isPlaying());
        }
    }

    /** Opens design1 from the category tab and returns its level grid, laid out. */
    /** Presses a button of the reward question. */
    private static void answer(int which) {
        Host.idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.idle();
    }

    /** Puts in MainActivity's place an interstitial that fills always or never; counts its shows. */
    private int[] interstitial(boolean fills) throws Exception {
        int[] shows = {0};
        set("mInterstitialAd", new InterstitialAd(this.main) {
            @Override
            public void loadAd(AdRequest adRequest) {
            }

            @Override
            public boolean isLoaded() {
                return fills;
            }

            @Override
            public void show() {
                shows[0]++;
            }
        });
        return shows;
    }

    private void set(String field, Object value) throws Exception {
        Field f = MainActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(this.main, value);
    }
}
