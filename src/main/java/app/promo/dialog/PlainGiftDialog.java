/*
 * Icon-only variant of the activity gift popup. setupViews writes the title, download count and
 * icon into the activity's views and registers six of them for the shared onClick in
 * GiftDialogBase, where dialog_close finishes the activity and every other view opens the wall.
 */
package app.promo.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;

import app.wall.gift.image.FileCleaner;
import app.wall.gift.util.AdFilter;

/**
 * 全Icon图标的广告等弹窗
 */
public class PlainGiftDialog extends GiftDialogBase {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_plain;
    }

    @Override
    protected void setupViews() {
        ImageView imgIcon = (ImageView) activity.findViewById(R.id.dialog_icon);
        TextView txtName = (TextView) activity.findViewById(R.id.dialog_title);
        TextView txtDownloads = (TextView) activity.findViewById(R.id.dialog_downloads);
        txtName.setText(gift.getTitle());
        // Uses the plain formatCount, without the color and dimension that the helper popups pass.
        txtDownloads.setText(AdFilter.formatCount(activity, gift.getDownloadCount()));
        FileCleaner.showImage(imgIcon, gift.getIcon());

        imgIcon.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtDownloads.setOnClickListener(this);
        activity.findViewById(R.id.gift_content).setOnClickListener(this);
        activity.findViewById(R.id.dialog_close).setOnClickListener(this);
        activity.findViewById(R.id.dialog_action).setOnClickListener(this);
    }
}
