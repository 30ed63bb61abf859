package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.pdf.PdfDocument;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

import com.dalvatia.handwriter.util.WordSplitter;

/**
 * Lays out column widths from the trimmed character counts of the cells, then draws the rows and
 * hand-drawn grid lines onto the PDF, starting new pages as needed. Layout may shrink the config's
 * text size, and renderRows restores it. getLeftMarginFor() is added to every x.
 */
class TableRenderer {
    private HandwritingStyle config;
    private final PdfDocument document;
    private XWPFTable table;

    private PointF cursor;
    private PdfDocument.Page page;

    private List<XWPFTableRow> rows;
    private ArrayList<ArrayList<Integer>> cellLengths;
    private ArrayList<Float> columnWidthsPx;
    private ArrayList<Integer> columnWidths;
    private ArrayList<Float> rowYs;
    private ArrayList<Float> columnEdges;

    private int shrinkCount = 1;
    private int columnCount = 0;
    private int totalWidth;
    private float rowHeight;
    private int pageNumber;

    private Paint paint;
    private float originalFontSize;
    private float charWidth;
    private float rowSpacing;

    private WordSplitter wordSplitter;


    TableRenderer(HandwritingStyle conf, XWPFTable t, PointF start, PdfDocument doc, PdfDocument.Page p) {
        config = conf;
        table = t;
        // snapPoint returns the same object it is given, so cursor is the caller's start point and
        // later moves are visible through it.
        cursor = PointSnapper.snapPoint(start, config);
        document = doc;
        page = p;
        rows = table.getRows();
        cellLengths = new ArrayList<>();
        wordSplitter = new WordSplitter();

        // Additional data structures
        columnEdges = new ArrayList<>();
        columnWidths = new ArrayList<>();
        rowYs = new ArrayList<>();
        columnWidthsPx = new ArrayList<>();


        paint = RandomStyles.createPaint(conf);
        charWidth = paint.measureText("a"); // a good average
        pageNumber = p.getInfo().getPageNumber();
        originalFontSize = conf.getTextSize();
        rowSpacing = config.getCellSize();
        if (config.isSquaredGrid()) {
            // On a squared grid, rows advance by half a cell, or by a quarter with a line on
            // every half square; 40 px cells give 20 or 10 px.
            rowSpacing = config.isHalfSquareLines() ? rowSpacing / 4 : rowSpacing / 2;
        }


        // measureColumns must run first because it sets columnCount, totalWidth and the per-column
        // weights that layoutColumns divides up.
        measureColumns();
        layoutColumns();
    }

    private void measureColumns() {
        // Measure the number of columns that exist
        for (XWPFTableRow row : rows) {
            ArrayList<Integer> rowLengths = new ArrayList<>();

            List<XWPFTableCell> cells = row.getTableCells();
            for (XWPFTableCell cell : cells) {
                // Weights are trimmed character counts, not pixels; a cell holding "  ab " counts
                // 2.
                rowLengths.add(cell.getText().trim().length());
            }

            // columnCount is the largest cell count of any row; shorter rows add nothing to the
            // columns they lack.
            if (rowLengths.size() > columnCount) {
                columnCount = rowLengths.size();
            }
            cellLengths.add(rowLengths);
        }


        // Calculate the total widths of the columns
        totalWidth = 0;
        for (int i = 0; i < columnCount; i++) {
            int cellsSum = sumCellLengths(i);
            totalWidth += cellsSum;
            columnWidths.add(cellsSum);
        }
    }

