/*
 * Lays out a Word table read through Apache POI and draws it onto PdfDocument pages as a
 * hand-drawn grid with handwritten cell text. The constructor measures each cell's trimmed text
 * length (calculateSize), then fits column widths to the page (analyze). If the widths do not fit,
 * analyze shrinks the font and the largest column weight a little and starts again. print() then
 * draws the top border and each row through printRow, which continues a row onto new pages by
 * calling itself. After the rows, print draws the vertical and horizontal lines from the
 * coordinates it gathered and returns the current page and pen position. The methods share mutable
 * state: location, currentPage, pageNum, paint, charWidth and the line coordinate lists. analyze
 * must finish before print, because print and printRow read columnLinesCoords.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.util.Pair;

import com.dalvatia.handwriter.util.WordSplitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

/**
 * This Generator gets table represented in docx format and returns random handwritted one
 */
class TableGenerator {
    /**
     * Shared with the caller: analyze lowers its font size while fitting the table, and print
     * restores startFontSize at the end.
     */
    private GeneratorSettings settings;
    private XWPFTable xwpfTable;
    /**
     * Mutated by nearly every drawing step, and handed back by print as the position after the
     * table.
     */
    private PointF location; // current drawing position
    private final PdfDocument pdfDocument;
    private PdfDocument.Page currentPage;
    private Paint paint;
    private float charWidth;
    private List<XWPFTableRow> rows;
    /**
     * One list per row, holding the trimmed text length of each of its cells; rows may have
     * different cell counts.
     */
    private ArrayList<ArrayList<Integer>> tableSize;
    /**
     * X of each vertical grid line, relative to the left margin: columnsCount + 1 values starting
     * at charWidth / 2.
     */
    private ArrayList<Float> columnLinesCoords; // column coords
    /**
     * Sum of the trimmed cell lengths in each column; analyze uses it to share out the page width.
     */
    private ArrayList<Integer> columnsWeight; // column weight
    private ArrayList<Float> columnSizes; // column width
    /**
     * Y of each horizontal line on the current page only; printRow draws these and clears the list
     * at a page break.
     */
    private ArrayList<Float> rowsLinesCoords; // rows coords
    private int columnsCount = 0;
    private int symbolsCount; // total number of symbols in the table
    /**
     * Estimated height of the tallest row, used only by print to decide whether to start a new
     * page first.
     */
    private float tableHeight; // table height
    private int pageNum; // current page number
    private float startFontSize; // initial font size
    private WordSplitter wordHyphenator;
    /**
     * Halved for squared layouts; analyze doubles it back if the font's ascent is taller than the
     * halved value.
     */
    private float lineHeight;
    /**
     * Order matters here: paint and charWidth must exist before analyze measures text, and
     * calculateSize must fill columnsWeight and symbolsCount before analyze reads them.
     */
    TableGenerator(GeneratorSettings generatorSettings, XWPFTable table, PointF location, PdfDocument pdfDocument, PdfDocument.Page currentPage){
        this.settings = generatorSettings;
        this.xwpfTable = table;
        this.location = Util.getCorrectedPosition(location, settings);
        this.pdfDocument = pdfDocument;
        this.currentPage = currentPage;
        rows = table.getRows();
        tableSize = new ArrayList<>();
        wordHyphenator = new WordSplitter();
        columnLinesCoords = new ArrayList<>();
        columnsWeight = new ArrayList<>();
        rowsLinesCoords = new ArrayList<>();
        columnSizes = new ArrayList<>();
        paint = CoreRandomizer.getRandomFont(generatorSettings);
        charWidth = paint.measureText("a");
        // Margins are asked for per page number, so pageNum is kept in step with each new page
        // that setupNewPage opens.
        pageNum = currentPage.getInfo().getPageNumber();
        startFontSize = generatorSettings.getFontSize();
        lineHeight = generatorSettings.getLineHeight();
        if(generatorSettings.getPageLayout() == PageLayoutEnum.ADAPTIVE_SQUARED || generatorSettings.getPageLayout() == PageLayoutEnum.SQUARED)
            lineHeight/=2;
        calculateSize();
        analyze();
    }

