/*
 * Image uploads: uploadUserHeader wraps a file as a JPEG multipart part, and uploadImages takes a
 * prepared part. Both pass the resulting Retrofit Call to send, which runs it and feeds the
 * returned URL string to the observer.
 */
package com.ixsato.android.model

import com.ixsato.android.bean.LoadResultBean
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import io.reactivex.Observable
import io.reactivex.Observer
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.HttpException
import java.io.File

class UploadImgModel {

    //上传头像，返回头像地址
    fun uploadUserHeader(file: File, observer: Observer<String>) {
        val body = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // The form field name is "image", and the part keeps the file's own name.
        val image = MultipartBody.Part.createFormData("image", file.name, body)
        send(HttpConfig.getApiFace().uploadHeader(image), observer)
    }

    //上传图片，返回图片地址
    fun uploadImages(image: MultipartBody.Part, observer: Observer<String>) {
        send(HttpConfig.getApiFace().uploadImages(image), observer)
    }

    //上传接口返回Call，在io线程执行后按统一的返回码规则交给observer
    private fun send(call: Call<LoadResultBean<String>>, observer: Observer<String>) {
        Observable.fromCallable {
            val response = call.execute()
            // A missing body, as with a non-2xx response, becomes an HttpException, so the
            // observer gets onError.
            response.body() ?: throw HttpException(response)
        }.compose(SimpleDataTransformer<String>(null))
            .subscribe(observer)
    }
}
