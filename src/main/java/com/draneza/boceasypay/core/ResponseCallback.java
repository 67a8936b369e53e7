package com.draneza.boceasypay.core;

/**
 * 本类用于回调: 用于处理一个url请求之后的数据填充，主要用于http请求同步之后的异步UI处理。
 */
public interface ResponseCallback {
	/**
	 * 字符串返回值类型
	 * @param id 请求ID
	 * @param url 请求地址
	 * @param responseBody 显示结果值
	 */
    public void callback(Integer id, String url, String responseBody);
    /**
   	 * 字节数组返回值类型
   	 * @param id 请求ID
   	 * @param url 请求地址
   	 * @param responseBody 字节数组
   	 */
    public void callbackByte(Integer id, String url, byte[] responseBody);
    /**
	 * 返回值是一个文件类型
	 * @param id 请求ID
	 * @param path 返回文件的内部路径
	 */
    public void callbackBigFile(Integer id, String path);
}
