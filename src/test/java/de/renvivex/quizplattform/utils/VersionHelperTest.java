/*
 * Checks VersionHelper.isEqualOrGreaterThan(app, minimum), which decides whether an app version
 * meets a minimum. Dot-separated parts compare as numbers, one part at a time, and trailing parts
 * that are absent count as zero. A null or empty minimum always passes.
 */
package de.renvivex.quizplattform.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The overview shows the force update dialog when the app version "1.1.0" is not equal to or
 * greater than the server's minimum app version.
 */
public class VersionHelperTest {

    private final VersionHelper mVersionHelper = VersionHelper.INSTANCE;

    @Test
    public void appVersionMeetsEqualAndLowerMinimums() {
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.1.0"));
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.0.9"));
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", "0.9"));
        // Missing parts count as 0.
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.1"));
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1", "1.1.0"));
    }

    @Test
    public void appVersionFailsHigherMinimums() {
        assertFalse(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.1.1"));
        assertFalse(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.2"));
        assertFalse(mVersionHelper.isEqualOrGreaterThan("1.1.0", "2.0.0"));
        // The extra fourth part of 1 makes the minimum higher, because "1.1.0" reads as 1.1.0.0.
        assertFalse(mVersionHelper.isEqualOrGreaterThan("1.1.0", "1.1.0.1"));
    }

    @Test
    public void partsCompareAsNumbersNotAsText() {
        // As text, "1.9.0" would sort after "1.10.0". Comparing 9 with 10 as numbers gives the
        // expected false.
        assertFalse(mVersionHelper.isEqualOrGreaterThan("1.9.0", "1.10.0"));
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.10.0", "1.9.0"));
    }

    @Test
    public void missingMinimumIsAlwaysMet() {
        // A null or empty minimum counts as no minimum, so any app version meets it.
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", null));
        assertTrue(mVersionHelper.isEqualOrGreaterThan("1.1.0", ""));
    }
}
