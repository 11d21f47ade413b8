/*
 * Checks that ResistorCalc steps to the strictly next or previous E-series value, also across
 * decades and from values that lie between steps, that resistor values at or past the ends 1 and
 * 1e7 come back as the end value, and that each series has its own count of values per decade.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;

import app.format.ResistorCalc;
import app.util.ResistorSettings.ESeries;

import org.junit.Test;

public class ResistorCalcTest {
    final ResistorCalc rc = new ResistorCalc();

    @Test
    public void stepsAreStrictAndCrossDecades() {
        // a value read back from "4.700" nF is the series value itself
        assertEquals(5.1e-9, rc.nextCapacitor(ESeries.e24, 4.700000000000001e-9), 1e-21);
        assertEquals(10.0, rc.nextResistor(ESeries.e24, 9.1), 0);
        assertEquals(9.1, rc.prevResistor(ESeries.e24, 10.0), 0);
        // From a value between steps, next and previous give its two neighbours.
        assertEquals(1.2e3, rc.nextResistor(ESeries.e12, 1.05e3), 0);
        assertEquals(1.0e3, rc.prevResistor(ESeries.e12, 1.05e3), 0);
    }

    @Test
    public void rangeEndsAreReturnedAsTheyAre() {
        assertEquals(1e7, rc.nextResistor(ESeries.e96, 1e7), 0);
        assertEquals(1e7, rc.prevResistor(ESeries.e96, 5e7), 0);
        assertEquals(1.0, rc.prevResistor(ESeries.e6, 1.0), 0);
        assertEquals(1.0, rc.nextResistor(ESeries.e6, 0.2), 0);
    }

    @Test
    public void eachSeriesHasItsValuesPerDecade() {
        ESeries[] series = {ESeries.e6, ESeries.e12, ESeries.e24, ESeries.e48, ESeries.e96, ESeries.e192};
        int[] perDecade = {6, 12, 24, 48, 96, 192};
        for (int i = 0; i < series.length; i++) {
            int steps = 0;
            // Counts the series values from 100 up to but not including 1000, since each pass
            // steps to the next value; e24 gives 24, and the loop ends only if 1000 is reached
            // exactly.
            for (double r = 100; r < 1000; r = rc.nextResistor(series[i], r)) steps++;
            assertEquals(series[i].name(), perDecade[i], steps);
        }
        assertEquals(1.05, rc.nextResistor(ESeries.e48, 1.0), 0);
        assertEquals(9.20, rc.nextResistor(ESeries.e192, 9.15), 0);
        assertEquals(9.76, rc.prevResistor(ESeries.e96, 10.0), 0);
        assertEquals(9.88, rc.prevResistor(ESeries.e192, 10.0), 0);
    }
}
