/*
 * Feeds banner slides to a looping pager: inflateView builds a plain centre-cropped ImageView, and
 * bindView fills it with the slide at listPosition, loading its thumb with Glide and making a tap
 * open its action URI.
 */
package a.d.p.a;

import a.d.r.o.kk.BannerConfig;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Banner slides of the main screen: each shows its thumb, and a tap opens its action.
 */
public class SlideImageAdapter extends LoopingPagerAdapter<BannerConfig.AdsBanner> {

    public SlideImageAdapter(Context context, List<BannerConfig.AdsBanner> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        ImageView image = new ImageView(this.context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        BannerConfig.AdsBanner slide = this.itemList.get(listPosition);
        Glide.with(this.context).load(slide.thumb).into((ImageView) convertView);
        // A new listener replaces the old one on each bind, so a reused view opens its current
        // slide's action.
        convertView.setOnClickListener(v -> {
            // When no installed app handles the URI, the exception is only logged and the tap does
            // nothing.
            try {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slide.action)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }
}