    private void layoutColumns() {
        // The usable width is the page width minus both side offsets and one charWidth, truncated
        // to int. Each column takes its share from this as the loop goes on.
        int remainingSpace = config.getPageWidth() - config.getLeftMarginFor(pageNumber) - config.getRightMarginFor(pageNumber) - (int) charWidth;
        int remainingWidth = totalWidth;

        // Position the columns
        for (int i = 0; i < columnCount; i++) {
            String longestStr = longestTextInColumn(i);
            // idealWidth gives each column its share of the space left, by its weight over the
            // weight left; the +1 keeps the divisor nonzero when all remaining cells are empty.
            // With weights 10 and 30 and 400 px, the first column gets 10*400/41 ≈ 97.6.
            int maxCellLength = maxCellLength(i);

            // Calculate the theoretical ideal width w.r.t. the proportions of the content
            float idealWidth = (columnWidths.get(i) * remainingSpace) / (remainingWidth + 1f);

            // This is the width taken up by the longest string in this column (longestStrWidth)
            float longestStrWidth = paint.measureText(longestStr) * config.getStrokeScale();

            // This is the projected width of the longest string if everything had equal size (proportionalWidth)
            float proportionalWidth = maxCellLength * charWidth * config.getStrokeScale() * config.getTextSize() / originalFontSize;

            // Special case for the last column, in particular if the last width isn't enough to place the longest string
            if (i == columnCount - 1 && (longestStrWidth > remainingSpace) && config.getTextSize() > originalFontSize * 0.7f) {
                // Shrink the widest column and the text, then repeat
                int index = indexOfMax(columnWidths);
                // Only the last column checks whether the width left can hold its longest word,
                // and only while the text is above 70% of its original size. Each pass cuts the
                // widest weight by 1% (the int cast makes that at least 1 below 100, e.g. 50 to
                // 49) and the text by 1%, then lays out again.
                float justShrink = columnWidths.get(index) * 0.99f;
                columnWidths.set(index, (int) justShrink);
                config.setTextSize(config.getTextSize() * 0.99f);
                paint = RandomStyles.createPaint(config);
                charWidth = paint.measureText("a");
                // layoutColumns appends to columnWidthsPx, so the list must be emptied before
                // recursing. The caller returns right after the recursive call, so only the final
                // pass fills columnEdges.
                columnWidthsPx.clear();
                shrinkCount++;

                // Now redo the columns
                layoutColumns();
                return;
            }

            // The width of this column will be set to idealWidth unless it can't even contain the longest string
            float colWidth = idealWidth;

            // If the column is too narrow for the longest word, widen it to the word plus two
            // chars. When that word is the whole longest cell, use the even-size estimate instead;
            // otherwise take the smaller of the ideal width and the estimate.
            if (idealWidth < longestStrWidth) {
                colWidth = longestStrWidth + charWidth * 2;
            } else if (longestStr.length() == maxCellLength) {
                colWidth = proportionalWidth + charWidth * 2;
            } else {
                // There's space for styling in this case
                if (proportionalWidth < colWidth) {
                    colWidth = proportionalWidth;
                }
            }

            // Every column gets this padding, whichever branch above was taken.
            colWidth += charWidth * 2.5f;

            if (config.isSquaredGrid()) {
                // Snapping rounds up, so grid columns are never narrower than computed.
                colWidth = PointSnapper.snapValue(colWidth, config);
            }

            // This can go negative for later columns; idealWidth then turns negative and the
            // longest-word branch sets the width.
            remainingSpace = (int) (remainingSpace - colWidth);
            remainingWidth = remainingWidth - columnWidths.get(i);

            columnWidthsPx.add(colWidth);
        }

        // If the columns are wider than the page, shrink and repeat
        if (sumColumnWidths() > config.getPageWidth() - config.getLeftMarginFor(pageNumber) - config.getRightMarginFor(pageNumber))  {
            // If the whole table is wider than the page, cut the widest weight by 1% and the text
            // by only 0.1%, then retry. This branch has no lower text-size bound; the 70% floor is
            // applied after layout.
            int index = indexOfMax(columnWidths);
            float justShrink = columnWidths.get(index) * 0.99f;
            columnWidths.set(index, (int) justShrink);
            config.setTextSize(config.getTextSize() * 0.999f);
            paint = RandomStyles.createPaint(config);
            charWidth = paint.measureText("a");
            columnWidthsPx.clear();
            shrinkCount++;

            // Now redo the columns
            layoutColumns();
            return;
        }


        float maxRowHeight = 0;
        for (int i = 0; i < columnWidths.size(); i++) {

            // This roughly counts the wrapped lines in a column: weight times 1.2 char widths over
            // its pixel width. Weight 100, charWidth 10, stroke scale 1 and a 300 px width give 4
            // lines. With an ascent of -20 and spacing scale 1, the row needs (4+1)*20 = 100 px.
            float charHeightEstimation = (columnWidths.get(i) * charWidth * 1.2f * config.getStrokeScale()) / (columnWidthsPx.get(i));

            float spaceAboveFirstLine = -(paint.getFontMetrics().ascent * config.getSpacingScale());

            float requiredHeight = (charHeightEstimation + 1) * spaceAboveFirstLine;
            maxRowHeight = Math.max(maxRowHeight, requiredHeight);
        }


        // Compute positions of the column lines
        float currentX = charWidth / 2f;
        // The first edge sits half a char in, and each later edge adds one column width, giving
        // columnCount+1 edges.
        columnEdges.add(currentX);
        for (Float w : columnWidthsPx) {
            currentX += w;
            columnEdges.add(currentX);
        }

        // Now maxRowHeight is the amount of pixels beneath each row
        this.rowHeight = maxRowHeight;
        if (config.isSquaredGrid()) {
            float estimatedRowHeight = -paint.getFontMetrics().ascent;

            // On a squared grid, rowSpacing is doubled once if one line of text is taller than a
            // row step.
            if (estimatedRowHeight > rowSpacing) {
                rowSpacing *= 2;
            }
        }

        // The text size is floored at 70% of the starting size, since the overflow branch can push
        // it below that.
        if (config.getTextSize() < originalFontSize * 0.7f) {
            config.setTextSize(originalFontSize * 0.7f);
        }


        // Row lines will be added as one renders

    }

