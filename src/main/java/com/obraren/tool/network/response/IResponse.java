/*
 * Result callback: onSuccess gets the value, onFailure a message plus optional data.
 */
package com.obraren.tool.network.response;

/**
 * 请求结果回调
 */
public interface IResponse<T> {

    void onSuccess(T response);

    void onFailure(String msg, String data);
}
