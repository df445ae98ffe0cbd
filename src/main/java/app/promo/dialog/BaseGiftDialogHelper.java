/*
 * Builds the view shown in a gift popup for one AdItem. create picks a poster-based helper when
 * the poster is cached and decodes, and otherwise an icon-based one. Each subclass inflates its
 * view in the constructor and hands it out through getView.
 */
package app.promo.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.wall.gift.AdItem;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.util.Debug;

public abstract class BaseGiftDialogHelper {
    protected AdItem gift;

    public BaseGiftDialogHelper(Context context, AdItem gift) {
        this.gift = gift;
    }

    public abstract View getView();

    public static BaseGiftDialogHelper create(Context context, AdItem gift) {
        if (Debug.isEnabled()) {
            Log.i("BaseGiftDialogHelper", "iconPath:" + gift.getIcon());
            Log.i("BaseGiftDialogHelper", "posterPath:" + gift.getPoster());
        }
        // A null bitmap from loadBitmap also falls back to the icon layout.
        if (gift.getPoster() != null && gift.isPosterCached()) {
            Bitmap posterBitmap = FileCleaner.loadBitmap(gift.getPoster());
            if (posterBitmap != null) {
                return new PosterGiftDialogHelper(context, gift, posterBitmap);
            }
        }
        return new IconGiftDialogHelper(context, gift);
    }
}
