/*
 * Helpers for area grid layouts that find an area by zero-based cell and count columns as the
 * largest one-based area column. They also pad column templates with auto entries and parse pixel
 * size strings.
 */
package app.icons

import io.adaptivecards.objectmodel.AreaGridLayout
import io.adaptivecards.objectmodel.GridArea
import io.adaptivecards.objectmodel.StringVector

object GridLayoutUtils {
    /**
     * GetRow() and GetColumn() are compared after subtracting one, so index 0 matches 1; the last match wins.
     */
    fun findGridArea(
        layout: AreaGridLayout,
        rowIndex: Int,
        columnIndex: Int
    ): GridArea? {
        val areas = layout.GetAreas()
        for (area in areas.reversed()) {
            if (area.GetRow() - 1 == rowIndex && area.GetColumn() - 1 == columnIndex) {
                return area
            }
        }
        return null
    }

    /**
     * Existing GetColumns() entries are kept; add("auto") runs once per position from the current size to the
     * column count.
     */
    fun buildColumnTemplate(layout: AreaGridLayout): StringVector {
        val columnCount = getColumnCount(layout)
        val result = StringVector()
        if (layout.GetColumns() != null) {
            result.addAll(layout.GetColumns())
        }
        // Example: areas reaching column 3 with columns ['100px'] gives ['100px','auto','auto']; a
        // template already longer than the count is left as is.
        for (i in result.size until columnCount) {
            result.add("auto")
        }
        return result
    }

    /**
     * Strips the trailing 'px', so '24px' gives 24f; any value not ending in px gives 0f.
     */
    fun parsePixelValue(pixelValue: String): Float {
        return if (isPixelSize(pixelValue)) pixelValue.substring(
            0,
            pixelValue.length - 2
        ).toFloat() else 0f
    }

    /**
     * A layout with no areas gives 0; because area columns are one-based, the largest column
     * equals the count.
     */
    fun getColumnCount(layout: AreaGridLayout): Int {
        var maxColumn = 0
        for (gridArea in layout.GetAreas()) {
            if (gridArea.GetColumn() > maxColumn) {
                maxColumn = gridArea.GetColumn()
            }
        }
        return maxColumn
    }

    @Suppress("unused")
    fun getRowCount(layout: AreaGridLayout): Int {
        var maxRow = 0
        for (gridArea in layout.GetAreas()) {
            if (gridArea.GetRow() > maxRow) {
                maxRow = gridArea.GetRow()
            }
        }
        return maxRow
    }

    fun isAutoSize(sizeValue: String): Boolean {
        return sizeValue == "auto"
    }

    fun isPixelSize(sizeValue: String): Boolean {
        return sizeValue.endsWith("px")
    }
}
