/*
 * Maps an ad item to an update of one per-type display count in the "gift" table, picking the row
 * by package name. The type given at construction chooses the column. For example, "rate" writes
 * the item's rate count to r_count, and list, dialog, sidebar and interstitial map the same way.
 */
package app.gift.db;

import android.content.ContentValues;

import app.util.RowMapper;
import app.wall.gift.AdItem;

public class GiftCountUpdate implements RowMapper<AdItem> {
    private String type;

    public GiftCountUpdate(String type) {
        this.type = type;
    }

    @Override
    public String tableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, AdItem rowObject) {
        Integer showCount;
        String columnName;
        if ("rate".equals(type)) {
            showCount = rowObject.getRateCount();
            columnName = "r_count";
        } else if ("list".equals(type)) {
            showCount = rowObject.getListCount();
            columnName = "l_count";
        } else if ("dialog".equals(type)) {
            showCount = rowObject.getDialogCount();
            columnName = "d_count";
        } else if ("sidebar".equals(type)) {
            showCount = rowObject.getSidebarCount();
            columnName = "s_count";
        } else if ("interstitial".equals(type)) {
            showCount = rowObject.getInterstitialCount();
            columnName = "i_count";
        } else {
            return;
        }
        values.put(columnName, showCount);
    }

    @Override
    public String whereClause(AdItem rowObject) {
        return "package = ?";
    }

    @Override
    public String[] whereArgs(AdItem rowObject) {
        return new String[]{rowObject.getPackageName()};
    }
}
