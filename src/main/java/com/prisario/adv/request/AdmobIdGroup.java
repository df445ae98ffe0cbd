package com.prisario.adv.request;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad placement of the settings: its name, the type number AdAgent.create switches on, and the
 * ad unit ids tried in order.
 */
public class AdmobIdGroup {
    private final String name;
    private final int type;
    private final List<String> items;

    public AdmobIdGroup(String name, int type, List<String> items) {
        this.name = name;
        this.type = type;
        // Copied, so later changes to the caller's list do not reach the group.
        this.items = new ArrayList<>(items);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * The group's own list is returned, so changes made through it stay in the group.
     */
    public List<String> getItems() {
        return items;
    }
}
