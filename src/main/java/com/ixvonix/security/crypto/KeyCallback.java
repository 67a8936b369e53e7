/*
 * Receives the server reply to the key request, checks it, stores the decrypted DES key and
 * reports success to the wrapped callback. It reads and writes KeyManager's package fields
 * directly. Every failed check shows KeyManager's error dialog instead of calling back.
 */
package com.ixvonix.security.crypto;

import android.text.TextUtils;

import com.app.config.Constants;
import com.app.xmlquery.XmlQuery;
import com.ixvonix.ResultCallback;

class KeyCallback implements ResultCallback
{
	private final ResultCallback callback;

	KeyCallback(KeyManager keyMng, ResultCallback resultReceiver){
		this.owner = keyMng;
		this.callback = resultReceiver;
	}
	
	final KeyManager owner;
	
	@Override
	public void onResultText(Integer jobId, String type, String result)
	{
		
		// The dialog is never shown when the request was silent, hence the check.
		if(owner.progressDialog.isShowing())
			owner.progressDialog.dismiss();
		System.out.println("服务器返回数据---------->" + result);
		// Only job 0, the id KeyManager posts the key request with, is accepted.
		if(jobId == 0)
		{
			if((result != null) && !"".equals(result))
			{
				XmlQuery xmlQuery = new XmlQuery();
                owner.success = xmlQuery.load(result);
                if(!owner.success)
                {
                	owner.showErrorDialog();
                	return;
                } else
                {
                	owner.desKey = xmlQuery.queryFirstText("desKey");
                	owner.keyLengthText = xmlQuery.queryFirstText("keyLen");
                	if(TextUtils.isEmpty(owner.desKey) || TextUtils.isEmpty(owner.keyLengthText))
                	{
                		owner.showErrorDialog();
                		return;
                	}
                } 
                // A keyLen that is not numeric throws NumberFormatException here.
                owner.keyLength = Integer.valueOf(owner.keyLengthText).intValue();
                if(owner.keyLength != 8)
                {
                	owner.showErrorDialog();
                	return;
                }
                // Uses the private key generated for the current request, so it must still match
                // the public key that was sent.
                String jobResult = owner.rsaCipher.decrypt(owner.desKey, owner.rsaCipher.getPrivateKey());
                if(jobResult == null)
                {
                	owner.showErrorDialog();
                	return;
                } else
                {
                    // Keeps only the last keyLength characters; for example, a 20-character
                    // plaintext yields characters 12 to 19.
                    Constants.desKey = jobResult.substring(jobResult.length() - owner.keyLength);
// 完成了des加密钥的获取和解密。
                    Constants.loggedIn = true;
//					 加载成功
                    callback.onResultText(100, "keyMng", "");
				}
			} else{
				owner.showErrorDialog();
			}
		}
		else{
			owner.showErrorDialog();
		}
	}

	@Override
	public void onResult(Integer jobId, String type)
	{
	}

	@Override
	public void onResultBytes(Integer i, String s, byte abyte0[])
	{
	}
}
