/*
 * Fetches a bonus pack description by id over HTTP, shows its thumbnail and downloads the pack's
 * images to external storage on request. LoadBonusData parses the JSON into BonusData in the
 * background and, on the UI thread, loads the thumb, enables Download and stores the data. A
 * Download tap first needs write permission; once it is there, doDownBonusPack starts one download
 * per image. Each download reports into listUpdateValue, and publishProgress sums those values for
 * the bar. When every image has reported finished, a two-second timer leads to a fade-out,
 * dismissal and a call telling MainActivity which kind of pack ended.
 */
package a.d.p.a;

import a.d.c.Contants;
import a.d.entity.BonusData;
import a.d.p.MainActivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BonusDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Appended to Contants.URL_BONUS to form the request URL; empty when the argument is missing.
     */
    private String bonusID = null;
    private final OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    private ImageView thumbImage = null;
    private RelativeLayout parentLoadingLayout = null;
    private CardView card = null;
    private Button btDownload;
    private BonusData bonusData = null;
    /**
     * One slot per image holding its share of the total 100: positive while downloading, negative
     * once that image has finished or failed.
     */
    private int[] listUpdateValue;
    private int totalImage;

    private NumberProgressBar numberProgressBar = null;

    public BonusDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // Defaults to "" when the key is absent.
            this.bonusID = arguments.getString("bonusID", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Translucent black behind the dialog content.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        View rootview = inflater.inflate(R.layout.popup_bonus, container, false);

        card = rootview.findViewById(R.id.card);
        btDownload = rootview.findViewById(R.id.btSave);
        parentLoadingLayout = rootview.findViewById(R.id.parentLoadingLayout);
        numberProgressBar = rootview.findViewById(R.id.loading);

        rootview.findViewById(R.id.btCancle).setOnClickListener(this);
        btDownload.setOnClickListener(this);
        // Stays disabled until LoadBonusData has fetched the pack data.
        btDownload.setEnabled(false);

        thumbImage = rootview.findViewById(R.id.thumb);

        new LoadBonusData().execute();

        return rootview;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancle:
                // Fades the whole window from opaque to transparent over 1000 ms and dismisses
                // only when the fade ends.
                ObjectAnimator cancelAni = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(),
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0));

                cancelAni.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        BonusDialog.this.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                cancelAni.setDuration(1000);
                cancelAni.start();
                break;
            case R.id.btSave:
                // When permission is missing, checkAndRequest starts the request and returns
                // false; the download then begins from onRequestPermissionsResult.
                if (checkAndRequest()) {
                    doDownBonusPack();
                } else {
                    Toast.makeText(MainActivity.mainActivity, "This is feature need WRITE permission.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void doDownBonusPack() {
        // Null until the pack description has arrived, so early calls do nothing. The button goes
        // off once a download starts, so a second tap or grant starts no second download.
        if (bonusData != null && btDownload.isEnabled()) {
            btDownload.setEnabled(false);
            downloadPack(bonusData);
        }
    }

    private void downloadPack(BonusData packData) {

        String saveDir = "";

        // The pack size fixes both the progress array length and each image's share of 100.
        totalImage = packData.imgs.size();

        listUpdateValue = new int[totalImage];

        // A single-image pack goes into the shared bonusFB folder with no thumb. Larger packs get
        // their own folder under bonus, which is where BonusAdapter lists them.
        if (totalImage == 1) {
            saveDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CuteColor/bonusFB/";
        } else {
            String bonusRoot = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CuteColor/bonus";
            saveDir = bonusRoot + "/" + packData.name;

            // Stops when the pack name is null or resolves outside the bonus root: for a name of
            // "../x", the canonical path is CuteColor/x, which does not start with ".../bonus/".
            // In that case the button stays disabled.
            if (packData.name == null || !isInside(new File(bonusRoot), new File(saveDir))) {
                return;
            }

            // Saved as "thumb", the file BonusAdapter shows as the tile image; its progress and
            // outcome do not count toward the bar.
            PRDownloader.download(packData.thumb, saveDir, "thumb").build()
                    .setOnProgressListener(progress -> {

                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {

                        }

                        @Override
                        public void onError(com.downloader.Error error) {

                        }
                    });
        }

        for (int i = 0; i < totalImage; i++) {
            // The file name is the URL's last path segment, so ".../img/a.png" is saved as
            // "a.png".
            String[] arr = packData.imgs.get(i).url.split("/");
            String name = arr[arr.length - 1];
            final int pos = i;
            // A name that would land outside saveDir is skipped but counted as finished, so the
            // pack can still reach completion.
            if (!isInside(new File(saveDir), new File(saveDir, name))) {
                // Marks this image done with its negated share: with 3 images, -100 / 3 = -33.
                listUpdateValue[pos] = -100 / totalImage;
                publishProgress(1);
                continue;
            }
            PRDownloader.download(packData.imgs.get(i).url, saveDir, name).build()
                    .setOnProgressListener(progress -> {
                        // Without a known length there is no share to show.
                        if (progress.totalBytes <= 0) {
                            return;
                        }
                        // Share of the whole pack; finished images are stored negated
                        int progressPercent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        // Integer division truncates, so the shares can add up to less than 100: 3
                        // images give 33 each, 99 in all. The completion branch therefore sets 100
                        // explicitly.
                        progressPercent = progressPercent / totalImage;
                        listUpdateValue[pos] = progressPercent;
                        publishProgress(1);
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Storing the negated share marks this image finished for
                            // publishProgress.
                            listUpdateValue[pos] = -100 / totalImage;
                            publishProgress(1);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // A failed image is also counted as finished, so the bar still reaches
                            // completion and the dialog closes.
                            listUpdateValue[pos] = -100 / totalImage;
                            publishProgress(1);
                        }
                    });
        }
    }

    /**
     * Canonical paths resolve ".." and links. The appended separator keeps a sibling such as
     * "bonus2" from matching "bonus", and makes the base itself count as outside. An IOException
     * is treated as outside.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sums the absolute values and counts the negative ones: with 2 images, one done (-50) and one
     * at 20, the total is 70 and 1 is finished.
     */
    private void publishProgress(int progress) {
        int total = 0;
        int finished = 0;

        for (int v : listUpdateValue) {
            total += Math.abs(v);
            if (v < 0) {
                finished++;
            }
        }

        // All slots are negative only after every image has completed, failed or been skipped.
        if (finished == totalImage) {
            numberProgressBar.setProgress(100);

            // Interval and length are both 2000 ms, so the no-op onTick does not matter; the only
            // effect is onFinish firing two seconds later.
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    finishDownloadPack();
                }
            }.start();
        } else {
            numberProgressBar.setProgress(total);
        }
    }

    private void finishDownloadPack() {
        // Cancel dismissed the dialog while the files were still downloading.
        if (getDialog() == null) {
            return;
        }
        // A 500 ms fade, after which the dialog is dismissed and MainActivity is told 2 for a
        // single-image pack and 1 otherwise.
        ObjectAnimator fadeOutAni = ObjectAnimator.ofPropertyValuesHolder(getDialog().getWindow().getDecorView(),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0));

        fadeOutAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BonusDialog.this.dismiss();
                MainActivity.mainActivity.finishDownloadPackUpdate(totalImage == 1 ? 2 : 1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        fadeOutAni.setDuration(500);
        fadeOutAni.start();
    }


    /**
     * Both branches make the same request; the method returns true only when the permission is
     * already granted.
     */
    private boolean checkAndRequest() {
        int permissionStatus = ContextCompat.checkSelfPermission(MainActivity.mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-enters doDownBonusPack after the prompt for this request code; that method's guards
        // stop a second start.
        if (requestCode == Contants.CODE_REQUEST_WRITE_EXTERNAL_STORAGE) {
            doDownBonusPack();
        }
    }

    class LoadBonusData extends AsyncTask<Void, Void, BonusData> {

        @Override
        protected BonusData doInBackground(Void... params) {
            Request request = new Request.Builder()
                    .url(Contants.URL_BONUS + bonusID)
                    .build();

            // try-with-resources closes the response on every path, including the early returns.
            try (Response response = client.newCall(request).execute()) {
                // A non-success status, an empty body, a body that is not this JSON or an I/O error
                // all yield null, which leaves the download button disabled.
                if (!response.isSuccessful()) return null;
                String body = response.body().string();

                if (body == null || body.isEmpty()) return null;
                return gson.fromJson(body, BonusData.class);
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(BonusData result) {
            // On failure, the thumb stays empty and Download stays disabled.
            if (result == null) {
                return;
            }
            Glide.with(MainActivity.mainActivity).
                    load(result.thumb)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(thumbImage);

            AlphaAnimation fadeInAni = new AlphaAnimation(0.0f, 1.0f);
            fadeInAni.setDuration(2000);
            thumbImage.startAnimation(fadeInAni);

            // The button is enabled before bonusData is set, but both run in this one UI-thread
            // callback, so no click can land between them.
            btDownload.setEnabled(true);

            bonusData = result;

        }
    }
}
