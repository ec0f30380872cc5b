/*
 * Builds serializable JPA Criteria specifications that filter JExtension rows, each a lambda
 * mapping a metamodel attribute and argument to one predicate, for callers to combine.
 */
package com.obroro.apphostcdr.specification;

import com.obroro.apphostcdr.entity.JExtension;
import com.obroro.apphostcdr.entity.JExtension_;

import java.io.Serializable;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public abstract class ASpecificationExtensions {
	
	// Matches extensions whose e-mail does not end with the given value
	public static Specification<JExtension> byEmailNotLike(final String email) {
		return (Specification<JExtension> & Serializable) (Root<JExtension> root, CriteriaQuery<?> cq, CriteriaBuilder cb) -> 
			cb.notLike(root.get(JExtension_.email), "%" + email);
	}
	
	public static Specification<JExtension> byNumber(final String number) {		
		// Exact equality on number, without wildcard matching.
		return (Specification<JExtension> & Serializable) (Root<JExtension> root, CriteriaQuery<?> cq, CriteriaBuilder cb) -> 
			cb.equal(root.get(JExtension_.number), number);
	}
}
