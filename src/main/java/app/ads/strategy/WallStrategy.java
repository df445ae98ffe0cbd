/*
 * Returns every non-hidden ad whose getIndex() is at least the wall start index, in list order,
 * with no availability check, cap or show count.
 */
package app.ads.strategy;

import app.wall.gift.AdItem;
import app.wall.gift.cache.GiftPrefs;

import java.util.ArrayList;
import java.util.List;

public class WallStrategy extends BaseStrategy<List<AdItem>> {
  @Override
  public List<AdItem> select(List<AdItem> ads) {
    int startIndex = GiftPrefs.getStartIndex("wall");
    List<AdItem> candidates = new ArrayList<AdItem>();
    for (AdItem ad : ads) {
      if (ad.getIndex() >= startIndex && !ad.isHidden()) {
        candidates.add(ad);
      }
    }
    return candidates;
  }
}
