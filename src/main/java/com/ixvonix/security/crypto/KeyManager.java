/*
 * Fetches a session DES key from the server. requestDesKey creates a fresh RSA key pair and posts
 * the URL-encoded public key, and the KeyCallback built in the constructor handles the reply on
 * job 0. The fields without access modifiers are shared with KeyCallback and ErrorDialogListener,
 * which read the RSA keys and dialogs and write the parsed reply. A failure shows a non-cancelable
 * error dialog.
 */
package com.ixvonix.security.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.app.config.Constants;
import com.app.util.Base64Helper;
import com.app.core.http.RequestManager;
import com.ixvonix.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KeyManager {
    private Context context;

    private RequestManager httpRequester;
    boolean success;
    String encodedPublicKey;
    String desKey;
    String keyLengthText;
    int keyLength;
    /**
     * Set by showErrorDialog and dismissed by ErrorDialogListener.
     */
    AlertDialog errorDialog;
    private ResultCallback callback;
    ProgressDialog progressDialog;
    RsaCipher rsaCipher;

    private String encodeKey(Key key)
    {
        byte jobResultsByte[] = key.getEncoded();
        return Base64Helper.encodeToString(jobResultsByte, 0);
    }

    /**
     * Expects Base64 text of a PKCS#8-encoded RSA private key; key-spec errors propagate as
     * InvalidKeySpecException.
     */
    public static PrivateKey parsePrivateKey(String s)
            throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        byte jobResultsByte[] = Base64Helper.decode(s, 0);
        PKCS8EncodedKeySpec pkcs8encodedkeyspec = new PKCS8EncodedKeySpec(jobResultsByte);
        KeyFactory keyfactory = KeyFactory.getInstance("RSA");
        PrivateKey privatekey = keyfactory.generatePrivate(pkcs8encodedkeyspec);
        return privatekey;
    }


	final void showErrorDialog()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);

        builder.setMessage("数据加载失败,无法使用该功能");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ErrorDialogListener(this));
        errorDialog = builder.create();
        // Not cancelable, so the confirm button, handled by ErrorDialogListener, is the way to
        // close it.
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    public KeyManager(Context context, ResultCallback resultReceiver){
        this.context = context;
        // An unshown dialog, so KeyCallback's isShowing check is false for silent requests.
        progressDialog = new ProgressDialog(context); 
        rsaCipher=new RsaCipher();
        // Server replies reach KeyCallback first, which passes success on to resultReceiver.
        this.callback =new KeyCallback(this,resultReceiver);
        httpRequester=new RequestManager(context,null,callback);
    }

    public void requestDesKey(boolean silentFetch)
    { 
        // The Activity cast is evaluated only when silentFetch is false, so silent calls do not
        // need an Activity context.
        if (!silentFetch&&!((Activity) context).isFinishing()) {
          //执行对话框   请稍等        正在加载
            progressDialog = ProgressDialog.show(context,"请稍等" , "数据加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Each call replaces the key pair, so a reply to an earlier request would then be
        // decrypted with the wrong private key.
        success = rsaCipher.generateKeyPair();
        PublicKey publicKey = rsaCipher.getPublicKey();
        PrivateKey privateKey = rsaCipher.getPrivateKey();
        KeyFactory keyfactory;
        try {
            keyfactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            keyfactory = null;
        }
        try {
            keyfactory.getKeySpec(publicKey, RSAPublicKeySpec.class);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        encodedPublicKey=encodeKey(publicKey);
        try {
            // The '+', '/' and '=' characters in the Base64 text are percent-escaped here.
            encodedPublicKey=URLEncoder.encode(encodedPublicKey,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        encodeKey(privateKey);

        List prcTransactionParams = new ArrayList();
        prcTransactionParams.add(new BasicNameValuePair("txnId", "1SYS020005"));
        prcTransactionParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
        prcTransactionParams.add(new BasicNameValuePair("flag", "1"));
        prcTransactionParams.add(new BasicNameValuePair("pubKey", encodedPublicKey));

        // Job id 0 is the only one that KeyCallback treats as a key reply.
        int prcTransactionId = 0;
        httpRequester.postFormAsync(prcTransactionParams, context, Constants.sessionId + "/AppPrj" + "/getDesKey.do", prcTransactionId);

        return;
    }
}