    /**
     * Returns the first index of the largest value, or 0 for an empty list or when no value
     * exceeds 0.
     */
    private int indexOfMax(ArrayList<Integer> numbers) {
        int index = 0;
        float max = 0;
        for (int i = 0; i < numbers.size(); i++) {
            float r = numbers.get(i);
            if (max < r) {
                max = r;
                index = i;
            }
        }
        return index;
    }

    /**
     * Returns the longest trimmed cell length in the column. Rows without that column are skipped,
     * and the result is 0 if no row has it.
     */
    private int maxCellLength(int columnIndex) {
        int maxLength = 0;

        try {
            for (ArrayList<Integer> cells : cellLengths) {
                if (cells.size() - 1 < columnIndex) continue;

                maxLength = Math.max(maxLength, cells.get(columnIndex));
            }
        } catch (Exception e) {

        }

        return maxLength;
    }

    /**
     * Returns the longest single word in the column, not the longest cell; on equal length the
     * first row wins. The result is empty when no row has the column, and exceptions return what
     * was found so far.
     */
    private String longestTextInColumn(int columnIndex) {
        String longestText = "";

        try {
            // Calculate the longest string in this column
            int maxLength = 0;
            for (XWPFTableRow row : table.getRows()) {
                if (row.getTableCells().size() - 1 < columnIndex) continue;

                String newText = row.getCell(columnIndex).getText().trim();
                newText = longestWord(newText);
                if (maxLength < newText.length()) {
                    maxLength = newText.length();
                    longestText = newText;
                }
            }
        } catch (Exception e) {

        }

        return longestText;
    }

    /**
     * Splits on runs of whitespace; on equal length the later word wins. Empty input gives "".
     */
    private String longestWord(String str) {
        String[] s = str.split("\\s+");

        String longest = "";
        for (String t : s) {
            if (t.length() >= longest.length()) {
                longest = t;
            }
        }

        return longest;
    }

