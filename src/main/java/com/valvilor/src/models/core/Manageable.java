package com.valvilor.src.models.core;

import android.os.Parcelable;

/**
 * Something the user may add events to: a calendar or a group. ManageablesActivity lists them and
 * CreateEventService posts the id as calendar_id or list_id by type.
 */
public interface Manageable extends Parcelable {

    /**
     * ManageablesActivity passes the type as its ordinal; keep the order.
     */
    enum ManageableType {
        CALENDAR, GROUP
    }

    String getManageableId();

    ManageableType getType();

    String getName();

    /**
     * A colour string for Color.parseColor, or null.
     */
    String getColor();
}
