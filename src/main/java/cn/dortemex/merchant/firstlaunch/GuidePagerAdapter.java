package cn.dortemex.merchant.firstlaunch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortemex.android.lib.banner.infiniteviewpager.InfinitePagerAdapter;

/**
 * The first-launch guide's pages: one image each, wrapping around.
 */
public class GuidePagerAdapter extends InfinitePagerAdapter {

    private final Context context;
    private final int[] images;

    public GuidePagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(images[position]);
        return image;
    }
}
