/*
 * Checks layout settings and turns text into a PDF document. It reads the same SettingsFields and
 * FontStore objects it was built with, so it always sees their current values. Export failures
 * come back as an ExportResult code in a Pair instead of as exceptions. The FileItem half of the
 * Pair is null on every failure path.
 */
package com.dalvatia.handwriter.main;

import androidx.core.util.Pair;

import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.util.ErrorsEnum;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.apache.poi.EmptyFileException;
import org.apache.poi.UnsupportedFileFormatException;
import org.apache.poi.ooxml.POIXMLException;
import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.apache.xmlbeans.XmlException;

import unnamed.FileItem;
import unnamed.DocumentStore;
import unnamed.ExportResult;
import unnamed.FontStore;
import unnamed.HandwritingStyle;
import unnamed.PdfConverter;

public class DocumentConverter {
    private final SettingsFields settings;
    private final FontStore fontStore;

    static boolean pdfExists(File f) {
        return DocumentStore.documentFileFor(f).exists();
    }

    static boolean fileExists(String dir, String file) {
        return DocumentStore.buildDocumentFile(dir, file).exists();
    }

    DocumentConverter(SettingsFields settings, FontStore fontStore) {
        this.settings = settings;
        this.fontStore = fontStore;
    }

    /**
     * All six fields are parsed before the font check. Any parse failure, such as an empty or
     * non-numeric field, returns EMPTY_FIELDS even if no fonts are selected. Otherwise an empty
     * font selection wins over bad margins. Example: width 210 minus left 20 and right 10 leaves
     * 180 > 0. With height 297 minus 15 + 15 leaving 267 > 0, the result is NO_ERRORS. A width of
     * 30 would leave 0 and fall through to BAD_SETTINGS_PARAM.
     */
    ErrorsEnum validateSettings() {
        try {
            int horizontalMargins =
                    Integer.parseInt(settings.getRightOffset())
                            + Integer.parseInt(settings.getLeftOffset());
            int verticalMargins =
                    Integer.parseInt(settings.getTopOffset())
                            + Integer.parseInt(settings.getBottomOffset());
            int widthLimit =
                    Integer.parseInt(settings.getPaperWidth())
                            - horizontalMargins;
            int heightLimit =
                    Integer.parseInt(settings.getPaperHeight())
                            - verticalMargins;

            boolean isWidth = widthLimit > 0;
            boolean isHeight = heightLimit > 0;
            boolean isFontsEmpty = fontStore.getSelectedFonts().isEmpty();

            if (isFontsEmpty)
                return ErrorsEnum.BAD_FONTS;
            else if (isWidth && isHeight)
                return ErrorsEnum.NO_ERRORS;
        } catch (Exception e) {
            return ErrorsEnum.EMPTY_FIELDS;
        }
        return ErrorsEnum.BAD_SETTINGS_PARAM;
    }

    public Pair<ExportResult, FileItem> exportDocument(File file, boolean override, String text) {
        // Refuses to overwrite an existing output file unless override is true; nothing is created
        // in that case.
        if (pdfExists(file) && !override)
            return new Pair<>(ExportResult.PDF_ALREADY_EXIST, null);
        // Snapshot of the current settings and fonts for this export.
        HandwritingStyle style = new HandwritingStyle(settings, fontStore);
        try {
            return new PdfConverter().convert(style, file, text);
        } catch (ZipException | XmlException x) {
            x.printStackTrace();
            return new Pair<>(ExportResult.DOCX_ERROR, null);
        } catch (InvalidOperationException | POIXMLException | UnsupportedFileFormatException | EmptyFileException e) {
            return new Pair<>(ExportResult.DOCX_ERROR, null);
        } catch (IOException ex) {
            return new Pair<>(ExportResult.ERROR, null);

        }
    }
}
