/*
 * Holds fixed user-facing texts for toasts about a missing connection, empty reminder fields and a
 * deleted category.
 */
package com.cymero.mindbook.common;

public final class ToastUtil {
    public static final String NO_INTERNET_CONNECTION = "Requires internet connection!";
    public static final String CREATE_REMINDER_EMPTY_FIELDS = "Please enter all values!";
    public static final String CUSTOM_CATEGORY_DELETION_ACKNOWLEDGEMENT = "Category deleted successfully!";
}
