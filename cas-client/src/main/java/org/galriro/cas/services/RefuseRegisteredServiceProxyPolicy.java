/*
 * Proxy policy with no settings; its string form comes from Object.
 */
package org.galriro.cas.services;

public class RefuseRegisteredServiceProxyPolicy implements ProxyPolicy {

	private static final long serialVersionUID = -5397139242746277486L;

	@Override
	public String toString() {
		return super.toString();
	}

}
