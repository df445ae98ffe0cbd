/*
 * Poster variant of the activity gift popup, holding a poster bitmap that is already decoded.
 * setupViews fills the poster, icon, title and download count, then calls adjustLayout to size the
 * poster by screen shape. After that it sets the line spacing again from the smallest width. Seven
 * views, including the poster, report to the shared onClick.
 */
package app.promo.dialog;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.adv.R;

import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.util.AdFilter;

/**
 * Feature图的广告等弹窗
 */
public class PosterGiftDialog extends GiftDialogBase {
    private Bitmap poster;

    public PosterGiftDialog(Bitmap poster) {
        this.poster = poster;
    }

    /**
     * Picks the poster's layout weight and top margin, plus the download text's size and spacing,
     * from the screen's height-to-width ratio. Nothing changes when either dimension is not
     * positive.
     */
    private void adjustLayout(ImageView imgPoster, TextView txtDownloads) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgPoster.getLayoutParams();
        // With no params yet, it starts from full width and zero height so that the weight decides
        // the height; the cast expects a LinearLayout parent.
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        if (width > 0 && height > 0) {
            float ratio = height / (float) width;
            float spacingMult = 1.2F;
            float textSize = 14.0F;
            // Example: 1080x1920 gives 1.777, which takes the second branch (weight 100, 12 dp
            // margin). 1080x2340 gives about 2.17 and takes the last branch, with weight 20, 4 dp
            // and 15 sp text.
            if (ratio < 1.67F) {
                lp.weight = 100;
                lp.topMargin = DensityUtils.dp2px(activity, 8);
                spacingMult = 1.1F;
                textSize = 13.0F;
            } else if (ratio < 1.78F) {
                lp.weight = 100;
                lp.topMargin = DensityUtils.dp2px(activity, 12);
            } else if (ratio < 2) {
                lp.weight = 30;
                spacingMult = 1.3F;
                lp.topMargin = DensityUtils.dp2px(activity, 16);
            } else {
                lp.weight = 20;
                spacingMult = 1.4F;
                lp.topMargin = DensityUtils.dp2px(activity, 4);
                textSize = 15.0F;
            }

            txtDownloads.setLineSpacing(txtDownloads.getLineSpacingExtra(), spacingMult);
            txtDownloads.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // getTextSize returns pixels for the sp size just set, so the bottom margin can go
            // negative: a 36 px top margin with 42 px text gives -6.
            lp.bottomMargin = (int) (lp.topMargin - txtDownloads.getTextSize());
            imgPoster.setLayoutParams(lp);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_poster;
    }

    @Override
    protected void setupViews() {
        ImageView imgIcon = (ImageView) activity.findViewById(R.id.dialog_icon);
        ImageView imgPoster = (ImageView) activity.findViewById(R.id.dialog_poster);
        imgPoster.setImageBitmap(poster);
        TextView txtName = (TextView) activity.findViewById(R.id.dialog_title);
        TextView txtDownloads = (TextView) activity.findViewById(R.id.dialog_downloads);
        txtName.setText(gift.getTitle());
        txtDownloads.setText(AdFilter.formatCount(activity, gift.getDownloadCount()));

        adjustLayout(imgPoster, txtDownloads);

        // This replaces the multiplier chosen in adjustLayout, so only that method's text size and
        // margins last: below 360 dp the multiplier is 1, otherwise 1.4.
        if (ScreenUtils.getSmallestWidthDp(activity) < 360) {
            txtDownloads.setLineSpacing(txtDownloads.getLineSpacingExtra(), 1);
        } else {
            txtDownloads.setLineSpacing(txtDownloads.getLineSpacingExtra(), 1.4F);
        }
        FileCleaner.showImage(imgIcon, gift.getIcon());
        imgIcon.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtDownloads.setOnClickListener(this);
        activity.findViewById(R.id.dialog_close).setOnClickListener(this);
        activity.findViewById(R.id.gift_content).setOnClickListener(this);
        activity.findViewById(R.id.dialog_action).setOnClickListener(this);
        activity.findViewById(R.id.dialog_poster).setOnClickListener(this);
    }
}
