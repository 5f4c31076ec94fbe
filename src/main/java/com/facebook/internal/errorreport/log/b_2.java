/*
 * Calls compareTo with the arguments swapped, so the reports come out in the reverse of the
 * natural order of their c values: larger first.
 */
package com.facebook.internal.errorreport.log;

import com.facebook.internal.f0.f.a_2;

import java.util.Comparator;

/**
 * Orders error reports by their timestamp, newest first.
 */
public final class b_2 implements Comparator<a_2> {

    @Override
    public int compare(a_2 first, a_2 second) {
        return second.c.compareTo(first.c);
    }
}
