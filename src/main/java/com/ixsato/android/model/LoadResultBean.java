/*
 * Generic response wrapper in which data and result share the type T.
 */
package com.ixsato.android.model;

/**
 * http.ServerApi 的返回结构: err 为 true 时成功, errorMsg 为提示, data 为数据, 搜索结果在 result
 */
public class LoadResultBean<T> {
    /**
     * Boxed Boolean, so it is null when the response omits it, and unboxing a null value throws.
     */
    private Boolean err;
    private String errorMsg;
    private T data;
    private T result;

    public Boolean getErr() { return err; }
    public void setErr(Boolean err) { this.err = err; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public T getResult() { return result; }
    public void setResult(T result) { this.result = result; }
}
