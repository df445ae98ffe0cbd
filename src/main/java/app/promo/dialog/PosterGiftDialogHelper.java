/*
 * Inflates the poster-style gift popup from a decoded bitmap and fills the icon, title, button and
 * poster. Clicks on these, the content area and close all go to one handler. A click always
 * dismisses the popup through GiftDisplay, and anything but close opens the wall and makes this
 * gift the current ad.
 */
package app.promo.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.R;
import com.prisario.appwall.display.GiftDisplay;
import com.prisario.appwall.view.SquareImageView;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.ViewBackgroundUtils;
import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.AppWallLauncher;

public class PosterGiftDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {
    private View rootView;

    public PosterGiftDialogHelper(Context context, AdItem gift, Bitmap posterBitmap) {
        super(context, gift);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gift_poster, null);
        ImageView imgIcon = (ImageView) rootView.findViewById(R.id.gift_icon);
        FileCleaner.showImage(imgIcon, gift.getIcon());
        TextView txtName = (TextView) rootView.findViewById(R.id.gift_title);
        txtName.setText(gift.getTitle());
        TextView txtButton = (TextView) rootView.findViewById(R.id.gift_button);
        // Uses the same button selector as the icon helper, built from gift_button_color.
        ViewBackgroundUtils.setBackground(txtButton, DrawableUtils.createSelector(context.getResources().getColor(R.color.gift_button_color), 0x33ffffff, DensityUtils.dp2px(context, 3)));
        SquareImageView imgPoster = (SquareImageView) rootView.findViewById(R.id.gift_poster);
        imgPoster.setImageBitmap(posterBitmap);
        // Sets the view's ratio to height over width, so a 600-wide, 300-high bitmap gives 0.5.
        // The width check avoids dividing by zero, and a null bitmap leaves the ratio untouched.
        if (posterBitmap != null && posterBitmap.getWidth() > 0) {
            imgPoster.setRatio(posterBitmap.getHeight() / (float) posterBitmap.getWidth());
        }

        txtButton.setOnClickListener(this);
        imgPoster.setOnClickListener(this);
        imgIcon.setOnClickListener(this);
        txtName.setOnClickListener(this);
        rootView.findViewById(R.id.gift_close).setOnClickListener(this);
        rootView.findViewById(R.id.gift_content).setOnClickListener(this);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        GiftDisplay.dismiss();
        if (v.getId() != R.id.gift_close) {
            // The launch comes before setCurrentAd, matching the icon helper.
            AppWallLauncher.startWallWithRequest(v.getContext(), 0, 1);
            AppWall.getInstance().setCurrentAd(gift);
        }
    }
}
