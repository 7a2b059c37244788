/*
 * Makes xUtils request params sign themselves. Each read of the query-string list appends
 * api_version, tenantid and a sign computed over all query-string pairs, which is why
 * XUtilsHTTPClient passes these params through unchanged.
 */
package com.ixnevex.reslib.util;

import com.lidroid.xutils.http.RequestParams;
import com.ixnevex.assembly.util.StringSort;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class XUtilsRequestParams extends RequestParams{

	public XUtilsRequestParams() {
	}

	public XUtilsRequestParams(String charset) {
		super(charset);
	}
	
	@Override
	public List<NameValuePair> getQueryStringParams() {
		List<NameValuePair> params = super.getQueryStringParams();
		params.add(new BasicNameValuePair("api_version", DataInvokeUtil.HTTPInterfaceVersion));
		params.add(new BasicNameValuePair("tenantid", DataInvokeUtil.TenantId));
		
		// Duplicate names collapse in this map to their last value, so the sign sees one copy of
		// each name. Body params are not part of the sign.
		HashMap<String, String> maps = new HashMap<String, String>();
		for(NameValuePair nameValuePair:params){
			maps.put(nameValuePair.getName(), nameValuePair.getValue());
		}
		String tempSign = StringSort.getMapSortKeyValue(StringSort.sortMap(maps));
		String signc = Md5Encryption.md5(tempSign + DataInvokeUtil.Sign);
		
		params.add(new BasicNameValuePair("sign", signc));
		return params;
	}

}
