/*
 * Feeds the level grid, where each entry is either a level file name or an ads placeholder for a
 * promoted app. Binding a level tile starts a LoadImage task that parses the level, paints it
 * together with any saved progress into a bitmap off the main thread, and then loads the cached
 * thumbnail into the tile. A tap opens BaseDialog for a level whose saved data has an empty colour
 * cell list, asks to watch a reward for badged levels, and otherwise opens PlayScreen.
 * updateOnThisItem triggers a payload rebind that forces the thumbnail to be redrawn.
 */
package a.d.p.a;

import a.d.c.Helper;
import a.d.p.App;
import a.d.p.MainActivity;
import a.d.r.RichPath;
import a.d.r.Utils;
import a.d.r.Vector;
import a.d.r.o.RewardInterface;
import a.d.r.o.SvgData;
import a.d.r.o.kk.Configs;
import a.d.r.o.kk.LPathSVG;
import a.d.r.o.kk.LSVG;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AlertDialog;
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
import java.util.HashMap;
import java.util.List;

/**
 * Is handed to PlayScreen and BaseDialog as their callback object and to showReward as the
 * RewardInterface.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.ViewHolder> implements RewardInterface , BaseAdapterInterface {

    /**
     * Folder prefix ending in a slash; joined with each entry name to form level paths and SvgData
     * keys.
     */
    private String pathData = "";
    /**
     * Level names in grid order, with ads placeholders inserted by the constructor; adapter
     * positions index this list directly.
     */
    private ArrayList<String> mLevels = null;

    private int id = -1;

    public LibraryAdapter(String pathData, String[] arrayLevels, int id) {
        mLevels = new ArrayList<>(Arrays.asList(arrayLevels));

        this.pathData = pathData;
        this.id = id;

        // Field initializers run before this body, so listConfig already exists here. Each Configs
        // for this tab is inserted at index y * 2 + x, its cell in a two-column grid: x = 1, y = 2
        // goes to index 5. Insertions follow App.configs order and shift later entries down by
        // one. The index must not exceed the list's current size, or add throws
        // IndexOutOfBoundsException.
        if(App.configs != null){
            for(Configs c : App.configs){
                if(c.tab== id && id != -1){
                    mLevels.add((c.y * 2 + c.x) , "ads");
                    listConfig.put(c.y * 2 + c.x, c);
                }
            }
        }

    }


    /**
     * Holds one tile's views; the spinner is shown as soon as the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView iv;
        CardView ads;

        /**
         * Set on every bind and read at tap time, so a tap follows the latest bind of this holder.
         */
        boolean isNeedAds = false;
        AVLoadingIndicatorView bar;

        ViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            iv = itemView.findViewById(R.id.richpath);
            ads = itemView.findViewById(R.id.icAds);
            bar = itemView.findViewById(R.id.progressBar);
            bar.show();
        }
    }

    private boolean canRemove = false;

    /**
     * Renders one level's thumbnail in doInBackground, then shows it in onPostExecute on the main
     * thread.
     */
    class LoadImage extends AsyncTask<Void, Void, Uri> {
        private String folder = null;
        private String name = null;
        private ViewHolder view = null;
        /**
         * True for payload rebinds, which redraw the image even when a cached file already exists.
         */
        private boolean forceUpdate = false;

        LoadImage(String folder, String name, ViewHolder view, boolean forceUpdate) {
            this.folder = folder;
            this.name = name;
            this.view = view;
            this.forceUpdate = forceUpdate;
        }

        @Override
        protected Uri doInBackground(Void... arg0) {
            File cache = new File(MainActivity.mainActivity.getCacheDir(), "images");

            // Bonus content is recognised by the external path prefix that GridFragment builds;
            // other levels are read from assets.
            boolean isBonusFolder = pathData.contains("/CuteColor/bonus");
            File imageLocation = new File(cache, name + ".JPEG");
            // Saved progress for this level, looked up with the same folder plus name key the
            // adapter uses; null is treated as no progress.
            SvgData dataSave = ((App) MainActivity.mainActivity.getApplication()).getSvgData(folder + name);

            // Without forceUpdate, an existing cached file is reused and no parsing or drawing
            // happens.
            if (forceUpdate || !imageLocation.exists()) {
                InputStream is = null;
                Gson gson = new Gson();
                Vector vector = new Vector();
                try {
                    if (isBonusFolder) {
                        File file = new File(folder + name);
                        is = new FileInputStream(file);
                    } else {
                        is = MainActivity.mainActivity.getBaseContext().getAssets().open(folder + name);
                    }
                    LSVG mLSVG;
                    try {
                        // The first name.length() bytes of the stream are skipped before
                        // decompression, so for 12.svg that is 6 bytes.
                        is.skip(name.length());
                        mLSVG = gson.fromJson(Utils.decompress(is), LSVG.class);
                    } finally {
                        // Closed also when skipping, decompressing or parsing throws.
                        is.close();
                    }

                    // Block paths are added before line paths, so lines are painted over the
                    // blocks in the drawing loop below.
                    for (LPathSVG lPathSVG : mLSVG.getBlockGroup().listPath) {
                        RichPath path = new RichPath(lPathSVG.d);
                        path.inflate(lPathSVG);
                        path.setGroupName("block");
                        vector.paths.add(path);
                    }

                    for (LPathSVG lPathSVG : mLSVG.getLineGroup().listPath) {
                        RichPath path = new RichPath(lPathSVG.d);
                        path.inflate(lPathSVG);
                        path.setGroupName("line");
                        vector.paths.add(path);
                    }

                    vector.inflate(mLSVG);
                    // A scale of 1 keeps the bitmap at the vector's own width and height, and the
                    // matrix below scales paths by 1.
                    float scale = 1 ;

                    Bitmap bitmap = Bitmap.createBitmap((int) (vector.getWidth() * scale), (int) (vector.getHeight() * scale), Bitmap.Config.ARGB_8888);
                    // White background, so unfilled areas are not transparent in the thumbnail.
                    bitmap.eraseColor(Color.WHITE);
                    Canvas canvas = new Canvas(bitmap);


                    Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fill.setStyle(Paint.Style.FILL);
                    Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setStrokeWidth(1);
                    stroke.setColor(Color.BLACK);

                    Matrix matrix = new Matrix();
                    matrix.setScale(scale , scale);

                    for (RichPath path : vector.paths) {
                        path.mapToMatrix(matrix);
                        // A path counts as coloured when its name is among the values of the saved
                        // filled-path map.
                        if (dataSave != null && path.getName() != null && dataSave.getListPathFilled().values().contains(path.getName())) {
                            path.setFilled();
                        }

                        // Filled blocks are painted in their own colour, while unfilled blocks get
                        // only a 1 px black outline. Line paths are always filled.
                        if (path.getGroupName().equals("block")) {
                            if (path.isFill()) {
                                fill.setColor(path.getFillColor());
                                canvas.drawPath(path, fill);
                            } else {
                                canvas.drawPath(path, stroke);
                            }
                        } else if (path.getGroupName().equals("line")) {
                            fill.setColor(path.getFillColor());
                            canvas.drawPath(path, fill);
                        }
                    }


                    Helper.createThumbImage(bitmap, name);
                    // Detaches the canvas from the bitmap once drawing is done.
                    canvas.setBitmap(null);

                } catch (IOException e) {
                    // A read or decode error is only logged, and the Uri below is still returned
                    // for the image file.
                    e.printStackTrace();
                }


                // Both branches return the same content Uri, for images/<name>.JPEG in the cache
                // directory, with the package name as the FileProvider authority.
                return FileProvider.getUriForFile(
                        MainActivity.mainActivity,
                        MainActivity.mainActivity.getPackageName(),
                        imageLocation);
            }


            return FileProvider.getUriForFile(
                    MainActivity.mainActivity,
                    MainActivity.mainActivity.getPackageName(),
                    imageLocation);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            if (uri != null) {
                // Memory and disk caching are off, so a thumbnail rewritten at the same Uri is
                // loaded fresh rather than from an older copy.
                Glide.with(MainActivity.mainActivity.getApplication()).load(uri).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(view.iv);

                Animation a;
                if (forceUpdate) {
                    a = new AlphaAnimation(0f, 1f);
                    a.setDuration(1000);
                } else {
                    a = new AlphaAnimation(0f, 1f);
                    a.setDuration(1000);
                }
                view.iv.startAnimation(a);
                // The spinner is hidden only once a load has been started here.
                view.bar.hide();
            }
        }

    }

    /**
     * Maps a grid position to the promoted app shown there; keys match the indices where ads
     * placeholders were inserted.
     */
    private HashMap<Integer , Configs> listConfig = new HashMap<>();

    /**
     * Opens PlayScreen for the level at pos, the same screen a tap on an unbadged tile opens, but
     * without the full-screen ad shown there.
     */
    @Override
    public void reward(int pos) {

        Bundle bundle = new Bundle();
        bundle.putString("path", pathData + mLevels.get(pos));
        bundle.putInt("pos" , pos);
        PlayScreen playScreen = new PlayScreen();
        playScreen.setArguments(bundle);
        playScreen.setCallBack(this);
        playScreen.show(MainActivity.mainActivity.getSupportFragmentManager(), "play");

    }


    @Override
    public LibraryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.groupitem, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Placeholder tiles show the promoted app's icon from its Configs and hide the ad badge.
        if(mLevels.get(position).contains("ads")){
            holder.ads.setVisibility(View.GONE);
            Glide.with(MainActivity.mainActivity)
                    .load(listConfig.get(position).icon)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .dontAnimate()
                    .into(holder.iv);

            Animation a = new AlphaAnimation(0f, 1f);
            a.setDuration(2000);

            holder.iv.startAnimation(a);
            holder.cv.setOnClickListener(v -> {
                String urlPackage = listConfig.get(position).p;
                // Tries the store app's market link first and falls back to the web page when no
                // activity can handle it.
                try {
                    MainActivity.mainActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + urlPackage)), 1);
                } catch (ActivityNotFoundException anfe) {
                    MainActivity.mainActivity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + urlPackage)), 2);
                }
            });

        }else {

            // - replace the contents of the view with that element

            final SvgData dataSave = ((App)MainActivity.mainActivity.getApplication()).getSvgData(pathData + mLevels.get(position));
            holder.bar.show();
            holder.bar.setVisibility(View.VISIBLE);

            try {
                // Numeric level names divisible by 3 with no saved progress get the ad badge. For
                // example, 9.svg gives 9 % 3 = 0 and is badged, while 10.svg gives 1 and is not.
                // Names that do not parse as an integer throw and land in the catch, unbadged.
                if (Integer.parseInt(mLevels.get(position).replace(".svg", "")) % 3 == 0 && dataSave == null) {
                    holder.ads.setVisibility(View.VISIBLE);
                    holder.isNeedAds = true;
                } else {
                    holder.ads.setVisibility(View.GONE);
                    holder.isNeedAds = false;
                }
            } catch (Exception e) {
                holder.ads.setVisibility(View.GONE);
                holder.isNeedAds = false;
            }

            holder.cv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saved data with an empty colour cell list opens BaseDialog instead of going
                    // straight to play.
                    if (dataSave != null && dataSave.getListColorCell().isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", pathData + mLevels.get(position));
                        bundle.putInt("pos" , position);
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setAdapterCallback(LibraryAdapter.this);
                        baseDialog.setArguments(bundle);
                        baseDialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                    } else {

                        // A badged level needs the reward flow first: confirming passes the
                        // position and this adapter to showReward.
                        if (holder.isNeedAds) {

                            new AlertDialog.Builder(MainActivity.mainActivity)
                                    .setTitle(MainActivity.mainActivity.getResources().getString(R.string.reward_question))
                                    .setMessage(MainActivity.mainActivity.getResources().getString(R.string.reward_details))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivity.mainActivity.showReward(position , LibraryAdapter.this);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", pathData + mLevels.get(position));
                            bundle.putInt("pos" , position);
                            PlayScreen playScreen = new PlayScreen();
                            playScreen.setArguments(bundle);
                            playScreen.setCallBack(LibraryAdapter.this);
                            playScreen.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                            // The full-screen ad call follows opening the play screen.
                            MainActivity.mainActivity.showFullAds();
                        }
                    }
                }
            });

            // forceUpdate is false here, so a full bind reuses an existing thumbnail file. The
            // image is cleared and the spinner shown first, so a recycled holder does not keep
            // showing the previous level's picture while loading.
            LoadImage load = new LoadImage(pathData, mLevels.get(position), holder, false);
            holder.bar.show();
            holder.bar.setVisibility(View.VISIBLE);
            holder.iv.setImageBitmap(null);
            load.execute();
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payLoad) {
        // An empty payload list means a full rebind, as from notifyDataSetChanged. A non-empty
        // list comes from updateOnThisItem.
        if (payLoad.isEmpty()) {
            onBindViewHolder(holder, position);
        }else{

            // The badge and tap handler are rebuilt from a fresh getSvgData lookup, with the same
            // rules as the full bind.
            final SvgData dataSave = ((App)MainActivity.mainActivity.getApplication()).getSvgData(pathData + mLevels.get(position));
            try {
                if (Integer.parseInt(mLevels.get(position).replace(".svg", "")) % 3 == 0 && dataSave == null) {
                    holder.ads.setVisibility(View.VISIBLE);
                    holder.isNeedAds = true;
                } else {
                    holder.ads.setVisibility(View.GONE);
                    holder.isNeedAds = false;
                }
            } catch (Exception e) {
                holder.ads.setVisibility(View.GONE);
                holder.isNeedAds = false;
            }

            holder.cv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dataSave != null && dataSave.getListColorCell().isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", pathData + mLevels.get(position));
                        bundle.putInt("pos" , position);
                        BaseDialog baseDialog = new BaseDialog();
                        baseDialog.setAdapterCallback(LibraryAdapter.this);
                        baseDialog.setArguments(bundle);
                        baseDialog.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                    } else {

                        if (holder.isNeedAds) {

                            new AlertDialog.Builder(MainActivity.mainActivity)
                                    .setTitle(MainActivity.mainActivity.getResources().getString(R.string.reward_question))
                                    .setMessage(MainActivity.mainActivity.getResources().getString(R.string.reward_details))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            MainActivity.mainActivity.showReward(position , LibraryAdapter.this);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, null)
                                    .show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("path", pathData + mLevels.get(position));
                            bundle.putInt("pos" , position);
                            PlayScreen playScreen = new PlayScreen();
                            playScreen.setArguments(bundle);
                            playScreen.show(MainActivity.mainActivity.getSupportFragmentManager(), "txn_tag");
                            playScreen.setCallBack(LibraryAdapter.this);
                            MainActivity.mainActivity.showFullAds();
                        }
                    }
                }
            });

            // forceUpdate is true here, so the thumbnail is redrawn from the level file with the
            // current progress even though a cached file exists.
            LoadImage load = new LoadImage(pathData, mLevels.get(position), holder, true);
            holder.bar.show();
            holder.bar.setVisibility(View.VISIBLE);
            holder.iv.setImageBitmap(null);
            load.execute();
        }
    }
    @Override
    public int getItemCount() {
        // Counts level names and ads placeholders together.
        return mLevels.size();
    }

    @Override
    public void updateOnThisItem(int pos) {
        // Passing a payload makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty list when it can keep the bound view, which takes the forced redraw path.
        notifyItemChanged(pos , 1);
    }
}
