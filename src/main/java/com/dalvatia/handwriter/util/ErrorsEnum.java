/*
 * Outcome codes naming distinct failure kinds, plus a no-error value.
 */
package com.dalvatia.handwriter.util;

public enum ErrorsEnum {
    NO_ERRORS,
    EMPTY_FIELDS,
    BAD_SETTINGS_PARAM,
    BAD_FONTS,
    FONT_ALREADY_EXIST,
    LOAD_ERROR,
    FILE_ALREADY_EXIST,
    FILE_RENAME_ERROR
}
