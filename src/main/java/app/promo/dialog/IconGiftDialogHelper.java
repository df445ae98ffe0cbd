/*
 * Inflates the icon-style gift popup and fills the icon, title, colored download count and a
 * button. Each of these, plus the close view, reports to one click handler. A click dismisses the
 * popup through GiftDisplay, and any view other than close also opens the wall and marks this gift
 * as current.
 */
package app.promo.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.display.GiftDisplay;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ViewBackgroundUtils;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.AppWallLauncher;
import app.wall.gift.util.AdFilter;

public class IconGiftDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {
    private View rootView;

    public IconGiftDialogHelper(Context context, AdItem gift) {
        super(context, gift);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_icon, null);
        ImageView imgIcon = (ImageView) rootView.findViewById(R.id.gift_icon);
        FileCleaner.showImage(imgIcon, gift.getIcon());
        TextView txtName = (TextView) rootView.findViewById(R.id.gift_title);
        txtName.setText(gift.getTitle());
        TextView txtDownloads = (TextView) rootView.findViewById(R.id.gift_downloads);
        // The download count is formatted with color and also receives the gift_downloads
        // dimension, unlike the plain formatCount used by the activity dialogs.
        txtDownloads.setText(AdFilter.formatCountWithColor(context, gift.getDownloadCount(), R.dimen.gift_downloads));
        TextView txtButton = (TextView) rootView.findViewById(R.id.gift_button);
        // The button background is a selector built from gift_button_color, with a 3 dp value
        // converted by dp2px.
        ViewBackgroundUtils.setBackground(txtButton, DrawableUtils.createSelector(context.getResources().getColor(R.color.gift_button_color), 0x33ffffff, DensityUtils.dp2px(context, 3)));

        txtButton.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        txtName.setOnClickListener(this);
        txtDownloads.setOnClickListener(this);
        rootView.findViewById(R.id.gift_close).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        GiftDisplay.dismiss();
        if (v.getId() != R.id.gift_close) {
            // Here the wall is started before setCurrentAd, the reverse of the order in
            // GiftDialogBase.
            AppWallLauncher.startWallWithRequest(v.getContext(), 0, 1);
            AppWall.getInstance().setCurrentAd(gift);
        }
    }
}
