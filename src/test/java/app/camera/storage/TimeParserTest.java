/*
 * Checks that TimeParser.isWithinRange holds two times together only when they fall on the same
 * calendar day. Ten past midnight and one second to midnight match. Crossing midnight by two
 * seconds does not match, and neither does keeping day and month but changing the year.
 */
package app.camera.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Clips fall into one section per calendar day.
 */
public class TimeParserTest {

    @Test
    public void sameDayIsWithinRangeAndMidnightSplits() throws Exception {
        long morning = TimeParser.parse("2024-03-05 00:10:00").getTime();
        long night = TimeParser.parse("2024-03-05 23:59:59").getTime();
        long nextDay = TimeParser.parse("2024-03-06 00:00:01").getTime();
        long nextYear = TimeParser.parse("2025-03-05 00:10:00").getTime();

        assertTrue(TimeParser.isWithinRange(morning, night));
        assertFalse(TimeParser.isWithinRange(night, nextDay));
        assertFalse(TimeParser.isWithinRange(morning, nextYear));
    }
}
