/*
 * A Retrofit converter factory that turns a zero-length response body into null and passes any
 * other body to the next matching converter.
 */
package com.obrivia.mvp.framelibrary.http.exception

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 空响应体返回null，其余交给下一个Converter
 */
class NullOnEmptyConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // This looks up the converter registered after this factory, so the factory must be added
        // before the one that parses bodies.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        // Only a known length of 0 counts as empty. An unknown length (-1) still goes to the
        // delegate.
        return Converter<ResponseBody, Any> { body -> if (body.contentLength() == 0L) null else delegate.convert(body) }
    }
}
