/*
 * Re-checks each gift's package against the device, stores the new installed flag where it
 * changed, and returns only the changed gifts. With no Application the list stays empty.
 */
package app.promo.filter;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContext;
import app.wall.gift.AdItem;
import app.wall.gift.util.InstallChecker;

public class InstalledStateSelector implements GiftSelector<List<AdItem>> {
    @Override
    public List<AdItem> select(List<AdItem> gifts) {
        List<AdItem> selected = new ArrayList<>();
        Application app = AppContext.getInstance().getApplication();
        if (app != null) {
            boolean isInstalled;
            for (AdItem item : gifts) {
                isInstalled = InstallChecker.isInstalled(app, item.getPackageName());
                // Unchanged gifts are left out, so an empty result with an available application
                // means every flag already matched.
                if (item.isInstalled() != isInstalled) {
                    item.setInstalled(isInstalled);
                    selected.add(item);
                }
            }
        }
        return selected;
    }
}