    /**
     * Example: rows ["ab", "cde"] and ["f"] give tableSize [[2,3],[1]], columnsCount 2,
     * columnsWeight [3,3] and symbolsCount 6; a short row adds nothing to the columns it lacks.
     */
    private void calculateSize() {
        for(XWPFTableRow row : rows){
            ArrayList<Integer> cols = new ArrayList<>();
            for (XWPFTableCell cell : row.getTableCells()) {
                cols.add(cell.getText().trim().length());
            }
            if(cols.size() > columnsCount)
                columnsCount = cols.size();
            tableSize.add(cols);
        }
        symbolsCount = 0;
        for(int i = 0; i< columnsCount; i++) {
            int colWeight = getColumnWeight(i);
            symbolsCount += colWeight;
            columnsWeight.add(colWeight);
        }
    }
    /**
     * Only counts passes for the debug log; nothing else reads it.
     */
    private int sizeCorrectionCount = 1;
    /**
     * Gives each column a width and stores it in columnSizes. A pass that ends in a retry returns
     * right after the nested call, so columnLinesCoords, tableHeight and lineHeight are set only
     * by the pass that fits.
     */
    private void analyze(){
        // Usable width is the page width minus both margins for this page and one extra char
        // width.
        int freeWidth = settings.getWidth()
                - settings.getLeftOffset(pageNum)
                - settings.getRightOffset(pageNum) - (int)charWidth;
        int remainingWeight = symbolsCount; //for check column percent occupation
        Log.d("TABLE ANALIZ COUNT", String.valueOf(sizeCorrectionCount++));
        for(int i = 0;i < columnsCount;i++){
            String longestWord = getLongestWordInColumn(i);
            int maxColumnSize = getMaxColumnSize(i);
            // Integer arithmetic before the float assignment: weight 30, freeWidth 500 and
            // remainingWeight 99 give 30*500/100 = 150. freeWidth and remainingWeight both shrink after every
            // column, so each column gets its share of what is still free.
            float averageColSize = columnsWeight.get(i) * freeWidth / (remainingWeight+1);  //+1 avoids division by zero
            // Pixel width of the column's longest single word, scaled by the letter spacing
            // factor; each column must be at least this wide.
            float longestWordLength = (paint.measureText(longestWord) * settings.getSpaceBetweenSymbolsCoef());
            // Pixel width of the column's longest cell written on one line. The font size ratio is
            // 1 until a retry has shrunk the font.
            float maxWordSizePxl = (maxColumnSize * charWidth * settings.getSpaceBetweenSymbolsCoef() * settings.getFontSize())/startFontSize;
            // When the last column's longest word is wider than the width still free, the largest
            // weight drops by 1% (200 becomes 198) and the font by 0.1%. Paint and charWidth are
            // remeasured and the whole pass reruns.
            if(i == columnsCount -1 && longestWordLength > freeWidth){
                int maxValueIndex = getMaxValueIndex(columnsWeight);
                float newValue = columnsWeight.get(maxValueIndex)*.99f;
                columnsWeight.set(maxValueIndex, (int)newValue);
                settings.setFontSize(settings.getFontSize() * .999f);
                paint = CoreRandomizer.getRandomFont(settings);
                charWidth = paint.measureText("a");
                columnSizes.clear();
                sizeCorrectionCount++;
                analyze();
                return;
            } else if(averageColSize < longestWordLength){
                averageColSize = longestWordLength + charWidth *2;
            }else if(longestWord.length() == maxColumnSize) {
                averageColSize = maxWordSizePxl + charWidth * 2;
            }else if(maxWordSizePxl < averageColSize){
                averageColSize = maxWordSizePxl;
            }
            // Every column gets 2.5 char widths of padding on top of the chosen width.
            averageColSize += (charWidth * 2.5f);
            if(settings.isSquaredLayout())
                averageColSize = Util.getCorrectedPosition(averageColSize, settings);
            columnSizes.add(averageColSize);
            // What this column took is removed from freeWidth, and its weight from
            // remainingWeight, before the next column's share is worked out.
            freeWidth = (int) (freeWidth - averageColSize);
            remainingWeight -= columnsWeight.get(i);
        }

        // Even if every word fits, a total wider than the page between its margins starts the same
        // shrink-and-retry as above.
        if(getTableWidth() > settings.getWidth() - settings.getLeftOffset(pageNum) - settings.getRightOffset(pageNum)){
            int maxValueIndex = getMaxValueIndex(columnsWeight);
            float newValue = columnsWeight.get(maxValueIndex)*.99f;
            columnsWeight.set(maxValueIndex, (int)newValue);
            settings.setFontSize(settings.getFontSize() * .999f);
            paint = CoreRandomizer.getRandomFont(settings);
            charWidth = paint.measureText("a");
            columnSizes.clear();
            sizeCorrectionCount++;
            analyze();
            return;
        }

        // Estimates the tallest row. Column text length × 1.2 char widths, divided by the column
        // width, gives wrapped lines; one more is added, then multiplied by the line height.
        // Example: weight 100, charWidth 10 and coefficients 1 give 1200 px; a 300 px column gives
        // 5 lines, and with ascent 20 that is 100 px.
        float maxRowHeight = 0;
        for (int i = 0; i < columnsWeight.size(); i++){
            float spaceSumm = columnsWeight.get(i) * charWidth * 1.2f * settings.getSpaceBetweenSymbolsCoef();
            float rowHeight = (spaceSumm / columnSizes.get(i) + 1) * -(paint.getFontMetrics().ascent * settings.getSpaceBetweenLinesCoef());
            if(maxRowHeight < rowHeight)
                maxRowHeight = rowHeight;
        }
        // The first vertical line is half a char width inside the left margin, and each later line
        // adds one column width.
        float currentX = charWidth/2;
        columnLinesCoords.add(currentX);
        for (Float size : columnSizes) {
            currentX += size;
            columnLinesCoords.add(currentX);
        }
        this.tableHeight = maxRowHeight;

        // On squared paper, a font taller than half a square gets a full square for each line.
        if(settings.isSquaredLayout()){
            float fontHeight = -paint.getFontMetrics().ascent;
            if(fontHeight > lineHeight){
                lineHeight = lineHeight*2;
            }
        }
    }
    /**
     * Index of the first largest value; because the compare is strict, ties keep the earlier
     * index, and an empty or all-zero list gives 0.
     */
    private int getMaxValueIndex(ArrayList<Integer> arr){
        int index = 0;
        float maxValue = 0;
        for(int i = 0; i< arr.size(); i++){
            float currentVal = arr.get(i);
            if(maxValue < currentVal){
                maxValue = currentVal;
                index = i;
            }
        }
        return index;
    }
    /**
     * Longest trimmed cell text in the column, counted in characters; rows with too few cells are
     * skipped, and any exception returns the maximum found so far.
     */
    private int getMaxColumnSize(int index){
        int max = 0;
        try {
            for (ArrayList<Integer> cols : tableSize) {
                if(cols.size()-1 < index) // if cell emptied
                    continue;
                int currentCol = cols.get(index);
                if (max < currentCol)
                    max = currentCol;
            }
        }catch (Exception ignored){}
        return max;
    }
    /**
     * Length of the longest word in the column across all rows.
     */
    private int getMinColumnWidth(int index){
        int maxLine = 0;
        for(XWPFTableRow row : xwpfTable.getRows()){
            int curLength = getLongestWord(row.getCell(index).getText().trim()).length();
            if(maxLine < curLength)
                maxLine = curLength;
        }
        return maxLine;
    }

