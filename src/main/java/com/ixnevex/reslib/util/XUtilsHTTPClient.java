/*
 * Wraps xUtils HttpUtils so that send and sendSync run the URL through Utility.replaceUrl and sign
 * the query string. Params that are null or not an XUtilsRequestParams get sign, api_version and
 * tenantid through addSignParam. XUtilsRequestParams instances are left to sign themselves. The
 * URL-only overloads route GET requests through the params overloads with null params, so those
 * are signed too. Other methods go straight to HttpUtils without params.
 */
package com.ixnevex.reslib.util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixnevex.assembly.util.StringSort;
import com.ixnevex.assembly.util.Utility;

import java.util.HashMap;
import java.util.Map;

public class XUtilsHTTPClient extends HttpUtils{

	public XUtilsHTTPClient() {
		super();
	}
	public XUtilsHTTPClient(int socketTimeout) {
		super(socketTimeout);
	}
	public XUtilsHTTPClient(String userAgent) {
		super(userAgent);
	}
	public XUtilsHTTPClient(int socketTimeout, String userAgent) {
		super(socketTimeout, userAgent);
	}
	@Override
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		String utlString = Utility.replaceUrl(url);
		// XUtilsRequestParams signs itself; other params get the sign added here
		boolean isExtends = params!=null && (params instanceof XUtilsRequestParams );
		if(!isExtends){
			if(params==null){
				params = new RequestParams();
			}
			addSignParam(params);
		}
		return super.sendSync(method, utlString, params);
	}
	/**
	 * Signs only api_version and tenantid and ignores the params already present. It writes all
	 * three as query-string entries whatever the HTTP method.
	 */
	public final void addSignParam(RequestParams params) {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
		maps.put("tenantid", DataInvokeUtil.TenantId);
		String tempSign = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
		String signc = Md5Encryption.md5(tempSign + DataInvokeUtil.Sign);
		params.addQueryStringParameter("sign", signc);
		params.addQueryStringParameter("api_version", DataInvokeUtil.HTTPInterfaceVersion);
		params.addQueryStringParameter("tenantid", DataInvokeUtil.TenantId);
	}
	@Override
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		String utlString = Utility.replaceUrl(url);
		if(method==HttpRequest.HttpMethod.GET){
			// Null params make the overload above create a RequestParams and sign it; the url
			// passes through Utility.replaceUrl a second time there.
			return sendSync(method, utlString, null);
		} else {
			return super.sendSync(method, utlString);
		}
	}
	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		String utlString = Utility.replaceUrl(url);
		boolean isExtends = params!=null && (params instanceof XUtilsRequestParams );
		if(!isExtends){
			if(params==null){
				params = new RequestParams();
			}
			addSignParam(params);
		} 
		return super.send(method, utlString, params, callBack);
	}
	@Override
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		String utlString = Utility.replaceUrl(url);
		if(method==HttpRequest.HttpMethod.GET){
			return send(method, utlString, null, callBack);
		} else {
			// Non-GET requests without params get no sign added by this class.
			return super.send(method, utlString, callBack);
		}
		
	}


}
