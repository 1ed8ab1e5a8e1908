/*
 * Shows a fixed set of 18 design folders as cards, each with a thumbnail and the uppercased folder
 * name. Tapping a card opens a GridFragment dialog for that folder. Each position indexes straight
 * into listFolder, and getItemCount reads the same array, so the two stay in step.
 */
package a.d.p.a;

import a.d.p.MainActivity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dev.ixnonia.animepro.R;

import java.io.File;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Each name is used both as the thumbnail file name, thumb/<name>.jpg, and as the "path"
     * argument handed to GridFragment.
     */
    private String listFolder[] = new String[]{
            "design1",
            "design2",
            "design3",
            "design4",
            "design5",
            "design6",
            "design7",
            "design8",
            "design9",
            "design10",
            "design11",
            "design12",
            "design13",
            "design14",
            "design15",
            "design16",
            "design17",
            "design18"
    };


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category ,parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String name = listFolder[position];

        // Builds a file URI under the android_asset path, so "design3" becomes
        // //android_asset/thumb/design3.jpg; Glide then loads and center-crops that image into the
        // card.
        Uri uri = Uri.fromFile(new File("//android_asset/thumb/" + name + ".jpg"));
        Glide.with(MainActivity.mainActivity)
                .load(uri)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(holder.ivCategory);

        // GridFragment receives the keys "path" and "id"; the id passed from this adapter is 1 for
        // every category.
        holder.itemView.setOnClickListener( v -> {
            GridFragment fr = new GridFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", name);
            bundle.putInt("id", 1);
            fr.setArguments(bundle);
            fr.show(MainActivity.mainActivity.getSupportFragmentManager(), "category");

        });

        // For example, "design12" is shown as "DESIGN12".
        holder.tvCategory.setText(name.toUpperCase());

    }

    @Override
    public int getItemCount() {
        return listFolder.length;
    }

    public static  class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Field initializers run after super(view) has set itemView, so these lookups find views
         * inside the inflated card.
         */
        ImageView ivCategory = itemView.findViewById(R.id.ivCategory);
        TextView tvCategory = itemView.findViewById(R.id.tvCategory);


        ViewHolder(@NonNull View view) {
            super(view);

        }
    }
}
