/*
 * Fetches temporary object-storage credentials from a backend endpoint and hands them to a
 * Callback, either with no arguments or with a bucket name sent in the request body. Both public
 * queries build a Flowable through createApi and pass it to subscribeAli. subscribeAli runs the
 * request on the io scheduler, delivers results on the Android main thread, and adds the
 * subscription to the base class's composite disposable.
 */
package com.rallevel.agencyplus.ali;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.net.mutual.Callback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.RequestBody;

public class AliModel extends BaseModel {

	public AliModel(Context context) {
		super(context);
	}

	public void queryAliyun(Callback<AliOssResponse> callback) {
		subscribeAli(createQueryAliyun(), callback);
	}

	/**
	 * The bucket name goes into a one-entry map under the key "bucket", and the base class's
	 * createRequestBody turns that map into the body. For example, "imgs" gives {bucket=imgs}.
	 */
	public void queryAliyunParams(String bucketName, Callback<AliOssResponse> callback) {
		Logger.e("带传参的bucketName=====>" + bucketName);
		HashMap<String, Object> objectHashMap = new HashMap<>();
		objectHashMap.put("bucket", bucketName);


		RequestBody requestBody = createRequestBody(objectHashMap);
		subscribeAli(createQueryAliyun(requestBody), callback);
	}

	private Flowable<AliOssResponse> createQueryAliyun() {
		return createApi().queryAliyun();
	}

	private Flowable<AliOssResponse> createQueryAliyun(RequestBody body) {
		return createApi().queryAliyun(body);
	}

	/**
	 * Returns without subscribing when either argument is null, so a null callback is never
	 * called.
	 */
	public <V extends AliOssResponse> void subscribeAli(Flowable<V> flowable, final Callback<V> callback) {
		if (flowable == null || callback == null) {
			return;
		}

		Disposable dis = flowable.
				subscribeOn(Schedulers.io()).
				observeOn(AndroidSchedulers.mainThread()).
				subscribe(new Consumer<V>() {
					@Override
					public void accept(V response) throws Exception {
						// A null response is reported as an error with an empty message and is
						// never passed to onResponse.
						if (null == response) {
							callback.onErrorResponse(new RuntimeException("response data is empty"), "");
							return;
						}

						callback.onResponse(response);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// The message handed to the callback is the throwable's own message, which
						// can be null.
						callback.onErrorResponse(throwable, throwable.getMessage());

						Logger.i(throwable.toString());
					}
				});
		getCompositeDisposable().add(dis);
	}
}
