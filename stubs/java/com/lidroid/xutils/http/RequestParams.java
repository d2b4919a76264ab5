// Stand-in for xUtils 2's RequestParams (not served by any registry): the body parameters of an
// HttpUtils request, in the order they were added. With a File among them the request goes as
// multipart/form-data, otherwise as a UTF-8 form (see HttpHandler).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	final List<String> names = new ArrayList<String>();
	/** A String or a File for each name. */
	final List<Object> values = new ArrayList<Object>();

	public void addBodyParameter(String name, String value) {
		if (name != null && value != null) {
			names.add(name);
			values.add(value);
		}
	}

	public void addBodyParameter(String name, File file) {
		if (name != null && file != null) {
			names.add(name);
			values.add(file);
		}
	}
}
