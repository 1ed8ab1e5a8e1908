/*
 * Runs the full-screen coloring dialog for one work, given its path and list position as
 * arguments. onCreateView parses the vector file with ParserHelper and takes the saved SvgData
 * from App, or creates and saves a fresh one. It then wires the SvgViewer to the color palette,
 * progress circle, back button, confetti view and this fragment. Hints are spent from a count kept
 * in App and refilled through the reward callback. A banner is loaded while the main activity's
 * banner is paused, with a Unity banner as fallback; on dismiss the opener is told to refresh its
 * item and the main banner resumes.
 */
package a.d.p.a;

import a.d.c.Contants;
import a.d.c.Helper;
import a.d.p.App;
import a.d.p.MainActivity;
import a.d.r.o.ParserHelper;
import a.d.r.o.RewardInterface;
import a.d.r.o.SvgData;
import a.d.r.o.SvgViewer;
import a.d.r.o.kk.CellColor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.TextMode;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import dev.ixnonia.animepro.R;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * Passes itself to MainActivity.showReward as the RewardInterface whose reward method refills the
 * hints.
 */
public class PlayScreen extends DialogFragment implements RewardInterface {

    private RelativeLayout rootLayout;
    private AdView mAdView;
    private LinearLayout shareGroup;
    private Button backButton;
    private Button shareButton;
    private Button shareAnimetionButton;
    private Button downloadButton;
    private Button hintButton;
    private RecyclerView mRecyclerView;
    private BottomColorAdapter mAdapter;
    /**
     * The opener's callback, set through setCallBack and used on dismiss to refresh the item at
     * pos.
     */
    private BaseAdapterInterface adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String svgname = "";
    private int pos = 0;
    private SvgViewer touchImage = null;
    /**
     * Parses this dialog's work once in onCreateView; its vector is handed to the viewer, and its
     * parseSVGToBitmap output is used for sharing and saving.
     */
    private ParserHelper helper = new ParserHelper();
    private LinearLayout adContainer;
    private NotificationBadge badge;
    /**
     * The current hint count, written back to App after every change.
     */
    private int numberFind = 0;
    private KonfettiView viewKonfetti;
    private CircleProgressView progressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MY_DIALOG);
        // Missing arguments leave the path empty and the position at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            svgname = bundle.getString("path", "");
            pos = bundle.getInt("pos", 0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists only once the dialog has been created, so the full-screen size is
            // set here rather than in onCreate.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.play, container, false);
        rootLayout = v.findViewById(R.id.rootLayout);
        adContainer = v.findViewById(R.id.adViewPlay);

        progressView = v.findViewById(R.id.remain);

        shareGroup = v.findViewById(R.id.layoutEndGame);
        mAdView = new AdView(v.getContext());

        progressView.setTextSize(40);
        progressView.setTextMode(TextMode.VALUE);
        progressView.setBarWidth(10);
        progressView.setRimWidth(10);
        progressView.setInnerContourSize(0);
        progressView.setOuterContourSize(1);

        viewKonfetti = v.findViewById(R.id.viewKonfetti);
        viewKonfetti.setVisibility(View.VISIBLE);

        // The activity's banner is paused while this dialog shows its own; onDismiss resumes it.
        MainActivity.mainActivity.pauseBanner();

        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(new String(Contants.BANNER_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // When the AdMob banner fails, a Unity banner is requested instead and added by
                // UnityBannerListener.
                UnityBanners.setBannerListener(new UnityBannerListener());
                UnityBanners.loadBanner(MainActivity.mainActivity, Contants.bannerPlacementId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The parent check keeps the view from being added twice if the ad loads again,
                // since adding a view that already has a parent throws.
                if (mAdView.getParent() == null) {
                    adContainer.addView(mAdView);
                }
            }
        });

        backButton = v.findViewById(R.id.backButton);
        hintButton = v.findViewById(R.id.hintButton);
        shareButton = v.findViewById(R.id.btShare);
        shareAnimetionButton = v.findViewById(R.id.btShareAnimation);
        downloadButton = v.findViewById(R.id.btSave);
        badge = v.findViewById(R.id.badge);
        numberFind = ((App) MainActivity.mainActivity.getApplicationContext()).getHint();
        // A count of 0 shows a plus sign instead of a number.
        if (numberFind == 0) {
            badge.setText("+");
        } else {
            badge.setNumber(numberFind);
        }

        backButton.setOnClickListener(view -> dismiss());

        hintButton.setOnClickListener(view -> {
            // Each use decrements and stores the hint count. With none left, a dialog offers a
            // reward, and reward() sets the count to HINT_MAX (2), matching the " 2 " in the
            // message.
            if (numberFind > 0) {
                numberFind--;
                showHintPosition();
                if (numberFind == 0) {
                    badge.setText("+");
                } else {
                    badge.setNumber(numberFind);
                }
                ((App) MainActivity.mainActivity.getApplicationContext()).setHint(numberFind);
            } else {
                new AlertDialog.Builder(MainActivity.mainActivity)
                        .setTitle(MainActivity.mainActivity.getResources().getString(R.string.hint_title))
                        .setMessage(MainActivity.mainActivity.getResources().getString(R.string.hint_info_1)
                                + " 2 " + MainActivity.mainActivity.getResources().getString(R.string.hint_info_2))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                MainActivity.mainActivity.showReward(0, PlayScreen.this);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

        // Both sharing and saving render from the parser that was built in onCreateView.
        shareButton.setOnClickListener(view -> Helper.shareImageUri(helper.parseSVGToBitmap()));

        shareAnimetionButton.setOnClickListener(view -> {
            // A fresh parser is built for the animated share, and its paths are passed together
            // with the saved record to Helper.shareGifUri.
            ParserHelper parser = new ParserHelper();
            parser.parseSVG(svgname, MainActivity.mainActivity);
            Helper.shareGifUri(((App) MainActivity.mainActivity.getApplicationContext()).getSvgData(svgname), parser.getVector().paths);
        });

        downloadButton.setOnClickListener(view -> Helper.checkAndSaveImage(helper.parseSVGToBitmap()));

        helper.parseSVG(svgname, v.getContext());
        SvgData svgData = ((App) MainActivity.mainActivity.getApplicationContext()).getSvgData(svgname);
        // A work opened for the first time has no record yet, so one is created from the parsed
        // color cells and saved through App right away.
        if (svgData == null) {
            svgData = new SvgData(svgname);
            svgData.setListColorCell(helper.getListCellColor());
            ((App) v.getContext().getApplicationContext()).saveSvgData(svgData);
        }

        // The cell and filled counts over all colors of the saved record; for example, counters 10
        // and 5 with 4 and 5 filled give 9 of 15.
        int cellCount = 0, filledCount = 0;
        for (CellColor ce : svgData.getListColorCell()) {
            cellCount += ce.getCounter();
            filledCount += ce.getFilled();
        }

        progressView.setMaxValue(cellCount);
        progressView.setValue(filledCount);

        touchImage = v.findViewById(R.id.touchImage);
        mRecyclerView = v.findViewById(R.id.recycle);
        touchImage.setMaxZoom(10f);
        touchImage.setMinZoom(0.8f);

        touchImage.setVectorDataCache(helper.getVector(), svgData);

        mRecyclerView.setHasFixedSize(true);

        // The guard avoids reading the first color of an empty list; when a color exists, the
        // first palette color is preselected in the viewer.
        if (svgData.getListColorCell().size() > 0) {
            touchImage.setChooseNumer(svgData.getListColorCell().get(0).getNumber());
        }

        mLayoutManager = new LinearLayoutManager(v.getContext());
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The palette and the viewer refer to each other: the adapter gets the viewer here, and
        // the viewer gets the adapter a few lines below.
        mAdapter = new BottomColorAdapter(svgData.getListColorCell(), touchImage);
        mRecyclerView.setAdapter(mAdapter);

        touchImage.setAdapterController(mAdapter);
        touchImage.setPathPos(svgname, pos);
        touchImage.setBackButton(backButton);
        touchImage.setProgressView(progressView);
        touchImage.setCallBackEndGame(viewKonfetti);
        touchImage.setParentControll(this);

        Transition transition = new Slide();
        transition.setDuration(2000);
        transition.addTarget(R.id.adViewPlay);
        // Slides the ad container over 2000 ms as layout changes in rootLayout are applied.
        TransitionManager.beginDelayedTransition(rootLayout, transition);

        return v;
    }

    private void showHintPosition() {
        touchImage.showHint();
    }

    /**
     * Without this call, adapter stays null and onDismiss skips both the item refresh and the
     * saved-work update.
     */
    public void setCallBack(BaseAdapterInterface callback) {
        adapter = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // touchImage is set to null after the first refresh, so a second onDismiss call does not
        // refresh the item again.
        if (touchImage != null && adapter != null) {
            adapter.updateOnThisItem(pos);
            touchImage = null;
        }
        // Openers other than MyWorkAdapter also have the main activity update the saved-work list,
        // since opening this dialog may have saved a new record.
        if (adapter != null && !(adapter instanceof MyWorkAdapter))
            MainActivity.mainActivity.updateMyWork();
        // A full-screen ad is requested on every close, in addition to the one requested when the
        // saved-work list opens this dialog.
        MainActivity.mainActivity.showFullAds();
        MainActivity.mainActivity.resumeBanner();
        // This dialog's banner goes with it.
        mAdView.destroy();
    }

    /**
     * Left empty and without a call to super, so nothing is added to outState; the path and
     * position come back from the arguments in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void reward(int pos) {
        // Sets the hint count to HINT_MAX rather than adding to it.
        numberFind = Contants.HINT_MAX;
        // Setting a number replaces the plus sign shown for an empty count.
        badge.setNumber(numberFind);
        MainActivity.mainActivity.playReward();
        ((App) MainActivity.mainActivity.getApplicationContext()).setHint(numberFind);
    }

    /**
     * Shows the end-of-game share group in place of the color palette, fading over 3000 ms while
     * sliding over 2000 ms. Before onCreateView has run, mRecyclerView is null and nothing
     * happens.
     */
    public void doShowEndGroupLayout() {
        if (mRecyclerView != null) {
            Transition transition = new Fade();
            transition.setDuration(3000);

            Transition transition2 = new Slide();
            transition2.setDuration(2000);

            TransitionSet set = new TransitionSet();

            set.addTransition(transition);
            set.addTransition(transition2);

            set.addTarget(R.id.layoutEndGame);
            TransitionManager.beginDelayedTransition(rootLayout, set);
            shareGroup.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the Unity banner to the same container as the AdMob one, at full width and centered;
     * the parent check keeps it from being added twice. The other callbacks do nothing.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            if (view.getParent() == null) {
                adContainer.addView(view, lp);
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
        }

        @Override
        public void onUnityBannerShow(String placementId) {
        }

        @Override
        public void onUnityBannerClick(String placementId) {
        }

        @Override
        public void onUnityBannerHide(String placementId) {
        }

        @Override
        public void onUnityBannerError(String message) {
        }
    }
}
