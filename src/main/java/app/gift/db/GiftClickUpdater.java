/*
 * Row mapper that writes only a gift row's clicked counter, matching the row by package name;
 * GiftDbManager.updateGift and updateGifts use it to build a single-column update.
 */
package app.gift.db;

import android.content.ContentValues;

import app.util.RowMapper;

import app.wall.gift.AdItem;

public class GiftClickUpdater implements RowMapper<AdItem> {
    @Override
    public String tableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, AdItem object) {
        values.put("clicked", object.getClicked());
    }

    @Override
    public String whereClause(AdItem object) {
        return "package = ?";
    }

    @Override
    public String[] whereArgs(AdItem object) {
        return new String[]{object.getPackageName()};
    }

}