    /**
     * Returns the longest word itself, not its length. Ties keep the word from the earlier row,
     * and rows without this column are skipped.
     */
    private String getLongestWordInColumn(int index){
        String maxLine = "";
        int maxLineLength = 0;
        try {
            for (XWPFTableRow row : xwpfTable.getRows()) {
                if (row.getTableCells().size()-1 < index) // if cell emptied
                    continue;
                String longestWord = getLongestWord(row.getCell(index).getText().trim());
                if (maxLineLength < longestWord.length()) {
                    maxLineLength = longestWord.length();
                    maxLine = longestWord;
                }
            }
        } catch (Exception e) {
        }
        return maxLine;
    }

    /**
     * Splits on runs of whitespace. Because of >=, ties go to the later word: "ab cd e" gives
     * "cd". An empty line gives "".
     */
    private String getLongestWord(String line){
        String [] split = line.split("\\s+");
        String currentMax = "";
        for(String word : split){
            if(word.length() >= currentMax.length())
                currentMax = word;
        }
        return currentMax;
    }
    public Pair<PdfDocument.Page, PointF> print(){
        // A new page is opened first only if less than a tenth of the page height remains above
        // the bottom margin and the estimated table would cross it. Example: height 1000, bottom
        // offset 50 and y 880 leave 70 < 100.
        float offsetBetweenLines = (settings.getHeight() - settings.getBottomOffset()) - location.y;
        float minOffset = settings.getHeight()/10f;
        if(offsetBetweenLines < minOffset && location.y + tableHeight > settings.getHeight() - settings.getBottomOffset())
            currentPage = setupNewPage(pdfDocument, currentPage);
        // The top border spans from the first to the last column line, shifted by this page's left
        // margin.
        PointF leftStart = new PointF(columnLinesCoords.get(0) + settings.getLeftOffset(pageNum), location.y);
        PointF rightStart = new PointF(columnLinesCoords.get(columnLinesCoords.size()-1) + settings.getLeftOffset(pageNum), location.y);
        if(settings.isPageLayoutOn()) {
            leftStart = Util.getCorrectedPosition(leftStart, settings);
            rightStart = Util.getCorrectedPosition(rightStart, settings);
        }
        printHandwrittenHorizontalLine(leftStart, rightStart, currentPage.getCanvas());
        // Horizontal line drawing moves only the start point's x, so leftStart.y is still the
        // border's y here. The first row's text starts one lineHeight below it.
        location.y = leftStart.y + lineHeight;
        // The first entry is the top border, which vertical lines start from and
        // printHorizontalLines skips.
        rowsLinesCoords.add(leftStart.y);
        // printRow leaves location.y at the row's bottom line, which becomes the next entry in
        // rowsLinesCoords. A row that throws is logged and the loop moves on to the next row.
        for(XWPFTableRow row : rows){
            location.x = settings.getLeftOffset(pageNum);
            try {
                printRow(row);
                if(settings.getPageLayout() == PageLayoutEnum.LINE)
                    location.y -= lineHeight;
                rowsLinesCoords.add(location.y);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Moves down to the next row's text line: one ruled line on lined paper, otherwise the
            // font ascent times the table line spacing.
            if(settings.isPageLayoutOn())
                location.y += lineHeight;
            else
                location.y -= paint.getFontMetrics().ascent * settings.getSpaceBetweenTableLinesCoef();
        }
        if(settings.getPageLayout() == PageLayoutEnum.LINE)
            location.y -= lineHeight;
        // Lines are drawn after all rows, from the coordinates gathered on the last page; earlier
        // pages got theirs inside printRow at the break.
        printVerticalLines(currentPage.getCanvas());
        printHorizontalLines(currentPage.getCanvas(), false);
        // Undoes any font shrinking done by analyze, so text after the table uses the caller's
        // size.
        settings.setFontSize(startFontSize);
        return new Pair<>(currentPage, location);
    }
    /**
     * With printFirst false, index 0 is skipped: on the first page print already drew it, and
     * after a break it is either drawn by printRow or is the top of a continued row, which has no
     * line.
     */
    private void printHorizontalLines(Canvas canvas, boolean printFirst){
        for(int i = printFirst ? 0 : 1; i< rowsLinesCoords.size(); i++){
            try {
                PointF leftStart = new PointF(columnLinesCoords.get(0) + settings.getLeftOffset(pageNum), rowsLinesCoords.get(i));
                PointF rightStart = Util.getCorrectedPosition(new PointF(columnLinesCoords.get(columnLinesCoords.size() - 1) + settings.getLeftOffset(pageNum), rowsLinesCoords.get(i)), settings);
                printHandwrittenHorizontalLine(Util.getCorrectedPosition(leftStart, settings), rightStart, canvas);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Each column line runs from the first to the last recorded row y; with an empty list the get
     * throws and that line is only logged.
     */
    private void printVerticalLines(Canvas canvas){
        for(int i = 0;i<columnLinesCoords.size();i++){
            try {
                PointF start = new PointF(columnLinesCoords.get(i) + settings.getLeftOffset(pageNum), rowsLinesCoords.get(0));
                PointF end = Util.getCorrectedPosition(new PointF(columnLinesCoords.get(i) + settings.getLeftOffset(pageNum), rowsLinesCoords.get(rowsLinesCoords.size()-1)), settings);
                printHandwrittenVerticalLine(Util.getCorrectedPosition(start, settings), end, canvas);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void printRow(XWPFTableRow row){
        printRow(row, null);
    }
    /**
     * lastIndex holds, per cell, the text index to resume from after a page break; it is used only
     * when its size matches the row's cell count.
     */
    private void printRow(XWPFTableRow row, ArrayList<Integer> lastIndex){
        List<XWPFTableCell> cells = row.getTableCells();
        ArrayList<Integer> currentIndex = new ArrayList<>();
        float yMax = location.y;
        float initialYPosition = location.y;
        // The font ascent is negative, so the limit is one font height above the bottom margin. A
        // row that starts past it draws nothing and moves whole to a new page.
        boolean newPageRequired = location.y >= (settings.getHeight() - settings.getBottomOffset()) + paint.getFontMetrics().ascent;
        Canvas canvas = currentPage.getCanvas();
        if(!newPageRequired)
            for(int i = 0; i< cells.size(); i++){
                XWPFTableCell cell = cells.get(i);
                String line = GetFormattedTextFromCell(cell);
                // A cell that finishes on this page resumes past its end, so it is not printed
                // again on the next one.
                currentIndex.add(i, line.length());
                // rowHeight and maxWeightCellInRow depend only on the row, and feed the vertical
                // offset of short cells below.
                float rowHeight = getRowHeight(row);
                int maxWeightCellInRow = getMaxWeightCellInRow(row);
                float colSize = getCellWidth(i);

                location.x = columnLinesCoords.get(i) + settings.getLeftOffset(pageNum);
                location.y = initialYPosition;
                location = Util.getCorrectedPosition(location, settings);
                location.x += charWidth;
                // Integer division: a row whose longest cell has 70 chars and this cell 9 gives
                // 70/10 = 7 > 6, so the text moves down a quarter of the estimated row height; an
                // empty cell gives 70/1.
                if(maxWeightCellInRow/(line.length()+1) > 6){
                    float step = rowHeight/4;
                    location.y = initialYPosition + step;
                }
                location.x += CoreRandomizer.getRandomNum(charWidth/2, charWidth * 2);
                // Text narrower than half its column is shifted right by a fifth of the slack: a
                // 300 px column with 100 px text moves 40 px.
                if(colSize/paint.measureText(line) > 2){
                    location.x += (colSize - paint.measureText(line)) /5;
                }
                boolean firstWord = true;
                int startIndex = 0;
                if(lastIndex != null && lastIndex.size() == cells.size())
                    startIndex = lastIndex.get(i);
                for(int j = startIndex; j<line.length(); j++){
                    char currentSymbol = line.charAt(j);
                    // A paragraph break in the cell returns to the column's left line plus a 2 to
                    // 4 char indent and moves down one line.
                    if(currentSymbol == '\n') {
                        location.x = columnLinesCoords.get(i) + settings.getLeftOffset(pageNum);
                        location.x += CoreRandomizer.getRandomNum(charWidth * 2, charWidth * 4);
                        if(settings.isPageLayoutOn())
                            location.y += lineHeight;
                        else
                            location.y -= paint.getFontMetrics().ascent * CoreRandomizer.getRandomNum(80, 120)/100;
                    }
                    else {
                        // Checked before each character: past the bottom limit, the resume index
                        // is stored and this cell stops, but later cells in the row still run and
                        // stop the same way.
                        if (location.y >= (settings.getHeight() - settings.getBottomOffset()) + paint.getFontMetrics().ascent){
                            currentIndex.set(i,j);
                            newPageRequired = true;
                            break;
                        }
                        // Two whitespace characters in a row only widen the gap; otherwise a whole
                        // word is taken from j.
                        if(Character.isWhitespace(currentSymbol) && Character.isWhitespace(line.charAt(j+1))){
                            location.x += CoreRandomizer.getSpaceBetweenWords(settings);
                        }else {
                            String nextWord = GeneratorCore.getNextWord(line, j);
                            // j now points past the word; the loop's j++ then steps over one more
                            // character, unless it is a newline between the cell's paragraphs.
                            int next = j + nextWord.length();
                            j = next < line.length() && line.charAt(next) == '\n' ? next - 1 : next;
                            // A word fits if it ends at least one char width before the next
                            // column's line, counting the page margin.
                            boolean canFitWord = location.x + (paint.measureText(nextWord) * settings.getSpaceBetweenSymbolsCoef()) + charWidth < columnLinesCoords.get(i + 1) + settings.getLeftOffset(pageNum);
                            if (canFitWord)
                                GeneratorCore.printWord(nextWord, canvas, location, settings);
                            else {
                                // A word that does not fit is first tried split at a syllable: the
                                // first part gets a hyphen, and the rest starts a new line in the
                                // same column.
                                androidx.core.util.Pair<Boolean, Vector<String>> hyphenation = canFitHyphernatedWord(nextWord, location, columnLinesCoords.get(i + 1) + settings.getLeftOffset(pageNum));
                                if (hyphenation.first) {
                                    GeneratorCore.printWord(hyphenation.second.get(0) + "-", canvas, location, settings);
                                    location.x = columnLinesCoords.get(i) + settings.getLeftOffset(pageNum);
                                    location.x += CoreRandomizer.getRandomNum(charWidth * 2, charWidth * 4);
                                    if(settings.isPageLayoutOn())
                                        location.y += lineHeight;
                                    else
                                        location.y -= paint.getFontMetrics().ascent * CoreRandomizer.getRandomNum(80, 120)/100;
                                    GeneratorCore.printWord(hyphenation.second.get(1), canvas, location, settings);
                                }else{
                                    // Without a usable split, the word moves to a new line, except
                                    // when it is the cell's first word, which is printed where it
                                    // stands even if it crosses the column line.
                                    if(!firstWord){
                                        location.x = columnLinesCoords.get(i) + settings.getLeftOffset(pageNum);
                                        location.x += CoreRandomizer.getRandomNum(charWidth * 2, charWidth * 4);
                                        if(settings.isPageLayoutOn())
                                            location.y += lineHeight;
                                        else
                                            location.y -= paint.getFontMetrics().ascent * CoreRandomizer.getRandomNum(80, 120)/100;
                                    }
                                    GeneratorCore.printWord(nextWord, canvas, location, settings);
                                    firstWord = false;
                                }
                            }firstWord = false;
                        }
                    }
                }
                // The row's bottom follows the deepest cell, since each cell starts again from
                // initialYPosition.
                if (location.y > yMax)
                    yMax = location.y;
            }
        // The row line sits an eighth of the font height below the deepest text line.
        location.y = yMax - paint.getFontMetrics().ascent / 8;
        // Page break inside a row. The row and column lines gathered so far are drawn on the old
        // page, and rowsLinesCoords restarts for the new one. isAllZero is true when no cell
        // stopped past index 0 or finished its text, and also for an empty list, which happens
        // when the break was found before any cell started. In that case the row moves whole and
        // the new page gets its own top border. Otherwise the old page is closed with a line at
        // the bottom margin.
        if(newPageRequired){
            boolean rowMovesWhole = isAllZero(currentIndex);
            printHorizontalLines(canvas, false);
            if(!rowMovesWhole)
                rowsLinesCoords.add((float) (settings.getHeight() - settings.getBottomOffset()));
            printVerticalLines(canvas);
            rowsLinesCoords.clear();
            currentPage = setupNewPage(pdfDocument, currentPage);
            // setupNewPage put y at the top offset plus the font height plus the table line
            // spacing; taking the spacing off here places the new page's first line at the top
            // offset plus the font height.
            location.y += paint.getFontMetrics().ascent * settings.getSpaceBetweenTableLinesCoef();
            if(rowMovesWhole){
                PointF leftStart = Util.getCorrectedPosition(new PointF(columnLinesCoords.get(0) + settings.getLeftOffset(pageNum), location.y), settings);
                PointF rightStart = Util.getCorrectedPosition(new PointF(columnLinesCoords.get(columnLinesCoords.size() - 1) + settings.getLeftOffset(pageNum), location.y), settings);
                printHandwrittenHorizontalLine(leftStart, rightStart, currentPage.getCanvas());
            }
            // The top of the continued row is recorded so vertical lines on the new page start
            // there; y then moves back down by the spacing for the text.
            rowsLinesCoords.add(Util.getCorrectedPosition(location.y, settings));
            location.y -= paint.getFontMetrics().ascent * settings.getSpaceBetweenTableLinesCoef();
            location.y = Util.getCorrectedPosition(location.y, settings);
            // Cells that finished resume at their text length and draw nothing; if the break came
            // before any cell started, currentIndex is empty and every cell starts from 0.
            printRow(row, currentIndex);
        }
    }
    private float getTableWidth(){
        float tableWidth = 0;
        for (Float size : columnSizes) {
            tableWidth += size;
        }
        return tableWidth;
    }

    /**
     * Joins the text of each paragraph in the cell with a newline and trims the ends; other body
     * elements are skipped. printRow treats the newlines as line breaks.
     */
    private String GetFormattedTextFromCell(XWPFTableCell xwpfTableCell) {
        StringBuilder resultText = new StringBuilder();
        for(IBodyElement elem : xwpfTableCell.getBodyElements()){
            if(elem instanceof  XWPFParagraph){
                XWPFParagraph paragraph = (XWPFParagraph) elem;
                String text = paragraph.getText();
                resultText.append(text + "\n");
            }
        }
        return resultText.toString().trim();
    }

    /**
     * Rough height: char count × charWidth / column width, treated as a fractional number of
     * lines, times the font height. Any exception, such as more cells than columns, returns the
     * maximum so far.
     */
    private float getRowHeight(XWPFTableRow row){
        float maxHeight = 0;
        try {
            for (int i = 0; i < row.getTableCells().size(); i++) {
                XWPFTableCell cell = row.getTableCells().get(i);
                float currentHeight = (cell.getText().trim().length() * charWidth / columnSizes.get(i)) * (-paint.getFontMetrics().ascent);
                if (maxHeight < currentHeight)
                    maxHeight = currentHeight;
            }
        }
        catch (Exception ignored){}
        return maxHeight;
    }
    private int getMaxWeightCellInRow(XWPFTableRow row){
        int max = 0;
        for (int i = 0; i < row.getTableCells().size(); i++) {
            XWPFTableCell cell = row.getTableCells().get(i);
            int currentWeight = cell.getText().trim().length();
            if (max < currentWeight)
                max = currentWeight;
        }
        return max;
    }
    /**
     * Distance between a column's two vertical lines; when i + 1 is out of range it returns the
     * first line's x instead.
     */
    private float getCellWidth(int i){
        try {
            return columnLinesCoords.get(i + 1) - columnLinesCoords.get(i);
        }catch (Exception e){
            return columnLinesCoords.get(0);
        }
    }

    /**
     * Adds up the column's cell lengths from tableSize, skipping rows that have too few cells.
     */
    private int getColumnWeight(int i) {
        int sum = 0;
        try {
            for (ArrayList<Integer> cols : tableSize) {
                if(cols.size()-1 < i) // if cell emptied
                    continue;
                sum += cols.get(i);
            }
        }catch (Exception ignored){}
        return sum;
    }

    /**
     * Draws the line as a chain of quadratic curves, each 1/25 to 1/5 of the total length, with
     * the last one cut to reach the end. Each control point wanders sideways by up to step/50 ×
     * table accuracy. start is moved along as the path grows, so callers must pass a point they
     * can spare.
     */
    private void printHandwrittenVerticalLine(PointF start, PointF end, Canvas canvas){
        Paint paint = new Paint();
        Path path = new Path();
        paint.setColor(settings.getColor());
        paint.setStrokeWidth(settings.getFontSize() / 10);
        path.moveTo(start.x, start.y);
        paint.setStyle(Paint.Style.STROKE);
        float minStep = (end.y-start.y)/25;
        float maxStep = (end.y-start.y)/5;
        while(start.y < end.y){
            float step = CoreRandomizer.getRandomNum(minStep, maxStep);
            if(end.y-start.y < step)
                step = end.y - start.y;
            float yOffset = step/25 * CoreRandomizer.getRandomNum(10, 15);
            float xOffsetRegion = step/50 * settings.getTableAccuracy();
            float controlX = start.x + CoreRandomizer.getRandomNum(-xOffsetRegion, xOffsetRegion);
            float controlY = start.y + yOffset;
            float endX = start.x;
            float endY = start.y + step;
            path.quadTo(controlX, controlY, endX, endY);
            start.y = endY;
            // When the draw hits 0, the next segment starts a little above the last end, leaving a
            // small overlap in the stroke; with accuracy 0 the offset is 0.
            boolean dotted = CoreRandomizer.getRandomNum(0, 25) == 0;
            float dottedX = (dotted && settings.getTableAccuracy()!= 0) ? CoreRandomizer.getRandomNum(-.2f, .2f) : 0;
            float dottedY = (dotted && settings.getTableAccuracy()!= 0) ? CoreRandomizer.getRandomNum(-5f, -1f) : 0;
            path.moveTo(start.x + dottedX, start.y + dottedY);
        }
        // The canvas is skewed only while drawing and then skewed back, so later drawing on the
        // page is not affected.
        double skewFactor = settings.getSkewFactor();
        canvas.skew((float) skewFactor, 0);
        canvas.drawPath(path, paint);
        canvas.skew((float) -skewFactor, 0);
    }
    /**
     * Same method as the vertical line, moved along x: thinner stroke (font size / 15) and control
     * points that wander vertically by up to step/50 × accuracy.
     */
    private void printHandwrittenHorizontalLine(PointF start, PointF end, Canvas canvas){
        Paint paint = new Paint();
        Path path = new Path();
        paint.setColor(settings.getColor());
        paint.setStrokeWidth(settings.getFontSize() / 15);
        path.moveTo(start.x, start.y);
        paint.setStyle(Paint.Style.STROKE);
        float minStep = (end.x-start.x)/25;
        float maxStep = (end.x-start.x)/5;
        while(start.x < end.x){
            float step = CoreRandomizer.getRandomNum(minStep, maxStep);
            if(end.x-start.x < step)
                step = end.x - start.x;
            float xOffset = step/25 * CoreRandomizer.getRandomNum(10, 15);
            float yOffsetRegion = step/50 * settings.getTableAccuracy();
            float controlX = start.x + xOffset;
            float controlY = start.y + CoreRandomizer.getRandomNum(-yOffsetRegion, yOffsetRegion);
            float endX = start.x + step;
            float endY = start.y;
            path.quadTo(controlX, controlY, endX, endY);
            start.x = endX;
            // The draw range is 25 divided by accuracy + 1, so higher accuracy narrows the range
            // the hit on 0 comes from; the start then moves 1 to 5 px back.
            boolean dotted = CoreRandomizer.getRandomNum(0, 25/(settings.getTableAccuracy()+1)) == 0;
            float dottedX = (dotted && settings.getTableAccuracy()!= 0) ? CoreRandomizer.getRandomNum(-5f, -1f) : 0;
            float dottedY = (dotted && settings.getTableAccuracy()!= 0) ? CoreRandomizer.getRandomNum(-.2f, .2f) : 0;
            path.moveTo(start.x + dottedX, start.y + dottedY);
        }
        double skewFactor = settings.getSkewFactor();
        canvas.skew((float) skewFactor, 0);
        canvas.drawPath(path, paint);
        canvas.skew((float) -skewFactor, 0);
    }
    /**
     * Finishes the given page and opens the next one at the same size, with the page number
     * raised. It prints the page's lines and number, and applies the italic slant as a negative
     * tangent skew: 10° gives about -0.176. Paint is fetched again, and location restarts at the
     * first column line below the top margin.
     */
    private PdfDocument.Page setupNewPage(PdfDocument document, PdfDocument.Page page) {
        document.finishPage(page);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                settings.getWidth(),
                settings.getHeight(),
                ++pageNum
        ).create();
        page = document.startPage(pageInfo);
        GeneratorCore.printPageLines(page, settings);
        if (settings.getItalicAngle() != 0) {
            double angle = settings.getItalicAngle();
            double angleInRadian = angle * Math.PI / 180;
            double tanValue = Math.tan(angleInRadian);
            if (page != null)
                page.getCanvas().skew((float) -tanValue, 0);
        }
        GeneratorCore.printPageNum(settings, page);
        paint = CoreRandomizer.getRandomFont(settings);
        location = new PointF(columnLinesCoords.get(0), -(paint.getFontMetrics().ascent * settings.getSpaceBetweenTableLinesCoef())-paint.getFontMetrics().ascent);
        location.y += settings.getTopOffset(); // start below the top margin
        return page;
    }
    /**
     * Takes syllables greedily into the first part and puts the rest in the second. A split counts
     * only if both parts are non-empty and the line is not at the bottom limit.
     */
    private androidx.core.util.Pair<Boolean, Vector<String>> canFitHyphernatedWord(String word, PointF location, float maxXValue){
        Vector<String> syllables = wordHyphenator.split(word);
        StringBuilder result = new StringBuilder();
        int i = 0;
        for(; i< syllables.size(); i++){
            // stop before the first syllable that no longer fits once a large enough part of the word is taken
            // Taking continues while the taken part is under about a third of the word: 10
            // letters with 4 taken gives 10/4 = 2, not over 2, so it stops if the next syllable
            // does not fit.
            if(result.length() == 0 || word.length()/result.length() > 2 || !canFitWord(result.toString(), location, maxXValue) || canFitWord(result.toString() + syllables.get(i), location, maxXValue))
                result.append(syllables.get(i));
            else
                break;
        }
        // Every syllable from the stopping point on becomes the second part, printed on the next
        // line.
        StringBuilder secondPart = new StringBuilder();
        for(; i<syllables.size();i++){
            secondPart.append(syllables.get(i));
        }
        Vector<String> resultVector = new Vector<>();
        resultVector.add(result.toString());
        resultVector.add(secondPart.toString());
        // Same bottom limit as in printRow, but measured with a freshly fetched Paint's ascent.
        boolean atBottom = location.y >= (settings.getHeight() - settings.getBottomOffset()) + CoreRandomizer.getRandomFont(settings).ascent();
        return new androidx.core.util.Pair<>(result.length() != word.length() && secondPart.length() != 0 && !atBottom, resultVector);
    }
    /**
     * Measures with a freshly fetched Paint rather than the paint field, plus one char width of
     * padding before maxXValue.
     */
    private boolean canFitWord(String word, PointF location, float maxXValue){
        Paint currentPaint = CoreRandomizer.getRandomFont(settings);
        return location.x + charWidth + (currentPaint.measureText(word) * settings.getSpaceBetweenSymbolsCoef()) < maxXValue;
    }
    /**
     * An empty list also counts as all zero, which printRow reads as a row that never started.
     */
    private boolean isAllZero(ArrayList<Integer> indexes){
        for(int value : indexes){
            if(value != 0)
                return false;
        }
        return true;
    }
}
