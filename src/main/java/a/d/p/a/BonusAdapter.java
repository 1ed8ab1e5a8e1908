/*
 * Lists the entries of the CuteColor/bonus folder on external storage as grid tiles, newest first,
 * each with a thumbnail and an upper-cased name. updateDataChanged rebuilds the name list and
 * tells the owning BonusFragment whether to show its "find more" panel. updateDataAfterDownload
 * adds the notify that makes the grid redraw. Tapping a tile opens a GridFragment for that folder
 * in bonus mode.
 */
package a.d.p.a;

import a.d.c.Helper;
import a.d.p.MainActivity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dev.ixnonia.animepro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.ViewHolder> {

    /**
     * Entry names only, not full paths, kept in display order; onBindViewHolder rebuilds each path
     * from the name.
     */
    private ArrayList<String> listFolder = new ArrayList<>();
    private BonusFragment parentBonusFragment = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCategory;
        TextView tvCategory;

        ViewHolder(View v) {
            super(v);
            this.ivCategory = v.findViewById(R.id.ivCategory);
            this.tvCategory = v.findViewById(R.id.tvCategory);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public BonusAdapter(BonusFragment fragment) {
        parentBonusFragment = fragment;
        // Calls showFindMore on the fragment, so the fragment's panel view must already be looked
        // up before this adapter is built.
        updateDataChanged();
    }

    public void updateDataChanged() {
        listFolder.clear();
        // Without the permission or with storage not mounted, the list stays empty and the
        // find-more panel is shown.
        boolean checkPermission = Helper.checkPermissionOnly();

        if (checkPermission && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CuteColor/bonus";
            File rootFolder = new File(path);

            // First run creates the folder; there is nothing to list yet, so the panel is shown.
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
                parentBonusFragment.showFindMore(true);
            } else {
                parentBonusFragment.showFindMore(false);
                // Every entry is listed, files as well as folders.
                File files[] = rootFolder.listFiles();

                // Newest folders first
                Arrays.sort(files, new Comparator<File>() {
                    public int compare(File o1, File o2) {
                        long x = o1.lastModified();
                        long y = o2.lastModified();
                        // Arguments are reversed, giving descending modification time: an entry
                        // modified at 200 sorts before one modified at 100.
                        return Long.compare(y, x);
                    }
                });

                for (File file : files) {
                    listFolder.add(file.getName());
                }

                // Reached only when the folder exists, so the panel shows just for an existing but
                // empty folder.
                if (listFolder.size() > 0) {
                    parentBonusFragment.showFindMore(false);
                } else {
                    parentBonusFragment.showFindMore(true);
                }
            }
        } else {
            parentBonusFragment.showFindMore(true);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public BonusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category, parent, false);
        return new BonusAdapter.ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(BonusAdapter.ViewHolder holder, int position) {
        final String path = listFolder.get(position);

        // BonusDialog saves each multi-image pack's thumbnail as a file named "thumb" inside the
        // pack folder.
        String thumbPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/CuteColor/bonus/" + path + "/thumb";

        // Disk and memory caching are both off, so a thumb file replaced at the same path is read
        // anew on each bind.
        Glide.with(MainActivity.mainActivity).
                load(thumbPath)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(holder.ivCategory);

        holder.itemView.setOnClickListener(view -> {
            // The new fragment gets bonus true, the folder name as its path and id 1.
            GridFragment fragment = new GridFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("bonus", true);
            bundle.putString("path", path);
            bundle.putInt("id", 1);
            fragment.setArguments(bundle);
            fragment.show(MainActivity.mainActivity.getSupportFragmentManager(), "category");
        });
        holder.tvCategory.setText(path.toUpperCase());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return listFolder.size();
    }

    /**
     * updateDataChanged alone only rebuilds the list; notifyDataSetChanged makes the RecyclerView
     * redraw from it.
     */
    public void updateDataAfterDownload() {
        updateDataChanged();
        notifyDataSetChanged();
    }
}
