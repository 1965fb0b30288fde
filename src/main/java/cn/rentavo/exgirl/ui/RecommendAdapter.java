/*
 * Binds RecommendActivity's releases list to list rows. The count and items read the activity's
 * list on each call, so a null list shows as empty. Each row shows a release's name, description
 * and logo with a download arrow. Rows are recycled through a RecommendViewHolder stored as the
 * view tag, and the item click listener reads that same tag back.
 */
package cn.rentavo.exgirl.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rentavo.exgirl.R;

final class RecommendAdapter extends BaseAdapter {
    private RecommendActivity activity;

    RecommendAdapter(RecommendActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list counts as 0 rows, so the list does not call getView until releases is set.
        return activity.releases == null ? 0 : (activity.releases).size();
    }

    public Object getItem(int position) {
        return activity.releases == null ? null : activity.releases.get(position);
    }

    public long getItemId(int position) {
        return activity.releases == null ? 0 : position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; a recycled row reuses
        // the holder from its tag and skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity.context)
                    .inflate(R.layout.recommend_item, null);
            holder = new RecommendViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.imageview);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.release = activity.releases.get(position);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // Both texts are made visible on every bind.
        holder.title.setVisibility(View.VISIBLE);
        holder.desc.setVisibility(View.VISIBLE);
        holder.title.setText(holder.release.getVerboseName());
        holder.desc.setText(holder.release.getDescription());

        activity.imageLoader.loadImage(holder.release.getLogoUrl(), holder.image,
                R.drawable.icon_default);
        // The arrow image is set again on every bind, so a reused row always shows the download
        // icon.
        holder.arrow.setImageResource(R.drawable.icon_download_in_list);
        return convertView;
    }
}
