/*
 * Lists drawing files from the CuteColor/bonusFB folder on external storage, newest first, as a
 * grid of thumbnails. updateDataChanged fills saveListData and sets the parent fragment's
 * find-more panel. Each bind starts a LoadImage task, which decompresses and parses the file off
 * the UI thread, draws its paths on a white bitmap and returns a cache URI that Glide shows with a
 * fade. Tapping an item opens a BaseDialog or a PlayScreen with this adapter as callback. Their
 * updateOnThisItem call triggers a payload rebind that re-renders the thumbnail instead of reusing
 * the cached one.
 */
package a.d.p.a;

import a.d.c.Helper;
import a.d.p.App;
import a.d.p.MainActivity;
import a.d.r.RichPath;
import a.d.r.Utils;
import a.d.r.Vector;
import a.d.r.o.SvgData;
import a.d.r.o.kk.LPathSVG;
import a.d.r.o.kk.LSVG;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FbSingleBonusAdapter extends RecyclerView.Adapter<FbSingleBonusAdapter.ViewHolder>implements BaseAdapterInterface {
    /**
     * Holds full paths, built as root + "/" + file name, in display order; each adapter position
     * indexes this list.
     */
    private ArrayList<String> saveListData = new ArrayList<>();

    private FBSingleBonusFragment parentFB = null;

    public FbSingleBonusAdapter(FBSingleBonusFragment fragment) {
        this.parentFB = fragment;
        // Scans storage during construction, which already reports panel visibility to the
        // fragment.
        updateDataChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupfbitem,parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // data may be null; a null value sends a tap to the PlayScreen branch, as a non-empty
        // color-cell list does.
        App mainApp = (App)MainActivity.mainActivity.getApplication();
        SvgData data = mainApp.getSvgData(saveListData.get(position));
        holder.bar.show();
        holder.bar.setVisibility(View.VISIBLE);
        holder.cv.setOnClickListener( v -> {
            // BaseDialog opens only when data exists and has no color cells. Both screens get the
            // same "path" and "pos" arguments, and the PlayScreen branch also asks for a
            // full-screen ad.
            if (data != null && data.getListColorCell().isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("path", saveListData.get(position));
                bundle.putInt("pos", position);
                BaseDialog dialog = new BaseDialog();
                dialog.setAdapterCallback(this);
                dialog.setArguments(bundle);
                dialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("path", saveListData.get(position));
                bundle.putInt("pos", position);
                PlayScreen fr = new PlayScreen();
                fr.setArguments(bundle);
                fr.setCallBack(this);
                fr.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                MainActivity.mainActivity.showFullAds();
            }
        });

        // The cache name is the last path segment, so ".../bonusFB/cat01" gives "cat01" and a
        // cached images/cat01.JPEG.
        String[] pathName = saveListData.get(position).split("/");
        String name = pathName[pathName.length - 1];
        // forceUpdate false lets an existing cached JPEG be reused.
        LoadImage loadImage = new LoadImage(saveListData.get(position), name, holder, false);
        holder.bar.show();
        holder.bar.setVisibility(View.VISIBLE);
        // Cleared so that a recycled holder does not keep showing its previous thumbnail while the
        // new one loads.
        holder.iv.setImageBitmap(null);
        loadImage.execute();


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; any payload, such as the one sent by
        // updateOnThisItem, takes the branch below.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            App mainApp = (App)MainActivity.mainActivity.getApplication();
            SvgData data = mainApp.getSvgData(saveListData.get(position));
            holder.cv.setOnClickListener( v -> {
                if (data != null && data.getListColorCell().isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", saveListData.get(position));
                    bundle.putInt("pos", position);
                    BaseDialog fr = new BaseDialog();
                    fr.setAdapterCallback(this);
                    fr.setArguments(bundle);
                    fr.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", saveListData.get(position));
                    bundle.putInt("pos", position);
                    PlayScreen fr = new PlayScreen();
                    fr.setArguments(bundle);
                    fr.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                    fr.setCallBack(this);
                    MainActivity.mainActivity.showFullAds();
                }
            });
            String[] pathName = saveListData.get(position).split("/");
            String name = pathName[pathName.length - 1];
            // forceUpdate true skips the cached JPEG, so the current fill progress is drawn again.
            LoadImage loadImage = new LoadImage(saveListData.get(position), name, holder, true);
            holder.bar.show();
            holder.bar.setVisibility(View.VISIBLE);
            holder.iv.setImageBitmap(null);
            loadImage.execute();
        }
    }

    @Override
    public int getItemCount() {
        return saveListData.size();
    }

    /**
     * Renders or reuses one thumbnail. doInBackground runs on a worker thread, and onPostExecute
     * runs on the UI thread, where the holder's views are touched.
     */
    class LoadImage extends AsyncTask<Void, Void, Uri> {
        private String fullPath = null;
        private String name = null;
        private ViewHolder view = null;
        private boolean forceUpdate = false;

        LoadImage(String fullPath, String name, ViewHolder holder, boolean forceUpdate){
            this.fullPath = fullPath;
            this.name = name;
            this.view = holder;
            this.forceUpdate = forceUpdate;
        }
        @Override
        protected Uri doInBackground(Void... fullPaths) {

                File directory = new File(MainActivity.mainActivity.getCacheDir(), "images");
                // Paths inside the bonus folder are read from the file system; any other path is
                // opened from the app assets.
                boolean isOutSide = fullPath.contains("/CuteColor/bonusFB");
                File myImageFile = new File(directory, this.name + ".JPEG");
                App mainApp = (App)MainActivity.mainActivity.getApplication();
                SvgData data = mainApp.getSvgData(fullPath);
                // Fast path: reuse the cached JPEG unless a re-render is forced.
                if (!forceUpdate && myImageFile.exists()) {
                    return FileProvider.getUriForFile(MainActivity.mainActivity, MainActivity.mainActivity.getPackageName(), myImageFile);
                }
                Gson gson = new Gson();
                Vector vect = new Vector();
                try {
                    InputStream inputFile;
                    if (isOutSide){
                        inputFile = new FileInputStream(new File(fullPath));
                    }else{

                        inputFile = MainActivity.mainActivity.getBaseContext().getAssets().open(fullPath);
                    }
                    LSVG lSVG;
                    try {
                        // Skips as many bytes as the name has characters, then decompresses the
                        // rest and parses it as JSON into LSVG.
                        inputFile.skip(this.name.length());
                        lSVG = gson.fromJson(Utils.decompress(inputFile), LSVG.class);
                    } finally {
                        // Closed also when skipping, decompressing or parsing throws.
                        inputFile.close();
                    }




                    // Block paths are added before line paths, so the lines are drawn on top of
                    // the fills.
                    for (LPathSVG pathSVG : lSVG.getBlockGroup().listPath){
                        RichPath richPath = new RichPath(pathSVG.d);
                        richPath.inflate(pathSVG);
                        richPath.setGroupName("block");
                        vect.paths.add(richPath);
                    }

                    for (LPathSVG pathSVG : lSVG.getLineGroup().listPath){
                        RichPath richPath = new RichPath(pathSVG.d);
                        richPath.inflate(pathSVG);
                        richPath.setGroupName("line");
                        vect.paths.add(richPath);
                    }


                    vect.inflate(lSVG);


                    // At scale 1 the bitmap matches the vector size; an 800 by 600 drawing needs
                    // 800 × 600 × 4 = 1,920,000 bytes in ARGB_8888.
                    float scaleFactor = 1;
                    Bitmap bitmap = Bitmap.createBitmap((int)(vect.getWidth() * scaleFactor), (int)(vect.getHeight() * scaleFactor), Bitmap.Config.ARGB_8888);
                    // Gives a white background, so areas left undrawn show as white.
                    bitmap.eraseColor(Color.WHITE);
                    Canvas cCanvas = new Canvas(bitmap);
                    //draw
                    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fillPaint.setStyle(Paint.Style.FILL);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(1);
                    paint.setColor(Color.BLACK);
                    Matrix matrix = new Matrix();
                    matrix.setScale(scaleFactor, scaleFactor);
                    for (RichPath path : vect.paths) {
                        path.mapToMatrix(matrix);

                        // A path counts as filled when its name appears among the values of the
                        // saved filled-path map.
                        if (data != null && path.getName() != null && data.getListPathFilled().values().contains(path.getName())){
                            path.setFilled();
                        }

                        // Block paths show their fill color once filled, and otherwise only a 1 px
                        // black outline. Line paths are always filled with their own color.
                        if (path.getGroupName().equals("block")) {
                            if (path.isFill()) {
                                fillPaint.setColor(path.getFillColor());
                                cCanvas.drawPath(path, fillPaint);
                            } else {
                                cCanvas.drawPath(path, paint);
                            }
                        } else if (path.getGroupName().equals("line")) {
                            fillPaint.setColor(path.getFillColor());
                            cCanvas.drawPath(path, fillPaint);
                        }
                    }

                    //save file
                    Helper.createThumbImage(bitmap, this.name);
                    // Detaches the bitmap from the canvas once drawing is done.
                    cCanvas.setBitmap(null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The same cache URI is returned whether or not the rendering above succeeded;
                // FileProvider maps it using the package name as authority.
                return FileProvider.getUriForFile(MainActivity.mainActivity, MainActivity.mainActivity.getPackageName(), myImageFile);

        }

        @Override
        protected void onPostExecute(final Uri path) {
            if (path != null) {
                // Memory and disk caching are off, so a file re-rendered at the same URI is read
                // afresh.
                Glide
                        .with(MainActivity.mainActivity.getApplication())
                        .load(path)
                        .centerCrop()

                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)

                        .dontAnimate()
                        .into(view.iv);
                AlphaAnimation aa;
                if (forceUpdate){
                    aa = new AlphaAnimation(0.0f, 1.0f);
                }else{
                    aa = new AlphaAnimation(0.0f, 1.0f);
                }
                // The image fades in from transparent to opaque over 1000 ms, after which the
                // loading indicator is hidden.
                aa.setDuration(1000);
                view.iv.startAnimation(aa);
                view.bar.hide();
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up in field initializers, which run after super(view) has set itemView.
         */
        CardView cv = itemView.findViewById(R.id.cv);
        ImageView iv = itemView.findViewById(R.id.richpath);
        CardView ads = itemView.findViewById(R.id.icAds);
        AVLoadingIndicatorView bar = itemView.findViewById(R.id.progressBar);


        ViewHolder(@NonNull View view) {
            super(view);
            bar.show();
        }
    }

    @Override
    public void updateOnThisItem(int position) {
        // Payload 1 routes the rebind to the payload branch, which forces a fresh render of that
        // item.
        notifyItemChanged(position,1);
    }

    public void updateDataChanged(){
        // Cleared first, so a failed check leaves an empty list.
        saveListData.clear();
        // Requires both the permission check and mounted external storage. Otherwise the find-more
        // panel is shown and nothing is listed.
        boolean havePermission = Helper.checkPermissionOnly()
                && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!havePermission) {
            parentFB.showFindMore(true);
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CuteColor/bonusFB";
        File directory = new File(root);
        if (!directory.exists()) {
            // A missing folder is created, and since it starts empty, the panel stays shown.
            directory.mkdirs();
            parentFB.showFindMore(true);
        }else {
            parentFB.showFindMore(false);
            File[] contents = directory.listFiles();

            // newest first
            Arrays.sort(contents, (p1, p2) -> Long.compare(p2.lastModified(), p1.lastModified()));

            // The files are already sorted by last-modified time, newest first; files changed at
            // times 300 and 100 list as 300 then 100. Each file becomes a full path in
            // saveListData.
            for (File f: contents) {
                saveListData.add(root + "/" + f.getName());
            }
            // The panel is shown again when the folder exists but holds no files.
            if (saveListData.size() > 0) {
                parentFB.showFindMore(false);
            }else{

                parentFB.showFindMore(true);
            }
        }
    }

    public void updateDataAfterDownload(){
        // The rescan must finish before notifying, so the view reads the new list size.
        updateDataChanged();
        notifyDataSetChanged();
    }
}
