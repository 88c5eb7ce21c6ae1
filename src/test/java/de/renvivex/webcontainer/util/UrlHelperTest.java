/*
 * Checks UrlHelper.isSameUrl. Two URLs match when they differ only in the fragment after '#' or in
 * a trailing slash after a bare host. A different path, a different query value or a null on just
 * one side makes them differ.
 */
package de.renvivex.webcontainer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlHelperTest {

    /**
     * A file URL with a query, so the tests can tell a change of query from a change of fragment.
     */
    private static final String PAGE = "file:///data/user/0/app/files/show/app/index.html?rand=0.25";

    @Test
    public void sameUrlAndPagesThatOnlyChangedTheFragmentMatch() {
        assertTrue(UrlHelper.isSameUrl(PAGE, PAGE));
        assertTrue(UrlHelper.isSameUrl(PAGE, PAGE + "#/lobby"));
        assertTrue(UrlHelper.isSameUrl("https://host.example/page#a", "https://host.example/page#b"));
        assertTrue(UrlHelper.isSameUrl("https://host.example", "https://host.example/"));
    }

    @Test
    public void otherPagesOrQueriesDoNotMatch() {
        assertFalse(UrlHelper.isSameUrl(PAGE, "file:///data/user/0/app/files/show/app/index.html?rand=0.5"));
        assertFalse(UrlHelper.isSameUrl(PAGE, "file:///data/user/0/app/files/other/app/index.html?rand=0.25"));
        assertFalse(UrlHelper.isSameUrl("https://host.example/a", "https://host.example/b"));
    }

    @Test
    public void nullOnlyMatchesNull() {
        assertTrue(UrlHelper.isSameUrl(null, null));
        assertFalse(UrlHelper.isSameUrl(PAGE, null));
        assertFalse(UrlHelper.isSameUrl(null, PAGE));
    }
}
