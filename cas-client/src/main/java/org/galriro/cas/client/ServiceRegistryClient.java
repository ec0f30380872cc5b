/*
 * Contract for managing registered services remotely: save one, list all, fetch or delete by
 * integer id, each failure surfacing as a checked exception.
 */
package org.galriro.cas.client;

import java.util.List;

import org.galriro.cas.client.exception.ServiceRegistryClientException;
import org.galriro.cas.services.RegisteredService;

public interface ServiceRegistryClient {

	RegisteredService save(RegisteredService registeredService) throws ServiceRegistryClientException;

	List<RegisteredService> list() throws ServiceRegistryClientException;

	RegisteredService get(int id) throws ServiceRegistryClientException;

	void delete(int id) throws ServiceRegistryClientException;

}
