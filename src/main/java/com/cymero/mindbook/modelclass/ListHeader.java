/*
 * A titled row in the contacts list, reported to the adapter as the header view type.
 */
package com.cymero.mindbook.modelclass;

import com.cymero.mindbook.adapter.MindListItem;

/**
 * Section title row in the contacts list.
 */
public class ListHeader extends MindListItem {
    private String title;

    public ListHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        // The number is the enum constant's declaration order, so reordering MindType changes the
        // view type this row reports.
        return MindType.TYPE_HEADER.ordinal();
    }
}
