/*
 * Checks the page settings and font selection before export, and runs PDF generation for one
 * source file. validate parses the paper size and the four offsets from the settings object, then
 * reports the first problem it finds as an ErrorsEnum. generatePdf refuses to replace an existing
 * PDF unless told to, hands a GeneratorSettings built from both models to GeneratorCore, and turns
 * its failures into GenerationResult codes. The settings and fonts objects are the ones passed to
 * the constructor, so edits made to them elsewhere are seen at the next call.
 */
package com.dalvatia.handwriter.main;

import androidx.core.util.Pair;

import com.dalvatia.handwriter.fragments.files.FileItem;
import com.dalvatia.handwriter.fragments.fonts.FontsModel;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.main.core.GenerationResult;
import com.dalvatia.handwriter.main.core.GeneratorCore;
import com.dalvatia.handwriter.main.core.GeneratorSettings;
import unnamed.DocumentStore;
import com.dalvatia.handwriter.util.ErrorsEnum;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.apache.xmlbeans.XmlException;

public class ActivityModel {

    private final SettingsFields mSettings;
    private final FontsModel mFonts;

    ActivityModel(SettingsFields mSettings, FontsModel mFonts) {
        this.mSettings = mSettings;
        this.mFonts = mFonts;
    }

    /**
     * True when the PDF that DocumentStore maps to this source file already exists.
     */
    static boolean pdfExists(File f) {
        return DocumentStore.documentFileFor(f).exists();
    }

    /**
     * Same check as above, but the PDF path is built from a bare name and an extension rather than
     * from a source file.
     */
    static boolean pdfExists(String name, String extension) {
        return DocumentStore.buildDocumentFile(name, extension).exists();
    }

    /**
     * Parsing runs before the font check, so a blank or non-numeric field yields EMPTY_FIELDS even
     * when no font is selected. Any exception raised inside the block ends in the catch.
     */
    ErrorsEnum validate() {
        try {
            int verticalMargins = Integer.parseInt(mSettings.getBottomOffset()) + Integer.parseInt(mSettings.getTopOffset());
            int horizontalMargins = Integer.parseInt(mSettings.getLeftOffset()) + Integer.parseInt(mSettings.getRightOffset());

            int height = Integer.parseInt(mSettings.getPaperHeight());
            int width = Integer.parseInt(mSettings.getPaperWidth());

            // The paper must keep a positive size after margins. Height 297 with top and bottom 20
            // leaves 257, but width 210 with left and right 105 leaves 0, which gives
            // BAD_SETTINGS_PARAM.
            boolean haveHeight = (height - verticalMargins) > 0;
            boolean haveWidth = (width - horizontalMargins) > 0;

            boolean fontsOk = !mFonts.getSelected().isEmpty();

            if (!fontsOk)
                return ErrorsEnum.BAD_FONTS;

            if (haveHeight && haveWidth)
                return ErrorsEnum.NO_ERRORS;
            else
                return ErrorsEnum.BAD_SETTINGS_PARAM;
        } catch (Exception ignore) {
            return ErrorsEnum.EMPTY_FIELDS;
        }
    }


    public Pair<GenerationResult,FileItem> generatePdf(File file, boolean overwrite, String postfix) {
        //проверяем сначала на наличие дубликата pdf
        if (pdfExists(file) && !overwrite) {
            return new Pair<>(GenerationResult.PDF_ALREADY_EXIST,null);
        }

        GeneratorSettings settings = new GeneratorSettings(mSettings, mFonts);
        try {
            return new GeneratorCore().createPdf(settings, file,postfix);

        } catch (ZipException | XmlException e) {
            e.printStackTrace();
            return new Pair<>(GenerationResult.DOCX_ERROR,null);
        } catch (InvalidOperationException e) {
            return new Pair<>(GenerationResult.DOCX_ERROR,null);
        } catch (IOException e) {
            return new Pair<>(GenerationResult.ERROR,null);
        }
    }


}
