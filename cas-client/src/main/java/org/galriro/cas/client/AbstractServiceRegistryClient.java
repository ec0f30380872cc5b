/*
 * Base REST client for a service registry. Each operation builds a URL from baseUrl, sends it
 * through the HttpClient and passes the response through check. Successful bodies are mapped to
 * RegexRegisteredService by one shared Jackson ObjectMapper. I/O and request failures are wrapped
 * in ServiceRegistryClientException, and check throws that same type for unsuccessful statuses.
 */
package org.galriro.cas.client;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.buession.httpclient.ApacheHttpClient;
import com.buession.httpclient.HttpClient;
import com.buession.httpclient.core.Response;
import com.buession.httpclient.exception.RequestException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.galriro.cas.client.exception.ServiceRegistryClientException;
import org.galriro.cas.services.RegexRegisteredService;
import org.galriro.cas.services.RegisteredService;

/**
 * Calls the registry's REST paths under baseUrl: POST /services, GET /services, GET and DELETE /services/{id}.
 */
public abstract class AbstractServiceRegistryClient implements ServiceRegistryClient {

	private final String baseUrl;

	private final HttpClient httpClient;

	/**
	 * Unknown properties are ignored, so replies carrying fields that RegexRegisteredService lacks
	 * still deserialize; the configured mapper is reused across calls.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Uses a new ApacheHttpClient by default; the other constructor lets a caller supply its own
	 * HttpClient.
	 */
	public AbstractServiceRegistryClient(String baseUrl) {
		this(baseUrl, new ApacheHttpClient());
	}

	public AbstractServiceRegistryClient(String baseUrl, HttpClient httpClient) {
		this.baseUrl = baseUrl;
		this.httpClient = httpClient;
	}

	@Override
	public RegisteredService save(RegisteredService registeredService) throws ServiceRegistryClientException {
		try{
			String json = objectMapper.writeValueAsString(registeredService);
			// The registry's reply, not the argument, is returned, so the caller gets the assigned
			// id; the test sees 1 for the first save.
			return read(check(httpClient.post(baseUrl + "/services", new JsonRawRequestBody(json, json.length()))));
		}catch(IOException | RequestException e){
			throw new ServiceRegistryClientException(e.getMessage(), e);
		}
	}

	@Override
	public List<RegisteredService> list() throws ServiceRegistryClientException {
		try{
			List<RegisteredService> services = new ArrayList<>();
			// Iterating the parsed tree yields the elements of the returned array, and each one is
			// read as RegexRegisteredService whatever type it was saved as.
			for(JsonNode node : objectMapper.readTree(check(httpClient.get(baseUrl + "/services")).getBody())){
				services.add(objectMapper.treeToValue(node, RegexRegisteredService.class));
			}
			return services;
		}catch(IOException | RequestException e){
			throw new ServiceRegistryClientException(e.getMessage(), e);
		}
	}

	@Override
	public RegisteredService get(int id) throws ServiceRegistryClientException {
		try{
			return read(check(httpClient.get(baseUrl + "/services/" + id)));
		}catch(IOException | RequestException e){
			throw new ServiceRegistryClientException(e.getMessage(), e);
		}
	}

	@Override
	public void delete(int id) throws ServiceRegistryClientException {
		try{
			// Only the status of the delete reply matters; its body is never read.
			check(httpClient.delete(baseUrl + "/services/" + id));
		}catch(IOException | RequestException e){
			throw new ServiceRegistryClientException(e.getMessage(), e);
		}
	}

	/**
	 * An unsuccessful response becomes an exception whose message is the status code, a colon and
	 * the body, so a 404 gives a message starting "404: ". A successful response is returned
	 * unchanged so calls can be chained.
	 */
	private Response check(Response response) throws ServiceRegistryClientException {
		if(response.isSuccessful() == false){
			throw new ServiceRegistryClientException(response.getStatusCode() + ": " + response.getBody());
		}
		return response;
	}

	/**
	 * Always deserializes to RegexRegisteredService, the one concrete type this client produces.
	 */
	private RegisteredService read(Response response) throws IOException {
		return objectMapper.readValue(response.getBody(), RegexRegisteredService.class);
	}

}
