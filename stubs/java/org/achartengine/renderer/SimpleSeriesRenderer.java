// Stand-in for aChartEngine's SimpleSeriesRenderer (not served by any registry): the colour of
// one series or pie slice.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int color = Color.BLUE;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
