/*
 * Shows one page of eight emoticon thumbnails in a grid and, when one is tapped, puts its drawable
 * into the host chat activity's preview image. Which set is shown follows the activity's
 * EmoticonItemSelect value, read each time the view is built, and each cell name is turned into a
 * drawable id at runtime by name. The chosen name is kept as the preview view's tag, so tapping
 * the same emoticon again does not reload the image. The constructor that takes the activity also
 * configures the shared ImageLoader singleton and the static display options.
 */
package com.galrobex.match.chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galrobex.match.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonFragment extends Fragment {
    public static final String ARG_SECTION = "section";
    /**
     * Static, so every instance sees the options from the latest initImageLoader call.
     */
    public static DisplayImageOptions options;
    private EmoticonGridAdapter gridAdapter;
    private ChattingActivity mActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Starts at 1 but is overwritten from the activity in onCreateView.
     */
    private int mPosition = 1;
    private final String EmoticonSiba = "siba";
    private final String EmoticonBit = "bit";
    private final String EmoticonYes = "yess";

    public EmoticonFragment() {
    }

    public EmoticonFragment(ChattingActivity activity) {
        this.mActivity = activity;
        initImageLoader(this.mActivity);
    }

    /**
     * Maps 1, 2 and 3 to the three name prefixes, so 2 gives "bit"; any other value falls back to
     * "siba".
     */
    private String getEmoticonName() {
        switch (this.mPosition) {
            case 1:
                return EmoticonSiba;
            case 2:
                return EmoticonBit;
            case 3:
                return EmoticonYes;
            default:
                return EmoticonSiba;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.chatting_emoticon_fragment, container, false);
        // A fragment the system makes again after a rotation has only its activity to go by
        this.mActivity = (ChattingActivity) getActivity();
        this.mPosition = this.mActivity.EmoticonItemSelect;
        GridView gridView = (GridView) rootView.findViewById(R.id.fra_grid);
        List<String> dataList = new ArrayList<>();
        String EmoticonName = getEmoticonName();
        // Runs i from 1 to 8, so with set 2 the list is bit1 through bit8; these strings must
        // match drawable resource names.
        for (int i = 1; i < 9; i++) {
            dataList.add(EmoticonName + i);
        }
        this.gridAdapter = new EmoticonGridAdapter(this.mActivity, R.layout.emoticon_view, dataList);
        gridView.setAdapter(this.gridAdapter);
        return rootView;
    }

    /**
     * Uses thread priority 3, one cached size per image in memory, MD5-named disk files and
     * last-in-first-out task order; the options cache in memory and on disk and decode as RGB_565,
     * two bytes per pixel.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private class EmoticonGridAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        private List<String> list;
        private int mResourceId = 0;

        public EmoticonGridAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            this.list = objects;
            this.mResourceId = textViewResourceId;
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            ViewHolder viewHolder;
            final String item = this.list.get(position);
            // Inflates and looks up the child views only when no recycled view is offered; a
            // recycled view reuses the holder stored in its tag.
            if (convertView == null) {
                rowView = this.mInflater.inflate(this.mResourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.layout_emoticon = (RelativeLayout) rowView.findViewById(R.id.layout_emoticon);
                viewHolder.iv_emoticon = (ImageView) rowView.findViewById(R.id.iv_emoticon);
                rowView.setTag(viewHolder);
            } else {
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            }
            // getIdentifier returns 0 when no drawable has that name, so the check below shows
            // siba1 rather than leaving the cell empty or showing a recycled image.
            int resId = EmoticonFragment.this.mActivity.getResources().getIdentifier("@drawable/" + item, "drawable", EmoticonFragment.this.mActivity.getPackageName());
            if (resId > 0) {
                viewHolder.iv_emoticon.setImageResource(resId);
            } else {
                viewHolder.iv_emoticon.setImageResource(R.drawable.siba1);
            }
            // A new listener is set on every bind and replaces the one from the view's previous
            // item, so a click always refers to this position's name.
            viewHolder.layout_emoticon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickedResId = EmoticonFragment.this.mActivity.getResources().getIdentifier("@drawable/" + item, "drawable", EmoticonFragment.this.mActivity.getPackageName());
                    if (clickedResId > 0) {
                        if (EmoticonFragment.this.mActivity.rl_emoticon_view.getVisibility() == View.GONE) {
                            EmoticonFragment.this.mActivity.rl_emoticon_view.setVisibility(View.VISIBLE);
                        }
                        // Expects the preview's tag to already hold a String; comparing names
                        // skips reloading when the same emoticon is tapped twice.
                        String preImageTag = (String) EmoticonFragment.this.mActivity.iv_emotivno_view.getTag();
                        if (!preImageTag.equals(item)) {
                            try {
                                EmoticonFragment.this.mActivity.iv_emotivno_view.setImageResource(clickedResId);
                                // The tag is set only after the image is applied, so if decoding
                                // runs out of memory the previous image and tag stay in place.
                                EmoticonFragment.this.mActivity.iv_emotivno_view.setTag(item);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            return rowView;
        }

        public class ViewHolder {
            ImageView iv_emoticon;
            RelativeLayout layout_emoticon;
        }
    }
}
