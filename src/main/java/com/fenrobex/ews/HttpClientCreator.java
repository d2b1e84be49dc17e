/*
 * Single-method interface that hands callers an IHttpClient instance.
 */
package com.fenrobex.ews;

import com.lormevio.notate.service.http.IHttpClient;

public interface HttpClientCreator {
    IHttpClient getHttpClient();
}
