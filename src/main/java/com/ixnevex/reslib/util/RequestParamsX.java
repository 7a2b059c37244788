/*
 * Extends loopj RequestParams so the request signs itself. getParamsList appends api_version,
 * tenantid and a sign computed over every pair. addSign4ContainUnStringParams writes the same
 * three entries into urlParams instead. HTTPClient detects this type and skips its own signing.
 */
package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class RequestParamsX extends RequestParams{
	/**
	 * 请求参数添加新的预定义好的参数，不用每次都加
	 */
	private static final long serialVersionUID = 6471711385848965772L;
	public static String Sign = DataInvokeUtil.Sign;
	public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;
	public RequestParamsX() {
		super();
	}

	public RequestParamsX(Map<String, String> source) {
		super(source);
	}

	public RequestParamsX(Object... keysAndValues) {
		super(keysAndValues);
	}

	public RequestParamsX(String key, String value) {
		super(key, value);
	}
	
	@Override
	public List<BasicNameValuePair> getParamsList() {
	
		List<BasicNameValuePair> params = super.getParamsList();
		params.add(new BasicNameValuePair("api_version", DataInvokeUtil.HTTPInterfaceVersion));
		params.add(new BasicNameValuePair("tenantid", DataInvokeUtil.TenantId));
		// Pairs are folded into a map by name, so a caller-supplied api_version or tenantid is
		// overwritten in the sign by the later-appended value, while both copies stay in the list.
		HashMap<String, String> maps = new HashMap<String, String>();
		for(BasicNameValuePair nameValuePair:params){
			maps.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		String tempSign = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
		String signc = Md5Encryption.md5(tempSign + Sign);
		
		params.add(new BasicNameValuePair("sign", signc));
		return params;
	}
	
	@Override
	protected String getParamString() {
		return super.getParamString();
	}
	//对于含有多种类型的参数且封装导URL中如：android get
	public void addSign4ContainUnStringParams(){
		put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
		put("tenantid", DataInvokeUtil.TenantId);
		// Only urlParams feed the sign. Call this once, after every string param is put, since a
		// second call folds the earlier sign entry into the new one.
		String tempSign = StringSort.getMapSortKeyValue(StringSort.sortMap(urlParams));
		String signc = Md5Encryption.md5(tempSign + Sign);
		put("sign", signc);
	}
}
