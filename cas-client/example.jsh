// Example for README: saves two services to the registry on localhost:8090, lists them, gets one, deletes one.
import org.galriro.cas.client.*;
import org.galriro.cas.services.*;
var client = new DefaultServiceRegistryClient("http://localhost:8090");
for (var name : List.of("app", "admin")) { var s = new RegexRegisteredService(); s.setName(name); s.setServiceId("^https://" + name + "/.*"); client.save(s); }
System.out.println(client.list());
System.out.println(client.get(1));
client.delete(2);
System.out.println(client.list());
/exit
