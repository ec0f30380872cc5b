/*
 * Raw text request body whose content type is forced to JSON.
 */
package org.galriro.cas.client;

import com.buession.httpclient.core.ContentType;
import com.buession.httpclient.core.TextRawRequestBody;

public class JsonRawRequestBody extends TextRawRequestBody {

	public JsonRawRequestBody(String content, long contentLength) {
		super(content, contentLength);

		// Runs after the parent constructor, so whatever type that constructor set is replaced by
		// JSON.
		setContentType(ContentType.APPLICATION_JSON);
	}

}
