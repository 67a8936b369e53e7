/*
 * Wraps one HttpClient to send GET, POST, PUT and form requests and to download files, reading
 * each 200 response body in 8 KB chunks into a string, byte array or file. The latest request
 * object of each kind is kept in a field so cancel() can abort it from another thread. cancel()
 * also sets the public cancelled flag, which the sending methods check before executing and
 * between chunks, throwing CancelledException. A status other than 200 gives null, or 0 for
 * downloads, rather than an exception. Once cancelled, an instance keeps refusing work in every
 * method that checks the flag.
 */
package com.draneza.boceasypay.saf.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequester {

    /**
     * getStream and fetchBytes return null when this is null; the other request methods call it
     * directly and need it non-null.
     */
    private HttpClient httpClient;
    /**
     * Request fields are kept only so cancel() can abort them; a new call of the same kind
     * overwrites the previous one.
     */
    private HttpPost postRequest;
    private HttpGet getRequest;
    private HttpResponse response;
    /**
     * Percentage of the current download, reset to 0 at the start of downloadFile.
     */
    private int progress;
    /**
     * Set by cancel() and read by RequestManager.failureCode; every request method except
     * getStream checks it before sending and after each chunk read.
     */
    public boolean cancelled;
    /**
     * Only setProgressHandler sets this, so once enabled, progress is reported for every later
     * download on this instance.
     */
    private boolean reportProgress;
    private Handler progressHandler;

    private boolean verbose = false;

    private HttpPut putRequest;

    public HttpRequester(HttpClient httpClient) {
        super();
        this.httpClient = httpClient;
    }

    public HttpRequester(HttpClient httpClient, boolean verbose) {
        super();
        this.httpClient = httpClient;
        this.verbose = verbose;
    }

    /**
     * Each stream is closed in its own try, so a failure closing one is only logged and neither
     * skips the other nor replaces the exception the request method is already throwing.
     */
    private void closeStreams(InputStream is, ByteArrayOutputStream baos) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (baos != null) {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 1 when the target file already exists, without fetching anything; 2 when the
     * declared length exceeds ResponseChecker.getMaxContentLength(); and 0 after a finished
     * download, a non-200 status or a missing entity. Network errors, I/O errors and cancellation
     * are thrown.
     */
    public int downloadFile(String urlString, String path, String filename) throws Exception {
        InputStream is = null;
        OutputStream os = null;
        progress = 0;

        //判断目录是否存在
        File fpath = new File(path);
        if (!fpath.exists()) {
            // Only the last path level is created; if a parent is missing, opening the
            // FileOutputStream later throws and the catch below handles it.
            fpath.mkdir();
        }

        //判断文件是否已经存在
        File file = new File(path, filename);
        if (file.exists()) {
            return 1;
        }

        //下载
        try {
            getRequest = new HttpGet(urlString);
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(getRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    long totalSize = entity.getContentLength();
                    // A length the server does not declare (-1) passes this check; the loop then
                    // runs without progress messages because totalSize > 0 fails.
                    if (entity.getContentLength() <= ResponseChecker.getMaxContentLength()) {
                        is = entity.getContent();
                        os = new FileOutputStream(file);
                        long byteSum = 0;
                        int byteRead = 0;
                        // 8 << 10 is 8192 bytes per read.
                        int buffSize = (8 << 10);
                        byte[] buffer = new byte[buffSize];
                        while ((byteRead = is.read(buffer)) > 0) {
                            if (cancelled) {
                                throw new CancelledException();
                            }
                            os.write(buffer, 0, byteRead);
                            os.flush();
                            if (reportProgress && totalSize > 0) {
                                byteSum += byteRead;
                                // Example: 4096 of 16384 bytes gives 0.25 * 100 = 25; the float
                                // cast stops integer division from truncating to 0 before the
                                // multiply.
                                progress = (int) (((float) byteSum / totalSize) * 100);
                                // Each chunk sends a fresh message carrying the percentage in
                                // what, so a handler can get the same value more than once when
                                // chunks are small.
                                Message msg = new Message();
                                msg.what = progress;
                                progressHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        return 2;
                    }
                }
            } else {
                return 0;
            }
        } catch (Throwable throwable) {
            // A partly written file is removed so a later call fetches it again.
            if (os != null) {
                // Closing first releases the file so delete can remove it; the finally block
                // closes os again, which has no further effect.
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file.delete();
            }
            throw throwable;
        } finally {
            //文件流关闭

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return 0;
    }

    /**
     * Returns the open body stream of a 200 response, or null when the client is null, execution
     * fails, the status is not 200 or there is no entity. Errors are only logged, the cancelled
     * flag is not checked, and the caller must close the returned stream.
     */
    public InputStream getStream(String urlString) {
        InputStream is = null;
        if (httpClient != null) {
            getRequest = new HttpGet(urlString);
            HttpResponse response = null;
            try {
                response = httpClient.execute(getRequest);
            } catch (Exception e) {
                e.printStackTrace();
                return is;
            }
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        is = entity.getContent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return is;
    }

    /**
     * Each header is added, and body is sent as a UTF-8 string entity only when it is non-empty.
     * The result is the UTF-8 decoded body, or null when the status is not 200 or there is no
     * entity. headers must be non-null because keySet() is called on it.
     */
    public String post(String urlString, String body, Map<String, String> headers) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            //执行post请求

            postRequest = new HttpPost(urlString);
            Set<String> keys = headers.keySet();
            if (keys != null)
                for (String key : keys) {
                    String value = headers.get(key);
                    postRequest.addHeader(key, value);
                }
            if (!TextUtils.isEmpty(body)) {
                StringEntity se = new StringEntity(body, "utf-8");
                postRequest.setEntity(se);
            }
            // The check comes after the request is built but before it is sent, so a cancel that
            // landed during setup never reaches the network.
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    baos = new ByteArrayOutputStream();
                    int buffSize = (8 << 10);
                    byte[] buffer = new byte[buffSize];
                    int values = 0;
                    while ((values = is.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new CancelledException();
                        }
                        baos.write(buffer, 0, values);
                        baos.flush();
                    }
                }
            }
            return baos == null ? null : baos.toString("utf-8");
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            //关闭文件流
            closeStreams(is, baos);
        }
    }

    /**
     * Appends ten parameters to the caller's list in place: eight read from ApiEndpoints when the
     * method runs, plus the literal clientKey and txnType values. Reusing one list across calls
     * therefore repeats them. The body is sent URL-encoded as UTF-8.
     */
    public String postForm(List<NameValuePair> nameValuePairs, String path) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        //添加基本请求参数

        nameValuePairs.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
        nameValuePairs.add(new BasicNameValuePair("lon", ApiEndpoints.longitude));
        nameValuePairs.add(new BasicNameValuePair("lat", ApiEndpoints.latitude));
        nameValuePairs.add(new BasicNameValuePair("city", ApiEndpoints.DEFAULT_CITY_NAME));
        nameValuePairs.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        nameValuePairs.add(new BasicNameValuePair("attest", ApiEndpoints.SIGN_SEED));
        nameValuePairs.add(new BasicNameValuePair("projectName", ApiEndpoints.CHANNEL_CODE));
        nameValuePairs.add(new BasicNameValuePair("clientKey", "147"));
        nameValuePairs.add(new BasicNameValuePair("txnType", "01"));
        nameValuePairs.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        //执行post

        try {
            // path is joined straight after the fixed base address with no separator added, so it
            // must supply its own.
            postRequest = new HttpPost("https://server.example/ePay" + path);
            System.out.println(path);
            UrlEncodedFormEntity se = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            postRequest.setEntity(se);
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    baos = new ByteArrayOutputStream();
                    int buffSize = (8 << 10);
                    byte[] buffer = new byte[buffSize];
                    int values = 0;
                    while ((values = is.read(buffer)) > 0) {
                        if (cancelled) {
                            throw new CancelledException();
                        }
                        baos.write(buffer, 0, values);
                        baos.flush();
                    }
                }
            }
            // null when the status was not 200 or the response had no entity, because baos is only
            // created in that branch.
            String result = baos == null ? null : baos.toString("utf-8");
            System.out.println(path + "\n" + result);
            return result;
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            //关闭文件流

            closeStreams(is, baos);
        }
    }

    /**
     * Same as postForm.
     */
    public String sendRequest(List<NameValuePair> nameValuePairs, String path) throws Exception {
        return postForm(nameValuePairs, path);
    }

    /**
     * Unlike postForm, path is used as the whole URL with no base, and only clientKey and
     * accessToken are appended to the caller's list. When txtType equals "04", fixed query
     * parameters with device id, user id, token and txtType are joined onto the URL as they are.
     * txtType must not be null.
     */
    public String postFormToPath(List<NameValuePair> nameValuePairs, String txtType, String path) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        String url = path;
        if (txtType.equals("04")) {
            url += "?txnId=1COM000002&imei=" + ApiEndpoints.deviceId + "&userId=" + ApiEndpoints.userId + "&accessToken=" + ApiEndpoints.accessToken + "&txnType=" + txtType;
        }
        nameValuePairs.add(new BasicNameValuePair("clientKey", "147"));
        nameValuePairs.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        //执行post
        try {
            postRequest = new HttpPost(url);
            System.out.println(path);
            UrlEncodedFormEntity se = new UrlEncodedFormEntity(nameValuePairs, "utf-8");
            postRequest.setEntity(se);
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(postRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    baos = new ByteArrayOutputStream();
                    int buffSize = (8 << 10);
                    byte[] buffer = new byte[buffSize];
                    int values = 0;
                    while ((values = is.read(buffer)) > 0) {
                        if (cancelled) {
                            throw new CancelledException();
                        }
                        baos.write(buffer, 0, values);
                        baos.flush();
                    }
                }
            }
            String result = baos == null ? null : baos.toString("utf-8");
            System.out.println(path + "\n" + result);
            return result;
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            //关闭文件流

            closeStreams(is, baos);
        }
    }

    /**
     * Passing a handler turns reporting on; downloadFile then sends it one message per chunk with
     * the percentage in what.
     */
    public void setProgressHandler(Handler handler) {
        reportProgress = true;
        progressHandler = handler;
    }

    /**
     * Aborts every request object this instance has created, finished or not, then sets cancelled
     * so the checking methods stop. Abort errors are only logged, and the method returns true in
     * every case.
     */
    public boolean cancel() {
        try {
            if (postRequest != null) {
                postRequest.abort();
            }
            if (putRequest != null) {
                putRequest.abort();
            }
            if (getRequest != null) {
                getRequest.abort();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        cancelled = true;
        return true;
    }

    /**
     * Sends a POST with no body and returns the whole 200 response as bytes. It returns null when
     * the client is null, the status is not 200 or there is no entity.
     */
    public byte[] fetchBytes(String urlString, AppBean appBean) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        byte[] values = null;

        if (httpClient != null) {
            try {
                postRequest = new HttpPost(urlString);
                if (cancelled) {
                    throw new CancelledException();
                }
                response = httpClient.execute(postRequest);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        is = entity.getContent();
                        baos = new ByteArrayOutputStream();
                        int buffSize = (8 << 10);
                        byte[] buffer = new byte[buffSize];
                        int total = 0;
                        while ((total = is.read(buffer)) > 0) {
                            if (cancelled) {
                                throw new CancelledException();
                            }
                            baos.write(buffer, 0, total);
                            baos.flush();
                        }
                        values = baos.toByteArray();
                    }
                }
            } catch (Throwable throwable) {
                throw throwable;
            } finally {
                //关闭输入流

                closeStreams(is, baos);
            }
        }
        return values;
    }

    /**
     * Same flow as post but with PUT; the request is kept in putRequest so cancel() can abort it.
     */
    public String put(String urlString, String body, Map<String, String> headers) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;

        try {
            //执行put请求

            putRequest = new HttpPut(urlString);
            Set<String> keys = headers.keySet();
            if (keys != null)
                for (String key : keys) {
                    String value = headers.get(key);
                    putRequest.addHeader(key, value);
                }
            if (!TextUtils.isEmpty(body)) {
                StringEntity se = new StringEntity(body, "utf-8");
                putRequest.setEntity(se);
            }
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(putRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    baos = new ByteArrayOutputStream();
                    int buffSize = (8 << 10);
                    byte[] buffer = new byte[buffSize];
                    int total = 0;
                    while ((total = is.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new CancelledException();
                        }
                        baos.write(buffer, 0, total);
                        baos.flush();
                    }
                }
            }
            return baos == null ? null : baos.toString("utf-8");
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            closeStreams(is, baos);
        }
    }

    /**
     * query is appended to urlString exactly as given, so it must carry its own leading separator
     * and encoding, e.g. "/list" + "?page=2". headers must be non-null.
     */
    public String get(String urlString, String query, Map<String, String> headers) throws Exception {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        //执行get请求

        try {
            urlString += query;
            getRequest = new HttpGet(urlString);
            Set<String> keys = headers.keySet();
            if (keys != null)
                for (String key : keys) {
                    String value = headers.get(key);
                    getRequest.addHeader(key, value);
                }
            if (cancelled) {
                throw new CancelledException();
            }
            response = httpClient.execute(getRequest);
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    is = entity.getContent();
                    baos = new ByteArrayOutputStream();
                    int buffSize = (8 << 10);
                    byte[] buffer = new byte[buffSize];
                    int values = 0;
                    while ((values = is.read(buffer)) != -1) {
                        if (cancelled) {
                            throw new CancelledException();
                        }
                        baos.write(buffer, 0, values);
                        baos.flush();
                    }
                }
            }
            return baos == null ? null : baos.toString("utf-8");
        } catch (Throwable throwable) {
            throw throwable;
        } finally {
            //关闭文件流

            closeStreams(is, baos);
        }
    }

}
