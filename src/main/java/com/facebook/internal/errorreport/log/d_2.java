/*
 * String.matches must fit the whole name, so error_log_12.json passes while error_log_.json and
 * error_log_12.json.bak fail; dir is not consulted.
 */
package com.facebook.internal.errorreport.log;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the report file names that a_2 gives: error_log_<seconds>.json.
 */
public final class d_2 implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("error_log_[0-9]+\\.json");
    }
}
