/*
 * Ready-to-use registry client; both constructors pass the base URL, and optionally an HTTP
 * client, straight to the abstract parent.
 */
package org.galriro.cas.client;

import com.buession.httpclient.HttpClient;

public class DefaultServiceRegistryClient extends AbstractServiceRegistryClient {

	public DefaultServiceRegistryClient(String baseUrl) {
		super(baseUrl);
	}

	public DefaultServiceRegistryClient(String baseUrl, HttpClient httpClient) {
		super(baseUrl, httpClient);
	}

}
