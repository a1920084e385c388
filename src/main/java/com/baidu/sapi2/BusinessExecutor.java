/*
 * Java side of a native account client: it keeps configuration, forwards each request to a
 * matching native method, and turns results into events for a SapiCallBack. initial must succeed
 * before setCryptType or setTimeout take effect. It checks its arguments, limits the environment
 * type to 0, 1 or 2, reads the device IMEI, picks the app's files directory for certificates and
 * calls nativeInit once until destroy clears the flag. onNativeCallBack takes a CallBackType code,
 * a status code, the request's callback and a payload; it sends the payload to a handler that
 * parses the JSON into a response object or passes it through.
 */
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.sapi2.model.FillUnameResponse;
import com.baidu.sapi2.model.LoginResponse;
import com.baidu.sapi2.model.LogoutResponse;
import com.baidu.sapi2.model.PhoneRegResponse;
import com.baidu.sapi2.model.SuggestNameResponse;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusinessExecutor
{
	private static final String TAG = "BusinessExecutor";
	
	private Context mContext = null;
	private boolean mInit = false;
	private int mEnvType = 0;
	private String mTpl = null;
	private String mAppId = null;
	private String mSignKey = null;
	private String mImei = null;
	private int mCryptType = 1;
	private int mTimeout = 15000;
	private String mCertFile = null;
	
	private class CallBackType
	{
		final static int Login = 0;
		final static int GetSmsCode = 1;
		final static int PhoneReg = 2;
		final static int RegDataCheck = 3;
		final static int GetVerifyImg = 4;
		final static int GetSuggestName = 5;
		final static int Logout = 6;
		final static int FillUname = 7;
		final static int Loga = 8;
	};
	
	/**
	 * With a null callback, onNativeCallBack returns at its first check, so this call delivers no
	 * event.
	 */
	BusinessExecutor()
	{
		onNativeCallBack(CallBackType.Login, -1, null, null);
	}
	
	/**
	 * Returns false without changing any field when context is null or tpl, appId or signKey fails
	 * Utils.isValid; any envType other than 0, 1 or 2 is stored as 0, so 5 becomes 0.
	 */
	synchronized boolean initial(Context context, int envType, String tpl, String appId, String signKey)
	{
		if(context == null
		   ||!Utils.isValid(tpl) 
		   ||!Utils.isValid(appId)
		   ||!Utils.isValid(signKey))
			return false;
		
		// set env
		if(envType!=0
		   &&envType!=2
		   &&envType!=1)
			mEnvType = 0;
		else
			mEnvType = envType;
		
		mContext = context;
		mTpl = tpl;
		mAppId = appId;
		mSignKey = signKey;
		
		// GET IMEI 
		String imei = Utils.getIMEI(mContext);
		// Spaces are stripped from a valid IMEI; otherwise the fixed fallback below is stored.
		if(Utils.isValid(imei)) 
	    {
	    	imei = imei.replace(" ", "");
	    	mImei = imei;
	    }
	    else
	    {
	    	mImei = "000000";
	    }
		
		// GET CERT STORE DIR
		File fileDir = mContext.getFilesDir();
		mCertFile = fileDir.getAbsolutePath() + "/";
		
		// nativeInit runs only while mInit is false, so later calls update the Java fields but not
		// the native setup, and return the earlier result.
		if(!mInit)
			mInit = nativeInit(mEnvType, mImei, mTpl, mAppId, mSignKey, mCertFile);

		return mInit;
	}
	
	/**
	 * Clearing mInit lets the next initial call run nativeInit again; mContext, mImei, mEnvType,
	 * mCryptType and mTimeout keep their values.
	 */
	synchronized void destroy()
	{
		nativeDestroy(); 
		mTpl = null;
		mAppId = null;
		mSignKey = null;
		mCertFile = null;
		mInit = false;
	}
		
	boolean cancelRequest()
	{
		return nativeCancelRequest();
	}
	
	/**
	 * Ignored before a successful initial; any value other than 3 is stored as 1, so 2 becomes 1.
	 */
	void setCryptType(int cryptType) 
	{
		if(!mInit)
		    return;
		
		if(cryptType == 3)
			mCryptType = 3;
		else
			mCryptType = 1;
		
		nativeSetCryptType(mCryptType);
	}
	
	void setTimeout(int milli) 
	{
		if(!mInit)
			return;
		
		// Zero or negative values are ignored, keeping the previous timeout, which starts at 15000
		// ms.
		if(milli>0) {
			mTimeout = milli;
			nativeSetTimeout(milli);
		}
	}
	
	boolean phoneReg(SapiCallBack cb, String phoneNum, String smsCode, String username, String password)
	{
		return nativePhoneReg(cb, phoneNum, smsCode, username, password);
	}
	
	/**
	 * verifycode reaches native code only when vcode is valid; otherwise it is replaced with null.
	 */
	boolean login(SapiCallBack cb, boolean isPhone, String user, String pass, String vcode, String verifycode)
	{
		String verifyCodeStr = null;
		if(Utils.isValid(vcode))
		    verifyCodeStr = verifycode;
		
		return nativeLogin(cb, isPhone, user, pass, vcode, verifyCodeStr);
	}
	
	boolean getSmsCode(SapiCallBack cb, String telNum, String vcode, String verifycode)
	{
		String verifyCodeStr = null;
		if(Utils.isValid(vcode))
		    verifyCodeStr = verifycode;
		
		return nativeGetSmsCode(cb, telNum, vcode, verifyCodeStr);
	}
	
	boolean regDataCheck(SapiCallBack cb, String phoneNum, String username, String pwd)
	{
	    return nativeRegDataCheck(cb, phoneNum, username, pwd);
	}
	
	boolean getVerifyImg(SapiCallBack cb, String vcode)
	{
		return nativeGetVerifyImg(cb, vcode);
	}
	
	boolean getSuggestName(SapiCallBack cb, String username)
	{
	    return nativeGetSuggestName(cb, username);
	}
	
	boolean logout(SapiCallBack cb, String bduss, String ptoken, String stoken)
	{
		return nativeLogout(cb, bduss, ptoken, stoken);
	}
	
	boolean fillUname(SapiCallBack cb, String bduss, String ptoken, String username)
	{
		return nativeFillUname(cb, bduss, ptoken, username);
	}
	
	boolean loga(SapiCallBack cb, String bduss, String ptoken, boolean isRefresh, int func)
	{
		// Adds the tpl stored by initial, which is null after destroy.
		return nativeLoga(cb, bduss, ptoken, mTpl, isRefresh, func);
	}
	
	/**
	 * A null callback drops the event; the verification image payload is cast to byte[], and every
	 * other payload is turned into a string with toString.
	 */
	private void onNativeCallBack(int type, int statusCode, SapiCallBack cb, final Object object)
	{
		if(cb==null)
			return;

		switch(type)
		{		
		case CallBackType.GetVerifyImg:
			handleVerifyCodeImgCallBack(statusCode, cb, (byte[])object);
			break;
		case CallBackType.GetSmsCode:
			handleSmsCode(statusCode, cb, object!=null?object.toString():null);
			break;
		case CallBackType.Login:
			handleLogin(statusCode, cb, object!=null?object.toString():null);
		    break;
		case CallBackType.Logout:
			handleLogout(statusCode, cb, object!=null?object.toString():null);
			break;
		case CallBackType.PhoneReg:
			handlePhoneReg(statusCode, cb, object!=null?object.toString():null);
			break;
		case CallBackType.RegDataCheck:
			handleRegDataCheckCallBack(statusCode, cb, object!=null?object.toString():null);
			break;
		case CallBackType.GetSuggestName:
			handleSuggestName(statusCode, cb, object!=null?object.toString():null);
			break;
        case CallBackType.FillUname:
        	handleFillUname(statusCode, cb, object!=null?object.toString():null);
        	break;
        case CallBackType.Loga:
        	handleLoga(statusCode, cb, object!=null?object.toString():null);
		default:
			break;
		}
	}
	
	/**
	 * A null payload sends the status with a null response; a payload that cannot be parsed sends
	 * -100 and null; keys missing from the JSON become empty strings through optString.
	 */
	private void handleFillUname(int statusCode, SapiCallBack cb, String jsonStr)
	{
		FillUnameResponse response = null;
		if(jsonStr != null)
		{
			response = new FillUnameResponse();
			try {
				JSONObject j = new JSONObject(jsonStr);
				response.mBduss = j.optString("bduss");
				response.mPtoken = j.optString("ptoken");
				response.mStoken = j.optString("stoken");
				cb.onEvent(statusCode, response);
			} catch (Exception e){
				cb.onEvent(-100, null);
			}
		}
		else
		{
			cb.onEvent(statusCode, response);
		}
	}
	
	private void handlePhoneReg(int statusCode, SapiCallBack cb, String jsonStr)
	{
		PhoneRegResponse response = null;
		if(jsonStr != null)
		{
			response = new PhoneRegResponse();
			try {
				JSONObject j = new JSONObject(jsonStr);
				response.mBduss = j.optString("bduss");
				response.mPtoken = j.optString("ptoken");
				response.mStoken = j.optString("stoken");
				response.mUid = j.optString("uid");
				
				QuickmindLog.v(TAG, "mUid=" + response.mUid);
				cb.onEvent(statusCode, response);
			} catch (Exception e){
				cb.onEvent(-100, null);
			}
		}
		else
		{
			cb.onEvent(statusCode, response);
		}
	}
	
    private void handleLogin(int statusCode, SapiCallBack cb, String jsonStr)
	{	
		LoginResponse response = null;
		if(jsonStr != null)
		{
			response = new LoginResponse();
			try {
				JSONObject j = new JSONObject(jsonStr);
				// needvcode must equal 1 to count as true, and vcodestr is read only in that case.
				response.mNeedVerifyCode = (j.optInt("needvcode")==1)?true:false;
				if(response.mNeedVerifyCode)
				    response.mVcodeStr = j.optString("vcodestr");
				response.mUsername = j.optString("uname");
				response.mUid = j.optString("uid");
				response.mEmail = j.optString("email");
				response.mWeakPass = j.optInt("weakpass");
				response.mBduss = j.optString("bduss");
				response.mPtoken = j.optString("ptoken");
				response.mStoken = j.optString("stoken");
				response.mAuth = j.optString("auth");
				// cb was already checked for null in onNativeCallBack, so these checks always
				// pass.
				if(cb!=null)
					cb.onEvent(statusCode, response);
			} catch (Exception e){
				QuickmindLog.d("test", "exception = " + e.toString());
				if(cb!=null)
					cb.onEvent(-100, null);
			}
		}
		else
		{
			if(cb!=null)
				cb.onEvent(statusCode, response);
		}
	}
    
    private void  handleVerifyCodeImgCallBack(int statusCode, SapiCallBack cb, byte[] tmpImg)
    {
    	// Status 0 without image bytes is reported as -200; any non-zero status is passed on with
    	// a null payload.
    	if(statusCode == 0)
		{
			if(tmpImg!=null)
			    cb.onEvent(statusCode, tmpImg);
	     	else
    	    	cb.onEvent(-200, null);
		}
	    else
	    	cb.onEvent(statusCode, null);
			
    }
    
	private void handleSmsCode(int statusCode, SapiCallBack cb, String jsonStr)
	{	
		// Only for status 257 or 110031 is the payload parsed, and just its vcodestr string is
		// sent; every other status gets the raw JSON string.
		if((statusCode == 257)
           ||(statusCode == 110031))
		{
			try {
				JSONObject j = new JSONObject(jsonStr);
				String vcodeStr = j.optString("vcodestr");
		    	cb.onEvent(statusCode, vcodeStr);
			} catch (Exception e){
				cb.onEvent(-100, null);
			}
		}
		else
			cb.onEvent(statusCode, jsonStr);
	}
	
	private void handleRegDataCheckCallBack(int statusCode, SapiCallBack cb, String jsonStr)
	{
		/*
		 * just return to the caller, no need to parse
		 */
		cb.onEvent(statusCode, jsonStr);	
	}
	
	private void handleSuggestName(int statusCode, SapiCallBack cb, String jsonStr)
	{
	    SuggestNameResponse response = null;
	    if(jsonStr!=null)
	    {
	    	response = new SuggestNameResponse();
	    	try {
	    		JSONObject j = new JSONObject(jsonStr);
	    		// userexsit must equal 1 for the name to count as taken; each suggnames element is
	    		// added as a string, and a missing array leaves the list as constructed.
	    		response.mIsExists = (j.optInt("userexsit")==1)?true:false;
	    		
	    		if(j.has("suggnames"))
	    		{
	    			JSONArray a = j.getJSONArray("suggnames");
	    			if(a!=null)
	    			{
	    			    if(a.length()>0)
	    			    {
	    			    	for(int i=0;i<a.length();i++)
	    			    	{
	    			    	    response.mSuggestList.add(a.get(i).toString());
	    			    	}
	    			    }
	    			}
	    		}
	    		
	    		cb.onEvent(statusCode, response);
	    	} catch (Exception e) {
	    		cb.onEvent(-100, null);
	    	}
	    }
	    else
	    	cb.onEvent(statusCode, response);
	}
	
	private void handleLogout(int statusCode, SapiCallBack cb, String jsonStr)
	{
		LogoutResponse response = null;
		if(jsonStr!=null)
		{
			response = new LogoutResponse();
			try {
				JSONObject j = new JSONObject(jsonStr);
				response.mUid = j.optString("uid");
				response.mBduss = j.optString("bduss");
				response.mUsername = j.optString("username");
				cb.onEvent(statusCode, response);
			} catch (Exception e) {
				cb.onEvent(-100, null);
			}
		}
		else
			cb.onEvent(statusCode, response);
	}
	
	/**
	 * Unlike the other handlers, this sends the auth string itself instead of a response object,
	 * and an empty string when the key is missing.
	 */
	private void handleLoga(int statusCode, SapiCallBack cb,
			String jsonStr) {
		String response = null;
		if(jsonStr != null)
		{
			try {
				JSONObject j = new JSONObject(jsonStr);
				response = j.optString("auth");
				cb.onEvent(statusCode, response);
			} catch(Exception e) {
				cb.onEvent(-100, null);
			}
		}
		
		else
			cb.onEvent(statusCode, response);
	}
	
	/**
	 * These are native methods, so the library that implements them must be loaded before any of
	 * them is called.
	 */
	private native boolean nativeInit(int envType, String imei, String tpl, String appId, String signKey, String certFile);
	
	private native void nativeDestroy();
	
	private native boolean nativePhoneReg(SapiCallBack cb, String phoneNum, String smsCode, String username, String password);
	
	private native boolean nativeLogin(SapiCallBack cb, boolean isPhone, String user, String pass, String vcode, String verifycode);
	
	private native boolean nativeGetSmsCode(SapiCallBack cb, String telNum, String vcode, String verifycode);
	
	private native boolean nativeRegDataCheck(SapiCallBack cb, String phoneNum, String username, String pwd);
	
	private native boolean nativeGetVerifyImg(SapiCallBack cb, String vcodeStr);
	
	private native boolean nativeGetSuggestName(SapiCallBack cb, String username);
	
	private native boolean nativeLogout(SapiCallBack cb, String bduss, String ptoken, String stoken);
	
	private native boolean nativeFillUname(SapiCallBack cb, String bduss, String ptoken, String username);
	
	private native boolean nativeLoga(SapiCallBack cb, String bduss, String ptoken, String tpl, boolean isRefresh, int func);
	
	private native boolean nativeCancelRequest();
	
	private native void nativeSetCryptType(int type);
	
	private native void nativeSetTimeout(int timeout);
}
