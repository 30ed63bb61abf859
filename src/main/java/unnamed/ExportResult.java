/*
 * Result codes that the export converter returns, paired with the exported file item.
 */
package unnamed;

public enum ExportResult {
    SUCCESS,
    ERROR,
    PDF_ALREADY_EXIST,
    DOCX_ERROR
}
