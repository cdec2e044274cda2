/*
 * Expects a space as %20, "+", "/" and "é" percent-escaped as UTF-8, and "-_.~" unchanged.
 */
package com.syvitia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IGGURLEncoderTest {

    @Test
    public void spaceIsPercentTwentyUnreservedStayOthersAreEscaped() {
        assertEquals("a%20b%2Bc%2F%C3%A9-_.~", IGGURLEncoder.encode("a b+c/é-_.~"));
    }
}
