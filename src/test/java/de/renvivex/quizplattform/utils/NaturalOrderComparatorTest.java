/*
 * Checks NaturalOrderComparator by sorting name lists with it and by comparing single pairs. Runs
 * of digits must order by their numeric value, a name must come before a longer name it begins,
 * and equal numbers written differently must still get a fixed order in both directions.
 */
package de.renvivex.quizplattform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NaturalOrderComparatorTest {

    private final NaturalOrderComparator mComparator = new NaturalOrderComparator();

    /**
     * Sorts a fresh list so each assertion sees only the comparator's order. Collections.sort is
     * stable, so names the comparator treats as equal keep their given order.
     */
    private List<String> sorted(String... names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        Collections.sort(list, mComparator);
        return list;
    }

    @Test
    public void numbersInShowNamesSortByValue() {
        assertEquals(Arrays.asList("Show 1", "Show 2", "Show 10", "Show 20"),
                sorted("Show 10", "Show 2", "Show 20", "Show 1"));
        assertEquals(Arrays.asList("file2", "file10", "file100"),
                sorted("file100", "file10", "file2"));
    }

    @Test
    public void textSortsBeforeLongerTextAndByCharacter() {
        assertEquals(Arrays.asList("Quiz", "Quiz 1", "Quiz 1a", "Quiz 1b", "Rate"),
                sorted("Rate", "Quiz 1b", "Quiz", "Quiz 1a", "Quiz 1"));
    }

    @Test
    public void leadingZerosAndLongNumbersCompareByValue() {
        // Both long numbers lie beyond the range of a long, so this order holds only if digit runs
        // are compared by value without overflowing. "007" must still rank below "8".
        assertEquals(Arrays.asList("v007", "v8", "v99999999999999999999", "v100000000000000000000"),
                sorted("v100000000000000000000", "v8", "v99999999999999999999", "v007"));
        // Equal values spelled differently still get a fixed order.
        assertTrue(mComparator.compare("v07", "v7") < 0);
        // The reverse pair must give the opposite sign. Sorting needs this for a consistent order.
        assertTrue(mComparator.compare("v7", "v07") > 0);
        assertEquals(0, mComparator.compare("Show 3", "Show 3"));
    }
}
