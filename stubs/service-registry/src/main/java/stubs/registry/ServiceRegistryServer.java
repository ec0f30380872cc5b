/*
 * Routes each /services request by its number of path segments and its method, and keeps services
 * in a map sorted by id. Runtime failures, such as a non-numeric id or a body that is not a JSON
 * object, answer 400 with an error JSON.
 */
package stubs.registry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the service-registry REST server (the real one is not available here): an in-memory JDK HTTP
 * server answering what DefaultServiceRegistryClient calls — POST /services (saves, gives an id when it is 0),
 * GET /services, GET /services/{id}, DELETE /services/{id}; an unknown id answers 404.
 * Start: main [port], port defaults to the system property registry.port or 8090.
 */
public class ServiceRegistryServer {

	private final ObjectMapper mapper = new ObjectMapper();

	private final Map<Integer, ObjectNode> services = new ConcurrentSkipListMap<>();

	private final AtomicInteger ids = new AtomicInteger();

	private final HttpServer server;

	public ServiceRegistryServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/services", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		String method = exchange.getRequestMethod();
		try{
			if(path.length == 2 && "POST".equals(method)){
				ObjectNode service = (ObjectNode) mapper.readTree(exchange.getRequestBody());
				// A missing or non-numeric id reads as 0, so the server assigns the next counter
				// value.
				int id = service.path("id").asInt();
				if(id == 0){
					id = ids.incrementAndGet();
					service.put("id", id);
				}
				services.put(id, service);
				send(exchange, 200, service);
			}else if(path.length == 2 && "GET".equals(method)){
				send(exchange, 200, services.values());
			}else if(path.length == 3){
				ObjectNode service = services.get(Integer.valueOf(path[2]));
				if(service == null){
					send(exchange, 404, Map.of("error", "no service " + path[2]));
				}else if("GET".equals(method)){
					send(exchange, 200, service);
				}else if("DELETE".equals(method)){
					services.remove(Integer.valueOf(path[2]));
					send(exchange, 200, service);
				}else{
					send(exchange, 405, Map.of("error", method));
				}
			}else{
				send(exchange, 404, Map.of("error", exchange.getRequestURI().getPath()));
			}
		}catch(RuntimeException e){
			send(exchange, 400, Map.of("error", String.valueOf(e.getMessage())));
		}
	}

	private void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = mapper.writeValueAsString(body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try(OutputStream out = exchange.getResponseBody()){
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("registry.port", 8090);
		System.out.println("service registry stand-in on port " + new ServiceRegistryServer(port).getPort());
	}

}
