/*
 * Downloads a URL to a file with an Apache HttpClient GET request that sends username and password
 * credentials. The result is a string: "" on success, an exception message on failure, or a short
 * code for a non-200 status or an existing target file.
 */
package com.brimevik.brimevikLibv4.Utility;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpUtility {
	/**
	 * 指定URLのダウンロード
	 * @param url URL
	 * @param path ダウンロード先
	 * @param loginName ログイン名
	 * @param loginPassword ログインパスワード
	 * @param isOverWrite 上書きの可否
	 * @return 空文字はOK それ以外はエラー
	 */
	public static String download(String url, String path, String loginName, String loginPassword, boolean isOverWrite) {

		//新しいHTTPクライアント	
		DefaultHttpClient httpClient = new DefaultHttpClient();
		//HttpGetを使用
		HttpGet request = new HttpGet(url);
		//Timeoutの指定
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(15000));
		
		//ログイン設定
        UsernamePasswordCredentials upc = new UsernamePasswordCredentials(loginName, loginPassword);
        // The credentials are offered only to the host and port of the requested URL.
        AuthScope authScope = new AuthScope(request.getURI().getHost(), request.getURI().getPort());
        // When the URL has no explicit port, getPort returns -1, which AuthScope treats as any
        // port on that host.
        httpClient.getCredentialsProvider().setCredentials(authScope, upc); 
		return executeRequest(httpClient, request, path, isOverWrite);
	}
	
	/**
	 * Sends the request and maps the outcome to a string. Transport errors return their message
	 * before the target file is touched.
	 */
	private static String executeRequest(HttpClient httpClient, HttpGet request, String path, boolean isOverWrite) {
		
		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return e.getMessage();
		} catch (IOException e) {
			e.printStackTrace();
			return e.getMessage();
		}
		int res = response.getStatusLine().getStatusCode();
		Log.i("ERR", StringUtility.toSafeString(res));

		String retValue = "";
		
		// 200 writes the body to path, 404 gives "NotFound" and 408 gives "Request Time out". Any
		// other status gives "ResponseCode:" plus the code, for example "ResponseCode:500".
		switch (res) {
		case HttpStatus.SC_OK: 
			try {
				//ファイルの存在チェックを行う
	    		File delChk=new File(path);
	    		if(delChk.exists()){
					// An existing target is checked in this order: whether overwriting is allowed,
					// whether the file is writable, and whether it can be deleted. Each refusal
					// returns path with a suffix.
					if (!isOverWrite) return path + "/fileExsits";
					//ファイルが読取専用でないかどうか
	    			if(!delChk.canWrite()) return path + "/fileWriteAuthError";
	    			//ファイルを削除
	    			if(!delChk.delete()) return path + "/fileDelError";
	   
	    		}
	    		
			    HttpEntity httpEntity = response.getEntity();
			    InputStream in = httpEntity.getContent();
	    		
		    	BufferedInputStream bis=new BufferedInputStream( in, 4096 );
		    	// The nested finally blocks close the output and input streams even when the copy
		    	// throws. The exception then reaches the catch below and becomes the returned
		    	// message.
		    	try {
		        BufferedOutputStream bos=new BufferedOutputStream( new FileOutputStream( new File(path),false ), 4096 );
		        try {
		        
		        byte[] b=new byte[4096];
		        while(true){
		            int tmp = bis.read(b);
		            if(tmp==-1)break;
		            // Only tmp bytes are written, because the last read can fill just part of the
		            // 4096-byte buffer.
		            bos.write(b, 0, tmp);
		        }
		        
		        bos.flush();
		        } finally {
		        bos.close();
		        }
		    	} finally {
		        bis.close();
		        in.close();
		    	}
				retValue = "";
			} catch (Exception e) {
				retValue = e.getMessage();
			}
			break;
		case HttpStatus.SC_NOT_FOUND:
			retValue = "NotFound";
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT: 
			retValue = "Request Time out"; 
			break;
		default: 
			retValue = "ResponseCode:" + StringUtility.toSafeString(res); 
			break;
		}
		return retValue;
	}
}
