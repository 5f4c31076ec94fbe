/*
 * Collects stored error reports and passes them to ReportUtils.sendReports, but only when called
 * with true and SdkSettings reports that reporting is enabled. It lists the files in the report
 * directory through the filter d_2 and wraps each file in an a_2. It keeps only the reports that
 * have both a message and a timestamp, sorts them with b_2, and copies up to 1000 of them into a
 * JSONArray. The sorted list goes to the callback c_2, which deletes those files once the upload
 * succeeds.
 */
package com.facebook.internal.f0;

import support.shared.ReportUtils;

import lib.sdk.SdkSettings;

import com.facebook.internal.l;
import com.facebook.internal.f0.f.a_2;
import com.facebook.internal.errorreport.log.b_2;
import com.facebook.internal.errorreport.log.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;

public final class c_2 implements l {

    public c_2() {
    }

    @Override
    public void a(boolean enabled) {
        if (enabled && SdkSettings.isReportingEnabled()) {
            File[] reportFiles;
            ArrayList reports;
            JSONArray reportArray;
            collectReports:
            {
                File reportDir = ReportUtils.getReportDirectory();
                // A missing directory becomes an empty array, so no reports are added and an empty
                // batch is still passed to sendReports.
                if (reportDir == null) {
                    reportFiles = new File[0];
                } else {
                    reportFiles = reportDir.listFiles(new d_2());
                }

                reports = new ArrayList();
                int index;
                for (index = 0; index < reportFiles.length; ++index) {
                    a_2 report = new a_2(reportFiles[index]);
                    // A file whose JSON could not be read leaves both fields null and is dropped.
                    // When the JSON is read, c is always set, so this check in effect filters on
                    // the message.
                    if (report.b_4 != null && report.c != null) {
                        reports.add(report);
                    }
                }

                Collections.sort(reports, new b_2());
                reportArray = new JSONArray();
                index = 0;

                // at most 1000 reports are sent in one batch
                while (true) {
                    // The loop stops at whichever limit comes first. For example, 1500 reports put
                    // 1000 into the array, and 30 reports put all 30 into it.
                    if ((index >= reports.size()) || (index >= 1000)) {
                        // The labeled break leaves the whole block, so control goes straight to
                        // the send call.
                        break collectReports;
                    }

                    reportArray.put(reports.get(index));
                    ++index;
                }
            }
            ReportUtils.sendReports("error_reports", reportArray, new com.facebook.internal.f0.f.c_2(reports));
        }
    }
}
