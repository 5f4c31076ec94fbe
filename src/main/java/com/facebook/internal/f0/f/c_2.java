/*
 * Handles the reply to an error-report upload. It deletes each listed report's file by name, but
 * only when the response has no error and its JSON field success is true.
 */
package com.facebook.internal.f0.f;

import support.shared.ReportUtils;

import lib.sdk.ApiRequest;
import lib.sdk.ApiResponse;

import java.util.ArrayList;

import org.json.JSONException;

public final class c_2 implements ApiRequest.Callback {

    public final ArrayList a;

    @Override
    public void a(ApiResponse response) {
        try {
            // getBoolean throws JSONException if success is missing or is not a boolean. The catch
            // then skips every deletion, so the files stay on disk.
            if ((response.error == null) && (response.jsonObject.getBoolean("success"))) {
                for (int i = 0; a.size() > i; ++i) {
                    ReportUtils.deleteReportFile(((a_2) a.get(i)).a);
                }

            }
        } catch (JSONException e) {
        }
    }

    public c_2(ArrayList reports) {
        this.a = reports;
    }
}
