/*
 * Fills an Activity that hosts a gift popup. create chooses the poster or plain variant, and
 * getLayoutId names its layout. bind stores the activity and gift before setupViews looks up the
 * activity's views, so those views must already exist when bind runs. Every registered view
 * reports to onClick.
 */
package app.promo.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.prisario.adv.R;

import app.wall.gift.AdItem;
import app.wall.gift.AppWall;
import app.wall.gift.image.FileCleaner;
import app.wall.gift.AppWallLauncher;
import app.promo.filter.SameGiftSelector;

/**
 * 推荐广告等弹窗, 抽象类
 */
public abstract class GiftDialogBase implements View.OnClickListener {
    protected Activity activity;
    protected AdItem gift;

    public static GiftDialogBase create(AdItem gift) {
        if (gift.getPoster() != null && gift.isPosterCached()) {
            Bitmap posterBitmap = FileCleaner.loadBitmap(gift.getPoster());
            if (posterBitmap != null) {
                return new PosterGiftDialog(posterBitmap);
            }
        }
        return new PlainGiftDialog();
    }

    public void bind(Activity activity, AdItem gift) {
        this.activity = activity;
        this.gift = gift;
        setupViews();
    }

    public abstract int getLayoutId();

    protected abstract void setupViews();


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            activity.finish();
        } else {
            // Looks up the data source's own item that equals gift, falling back to gift itself
            // when none matches, so the wall receives the stored instance.
            AdItem selected = AppWall.getInstance().getDataSource().query(new SameGiftSelector(gift));
            if (selected == null) {
                selected = gift;
            }
            activity.finish();
            AppWall.getInstance().setCurrentAd(selected);
            AppWallLauncher.startWallWithRequest(activity, 1, 1);
        }
    }
}
