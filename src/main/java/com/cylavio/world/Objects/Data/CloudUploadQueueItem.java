/*
 * One queued cloud change: the id of the affected item, the kind of change as a CHANGE_TYPE_*
 * code, and a failure flag with an error value. Fields are mapped with @DatabaseField only; this
 * class has no @DatabaseTable annotation and no JSON methods.
 */
package com.cylavio.world.Objects.Data;

import com.cylavio.world.Objects.Data.Base.DataObject;
import com.j256.ormlite.field.DatabaseField;

public class CloudUploadQueueItem extends DataObject {
    public static final String TABLE = "CloudUploadQueueItem";

    public static final int CHANGE_TYPE_INSERT = 1;
    public static final int CHANGE_TYPE_UPDATE = 2;
    public static final int CHANGE_TYPE_DELETE = 3;

    public static final String ERROR_MESSAGE = "error_message";
    public static final String ITEM_ID = "item_id";
    public static final String CHANGE_TYPE = "change_type";
    public static final String IS_FAILED = "is_failed";

    @DatabaseField(columnName = ERROR_MESSAGE)
    public int error_message;
    @DatabaseField(columnName = ITEM_ID)
    public int item_id;
    /**
     * Holds CHANGE_TYPE_INSERT (1), CHANGE_TYPE_UPDATE (2) or CHANGE_TYPE_DELETE (3).
     */
    @DatabaseField(columnName = CHANGE_TYPE)
    public int change_type;
    @DatabaseField(columnName = IS_FAILED)
    public boolean is_failed;

}
