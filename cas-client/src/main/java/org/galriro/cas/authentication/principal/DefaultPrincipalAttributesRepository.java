/*
 * Concrete principal attribute repository that adds nothing to its abstract base, so it serializes
 * and prints only the inherited settings.
 */
package org.galriro.cas.authentication.principal;

public class DefaultPrincipalAttributesRepository extends PrincipalAttributesRepository.AbstractPrincipalAttributesRepository {

	private static final long serialVersionUID = 2946822355047319380L;

	@Override
	public String toString() {
		return super.toString();
	}

}
