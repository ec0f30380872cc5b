// Example for README: starts the CAS server on port 8082, creates a TGT, grants and validates a service ticket,
// then reads the SSO sessions report over HTTP, destroys the session there, and reads the report again.
import org.galriro.cas.*;
import org.galriro.cas.authentication.AuthenticationResult;
import org.galriro.cas.authentication.principal.Service;
import java.net.URI;
import java.net.http.*;
var context = org.springframework.boot.SpringApplication.run(CasServerApplication.class);
var cas = context.getBean(CentralAuthenticationServiceImpl.class);
var tgt = cas.createTicketGrantingTicket(new AuthenticationResult("casuser"));
var app = new Service("https://app.example.org");
var st = cas.grantServiceTicket(tgt.getId(), app, null);
System.out.println("validated " + st.getId() + " for " + cas.validateServiceTicket(st.getId(), app).getPrincipal());
var http = HttpClient.newHttpClient();
var report = URI.create("http://localhost:8082/status/ssosessions/");
System.out.println(http.send(HttpRequest.newBuilder(report.resolve("getSsoSessions")).build(), HttpResponse.BodyHandlers.ofString()).body());
System.out.println(http.send(HttpRequest.newBuilder(report.resolve("destroySsoSession?ticketGrantingTicket=" + tgt.getId())).DELETE().build(), HttpResponse.BodyHandlers.ofString()).body());
System.out.println(http.send(HttpRequest.newBuilder(report.resolve("getSsoSessions")).build(), HttpResponse.BodyHandlers.ofString()).body());
context.close();
/exit