    /**
     * Draws the top line, every row, then the column and row lines. Returns the page and cursor so
     * following content continues below the table. A new page is started up front only when less
     * than a tenth of the page height remains and rowHeight would run past the bottom.
     */
    public Pair<PdfDocument.Page, PointF> renderRows() {
        // The layout is calculated, so let's begin writing

        // Check if there's space for this row on this page
        if (config.getPageHeight() - config.getBottomMargin() - cursor.y < config.getPageHeight() / 10f
        && cursor.y + rowHeight > config.getPageHeight() - config.getBottomMargin()) {
            page = startNewPage(document, page);
        }


        PointF start = new PointF(columnEdges.get(0) + config.getLeftMarginFor(pageNumber), cursor.y + 0f);
        PointF end = new PointF(columnEdges.get(columnEdges.size() - 1) + config.getLeftMarginFor(pageNumber), cursor.y + 0f);

        if (config.usesGridLayout()) {
            start = PointSnapper.snapPoint(start, config);
            end = PointSnapper.snapPoint(end, config);
        }

        // drawHorizontalLine advances start.x but not start.y, so start.y below still holds the
        // line's height.
        drawHorizontalLine(start, end, page.getCanvas());
        cursor.y = start.y + rowSpacing;
        // rowYs[0] is the top edge, which is already drawn here, so drawRowLines is called with
        // includeFirst false.
        rowYs.add(start.y);

        // Go row by row, and use renderRow() on each one
        for (XWPFTableRow r : rows) {
            cursor.x = config.getLeftMarginFor(pageNumber);

            try {
                renderRow(r);

                // With LINE guides, the row line is recorded one rowSpacing above where renderRow
                // left the cursor.
                if (config.getGuideType() == GuideType.LINE) {
                    cursor.y -= rowSpacing;
                }
                rowYs.add(cursor.y);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (config.usesGridLayout()) {
                cursor.y += rowSpacing;
            } else {
                cursor.y -= paint.getFontMetrics().ascent * config.getFixedScale();
            }
        }

        if (config.getGuideType() == GuideType.LINE) {
            cursor.y -= rowSpacing;
        }

        // Draw the columns
        drawColumnLines(page.getCanvas());

        // Draw the rows
        drawRowLines(page.getCanvas(), false);

        // Undoes any shrinking from layoutColumns so that later content uses the original size.
        config.setTextSize(originalFontSize);


        return new Pair<>(page, cursor);
    }

    private void drawRowLines(Canvas canvas, boolean includeFirst) {
        for (int i = includeFirst ? 0 : 1; i < rowYs.size(); i++) {
            try {
                PointF start = new PointF(columnEdges.get(0) + config.getLeftMarginFor(pageNumber), rowYs.get(i));
                PointF end = PointSnapper.snapPoint(new PointF(columnEdges.get(columnEdges.size() - 1) + config.getLeftMarginFor(pageNumber), rowYs.get(i)), config);
                drawHorizontalLine(PointSnapper.snapPoint(start, config), end, canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawColumnLines(Canvas canvas) {
        for (int i = 0; i < columnEdges.size(); i++) {
            try {
                // This throws on an empty rowYs; the catch logs it and skips that edge.
                PointF start = new PointF(columnEdges.get(i) + config.getLeftMarginFor(pageNumber), rowYs.get(0));
                PointF end = PointSnapper.snapPoint(new PointF(columnEdges.get(i) + config.getLeftMarginFor(pageNumber), rowYs.get(rowYs.size() - 1)), config);
                drawVerticalLine(PointSnapper.snapPoint(start, config), end, canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void renderRow(XWPFTableRow row) {
        renderRow(row, null);
    }

    /**
     * Draws each cell from its start index and leaves the cursor below the tallest cell. If a cell
     * reaches the page bottom, the row is closed off, a new page is started, and the method
     * recurses with the index where each cell stopped.
     */
    private void renderRow(XWPFTableRow row, ArrayList<Integer> startIndices) {
        // First, check if there's enough space left to put everything down

        List<XWPFTableCell> cells = row.getTableCells();

        ArrayList<Integer> indexToStart = new ArrayList<>();

        float lowestPoint = cursor.y;
        float originalPos = cursor.y;
        // True when less than one ascent (which is negative) remains above the bottom padding; no
        // cell is then drawn on this page.
        boolean splitPage = cursor.y >= config.getPageHeight() - config.getBottomMargin() + paint.getFontMetrics().ascent;

        Canvas canvas = page.getCanvas();

        if (!splitPage) {
            // For each column
            for (int i = 0; i < cells.size(); i++) {
                XWPFTableCell cell = cells.get(i);

                // Get the cell text
                String text = cellText(cell);

                // The cell's length marks it finished; it is set to the stopping index if the cell
                // reaches the page bottom below.
                indexToStart.add(i, text.length());

                // Calculate the maximum height of any cell in this row
                float rowHeight = rowTextHeight(row);
                int maxChars = maxCharsInRow(row);

                float columnWidth = columnWidth(i);

                cursor.x = columnEdges.get(i) + config.getLeftMarginFor(pageNumber);
                cursor.y = originalPos;

                // Snap the cursor position
                cursor = PointSnapper.snapPoint(cursor, config);

                cursor.x += charWidth;


                // If this cell is much shorter than the longest one in the row, move it down
                if (maxChars / (text.length() + 1) > 6) {
                    // Integer division: if the row's longest cell has 70 chars and this cell has
                    // 9, 70/10 = 7, so the short cell moves down a quarter of the row height.
                    cursor.y = originalPos + rowHeight / 4;
                }

                cursor.x += RandomStyles.randomFloat(charWidth / 2f, charWidth * 2f);

                // The text is indented by a fifth of the slack when the column is over twice the
                // text width; 100 px of text in a 300 px column adds 40. Empty text measures 0, so
                // the ratio is infinite and the shift is a fifth of the column.
                if (columnWidth / paint.measureText(text) > 2) {
                    cursor.x += (columnWidth - paint.measureText(text)) / 5;
                }

                // For each character in the cell

                boolean firstWord = true;

                // A resume index is used only when one is supplied for every cell. An empty list,
                // from a split before any cell was drawn, restarts all cells at 0.
                for (int j = startIndices != null && startIndices.size() == cells.size() ? startIndices.get(i) : 0; j < text.length(); j++) {
                    char c = text.charAt(j);

                    if (c == '\n') {
                        // Newline, so go down in the table
                        cursor.x = columnEdges.get(i) + config.getLeftMarginFor(pageNumber) + RandomStyles.randomFloat(charWidth * 2, charWidth * 4);
                        if (config.usesGridLayout()) {
                            cursor.y += rowSpacing;
                        } else {
                            cursor.y -= paint.getFontMetrics().ascent * RandomStyles.randomInt(80, 120) / 100;
                        }
                    } else {
                        // If there's no more space on this page, split the row; a later cell that
                        // fits does not undo this
                        if (cursor.y >= config.getPageHeight() - config.getBottomMargin() + paint.getFontMetrics().ascent) {
                            splitPage = true;
                            indexToStart.set(i, j);
                            break;
                        }

                        // cellText trims the text, so a space or newline is never the last
                        // character here and j + 1 stays in range. A run of whitespace becomes one
                        // random word gap.
                        if (Character.isWhitespace(c) && Character.isWhitespace(text.charAt(j + 1))) {
                            cursor.x += RandomStyles.randomWordWidth(config);
                            continue;
                        }

                        // Together with the loop's j++, this also skips the character right after
                        // the word, unless it is a newline between the cell's paragraphs.
                        String nextWord = PdfConverter.readWord(text, j);

                        // Shift j to account for the number of chars we are printing
                        int next = j + nextWord.length();
                        j = next < text.length() && text.charAt(next) == '\n' ? next - 1 : next;

                        // The word fits if it ends at least one charWidth before the next column
                        // edge, which is placed after the page's left offset. i + 1 is always a
                        // valid edge, since no row has more than columnCount cells.
                        float offsetWidth = paint.measureText(nextWord) * config.getStrokeScale();
                        float nextEdge = columnEdges.get(i + 1) + config.getLeftMarginFor(pageNumber);

                        // So, if this text will fit on this line
                        if (cursor.x + offsetWidth + charWidth < nextEdge) {
                            // Just add the text
                            PdfConverter.drawStyled(nextWord, canvas, cursor, config);
                        } else {
                            // Text needs to be hyphenated
                            androidx.core.util.Pair<Boolean, Vector<String>> splitPair = splitToFit(nextWord, cursor, nextEdge);
                            // On a successful split, the first part plus a hyphen goes on this
                            // line and the rest at the start of the next.
                            if (splitPair.first) {
                                // Draw the first part with a hyphen
                                PdfConverter.drawStyled(splitPair.second.get(0) + "-", canvas, cursor, config);

                                // Update cursor to the next line
                                cursor.x = columnEdges.get(i) + config.getLeftMarginFor(pageNumber) + RandomStyles.randomFloat(charWidth * 2, charWidth * 4);
                                if (config.usesGridLayout()) {
                                    cursor.y += rowSpacing;
                                } else {
                                    cursor.y -= paint.getFontMetrics().ascent * RandomStyles.randomInt(80, 120) / 100;
                                }

                                // Draw the second part
                                PdfConverter.drawStyled(splitPair.second.get(1), canvas, cursor, config);
                            } else {
                                // A word that cannot be split goes to a new line, unless it is the
                                // cell's first word; then it is drawn in place even if it
                                // overflows.
                                if (!firstWord) {
                                    // Update cursor to the next line
                                    cursor.x = columnEdges.get(i) + config.getLeftMarginFor(pageNumber) + RandomStyles.randomFloat(charWidth * 2, charWidth * 4);

                                    if (config.usesGridLayout()) {
                                        cursor.y += rowSpacing;
                                    } else {
                                        cursor.y -= paint.getFontMetrics().ascent * RandomStyles.randomInt(80, 120) / 100;
                                    }
                                }

                                // The word can't be split, so draw it whole
                                PdfConverter.drawStyled(nextWord, canvas, cursor, config);
                            }
                        }

                        firstWord = false;

                    }
                }

                // Update lowest point
                if (cursor.y > lowestPoint) {
                    lowestPoint = cursor.y;
                }
            }
        }

        // Go to the lowest point of the column and copy the y-position
        cursor.y = lowestPoint - paint.getFontMetrics().ascent / 8;

        if (splitPage) {
            // Draw all lines as far as we've currently written
            boolean zeroChars = allZero(indexToStart);
            drawRowLines(canvas, false);
            if (!zeroChars) {
                // Only append a marker row if we actually started rendering on this page.
                rowYs.add((float) (config.getPageHeight() - config.getBottomMargin()));
            }
            drawColumnLines(canvas);
            // Lines on the finished page are complete; from here rowYs tracks the new page only.
            rowYs.clear();

            page = startNewPage(document, page);

            cursor.y += paint.getFontMetrics().ascent * config.getFixedScale();

            if (zeroChars) {
                // A top line is drawn only when the row starts afresh; a continued row stays open
                // at the top.
                drawHorizontalLine(PointSnapper.snapPoint(new PointF(columnEdges.get(0) + config.getLeftMarginFor(pageNumber), cursor.y), config),
                        PointSnapper.snapPoint(new PointF(columnEdges.get(columnEdges.size() - 1) + config.getLeftMarginFor(pageNumber), cursor.y), config),
                        page.getCanvas());
            }

            rowYs.add(PointSnapper.snapValue(cursor.y, config));

            cursor.y -= paint.getFontMetrics().ascent * config.getFixedScale(); // Space out the top row a little
            cursor.y = PointSnapper.snapValue(cursor.y, config);

            // And recursively call the renderer so that it redoes the row
            renderRow(row, indexToStart);
        }
    }

    private float sumColumnWidths() {
        float total = 0;
        for (Float f : columnWidthsPx) {
            total += f;
        }
        return total;
    }

    /**
     * Joins the cell's paragraphs with newlines so renderRow breaks lines between them; other body
     * elements are skipped.
     */
    private String cellText(XWPFTableCell cell) {
        StringBuilder text = new StringBuilder();

        for (IBodyElement e : cell.getBodyElements()) {
            if (e instanceof XWPFParagraph) {
                XWPFParagraph p = (XWPFParagraph) e;
                text.append(p.getText() + "\n");
            }
        }

        return text.toString().trim();
    }

    private float rowTextHeight(XWPFTableRow row) {
        float maxLength = 0;

        try {
            // Calculate the maximum height of any cell in this row
            for (int i = 0; i < row.getTableCells().size(); i++) {
                // Estimates lines times one ascent: 60 chars at charWidth 10 in a 300 px column is
                // 2 lines, or 40 px at ascent -20. Exceptions return the largest height found so
                // far.
                float cellHeight = row.getTableCells().get(i).getText().trim().length() * charWidth / columnWidthsPx.get(i) * -paint.getFontMetrics().ascent;

                if (maxLength < cellHeight) {
                    maxLength = cellHeight;
                }
            }
        } catch (Exception e) {

        }

        return maxLength;
    }

    private int maxCharsInRow(XWPFTableRow row) {
        int maxChars = 0;

        for (int j = 0; j < row.getTableCells().size(); j++) {
            XWPFTableCell cell = row.getTableCells().get(j);

            String text = cell.getText().trim();
            maxChars = Math.max(maxChars, text.length());
        }

        return maxChars;
    }

    /**
     * Falls back to the first edge position, half a charWidth, when c + 1 has no edge.
     */
    private float columnWidth(int c) {
        try {
            return columnEdges.get(c + 1) - columnEdges.get(c);
        } catch (Exception e) {
            return columnEdges.get(0);
        }
    }

    private int sumCellLengths(int columnIndex) {
        int sum = 0;

        try {
            for (ArrayList<Integer> cells : cellLengths) {
                if (cells.size() - 1 < columnIndex) continue;

                sum += cells.get(columnIndex);
            }
        } catch (Exception e) {

        }

        return sum;
    }

    /**
     * Draws from start to end as a chain of quadratic curves, each 1/25 to 1/5 of the length, with
     * sideways wobble scaled by getSpacingPercent(). Occasionally the pen jumps slightly, leaving
     * a gap. This advances start.y, changing the caller's point, and draws nothing when end is not
     * below start.
     */
    private void drawVerticalLine(PointF start, PointF end, Canvas canvas) {
        Paint p = new Paint();
        Path path = new Path();
        p.setColor(config.getTextColor());
        p.setStrokeWidth(config.getTextSize() / 10);
        path.moveTo(start.x, start.y);

        // Stroke but no fill (stroked lines)
        p.setStyle(Paint.Style.STROKE);
        float minusSize = (end.y - start.y) / 25;
        float plusSize = (end.y - start.y) / 5;

        while (start.y < end.y) {
            float chunkLength = Math.min(end.y - start.y, RandomStyles.randomFloat(minusSize, plusSize));
            float rndY = (chunkLength / 25) * RandomStyles.randomInt(10, 15);
            float rndX = (chunkLength / 50) * config.getSpacingPercent();
            path.quadTo(start.x + RandomStyles.randomFloat(-rndX, rndX), start.y + rndY, start.x, start.y + chunkLength);
            start.y += chunkLength;

            float moveXBy = 0f;
            float moveYBy = 0f;

            boolean randomMove = RandomStyles.randomInt(0, 25) == 0;
            moveXBy = randomMove && config.getSpacingPercent() != 0 ? RandomStyles.randomFloat(-0.2f, 0.2f) : 0f;
            moveYBy = randomMove && config.getSpacingPercent() != 0 ? RandomStyles.randomFloat(-5f, -1f) : 0f;
            path.moveTo(start.x + moveXBy, start.y + moveYBy);
        }
        double tangent = config.getSlantTangent();

        // Skewing by tangent and then by -tangent cancels exactly, leaving the canvas transform
        // unchanged afterwards.
        canvas.skew((float) tangent, 0f);
        canvas.drawPath(path, p);
        canvas.skew((float) -tangent, 0f);
    }

    /**
     * This is the horizontal counterpart and advances only start.x.
     */
    private void drawHorizontalLine(PointF start, PointF end, Canvas canvas) {


        Paint p = new Paint();
        Path path = new Path();
        p.setColor(config.getTextColor());
        p.setStrokeWidth(config.getTextSize() / 15);
        path.moveTo(start.x, start.y);

        // Stroke but no fill (stroked lines)
        p.setStyle(Paint.Style.STROKE);
        float minusSize = (end.x - start.x) / 25;
        float plusSize = (end.x - start.x) / 5;

        while (start.x < end.x) {
            float chunkLength = Math.min(end.x - start.x, RandomStyles.randomFloat(minusSize, plusSize));
            float rndX = (chunkLength / 25) * RandomStyles.randomInt(10, 15);
            float rndY = (chunkLength / 50) * config.getSpacingPercent();
            path.quadTo(start.x + rndX, start.y + RandomStyles.randomFloat(-rndY, rndY), start.x + chunkLength, start.y);
            start.x += chunkLength;

            float moveXBy = 0f;
            float moveYBy = 0f;

            // Integer division makes jumps more frequent as getSpacingPercent() grows: 25/(4+1) =
            // 5. With 0, the offsets below are always 0.
            boolean randomMove = RandomStyles.randomInt(0, 25 / (config.getSpacingPercent() + 1)) == 0;
            moveYBy = randomMove && config.getSpacingPercent() != 0 ? RandomStyles.randomFloat(-0.2f, 0.2f) : 0f;
            moveXBy = randomMove && config.getSpacingPercent() != 0 ? RandomStyles.randomFloat(-5f, -1f) : 0f;
            path.moveTo(start.x + moveXBy, start.y + moveYBy);
        }
        double tangent = config.getSlantTangent();

        canvas.skew((float) tangent, 0f);
        canvas.drawPath(path, p);
        canvas.skew((float) -tangent, 0f);
    }

    /**
     * Finishes the given page and starts the next with the page width and height. Draws the
     * background and page number, then resets paint and cursor to the top of the first column.
     */
    private PdfDocument.Page startNewPage(PdfDocument document, PdfDocument.Page page) {
        if(config.isSecondMarginsEnabled()) {
            // With second-page margins on, the new page gets either the main or the second
            // margins, depending on its parity.
            boolean isEven = (pageNumber + 1) % 2 == config.getParity();
            config.setLeftMargin(isEven ? config.getMainLeftMargin() : config.getSecondLeftMargin());
            config.setTopMargin(isEven ? config.getMainTopMargin() : config.getSecondTopMargin());
            config.setRightMargin(isEven ? config.getMainRightMargin() : config.getSecondRightMargin());
            config.setBottomMargin(isEven ? config.getMainBottomMargin() : config.getSecondBottomMargin());
        }

        // Finish the existing page
        document.finishPage(page);

        // pageNumber is incremented here, so later margin lookups use the new page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(config.getPageWidth(), config.getPageHeight(), ++pageNumber).create();
        page = document.startPage(pageInfo);

        PdfConverter.drawBackground(page, config);

        if (config.getSlantDegrees() != 0) {
            // Converts degrees to a tangent: 45 gives tan(π/4) = 1. The negative skew stays on
            // this page's canvas for everything drawn later.
            double tangent = config.getSlantDegrees();
            tangent *= Math.PI;
            tangent = Math.tan(tangent / 180);
            if (null != page) {
                Canvas canvas = page.getCanvas();
                canvas.skew((float) tangent * -1, 0f);
            }
        }

        PdfConverter.drawPageNumber(config, page);

        // The paint is recreated because the text size may have changed.
        paint = RandomStyles.createPaint(config);
        // Places the cursor two ascents down from the top (one scaled by getFixedScale()), plus
        // getTopMargin().
        cursor = new PointF(columnEdges.get(0), -(paint.getFontMetrics().ascent * config.getFixedScale()) - paint.getFontMetrics().ascent);
        cursor.y += config.getTopMargin();


        return page;
    }

    /**
     * Splits the word into parts and puts as many into the first half as fit before tableEdge. The
     * first part is always taken, so a part too wide on its own ends up with everything in first
     * and no split. No split is reported at the page bottom either.
     */
    private androidx.core.util.Pair<Boolean, Vector<String>> splitToFit(String nextWord, PointF cursor, float tableEdge) {
        // Split the word into its parts
        Vector<String> all = wordSplitter.split(nextWord);

        StringBuilder first = new StringBuilder();
        StringBuilder second = new StringBuilder();

        int i = 0;
        for(i = 0; i < all.size(); i++) {
            // Stop once the current part fits but adding the next one and the hyphen would not
            if (first.length() != 0 && fitsOnLine(first.toString(), cursor, tableEdge)
                    && !fitsOnLine(first.toString() + all.get(i) + "-", cursor, tableEdge)) break;

            first.append(all.get(i));
        }

        for(; i < all.size(); i++) {
            // Add whatever remains
            second.append(all.get(i));
        }

        Vector<String> results = new Vector<String>() { };
        results.add(first.toString());
        results.add(second.toString());

        boolean splitPage = cursor.y >= config.getPageHeight() - config.getBottomMargin() + RandomStyles.createPaint(config).ascent();

        boolean didSplit = first.length() != nextWord.length()
                && second.length() != 0
                && !splitPage;

        // The pair contains results, didSplit states whether they should be used.
        androidx.core.util.Pair<Boolean, Vector<String>> ret = new androidx.core.util.Pair<>(didSplit, results);

        return ret;
    }

    private boolean fitsOnLine(String w, PointF cursor, float tableEdge) {
        Paint p = RandomStyles.createPaint(config);
        // This is the same test as the fit check in renderRow: the text must end one charWidth
        // before the edge.
        return cursor.x + charWidth + p.measureText(w) * config.getStrokeScale() < tableEdge;
    }

    /**
     * Returns true for an empty list.
     */
    private boolean allZero(ArrayList<Integer> startIndices) {
        // Determine if all the supplied start indices are zero
        boolean allZero = true;

        for(int check : startIndices) {
            if(check != 0) {
                allZero = false;
                break;
            }
        }

        return allZero;
    }
}
