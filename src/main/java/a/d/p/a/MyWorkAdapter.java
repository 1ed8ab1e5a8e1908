/*
 * Lists saved coloring works as thumbnails and opens the one the user taps. Each bind reads the
 * work's SvgData from App and wires a click that opens PlayScreen when no record exists or the
 * record has color cells, or BaseDialog otherwise. Each bind also starts a LoadImage task. That
 * task parses the compressed vector file on a background thread, paints blocks and lines into a
 * white bitmap and hands it to Helper.createThumbImage. It returns a FileProvider URI for the
 * cached JPEG, which Glide then shows. Dialogs call back through updateOnThisItem, which rebinds
 * with a payload so the thumbnail is re-rendered even when a cached file exists.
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

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import java.util.List;

/**
 * Implements BaseAdapterInterface so PlayScreen and BaseDialog can ask it to refresh the item they
 * were opened from.
 */
public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.ViewHolder> implements BaseAdapterInterface {

    /**
     * Holds one work path per item and is the caller's own list instance, so when the owner
     * refills that list the adapter sees the change after a notify call.
     */
    private ArrayList<String> saveListData = null;

    public MyWorkAdapter(ArrayList<String> saveData) {
        saveListData = saveData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int i) {
        // Inflates with attachToRoot false, because RecyclerView adds the item view to itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupitem, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Null when no record has been saved for this path yet; the click handler treats that the
        // same as a record with color cells.
        final SvgData svgData = ((App) MainActivity.mainActivity.getApplication()).getSvgData(saveListData.get(position));

        holder.bar.show();
        holder.bar.setVisibility(View.VISIBLE);
        holder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null record, or one with at least one color cell, opens the coloring screen
                // and a full-screen ad. A record whose color-cell list is empty opens BaseDialog
                // instead. Both receive the path and adapter position, so the item can be
                // refreshed when they close.
                if (svgData == null || !svgData.getListColorCell().isEmpty()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", saveListData.get(position));
                    mBundle.putInt("pos", position);
                    PlayScreen f = new PlayScreen();
                    f.setArguments(mBundle);
                    f.setCallBack(MyWorkAdapter.this);
                    f.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                    MainActivity.mainActivity.showFullAds();
                } else {

                    Bundle mBundle = new Bundle();
                    mBundle.putString("path", saveListData.get(position));
                    mBundle.putInt("pos", position);

                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.setAdapterCallback(MyWorkAdapter.this);
                    baseDialog.setArguments(mBundle);
                    baseDialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                }

            }
        });

        // The last path segment names the cached thumbnail; for example "levels/set1/cat" gives
        // "cat", stored as cat.JPEG.
        String[] pathSplit = saveListData.get(position).split("/");
        String fileName = pathSplit[pathSplit.length - 1];

        // With forceUpdate false, an existing cached thumbnail is reused without rendering again.
        LoadImage loadImage = new LoadImage(saveListData.get(position), fileName, holder, false);
        holder.bar.show();
        holder.bar.setVisibility(View.VISIBLE);
        // Clears the recycled view's previous thumbnail and shows the spinner until onPostExecute
        // loads the new image.
        holder.iv.setImageBitmap(null);

        loadImage.execute();
    }

    /**
     * A non-empty payload, as sent by updateOnThisItem, takes the same steps as a full bind but
     * passes forceUpdate true to the loader.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position, @NonNull List<Object> payloads) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final SvgData svgData = ((App) MainActivity.mainActivity.getApplication()).getSvgData(saveListData.get(position));
            holder.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (svgData == null || !svgData.getListColorCell().isEmpty()) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("path", saveListData.get(position));
                        mBundle.putInt("pos", position);
                        PlayScreen f = new PlayScreen();
                        f.setArguments(mBundle);
                        f.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                        f.setCallBack(MyWorkAdapter.this);
                        MainActivity.mainActivity.showFullAds();
                    } else {

                        Bundle mBundle = new Bundle();
                        mBundle.putString("path", saveListData.get(position));
                        mBundle.putInt("pos", position);

                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setAdapterCallback(MyWorkAdapter.this);
                        baseDialog.setArguments(mBundle);
                        baseDialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                    }

                }
            });

            String[] pathSplit = saveListData.get(position).split("/");
            String fileName = pathSplit[pathSplit.length - 1];

            // With forceUpdate true, the work is rendered again and a new bitmap goes to
            // Helper.createThumbImage even when the cached file exists, so changes made in the
            // dialog show.
            LoadImage loadImage = new LoadImage(saveListData.get(position), fileName, holder, true);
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
     * Caches the card, the thumbnail image view and the loading spinner of one grid item; the
     * spinner starts out shown.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv = null;
        ImageView iv = null;
        CardView ads = null;
        AVLoadingIndicatorView bar = null;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            iv = itemView.findViewById(R.id.richpath);
            ads = itemView.findViewById(R.id.icAds);
            bar = itemView.findViewById(R.id.progressBar);
            bar.show();
        }
    }

    @Override
    public void updateOnThisItem(int position) {
        // The payload 1 makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty payload list, which forces a fresh thumbnail.
        notifyItemChanged(position, 1);
    }

    /**
     * Renders one work's thumbnail in doInBackground and loads it into the holder's image view in
     * onPostExecute on the main thread.
     */
    class LoadImage extends AsyncTask<Void, Void, Uri> {

        private String fullPath = null;
        private String name = null;
        private ViewHolder view = null;
        private boolean forceUpdate = false;

        LoadImage(String imagePath, String fileName, ViewHolder holder, boolean update) {
            fullPath = imagePath;
            name = fileName;
            view = holder;
            forceUpdate = update;
        }

        @Override
        protected Uri doInBackground(Void... strings) {

            // Thumbnails live at cache/images/<name>.JPEG. The URI returned below always points at
            // this file, whether or not rendering ran or succeeded.
            File cache = new File(MainActivity.mainActivity.getCacheDir(), "images");
            // Paths containing this folder marker are read from the file system; all others are
            // opened as app assets.
            boolean bonus = fullPath.contains("/CuteColor/bonus");
            File file = new File(cache, name + ".JPEG");

            // Read here so that parts already colored in the saved work are drawn filled in the
            // thumbnail.
            SvgData svgData = ((App) MainActivity.mainActivity.getApplication()).getSvgData(fullPath);

            // Renders only when forced or when no cached thumbnail exists yet.
            if (forceUpdate || !file.exists()) {
                Gson gson = new Gson();
                Vector vectorInfo = new Vector();
                try {
                    InputStream input;
                    if (bonus) {
                        File fileLoc = new File(fullPath);
                        input = new FileInputStream(fileLoc);
                    } else {
                        input = MainActivity.mainActivity.getBaseContext().getAssets().open(fullPath);
                    }
                    // Drops as many leading bytes as the file name has characters, then
                    // decompresses the rest as JSON; for the name "cat" the first 3 bytes are
                    // skipped.
                    input.skip(name.length());
                    LSVG lSVG = gson.fromJson(Utils.decompress(input), LSVG.class);
                    input.close();

                    // Block paths are added before line paths, so in the draw loop the lines are
                    // painted over the blocks.
                    for (LPathSVG path : lSVG.getBlockGroup().listPath) {
                        RichPath rp = new RichPath(path.d);
                        rp.inflate(path);
                        rp.setGroupName("block");
                        vectorInfo.paths.add(rp);
                    }
                    for (LPathSVG path : lSVG.getLineGroup().listPath) {
                        RichPath rp = new RichPath(path.d);
                        rp.inflate(path);
                        rp.setGroupName("line");
                        vectorInfo.paths.add(rp);
                    }
                    vectorInfo.inflate(lSVG);

                    float scale = 1;
                    // With scale 1 the bitmap matches the drawing size cast to int, so a
                    // fractional width of 512.7 would give 512 pixels. Changing scale also scales
                    // every path through scaleMatrix below.
                    Bitmap bmpOut = Bitmap.createBitmap((int) (scale * vectorInfo.getWidth()), (int) (scale * vectorInfo.getHeight()), Bitmap.Config.ARGB_8888);
                    // A white background, so unfilled areas appear blank under the black outlines.
                    bmpOut.eraseColor(Color.WHITE);

                    Canvas canv = new Canvas(bmpOut);
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setStyle(Paint.Style.FILL);

                    // Outline paint: a 1-pixel black stroke for blocks that are not filled yet.
                    Paint p2 = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p2.setStyle(Paint.Style.STROKE);
                    p2.setStrokeWidth(1);
                    p2.setColor(Color.BLACK);

                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);

                    for (RichPath rp : vectorInfo.paths) {
                        rp.mapToMatrix(scaleMatrix);
                        // A path counts as colored when its name is among the values of the saved
                        // filled-path map. Unnamed paths, and all paths of a work without a
                        // record, keep their parsed state.
                        if (svgData != null && rp.getName() != null
                                && svgData.getListPathFilled().values().contains(rp.getName())) {
                            rp.setFilled();
                        }

                        // A filled block is drawn in its fill color; any other block is drawn as
                        // an outline only. Lines are always drawn filled in their own color, and
                        // paths in any other group are not drawn.
                        if (rp.getGroupName().equals("block")) {
                            if (rp.isFill()) {
                                p.setColor(rp.getFillColor());
                                canv.drawPath(rp, p);
                            } else {
                                canv.drawPath(rp, p2);
                            }
                        } else if (rp.getGroupName().equals("line")) {
                            p.setColor(rp.getFillColor());
                            canv.drawPath(rp, p);
                        }
                    }

                    // The bitmap is handed over under the same name used for the cache file
                    // checked above.
                    Helper.createThumbImage(bmpOut, name);
                    canv.setBitmap(null);
                } catch (IOException e) {
                    // A read or decompression failure is only logged; the URI is still returned
                    // and given to the image view.
                    e.printStackTrace();
                }
            }

            // The authority is the package name, which must match the FileProvider declared for
            // the app.
            return FileProvider.getUriForFile(MainActivity.mainActivity, MainActivity.mainActivity.getPackageName(), file);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void onPostExecute(Uri uri) {

            if (uri != null) {
                // Both Glide caches are skipped because a re-rendered thumbnail keeps the same
                // URI; with caching, the old image could still be shown after a forced update.
                Glide.with(MainActivity.mainActivity.getApplication())
                        .load(uri)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .dontAnimate()
                        .into(view.iv);
                // Both branches fade the image in from transparent to opaque over 1000 ms.
                Animation aniFade = null;
                if (forceUpdate) {
                    aniFade = new AlphaAnimation(0, 1);//fade in
                    aniFade.setDuration(1000);
                } else {
                    aniFade = new AlphaAnimation(0.0f, 1.0f);
                    aniFade.setDuration(1000);
                }
                view.iv.startAnimation(aniFade);
                // The spinner is hidden only here, so it stays visible when the URI is null.
                view.bar.hide();
            }
        }
    }
}
