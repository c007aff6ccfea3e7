/*
 * An OkHttp interceptor that logs each call. It reads a copy of the request body, forwards the
 * request down the chain, then copies the buffered response body and writes method, URL, headers,
 * both bodies, status and elapsed time through LogUtils. The response is returned as received, so
 * later stages can still read its body.
 */
package com.demo.hdks.rx;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLogInterceptorUtil implements Interceptor {
    private final Charset UTF8 = Charset.forName("UTF-8");
    @Override
    public Response intercept(Chain chain) throws IOException {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        Request request = chain.request();

        RequestBody requestBody = request.body();
        String body = null;
        if(requestBody != null){
            Buffer requestBuffer = new Buffer();
            // Writing into a separate Buffer leaves the request itself intact for chain.proceed.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                // Uses the charset declared in the content type, falling back to UTF-8 when none
                // is given.
                charset = contentType.charset(UTF8);
            }
            body = requestBuffer.readString(charset);
        }

        long t1 = System.nanoTime();//请求发起的时间
        Response response = chain.proceed(request);

        // The elapsed time spans proceed only, up to the point the response arrives, not the body
        // buffering that follows.
        long t2 = System.nanoTime();//收到响应的时间
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，所以读取缓冲区的副本

        ResponseBody responseBody = response.body();
        String rbody = null;
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Pulls the whole body into the source's buffer; without this the buffer could hold
            // only part of it.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    e.printStackTrace();
                }
            }

            // Reading a clone leaves the original buffer full, so the response body can still be
            // consumed downstream.
            rbody = buffer.clone().readString(charset);

        }

        LogUtils.i(String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %s \nbody：%s\n收到响应\ncode: %s %s \n时间 %s ms"
                , request.method(), request.url(), request.headers(), body, response.code(), response.message(),
                TimeUnit.NANOSECONDS.toMillis(t2 - t1)));
        LogUtils.json(LogUtils.I,rbody);
        return response;
    }
}
