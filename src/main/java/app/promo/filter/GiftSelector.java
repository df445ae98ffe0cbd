/*
 * One query over the gift list; T is what each selector returns.
 */
package app.promo.filter;

import java.util.List;

import app.wall.gift.AdItem;

public interface GiftSelector<T> {
	T select(List<AdItem> gifts);
}
