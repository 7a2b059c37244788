/*
 * Signs requests made through HttpHelper.getNetData. The four-argument overload adds sign,
 * api_version and tenantid to any params that are not a RequestParamsX, and creates params when
 * none are given. RequestParamsX instances pass through untouched so they can build their own
 * sign. The three-argument overload forwards with null params, so it takes the same signing path.
 */
package com.ixnevex.reslib.util;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.httpc.HttpHelper;
import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.Map;

public class HTTPClient extends HttpHelper{
	
	/**
	 * Suffix appended to the sorted key-value string before Md5Encryption.md5; it is read from
	 * DataInvokeUtil once, when the class initializes.
	 */
	public static String Sign = DataInvokeUtil.Sign;
	public static String api_version = DataInvokeUtil.HTTPInterfaceVersion;
	@Override
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable) {
		getNetData(back, url, jsonParsable, null);
	};
	@Override
	public void getNetData(LoadNetworkBack<? extends Object> back, String url) {
		super.getNetData(back, url);
	}
	
	@Override
	public void getNetData(LoadNetworkBack<? extends IJsonParsable> back, String url, IJsonParsable jsonParsable, RequestParams params) {
		Log.i("test", "url:"+url);
		// RequestParamsX signs itself; other params get the sign added here
		boolean isExtends = params!=null && (params instanceof RequestParamsX);
		if(!isExtends){
			if(params==null){
				params = new RequestParams();
			}
			// This sign covers only api_version and tenantid, not the caller's own params, unlike
			// RequestParamsX, which signs every entry it holds.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
			maps.put("tenantid", DataInvokeUtil.TenantId);
			String tempSign = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
			String signc = Md5Encryption.md5(tempSign + Sign);
			params.put("sign", signc);
			params.put("api_version", DataInvokeUtil.HTTPInterfaceVersion);
			params.put("tenantid", DataInvokeUtil.TenantId);
		}
		super.getNetData(back, url, jsonParsable, params);
	};
}
