/*
 * Holds a fixed number of HTTP clients in a blocking queue, all created up front.
 */
package com.fenrobex.ews

import com.lormevio.notate.service.http.IHttpClient

import java.util.concurrent.ArrayBlockingQueue

internal class HttpClientPool(
    httpClientCreator: HttpClientCreator,
    poolSize: Int = 20
) {
    private val queue: ArrayBlockingQueue<IHttpClient> = ArrayBlockingQueue(poolSize)

    init {
        queue.addAll((1..poolSize).map {
            httpClientCreator.httpClient
        })
    }

    /**
     * Blocks until a client is free; callers are expected to return it with put.
     */
    fun take(): IHttpClient {
        return queue.take()
    }

    fun put(client: IHttpClient) {
        queue.put(client)
    }
}
