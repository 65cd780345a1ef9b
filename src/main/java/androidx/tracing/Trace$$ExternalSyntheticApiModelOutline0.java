/*
 * Static helpers that each build and return one Android platform object (a web trigger
 * registration builder, a topics request builder, a web message or a tracing config builder) by
 * calling its public constructor; two more methods do nothing. They share no state and need no
 * call order.
 */
package androidx.tracing;

import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.topics.GetTopicsRequest;
import android.net.Uri;
import android.webkit.TracingConfig;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import java.util.List;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Both arguments go straight to the builder constructor without any check here.
     */
    public static /* synthetic */ WebTriggerRegistrationRequest.Builder m(List list, Uri uri) {
        return new WebTriggerRegistrationRequest.Builder(list, uri);
    }

    public static /* synthetic */ GetTopicsRequest.Builder m() {
        return new GetTopicsRequest.Builder();
    }

    public static /* synthetic */ WebMessage m(String str, WebMessagePort[] webMessagePortArr) {
        return new WebMessage(str, webMessagePortArr);
    }

    public static /* synthetic */ TracingConfig.Builder m_2() {
        return new TracingConfig.Builder();
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static /* synthetic */ void m_3() {
    }

    public static /* synthetic */ void m$1() {
    }
}
