/*
 * Tests the registry client over real HTTP against a stub server that is started before each test
 * and stopped after it. A fresh stub per test is why ids start at 1 in each case. The tests cover
 * save, list, get, delete and the error path for an unknown id.
 */
package org.galriro.cas.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.galriro.cas.client.exception.ServiceRegistryClientException;
import org.galriro.cas.services.RegexRegisteredService;
import org.galriro.cas.services.RegisteredService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.registry.ServiceRegistryServer;

class DefaultServiceRegistryClientTest {

	private ServiceRegistryServer server;

	private ServiceRegistryClient client;

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the stub take any free port, which getPort then reports for the client URL.
		server = new ServiceRegistryServer(0);
		client = new DefaultServiceRegistryClient("http://localhost:" + server.getPort());
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	private RegexRegisteredService service(String name) {
		RegexRegisteredService service = new RegexRegisteredService();
		service.setName(name);
		service.setServiceId("^https://" + name + "/.*");
		return service;
	}

	@Test
	void saveGivesTheServiceAnId() throws Exception {
		// The cast works because the client reads every reply as RegexRegisteredService, and the
		// id 1 comes from the stub, not from the object sent.
		RegexRegisteredService saved = (RegexRegisteredService) client.save(service("app"));
		assertEquals(1, saved.getId());
		assertEquals("^https://app/.*", saved.getServiceId());
	}

	@Test
	void listReturnsSavedServices() throws Exception {
		client.save(service("a"));
		client.save(service("b"));
		List<RegisteredService> services = client.list();
		// Comparing toString checks all four fields at once: the second save received id 2, and
		// description stays null because it was never set.
		assertEquals("RegexRegisteredService{id=2, name=b, serviceId=^https://b/.*, description=null}",
				services.get(1).toString());
	}

	@Test
	void getReadsOneService() throws Exception {
		client.save(service("a"));
		assertEquals("a", ((RegexRegisteredService) client.get(1)).getName());
	}

	@Test
	void deleteRemovesTheService() throws Exception {
		client.save(service("a"));
		client.delete(1);
		assertEquals(0, client.list().size());
	}

	@Test
	void unknownIdRaisesClientException() {
		// With nothing saved, the stub's unsuccessful reply is turned into
		// ServiceRegistryClientException by check, for both get and delete.
		assertThrows(ServiceRegistryClientException.class, () -> client.get(7));
		assertThrows(ServiceRegistryClientException.class, () -> client.delete(7));
	}

}
