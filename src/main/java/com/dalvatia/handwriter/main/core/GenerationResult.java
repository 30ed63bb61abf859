/*
 * Outcome codes of a generation run; GenerateTask picks its dialog by them.
 */
package com.dalvatia.handwriter.main.core;

public enum GenerationResult {
    SUCCESS,
    ERROR,
    PDF_ALREADY_EXIST,
    DOCX_ERROR
}
